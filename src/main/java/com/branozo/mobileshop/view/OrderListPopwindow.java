/*
 * Popup that lists cart orders through an OrderListAdapter and notifies a ShowViewListener when it
 * closes. The expected order of calls is init(activity) for the shared instance, initPop to
 * inflate the layout and set its size, initData to store the listener, then showLocation or
 * showAsPopUp to place it. The listener must be stored before any close, because dismiss() calls
 * it unconditionally.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.adapter.GoodsAdapter;
import com.branozo.mobileshop.adapter.OrderListAdapter;
import com.branozo.mobileshop.model.ShopCarBean;
import com.branozo.mobileshop.model.ShowViewListener;

import java.util.List;

/**
 * Single shared popup for the cart order list, made again when init is called from another
 * activity.
 */
public class OrderListPopwindow extends PopupWindow implements View.OnClickListener {
    /**
     * Static shared instance that keeps a reference to its activity; init replaces it when a
     * different activity asks for it.
     */
    private static OrderListPopwindow popup;
    private static final int TYPE_WRAP_CONTENT = 0, TYPE_MATCH_PARENT = 1;
    private AutoListView lvList;
    private Activity activity;
    private View popView;
    private int popupWidth, popupHeight;
    private int maxWidht, maxHeight;
    private OrderListAdapter adapter;
    private ShowViewListener listener;
    private TextView tvNum;

    private OrderListPopwindow(Activity activity) {
        this.activity = activity;
    }

    public static OrderListPopwindow init(Activity activity) {
        if (null == popup || popup.activity != activity) {
            // A call from the same activity returns the existing instance, along with the views,
            // adapter and listener from earlier calls.
            popup = new OrderListPopwindow(activity);
        }
        return popup;
    }

    public OrderListPopwindow initPop() {
        popView = LayoutInflater.from(activity).inflate(R.layout.list_content_layout, null);
        lvList = (AutoListView) popView.findViewById(R.id.lv_order_list);
         tvNum = (TextView) popView.findViewById(R.id.tv_car_pop_num);
        popView.findViewById(R.id.btn_right).setOnClickListener(this);
        adapter = new OrderListAdapter(activity);
        lvList.setAdapter(adapter);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        popupWidth = metrics.widthPixels;
        setOutsideTouchable(true);
        setFocusable(true);
        // The initial size is the full display width by half the display height, e.g. 1080 by 960
        // on a 1080 by 1920 display.
        popupHeight = metrics.heightPixels / 2;
        maxHeight = popupHeight;
        setWidth(popupWidth);
        setHeight(popupHeight);
        setContentView(popView);
        // Returns the static instance, which is this object when it was obtained through init.
        return popup;

    }

    public OrderListPopwindow initData(GoodsAdapter gAdapter, List<ShopCarBean.DataBean> list, String vehicalId, final ShowViewListener listener) {
        this.listener = listener;
        return popup;
    }

    /**
     * 计算列表所有条目的总高度
     */
    private Integer getListViewHeight() {
        int listHeight = 0;
        // Each row is built without a recycled view and measured with unspecified specs, so the
        // cost grows with the number of items.
        for (int i = 0; i < lvList.getAdapter().getCount(); i++) {
            View view = lvList.getAdapter().getView(i, null, lvList);
            view.measure(0, 0);
            listHeight += view.getMeasuredHeight();
        }
        return listHeight;
    }
    public void showLocation(View v){
        // Measuring with 0, 0 uses unspecified specs, so the content reports its natural size.
        // These values replace initPop's sizes for the offset in showAsPopUp, while the window
        // size set in initPop stays the same.
        popView.measure(0, 0);
        popupHeight = popView.getMeasuredHeight();
        popupWidth = popView.getMeasuredWidth();
        showAsPopUp(v, 0, 0);
    }
    /**
     * 显示popupWindow
     */
    public void showAsPopUp(View anchor, int xoff, int yoff) {
        this.setAnimationStyle(R.style.AnimationUpPopup);
        popView.getMeasuredHeight();
        int[] location = new int[2];
        // Fills in the anchor's x and y within its window; only y is used.
        anchor.getLocationInWindow(location);
        // The y offset is anchorY/2 - popupHeight/2 - 20 + yoff. For example, an anchor at 1000 px
        // with a 400 px popup gives 280.
        showAtLocation(anchor, Gravity.TOP, xoff, location[1] / 2 - popupHeight / 2 - 20 + yoff);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // dismiss() calls showView again, so this button notifies the listener twice.
                listener.showView();
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener.showView();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
