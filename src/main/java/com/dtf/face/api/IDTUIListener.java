package com.dtf.face.api;

/**
 * Listener for the verify flow's UI events.
 */
public interface IDTUIListener {
}
