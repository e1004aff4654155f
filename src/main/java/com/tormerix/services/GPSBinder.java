/*
 * Relays location updates from a separate location service app to a caller-supplied OnGpsCallBack.
 * The constructor starts that service by explicit action and package, and throws if it cannot be
 * started. startGPS stores the callback, registers mReceiver for location replies, and broadcasts
 * a start request, with the longer overloads adding interval, type, mode and single-shot extras.
 * Each reply is loaded into one reused GpsLocation and handed to the current callback. closeGPS
 * unregisters the receiver and broadcasts a stop request.
 */
package com.tormerix.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnGpsCallBack;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.GpsLocation;
import com.tormerix.log.SdkLog;

public class GPSBinder extends BaseBinder {
	public GPSBinder(Context context) throws Exception {
		SdkLog.info2(getClass(),"创建GPS句柄");
		SdkLog.info2(getClass(),"Create a GPS handle");
		// binding comes from BaseBinder and must be set before initGPS, which uses it to start the
		// service.
		this.binding = context;
		initGPS();
	}
	
	@JavascriptInterface
	private void initGPS() throws Exception {
		SdkLog.info2(getClass(),"初始化GPS服务");
		SdkLog.info2(getClass(),"Initialize the GPS service");
		try {
			Intent i = new Intent();
			i.setAction("com.mdm.location.service");
			i.setPackage("com.mdm.location");
			// startService returns null when no matching service exists; throwing here sends that
			// case and any exception from startService to the same catch.
			if (binding.startService(i) == null) {
				throw new Exception("GPS service not found");
			}
		} catch (Exception e) {
			ifCanGpsWork = false;
			throw new Exception("Please ensure that the GPS service apk exists in the system!");
		}
	}

	@JavascriptInterface
	public void closeGPS() {
		SdkLog.info2(getClass(),"关闭GPS服务");
		SdkLog.info2(getClass(),"Close the GPS service");
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so closeGPS can run before startGPS or twice.
			binding.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			// receiver is not registered
		}
		Intent i = new Intent();
		i.setAction("bd.stop.location");
		binding.sendBroadcast(i);
	}

	@JavascriptInterface
	public void startGPS(OnGpsCallBack gpsCallBack) {
		SdkLog.info2(getClass(),"启动GPS服务请求");
		SdkLog.info2(getClass(),"Start the GPS service request");
		if (!ifCanGpsWork) {
			gpsCallBack.onError("GPS service is not installed，unable to provide service");
		}
		// Only the latest callback is kept, so a second startGPS call replaces the earlier
		// listener.
		this.gpsCallBack = gpsCallBack;
		IntentFilter filter = new IntentFilter();
		filter.addAction("bd.request.location");
		// The receiver is registered before the start broadcast goes out, so an early reply is not
		// missed.
		binding.registerReceiver(mReceiver, filter);
		Intent i = new Intent();
		i.setAction("bd.start.location");
		binding.sendBroadcast(i);
	}
	
	public void startGPS(OnGpsCallBack gpsCallBack,String locationType,int interval) {
		// Uses locationMode 0 and isOnceLocation false.
		startGPS(gpsCallBack, locationType, interval, 0, false);
	}
	
	public void startGPS(OnGpsCallBack gpsCallBack,String locationType,int interval,int locationMode,boolean isOnceLocation) {
		SdkLog.info2(getClass(),"启动GPS服务请求");
		SdkLog.info2(getClass(),"Start the GPS service request");
		if (!ifCanGpsWork) {
			gpsCallBack.onError("GPS service is not installed，unable to provide service");
		}
		this.gpsCallBack = gpsCallBack;
		IntentFilter filter = new IntentFilter();
		filter.addAction("bd.request.location");
		binding.registerReceiver(mReceiver, filter);
		Intent i = new Intent();
		i.setAction("bd.start.location");
		// These extras go out with the start broadcast; the one-argument overload sends none.
		i.putExtra("interval", interval);
		i.putExtra("locationType",locationType);
		i.putExtra("isOnceLocation", isOnceLocation);//是否单次定位
		i.putExtra("locationMode", locationMode);
		binding.sendBroadcast(i);
	}

	private GpsLocation gps = null;
	private boolean ifCanGpsWork = true;
	private OnGpsCallBack gpsCallBack = null;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				SdkLog.info2(getClass(),"获取GPS定位广播");
				SdkLog.info2(getClass(),"Get GPS location broadcasts");
				// Only location replies are handled, the one action the filter in startGPS
				// registers.
				if (action.equals("bd.request.location")) {
					SdkLog.info2(getClass(),intent.getStringExtra("latitude"));
					SdkLog.info2(getClass(),intent.getStringExtra("lontitude"));
					SdkLog.info2(getClass(),intent.getStringExtra("time"));
					SdkLog.info2(getClass(),intent.getStringExtra("radius"));
					SdkLog.info2(getClass(),intent.getStringExtra("msg"));
					// One GpsLocation is created lazily and reused, so each update overwrites the
					// object a callback received earlier.
					if (gps == null) {
						gps = new GpsLocation();
					}
					gps.initGps(intent);
					// gpsCallBack stays null until startGPS runs.
					if (gpsCallBack != null) {
						gpsCallBack.onGetGps(gps);
					}
				}
			}
		}
	};
}
