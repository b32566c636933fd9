/*
 * Stand-in for the ad SDK's MainReceiver, which is not part of this project: it ignores broadcasts.
 */
package com.solmero.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
