/*
 * One-shot receiver that turns a pinpad result broadcast into OnPinInputListener calls. It
 * unregisters itself from the stored context on its first delivery. It then maps resultCode: 0
 * gives onConfirm, and -1, which is also the value when the extra is missing, gives onCancel. Any
 * other code goes to onError. Exceptions from the listener are logged rather than thrown.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormerix.aidl.OnPinInputListener;
import com.tormerix.log.SdkLog;

public class PinpadBroadcastReceiver extends BroadcastReceiver {
	
	private OnPinInputListener pinpad_callback = null;
	/**
	 * The receiver must have been registered on this context, since onReceive unregisters from it.
	 */
	private Context mContext;
	
	public PinpadBroadcastReceiver(OnPinInputListener pinpad_callback, Context context){
		this.pinpad_callback = pinpad_callback;
		this.mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SdkLog.info2(getClass(),"进入PinpadBroadcastReceiver");
		SdkLog.info2(getClass(),"Enter the PinpadBroadcastReceiver");

		SdkLog.info2(getClass(),"接收广播recvpinblock");
		SdkLog.info2(getClass(),"Receiving broadcast recvpinblock");
		// Defaults to -1, so a broadcast without resultCode counts as a cancel.
		int resultCode = intent.getIntExtra("resultCode", -1);

		SdkLog.info2(getClass(),"resultCode = " + resultCode);

		// Unregistering before dispatch means later broadcasts never reach this instance.
		mContext.unregisterReceiver(this);
		try {
			if (resultCode == 0) {
				SdkLog.info2(getClass(),"onFinish");
				byte[] data = intent.getByteArrayExtra("resultData");
				if (data != null) {
					SdkLog.info2(getClass(),"存在data数据");
					SdkLog.info2(getClass(),"Existing data data");
					pinpad_callback.onConfirm(data, false);
				} else {
					SdkLog.info2(getClass(),"直接确认");
					SdkLog.info2(getClass(),"Directly to confirm");
					// data is null here, and true marks a confirmation that came with no
					// resultData.
					pinpad_callback.onConfirm(data, true);
				}

			} else if (resultCode == -1) {
				pinpad_callback.onCancel();
			}
			else{
				pinpad_callback.onError(resultCode);
			}
		} catch (Exception e) {
			// Keeps a failing listener from throwing out of onReceive.
			SdkLog.info2(getClass(),"Pinpad callback error: " + e);
		}

	}
}
