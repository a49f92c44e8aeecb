/*
 * Checks that elapsedMillisSince, given a start from monotonicNow, reports the time passed in
 * milliseconds as a double. Here it must read 250 within 1e-6.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    @Test
    public void elapsedMillisSinceGivesMillis() {
        long start = TimeUtil.monotonicNow();
        SystemClock.sleep(250); // Robolectric moves its clock on without waiting
        assertEquals(250.0, TimeUtil.elapsedMillisSince(start), 1e-6);
    }
}
