/*
 * An empty ListActivity subclass that adds nothing to the platform ListActivity.
 */
package com.solmero.activity.fature;

import android.app.ListActivity;

public class MyListActivity extends ListActivity {
}
