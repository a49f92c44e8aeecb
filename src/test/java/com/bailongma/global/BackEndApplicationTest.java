/*
 * Robolectric tests of BackEndApplication's start, with Robolectric creating it as the test
 * application: it must hand itself to AMapAppGlobal and ContextHolder, follow the top activity
 * through its lifecycle, register the services and the one-key login module in ServiceLocator, and
 * leave exactly two notification channels.
 */
package com.bailongma.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppService;
import unnamed.ChannelNotifications;
import unnamed.ContextHolder;
import unnamed.CryptoService;
import unnamed.DeviceInfoService;
import unnamed.LegacyNotifications;
import unnamed.LocationService;
import unnamed.ModuleService;
import unnamed.OneKeyLoginModule;
import unnamed.OneKeyLoginService;
import unnamed.PreferenceService;
import unnamed.ServiceLocator;
import unnamed.SessionService;

@RunWith(RobolectricTestRunner.class)
public class BackEndApplicationTest {

    @Test
    public void startHandsTheApplicationToItsHolders() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BackEndApplication);
        assertSame(app, AMapAppGlobal.getApplication());
        assertSame(app, ContextHolder.getInstance().getContext());

        // setup drives the activity to resumed, at which point it must be the top activity; after
        // destroy the top activity must be null again.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), AMapAppGlobal.getTopActivity());
        controller.pause().stop().destroy();
        assertNull(AMapAppGlobal.getTopActivity());
    }

    @Test
    public void startRegistersServicesModulesAndChannels() {
        // Each of these types must have a registered instance; the class name in the message tells
        // which one is missing.
        for (Class<?> service : new Class<?>[] {PreferenceService.class, DeviceInfoService.class, AppService.class,
                CryptoService.class, SessionService.class, LocationService.class}) {
            assertNotNull(service.getName(), ServiceLocator.get(service));
        }
        Object module = ServiceLocator.get(OneKeyLoginService.class);
        assertTrue(module instanceof OneKeyLoginModule);
        // The same module object must be registered under both OneKeyLoginService and
        // ModuleService.
        assertSame(module, ServiceLocator.get(ModuleService.class));
        assertNotNull(((OneKeyLoginModule) module).loginService);

        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(ChannelNotifications.CHANNEL_ID));
        assertNotNull(nm.getNotificationChannel(LegacyNotifications.CHANNEL_ID));
        // Exactly two channels, so any further channel created at start makes this fail.
        assertEquals(2, nm.getNotificationChannels().size());
    }
}
