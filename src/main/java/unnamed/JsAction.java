package unnamed;

import com.bailongma.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action a web page can call by name through its JavaScriptMethods bridge.
 */
public abstract class JsAction {

    private JavaScriptMethods javaScriptMethods;

    /** Runs the page's call: jsObj holds its arguments, request its action name and callback id. */
    public abstract void execute(JSONObject jsObj, JsActionRequest request) throws JSONException;

    /** The bridge that runs this action, or null before one registers it. */
    public JavaScriptMethods getJavaScriptMethods() {
        return javaScriptMethods;
    }

    public void setJavaScriptMethods(JavaScriptMethods javaScriptMethods) {
        this.javaScriptMethods = javaScriptMethods;
    }
}
