/*
 * Receives files over TCP, either by listening on a port or by reading from a client socket
 * obtained through PortConfig, and writes each stream to a timestamped .zip file in the work
 * folder before handing its path to the listener. SocketServer only posts messages. ServerHandler
 * handles them on a dedicated HandlerThread, while the blocking accepts and reads run on
 * P2pSession's executor and post follow-up messages back to the handler. Both paths loop: once a
 * file is saved, the server path reposts its read message and the client path reposts its
 * client-init message. unInit clears pending messages and closes both sockets.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketServer {
    public final int port;
    public SophonP2pManager.P2pInitListener listener;

    /**
     * Bound to the looper of the HandlerThread started in the constructor; every public method
     * here only posts to it, so the socket work never runs on the caller's thread.
     */
    public final Handler handler;

    public SocketServer(int port, SophonP2pManager.P2pInitListener listener) {
        this.port = port;
        this.listener = listener;

        //创建子线程
        HandlerThread thread = new HandlerThread("SocketServer");
        // The thread must be started before its looper is read, because getLooper returns null for
        // a thread that is not alive.
        thread.start();
        handler = new ServerHandler(thread.getLooper(), port, listener);
    }

    public void initClient(String address) {
        WifiLogger.info("SocketServer", "initClient() address:" + address);
        Message message = handler.obtainMessage(ServerHandler.MSG_INIT_CLIENT);
        message.obj = address;
        // Delivered after 500 ms. The address travels in msg.obj, and ServerHandler.initClient
        // uses it to choose between connecting (non-null) and only re-fetching PortConfig's
        // current socket (null).
        handler.sendMessageDelayed(message, 500);
    }

    public void init() {
        WifiLogger.info("SocketServer", "init() port:" + port);
        handler.sendEmptyMessage(ServerHandler.MSG_SERVER_INIT);
    }

    public void unInit() {
        WifiLogger.info("SocketServer", "unInit()");
        // Queued messages are dropped first so that a pending delayed MSG_SERVER_INIT, read or
        // client-init message cannot run after teardown. An executor task that is already running
        // can still post new messages, but the server loop posts only while serverSocket is
        // non-null, and unInit clears that field.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(ServerHandler.MSG_UN_INIT);
    }

    public static class ServerHandler extends Handler {

        /**
         * Message codes dispatched in handleMessage. The read codes are posted by initServer,
         * initClient and the read tasks themselves, so outside callers send only MSG_SERVER_INIT,
         * MSG_INIT_CLIENT or MSG_UN_INIT.
         */
        private final static int MSG_SERVER_INIT = 1;
        private final static int MSG_SERVER_READ_DATA = 2;

        private final static int MSG_SUBSCRIBE_FILE_MESSAGE = 4;
        private final static int MSG_SEND_MESSAGE = 5;
        private final static int MSG_INIT_CLIENT = 6;
        private final static int MSG_INIT_CLIENT_READ_DATA = 7;
        private final static int MSG_UN_INIT = 8;

        private final static String TAG = "SocketServer-WifiP2pHandler";

        public final SophonP2pManager.P2pInitListener listener;

        public int port;

        /**
         * Set from each MSG_INIT_CLIENT message that carries an address, just before connecting to
         * it on the same port as the server.
         */
        public String address = "";

        /**
         * Read by the accept task on an executor thread as well as by the handler thread; unInit
         * nulls it.
         */
        public ServerSocket serverSocket;

        /**
         * Socket taken from PortConfig. The client read task closes it after each stream but
         * leaves the field set, and the next initClient overwrites it.
         */
        public Socket clientSocket;

        /**
         * Counts streams read to their end, including those later discarded as under 100 bytes; it
         * appears only in the log line.
         */
        public long fileCount = 0;

        public ServerHandler(Looper looper, int port, SophonP2pManager.P2pInitListener listener) {
            super(looper);
            this.port = port;
            this.listener = listener;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SERVER_INIT:
                    WifiLogger.info(TAG,"MSG_SERVER_INIT");
                    initServer();
                    break;
                case MSG_SEND_MESSAGE:
                    WifiLogger.info(TAG,"MSG_SEND_MESSAGE");
                    break;
                case MSG_INIT_CLIENT:
                    WifiLogger.info(TAG,"MSG_INIT_CLIENT()");
                    initClient(msg);
                    break;
                case MSG_SUBSCRIBE_FILE_MESSAGE:
                    WifiLogger.info(TAG,"MSG_SUBSCRIBE_FILE_MESSAGE");
                    break;
                case MSG_SERVER_READ_DATA:
                    WifiLogger.info(TAG,"MSG_SERVER_READ_DATA");
                    readFromServer();
                    break;
                case MSG_INIT_CLIENT_READ_DATA:
                    WifiLogger.info(TAG,"MSG_INIT_CLIENT_READ_DATA()");
                    readFromClient();
                    break;
                case MSG_UN_INIT:
                    WifiLogger.info(TAG,"MSG_UN_INIT");
                    unInit();
                    break;
                default:
                    WifiLogger.error(TAG,"handleMessage() what is invalid:" + msg.what);
                    break;
            }
        }

        public final void initServer() {
            try {
                WifiLogger.info(TAG,"initServerAndPrePareReadData() mPort:" + port);
                // An existing open server socket is reused as it is, so a repeated MSG_SERVER_INIT
                // only restarts reading instead of rebinding the port.
                if (serverSocket == null || serverSocket.isClosed()) {
                    WifiLogger.info(TAG,"initServerAndPrePareReadData() mServerSocket is null or closed.");
                    // A closed but non-null socket is dropped first, so that a fresh one can be
                    // created and bound.
                    if (serverSocket != null) {
                        WifiLogger.info(TAG,"initServerAndPrePareReadData() mServerSocket.close() start");
                        serverSocket.close();
                        serverSocket = null;
                        WifiLogger.info(TAG,"initServerAndPrePareReadData() mServerSocket.close() end");
                    }

                    try {
                        serverSocket = new ServerSocket();
                        // Address reuse has to be set before bind to affect binding. The 120000 ms
                        // timeout makes each accept end with an exception after two minutes
                        // instead of holding an executor thread indefinitely.
                        serverSocket.setReuseAddress(true);
                        serverSocket.setSoTimeout(120000);
                        serverSocket.bind(new InetSocketAddress(port));
                    } catch (Exception e) {
                        WifiLogger.error(TAG,"initServerAndPrePareReadData() mServerSocket.bind exception:" +
                                Log.getStackTraceString(e));
                        // Rethrown so that the outer catch can classify it. serverSocket stays set
                        // to the unbound socket, and that decides the EADDRINUSE branch below.
                        throw e;
                    }

                    // Right after a successful bind the server socket is open, so the first
                    // operand is true and the listener receives code 8 without clientSocket being
                    // consulted.
                    if (!serverSocket.isClosed() || clientSocket.isBound()) {
                        listener.onError(8, "");
                    }
                }
                // Reached both for a newly bound socket and for one that was already open; the
                // accept itself runs later on the executor.
                sendEmptyMessage(MSG_SERVER_READ_DATA);
            } catch (IOException ioException) {
                String stackTrace = "initServerAndPrePareReadData ioException:" + Log.getStackTraceString(ioException);
                WifiLogger.error(TAG,stackTrace);
                // Matched on the stack-trace text. With EADDRINUSE, a non-null serverSocket
                // (created but not bound) goes straight to reading, while a null one means
                // construction failed, so init is retried after 2000 ms. Any other IOException
                // goes to the listener as code 5 with the trace.
                if (stackTrace.contains("EADDRINUSE")) {
                    if (serverSocket != null) {
                        WifiLogger.info(TAG,"initServerAndPrePareReadData() EADDRINUSE mServerSocket is not null");
                        sendEmptyMessage(MSG_SERVER_READ_DATA);
                    } else {
                        WifiLogger.info(TAG,"initServerAndPrePareReadData() EADDRINUSE mServerSocket is null");
                        sendEmptyMessageDelayed(MSG_SERVER_INIT, 2000L);
                    }
                } else {
                    listener.onError(5, stackTrace);
                }
            }
        }

        public final void initClient(Message msg) {
            WifiLogger.info(TAG,"initClientAndPrepareReadData()");
            // A null obj comes from readFromClient's follow-up message. In that case no new
            // connection is made and only PortConfig's current socket is picked up.
            if (msg.obj != null) {
                // A socket that is already connected makes a repeated address message a no-op, so
                // it does not reconnect.
                if (clientSocket != null && clientSocket.isConnected()) {
                    WifiLogger.info(TAG,"initClientAndPrepareReadData() socket is connected ignore this action");
                    return;
                }
                address = (String) msg.obj;
                WifiLogger.info(TAG,"initClientAndPrepareReadData() mAddress:" + address + ",mPort:" + port);
                PortConfig.getInstance().connect(address, port);
                clientSocket = PortConfig.getInstance().getSocket();

                // A successful connect is reported to the listener as code 8, the same code
                // initServer reports after binding.
                if (clientSocket != null && clientSocket.isConnected()) {
                    listener.onError(8, "");
                }
            } else {
                clientSocket = PortConfig.getInstance().getSocket();
            }

            // Reading is scheduled only for an open socket. Otherwise nothing is reposted, and the
            // client loop waits for another MSG_INIT_CLIENT.
            if (clientSocket == null || clientSocket.isClosed()) {
                WifiLogger.error(TAG,"initClientAndPrepareReadData() socket is null or isClosed");
            } else {
                sendEmptyMessage(MSG_INIT_CLIENT_READ_DATA);
            }
        }

        /**
         * Runs on an executor thread and blocks until the peer ends the stream. The socket is
         * closed in finally, so each connection carries one file.
         */
        public final void readDataAndSaveFile(Socket socket) {
            WifiLogger.info(TAG,"readDataAndSaveFile() socket:" + socket);

            WifiLogger.info(TAG,"readDataAndSaveFile()-run() socket:" + socket);
            DataInputStream dataInputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                dataInputStream = new DataInputStream(socket.getInputStream());
                File targetFile = new File(SophonP2pManager.getInstance().getWorkFolder(), System.currentTimeMillis() + ".zip");
                fileOutputStream = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                // isConnected stays true once a socket has connected, even after the peer closes,
                // so in practice the loop ends when read returns -1 at end of stream.
                while (socket.isConnected()) {
                    int length = dataInputStream.read(buffer);
                    if (length <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, length);
                }
                fileCount++;
                String targetFilePath = targetFile.getAbsolutePath();
                WifiLogger.info(TAG,"readDataAndSaveFile() filePath:" + targetFilePath + ",fileSize:" + targetFile.length() + ",mFileSize:" + fileCount);
                // Streams under 100 bytes are treated as empty. For example, a 40-byte stream is
                // deleted and the listener gets an empty path, while a 2048-byte stream is
                // reported with its absolute path.
                if (targetFile.length() < 100) {
                    WifiLogger.info(TAG,"readDataAndSaveFile onFileListener before targetFile.length() is 0.");
                    targetFile.delete();
                    listener.onFileReceived("");
                    WifiLogger.info(TAG,"readDataAndSaveFile onFileListener after");
                } else {
                    WifiLogger.info(TAG,"readDataAndSaveFile() onFileListener before targetFile.length():" + targetFile.length());
                    listener.onFileReceived(targetFilePath);
                    WifiLogger.info(TAG,"readDataAndSaveFile() onFileListener after");
                }
            } catch (Exception e) {
                WifiLogger.error(TAG,"readDataAndSaveFile() exception:" + Log.getStackTraceString(e));
            } finally {
                try {
                    if (dataInputStream != null) {
                        dataInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ioException) {
                    WifiLogger.error(TAG,"readDataAndSaveFile() fileOutputStream.close() exception:" + Log.getStackTraceString(ioException));
                }
            }
        }

        /**
         * Closes the client socket first, then the server socket. Nulling serverSocket is what
         * stops readFromServer from reposting after its current accept returns.
         */
        public final void unInit() {
            try {
                WifiLogger.info(TAG,"unInit() start");
                if (clientSocket != null) {
                    WifiLogger.info(TAG,"unInit() mSocket.close() start");
                    clientSocket.close();
                    clientSocket = null;
                    WifiLogger.info(TAG,"unInit() mSocket.close() end");
                }
                if (serverSocket != null) {
                    WifiLogger.info(TAG,"unInit() mServerSocket.close() start");
                    serverSocket.setReuseAddress(true);
                    serverSocket.close();
                    serverSocket = null;
                    WifiLogger.info(TAG,"unInit() mServerSocket.close() end");
                }
                WifiLogger.info(TAG,"unInit() end");
            } catch (IOException ioException) {
                WifiLogger.error(TAG,"unInit() exception:" + Log.getStackTraceString(ioException));
            }
        }

        /**
         * Posting the accept to the executor keeps the handler thread free for other messages
         * while accept blocks for up to 120 s.
         */
        public final void readFromServer() {
            try {
                P2pSession.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage;
                        Socket socket = null;
                        try {
                            WifiLogger.info(TAG,"readDataWhileByServer()-run()");
                            if (!serverSocket.isClosed()) {
                                try {
                                    WifiLogger.info(TAG,"readDataWhileByServer()-run() accept before");
                                    serverSocket.setReuseAddress(true);
                                    socket = serverSocket.accept();
                                    WifiLogger.info(TAG,"readDataWhileByServer()-run() accept after.");
                                } catch (Exception e) {
                                    errorMessage = "readDataWhileByServer()-run() accept exception:" + Log.getStackTraceString(e);
                                    WifiLogger.error(TAG,errorMessage);
                                    // Failures are classified by stack-trace text. EAGAIN gets one
                                    // more accept attempt, a closed or unbound socket ends the
                                    // task, and any other error falls through with socket still
                                    // null.
                                    if (errorMessage.contains("EAGAIN")) {
                                        try {
                                            WifiLogger.info(TAG,"readDataWhileByServer()-run() accept before EAGAIN");
                                            socket = serverSocket.accept();
                                            WifiLogger.info(TAG,"readDataWhileByServer()-run() accept after EAGAIN");
                                        } catch (Exception exception2) {
                                            WifiLogger.info(TAG,"readDataWhileByServer()-run() accept EAGAIN exception:" + Log.getStackTraceString(exception2));
                                            return;
                                        }
                                    } else if (errorMessage.contains("Socket closed")) {
                                        // the server socket was closed, so no re-init is scheduled
                                        WifiLogger.info(TAG,"readDataWhileByServer()-run() accept Socket closed.");
                                        return;
                                    } else if (errorMessage.contains("Socket is not bound yet")) {
                                        WifiLogger.info(TAG,"readDataWhileByServer()-run() accept Socket is not bound yet.");
                                        return;
                                    }
                                }
                            }

                            // A missing or closed socket restarts the cycle through initServer
                            // after 1000 ms. A good socket is read to completion and accept is
                            // reposted at once, so the server handles one connection at a time.
                            if (socket == null || socket.isClosed() || !socket.isBound()) {
                                WifiLogger.error(TAG,"readDataWhileByServer()-run() socket is null or closed");
                                if (serverSocket != null) {
                                    sendEmptyMessageDelayed(MSG_SERVER_INIT, 1000);
                                }
                            } else {
                                readDataAndSaveFile(socket);
                                if (serverSocket != null) {
                                    sendEmptyMessage(MSG_SERVER_READ_DATA);
                                }
                            }
                        } catch (Exception e) {
                            WifiLogger.error(TAG,"init()-run() exception:" + Log.getStackTraceString(e));
                        } finally {
                            // readDataAndSaveFile normally closes the socket already; closing it
                            // here also covers the paths where it was never read.
                            try {
                                if (socket != null) {
                                    socket.close();
                                }
                            } catch (IOException exception2) {
                                WifiLogger.error(TAG,"init()-run() socket close exception:" + Log.getStackTraceString(exception2));
                            }
                        }
                    }
                });
            } catch (Exception threadPoolError) {
                WifiLogger.error(TAG,"readDataWhileByServer()-run() exception:" + Log.getStackTraceString(threadPoolError));
            }
        }

        /**
         * The client loop reads the whole stream into a file, then posts MSG_INIT_CLIENT with no
         * address. initClient then re-fetches PortConfig's socket and decides whether to read
         * again.
         */
        public final void readFromClient() {
            WifiLogger.info(TAG,"readingDataWhile()");
            try {
                P2pSession.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WifiLogger.info(TAG,"readingDataWhile()-run() mSocket.isConnected:" + clientSocket.isConnected());
                            readDataAndSaveFile(clientSocket);
                            sendEmptyMessage(MSG_INIT_CLIENT);
                        } catch (Exception e) {
                            WifiLogger.error(TAG,"readingDataWhile()-run() exception:" + Log.getStackTraceString(e));
                        } finally {
                            try {
                                if (clientSocket != null) {
                                    WifiLogger.info(TAG,"readingDataWhile()-run() socket close.");
                                    clientSocket.close();
                                }
                            } catch (IOException exception2) {
                                WifiLogger.error(TAG,"readingDataWhile()-run() socket close exception:" + Log.getStackTraceString(exception2));
                            }
                        }
                    }
                });
            } catch (Exception threadPoolError) {
                WifiLogger.error(TAG,"readingDataWhile()-run() exception:" + Log.getStackTraceString(threadPoolError));
            }
        }

    }
}
