package unnamed;

import com.dtf.face.config.CustomUIConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom UI texts of the current flow, one per type, kept until reset.
 */
public class CustomUIManager {

    private static final Map<Integer, CustomUIConfig> CONFIGS = new HashMap<>();

    public static synchronized void reset() {
        CONFIGS.clear();
    }

    /**
     * Returns the type's config, made with defaultMessage the first time it is asked for.
     */
    public static synchronized CustomUIConfig getConfig(int type, String defaultMessage) {
        CustomUIConfig config = CONFIGS.get(type);
        if (config == null) {
            config = new CustomUIConfig(defaultMessage);
            CONFIGS.put(type, config);
        }
        return config;
    }
}
