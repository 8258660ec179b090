/*
 * Cancel and confirm callbacks, each receiving the NoticeDialog that fired it.
 */
package com.branozo.mobileshop.model;

import com.branozo.mobileshop.view.NoticeDialog;

public interface DialogCallBack {
    void clickCancel(NoticeDialog dialog);

    void clickSure(NoticeDialog dialog);
}
