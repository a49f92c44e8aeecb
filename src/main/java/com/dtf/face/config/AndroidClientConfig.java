/*
 * Plain holder for the client settings parsed from the server's protocol, exposed as public fields
 * with getters for most of them; token and suitable have no getters. Fields that the protocol
 * leaves out stay null, or 0 for ui.
 */
package com.dtf.face.config;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Android client part of the server's protocol.
 */
public class AndroidClientConfig {

    public SceneEnv sceneEnv;
    public JSONObject algorithm;
    public Coll coll;
    public Upload upload;
    public NavigatePage navi;
    public JSONObject simpleFlags;
    public ArrayList<SDKAction> sdkActionList;
    public int ui;
    public String token;
    /**
     * Starts as an empty map, not null, so lookups need no null check.
     */
    public Map<String, String> suitable = new HashMap<>();

    public SceneEnv getSceneEnv() {
        return sceneEnv;
    }

    public JSONObject getAlgorithm() {
        return algorithm;
    }

    public Coll getColl() {
        return coll;
    }

    public Upload getUpload() {
        return upload;
    }

    public NavigatePage getNavi() {
        return navi;
    }

    public JSONObject getSimpleFlags() {
        return simpleFlags;
    }

    public ArrayList<SDKAction> getSdkActionList() {
        return sdkActionList;
    }

    public int getUi() {
        return ui;
    }

    /**
     * Upload settings.
     */
    public static class Upload {
        public boolean encryptionDegrade;
    }
}
