/*
 * Typed value store that reads and removes by int key, while put takes only the value.
 */
package unnamed;

public interface ValueStore {
    <T> T get(int key, Class<T> cls);

    <T> T getOrDefault(int key, Class<T> cls);

    <T> void put(T t);

    void remove(int key);

    void clear();
}
