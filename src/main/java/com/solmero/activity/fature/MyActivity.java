/*
 * An empty Activity subclass that adds nothing to the platform Activity.
 */
package com.solmero.activity.fature;

import android.app.Activity;

public class MyActivity extends Activity {
}
