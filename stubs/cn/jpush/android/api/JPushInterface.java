// Stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface): no push server can be
// had here, so it only keeps the state the app sets (init, debug mode, alias, stopped/resumed) in static fields.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private static boolean inited;
    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;
    private static int lastSequence;

    public static void init(Context context) {
        inited = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        // Only the values are kept; no tag or alias result is ever delivered back, unlike JPush,
        // which answers each call later.
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    // Read-back for tests: the alias last set (null after deleteAlias or before any setAlias).
    public static String getAliasForTest() {
        return alias;
    }
}
