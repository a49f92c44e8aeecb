package com.alipay.zoloz.toyger;

/**
 * Switches of the face algorithm's frame checks.
 */
public class SgomInfoManager {

    /**
     * Whether simple-flags detection runs; on by default.
     */
    public static boolean simpleFlagsDetect = true;

    public static void setSimpleFlagsDetect(boolean enable) {
        simpleFlagsDetect = enable;
    }
}
