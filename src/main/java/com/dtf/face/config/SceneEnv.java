package com.dtf.face.config;

/**
 * The server's scene environment.
 */
public class SceneEnv {

    /**
     * Server time in milliseconds, as text.
     */
    public String sysTime;
}
