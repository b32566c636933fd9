/*
 * Sets empty coo and channel ids on the PAManager instance for this context, then calls getMessage
 * with true.
 */
package com.solmero.activity.my;

import android.content.Context;

import com.solmero.activity.PAManager;

public class AdsUtil {
	public static void startAds(Context context){
		PAManager pm=PAManager.getInstance(context);
		pm.setCooId(context, "");
		pm.setChannelId(context, "");
	    pm.getMessage(context, true);
	}
	   
}
