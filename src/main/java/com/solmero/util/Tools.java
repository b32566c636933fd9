/*
 * Reads the default display's size in pixels and stores the width and height in the "deskPop"
 * preferences, where PopService reads widthPixels to snap its floating view. It also logs both
 * values.
 */
package com.solmero.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class Tools {
	public static void saveScreenSize(Activity context) {

		DisplayMetrics outMetrics = new DisplayMetrics();

		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		// Each value is committed synchronously in its own edit, so both are stored before the
		// method returns.
		context.getSharedPreferences("deskPop", Activity.MODE_PRIVATE).edit().putInt("widthPixels", outMetrics.widthPixels).commit();
		context.getSharedPreferences("deskPop", Activity.MODE_PRIVATE).edit().putInt("heightPixels", outMetrics.heightPixels).commit();

		Log.d("aaaa" ,"分辨率:"+outMetrics.widthPixels+"---"+outMetrics.heightPixels);
	}
}
