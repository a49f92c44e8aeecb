/*
 * Keeps the running Application in a static field and tracks the most recently resumed activity
 * through the lifecycle callbacks that setApplication registers. The activity is held only weakly
 * and is cleared when that same activity is destroyed. getTopActivity therefore returns null
 * before any resume, after the top activity is destroyed, or once it has been garbage-collected.
 */
package com.bailongma.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The running Application, and the activity that was resumed last.
 */
public class AMapAppGlobal {

    public static Application application;
    public static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void setApplication(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the reference; destroying an older activity
                // behind the top one leaves the top one in place.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getTopActivity() {
        return topActivity.get();
    }
}
