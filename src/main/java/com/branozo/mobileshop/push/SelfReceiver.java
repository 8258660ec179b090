/*
 * Receives push broadcasts, logs each action with all its extras, and acts only when a
 * notification is opened, by launching EntranceActivity. Registration, custom message and
 * notification-received actions are matched but do nothing, so they are not logged as unhandled.
 */
package com.branozo.mobileshop.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.branozo.mobileshop.activity.entrance.EntranceActivity;

public class SelfReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle appends each key and value with no separator between pairs.
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent is = new Intent(context, EntranceActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
            // removes activities above an existing EntranceActivity in its task.
            is.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A running EntranceActivity is finished first, before the new launch.
            if (EntranceActivity.instance() != null) {
                EntranceActivity.instance().finish();
            }
            context.startActivity(is);

        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append("key:" + key + ",").append("value:" + bundle.get(key));
        }
        return sb.toString();
    }

}
