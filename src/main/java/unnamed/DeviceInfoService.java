package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The device ids sent with requests: diu (ANDROID_ID), adiu (an install id kept in preferences)
 * and the diu key (MD5 hex of the diu).
 */
public class DeviceInfoService {

    private final Context context;

    public DeviceInfoService(Context context) {
        this.context = context;
    }

    public String getDiu() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Made once per install and kept in preferences.
     */
    public String getAdiu() {
        SharedPreferences preferences = ServiceLocator.get(PreferenceService.class).get(StorageType.SharedPreferences.toString());
        String adiu = preferences.getString("adiu", null);
        if (adiu == null) {
            adiu = UUID.randomUUID().toString();
            preferences.edit().putString("adiu", adiu).apply();
        }
        return adiu;
    }

    /**
     * MD5 hex of the diu, or of the adiu when there is no diu (as the request's diu param).
     */
    public String getDiuKey() {
        String diu = getDiu();
        String id = TextUtils.isEmpty(diu) ? getAdiu() : diu;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
