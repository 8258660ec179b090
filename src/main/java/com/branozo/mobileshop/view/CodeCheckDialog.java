/*
 * Captcha confirmation dialog. In normal mode, listener.onSureClick() runs only when the typed
 * text equals the CaptchaImageView's code; on a mismatch it shows a toast and the dialog stays
 * open. In choose-address mode, set through the three-argument constructor, the dialog hides the
 * input row, replaces the notice text and shows an address hint, and the sure button confirms
 * without any check. Every dismissal, whatever causes it, reports listener.onDismiss().
 */
package com.branozo.mobileshop.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.model.CodeCheckListener;
import com.branozo.mobileshop.utils.ScreenUtil;

public class CodeCheckDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View contentView;
    private CaptchaImageView captchaImageView;
    private EditText editText;
    private CodeCheckListener listener;

    /**
     * Read by initView, show and onClick, so it must be set before initView runs, as the second
     * constructor does.
     */
    private boolean isChooseAddress = false;

    public CodeCheckDialog(@NonNull Context context, CodeCheckListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.listener = listener;
        initView();
    }

    public CodeCheckDialog(@NonNull Context context, boolean isChooseAddress, CodeCheckListener listener) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.listener = listener;
        this.isChooseAddress = isChooseAddress;
        initView();
    }
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.code_check_layout,null);
        editText = (EditText) contentView.findViewById(R.id.et_input_code);
        captchaImageView = (CaptchaImageView) contentView.findViewById(R.id.civ_code);
        contentView.findViewById(R.id.iv_close_code_dialog).setOnClickListener(this);
        contentView.findViewById(R.id.iv_code_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.iv_code_sure).setOnClickListener(this);
        contentView.findViewById(R.id.iv_refresh_code).setOnClickListener(this);
        if(isChooseAddress){
            contentView.findViewById(R.id.ll_code_input).setVisibility(View.GONE);
            ((TextView)contentView.findViewById(R.id.tv_code_notice)).setText("提示");
            contentView.findViewById(R.id.tv_choose_address).setVisibility(View.VISIBLE);
        }

        setContentView(contentView);

    }
    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the screen width minus 50 px in code mode and two thirds of it in address mode.
        // A 1080 px screen gives 1030 px or 720 px.
        if(!isChooseAddress)
            params.width = ScreenUtil.getScreenWidth(context) - 50;
        else
            params.width = ScreenUtil.getScreenWidth(context) * 2 / 3;
        getWindow().setAttributes(params);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after close, after cancel and after a successful sure, so onSureClick is always
        // followed by onDismiss.
        listener.onDismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close_code_dialog:
            case R.id.iv_code_cancel:
                dismiss();
                break;
            case R.id.iv_refresh_code:
                // Draws a new code. Any text the user has already typed stays in the field and is
                // checked against the new code.
                captchaImageView.regenerate();
                break;
            case R.id.iv_code_sure:
                if(!isChooseAddress){
                    if(isSameCode()){
                        listener.onSureClick();
                        dismiss();
                    }else{
                        Toast.makeText(context,"验证码输入不正确",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    listener.onSureClick();
                    dismiss();
                }
                break;
        }
    }

    private boolean isSameCode() {
        // Exact, case-sensitive match of the raw input; surrounding spaces are not trimmed.
        return captchaImageView.getCaptchaCode().equals(editText.getText().toString());
    }

}
