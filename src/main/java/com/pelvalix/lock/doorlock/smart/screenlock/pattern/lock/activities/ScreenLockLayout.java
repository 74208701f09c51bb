/*
 * Base activity for the lock screen. Unless either permission flag in "lock_prefs" is stored as
 * false, onCreate adds a full-screen, non-focusable overlay through WindowManager. Clock and
 * battery views come in through static setters and are kept in static fields. onResume starts the
 * battery widget and the clock receivers, and onPause stops them again. finish removes the overlay
 * after a short delay and frees LockScreenActivity's bitmap. Any uncaught exception kills the
 * process.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver.TimeAndDateSetter;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver.TimeChangeReceiver;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.widget.DoorBatteryWidget;

public class ScreenLockLayout extends Activity {

	protected RelativeLayout overlayLayout;
	protected WindowManager windowManager;
	protected SharedPreferences prefs;
	protected int layoutResId;
	Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	/**
	 * Static, so they are set by the static initializers before onResume and keep their references
	 * across instances.
	 */
	static TextView timeView, dateView, timeView2, dateView2;
	static Typeface clockTypeface;
	static DoorBatteryWidget batteryWidget;
	static TimeChangeReceiver clockReceiver;
	static TimeChangeReceiver clockReceiver2;

	/**
	 * Fills both clock pairs at once and then listens for ACTION_TIME_TICK. The check in onResume
	 * covers only the first pair and the typeface, so initClockWidget2 must also have run.
	 */
	private void initClock() {

		timeView.setTypeface(clockTypeface);
		dateView.setTypeface(clockTypeface);
		timeView2.setTypeface(clockTypeface);
		dateView2.setTypeface(clockTypeface);

		TimeAndDateSetter t = new TimeAndDateSetter(this, timeView, dateView);
		t.setTimeAndDate();

		t = new TimeAndDateSetter(this, timeView2, dateView2);
		t.setTimeAndDate();

		// Each call replaces the static receivers. onPause unregisters the current ones, which
		// keeps every resume and pause pair balanced.
		clockReceiver = new TimeChangeReceiver(timeView, dateView);

		clockReceiver2 = new TimeChangeReceiver(timeView2, dateView2);

		registerReceiver(clockReceiver, new IntentFilter(
				Intent.ACTION_TIME_TICK));

		registerReceiver(clockReceiver2, new IntentFilter(
				Intent.ACTION_TIME_TICK));
	}

	public static void initBatteryWidget(Context ctx, LinearLayout view,
			int batteryBackground, int chargingBackground, int level, int fontSize,
			int fontColor) {

		// Uses the static clockTypeface, so initClockWidget must run first or the widget gets a
		// null typeface.
		batteryWidget = new DoorBatteryWidget(ctx, view, batteryBackground,
				chargingBackground, clockTypeface, level, fontSize, fontColor);
	}

	public static void initClockWidget(TextView timeView, TextView dateView,
			Typeface clockTypeface) {
		ScreenLockLayout.timeView = timeView;
		ScreenLockLayout.dateView = dateView;
		ScreenLockLayout.clockTypeface = clockTypeface;
	}

	/**
	 * Sets only the second pair of views. The typeface set by initClockWidget is used for both
	 * pairs.
	 */
	public static void initClockWidget2(TextView timeView2, TextView dateView2,
			Typeface typeFace) {
		ScreenLockLayout.timeView2 = timeView2;
		ScreenLockLayout.dateView2 = dateView2;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = getSharedPreferences("lock_prefs",
				Context.MODE_PRIVATE);

		// The overlay is only added once both permission checks are set
		if (!prefs.getBoolean("call_sms_permission_check", true)) {
			return;
		}

		if (!prefs.getBoolean("window_permission_check", true)) {
			return;
		}

		WindowManager.LayoutParams lp = null;
		// From Android O, app overlays must use TYPE_APPLICATION_OVERLAY. Older versions use
		// TYPE_SYSTEM_ERROR together with FLAG_DISMISS_KEYGUARD.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.START | Gravity.TOP;
			lp.x = 0;
			lp.y = 0;
		} else {
			lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
							| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.START | Gravity.TOP;
			lp.x = 0;
			lp.y = 0;
		}
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The activity's own window gets the same parameters as the overlay.
		getWindow().setAttributes(lp);
		overlayLayout = new RelativeLayout(getBaseContext());
		// Once added here, the overlay stays on screen until the delayed task in finish removes
		// it.
		windowManager.addView(overlayLayout, lp);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			overlayLayout
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

		// Installed as the default handler for all threads, so any uncaught exception ends the
		// process at once.
		uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {

				Process.killProcess(Process.myPid());
			}
		};

		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			getWindow().closeAllPanels();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses are not passed to super, while every other key is.
		boolean isBackKey = (keyCode == KeyEvent.KEYCODE_BACK);
		if (isBackKey) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		try {

			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, for example when onResume skipped initClock, and the catch absorbs this.
			if (batteryWidget != null) {
				batteryWidget.unregisterBatteryWidget();
			}
			if (clockReceiver != null) {
				unregisterReceiver(clockReceiver);
			}
			if (clockReceiver2 != null) {
				unregisterReceiver(clockReceiver2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		// Created on the main thread, so the delayed task runs there about 20 ms after
		// super.finish has already been called.
		Handler finishHandler = new Handler();

		finishHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				try {
					Constants.cleanUp(LockScreenActivity.myBitmap);
					// If onCreate returned before adding the overlay, windowManager is null and
					// removal is skipped.
					if (windowManager != null) {
						windowManager.removeView(overlayLayout);
						if (overlayLayout != null) {
							overlayLayout.removeAllViews();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 20);

		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Starts the widget on every resume, matching the unregister call in onPause.
		if (batteryWidget != null) {
			batteryWidget.registerBatteryWidget();
		}

		if (timeView != null && dateView != null && clockTypeface != null) {
			initClock();
		}

	}

}
