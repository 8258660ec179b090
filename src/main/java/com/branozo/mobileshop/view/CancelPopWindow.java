/*
 * Bottom-anchored popup that offers three cancellation reasons plus a cancel row. show() fills the
 * three reason labels from a ReasonBean or with fixed default texts, places the popup above the
 * navigation bar and dims the host activity's window. dismiss() restores the window's full
 * opacity. A click on a reason calls the matching CancelInterface method, and every click, the
 * cancel row included, ends in dismiss(), so the dimming is undone after any choice.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.ReasonBean;
import com.branozo.mobileshop.utils.CancelInterface;

public class CancelPopWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private Activity context;
    private CancelInterface anInterfacel;
    /**
     * Pixel height of the system navigation bar, read once in initPop and used as the bottom
     * offset in show().
     */
    private int navigationHeight;
    private TextView tvMsgWrod, tvSelect, tvOther;

    public CancelPopWindow(View contentView, Activity context, CancelInterface anInterfacel) {
        super(contentView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.contentView = contentView;
        this.context = context;
        this.anInterfacel = anInterfacel;
        // The fields are assigned before the init calls because initPop reads context and initView
        // reads contentView.
        initPop();
        initView();
    }


    private void initView() {
        tvMsgWrod = (TextView) contentView.findViewById(R.id.tv_msg_wrong);
        tvMsgWrod.setOnClickListener(this);
        tvSelect = (TextView) contentView.findViewById(R.id.tv_select_wrong);
        tvSelect.setOnClickListener(this);
        tvOther = (TextView) contentView.findViewById(R.id.tv_other_option);
        tvOther.setOnClickListener(this);
        // The cancel row has no case of its own in onClick, so it reaches the default branch and
        // only dismisses.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initPop() {
        // Setting a background drawable along with focusable and outside-touchable lets a touch
        // outside the popup, or the back key, close it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupWindow);
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        navigationHeight = context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Server reasons fill the labels only when there are at least three and the first one is
     * non-empty; they are read at indexes 0, 1 and 2. Otherwise built-in default texts are shown.
     */
    public void show(ReasonBean bean, View v) {
        if (bean != null && bean.isSuccess() && bean.getData() != null && bean.getData().size() > 2 && !bean.getData().get(0).equals("")) {
            tvMsgWrod.setText(bean.getData().get(0));
            tvSelect.setText(bean.getData().get(1));
            tvOther.setText(bean.getData().get(2));
        } else {
            tvMsgWrod.setText("信息填写错误，重新买");
            tvSelect.setText("选错商品了");
            tvOther.setText("其他");
        }
        if (this == null && isShowing()) {
            return;
        }
        // Gravity.BOTTOM with a y offset of navigationHeight puts the popup's bottom edge that
        // many pixels above the screen bottom.
        showAtLocation(v, Gravity.BOTTOM, 0, navigationHeight);
        // Halves the activity window's alpha while the popup is showing; dismiss() sets it back to
        // 1.
        setBackground(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackground(1f);
    }

    private void setBackground(float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The new alpha takes effect only once the edited attributes are written back with
        // setAttributes.
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_msg_wrong:
                anInterfacel.msgError();
                break;
            case R.id.tv_select_wrong:
                anInterfacel.selectWrong();
                break;
            case R.id.tv_other_option:
                anInterfacel.otherResion();
                break;
            default:
                break;
        }
        dismiss();
    }
}
