/*
 * Closes the activity after a stretch with no user input. Each touch, key release, returned result
 * and resume reschedules one delayed handler message with code 30. Pause, leaving, state saving
 * and destroy cancel that message. When the message arrives, onTimeout runs, which by default
 * calls finish() and which subclasses can override. The delay comes from timeoutSec, which
 * onCreate sets to 60 only when GlobalConfig's deviceHelper is non-null, and which setTimeoutSec
 * can change at any time.
 */
package com.tormerix.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;

/**
 * 超时基类
 */
public class TimeoutActivity extends Activity {
	protected GlobalConfig icManager;
	/**
	 * Seconds of inactivity allowed; it stays 0 unless onCreate or setTimeoutSec changes it, and 0
	 * gives resetTimeOut a 0 ms delay.
	 */
	private long timeoutSec = 0;
	protected Handler timeoutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only code 30 means timeout; every schedule and cancel in this class uses the same
			// code, so changing it means changing all of them.
			if (msg.what == 30) {
				onTimeout();
			}
		};
	};

	protected void onTimeout() {
		finish();
	}

	/**
	 * Resets before any view sees the event; onTouchEvent may reset again when no view consumes
	 * it, which does no harm because each reset first removes the pending message.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		resetTimeOut();
		return super.dispatchTouchEvent(ev);
	}

	public Handler getHandler() {
		return timeoutHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		resetTimeOut();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		icManager = GlobalConfig.getInstance();
		if (icManager.deviceHelper != null)
			timeoutSec = 60;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}

	@Override
	protected void onDestroy() {
		SdkLog.si(getClass(), "onDestroy");
		timeoutHandler.removeMessages(30);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		SdkLog.si(getClass(), "onKeyUp" + keyCode);
		resetTimeOut();

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		SdkLog.si(TimeoutActivity.class, "onPause");
		// Cancelling here keeps the timeout from firing while the activity is not in front;
		// onResume schedules a fresh one.
		timeoutHandler.removeMessages(30);
		super.onPause();
	}

	@Override
	protected void onResume() {
		SdkLog.si(getClass(), "onResume");
        resetTimeOut();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		SdkLog.si(getClass(), "onSaveInstanceState");
		timeoutHandler.removeMessages(30);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		SdkLog.si(getClass(), "onTouchEvent");
		resetTimeOut();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onUserLeaveHint() {
		SdkLog.si(getClass(), "onUserLeaveHint");
		timeoutHandler.removeMessages(30);
		super.onUserLeaveHint();
	}

	/**
	 * Removing first keeps at most one pending timeout, so the countdown restarts instead of
	 * stacking; timeoutSec 60 gives a delay of 60000 ms.
	 */
	public void resetTimeOut() {
		timeoutHandler.removeMessages(30);
		timeoutHandler.sendEmptyMessageDelayed(30, timeoutSec * 1000);
	}

	/**
	 * The new value takes effect at once, restarting the countdown from now.
	 */
	public void setTimeoutSec(long timeoutSec) {
		this.timeoutSec = timeoutSec;
		SdkLog.si(getClass(), "setTimeoutSec" + timeoutSec);
		resetTimeOut();
	}
}
