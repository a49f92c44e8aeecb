package unnamed;

/**
 * The app's settings that requests read.
 */
public class AppConfig {

    // 请求是否带上Wi-Fi信号强度
    public boolean signalEnabled = true;

    public boolean isSignalEnabled() {
        return signalEnabled;
    }
}
