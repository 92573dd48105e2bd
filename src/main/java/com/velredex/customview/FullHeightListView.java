/*
 * A ListView that reports the full height of all its rows instead of a scrolling viewport, so it
 * can sit inside a scrolling parent; only measuring differs, and each constructor passes straight
 * to ListView.
 */
package com.velredex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullHeightListView extends ListView {

    public FullHeightListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public FullHeightListView(Context context){
        super(context);
    }

    public FullHeightListView(Context context, AttributeSet attrs, int defstyle){
        super(context, attrs, defstyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // measure with an effectively unbounded height so every row is laid out
        int expandspec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST);
        // Shifting right by two keeps the size inside the 30 bits MeasureSpec reserves for size,
        // since the top two bits hold the mode, and AT_MOST lets ListView size itself to the sum
        // of its rows.
        super.onMeasure(widthMeasureSpec, expandspec);
    }

}
