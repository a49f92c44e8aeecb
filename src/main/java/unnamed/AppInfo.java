/*
 * Pairs the Application given at construction with its own AppConfig, which is made with each
 * AppInfo and never replaced, so getConfig always returns the same object.
 */
package unnamed;

import android.app.Application;

/**
 * The running app: its Application and its config.
 */
public class AppInfo {

    public final Application application;
    public final AppConfig config = new AppConfig();

    public AppInfo(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public AppConfig getConfig() {
        return config;
    }
}
