/*
 * Singleton that holds the application context of the context passed to setContext, not that
 * context itself; getContext returns null before that call.
 */
package unnamed;

import android.content.Context;

/**
 * Holds the application context that the start hands in.
 */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    public Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
