/*
 * Keeps at most one loading dialog in a static field. Showing for the same activity while the
 * dialog is up returns it again; otherwise the old dialog is cancelled and a new progress dialog
 * is built that a touch outside cannot close.
 */
package com.branozo.mobileshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.branozo.mobileshop.R;

/**
 * The one modal loading dialog. Showing again while it is shown keeps it; cancelling is safe when
 * nothing is shown or the activity is already gone.
 */
public class LoadingDialog {

    private static Dialog mLoadingDialog;

    public static Dialog showDialogForLoading(Activity context) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
                && mLoadingDialog.getOwnerActivity() == context) {
            return mLoadingDialog;
        }
        // The dialog is cancelled first, so one owned by another activity does not stay up. Null
        // comes back when the activity is null or finishing, so callers must allow for null.
        cancelDialogForLoading();
        if (context == null || context.isFinishing()) {
            return null;
        }
        mLoadingDialog = new Dialog(context, R.style.Translucent_NoTitle);
        mLoadingDialog.setOwnerActivity(context);
        mLoadingDialog.setContentView(new ProgressBar(context));
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
        return mLoadingDialog;
    }

    public static void cancelDialogForLoading() {
        Dialog dialog = mLoadingDialog;
        // The field is cleared before any check, so the next show always builds a new dialog, even
        // when this one is dropped without being dismissed.
        mLoadingDialog = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        // A dialog whose owner activity is already destroyed is dropped without calling dismiss.
        if (owner != null && owner.isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

}
