/*
 * Bottom popup for choosing a payment method. show() records the order number and amount, places
 * the popup above the navigation bar and dims the activity window. Tapping either payment option
 * passes both values to aliPay or weinPay. Every click, the cancel row included, ends in
 * dismiss(), which restores full opacity.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.utils.PayForInterface;

public class PayForPopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity context;
    private PayForInterface anInterfacel;
    private int navigationHeight;
    private String orderNo;
    /**
     * Boxed amount stored by show() and forwarded unchanged; it keeps the value from the last show
     * call until the next one.
     */
    private Double money;

    public PayForPopWindow(View contentView, Activity context, PayForInterface anInterfacel) {
        super(contentView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.contentView = contentView;
        this.context = context;
        this.anInterfacel = anInterfacel;
        initPop();
        // The fields are assigned first because initPop reads context and initView reads
        // contentView.
        initView();
    }

    private void initView() {
        contentView.findViewById(R.id.tv_ali_pay).setOnClickListener(this);
        contentView.findViewById(R.id.tv_weixin_pay).setOnClickListener(this);
        // The cancel row falls to the default branch of onClick and only dismisses.
        contentView.findViewById(R.id.tv_pay_cancel).setOnClickListener(this);
    }

    private void initPop() {
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupWindow);
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationHeight = context.getResources().getDimensionPixelSize(resourceId);
    }

    public void show(View v, String orderNo, Double money) {
        this.orderNo = orderNo;
        this.money = money;
        if (this == null && isShowing()) {
            return;
        }
        // Bottom gravity with a y offset of navigationHeight lifts the popup above the navigation
        // bar.
        showAtLocation(v, Gravity.BOTTOM, 0, navigationHeight);
        setBackground(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackground(1f);
    }

    private void setBackground(float alpha) {
        // Changes the alpha of the host activity's whole window: 0.5 while the popup is shown and
        // 1 after dismiss.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ali_pay:
                anInterfacel.aliPay(orderNo,money);
                break;
            case R.id.tv_weixin_pay:
                anInterfacel.weinPay(orderNo,money);
                break;
            default:
                break;
        }
        dismiss();
    }
}
