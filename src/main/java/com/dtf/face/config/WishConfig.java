package com.dtf.face.config;

/**
 * Settings of the wish step of the verify flow.
 */
public class WishConfig {
}
