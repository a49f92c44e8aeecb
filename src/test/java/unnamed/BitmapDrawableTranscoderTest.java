/*
 * Checks under Robolectric that BitmapDrawableTranscoder wraps a pooled bitmap resource in a
 * drawable without copying it, by comparing the drawable's bitmap by identity with the one handed
 * in.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapDrawableTranscoderTest {

    @Test
    public void transcodeWrapsTheSameBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        BitmapDrawableTranscoder transcoder =
                new BitmapDrawableTranscoder(RuntimeEnvironment.getApplication().getResources());
        // BitmapPoolAdapter keeps no bitmaps, so nothing can be swapped in from a pool, and
        // assertSame fails on any copy or re-decode.
        assertSame(bitmap, transcoder.transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()),
                new Options()).get().getBitmap());
    }
}
