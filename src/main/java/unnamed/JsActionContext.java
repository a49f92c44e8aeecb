package unnamed;

/**
 * The page a bridge serves, valid until the page is closed.
 */
public class JsActionContext {

    private final Object pageContext;
    private boolean valid = true;

    public JsActionContext(Object pageContext) {
        this.pageContext = pageContext;
    }

    public boolean isValid() {
        return valid;
    }

    /** Marks the page closed: actions no longer act on it. */
    public void invalidate() {
        valid = false;
    }

    public Object getPageContext() {
        return pageContext;
    }
}
