package com.dtf.face.api;

/**
 * A page of the verify flow that the host app may supply in place of the built-in one.
 */
public interface IDTFragment {
}
