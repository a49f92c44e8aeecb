package unnamed;

import android.content.Context;

/**
 * Converts sizes between units with a context's display metrics.
 */
public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
