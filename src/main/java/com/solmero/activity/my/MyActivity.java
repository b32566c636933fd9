/*
 * An activity whose onCreate only passes the saved state up to MActivity.
 */
package com.solmero.activity.my;

import android.os.Bundle;

import com.solmero.activity.MActivity;

public class MyActivity extends MActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
