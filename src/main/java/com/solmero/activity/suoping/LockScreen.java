/*
 * A device admin receiver whose nested Controller activity does the work. Controller locks the
 * screen at once when LockScreen is an active admin. Otherwise it opens the system prompt that
 * asks to enable LockScreen as an admin. It finishes in both cases, having set no layout of its
 * own.
 */
package com.solmero.activity.suoping;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * The device admin that may lock the screen.
 */
public class LockScreen extends DeviceAdminReceiver {

	/**
	 * Locks the screen when LockScreen is an active admin, else asks the user to make it one.
	 */
	public static class Controller extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
			ComponentName admin = new ComponentName(this, LockScreen.class);
			if (dpm.isAdminActive(admin)) {
				dpm.lockNow();
			} else {
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
				startActivity(intent);
			}
			finish();
		}
	}
}
