/*
 * Static helpers that build intents and open the app's screens or the home screen, and that start
 * or stop the Ledserver service. Every activity start goes through the private startActivity
 * helper.
 */
package com.solmero.util;

import android.content.Context;
import android.content.Intent;

import com.solmero.activity.MainActivity;
import com.solmero.activity.PopActivity;
import com.solmero.activity.soudian.Ledserver;
import com.solmero.activity.suoping.LockScreen;
import com.solmero.activity.uninstall.UninstallAppActivity;

public class ManageActivitys {
	public static void toMainActivity(Context context){
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(context, intent);
	}

	public static void toPopActivity(Context context) {
		Intent intent = new Intent(context, PopActivity.class);
		// PopService calls this method, and starting an activity from a Service context needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(context, intent);
	}

	public static void toUninstall(Context context) {
		Intent intent = new Intent(context, UninstallAppActivity.class);
		startActivity(context, intent);

	}

	public static void toHome(Context context) {
		// ACTION_MAIN with CATEGORY_HOME opens the device's home screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(context, intent);
	}

	public static void toLock(Context context) {
		// Starts LockScreen.Controller as an activity.
		Intent intent = new Intent(context, LockScreen.Controller.class);
		startActivity(context, intent);
	}

	public static void toShoudian(Context context) {
		Intent intent = new Intent(context, Ledserver.class);
		context.startService(intent);
	}

	public static void stopShoudian(Context context) {
		Intent intent = new Intent(context, Ledserver.class);
		context.stopService(intent);
	}

	private static void startActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}

}
