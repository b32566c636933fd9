/*
 * Robolectric tests for UninstallAppActivity, opened from the panel. Three packages are installed
 * in the shadow PackageManager, one flagged FLAG_SYSTEM. The activity scans them on its threadPool
 * and posts rows to the main looper, so items first waits on the pool, then idles the looper,
 * before reading the grid. The first tab lists user apps and the second system apps. A tap starts
 * ACTION_DELETE for the package and shows a toast only for a system app.
 */
package com.solmero.activity.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmero.activity.PopActivity;
import com.solmero.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UninstallAppActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private UninstallAppActivity activity;

	private void install(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The shadow PackageManager gives nonLocalizedLabel as the app's label, and the item's
		// text is checked against it.
		info.applicationInfo.nonLocalizedLabel = label;
		// 0 marks a user app and FLAG_SYSTEM a system app; no other flag is used.
		info.applicationInfo.flags = flags;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Before
	public void openFromThePanel() {
		install("com.example.one", "One", 0);
		install("com.example.two", "Two", 0);
		install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
		// Opening through the panel also checks that the uninstall button starts this activity;
		// its recorded intent is then used to build the activity.
		PopActivity panel = Robolectric.buildActivity(PopActivity.class).setup().get();
		panel.findViewById(R.id.uninstall).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		activity = Robolectric.buildActivity(UninstallAppActivity.class, opened).setup().get();
	}

	// Waits for the scan on the activity's worker, then delivers the items it posted.
	private List<View> items() throws Exception {
		// The empty task is queued after the scan, so waiting for its result waits for the scan
		// whenever the pool runs tasks one at a time.
		activity.threadPool.submit(() -> { }).get();
		// The scan's rows are posted to the main looper, which Robolectric runs only when idled.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> items = new ArrayList<View>();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.linearLayout);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			// Each row holds at most four items.
			assertTrue(row.getChildCount() <= 4);
			for (int i = 0; i < row.getChildCount(); i++) {
				items.add(row.getChildAt(i));
			}
		}
		return items;
	}

	private static List<String> names(List<View> items) {
		List<String> names = new ArrayList<String>();
		for (View item : items) {
			names.add(((TextView) item.findViewById(R.id.textView)).getText().toString());
		}
		return names;
	}

	private static View named(List<View> items, String name) {
		// indexOf gives -1 for a name that is not listed, and get then throws, failing the test.
		return items.get(names(items).indexOf(name));
	}

	@Test
	public void userAppsAreListedAndATapAsksToUninstall() throws Exception {
		List<View> items = items();
		assertTrue(names(items).containsAll(List.of("One", "Two")));
		// System apps are left off the first tab.
		assertFalse(names(items).contains("Sys"));

		named(items, "Two").performClick();
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.two", delete.getDataString());
		// A user app's tap shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSecondTabListsSystemApps() throws Exception {
		// tapped before the first tab's rescan reaches the screen
		activity.findViewById(R.id.textView1).performClick();
		// This waits for the first tab's rescan without idling the looper, so its rows are still
		// queued when the second tab is pressed; the list must still end up showing only the
		// second tab's apps.
		activity.threadPool.submit(() -> { }).get();
		activity.findViewById(R.id.textView2).performClick();
		List<View> items = items();
		assertTrue(names(items).contains("Sys"));
		assertFalse(names(items).contains("One"));

		activity.findViewById(R.id.textView1).performClick();
		// Going back to the first tab rescans, and user apps show again.
		assertTrue(names(items()).contains("One"));
	}

	@Test
	public void aSystemAppsTapAlsoShowsTheToast() throws Exception {
		items();
		activity.findViewById(R.id.textView2).performClick();
		named(items(), "Sys").performClick();
		// The delete intent is still started for a system app, and the toast is shown as well.
		assertEquals("package:com.example.sys", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("系统软件需要root才能卸载", ShadowToast.getTextOfLatestToast());
	}
}
