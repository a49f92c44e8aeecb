package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface for map titles; null while the app ships no font of its own, so layouts keep theirs.
 */
public class FontProvider {

    public static Typeface getTypeface(Context context) {
        return null;
    }
}
