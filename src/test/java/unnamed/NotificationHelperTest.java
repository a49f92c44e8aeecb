/*
 * Checks that NotificationHelper.setupNotifications creates exactly two channels and cancels the
 * notifications posted under both id sets. A notification posted under an id outside those sets
 * must survive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void setupCreatesChannelsAndCancelsBothSets() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Both channels are deleted first, so the count of two after setup can only come from
        // setupNotifications itself.
        nm.deleteNotificationChannel(ChannelNotifications.CHANNEL_ID);
        nm.deleteNotificationChannel(LegacyNotifications.CHANNEL_ID);
        for (int id : ChannelNotifications.NOTIFICATION_IDS) {
            nm.notify(id, new Notification.Builder(context, ChannelNotifications.CHANNEL_ID).build());
        }
        for (int id : LegacyNotifications.NOTIFICATION_IDS) {
            nm.notify(id, new Notification.Builder(context, LegacyNotifications.CHANNEL_ID).build());
        }
        // The test relies on 42 being in neither id list; it is the one notification expected to
        // remain.
        nm.notify(42, new Notification.Builder(context, ChannelNotifications.CHANNEL_ID).build());

        NotificationHelper.setupNotifications(context);

        assertEquals(2, nm.getNotificationChannels().size());
        // One notification left, and that one being 42, shows every id of both sets was cancelled.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(42, shadowOf(nm).getActiveNotifications()[0].getId());
    }
}
