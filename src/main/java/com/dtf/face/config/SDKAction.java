package com.dtf.face.config;

/**
 * One action the verify flow is to run.
 */
public class SDKAction {

    public String actionName;
}
