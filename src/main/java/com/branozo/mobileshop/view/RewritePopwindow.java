/*
 * PopupWindow that inflates the share layout, sends the four platform buttons to the caller's
 * listener and closes itself from the cancel button. showAtLocation dims the activity window to
 * half alpha, and the dismiss listener sets it back to 1, so the dim lasts while the board is up.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.branozo.mobileshop.R;

/**
 * Share board at the bottom of the screen. Each platform button goes to the given listener; the
 * activity is dimmed while the board is shown.
 */
public class RewritePopwindow extends PopupWindow {

    private View mView;
    private Activity context;

    public RewritePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        initView(context, itemsOnClick);
    }

    private void initView(final Activity context, View.OnClickListener itemsOnClick) {
        mView = context.getLayoutInflater().inflate(R.layout.show_share_dialog, null);
        // All four buttons share one listener, which must tell them apart by the clicked view's
        // id; the board does not dismiss itself after these clicks.
        mView.findViewById(R.id.weixinghaoyou).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.pengyouquan).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.qqhaoyou).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.sina).setOnClickListener(itemsOnClick);
        mView.findViewById(R.id.share_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background set below, let a touch
        // outside or the back key dismiss the board, which runs the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        // The background is fully transparent, so it adds no colour of its own.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopupWindow);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The dim is applied only after super has shown the board; the dismiss listener undoes it.
        backgroundAlpha(context, 0.5f);
    }

    /**
     * Sets the alpha of the activity's window: 0.5f dims it, 1f restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // This changes the attributes of the whole activity window, not one view, so everything
        // behind the popup dims.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

}
