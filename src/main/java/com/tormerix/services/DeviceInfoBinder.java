/*
 * Answers device information queries from WebView script. Model and manufacturer come from
 * android.os.Build, while the other strings and the device clock come from PosAccessoryManager,
 * whose getVersion takes a numeric selector. Only methods marked @JavascriptInterface are
 * reachable from script, and getDeviceType is not one of them.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.pos.sdk.accessory.PosAccessoryManager;

public class DeviceInfoBinder extends BaseBinder {

	public DeviceInfoBinder(Context context) {
		this.binding = context;
	}

	/**
	 * 获取设备类型
	 * @return 设备类型字符串
	 */
	public String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * 获取KSN
	 * @return
	 */
	@JavascriptInterface
	public String getKSN() {
		return PosAccessoryManager.getDefault().getVersion(8);
	}


	/**
	 * 获取SDK版本
	 *
	 * @return SDK版本字符串
	 */
	@JavascriptInterface
	public String getSDKVersion() {
		return "2.0.37.20210107";
	}

	/**
	 * 获取SN
	 * @return
	 */
	@JavascriptInterface
	public String getSN() {
		// Reads the value once for the log and again for the return.
		SdkLog.si(this.getClass(), "getSN :" + PosAccessoryManager.getDefault().getVersion(7));
		return PosAccessoryManager.getDefault().getVersion(7);
	}

	/**
	 * 获取配置好的时间
	 * @return 时间
	 */
	@JavascriptInterface
	public byte[] getSpTime() {
		return PosAccessoryManager.getDefault().getDateTime();
	}

	/**
	 * 获取固件版本
	 *
	 * @return 固件版本
	 */
	@JavascriptInterface
	public String getSpVersion() {
		return PosAccessoryManager.getDefault().getVersion(1);
	}

	/**
	 * 获取系统固件版本
	 *
	 * @return 系统固件版本号
	 */
	@JavascriptInterface
	public String getSystemSpVersion() {
		// Uses the same selector as getSpVersion, so both methods return the same string.
		return PosAccessoryManager.getDefault().getVersion(1);
	}

	/**
	 * 获取系统版本
	 *
	 * @return 系统版本
	 */
	@JavascriptInterface
	public String getSystemVersion() {
		return PosAccessoryManager.getDefault().getVersion(3);
	}

	/**
	 * 获取 设备vendor id
	 * <p>
	 *
	 * @return String
	 */
	@JavascriptInterface
	@Deprecated
	public String getVID() {
		// Always null, so callers must handle a missing value.
		return null;
	}

	/**
	 * 获取厂商名
	 * @return 厂商名字符串
	 */
	@JavascriptInterface
	public String getVName() {
		return Build.MANUFACTURER;
	}

	/**
	 * 设置配置要的时间
	 * @param time 时间byte数组
	 */
	@JavascriptInterface
	public void setSpTime(byte[] time) {
		// Passes the array straight to the accessory, with no length or content check here.
		PosAccessoryManager.getDefault().setDateTime(time);
	}
}
