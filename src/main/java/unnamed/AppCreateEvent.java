package unnamed;

import android.app.Application;

/**
 * Handed to each module when the application is created.
 */
public class AppCreateEvent {

    public final Application application;

    public AppCreateEvent(Application application) {
        this.application = application;
    }
}
