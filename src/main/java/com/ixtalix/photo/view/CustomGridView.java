/*
 * A GridView that lays out at the full height of all its rows instead of scrolling, by replacing
 * the height spec in onMeasure; the constructors only pass through.
 */
package com.ixtalix.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take the full height of its content (e.g. inside a ScrollView)
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // A MeasureSpec keeps its size in 30 bits, so Integer.MAX_VALUE >> 2 (2^29 - 1) fits
        // without touching the mode bits, and AT_MOST lets the content decide the height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
