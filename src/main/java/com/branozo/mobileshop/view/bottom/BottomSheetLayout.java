package com.branozo.mobileshop.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout whose content (its children from XML) can be covered by a sheet view sliding up from the
 * bottom over a dimmed layer. A tap on the dimmed layer dismisses the sheet.
 */
public class BottomSheetLayout extends FrameLayout {

    private static final int DIM_COLOR = 0x80000000;
    private View mDimView;
    private View mSheetView;
    private final List<OnSheetDismissedListener> mDismissedListeners = new ArrayList<>();

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSheetShowing() {
        return mSheetView != null;
    }

    public void showWithSheetView(View sheetView) {
        // A sheet already showing is dismissed first, so its listeners hear of it and only one dim
        // layer and one sheet are ever added.
        if (mSheetView != null) {
            dismissSheet();
        }
        mDimView = new View(getContext());
        mDimView.setBackgroundColor(DIM_COLOR);
        mDimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        // The dim layer is added before the sheet because later FrameLayout children draw on top;
        // the other order would dim the sheet and let the dim layer take the sheet's taps.
        addView(mDimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSheetView = sheetView;
        // taps on the sheet stay on the sheet
        mSheetView.setClickable(true);
        // Full width, as tall as its own content, pinned to the bottom edge.
        addView(mSheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Starts one full sheet height below its place (Y 1.0 of its own height) and rises to it
        // in 200 ms.
        Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(200);
        mSheetView.startAnimation(slideUp);
    }

    public void dismissSheet() {
        if (mSheetView == null) {
            return;
        }
        // Views and fields are cleared before any listener runs, so isSheetShowing is already
        // false for them. A second call returns at the null check.
        removeView(mSheetView);
        removeView(mDimView);
        mSheetView = null;
        mDimView = null;
        // the listeners hear of it once the dismissal has finished, after the caller's own work
        post(new Runnable() {
            @Override
            public void run() {
                // A copy, so a listener may add listeners while the list is walked.
                for (OnSheetDismissedListener listener : new ArrayList<>(mDismissedListeners)) {
                    listener.onDismissed(BottomSheetLayout.this);
                }
            }
        });
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        // Listeners are never removed; one added twice is told twice.
        mDismissedListeners.add(onSheetDismissedListener);
    }

}
