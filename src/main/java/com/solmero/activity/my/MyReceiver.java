/*
 * A receiver that passes every broadcast unchanged to MainReceiver's onReceive.
 */
package com.solmero.activity.my;

import android.content.Context;
import android.content.Intent;

import com.solmero.activity.MainReceiver;

public class MyReceiver extends MainReceiver{
	public void onReceive(Context context, Intent intent){
		   super.onReceive(context, intent);
	}
}
