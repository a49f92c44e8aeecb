/*
 * Checks the text form of NetResponse: "[NetResponse] " and then JSON of the code and body. The
 * body key is left out when the body is null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetResponseTest {

    @Test
    public void toStringShowsJson() {
        assertEquals("[NetResponse] {\"code\":200,\"body\":\"ok\"}", new NetResponse(200, "ok").toString());
        assertEquals("[NetResponse] {\"code\":404}", new NetResponse(404, null).toString());
    }
}
