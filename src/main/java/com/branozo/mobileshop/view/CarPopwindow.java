/*
 * Popup window built from an activity and a click listener, both of which are passed to initView
 * during construction.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class CarPopwindow extends PopupWindow {

    private View mView;

    public CarPopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        initView(context, itemsOnClick);
    }

    private void initView(Activity context, View.OnClickListener itemsOnClick) {
    }

}
