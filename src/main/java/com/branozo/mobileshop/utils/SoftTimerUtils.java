package com.branozo.mobileshop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.branozo.mobileshop.manager.VerificationCodeManager;

/**
 * The verification-code countdown (VerificationCodeManager's one-second ticks, on the main thread)
 * that can be cleared, and the keyboard hiding every BaseActivity does on touch.
 */
public class SoftTimerUtils {
    private TimerListner listner;
    /**
     * The listener of the running countdown; ticks of an older or cleared countdown are dropped.
     */
    private VerificationCodeManager.VerificationCodeListner current;

    public SoftTimerUtils(TimerListner listner) {
        this.listner = listner;
    }

    public interface TimerListner {
        void duaration(int time);

        void onFail(String msg);
    }

    /**
     * Reports time-1 down to 0, one a second.
     */
    public void timerStart(int time) {
        // Each start makes a new listener and replaces current, so an earlier countdown's ticks
        // fail the check below.
        current = new VerificationCodeManager.VerificationCodeListner() {
            @Override
            public void duaration(int time) {
                // An identity check: a stale or cleared countdown may keep ticking, but its ticks
                // reach no one.
                if (current == this) {
                    listner.duaration(time);
                }
            }

            @Override
            public void onFail(String why) {
                if (current == this) {
                    listner.onFail(why);
                }
            }
        };
        // time is in seconds. 60 gives ticks 59, 58 and so on down to 0.
        new VerificationCodeManager(current).requestVerificationCode(null, time, VerificationCodeManager.VerificationCode_TYPE_REGISTER);
    }

    /**
     * Stops reporting; safe when no countdown was started.
     */
    public void clearTimer() {
        // Does not stop the manager. It only makes both callbacks drop what they receive.
        current = null;
    }

    /**
     * Hides the soft keyboard when a touch goes down outside the focused EditText.
     */
    public static void hideKeyboard(MotionEvent ev, View focused, Activity activity) {
        // Only an EditText with focus is handled. Touches while other views have focus leave the
        // keyboard as it is.
        if (focused instanceof EditText) {
            Rect rect = new Rect();
            focused.getGlobalVisibleRect(rect);
            // A touch inside the field keeps the keyboard open, so tapping to move the cursor does
            // not close it.
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }
}
