/*
 * Static helpers that act on both ChannelNotifications and LegacyNotifications; setupNotifications
 * first creates channels through each, then has each cancel its notifications via the system
 * NotificationManager.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public static void setupNotifications(Context context) {
        createChannels(context);
        cancelNotifications(context);
    }

    public static void cancelNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ChannelNotifications.cancelAll(nm);
        LegacyNotifications.cancelAll(nm);
    }

    public static void createChannels(Context context) {
        ChannelNotifications.createChannels(context);
        LegacyNotifications.createChannels(context);
    }

}
