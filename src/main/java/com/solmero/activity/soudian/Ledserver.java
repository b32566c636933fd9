/*
 * Keeps the camera flash lit as a torch. The service opens the camera and starts preview on
 * create, and switches the flash to torch on start or bind. It turns the flash off and releases
 * the camera on unbind or destroy. All callbacks share the cam field, and onStart reopens the
 * camera if an unbind released it.
 */
package com.solmero.activity.soudian;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

public class Ledserver extends Service{
	private Camera cam = null;
	private Camera.Parameters parm = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Uses the camera opened in onCreate.
		parm = cam.getParameters();
		parm.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		cam.setParameters(parm);
		// A null binder gives bound clients no interface to call.
		return null;
	}
	
	public void onCreate() {
		cam = Camera.open();
		cam.startPreview();
	}

	public void onDestroy() {
		// The camera may already have been released by onUnbind.
		if (cam == null) {
			return;
		}
		parm = cam.getParameters();
		parm.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		cam.setParameters(parm);
		//主要是释放相机资源，释放照相机，把它让给其他程序使用
		cam.release();
		// Clearing the field lets onStart reopen the camera and makes onDestroy skip it.
		cam = null;
	}

	public void onStart(Intent intent, int startId) {
		// Reopens the camera after an earlier unbind released it.
		if (cam == null) {
			cam = Camera.open();
			cam.startPreview();
		}
		parm = cam.getParameters();
		parm.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		cam.setParameters(parm);
	}

	public boolean onUnbind(Intent intent) {
		parm = cam.getParameters();
		parm.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		cam.setParameters(parm);
		//主要是释放相机资源，释放照相机，把它让给其他程序使用
		cam.release();
		cam = null;
		return super.onUnbind(intent);
	}

}
