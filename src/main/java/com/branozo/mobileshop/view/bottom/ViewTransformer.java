/*
 * Lets a bottom sheet move its peek view and pick a dim alpha from collapsed, current and maximum
 * offsets.
 */
package com.branozo.mobileshop.view.bottom;

import android.view.View;

public interface ViewTransformer {

    void transformView(float collapsedOffset, float currentOffset, float maximumOffset, BottomSheetLayout parent, View peekSheet);

    float getDimAlpha(float collapsedOffset, float currentOffset, float maximumOffset, BottomSheetLayout parent, View peekSheet);
}
