/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat:mtj-sdk), an analytics service. The served 4.0.7.6 jar
 * fails the JVM's bytecode verifier (no stack map frames), so it cannot load on the host; the app only reports
 * page resume and pause, and nothing is read back.
 */
package com.baidu.mobstat;

import android.app.Activity;

/**
 * Both calls do nothing here, unlike the SDK, which records page visits to report them.
 */
public class StatService {

    public static synchronized void onResume(Activity activity) {
    }

    public static synchronized void onPause(Activity activity) {
    }
}
