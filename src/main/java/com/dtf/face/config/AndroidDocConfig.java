package com.dtf.face.config;

/**
 * The identity document part of the server's protocol.
 */
public class AndroidDocConfig {

    public Coll coll;

    public Coll getColl() {
        return coll;
    }
}
