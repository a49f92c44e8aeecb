package unnamed;

import java.util.Map;

/**
 * A multipart request: form params, params and a raw body part.
 */
public class MultipartRequest extends Request {

    public final Map<String, String> formParams;
    // 表单参数的值是否已经URI编码
    public final boolean formEncoded;
    public String rawBody;

    public MultipartRequest(String url, Map<String, String> formParams, Map<String, String> params, boolean formEncoded) {
        setUrl(url);
        this.formParams = formParams;
        this.formEncoded = formEncoded;
        addParams(params);
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }
}
