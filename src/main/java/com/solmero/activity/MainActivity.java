/*
 * Keeps the window's on/off choice as a boolean under StaticValues.isOpen, in the preferences file
 * named by StaticValues.serviceName. onCreate starts PopService again when that flag is true.
 * onClick flips the flag, then starts or stops the service. Both then relabel the button from the
 * flag as it is stored, not from a local copy.
 */
package com.solmero.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solmero.activity.my.AdsUtil;
import com.solmero.service.PopService;
import com.solmero.util.StaticValues;
import com.solmero.util.Tools;

/**
 * The launcher. Its one button switches the floating window (PopService) on or off; the choice is
 * kept so that the next start brings the window back.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	private SharedPreferences preferences;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Tools.saveScreenSize(this);
		AdsUtil.startAds(this);
		preferences = getSharedPreferences(StaticValues.serviceName, MODE_PRIVATE);
		button = (Button) findViewById(R.id.button);
		button.setOnClickListener(this);
		// Only the stored flag decides this, and a fresh install reads false, so the window stays
		// off until the first press.
		if (isOpen()) {
			startService(new Intent(this, PopService.class));
		}
		showState();
	}

	@Override
	public void onClick(View v) {
		boolean open = !isOpen();
		// commit writes at once, before showState runs, and showState reads the flag back from
		// preferences rather than using open; so the label always matches what was saved.
		preferences.edit().putBoolean(StaticValues.isOpen, open).commit();
		Intent intent = new Intent(this, PopService.class);
		if (open) {
			startService(intent);
		} else {
			stopService(intent);
		}
		showState();
	}

	private boolean isOpen() {
		return preferences.getBoolean(StaticValues.isOpen, false);
	}

	// The button's word says what a press will do.
	private void showState() {
		button.setText(isOpen() ? R.string.close_pop : R.string.open_pop);
	}
}
