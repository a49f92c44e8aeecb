package unnamed;

import java.util.Map;

/**
 * A request whose body is raw bytes (a file's data), with form params and params.
 */
public class BinaryRequest extends BodyRequest {

    public final Map<String, String> formParams;
    public final boolean followRedirect;

    public BinaryRequest(String url, Map<String, String> formParams, Map<String, String> params, boolean followRedirect) {
        setUrl(url);
        this.formParams = formParams;
        this.followRedirect = followRedirect;
        addParams(params);
    }
}
