package com.bailongma.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view group an AlertController inflates its alert into.
 */
public class AlertViewNew extends FrameLayout {

    public AlertViewNew(Context context) {
        super(context);
    }

    public AlertViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
