package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi readings from WifiManager.
 */
public class WifiUtils {

    /**
     * The RSSI (dBm) of the connected Wi-Fi network.
     */
    public static int getSignalStrength(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo().getRssi();
    }
}
