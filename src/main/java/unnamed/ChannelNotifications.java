/*
 * Creates the app's one notification channel, at default importance, and cancels the notifications
 * posted under the fixed ids. The channel is created only on API 26 and later, where channels
 * exist; earlier versions skip that step.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The app's notification channel and the ids of the notifications it posts there.
 */
public class ChannelNotifications {

    public static final String CHANNEL_ID = "app_default";
    public static final String CHANNEL_NAME = "Notifications";
    /**
     * cancelAll cancels exactly these ids, so a notification posted under any other id stays.
     */
    public static final int[] NOTIFICATION_IDS = {1001, 1002};

    public static void createChannels(Context context) {
        createChannel(context, CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void cancelAll(NotificationManager nm) {
        cancel(nm, NOTIFICATION_IDS);
    }

    static void createChannel(Context context, String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists adds no second channel.
            nm.createNotificationChannel(new NotificationChannel(id, name, importance));
        }
    }

    static void cancel(NotificationManager nm, int[] ids) {
        for (int id : ids) {
            nm.cancel(id);
        }
    }
}
