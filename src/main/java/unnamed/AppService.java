/*
 * Builds a single AppInfo for the given Application when constructed and returns that same
 * instance on every call.
 */
package unnamed;

import android.app.Application;

/**
 * Gives the running app's info.
 */
public class AppService {

    private final AppInfo appInfo;

    public AppService(Application application) {
        appInfo = new AppInfo(application);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
