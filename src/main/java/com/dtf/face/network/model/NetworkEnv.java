package com.dtf.face.network.model;

/**
 * The network environment the verify flow talks to.
 */
public class NetworkEnv {
}
