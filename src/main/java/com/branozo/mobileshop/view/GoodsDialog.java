/*
 * Confirmation dialog with a message, a sure button and an optional cancel button, which reports
 * the user's choice to a GoodsCallBack. The caller sets the texts with one of the init methods,
 * then calls show(GoodsCallBack), which stores the callback and sizes the window before showing
 * it.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.GoodsCallBack;
import com.branozo.mobileshop.utils.ScreenUtil;

/**
 * Confirmation dialog built through newInstance. The init methods return it for chaining.
 */
public class GoodsDialog extends Dialog implements View.OnClickListener {

    private Activity context;

    private TextView tvCancel,tvSure, tvContent;
    /**
     * Set only by show(GoodsCallBack). The cancel and sure clicks dereference it, so the dialog
     * must be opened through that method.
     */
    private GoodsCallBack callBack;

    public static GoodsDialog newInstance(Activity context) {
        return new GoodsDialog(context);
    }

    private GoodsDialog(Activity context) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        initView();
    }

    public void show(GoodsCallBack callBack) {
        this.callBack = callBack;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Four fifths of the screen width, e.g. 864 px on a 1080 px screen.
        params.width = ScreenUtil.getScreenWidth(context) * 4 / 5;
        getWindow().setAttributes(params);
        show();
    }

    public GoodsDialog init207View(String content, String sureWord) {
        tvContent.setText(content);
        tvSure.setText(sureWord);
        // Single-button form: the cancel button is removed, leaving only sure.
        tvCancel.setVisibility(View.GONE);
        return this;
    }
    public GoodsDialog initOther207View(String content, String cancelWord, String sureWord) {
        tvContent.setText(content);
        tvSure.setText(sureWord);
        tvCancel.setText(cancelWord);
        return this;
    }
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_dialog_layout, null);
        tvCancel = (TextView) view.findViewById(R.id.iv_goods_cancel);
        tvSure = (TextView) view.findViewById(R.id.iv_goods_sure);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        view.findViewById(R.id.iv_goods_dialog).setOnClickListener(this);
        tvContent = (TextView) view.findViewById(R.id.tv_goods_content);

        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_goods_dialog:
                // The close view dismisses without telling the callback.
                dismiss();
                break;
            case R.id.iv_goods_cancel:
                callBack.cancel();
                dismiss();
                break;
            case R.id.iv_goods_sure:
                // In both button cases the callback runs before dismiss, while the dialog is still
                // showing.
                callBack.sure();
                dismiss();
            default:
                break;
        }
    }

}
