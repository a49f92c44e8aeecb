package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SophonP2pManagerTest {
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> files = new LinkedBlockingQueue<>();
    private final SophonP2pManager.P2pInitListener listener = new SophonP2pManager.P2pInitListener() {
        public void onSuccess2(String deviceName) {
        }

        public void onError(int code, String msg) {
            codes.add(code);
        }

        public void onFileReceived(String path) {
            files.add(path);
        }
    };
    private final Application app = RuntimeEnvironment.getApplication();
    private final SophonP2pManager manager = SophonP2pManager.getInstance();

    /** Waits for a callback, running the main looper (P2P callbacks) and the clock (delayed messages). */
    private static <T> T await(BlockingQueue<T> queue) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            T value = queue.poll(25, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("no callback");
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private SophonP2pManager.WifiP2pHandler init(int port) {
        assertTrue(manager.init(app, "dev", port, listener, null));
        shadowOf(manager.handler.getLooper()).idle();
        return (SophonP2pManager.WifiP2pHandler) manager.handler;
    }

    /** Inits, then connects as the peer search would, with the given connection info. */
    private void initAndConnect(int port, boolean owner) throws Exception {
        SophonP2pManager.WifiP2pHandler handler = init(port);
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        WifiP2pManager p2p = (WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE);
        shadowOf(p2p).setConnectionInfo(handler.channel, info);
        handler.sendMessage(handler.obtainMessage(8, new WifiP2pConfig()));
    }

    private static void send(int port, byte[] data) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port); OutputStream out = socket.getOutputStream()) {
            out.write(data);
        }
    }

    @Test
    public void initChecksInputs() throws Exception {
        assertFalse(manager.init(null, "dev", 8988, listener, null));
        assertFalse(manager.init(app, "dev", 0, listener, null));
        assertFalse(manager.init(app, "dev", 65536, listener, null));
        assertEquals(1, (int) codes.poll());
        assertEquals(2, (int) codes.poll());
        assertEquals(2, (int) codes.poll());
    }

    @Test
    public void groupOwnerSavesEachFile() throws Exception {
        int port = freePort();
        initAndConnect(port, true);
        assertEquals(8, (int) await(codes));

        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        send(port, data);
        String path = await(files);
        File file = new File(path);
        assertEquals(new File(manager.getWorkFolder()), file.getParentFile());
        assertTrue(path.endsWith(".zip"));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));

        send(port, new byte[99]);
        assertEquals("", await(files));

        manager.unInit();
        assertEquals(9, (int) await(codes));
    }

    @Test
    public void groupClientReadsFromOwner() throws Exception {
        try (ServerSocket owner = new ServerSocket(0)) {
            byte[] data = new byte[3000];
            new Random(2).nextBytes(data);
            Thread sender = new Thread(() -> {
                try (Socket socket = owner.accept()) {
                    socket.getOutputStream().write(data);
                } catch (Exception ignored) {
                }
            });
            sender.start();
            initAndConnect(owner.getLocalPort(), false);
            assertEquals(8, (int) await(codes));
            assertArrayEquals(data, Files.readAllBytes(new File(await(files)).toPath()));
            sender.join(5000);
        }
        manager.unInit();
        assertEquals(9, (int) await(codes));
    }

    @Test
    public void receiverFollowsConnectionChanges() throws Exception {
        int port = freePort();
        SophonP2pManager.WifiP2pHandler handler = init(port);
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = true;
        Intent intent = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        app.sendBroadcast(intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info));
        assertEquals(8, (int) await(codes));

        info.groupFormed = false;
        app.sendBroadcast(intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(handler.socketManager.handler.getLooper()).idle();
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port));
        manager.unInit();
    }
}
