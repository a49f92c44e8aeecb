package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device tokens for a certify id, hashed from the device's id.
 */
public class TokenHelper {

    public static String getApdidToken(String certifyId) {
        return token("apdid", certifyId);
    }

    public static String getGuardToken(String certifyId) {
        return token("guard", certifyId);
    }

    /**
     * SHA-256, in hex, of the kind, the device's ANDROID_ID and the certify id.
     */
    private static String token(String kind, String certifyId) {
        Context context = ContextHolder.getInstance().getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((kind + ":" + androidId + ":" + certifyId).getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
