package com.bailongma.jsaction;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.JoinParamsAction;
import unnamed.JsAction;
import unnamed.JsActionContext;
import unnamed.JsActionRequest;
import unnamed.SetStatusBarColorAction;

/**
 * The bridge a page's WebView holds: runs the JsAction a page names and calls the page back.
 */
public class JavaScriptMethods {

    /** The name the page reaches the bridge by: window.jsBridge. */
    public static final String NAME = "jsBridge";

    private final WebView webView;
    private final JsActionContext jsActionContext;
    private final Map<String, JsAction> actions = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptMethods(WebView webView, JsActionContext jsActionContext) {
        this.webView = webView;
        this.jsActionContext = jsActionContext;
        register("joinParams", new JoinParamsAction());
        register("setStatusBarColor", new SetStatusBarColorAction());
        webView.addJavascriptInterface(this, NAME);
    }

    private void register(String name, JsAction action) {
        action.setJavaScriptMethods(this);
        actions.put(name, action);
    }

    /**
     * A page's call, e.g. window.jsBridge.send('{"action":"joinParams","callbackId":"onJoin",
     * "params":3,"delimiting":","}'): "action" names the JsAction, "callbackId" the page function
     * that gets the answer, and the other keys are the action's arguments. Calls come in on a
     * background thread, so the action runs on the main thread, where it may touch views.
     */
    @JavascriptInterface
    public void send(final String json) {
        mainHandler.post(() -> {
            try {
                JSONObject js = new JSONObject(json);
                String name = js.optString("action");
                JsAction action = actions.get(name);
                if (action != null) {
                    action.execute(js, new JsActionRequest(name, js.optString("callbackId")));
                }
            } catch (JSONException e) {
                ErrorLogger.logException(e);
            }
        });
    }

    /** Calls the page function callbackId with the JSON answer; call on the main thread. */
    public void callJs(String callbackId, String json) {
        webView.evaluateJavascript(callbackId + "(" + json + ");", null);
    }

    public JsActionContext getJsActionContext() {
        return jsActionContext;
    }
}
