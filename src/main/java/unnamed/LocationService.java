package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location from LocationManager, turned into the map's coordinates
 * (GCJ-02) for requests.
 */
public class LocationService {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private final LocationManager locationManager;

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix of all providers, or of the GPS provider alone when gpsOnly is
     * set; null when there is none.
     */
    public Location getLastLocation(boolean gpsOnly) {
        if (gpsOnly) {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        Location last = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    /**
     * A copy of a WGS-84 fix in GCJ-02, the coordinates of maps in China; outside China the
     * coordinates stay as they are.
     */
    public Location transformLocation(Location location) {
        Location result = new Location(location);
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return result;
        }
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + wave(x, y, 160.0, 320.0);
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + wave(x, x, 150.0, 300.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        result.setLatitude(lat + dLat);
        result.setLongitude(lon + dLon);
        return result;
    }

    // 偏移公式里的正弦项
    private static double wave(double x, double v, double c1, double c2) {
        double ret = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(v * Math.PI) + 40.0 * Math.sin(v / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (c1 * Math.sin(v / 12.0 * Math.PI) + c2 * Math.sin(v / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Satellites used in the last GPS fix (its "satellites" extra), 0 when unknown.
     */
    public int getGpsCount() {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null || location.getExtras() == null) {
            return 0;
        }
        return location.getExtras().getInt("satellites", 0);
    }

    /**
     * The region code of the current place, kept in preferences under "adcode"; "" when unknown.
     */
    public String getAdCode() {
        return ServiceLocator.get(PreferenceService.class).get(StorageType.SharedPreferences.toString())
                .getString("adcode", "");
    }
}
