package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app config a caller fills and hands to requests: plain keys and values.
 */
public class KeyValueStore {

    public final Map<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public String getString(String key) {
        return get(key, "");
    }

    public String getChannel() {
        return getString("channel");
    }

    public String getAppId() {
        return getString("appId");
    }
}
