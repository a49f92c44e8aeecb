/*
 * Tests SophonP2pManager against Robolectric's Wi-Fi P2P service and real localhost sockets.
 * P2pShadow answers peer discovery and logs discover, peers and connect calls. The listener feeds
 * two queues: every code sent to onError, and every path sent to onFileReceived. The helpers idle
 * the main looper and the manager's handler looper, because P2P answers and delayed messages only
 * run when those loopers are moved on. The codes used are 1 for a null context, 2 for a port out
 * of range, 5 for a port in use, 8 once a formed group is acted on, and 9 after unInit.
 */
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
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SophonP2pManagerTest.P2pShadow.class)
public class SophonP2pManagerTest {
    /** Answers the peer search that Robolectric leaves to the framework, and records the calls. */
    @Implements(WifiP2pManager.class)
    public static class P2pShadow extends ShadowWifiP2pManager {
        /**
         * Static, so the shadow instance and the tests share it. It is read by the test while the
         * manager's own looper thread may still be adding to it.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Every requestPeers answers with this list; tests replace it before init.
         */
        static WifiP2pDeviceList peers = new WifiP2pDeviceList();

        @Implementation
        protected void discoverPeers(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
            calls.add("discover");
            // The answer is posted rather than called, so it arrives only when a test idles the
            // main looper.
            new Handler(Looper.getMainLooper()).post(l::onSuccess);
        }

        @Implementation
        protected void requestPeers(WifiP2pManager.Channel c, WifiP2pManager.PeerListListener l) {
            calls.add("peers");
            new Handler(Looper.getMainLooper()).post(() -> l.onPeersAvailable(peers));
        }

        @Implementation
        protected void connect(WifiP2pManager.Channel c, WifiP2pConfig config, WifiP2pManager.ActionListener l) {
            calls.add("connect");
            // Records the call, then keeps Robolectric's own connect handling.
            super.connect(c, config, l);
        }

        /**
         * Left empty, so cancelling neither answers its listener nor shows up in calls.
         */
        @Implementation
        protected void cancelConnect(WifiP2pManager.Channel c, WifiP2pManager.ActionListener l) {
        }
    }

    /**
     * Codes 8 and 9 also arrive through onError, so this queue records progress as well as
     * failures.
     */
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
    /**
     * The shared instance from getInstance; tests that init it end with unInit and wait for code
     * 9.
     */
    private final SophonP2pManager manager = SophonP2pManager.getInstance();

