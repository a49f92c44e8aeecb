/*
 * Runs a Wi-Fi Direct connection to a single peer, chosen by device name, on one dedicated handler
 * thread. The public methods check their arguments and then only post numbered messages.
 * WifiP2pHandler holds all connection state and carries out each step on that thread. The normal
 * order is: init posts the parameters (1) and then the setup (2); startConnect (3) turns Wi-Fi on
 * and starts discovery (6); a peer request (7) that finds the target name leads to connect (8),
 * and connect leads to a connection-info request (9), which starts the socket server as group
 * owner or as client. Framework callbacks arrive on the main looper, and they go on by posting
 * further messages to the handler; stopConnect (4) and unInit (5) undo the setup.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.sophon.wifip2pclient.inner.SophonWifiP2pReceiver;

import java.io.File;

public class SophonP2pManager {
    /**
     * Holder idiom: the JVM builds the instance, and so starts its handler thread, only when this
     * class is first initialized, and class initialization is thread-safe.
     */
    public static class SingletonHolder {
        public static final SophonP2pManager instance = new SophonP2pManager();

        public static SophonP2pManager getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * Messages posted here are handled one at a time, in arrival order, on the thread started in
     * the constructor, so the handler fields need no locking against each other.
     */
    public final Handler handler;
    /**
     * Stays "" until init finds the external files folder, and unInit sets it back to "" on the
     * caller's thread.
     */
    public String workFolder = "";

    /**
     * Each instance starts its own looper thread; the singleton makes this happen once per
     * process.
     */
    public SophonP2pManager() {
        HandlerThread handlerThread = new HandlerThread("WifiP2pManager");
        handlerThread.start();
        handler = new WifiP2pHandler(handlerThread.getLooper());
    }

    // 获取实例
    public static SophonP2pManager getInstance() {
        return SingletonHolder.getInstance();
    }

    // 获取工作目录
    public String getWorkFolder() {
        return workFolder;
    }

    // 初始化
    public boolean init(Application application, String deviceName, int port, P2pInitListener listener, P2pLogListener logListener) {
        if (null == listener) {
            WifiLogger.error("WifiP2pManager", "init() error listener is null");
            return false;
        }

        // Set before the first log call so that the build-id line already reaches the caller's log
        // listener.
        WifiLogger.setListener(logListener);
        WifiLogger.info("WifiP2pManager", "init() SDK_Build_Id:R_1.0.2");

        if (null == application) {
            WifiLogger.error("WifiP2pManager", "init() error application is null");
            listener.onError(1, "init() error application is null");
            return false;
        }

        if (port <= 0 || port > 65535) {
            String err = "init() error port is invalid port:" + port;
            WifiLogger.error("WifiP2pManager", err);
            listener.onError(2, err);
            return false;
        }

        // getExternalFilesDir returns null when shared storage is unavailable, and that case is
        // reported as error 3.
        File folder = application.getExternalFilesDir("sophonWifiP2p");
        if (null == folder || !folder.exists()) {
            WifiLogger.error("WifiP2pManager", "init() error workFolder is null");
            listener.onError(3, "init() error workFolder is null");
            return false;
        }
        workFolder = folder.getAbsolutePath();

        // Both messages go to the same queue, so 1 stores application, port and name before 2 runs
        // initP2p, which reads them.
        Message initParamMsg = handler.obtainMessage(1);
        initParamMsg.obj = application;
        initParamMsg.arg1 = port;
        initParamMsg.getData().putString("autoDeviceWiFiName", deviceName);
        handler.sendMessage(initParamMsg);

        Message initMsg = handler.obtainMessage(2);
        initMsg.obj = listener;
        handler.sendMessage(initMsg);
        return true;
    }

    // 开始连接
    public void startConnect() {
        WifiLogger.info("WifiP2pManager", "startConnect()");

        // The handler drops this unless setup has already created wifiP2pManager and no earlier
        // start has set initialized.
        handler.sendEmptyMessage(3);
    }

    // 停止连接
    public void stopConnect() {
        WifiLogger.info("WifiP2pManager", "stopConnect()");

        // initialized is left true here, so a later startConnect is ignored until unInit clears
        // it.
        handler.sendEmptyMessage(4);
    }

    // 反初始化
    public void unInit() {
        WifiLogger.info("WifiP2pManager", "unInit()");
        // Drops every pending message first, including queued retries and setup messages not yet
        // handled, so teardown is not followed by a stale discover or connect on this thread.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(5);
        workFolder = "";
    }

    /**
     * Every handler method runs on the manager's looper thread, except the framework callbacks,
     * which run on the main looper. Once message 3 succeeds, initialized blocks messages 1, 2 and
     * 3 until message 5 clears it.
     */
    public static class WifiP2pHandler extends Handler {
        public String deviceName = "";
        public P2pInitListener listener;
        public boolean initialized = false;
        public int port;
        public WifiManager wifiManager;
        public Application application;
        public SocketServer socketServer;
        public SophonWifiP2pReceiver receiver;
        public WifiP2pManager wifiP2pManager;
        public WifiP2pManager.Channel channel;

        public WifiP2pHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes: 1 sets parameters, 2 sets up, 3 starts, 4 stops, 5 tears down, 6
            // discovers, 7 requests peers, 8 connects with the config in obj, and 9 requests
            // connection info.
            switch (msg.what) {
                case 1:
                    if (initialized) {
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "init() MSG_INIT_PARAM error mBInit is true");
                        return;
                    }

                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_INIT_PARAM");
                    application = (Application) msg.obj;
                    deviceName = msg.getData().getString("autoDeviceWiFiName");
                    port = msg.arg1;
                    break;

                case 2:
                    if (initialized) {
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "init() MSG_INIT error mBInit is true");
                        return;
                    }

                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_INIT");
                    listener = (P2pInitListener) msg.obj;
                    initP2p();
                    break;

                case 3:
                    if (initialized) {
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "init() MSG_START error mBInit is true");
                        return;
                    }

                    if (wifiP2pManager == null) {
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "init() MSG_START error mWifiP2pManager is null");
                        return;
                    }
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_START");
                    startConnect();
                    // Set only after a start was actually issued, so an early start with no
                    // manager can be retried.
                    initialized = true;
                    break;

                case 4:
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_STOP");
                    stopConnect();
                    break;

                case 5:
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_UN_INIT");
                    // Cleared before the teardown so that a following init and start are accepted.
                    initialized = false;
                    unInit();
                    break;

                case 6:
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_DISCOVERY_PEERS");
                    discoverPeers();
                    break;

                case 7:
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_REQUEST_PEERS");
                    requestPeers();
                    break;

                case 8:
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_CONNECT_REMOTE_DEVICE");
                    WifiP2pConfig config = (WifiP2pConfig) msg.obj;
                    connectRemoteDevice(config);
                    break;

                case 9:
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "MSG_REQUEST_CONNECTION_INFO");
                    requestConnectionInfo();
                    break;

                default:
                    WifiLogger.error("WifiP2pManager-WifiP2pHandler", "handleMessage() error msg.what:" + msg.what);
                    break;
            }
        }

        /**
         * Releases any earlier receiver and server first, builds the new server with the stored
         * port and listener, then gets the P2P channel, then the WifiManager, and finally
         * registers a receiver bound to the new server. PortConfig gets the port before the
         * receiver is created.
         */
        private void initP2p() {
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "init() application:" + application
                    + ",sophonDeviceWifiName:" + deviceName
                    + ",port:" + port
                    + ",nativePath:" + getInstance().getWorkFolder());

            // A repeated init releases the receiver and socket server of the one before.
            releaseServer();
            socketServer = new SocketServer(port, listener);

            wifiP2pManager = (WifiP2pManager) application.getSystemService(Context.WIFI_P2P_SERVICE);
            // Because the channel is bound to the main looper, the ActionListener,
            // PeerListListener and ConnectionInfoListener callbacks below run on the main thread
            // and post messages back to this handler.
            channel = wifiP2pManager.initialize(application, Looper.getMainLooper(), null);

            wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);

            PortConfig.getInstance().setPort(port);
            receiver = new SophonWifiP2pReceiver(socketServer);
            receiver.register(application);
        }
        // 打开wifi
        private void openWifi() {
            // Only switches Wi-Fi on, never off, and the result of setWifiEnabled is not checked.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                WifiLogger.info("WifiP2pManager-WifiP2pHandler", "openWifi(): wifi is open");
            } else {
                WifiLogger.info("WifiP2pManager-WifiP2pHandler", "openWifi(): wifi is already open");
            }
        }

        // 连接远端设备
        private void connectRemoteDevice(WifiP2pConfig config) {
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "connectRemoteDevice() config:" + config);
            if (wifiP2pManager == null || config == null) {
                WifiLogger.error("WifiP2pManager-WifiP2pHandler", "connectRemoteDevice() invalid param mWifiP2pManager:" + wifiP2pManager + ",config:" + config);
                return;
            }
            // onSuccess means the framework accepted the request, not that a group exists; message
            // 9 checks that. It also removes the pending rediscovery so that the 30 s loop stops.
            // On failure, only BUSY schedules a new discovery (in 2 s); any other reason schedules
            // nothing here.
            wifiP2pManager.connect(channel, config, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "connect() onSuccess");
                    removeMessages(6);
                    sendEmptyMessage(9);
                }

                @Override
                public void onFailure(int reason) {
                    WifiLogger.error("WifiP2pManager-WifiP2pHandler", "connect() onFailure reason:" + reason);
                    if (WifiP2pManager.BUSY == reason) {
                        sendEmptyMessageDelayed(6, 2000);
                    }
                }
            });
        }

        // 开始连接
        private void startConnect() {
            // Discovery is requested immediately after the Wi-Fi enable call, without waiting for
            // Wi-Fi to report that it is on.
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "startConnect()");
            openWifi();
            discoverPeers();
        }

        // 停止连接
        private void stopConnect() {
            if (wifiP2pManager == null) {
                WifiLogger.error("WifiP2pManager-WifiP2pHandler", "stopConnect() mWifiP2pManager is null");
                return;
            }
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "stopConnect()");
            // Queued rediscovery and peer requests are dropped, so no search or connect follows.
            removeMessages(6);
            removeMessages(7);
            // The receiver is dropped and not registered again here, so only a new init creates
            // another one.
            unregisterReceiver();
            socketServer.unInit();
            // removeGroup and cancelConnect are both issued without waiting for each other, and
            // either result is only logged; a failure does not stop the other call.
            wifiP2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "removeGroup()-stopConnect() onSuccess");
                }

                @Override
                public void onFailure(int reason) {
                    WifiLogger.error("WifiP2pManager-WifiP2pHandler", "removeGroup()-stopConnect() onFailure reason:" + reason);
                }
            });
            wifiP2pManager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "cancelConnect()-stopConnect() onSuccess");
                }

                @Override
                public void onFailure(int reason) {
                    WifiLogger.error("WifiP2pManager-WifiP2pHandler", "cancelConnect()-stopConnect() onFailure reason:" + reason);
                }
            });
        }

        // Unregisters the receiver if it is still registered, and drops it.
        private void unregisterReceiver() {
            // The null check makes a repeat call harmless when stopConnect and then unInit both
            // release the receiver.
            if (null != receiver) {
                receiver.unregister(application);
                receiver = null;
            }
        }

        // Unregisters the receiver, and ends the socket server and its thread.
        private void releaseServer() {
            // socketServer is not set to null here; initP2p replaces it and unInit clears it.
            unregisterReceiver();
            if (null != socketServer) {
                socketServer.unInit();
                socketServer.handler.getLooper().quitSafely();
            }
        }

        // 反初始化
        private void unInit() {
            // The listener learns of teardown through onError with code 9 and an empty message,
            // before any state is released.
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "unInit()");
            if (null != listener) {
                listener.onError(9, "");
            }

            releaseServer();
            P2pSession.getInstance().unInit();

            // With wifiP2pManager null, any 6, 7 or 9 that a late main-thread callback posts is
            // logged and ignored.
            wifiP2pManager = null;
            channel = null;
            receiver = null;
            application = null;
            listener = null;
            socketServer = null;
            port = 0;
            deviceName = "";
        }

        // discoverPeers
        private void discoverPeers() {
            if (wifiP2pManager == null) {
                WifiLogger.error("WifiP2pManager-WifiP2pHandler", "discoverPeers() mWifiP2pManager is null");
                return;
            }
            // Removing first keeps at most one rediscovery pending when discovery is started from
            // several paths.
            removeMessages(6);
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "discoverPeers()");
            // On success, peers are requested after 500 ms and discovery is repeated every 30 s
            // until a connect succeeds. On failure, discovery is retried after 10 s.
            wifiP2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
                @Override
                public void onSuccess() {
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "discoverPeers() onSuccess");
                    sendEmptyMessageDelayed(6, 30000);
                    sendEmptyMessageDelayed(7, 500);
                }

                @Override
                public void onFailure(int reasonCode) {
                    WifiLogger.error("WifiP2pManager-WifiP2pHandler", "discoverPeers() onFailure() reasonCode:" + reasonCode);
                    // 10秒后重新搜索
                    sendEmptyMessageDelayed(6, 10000);
                }
            });
        }

        // requestPeers
        private void requestPeers() {
            if (wifiP2pManager == null) {
                WifiLogger.error("WifiP2pManager-WifiP2pHandler", "requestPeers() mWifiP2pManager is null");
                return;
            }
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "requestPeers()");
            // The result arrives on the main thread in peerListListener.
            wifiP2pManager.requestPeers(channel, peerListListener);
        }

        // 设备监听器
        public final WifiP2pManager.PeerListListener peerListListener = new WifiP2pManager.PeerListListener() {
            @Override
            public void onPeersAvailable(WifiP2pDeviceList peers) {
                // 收到可用设备，则取消“重试搜索机制”
                removeMessages(7);
                // An empty or null list schedules another peer request in 10 s, and does not
                // restart discovery.
                if (null == peers || peers.getDeviceList().isEmpty()) {
                    sendEmptyMessageDelayed(7, 10000);
                    WifiLogger.error("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() peerList is null");
                    return;
                }

                WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() peerList:" + peers);
                // Peers are checked until the target matches. Each non-matching peer queues
                // another request in 10 s; a match drops those, and the removeMessages(7) at the
                // top of the next callback drops the extras.
                for (WifiP2pDevice wifiP2pDevice : peers.getDeviceList()) {
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() wifiP2pDevice:" + wifiP2pDevice);
                    if (null == wifiP2pDevice) {
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() wifiP2pDevice is null");
                        continue;
                    }
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() discover deviceName:" + wifiP2pDevice.deviceName);
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() target deviceName:" + deviceName);
                    // Example: with target "TV-1" and peers "A" and then "TV-1", "A" queues a
                    // message 7 for 10 s later, and "TV-1" posts the connect and removes that
                    // queued request.
                    if (deviceName.equals(wifiP2pDevice.deviceName)) {
                        WifiP2pConfig config = new WifiP2pConfig();
                        config.deviceAddress = wifiP2pDevice.deviceAddress;
                        // 15 is the top of the 0..15 range, so this device asks as strongly as it
                        // can to become group owner.
                        config.groupOwnerIntent = 15;
                        Message msg = obtainMessage(8);
                        msg.obj = config;
                        sendMessage(msg);
                        removeMessages(7);
                        return;
                    } else {
                        // 10秒后重新搜索
                        sendEmptyMessageDelayed(7, 10000);
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "onPeersAvailable() not find targetName:" + deviceName);
                    }
                }
            }
        };

        // 请求连接信息
        private void requestConnectionInfo() {
            if (wifiP2pManager == null) {
                WifiLogger.error("WifiP2pManager-WifiP2pHandler", "requestConnectionInfo() mWifiP2pManager is null");
                return;
            }
            WifiLogger.info("WifiP2pManager-WifiP2pHandler", "requestConnectionInfo()");
            // Group owner runs server.init(); a client connects to the owner's host address; if no
            // group has formed, discovery is retried in 5 s, which covers a connect that was
            // accepted but has not completed yet.
            wifiP2pManager.requestConnectionInfo(channel, new WifiP2pManager.ConnectionInfoListener() {
                @Override
                public void onConnectionInfoAvailable(WifiP2pInfo info) {
                    WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onConnectionInfoAvailable() wifiP2pInfo:" + info);
                    // This runs on the main thread, and unInit may have dropped the server meanwhile.
                    SocketServer server = socketServer;
                    if (null == server) {
                        WifiLogger.error("WifiP2pManager-WifiP2pHandler", "onConnectionInfoAvailable() mSocketManager is null");
                        return;
                    }
                    if (info.groupFormed && info.isGroupOwner) {
                        WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onConnectionInfoAvailable() This device is the Group Owner.");
                        server.init();
                    } else if (info.groupFormed) {
                        WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onConnectionInfoAvailable() This device is a Group Client.");
                        server.initClient(info.groupOwnerAddress.getHostAddress());
                    } else {
                        WifiLogger.info("WifiP2pManager-WifiP2pHandler", "onConnectionInfoAvailable() No group has been formed yet.");
                        sendEmptyMessageDelayed(6, 5000);
                    }
                }
            });
        }
    }

    /**
     * Passed to SocketServer as well as used here. In this file, onError gets codes 1, 2 and 3
     * from init and code 9 from unInit.
     */
    public interface P2pInitListener {
        void onSuccess2(String deviceName);

        void onError(int code, String msg);

        void onFileReceived(String path);
    }

    // 日志回调监听
    public interface P2pLogListener {
        void e(String tag, String msg);

        void i(String tag, String msg);
    }
}
