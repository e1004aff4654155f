/*
 * Static helpers that collapse a doubled serial-number prefix, check elapsed time, guard an open
 * state and compare a required SDK version with ServiceManager's SDK_VERSION. The version checks
 * act only when the required string contains both '.' and '_', and they then compare the integers
 * after the first '_'. Failures are thrown as checked Exceptions, passed through @SneakyThrows
 * where the method declares none.
 */
package com.tormerix.utils;

import com.tormerix.log.SdkLog;
import com.tormerix.services.ServiceManager;

import lombok.SneakyThrows;

/**
 * 序列号修正、超时判断与版本校验工具类
 */
public class TimeUtils {


	/**
	 * 获取正常可用的sn
	 * @param sn
	 * @return
	 */
	public static String getFixedDeviceSn(String sn) {
		SdkLog.info2(TimeUtils.class, "getFixedDeviceSn = " + sn);//获取SN
		String fixedSn = sn;

		// Acts only when sn starts with the doubled prefix, but replace then changes every
		// occurrence in sn; sn must not be null.
		if(sn.startsWith("0000150400001504")) {
			SdkLog.error(TimeUtils.class, "You need to process the serial number!");
			fixedSn = sn.replace("0000150400001504", "00001504");
		}
		SdkLog.info2(TimeUtils.class, "fixedSn = " + fixedSn);
		return fixedSn;
	}

	/**
	 * 判断是否超时
	 * @param beginTime
	 * @param timeout
	 * @return
	 */
	public static boolean isTimeout(long beginTime, int timeout) {
		// A negative timeout never expires, and unlike SerialPortBinder's version there is no 20
		// ms slack.
		if (timeout < 0) {
			return false;
		}
		long newTime = System.currentTimeMillis();
		return (newTime - beginTime) > timeout ? true : false;
	}

	/**
	 * 验证api是否存在
	 * @param isOpen
	 */
	@SneakyThrows
	public static void validateApiIsExist(boolean isOpen){
		// Throws when isOpen is false, so callers can use it as a guard before device calls.
		if (!isOpen) {
			throw new Exception("The device has not been opened，wrong operation!");
		}
	}

	/**
	 * 验证sdk版本，当前版本须高于指定版本
	 * @param sdkVersion
	 */
	@SneakyThrows
	public static void validateSdkVersion (String sdkVersion ) {
		SdkLog.info2(KeyStore2.class, "validateSdkVersion");
		// A null required version, or one missing either '.' or '_', skips the check entirely and
		// the call passes.
		if(sdkVersion != null && sdkVersion.contains(".") && sdkVersion.contains("_")){
			// Once the check applies, a current SDK_VERSION that is null or missing '.' or '_'
			// fails it.
			if(ServiceManager.getInstence().SDK_VERSION == null ||
					!(ServiceManager.getInstence().SDK_VERSION.contains(".")) || !(ServiceManager.getInstence().SDK_VERSION.contains("_"))){
				throw new Exception("It is not allowed to perform this operation on a lower than "+sdkVersion+" version.");
			}else{
				String[] sdkVersionList = sdkVersion.split("_");
				String[] sdkVersionLListCurrent = ServiceManager.getInstence().SDK_VERSION.split("_");
				sdkVersionList[0].split(".");
				sdkVersionLListCurrent[0].split(".");
				// Only the text after the first '_' is compared, as an integer, and a non-numeric
				// part throws NumberFormatException; for example, required "1.0_5" against current
				// "1.0_5" fails here, because the current value must be strictly higher.
				int c = Integer.parseInt(sdkVersionList[1]);
				int c_ = Integer.parseInt(sdkVersionLListCurrent[1]);
				if(c_ <= c ){
					throw new Exception("It is not allowed to perform this operation on a lower than "+sdkVersion+" version");
				}
			}
		}

	}

	/**
	 * 验证sdk版本，当前版本不低于指定版本即可
	 */
	public static void validateSdkVersionL (String sdkVersion ) throws Exception {
		SdkLog.info2(KeyStore2.class, "validateSdkVersionL");
		if(sdkVersion != null && sdkVersion.contains(".") && sdkVersion.contains("_")){
			if(ServiceManager.getInstence().SDK_VERSION == null ||
					!(ServiceManager.getInstence().SDK_VERSION.contains(".")) || !(ServiceManager.getInstence().SDK_VERSION.contains("_"))){
				throw new Exception("It's not allowed to be below "+sdkVersion+" this operation is performed on the version");
			}else{
				String[] sdkVersionList = sdkVersion.split("_");
				String[] sdkVersionLListCurrent = ServiceManager.getInstence().SDK_VERSION.split("_");
				sdkVersionList[0].split(".");
				sdkVersionLListCurrent[0].split(".");
				int c = Integer.parseInt(sdkVersionList[1]);
				int c_ = Integer.parseInt(sdkVersionLListCurrent[1]);
				// Only a strictly lower current value fails, so equal values such as "_5" against
				// "_5" pass here.
				if(c_ < c ){
					throw new Exception("It's not allowed to be below "+sdkVersion+" this operation is performed on the version");
				}
			}
		}

	}
	
}
