/*
 * Backs a dynamic proxy: the first call loads className by reflection and builds it with its
 * no-argument constructor, and every call is then invoked on that one instance.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Loads the named implementation on the first call and forwards every call to it.
 */
public class LoginProxyHandler implements InvocationHandler {

    public final String className;
    public Object target;

    public LoginProxyHandler(String className) {
        this.className = className;
    }

    /**
     * Synchronized so two first calls cannot build two targets; if loading throws, target stays
     * null and the next call retries.
     */
    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (target == null) {
            target = Class.forName(className).getDeclaredConstructor().newInstance();
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps so callers see the target's own exception, not InvocationTargetException.
            throw e.getCause();
        }
    }
}
