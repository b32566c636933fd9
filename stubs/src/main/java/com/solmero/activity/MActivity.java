/*
 * Stand-in for the ad SDK's MActivity, which is not part of this project: a plain activity.
 */
package com.solmero.activity;

import android.app.Activity;

public class MActivity extends Activity {
}
