package unnamed;

import android.app.Activity;

/**
 * A page shown inside one of the app's own activities.
 */
public class HostPageContext {

    private final Activity activity;

    public HostPageContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
