package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds the thread pool that runs the socket reads of a Wi-Fi P2P session. */
public class P2pSession {
    private static final P2pSession instance = new P2pSession();

    private ExecutorService executor;

    public static P2pSession getInstance() {
        return instance;
    }

    // 获取线程池，结束后下次调用时重新创建
    public static ExecutorService getExecutor() {
        synchronized (instance) {
            if (instance.executor == null) {
                instance.executor = Executors.newCachedThreadPool();
            }
            return instance.executor;
        }
    }

    // 结束会话的线程池
    public synchronized void unInit() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
