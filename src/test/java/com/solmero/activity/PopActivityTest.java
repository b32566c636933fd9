/*
 * Robolectric tests that press each PopActivity button and check the intent or service it leads
 * to. Started activities and services are only recorded, so the lock and flashlight tests build
 * LockScreen.Controller and Ledserver from the recorded intents. That lets them see the effect on
 * the shadow keyguard and on the camera.
 */
package com.solmero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.solmero.activity.soudian.Ledserver;
import com.solmero.activity.suoping.LockScreen;
import com.solmero.activity.uninstall.UninstallAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PopActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built in a field initializer, so each test gets its own panel, because JUnit creates a new
	 * test instance for every test.
	 */
	private final PopActivity panel = Robolectric.buildActivity(PopActivity.class).setup().get();

	private Intent press(int id) {
		panel.findViewById(id).performClick();
		// Returns null when the press started nothing, and callers then fail on the null.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void homeUninstallerAndMainScreenAreStarted() {
		// Home is checked by CATEGORY_HOME only; the other two are checked by the activity class
		// their intent names.
		assertTrue(press(R.id.home).hasCategory(Intent.CATEGORY_HOME));
		assertEquals(UninstallAppActivity.class.getName(), press(R.id.uninstall).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), press(R.id.main).getComponent().getClassName());
	}

	@Test
	public void lockLocksWhenAdminElseAsksForAdmin() {
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		ComponentName admin = new ComponentName(app, LockScreen.class);

		// Creating Controller from the pressed intent runs its onCreate, which finds no active
		// admin yet and starts the admin request.
		Robolectric.buildActivity(LockScreen.Controller.class, press(R.id.lock)).create();
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// Asking for admin rights does not lock the screen.
		assertFalse(keyguard.isKeyguardLocked());

		// With the admin active in the shadow, the same press now reaches lockNow, which the
		// shadow keyguard reports as locked.
		shadowOf(dpm).setActiveAdmin(admin);
		Robolectric.buildActivity(LockScreen.Controller.class, press(R.id.lock)).create();
		assertTrue(keyguard.isKeyguardLocked());
	}

	@Test
	public void flashlightTurnsOnThenOff() {
		// The first press must start Ledserver, so the test relies on shoudianMode being 1 at this
		// point.
		panel.findViewById(R.id.shoudian).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Ledserver.class.getName(), started.getComponent().getClassName());
		ServiceController<Ledserver> led = Robolectric.buildService(Ledserver.class, started).create().startCommand(0, 1);
		// cam is a private field of Ledserver, read by reflection; the Camera is kept in a local
		// so its state can still be checked after destroy.
		Camera camera = ReflectionHelpers.getField(led.get(), "cam");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		panel.findViewById(R.id.shoudian).performClick();
		assertEquals(Ledserver.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The stop is only recorded, so destroy is called by hand; it must turn the flash off and
		// release the camera.
		led.destroy();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isReleased());

		// a client's unbind releases the camera: a later start opens it again, and destroy still ends it
		led = Robolectric.buildService(Ledserver.class, started).create().bind().unbind().startCommand(0, 2);
		camera = ReflectionHelpers.getField(led.get(), "cam");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		led.unbind().destroy();
	}
}
