/*
 * A ListView that ignores its parent's height limit and measures tall enough to lay out all of its
 * rows, so it reports its full content height; width measuring is passed through unchanged.
 */
package com.alipay.dragonfly.payresult.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class AScrollListView extends ListView {

    public AScrollListView(Context context) {
        super(context);
    }

    public AScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible AT_MOST height so every item is laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size clear of the two high bits MeasureSpec uses for
        // its mode, so the packed size is not corrupted.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
