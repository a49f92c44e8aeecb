package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The legacy set: the channel and notification ids of the older notifications.
 */
public class LegacyNotifications {

    public static final String CHANNEL_ID = "legacy";
    public static final String CHANNEL_NAME = "Legacy notifications";
    public static final int[] NOTIFICATION_IDS = {1, 2, 3};

    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void cancelAll(NotificationManager nm) {
        for (int id : NOTIFICATION_IDS) {
            nm.cancel(id);
        }
    }
}
