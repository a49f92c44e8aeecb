package unnamed;

/**
 * A module that the start creates and tells of the application's creation.
 */
public abstract class BaseModule implements ModuleService {

    public AppCreateEvent appCreateEvent;

    public void onAppCreate(AppCreateEvent event) {
        this.appCreateEvent = event;
    }
}
