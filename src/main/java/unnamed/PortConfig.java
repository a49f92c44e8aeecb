package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

/** Holds the P2P port and the client socket that connects to the group owner. */
public class PortConfig {
    private static final PortConfig instance = new PortConfig();

    public int port;
    public Socket socket;

    public static PortConfig getInstance() {
        return instance;
    }

    public void setPort(int port) {
        this.port = port;
    }

    // 连接群主的 socket 服务；失败时 socket 为 null
    public void connect(String address, int port) {
        try {
            socket = new Socket(address, port);
        } catch (IOException e) {
            WifiLogger.error("PortConfig", "connect() exception:" + Log.getStackTraceString(e));
            socket = null;
        }
    }

    public Socket getSocket() {
        return socket;
    }
}
