/*
 * Styles a TextView in code as a small tag: a rounded filled background, white 12sp text and
 * padding, each dp size scaled by the display density.
 */
package com.zenvatia.ribbonviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A small tag: its text in white on a rounded coloured ribbon.
 */
public class RibbonTag extends TextView {

    public RibbonTag(Context context) {
        this(context, null);
    }

    public RibbonTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable ribbon = new GradientDrawable();
        ribbon.setColor(Color.parseColor("#1565C0"));
        ribbon.setCornerRadius(4 * density);
        setBackground(ribbon);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The side padding is twice the top and bottom padding: at density 2, padding is 8 px,
        // giving 16 px left and right and 8 px top and bottom.
        int padding = (int) (4 * density);
        setPadding(2 * padding, padding, 2 * padding, padding);
    }
}
