/*
 * Download strategy that only fixes its mode to CONTINUOUS.
 */
package unnamed;

public class ContinuousDownloadTask extends DownloadStrategy {

    public ContinuousDownloadTask() {
        super(AbstractDownloadStrategy.DownloadModeType.CONTINUOUS);
    }
}
