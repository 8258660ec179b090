/*
 * Notice dialog with a title, a message and up to two buttons. The caller creates it with
 * getDailog, optionally hides parts, sets the texts and callback with init, then calls show. A
 * button click hands the dialog itself to the DialogCallBack, which decides whether to dismiss it.
 * The dialog never closes itself on a click, and touches outside it do not cancel it.
 */
package com.branozo.mobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.DialogCallBack;
import com.branozo.mobileshop.utils.ScreenUtil;

/**
 * Generic notice dialog. getDailog creates a fresh instance, and each configuration method returns
 * it for chaining.
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvTitle, tvContent, tvConfirm, tvCancel;
    private View llDialogOptions;
    /**
     * Set only in init. A click on either button dereferences it, so init must be called before
     * the dialog is shown.
     */
    private DialogCallBack callBack;


    public static NoticeDialog getDailog(Context context) {
        return new NoticeDialog(context);
    }

    private NoticeDialog(@NonNull Context context) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        initView();
    }

    public NoticeDialog hideTitle() {
        tvTitle.setVisibility(View.GONE);
        return this;
    }

    public NoticeDialog hideTitleAndOptions() {
        tvTitle.setVisibility(View.GONE);
        // Hides the whole button row, so no callback can be reached from the buttons. The dialog
        // can then be closed only by code or, as with any Dialog, by the back key.
        llDialogOptions.setVisibility(View.GONE);
        return this;
    }

    public NoticeDialog hideOneButton(String btnText) {
        tvCancel.setVisibility(View.GONE);
        // Keeps only the confirm button and relabels it with btnText.
        tvConfirm.setText(btnText);
        return this;
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_notice_view, null);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) contentView.findViewById(R.id.tv_dialong_content);
        llDialogOptions = contentView.findViewById(R.id.ll_dialog_options);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_dialog_sure);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
    }

    @Override
    public void show() {
        // Sizes the window: two thirds of the width, and one fifth of the
        // height plus 50 px. For example, a 1920 px tall screen gives 434 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtil.getScreenWidth(context) * 2 / 3;
        params.height = ScreenUtil.getScreenHeight(context) / 5 + 50;
        getWindow().setAttributes(params);
        super.show();
    }

    public NoticeDialog init(String title, String content, DialogCallBack callBack) {
        this.callBack = callBack;
        // init changes only the texts and the callback, so it can be called before or after the
        // hide methods.
        tvTitle.setText(title);
        tvContent.setText(content);
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                callBack.clickCancel(this);
                break;
            case R.id.tv_dialog_sure:
                callBack.clickSure(this);
                break;
            default:
                break;
        }
    }

}
