/*
 * Receives one barcode scan result broadcast, reads its "code" text and "resultCode" number, and
 * passes them to an OnBarcodeCallBack: result code 0 goes to onScanResult and any other code goes
 * to onFinish. Unless ifNeedcontinue is true, the receiver unregisters itself on the first
 * broadcast, so it serves a single scan.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormerix.aidl.OnBarcodeCallBack;
import com.tormerix.log.SdkLog;

public class BarcodeBroadcastReceiver extends BroadcastReceiver {
	private OnBarcodeCallBack barcode_callback = null;
	private Context mContext;
	/**
	 * When false, onReceive unregisters this receiver from mContext before calling back, so
	 * mContext must be the context it was registered on.
	 */
	private boolean ifNeedcontinue = false;

	public BarcodeBroadcastReceiver(OnBarcodeCallBack scanCallback, Context context) {
		this.barcode_callback = scanCallback;
		mContext = context;
		ifNeedcontinue = false;
	}

	public BarcodeBroadcastReceiver(OnBarcodeCallBack scanCallback, Context context, boolean ifNeedcontinue) {
		this.barcode_callback = scanCallback;
		mContext = context;
		this.ifNeedcontinue = ifNeedcontinue;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SdkLog.si(this.getClass(), "进入BarcodeBroadcastReceiver");
		SdkLog.si(this.getClass(), "Enter the BarcodeBroadcastReceiver");
		SdkLog.si(this.getClass(), "接收广播BarcodeResultAction");
		SdkLog.si(this.getClass(), "Receive broadcast BarcodeResultAction");
		String resultString = intent.getStringExtra("code");
		// A missing resultCode reads as 1, so that broadcast goes to onFinish rather than
		// onScanResult.
		int code = intent.getIntExtra("resultCode", 1);
		SdkLog.si(this.getClass(), "resultString = " + resultString);
		SdkLog.si(this.getClass(), "code = " + code);

		if (!ifNeedcontinue) {
			mContext.unregisterReceiver(this);
		}
		try {
			if (code != 0) {
				SdkLog.si(this.getClass(), "onFinish");
				barcode_callback.onFinish(code, resultString);
			} else {
				SdkLog.si(this.getClass(), "回调扫描结果给上层");
				SdkLog.si(this.getClass(), "The callback results are given to the upper class");
				barcode_callback.onScanResult(resultString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