    /** Waits for a callback, running the main looper (P2P callbacks) and the clock (delayed messages). */
    private static <T> T await(BlockingQueue<T> queue) throws Exception {
        // Each of up to 200 rounds moves the main looper 25 ms, then waits up to 25 ms of real
        // time. That gives about 5 s of each kind of time, which matters for callbacks from socket
        // threads that never pass through the main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            T value = queue.poll(25, TimeUnit.MILLISECONDS);
            if (value != null) {
                return value;
            }
        }
        throw new AssertionError("no callback");
    }

    /** Lets the given time pass, running the main looper and the manager's thread in turn. */
    private static void pass(SophonP2pManager m, int seconds) {
        // Ten 100 ms steps per second; for example, pass(m, 35) runs 350 steps. After each
        // main-looper step the manager's looper runs what is now due, so messages each side posts
        // to the other are handled in turn.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(m.handler.getLooper()).idle();
        }
        // Runs whatever the manager's last step posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WifiP2pDevice peer(String name, String address) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        return device;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed so the manager can bind
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private SophonP2pManager.WifiP2pHandler init(int port) {
        assertTrue(manager.init(app, "dev", port, listener, null));
        // Idling the manager's looper finishes whatever init queued before the test goes on. The
        // cast gives access to the channel and the socket server.
        shadowOf(manager.handler.getLooper()).idle();
        return (SophonP2pManager.WifiP2pHandler) manager.handler;
    }

    /** Inits with the given connection info for a later connect. */
    private SophonP2pManager.WifiP2pHandler initWithGroup(int port, boolean owner) throws Exception {
        SophonP2pManager.WifiP2pHandler handler = init(port);
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        WifiP2pManager p2p = (WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE);
        // The shadow returns this formed localhost group when asked for connection info on the
        // handler's channel.
        shadowOf(p2p).setConnectionInfo(handler.channel, info);
        return handler;
    }

    /** Inits, then connects as the peer search would. */
    private void initAndConnect(int port, boolean owner) throws Exception {
        SophonP2pManager.WifiP2pHandler handler = initWithGroup(port, owner);
        // Posting message 8 with an empty config straight to the handler skips the discovery steps
        // P2pShadow answers.
        handler.sendMessage(handler.obtainMessage(8, new WifiP2pConfig()));
    }

    private static void send(int port, byte[] data) throws Exception {
        // Closing the socket after the write ends the data for the receiving side.
        try (Socket socket = new Socket("127.0.0.1", port); OutputStream out = socket.getOutputStream()) {
            out.write(data);
        }
    }

    @Test
    public void initChecksInputs() throws Exception {
        // Each failing call reports exactly one code, in order: 1 for the null context, and 2 for
        // each port just outside 1 to 65535.
        assertFalse(manager.init(null, "dev", 8988, listener, null));
        assertFalse(manager.init(app, "dev", 0, listener, null));
        assertFalse(manager.init(app, "dev", 65536, listener, null));
        assertEquals(1, (int) codes.poll());
        assertEquals(2, (int) codes.poll());
        assertEquals(2, (int) codes.poll());
    }

    @Test
    public void startConnectsToTheNamedPeerOnce() throws Exception {
        P2pShadow.calls.clear();
        // Only the middle of three peers carries the name "dev" given to init. Over 35 seconds of
        // searching, connect must be called exactly once.
        P2pShadow.peers = new WifiP2pDeviceList(new ArrayList<>(List.of(
                peer("other", "02:00:00:00:00:01"), peer("dev", "02:00:00:00:00:02"),
                peer("third", "02:00:00:00:00:03"))));
        initWithGroup(freePort(), true);
        manager.startConnect();
        assertEquals(8, (int) await(codes));
        pass(manager, 35);
        assertEquals(1, Collections.frequency(P2pShadow.calls, "connect"));
        manager.unInit();
        // unInit reports code 9.
        assertEquals(9, (int) await(codes));
    }

    @Test
    public void startWaitsForInitAndStopEndsTheSearch() throws Exception {
        P2pShadow.calls.clear();
        P2pShadow.peers = new WifiP2pDeviceList();
        SophonP2pManager fresh = new SophonP2pManager();
        fresh.startConnect();
        // Running the fresh manager's looper before init would expose any work the early
        // startConnect queued; calls must still show none of it.
        shadowOf(fresh.handler.getLooper()).idle();
        assertTrue(fresh.init(app, "dev", freePort(), listener, null));
        fresh.startConnect();
        pass(fresh, 15);
        // One discovery and one peer request, then, with no peers found, exactly one more peer
        // request and no new discovery within 15 seconds.
        assertEquals(List.of("discover", "peers", "peers"), P2pShadow.calls);
        fresh.stopConnect();
        pass(fresh, 40);
        // Over 40 seconds after stopConnect no further calls are made, so the search has ended.
        assertEquals(3, P2pShadow.calls.size());
        fresh.unInit();
    }

    @Test
    public void ownerReportsAPortInUse() throws Exception {
        // Holding the port makes the owner's own bind fail and report 5. The socket stays open
        // until the code arrives.
        try (ServerSocket other = new ServerSocket(0)) {
            initAndConnect(other.getLocalPort(), true);
            assertEquals(5, (int) await(codes));
        }
        manager.unInit();
        assertEquals(9, (int) await(codes));
    }

    @Test
    public void groupOwnerSavesEachFile() throws Exception {
        int port = freePort();
        initAndConnect(port, true);
        assertEquals(8, (int) await(codes));

        // Random(1) gives the same 5000 bytes on every run. The file must land directly in the
        // work folder, end in ".zip" and hold exactly those bytes.
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        send(port, data);
        String path = await(files);
        File file = new File(path);
        assertEquals(new File(manager.getWorkFolder()), file.getParentFile());
        assertTrue(path.endsWith(".zip"));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));

        // Each connection is handled on its own; 99 zero bytes produce a callback with an empty
        // path.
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
        // The receiver set up by init acts on this broadcast alone, with no connect message, and
        // reports 8.
        app.sendBroadcast(intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info));
        assertEquals(8, (int) await(codes));

        info.groupFormed = false;
        app.sendBroadcast(intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(handler.socketServer.handler.getLooper()).idle();
        // A group that is no longer formed must stop the socket server, so the port then refuses
        // connections.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port));
        manager.unInit();
        shadowOf(handler.getLooper()).idle();
        // After unInit no receiver remains for the connection-changed action.
        assertFalse(shadowOf(app).hasReceiverForIntent(intent));
    }
}
