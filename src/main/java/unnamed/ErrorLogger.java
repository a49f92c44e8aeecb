/*
 * Writes a throwable's full stack trace to Android's error log; logException simply delegates to
 * log.
 */
package unnamed;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void logException(Throwable e) {
        log(e);
    }
}
