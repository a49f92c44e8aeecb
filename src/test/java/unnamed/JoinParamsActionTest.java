/*
 * Calls the joinParams JavaScript action through the page bridge of a WebView inside a Robolectric
 * activity, and reads the answer from the script evaluated back into the page. params is a bit
 * mask that picks labels, delimiting separates them, and encypt asks for an encrypted value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.bailongma.jsaction.JavaScriptMethods;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class JoinParamsActionTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(activity);
    private final JavaScriptMethods bridge =
            new JavaScriptMethods(webView, new JsActionContext(new HostPageContext(activity)));

    /** Sends a page call and gives the answer's "value" after checking the callback script. */
    private String join(String args) throws Exception {
        bridge.send("{\"action\":\"joinParams\",\"callbackId\":\"cb\"," + args + "}");
        // Idling the main looper runs whatever the bridge posted there, so the answer script has
        // been evaluated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertEquals("cb(", js.substring(0, 3));
        // The script has the form cb(json) followed by two closing characters; the slice keeps
        // only the JSON answer.
        JSONObject answer = new JSONObject(js.substring(3, js.length() - 2));
        assertEquals("joinParams", answer.getString("_action"));
        return answer.getString("value");
    }

    @Test
    public void joinsTheChosenLabels() throws Exception {
        // Bit 1 picks the first label and bit 4 the third, so 5 gives first,third; 58 is
        // 2+8+16+32, which picks the second, fourth, fifth and sixth labels.
        assertEquals("first,third", join("\"params\":5,\"delimiting\":\",\""));
        assertEquals("second|fourth|fifth|sixth", join("\"params\":58,\"delimiting\":\"|\""));
    }

    @Test
    public void emptyFieldsNoFlagsAndNoDelimiter() throws Exception {
        assertEquals("", join("\"params\":0,\"delimiting\":\",\""));
        // bit 64 is an empty field after the sixth label
        assertEquals("sixth,", join("\"params\":96,\"delimiting\":\",\""));
        // Without delimiting, the labels are joined with nothing between them.
        assertEquals("firstsecond", join("\"params\":3"));
    }

    @Test
    public void encryptsTheJoinedLabels() throws Exception {
        String value = join("\"params\":3,\"delimiting\":\";\",\"encypt\":true");
        byte[] data = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The decoded value carries the 16-byte IV in front of the ciphertext, which is decrypted
        // with the shared Encryptor key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Encryptor.KEY, "AES"),
                new IvParameterSpec(data, 0, 16));
        assertEquals("first;second",
                new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
    }
}
