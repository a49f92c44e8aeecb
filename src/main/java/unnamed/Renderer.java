package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Draws the data in RenderParams into a bitmap.
 */
public interface Renderer {

    Bitmap renderToBitmap(Context context, RenderParams renderParams);
}
