package unnamed;

/**
 * One call from a page: the action's name and the page callback that gets the answer.
 */
public class JsActionRequest {

    public String action;
    public String callbackId;

    public JsActionRequest(String action, String callbackId) {
        this.action = action;
        this.callbackId = callbackId;
    }
}
