/*
 * Plain holder of a server request's parts, filled through setters by subclasses such as
 * MultipartRequest; nothing here sends it, and timeout and retryCount stay 0 until set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the app's server as data: URL, headers, params, timeout, retries and tag.
 */
public abstract class Request {

    public String url;
    public final Map<String, String> headers = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public int timeout;
    public int retryCount;
    public String tag;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * One value per header name: adding the same name again replaces the earlier value.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Copies every entry in, overwriting keys already present; a null map throws
     * NullPointerException.
     */
    public void addParams(Map<String, String> params) {
        this.params.putAll(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
