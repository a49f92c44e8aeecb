/*
 * Handles a script call that sets the status bar font shade of the host activity, then reports
 * back whether it worked. With no script methods or no valid host page context, it returns without
 * any callback.
 */
package unnamed;

import com.bailongma.jsaction.JavaScriptMethods;
import com.bailongma.widget.immersionbar.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置状态栏样式
 */
public class SetStatusBarColorAction extends JsAction {

    @Override
    public void execute(JSONObject jsObj, JsActionRequest request) throws JSONException {
        JavaScriptMethods jm = getJavaScriptMethods();
        if (jm == null) {
            return;
        }
        JsActionContext actionContext = jm.getJsActionContext();
        if (actionContext == null || !actionContext.isValid() || !(actionContext.getPageContext() instanceof HostPageContext)) {
            return;
        }
        HostPageContext hostPageContext = (HostPageContext) actionContext.getPageContext();
        boolean success = true;
        try {
            // optInt yields 0 when the key is absent, so dark font is the default, and only 1
            // selects light font.
            int statusBarTextColor = jsObj.optInt("statusBarTextColor");
            // statusBarTextColor 为 1 时使用浅色字体
            ImmersionBar.with(hostPageContext.getActivity()).statusBarDarkFont(statusBarTextColor != 1).navigationBarEnable(false).init();
        } catch (Throwable e) {
            success = false;
            ErrorLogger.logException(e);
        } finally {
            // Runs even after a failure, so the script always gets a reply with the action name
            // and the success flag.
            JSONObject resultJson = new JSONObject();
            resultJson.put("_action", request.action);
            resultJson.put("setStatusBarBgColorSuccess", success);
            jm.callJs(request.callbackId, resultJson.toString());
        }
    }
}
