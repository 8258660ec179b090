/*
 * Broadcast receiver whose onReceive is empty, so every intent it receives is ignored.
 */
package com.branozo.mobileshop.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
