/*
 * Caches services by class in a static map. The method is synchronized, so two threads never build
 * two instances of one class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per service class, made on first use with its no-arg constructor.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // A class without an accessible no-arg constructor fails here and is wrapped in an
                // IllegalStateException. Nothing is cached then, so the next call tries again.
                throw new IllegalStateException(e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}
