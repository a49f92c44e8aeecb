package unnamed;

/**
 * A file to download: its URL with the protocol to use and how far the engine may degrade it.
 */
public class DownloadRequest {

    public enum HttpProtocol {
        HTTP, HTTPS
    }

    /** How many times a request may degrade; SINGLE allows one fallback. */
    public enum DegradeAbility {
        SINGLE
    }

    /** Whether a failed HTTPS attempt may fall back to plain HTTP. */
    public enum DegradeType {
        NEVER_GRADE, DEGRADE_ONLY
    }

    public String url;
    public HttpProtocol httpProtocol = HttpProtocol.HTTP;
    public DegradeAbility degradeAbility;
    public DegradeType degradeType = DegradeType.NEVER_GRADE;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public void setHttpProtocol(HttpProtocol httpProtocol) {
        this.httpProtocol = httpProtocol;
    }

    public void setDegradeAbility(DegradeAbility degradeAbility) {
        this.degradeAbility = degradeAbility;
    }

    public void setDegradeType(DegradeType degradeType) {
        this.degradeType = degradeType;
    }
}
