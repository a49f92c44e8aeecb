package unnamed;

import android.net.Uri;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a request is built from: URL and method, params, form params, headers (and the keys that
 * go as headers), and the signing of it all.
 */
public class ParamStore {

    public final KeyValueStore config;
    public String url;
    // 0 为GET，其它为带body的请求
    public int method;
    // 公共参数和系统参数
    public final Map<String, String> params = new HashMap<>();
    // 用户添加的参数
    public final Map<String, String> formParams = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    // 作为请求头发送的参数名
    public final List<String> headerKeys = new ArrayList<>();
    public boolean encrypt;
    public boolean sendAsJson;
    public boolean paramsFromQuery;
    public boolean debugMode;
    public int cacheTime;

    public ParamStore(KeyValueStore config, boolean isPost) {
        this.config = config;
        method = isPost ? 1 : 0;
        headerKeys.add("Content-Type");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The path part of the URL.
     */
    public String getPath() {
        return Uri.parse(url).getPath();
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A caller's param: a header when its key is a header key, otherwise a form param.
     */
    public void addParam(String key, String value) {
        (headerKeys.contains(key) ? headers : formParams).put(key, value);
    }

    /**
     * A common or system param: a header when its key is a header key, otherwise a param.
     */
    public void putParam(String key, String value) {
        (headerKeys.contains(key) ? headers : params).put(key, value);
    }

    public void addHeaderKey(String key) {
        headerKeys.add(key);
    }

    public void setCookie(String cookie) {
        headers.put("Cookie", cookie);
    }

    /**
     * SHA-256 hex of the sign keys' values (from params, else from commonJson), the body, the
     * path and the config's "signSecret", in that order.
     */
    public String sign(KeyValueStore config, List<String> signKeys, JSONObject commonJson, Map<String, String> params, String body, String path) {
        StringBuilder text = new StringBuilder();
        for (String key : signKeys) {
            String value = params.get(key);
            text.append(value != null ? value : commonJson.optString(key));
        }
        text.append(body == null ? "" : body).append(path).append(config.getString("signSecret"));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setSendAsJson(boolean sendAsJson) {
        this.sendAsJson = sendAsJson;
    }

    public void setParamsFromQuery(boolean paramsFromQuery) {
        this.paramsFromQuery = paramsFromQuery;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }
}
