/*
 * Order detail screen for an unpaid order. A cancel-order popup opens from the cancel button and
 * is built with this activity as its CancelInterface listener, whose callbacks show error toasts.
 * Back first closes an open popup before leaving the screen, and the popup is also dismissed when
 * the activity is destroyed.
 */
package com.branozo.mobileshop.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;
import com.branozo.mobileshop.utils.CancelInterface;
import com.branozo.mobileshop.utils.ToastUtil;
import com.branozo.mobileshop.view.AutoListView;
import com.branozo.mobileshop.view.CancelPopWindow;
import com.branozo.mobileshop.view.PayForPopWindow;

import java.util.ArrayList;
import java.util.List;

public class NeedPayActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        CancelInterface {
    /**
     * Built in initView from the inflated view_popupwindow layout, with this activity as context
     * and listener. It is used by onClick, onKeyDown and onDestroy.
     */
    private CancelPopWindow popWindow;
    private PayForPopWindow payPopwindow;
    private SwipeToLoadLayout swipeToLoadLayout;
    private AutoListView autoLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_pay);
        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.tv_need_cancel_order).setOnClickListener(this);
        findViewById(R.id.tv_need_go_pay).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Pull-to-refresh is switched on and reports to this activity's onRefresh.
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    private void initView() {
        autoLv = (AutoListView) findViewById(R.id.lv_need_pay_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.order_detail));
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        //这里是构造PopupWindow，返回一个PopupWindow对象。。。这里是取消订单的弹框
        popWindow = new CancelPopWindow(LayoutInflater.from(this).inflate(R.layout.view_popupwindow,
                null), this, this);
        List<String> data = new ArrayList<>();
        data.add("");
        data.add("");
        data.add("");
        data.add("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_need_cancel_order:
                // The popup is anchored to the screen's root layout, rl_need_pay, with null as the
                // first argument.
                popWindow.show(null, findViewById(R.id.rl_need_pay));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void msgError() {
        // Called by the cancel popup through CancelInterface to show the message-error text.
        ToastUtil.show(this, getString(R.string.msgwrong));
    }

    @Override
    public void selectWrong() {
        // Called by the cancel popup to show the wrong-selection text.
        ToastUtil.show(this, getString(R.string.selectwrong));
    }

    @Override
    public void otherResion() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity it is attached to.
        popWindow.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open popup and consumes the key. Only a Back with no popup showing
        // reaches super and leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
