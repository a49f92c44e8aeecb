package unnamed;

/**
 * A download strategy that keeps the mode it was made for.
 */
public class DownloadStrategy extends AbstractDownloadStrategy {

    public final DownloadModeType modeType;

    public DownloadStrategy(DownloadModeType modeType) {
        this.modeType = modeType;
    }
}
