/*
 * Base screen that registers each instance with the application under its creation timestamp,
 * reports pause and resume to two analytics services, and hides the soft keyboard when a touch
 * begins. Subclasses call setContentView again after super.onCreate, which replaces the base
 * layout set here.
 */
package com.branozo.mobileshop.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.branozo.mobileshop.MiniApplication;
import com.branozo.mobileshop.R;
import com.branozo.mobileshop.utils.SoftTimerUtils;
import com.branozo.mobileshop.utils.UmengStatisticalManager;

public class BaseActivity extends AppCompatActivity {
    private long activityCreateTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timestamp is taken before addActivity because it is the key the instance is
        // registered under.
        activityCreateTime = System.nanoTime();
        setContentView(R.layout.activity_base);
        MiniApplication.getInstanse().addActivity(activityCreateTime, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengStatisticalManager.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengStatisticalManager.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getCurrentFocus returns null when no view has focus, so hideKeyboard can receive
                // a null view.
                View v = getCurrentFocus();
                SoftTimerUtils.hideKeyboard(ev, v, this);
                break;
        }
        // The touch is always passed on after the keyboard check, so views still get the touch.
        return super.dispatchTouchEvent(ev);
    }
}
