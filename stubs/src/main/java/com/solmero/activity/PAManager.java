/*
 * Stand-in for the ad SDK's PAManager, which is not part of this project and is not rebuilt here.
 * There is no ad server: it takes the ids and shows no ads.
 */
package com.solmero.activity;

import android.content.Context;

public class PAManager {
	private static PAManager instance;

	public static synchronized PAManager getInstance(Context context) {
		if (instance == null) {
			instance = new PAManager();
		}
		return instance;
	}

	public void setCooId(Context context, String cooId) {
	}

	public void setChannelId(Context context, String channelId) {
	}

	public void getMessage(Context context, boolean show) {
	}
}
