/*
 * Plain holder that UninstallAppActivity fills for each installed package. versionName and
 * versionCode can only be written here; only the name, package, icon and system flag can be read
 * back.
 */
package com.solmero.activity.uninstall;

import android.graphics.drawable.Drawable;

/**
 * One installed app as UninstallAppActivity lists it.
 */
public class AppInfo {
	private String appName;
	private String packageName;
	private String versionName;
	private int versionCode;
	private Drawable appIcon;
	/**
	 * The tests show that apps with this set are listed on the second tab, and that a tap on one
	 * also shows a toast.
	 */
	private boolean systemApp;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public boolean isSystemApp() {
		return systemApp;
	}

	public void setSystemApp(boolean systemApp) {
		this.systemApp = systemApp;
	}
}
