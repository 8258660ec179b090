/*
 * Callback that receives the bottom sheet layout once its sheet is dismissed.
 */
package com.branozo.mobileshop.view.bottom;

public interface OnSheetDismissedListener {

    void onDismissed(BottomSheetLayout bottomSheet);
}
