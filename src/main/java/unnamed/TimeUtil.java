/*
 * Measures elapsed time with a monotonic clock: on API 17 and up it reads elapsedRealtimeNanos and
 * scales the result to milliseconds, and below that it reads uptimeMillis with a factor of 1.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

public final class TimeUtil
{
    public static final double   NANO_TO_MILLI = (Build.VERSION.SDK_INT >= 17) ? 1.0 / Math.pow(10, 6) : 1;

    @TargetApi(17)
    public static long monotonicNow()
    {
        if (Build.VERSION.SDK_INT >= 17) {
            return SystemClock.elapsedRealtimeNanos();
        }
        else {
            return SystemClock.uptimeMillis();
        }
    }

    /**
     * startTime must come from monotonicNow on the same device, because its unit depends on the
     * API level; for example, a 2,500,000 ns gap gives 2.5 ms.
     */
    public static double elapsedMillisSince(long startTime) {
        long endTime = monotonicNow();
        return (endTime - startTime) * NANO_TO_MILLI;
    }
}
