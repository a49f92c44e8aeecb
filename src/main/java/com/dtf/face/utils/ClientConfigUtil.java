package com.dtf.face.utils;

/**
 * Per-flow state read from the client config.
 */
public class ClientConfigUtil {

    /**
     * Clears the per-flow state; none is kept yet.
     */
    public static void reset() {
    }
}
