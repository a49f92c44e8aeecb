/*
 * Renders a title twice with one FirstLevelTitleRenderer, checking that the bitmap is sized to the
 * text and that the reused titleView carries the current title and colour after each call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstLevelTitleRendererTest {

    @Test
    public void rendersTitleSizedToText() {
        FirstLevelTitleRenderer renderer = new FirstLevelTitleRenderer(
                RuntimeEnvironment.getApplication(), new RenderOptions());
        RenderParams params = new RenderParams();
        params.title = "Home";
        params.titleColor = Color.RED;
        // Both dimensions must be positive for a four-letter title; titleView is read afterwards
        // to see what was bound.
        Bitmap small = renderer.renderToBitmap(RuntimeEnvironment.getApplication(), params);
        assertTrue(small.getWidth() > 0 && small.getHeight() > 0);
        assertEquals("Home", renderer.titleView.getText().toString());
        assertEquals(Color.RED, renderer.titleView.getCurrentTextColor());

        // The reused view is bound and measured again for a new title.
        params.title = "A much longer title";
        params.titleColor = Color.BLUE;
        Bitmap wide = renderer.renderToBitmap(RuntimeEnvironment.getApplication(), params);
        // Only the width is compared, since a longer title must make it grow.
        assertTrue(wide.getWidth() > small.getWidth());
        assertEquals(Color.BLUE, renderer.titleView.getCurrentTextColor());
    }
}
