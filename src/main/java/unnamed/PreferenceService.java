/*
 * Opens the private SharedPreferences file of the given name from the context it was made with;
 * LocationService asks for StorageType's name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's SharedPreferences files by name.
 */
public class PreferenceService {

    private final Context context;

    public PreferenceService(Context context) {
        this.context = context;
    }

    public SharedPreferences get(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
