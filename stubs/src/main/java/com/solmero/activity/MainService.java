/*
 * Stand-in for the ad SDK's MainService, which is not part of this project: a service that does
 * nothing and cannot be bound.
 */
package com.solmero.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
