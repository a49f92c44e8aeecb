/*
 * Each call returns a new random UUID in its 36-character text form.
 */
package unnamed;

import java.util.UUID;

/**
 * Makes unique ids.
 */
public class IdGenerator {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
