/*
 * Creates one low-importance notification channel and hands a fixed set of notification ids to the
 * ChannelNotifications helpers.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The legacy set: the channel and notification ids of the older notifications.
 */
public class LegacyNotifications {

    public static final String CHANNEL_ID = "legacy";
    public static final String CHANNEL_NAME = "Legacy notifications";
    /**
     * cancelAll passes exactly these ids, so an id added here is handed over with the others.
     */
    public static final int[] NOTIFICATION_IDS = {1, 2, 3};

    public static void createChannels(Context context) {
        ChannelNotifications.createChannel(context, CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
    }

    public static void cancelAll(NotificationManager nm) {
        ChannelNotifications.cancel(nm, NOTIFICATION_IDS);
    }
}
