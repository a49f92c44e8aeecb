package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The program's services and modules, registered at start under the types their callers ask for.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static synchronized void register(Class<?> type, Object service) {
        SERVICES.put(type, service);
    }

    public static synchronized <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
