package com.dtf.face.config;

/**
 * The content of the server's protocol.
 */
public class ProtocolContent {

    public AndroidDocConfig docConfig;
    public AndroidClientConfig androidClientConfig;
    public String token;
    public SolutionConfig solutionConfig;
    public OSSConfig dtOSSConfig;

    /**
     * Settings of the chosen solution.
     */
    public static class SolutionConfig {
        public NavigatePage navi;
    }
}
