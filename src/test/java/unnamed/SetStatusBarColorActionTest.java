/*
 * Drives the setStatusBarColor action through the WebView's JavaScriptMethods bridge. It checks
 * the light-status-bar bit left on the activity's window and the JavaScript answer evaluated in
 * the WebView. No statusBarTextColor or the value 2 gives light bars, and 1 clears the bit. An
 * invalidated context, or one built without a HostPageContext, gets no answer.
 */
package unnamed;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.bailongma.jsaction.JavaScriptMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetStatusBarColorActionTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebView webView = new WebView(activity);
    private final JsActionContext context = new JsActionContext(new HostPageContext(activity));
    private final JavaScriptMethods bridge = new JavaScriptMethods(webView, context);

    /**
     * Sends one action with callback id "cb" plus extra fields from args, which must start with a
     * comma. It then idles the main looper so posted work finishes, and returns only the
     * APPEARANCE_LIGHT_STATUS_BARS bit.
     */
    private int setColor(String args) {
        bridge.send("{\"action\":\"setStatusBarColor\",\"callbackId\":\"cb\"" + args + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getWindow().getInsetsController().getSystemBarsAppearance()
                & APPEARANCE_LIGHT_STATUS_BARS;
    }

    @Test
    public void setsTheStatusBarFontAndAnswers() {
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, setColor(""));
        // The answer calls the callback id with a JSON object naming the action and reporting
        // success.
        assertEquals("cb({\"_action\":\"setStatusBarColor\",\"setStatusBarBgColorSuccess\":true});",
                shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(0, setColor(",\"statusBarTextColor\":1"));
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, setColor(",\"statusBarTextColor\":2"));
    }

    @Test
    public void answersNothingWithoutAValidPage() {
        // After invalidate, the fresh activity's bit stays 0 and nothing is evaluated.
        context.invalidate();
        assertEquals(0, setColor(""));
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
        // A context made straight from the activity, without HostPageContext, likewise leaves no
        // evaluated script.
        JavaScriptMethods other = new JavaScriptMethods(webView, new JsActionContext(activity));
        other.send("{\"action\":\"setStatusBarColor\",\"callbackId\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
