/*
 * ListView that caps its own height at a density-based pixel limit, so it sizes to its rows inside
 * a scrolling parent until it reaches that cap.
 */
package com.branozo.mobileshop.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class CarListView extends ListView {
    public CarListView(Context context) {
        super(context);
    }

    public CarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor turns off over-scroll; the other two constructors keep the default
     * mode.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public CarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD) {
            // 禁用滑动越界效果
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST densityDpi*240/160 pixels. A 480 dpi screen gives 720 px, so
        // the list wraps its rows until it is 720 px tall.
        int expandSpec = MeasureSpec.makeMeasureSpec(getPpi()*240 / 160, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private int getPpi(){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

}
