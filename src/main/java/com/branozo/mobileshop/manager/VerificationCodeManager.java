package com.branozo.mobileshop.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts down once per second and reports each value to the listener on the main thread.
 */
public class VerificationCodeManager {
    public static final int VerificationCode_TYPE_REGISTER = 0;//注册
    public static final int VerificationCode_TYPE_FINDPASSWORD = 1;//找回密码
    private Timer timer;
    private MyTimerTask timerTask;
    private VerificationCodeListner listner;
    private int duarationTime;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public VerificationCodeManager(VerificationCodeListner listner) {
        this.listner = listner;
    }

    public void requestVerificationCode(String accountNumber, int duarationTime, int type) {
        this.duarationTime = duarationTime;
        // A daemon timer that fires immediately and then every 1000 ms. Calling this again cancels
        // the previous one first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 0, 1000);//毫秒
    }

    public interface VerificationCodeListner {
        void duaration(int time);

        void onFail(String why);
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The check and the decrement both run on the timer thread; a duration of 3 reports
            // 2, 1 and 0.
            if (duarationTime <= 0) {
                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            } else {
                if (listner != null) {
                    final int time = --duarationTime;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listner.duaration(time);
                        }
                    });
                }
            }
        }
    }
}
