package unnamed;

import java.util.UUID;

/**
 * The id of this run of the app, made at start.
 */
public class SessionService {

    private final String sessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }
}
