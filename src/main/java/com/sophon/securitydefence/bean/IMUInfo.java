package com.sophon.securitydefence.bean;

/**
 * One inertial-navigation sample, as reported to ImuListener.
 */
public class IMUInfo {
}
