/*
 * Runs one download of a request through a new DownloadEngine, optionally limited to a byte range.
 * The constructor changes the shared request's protocol and sets its degrade ability to SINGLE.
 * start picks the degrade type from DegradePolicyManager before starting the engine, and stop
 * halts the engine made by the latest start.
 */
package unnamed;

public class DownloadTask {

    public DownloadEngine engine;
    public DownloadRequest request;
    public long rangeStart;
    public long rangeEnd;

    public DownloadTask(DownloadRequest request) {
        this(request, 0, -1L);
    }

    public DownloadTask(DownloadRequest request, long rangeStart, long rangeEnd) {
        this(request, rangeStart, rangeEnd, false);
    }

    public DownloadTask(DownloadRequest request, long rangeStart, long rangeEnd, boolean preferHttps) {
        this.request = request;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.request.setHttpProtocol(preferHttps ? DownloadRequest.HttpProtocol.HTTPS: DownloadRequest.HttpProtocol.HTTP);
        this.request.setDegradeAbility(DownloadRequest.DegradeAbility.SINGLE);
    }


    public void start(DownloadListener downloadListener) {
        try {
            // Each call makes a new engine, so after two starts stop reaches only the newer one.
            engine = new DownloadEngine();
            engine.setRangeEnd(rangeEnd);
            engine.setRangeStart(rangeStart);
            if (DegradePolicyManager.getInstance().shouldNotDegrade(request)) {
                request.setDegradeType(DownloadRequest.DegradeType.NEVER_GRADE);
                engine.start(request, downloadListener);
            } else {
                request.setDegradeType(DownloadRequest.DegradeType.DEGRADE_ONLY);
                engine.start(request, downloadListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions raised while setting up or starting the engine go to the listener instead
            // of being thrown.
            downloadListener.onException(e);
        }
    }

    public void stop() {
        // Read once into a local, so the null check and the stop call see the same engine. Does
        // nothing before start has run.
        DownloadEngine engine = this.engine;
        if (engine != null) {
            engine.stop();
        }
    }

    public interface DownloadListener {

        void onStop();

        void onDownload(byte[] data, long offset);

        void onFinish();

        void onException(Throwable e);
    }

}
