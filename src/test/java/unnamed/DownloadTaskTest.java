/*
 * Runs DownloadTask against a local HttpServer and records every listener callback in a Recorder.
 * Each test starts a task, waits on the recorder's latch for one of finish, stop or exception,
 * then checks the bytes and offsets that arrived. /file serves ranges of a fixed byte pattern,
 * /slow trickles bytes so a stop can land mid-transfer, and unknown paths get the server's 404. A
 * new server on an ephemeral port is started before each test and stopped after it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadTaskTest {

    private static final byte[] DATA = new byte[20000];
    private HttpServer server;
    private String base;

    static {
        for (int i = 0; i < DATA.length; i++) {
            // Multiplying by 31 makes neighbouring bytes differ, so a misplaced slice shows up as
            // wrong content, not just a wrong length.
            DATA[i] = (byte) (i * 31);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/file", ex -> {
            // The Range header is read without a null check, so even the whole-file download
            // passes only if the task sends a header such as bytes=0-; matches() must run before
            // group() can be read.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(ex.getRequestHeaders().getFirst("Range"));
            m.matches();
            int from = Integer.parseInt(m.group(1));
            // An empty end means up to the last byte; the range is inclusive, so bytes=7000-16999
            // sends 10000 bytes.
            int to = m.group(2).isEmpty() ? DATA.length - 1 : Integer.parseInt(m.group(2));
            ex.sendResponseHeaders(206, to - from + 1);
            ex.getResponseBody().write(DATA, from, to - from + 1);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            // A response length of 0 makes HttpServer use chunked encoding, so the client cannot
            // know the size in advance.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 500; i++) {
                    out.write(i);
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void wholeAndRangedDownloadsArriveWithTheirOffsets() throws Exception {
        Recorder whole = new Recorder(0);
        new DownloadTask(new DownloadRequest(base + "/file")).start(whole);
        assertEquals("finish", whole.await());
        assertArrayEquals(DATA, whole.bytes.toByteArray());
        assertTrue(whole.inOrder);

        Recorder ranged = new Recorder(7000);
        // The end offset is inclusive, matching copyOfRange(7000, 17000) below and the Recorder
        // expecting the first chunk at offset 7000.
        new DownloadTask(new DownloadRequest(base + "/file"), 7000, 16999).start(ranged);
        assertEquals("finish", ranged.await());
        assertArrayEquals(Arrays.copyOfRange(DATA, 7000, 17000), ranged.bytes.toByteArray());
        assertTrue(ranged.inOrder);
    }

    @Test
    public void preferHttpsWorksOnlyThroughTheDegradeThePolicyAllows() throws Exception {
        // One task object is started twice; the server speaks only plain HTTP, so the first run
        // finishes only through the fallback, and the second, with the host barred from it, must
        // fail before any byte arrives.
        DownloadTask task = new DownloadTask(new DownloadRequest(base + "/file"), 0, -1, true);
        Recorder degraded = new Recorder(0);
        task.start(degraded);
        assertEquals("finish", degraded.await());
        assertArrayEquals(DATA, degraded.bytes.toByteArray());

        DegradePolicyManager.getInstance().noDegradeHosts.add("127.0.0.1");
        try {
            Recorder never = new Recorder(0);
            task.start(never);
            assertEquals("exception", never.await());
            assertEquals(0, never.bytes.size());
        } finally {
            // Removed in finally because DegradePolicyManager is a shared singleton and the entry
            // would otherwise leak into other tests.
            DegradePolicyManager.getInstance().noDegradeHosts.remove("127.0.0.1");
        }
    }

    @Test
    public void notFoundReachesOnException() throws Exception {
        Recorder rec = new Recorder(0);
        new DownloadTask(new DownloadRequest(base + "/missing")).start(rec);
        assertEquals("exception", rec.await());
    }

    @Test
    public void stopEndsASlowDownload() throws Exception {
        Recorder rec = new Recorder(0);
        DownloadTask task = new DownloadTask(new DownloadRequest(base + "/slow"));
        task.start(rec);
        // Waiting for the first chunk makes stop() hit a running transfer rather than one not yet
        // opened.
        assertTrue(rec.started.await(10, TimeUnit.SECONDS));
        task.stop();
        assertEquals("stop", rec.await());
    }

    /** Collects what a download reports and checks each offset follows the bytes before it. */
    static class Recorder implements DownloadTask.DownloadListener {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        volatile boolean inOrder = true;
        volatile String end;
        long next;

        Recorder(long start) {
            next = start;
        }

        String await() throws InterruptedException {
            assertTrue(done.await(15, TimeUnit.SECONDS));
            return end;
        }

        @Override
        public synchronized void onDownload(byte[] data, long offset) {
            // The &= means one out-of-order chunk fails the check for good; chunks of 100 bytes
            // starting at 7000 must report offsets 7000, 7100, 7200 and so on.
            inOrder &= offset == next;
            next += data.length;
            bytes.write(data, 0, data.length);
            started.countDown();
        }

        @Override
        public void onStop() {
            end = "stop";
            done.countDown();
        }

        @Override
        public void onFinish() {
            end = "finish";
            done.countDown();
        }

        @Override
        public void onException(Throwable e) {
            end = "exception";
            done.countDown();
        }
    }
}
