package unnamed;

import java.net.URI;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides per request whether a failed HTTPS download may fall back to plain HTTP: it may, unless
 * the request's host is one that must only be reached over HTTPS.
 */
public class DegradePolicyManager {

    private static final DegradePolicyManager INSTANCE = new DegradePolicyManager();

    /** Hosts whose downloads never degrade to plain HTTP. */
    public final Set<String> noDegradeHosts = ConcurrentHashMap.newKeySet();

    public static DegradePolicyManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldNotDegrade(DownloadRequest request) {
        String host = URI.create(request.url).getHost();
        return host != null && noDegradeHosts.contains(host);
    }
}
