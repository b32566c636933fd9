/*
 * Shows a floating view over other apps through WindowManager. The view can be dragged around the
 * screen, and a tap opens PopActivity through ManageActivitys. On release, the view snaps to the
 * left or right edge, using the screen width that Tools stored in the "deskPop" preferences. The
 * last touch point is saved in those same preferences and restored the next time the service is
 * created.
 */
package com.solmero.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solmero.activity.R;
import com.solmero.util.ManageActivitys;

public class PopService extends Service implements View.OnTouchListener {
    WindowManager wm = null;
    WindowManager.LayoutParams wmParams = null;
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    private float downX;
    private float downY;
    View view;

    @Override
    public void onCreate() {
        super.onCreate();
        view = LayoutInflater.from(this).inflate(R.layout.top_window, null);
        createView();

    }

    private void createView() {
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        // TYPE_PHONE draws the view above other apps. FLAG_NOT_FOCUSABLE leaves key input to the
        // window behind it.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The saved values are floats from raw touch coordinates, truncated to whole pixels here.
        wmParams.x = (int) getSharedPreferences("deskPop", MODE_PRIVATE).getFloat("x", 0);
        wmParams.y = (int) getSharedPreferences("deskPop", MODE_PRIVATE).getFloat("y", 0);
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888;

        wm.addView(view, wmParams);
        view.setOnTouchListener(this);
    }

    private void updateViewPosition() {
        // The raw screen position minus the grab offset inside the view keeps the view at the same
        // spot relative to the finger while it is dragged.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        wm.updateViewLayout(view, wmParams);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.pop_view2);
                mTouchStartX = event.getX();
                // Half the view's height is added to the touch offset. For example, a touch at y
                // 10 on a view 60 tall gives an offset of 40.
                mTouchStartY = event.getY() + view.getHeight() / 2;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;

            case MotionEvent.ACTION_UP:
                view.setBackgroundResource(R.drawable.pop_view1);
                finishDrag();
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the MOVE and UP events.
        return true;
    }

    private void finishDrag() {
        int clickRange = 20;//点击判定
        // A move of less than 20 pixels on both axes counts as a tap. For example, a move of 15
        // right and 5 down opens the pop screen.
        if (x - downX < clickRange && x - downX > -clickRange && y - downY < clickRange && y - downY > -clickRange) {
            click();
        }
        // Screen width saved by Tools.saveScreenSize. If it was never stored, screenWidth is 0 and
        // the view snaps to x = 0.
        int screenWidth = getSharedPreferences("deskPop", MODE_PRIVATE).getInt("widthPixels", 0);
        // A release in the left half snaps the view to x 0. On a screen 1080 wide, a release at x
        // 700 sets x to 1080.
        if (x < screenWidth / 2) {
            wmParams.x = 0;
        } else {
            wmParams.x = screenWidth;
        }


        // The raw release point is saved, not the snapped x, so the next onCreate places the view
        // at that point.
        getSharedPreferences("deskPop", MODE_PRIVATE).edit().putFloat("x", x).commit();
        getSharedPreferences("deskPop", MODE_PRIVATE).edit().putFloat("y", y).commit();
        wm.updateViewLayout(view, wmParams);

    }

    public void click() {
        ManageActivitys.toPopActivity(this);
    }

    @Override
    public void onDestroy() {
        // Removes the overlay so it does not stay on screen after the service ends.
        wm.removeView(view);
        super.onDestroy();
    }
}
