/*
 * Sends each panel button to a ManageActivitys helper. The flashlight button toggles on
 * StaticValues.shoudianMode, a static field shared across the app, so its state outlives this
 * activity but not the process.
 */
package com.solmero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solmero.util.ManageActivitys;
import com.solmero.util.StaticValues;

/**
 * The shortcut panel that a tap on the floating window opens.
 */
public class PopActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop);
		// Every id here needs a view in R.layout.pop, since findViewById would return null and the
		// next line would throw.
		int[] ids = { R.id.home, R.id.lock, R.id.shoudian, R.id.uninstall, R.id.main };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home) {
			ManageActivitys.toHome(this);
		} else if (id == R.id.lock) {
			ManageActivitys.toLock(this);
		} else if (id == R.id.shoudian) {
			// shoudianMode 1: the flashlight is off, 2: it is on
			if (StaticValues.shoudianMode == 1) {
				ManageActivitys.toShoudian(this);
				StaticValues.shoudianMode = 2;
			} else {
				// Reached for any mode other than 1, not only 2, so this branch also resets an
				// unexpected value to 1.
				ManageActivitys.stopShoudian(this);
				StaticValues.shoudianMode = 1;
			}
		} else if (id == R.id.uninstall) {
			ManageActivitys.toUninstall(this);
		} else if (id == R.id.main) {
			ManageActivitys.toMainActivity(this);
		}
	}
}
