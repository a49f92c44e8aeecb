/*
 * When the process starts, onCreate hands the Application to AMapAppGlobal and ContextHolder and
 * registers one instance of each service in ServiceLocator. It then creates the listed modules and
 * tells each of them that the app was created. The services are registered before the modules, so
 * they are already in ServiceLocator when a module's onAppCreate runs. Notifications are set up
 * last.
 */
package com.bailongma.global;

import android.app.Application;

import com.bailongma.router.interfaces.annotation.RouterService;

import unnamed.AppCreateEvent;
import unnamed.AppService;
import unnamed.BaseModule;
import unnamed.ContextHolder;
import unnamed.CryptoService;
import unnamed.DeviceInfoService;
import unnamed.LocationService;
import unnamed.NotificationHelper;
import unnamed.OneKeyLoginModule;
import unnamed.PreferenceService;
import unnamed.ServiceLocator;
import unnamed.SessionService;

/**
 * The start: hands the Application to its holders, registers the services and the modules, and
 * sets up the notifications.
 */
public class BackEndApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AMapAppGlobal.setApplication(this);
        ContextHolder.getInstance().setContext(this);
        ServiceLocator.register(PreferenceService.class, new PreferenceService(this));
        ServiceLocator.register(DeviceInfoService.class, new DeviceInfoService(this));
        ServiceLocator.register(AppService.class, new AppService(this));
        ServiceLocator.register(CryptoService.class, new CryptoService());
        ServiceLocator.register(SessionService.class, new SessionService());
        ServiceLocator.register(LocationService.class, new LocationService(this));
        registerModules(OneKeyLoginModule.class);
        NotificationHelper.setupNotifications(this);
    }

    public void registerModules(Class<?>... moduleClasses) {
        // One event object is shared by every module created in this call.
        AppCreateEvent event = new AppCreateEvent(this);
        for (Class<?> moduleClass : moduleClasses) {
            try {
                BaseModule module = (BaseModule) moduleClass.getDeclaredConstructor().newInstance();
                // Each module class must carry RouterService; the one module instance is
                // registered under every interface it names, so a single object answers for all of
                // them.
                for (Class<?> type : moduleClass.getAnnotation(RouterService.class).interfaces()) {
                    ServiceLocator.register(type, module);
                }
                module.onAppCreate(event);
            } catch (ReflectiveOperationException e) {
                // A module with no no-arg constructor, with one that cannot be accessed, or with
                // one that throws stops the start here, and the modules after it are not created.
                throw new IllegalStateException(e);
            }
        }
    }
}
