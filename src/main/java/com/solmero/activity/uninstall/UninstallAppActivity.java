/*
 * Lists the installed apps as a grid of icons, four to a row, with one tab for user apps and one
 * for system apps, and tapping an icon opens the system uninstall prompt for that app. Each tab
 * switch clears the list and the grid, raises the scan number and queues a scan on a one-thread
 * pool. The scan reads the installed packages off the UI thread and posts each app of the chosen
 * kind to the handler. The handler then adds both the list entry and its view on the UI thread.
 * Each view's id is its app's index in the list, and onClick uses that id to find the package.
 */
package com.solmero.activity.uninstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmero.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UninstallAppActivity extends Activity implements View.OnClickListener {
    /**
     * With one thread, scans run one after another, so a new scan waits until any earlier one has
     * finished.
     */
    ExecutorService threadPool = Executors.newFixedThreadPool(1);

    /** Numbers the scans; the handler drops the items of any scan but the latest. */
    int scan;

    private LayoutInflater inflater;
    private LinearLayout linearLayout;
    List<AppInfo> list;


    private LinearLayout.LayoutParams lp;
    TextView userTab;
    TextView systemTab;
    /**
     * Picks the tab on screen. TabClickListener sets it, initHeadView styles the tabs from it, and
     * getAppInfos reads it to choose which apps to post.
     */
    boolean showSystemApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_info);
        setTitle("软件卸载");
        prepareField();
        prepareView();
        headView();
    }

    private void headView() {
        TabClickListener listener = new TabClickListener();
        userTab = (TextView) findViewById(R.id.textView1);
        systemTab = (TextView) findViewById(R.id.textView2);
        userTab.setOnClickListener(listener);
        systemTab.setOnClickListener(listener);
        initHeadView();
    }

    private LinearLayout rowLayout;

    /**
     * Needs showSystemApp to be set first, because both the tab styling and the scan it starts
     * depend on it.
     */
    private void initHeadView() {
        // Both must be emptied before the new scan, because its indices start again at 0 and must
        // match list positions.
        this.list.clear();
        linearLayout.removeAllViews();
        userTab.setBackgroundDrawable(null);
        systemTab.setBackgroundDrawable(null);
        if (showSystemApp) {
            systemTab.setBackgroundResource(R.drawable.uninstrall_tv);
            userTab.setTextColor(Color.WHITE);
            systemTab.setTextColor(Color.BLACK);
        } else {
            userTab.setBackgroundResource(R.drawable.uninstrall_tv);
            systemTab.setTextColor(Color.WHITE);
            userTab.setTextColor(Color.BLACK);
        }

        // The number is raised before the scan starts, so the handler, which compares against the
        // current value, rejects messages left over from earlier scans.
        threadPool.execute(new GetAppThread(++scan));
    }

    /**
     * The pool runs this only as a Runnable. It keeps the scan number it was created for, so its
     * messages can be recognised.
     */
    class GetAppThread extends Thread {
        final int scan;

        GetAppThread(int scan) {
            this.scan = scan;
        }

        @Override
        public void run() {
            getAppInfos(UninstallAppActivity.this, scan);
        }
    }

    private void prepareField() {
        list = new ArrayList<AppInfo>();
        // A weight of 1 makes the items in a row share its width equally. The bottom margin of 10
        // spaces the rows apart.
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(0, 0, 0, 10);
    }

    // Adds one app item per message, four items to a row
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 holds the number of the scan that sent this message.
            if (msg.arg1 != scan) {
                return;
            }
            // arg2 is the item's index. Indices 0 to 3 fill the first row, and index 4 starts a
            // new one.
            if (msg.arg2 % 4 == 0 || rowLayout == null) {
                rowLayout = new LinearLayout(UninstallAppActivity.this);
                linearLayout.addView(rowLayout);
            }
            AppInfo ai = (AppInfo) msg.obj;
            list.add(ai);
            View v = inflater.inflate(R.layout.app_info_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.imageView);
            TextView tv = (TextView) v.findViewById(R.id.textView);
            iv.setBackgroundDrawable(ai.getAppIcon());
            tv.setText(ai.getAppName());
            // Stores the index so onClick can find the AppInfo with list.get.
            v.setId(msg.arg2);
            v.setOnClickListener(UninstallAppActivity.this);
            v.setLayoutParams(lp);
            rowLayout.addView(v);
        }
    };


    private void getAppInfos(Context context, int scan) {
        // Flags of 0 ask only for basic package fields. The label and icon are then loaded for
        // every package on the worker thread, even for apps that are not shown.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        int userCount = 0;
        int systemCount = 0;
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);


            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            appInfo.setPackageName(packageInfo.packageName);
            appInfo.setVersionName(packageInfo.versionName);
            appInfo.setVersionCode(packageInfo.versionCode);
            appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));

            // A clear FLAG_SYSTEM bit marks a user app, which goes to the user tab.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appInfo.setSystemApp(false);
                if (!showSystemApp) {
                    // The handler adds it to the list, on the UI thread, as it adds its view.
                    Message msg = new Message();
                    msg.arg1 = scan;
                    // userCount and systemCount count only the apps being shown, so each value
                    // matches that app's position in the list.
                    msg.arg2 = userCount;
                    msg.obj = appInfo;
                    handler.sendMessage(msg);
                    userCount++;
                }
            } else {
                if (showSystemApp) {
                    Message msg = new Message();
                    msg.arg1 = scan;
                    msg.arg2 = systemCount;
                    msg.obj = appInfo;
                    handler.sendMessage(msg);
                    systemCount++;
                }
                appInfo.setSystemApp(true);
            }


        }

    }

    private void prepareView() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a running scan finish but accepts no new ones.
        threadPool.shutdown();
    }

    public void uninstallAPK(String packageName) {
        // ACTION_DELETE with a "package:" URI asks the system to show its uninstall prompt for
        // that package.
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The view id was set by the handler to the app's index in list.
        AppInfo ai = list.get(v.getId());
        uninstallAPK(ai.getPackageName());
        if (ai.isSystemApp()) {
            // For system apps, the uninstall prompt still opens, and this toast also warns that
            // root is needed to remove them.
            Toast.makeText(this, "系统软件需要root才能卸载", 10).show();
        }


    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The mode is set from whichever tab was tapped, and then the grid is rebuilt from
            // scratch.
            if (id == userTab.getId()) {
                showSystemApp = false;
            } else if (id == systemTab.getId()) {
                showSystemApp = true;
            }
            initHeadView();
        }
    }


}
