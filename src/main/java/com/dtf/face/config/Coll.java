/*
 * Capture settings as plain fields; captureFrameLimit is 0 when unset.
 */
package com.dtf.face.config;

/**
 * Capture settings.
 */
public class Coll {

    public String opType;
    public int captureFrameLimit;

    public int getCaptureFrameLimit() {
        return captureFrameLimit;
    }
}
