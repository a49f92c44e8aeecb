package unnamed;

import android.util.Log;

/** Log of the Wi-Fi P2P part: writes to android.util.Log and to the log listener when one is set. */
public class WifiLogger {
    public static volatile SophonP2pManager.P2pLogListener listener;

    // 设置日志回调
    public static void setListener(SophonP2pManager.P2pLogListener logListener) {
        listener = logListener;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        SophonP2pManager.P2pLogListener l = listener;
        if (l != null) {
            l.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        SophonP2pManager.P2pLogListener l = listener;
        if (l != null) {
            l.e(tag, msg);
        }
    }
}
