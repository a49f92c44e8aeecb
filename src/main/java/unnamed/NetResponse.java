/*
 * Immutable holder for a response status code and body string; toString renders both as a JSON
 * object after a fixed "[NetResponse]" prefix.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse {

    public final int code;
    public final String body;


    public NetResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "[NetResponse] "+result.toString();
    }
}
