package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

/**
 * Downloads a request's byte range over HTTP on a thread of its own and reports the bytes, with
 * their offsets in the file, to a DownloadTask.DownloadListener.
 */
public class DownloadEngine {

    /**
     * A connection that stalls this long fails, so a stuck attempt (such as an HTTPS handshake
     * with a plain HTTP server) ends and can degrade.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private long rangeStart;
    private long rangeEnd = -1;
    /** Offset in the file of the next byte to read. */
    private long position;
    private volatile boolean stopped;
    private volatile HttpURLConnection connection;

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    /** Last byte to download (inclusive, as in a Range header); -1 means to the end of the file. */
    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public void start(DownloadRequest request, DownloadTask.DownloadListener listener) {
        position = rangeStart;
        new Thread(() -> run(request, listener), "DownloadEngine").start();
    }

    /** Ends a running download; the listener then gets onStop(). */
    public void stop() {
        stopped = true;
        HttpURLConnection connection = this.connection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void run(DownloadRequest request, DownloadTask.DownloadListener listener) {
        try {
            try {
                download(request, request.httpProtocol, listener);
            } catch (IOException e) {
                // A failed HTTPS attempt falls back once to plain HTTP, from where it got to.
                if (stopped || request.httpProtocol != DownloadRequest.HttpProtocol.HTTPS
                        || request.degradeType != DownloadRequest.DegradeType.DEGRADE_ONLY
                        || request.degradeAbility != DownloadRequest.DegradeAbility.SINGLE) {
                    throw e;
                }
                download(request, DownloadRequest.HttpProtocol.HTTP, listener);
            }
        } catch (Exception e) {
            if (!stopped) {
                listener.onException(e);
                return;
            }
        }
        if (stopped) {
            listener.onStop();
        } else {
            listener.onFinish();
        }
    }

    private void download(DownloadRequest request, DownloadRequest.HttpProtocol protocol,
            DownloadTask.DownloadListener listener) throws IOException {
        URL url = new URL(request.url);
        url = new URL(protocol.name().toLowerCase(Locale.ROOT), url.getHost(), url.getPort(), url.getFile());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        this.connection = connection;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Range", "bytes=" + position + "-" + (rangeEnd < 0 ? "" : rangeEnd));
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (!stopped && (n = in.read(buffer)) != -1) {
                listener.onDownload(Arrays.copyOf(buffer, n), position);
                position += n;
            }
        } finally {
            connection.disconnect();
        }
    }
}
