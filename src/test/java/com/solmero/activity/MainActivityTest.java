/*
 * Robolectric tests that press MainActivity's button and check PopService and its floating view
 * through the shadow WindowManager. Services are only recorded, not run: each test takes the
 * started intent from the shadow application and builds the service itself, so create is what adds
 * the view and destroy is what removes it. Touch events sent straight to the view check dragging,
 * snapping to an edge, the saved position, and a tap that opens PopActivity.
 */
package com.solmero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.solmero.service.PopService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity launch() {
		// setup runs onCreate through onResume, so a flag already stored as open starts PopService
		// during this launch.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private ServiceController<PopService> startedPopService() {
		// getNextStartedService takes the oldest recorded start, so each call checks a new one;
		// when none is left it returns null and this line throws, failing the test.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PopService.class.getName(), started.getComponent().getClassName());
		// Only create is run, and the assertion that follows shows the view already exists at that
		// point.
		return Robolectric.buildService(PopService.class, started).create();
	}

	// The floating view, the one TYPE_PHONE window beside the activities' own.
	private View popView() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
				return view;
			}
		}
		return null;
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is built fresh and given to dispatchTouchEvent directly, so the view's touch
		// handling sees exactly these coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void switchOnShowsTheWindowAndSwitchOffRemovesIt() {
		MainActivity activity = launch();
		View button = activity.findViewById(R.id.button);
		button.performClick();
		ServiceController<PopService> service = startedPopService();
		assertNotNull(popView());
		assertEquals(activity.getString(R.string.close_pop), ((Button) button).getText().toString());

		button.performClick();
		// stopService is only recorded here, so the service is destroyed by hand next, and that
		// removes the view.
		assertEquals(PopService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertNull(popView());
		assertEquals(activity.getString(R.string.open_pop), ((Button) button).getText().toString());
	}

	@Test
	public void aNewStartBringsTheWindowBackWhenItWasOn() {
		launch().findViewById(R.id.button).performClick();
		// Clearing the first start means the start checked below can only come from the second
		// launch reading the saved flag.
		shadowOf(app).clearStartedServices();
		launch();
		startedPopService();
	}

	@Test
	public void dragMovesTheViewAndSnapsItToTheNearerEdge() {
		launch().findViewById(R.id.button).performClick();
		startedPopService();
		View view = popView();
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// Idling the main looper runs the pending layout, which gives the view its measured size.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getWidth() > 0 && view.getWidth() < width);
		assertTrue(view.getHeight() > 0 && view.getHeight() < app.getResources().getDisplayMetrics().heightPixels);

		// Worked drag: press at x 10, then move to 110, and the window x shifts by the 100 px
		// difference. Release at 110, left of the middle, and x snaps to 0. The background is
		// pop_view2 while pressed and pop_view1 after release.
		touch(view, MotionEvent.ACTION_DOWN, 10, 30);
		assertEquals(R.drawable.pop_view2, shadowOf(view.getBackground()).getCreatedFromResId());
		touch(view, MotionEvent.ACTION_MOVE, 110, 30);
		assertEquals(100, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		touch(view, MotionEvent.ACTION_UP, 110, 30);
		assertEquals(0, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		assertEquals(R.drawable.pop_view1, shadowOf(view.getBackground()).getCreatedFromResId());

		// This drag ends at width - 10, past the middle, so x snaps to the full screen width.
		touch(view, MotionEvent.ACTION_DOWN, width - 110, 30);
		touch(view, MotionEvent.ACTION_MOVE, width - 10, 30);
		touch(view, MotionEvent.ACTION_UP, width - 10, 30);
		assertEquals(width, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
		// The saved point is the release touch, x width - 10 and y 30, not the snapped window x.
		SharedPreferences desk = app.getSharedPreferences("deskPop", Context.MODE_PRIVATE);
		assertEquals(width - 10, desk.getFloat("x", -1), 0);
		assertEquals(30, desk.getFloat("y", -1), 0);
		// A drag, unlike a tap, starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aTapOpensThePanel() {
		launch().findViewById(R.id.button).performClick();
		startedPopService();
		View view = popView();
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		// A release 5 px away from the press on each axis still counts as a tap.
		touch(view, MotionEvent.ACTION_UP, 55, 45);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(PopActivity.class.getName(), opened.getComponent().getClassName());
		// The panel is started from the floating view rather than from an activity, and Android
		// needs FLAG_ACTIVITY_NEW_TASK for such a start.
		assertNotEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
