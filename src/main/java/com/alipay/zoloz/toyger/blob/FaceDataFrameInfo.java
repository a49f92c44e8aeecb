package com.alipay.zoloz.toyger.blob;

/**
 * Data sent with the captured face frames.
 */
public class FaceDataFrameInfo {

    /**
     * The protocol token that goes with the frames.
     */
    public static String info_cache;
}
