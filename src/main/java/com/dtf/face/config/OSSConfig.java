package com.dtf.face.config;

/**
 * Object storage settings for uploads.
 */
public class OSSConfig {

    public String BucketName;
    public boolean useOSSAsPossible;
}
