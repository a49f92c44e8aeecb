/*
 * Renders a title into a Bitmap. It inflates a small layout once, binds the title text and color
 * from RenderParams, measures and lays the view out at its content size, then draws it onto an
 * ARGB_8888 canvas. The inflated views are kept, so later renders only rebind, remeasure and
 * redraw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bailongma.map.overlay.core.R;

public class FirstLevelTitleRenderer implements Renderer {

    public final LayoutInflater inflater;
    public final Context context;
    public TextView titleView;
    public View rootView;
    public final RenderOptions renderOptions;

    public FirstLevelTitleRenderer(Context context, RenderOptions renderOptions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.renderOptions = renderOptions;
    }

    public final void measureAndLayout() {
        // A very large AT_MOST bound in both directions lets the view take its content size
        // instead of being clipped.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
    }

    public void prepareView(Context context, RenderParams renderParams, RenderOptions renderOptions) {
        // Order matters: binding needs titleView from inflation, and measuring must follow binding
        // so the size reflects the new text.
        inflateView();
        bindData(context, renderParams, renderOptions);
        measureAndLayout();
    }

    @Override
    public Bitmap renderToBitmap(Context context, RenderParams renderParams) {
        prepareView(context, renderParams, renderOptions);
        return drawBitmap();
    }

    public final void bindData(Context context, RenderParams renderParams, RenderOptions renderOptions) {
        // Only the title and its color are bound, and the context and options arguments go unused.
        titleView.setText(renderParams.title);
        titleView.setTextColor(renderParams.titleColor);
    }

    public final void inflateView() {
        if (rootView != null) {
            return;
        }
        rootView = inflater.inflate(R.layout.map_activity_first_level, null);
        titleView = rootView.findViewById(R.id.tv_title);
        // Applied once, at inflation. A null typeface keeps the layout's own font.
        Typeface typeface = FontProvider.getTypeface(context);
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
    }

    public Bitmap drawBitmap() {
        if (rootView == null) {
            // Without an earlier inflation there is no measured view to draw.
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        return bitmap;
    }
}
