/*
 * Checks that the OneKeyLoginService from ServiceLocator answers each call through the given
 * callback, in call order and before the assertion runs without any looper idling. The answers
 * match OneKeyLoginImpl: support is reported as "false", and mask and token fail with
 * CODE_NOT_SUPPORTED.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.bailongma.onekeylogin.core.OneKeyLoginImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginModuleTest {

    @Test
    public void eachCallReachesTheCallbackThroughTheProxy() {
        // Each callback appends one entry, so comparing against a three-item list also proves each
        // call answered exactly once.
        final List<String> answers = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add("ok:" + result);
            }

            @Override
            public void onFail(int code, String message) {
                answers.add("fail:" + code);
            }
        };
        OneKeyLoginService service = ServiceLocator.get(OneKeyLoginService.class);
        service.isSupportUMLogin(callback);
        service.getUMLoginMask(callback);
        service.getUMLoginToken(callback);
        String fail = "fail:" + OneKeyLoginImpl.CODE_NOT_SUPPORTED;
        assertEquals(List.of("ok:false", fail, fail), answers);
    }
}
