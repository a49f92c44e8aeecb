package unnamed;

/**
 * Base of the download strategies, naming the modes a download can run in.
 */
public abstract class AbstractDownloadStrategy {

    public enum DownloadModeType {
        CONTINUOUS
    }
}
