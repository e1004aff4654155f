/*
 * Acts as one shared entry point for the device helpers. A single lazily created instance holds a
 * Context in binding and caches one binder per peripheral, each built from that Context. An app
 * calls init or initForNoSP once. That call records version and app package details into
 * GlobalConfig, runs the config, verification and collector setup, pre-builds the binders and
 * finally sets bInitDevice. Each peripheral getter then checks ifVersionPerfect and bInitDevice
 * before returning the cached binder or building one on first use. releasePrinter drops the cached
 * printer so that the next getPrinter builds a new one.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.battery.BatteryMonitor;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.define.SdkConfig;
import com.tormerix.exception.AidlServiceException;
import com.tormerix.interfaces.OnInitListener;
import com.tormerix.language.LanguageUtils;
import com.tormerix.log.SdkLog;
import com.tormerix.print.DataCollecter;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.HexUtil2;
import com.tormerix.verify.DataVerify;
import com.bw.jni.EmvLoadParamStore;
import com.pos.sdk.accessory.PosAccessoryManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Extends BaseBinder, which supplies the binding Context field that every method here assigns or
 * passes to the binder constructors.
 */
public class ServiceManager extends BaseBinder {
	private static final String TAG = "ServiceManager";
	/**
	 * Empty until init or initForNoSP reads it from PosAccessoryManager. It stays at its previous
	 * value if that read throws, because the surrounding catch drops the exception.
	 */
	public String SDK_VERSION = "";

	/**
	 * Created on the first getInstence call and never replaced afterwards, so every caller shares
	 * the same cached binders and flags.
	 */
	private static ServiceManager instence = null;
	/**
	 * Cached binders, one per peripheral. Null means not built yet or, for the printer, released.
	 * The getters build a missing one on demand from binding, so binding must already be set by an
	 * init path.
	 */
	private BeeperBinder beep = null;
	private DeviceInfoBinder deviceinfo = null;
	private LEDBinder led = null;
	private PBOCBinder pboc = null;
	private PinpadBinder pinpad = null;
	private PrinterBinder printer = null;
	private ScanBinder scan = null;
	private GPSBinder gps = null;
	private SerialPortBinder serialPort = null;
	/**
	 * init pre-builds this only on certain models. Everywhere else getBattery builds it lazily on
	 * first call.
	 */
	private BatteryMonitor battery = null;

	/**
	 * Set at the end of init and initForNoSP and never cleared. While it is false, every
	 * peripheral getter and releasePrinter throw AidlServiceException. forceinit does not set it.
	 */
	private boolean bInitDevice = false;
	/**
	 * Only ever 0 or 1: it defaults to 0, and setVerifyFlag ignores any other value.
	 */
	private int VerifyFlag = 0;

	private ServiceManager() {
	}

	/**
	 * Returns the one shared instance, creating it on the first call. Later calls return that same
	 * object, with whatever binders and flags earlier calls left in it.
	 */
	@JavascriptInterface
	public static ServiceManager getInstence() {
		if (instence == null) {
			instence = new ServiceManager();
		}
		return instence;
	}

	/**
	 * Unlike the other getters, this one has no JavascriptInterface annotation, so WebView scripts
	 * cannot call it when the object is added as a JavaScript interface. It uses the same guard
	 * order: version check, then init check, then the cached value.
	 */
	public BatteryMonitor getBattery() {
		SdkLog.info2(getClass(), "getBattery");
		// ifVersionPerfect returns true, so in practice only the init check below can throw here.
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getBattery 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getBattery version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if (battery != null) {
			return battery;
		}
		// Reached on the first call on models where init did not pre-build the monitor, or after
		// initForNoSP, which never builds it.
		battery = new BatteryMonitor(binding);
		return battery;
	}

	/**
	 * Guards as the other getters do, then hands out the shared BeeperBinder. After either init
	 * path it is normally already built, so this just returns the cached object.
	 */
	@JavascriptInterface
	public BeeperBinder getBeeper() {
		if (!ifVersionPerfect()) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "getBeeper 版本异常");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "getBeeper version is abnormal");
			throw new AidlServiceException("service version is abnormal，Please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		// Callers share one instance; nothing here rebuilds it unless forceinit replaces it.
		if (beep != null) {
			return beep;
		}
		beep = new BeeperBinder(binding);
		return beep;
	}

	/**
	 * Returns the shared DeviceInfoBinder that both init paths pre-build. It is built here only if
	 * construction never happened on those paths.
	 */
	@JavascriptInterface
	public DeviceInfoBinder getDeviceinfo() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getDeviceinfo 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getDeviceinfo version is abnormal");
			throw new AidlServiceException("service version is abnormal，Please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if (deviceinfo != null) {
			return deviceinfo;
		}
		deviceinfo = new DeviceInfoBinder(binding);
		return deviceinfo;
	}

	/**
	 * Declared to throw Exception because the GPSBinder constructor can throw. The init paths
	 * catch that failure and leave gps null, so the first call here retries construction and lets
	 * any exception reach the caller.
	 */
	@JavascriptInterface
	public GPSBinder getGPS() throws Exception {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getGPS 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getGPS version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		// A non-null gps means an earlier construction succeeded, either during init or on an
		// earlier call here.
		if (gps != null) {
			return gps;
		}
		gps = new GPSBinder(binding);
		return gps;
	}

	/**
	 * Returns the shared LEDBinder after the usual version and init guards; both init paths
	 * pre-build it.
	 */
	@JavascriptInterface
	public LEDBinder getLed() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getLed 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getLed version is abnormal");
			throw new AidlServiceException("service version is abnormal，Please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if (led != null) {
			return led;
		}
		led = new LEDBinder(binding);
		return led;
	}

	/**
	 * Besides the usual guards, refuses with AidlServiceException whenever SdkConfig reports
	 * noPci. This happens even if init already built pboc, so the cached binder is never handed
	 * out on such devices.
	 */
	@JavascriptInterface
	public PBOCBinder getPboc() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPboc 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPboc version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		
		// This check comes after the init check, so an uninitialised manager reports that error
		// first. Only init calls SdkConfig.init; after initForNoSP alone, this check sees whatever
		// state SdkConfig holds without that call.
		if(SdkConfig.getInstance().noPci){
			throw new AidlServiceException("this is no pci device,can not use this function!");
		}
		// initForNoSP does not build pboc, so on that path the binder is first constructed here
		// once the noPci check passes.
		if (pboc != null) {
			return pboc;
		}
		pboc = new PBOCBinder(binding);
		return pboc;
	}

	/**
	 * Same guard sequence as getPboc, including the noPci refusal, applied to the shared
	 * PinpadBinder.
	 */
	@JavascriptInterface
	public PinpadBinder getPinpad() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPinpad 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPinpad version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if(SdkConfig.getInstance().noPci){
			throw new AidlServiceException("this is no pci device,can not use this function!");
		}
		// As with pboc, initForNoSP leaves pinpad null, so the first successful call after that
		// path builds it here.
		if (pinpad != null) {
			return pinpad;
		}
		pinpad = new PinpadBinder(binding);
		return pinpad;
	}

	/**
	 * Returns the cached printer. If releasePrinter has cleared it, or initForNoSP never built it,
	 * a new PrinterBinder is built from binding.
	 */
	@JavascriptInterface
	public PrinterBinder getPrinter() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPrinter 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPrinter version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		// After releasePrinter the field is null, so the next call takes the build path below
		// rather than returning the released instance.
		if (printer != null) {
			return printer;
		}
		printer = new PrinterBinder(binding);
		return printer;
	}

	/**
	 * Returns the shared ScanBinder after the version and init guards; both init paths pre-build
	 * it.
	 */
	@JavascriptInterface
	public ScanBinder getScan() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getScan 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getScan version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if (scan != null) {
			return scan;
		}
		scan = new ScanBinder(binding);
		return scan;
	}

	/**
	 * Returns the shared SerialPortBinder after the version and init guards; both init paths
	 * pre-build it.
	 */
	@JavascriptInterface
	public SerialPortBinder getSerialPort() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getSerialPort 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getSerialPort version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if (serialPort != null) {
			return serialPort;
		}
		serialPort = new SerialPortBinder(binding);
		return serialPort;
	}

	/**
	 * Returns the last value accepted by setVerifyFlag, or 0 if none was set.
	 */
	public int getVerifyFlag() {
		return VerifyFlag;
	}

	private byte[] getVersionCodes(String versions) {
		byte[] versionCodes = new byte[3];
		String[] versionArrayStrings;
		int i;
		SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getVersionCodes:" + versions);
		SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getVersionCodes:" + "version.split().length" + versions.split("\\.").length);
		versionArrayStrings = versions.split("\\.");
		SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getVersionCodes:" + "versionArrayStrings.length" + versionArrayStrings.length);
		if (versionArrayStrings.length < 3) {
			throw new AidlServiceException("Version number is abnormal");
		}
		i = 0;
		while (i < versionArrayStrings.length) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "获取版本号字符串数组" + i + ": " + versionArrayStrings[i]);
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "Gets an array of version number strings" + i + ": " + versionArrayStrings[i]);
			i++;
		}
		versionCodes[0] = Byte.parseByte(versionArrayStrings[0]);
		versionCodes[1] = Byte.parseByte(versionArrayStrings[1]);
		versionCodes[2] = Byte.parseByte(versionArrayStrings[2]);
		for (i = 0; i < versionCodes.length; i++) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "获取版本号byte数组" + i + ": " + versionCodes[i]);
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "Gets the version number byte array" + i + ": " + versionCodes[i]);
		}
		return versionCodes;
	}

	/**
	 * Returns true unconditionally, so the version-abnormal branch in each getter and in
	 * releasePrinter does not run as the code stands.
	 */
	private boolean ifVersionPerfect() {
		return true;
	}

	private void synchSpTime() {
		SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "获取SP时间");
		SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "Acquisition of SP time");
		byte[] spTime = deviceinfo.getSpTime();
		SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "获取SP时间:" + HexUtil2.hex2DebugHexString(spTime, spTime.length));
		SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "Acquisition of SP time:" + HexUtil2.hex2DebugHexString(spTime, spTime.length));
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
		String sysTime = df.format(new Date());// new Date()为获取当前系统时间
		SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "获取系统时间:" + sysTime);
		SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "Acquisition system time:" + sysTime);
		byte[] sysTimeBytes = HexUtil2.stringToBcd(sysTime, sysTime.length());
		boolean isMatch = HexUtil2.memcmp(spTime, 0, sysTimeBytes, 1, 5);
		if (!isMatch) {
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "sp时间与系统时间不匹配，同步！");
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "Sp time does not match system time，synchronizing！");
			System.arraycopy(sysTimeBytes, 1, spTime, 0, 5);
			deviceinfo.setSpTime(spTime);
		}
	}

	/**
	 * Rebuilds every binder except battery from the given context, replacing any cached instances,
	 * then calls listener.onSucc. It skips the language, logging, version, package and config
	 * setup that init does and leaves bInitDevice untouched. The getters therefore still throw
	 * until init or initForNoSP has run.
	 */
	@JavascriptInterface
	public void forceinit(Context context, final OnInitListener listener) {
		// binding is replaced first because each constructor below reads it. The GPS binder is
		// given context directly, which is the same object.
		binding = context;
		beep = new BeeperBinder(binding);
		deviceinfo = new DeviceInfoBinder(binding);
		led = new LEDBinder(binding);
		pinpad = new PinpadBinder(binding);
		printer = new PrinterBinder(binding);
		pboc = new PBOCBinder(binding);
		scan = new ScanBinder(binding);
		// A GPSBinder failure is only logged. The assignment does not happen, so gps keeps
		// whatever value it had before this call.
		try {
			gps = new GPSBinder(context);
		} catch (Exception e) {
			e.printStackTrace();
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, e.getMessage());
		}
		serialPort = new SerialPortBinder(binding);

		// Called even when GPS construction failed. listener must be non-null, or this line throws
		// NullPointerException after all binders are already replaced.
		listener.onSucc();
	}

	/**
	 * Full setup path. The order is: set binding; set up language and logging; read device
	 * versions; record app package details; initialise SdkConfig, DataVerify, DataCollecter and
	 * GlobalConfig; build any missing binders; set bInitDevice; move the EMV parameter file; close
	 * logging. binding is assigned first because LanguageUtils and every binder constructor below
	 * use it.
	 */
	@JavascriptInterface
	public void init(Context context) {
		binding = context;
		LanguageUtils.getInstanse().init(binding);
		// Opens full logging for the duration of init; SdkLog.closeLog at the end closes it again.
		SdkLog.openAllLog();
		// If any PosAccessoryManager call throws, the rest of this block is skipped, including the
		// SDK_VERSION and serialNo assignments, which keep their previous values. The exception is
		// dropped and init continues.
		try {

			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SP版本：" + PosAccessoryManager.getDefault().getVersion(1));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SP version：" + PosAccessoryManager.getDefault().getVersion(1));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_AP版本：" + PosAccessoryManager.getDefault().getVersion(3));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_AP version：" + PosAccessoryManager.getDefault().getVersion(3));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN版本：" + PosAccessoryManager.getDefault().getVersion(7));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN version：" + PosAccessoryManager.getDefault().getVersion(7));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN2版本：" + PosAccessoryManager.getDefault().getVersion(8));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN2 version：" + PosAccessoryManager.getDefault().getVersion(8));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_HW版本：" + PosAccessoryManager.getDefault().getVersion(4));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_HW version：" + PosAccessoryManager.getDefault().getVersion(4));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_KERNEL版本：" + PosAccessoryManager.getDefault().getVersion(9));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_KERNEL version：" + PosAccessoryManager.getDefault().getVersion(9));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_MP版本：" + PosAccessoryManager.getDefault().getVersion(2));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_MP version：" + PosAccessoryManager.getDefault().getVersion(2));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_PSN版本：" + PosAccessoryManager.getDefault().getVersion(6));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_PSN version：" + PosAccessoryManager.getDefault().getVersion(6));

			// The numeric arguments are passed to PosAccessoryManager as they stand. The value
			// read with argument 5 becomes SDK_VERSION and is also the second half of serialNo
			// below.
			SDK_VERSION = PosAccessoryManager.getDefault().getVersion(5);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SDK版本：" + SDK_VERSION);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SDK version：" + SDK_VERSION);
			// serialNo is plain string concatenation of two version strings. For example, "A1" and
			// "B2" give "A1B2". A null result from either call would appear as the text "null"
			// under Java concatenation.
			GlobalConfig.getInstance().serialNo = PosAccessoryManager.getDefault().getVersion(3) + PosAccessoryManager.getDefault().getVersion(5);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "SDK版本：2.0.37.20210107");
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "SDK version：2.0.37.20210107");
		} catch (Exception e) {
		}

		// Assigned outside the try, so sessionId gets this fixed string even when the version
		// reads above failed.
		GlobalConfig.getInstance().sessionId = "2.0.37.20210107";
		try {
			// Looks up the calling app's own package. From it, cardNumber receives its
			// versionName, merchantId its label and authCode its package name.
			PackageInfo packInfo = binding.getPackageManager().getPackageInfo(binding.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			GlobalConfig.getInstance().cardNumber = packInfo.versionName;
			GlobalConfig.getInstance().merchantId = packInfo.applicationInfo.loadLabel(binding.getPackageManager()).toString();
			GlobalConfig.getInstance().authCode = packInfo.packageName;
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App版本：" + GlobalConfig.getInstance().cardNumber);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App version：" + GlobalConfig.getInstance().cardNumber);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App名称：" + GlobalConfig.getInstance().merchantId);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App name：" + GlobalConfig.getInstance().merchantId);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App包名：" + GlobalConfig.getInstance().authCode);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App package name：" + GlobalConfig.getInstance().authCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// SdkConfig is initialised here, before bInitDevice is set, so the noPci checks in getPboc
		// and getPinpad run against initialised config after this path.
		SdkConfig.getInstance().init(context);
		DataVerify.getInstance().init();
		DataCollecter.init();
		GlobalConfig.getInstance().init(context);

		// Each binder is built only if null. Calling init again therefore keeps existing
		// instances, including ones from forceinit, and rebuilds only what is missing, such as a
		// printer cleared by releasePrinter.
		if (beep == null) {
			beep = new BeeperBinder(binding);
		}
		if (deviceinfo == null) {
			deviceinfo = new DeviceInfoBinder(binding);
		}
		if (led == null) {
			led = new LEDBinder(binding);
		}
		if (pinpad == null) {
			pinpad = new PinpadBinder(binding);
		}
		if (printer == null) {
			printer = new PrinterBinder(binding);
		}
		if (pboc == null) {
			pboc = new PBOCBinder(binding);
		}
		if (scan == null) {
			scan = new ScanBinder(binding);
		}
		// A GPS failure is logged and leaves gps null; getGPS retries construction on its first
		// call.
		if (gps == null) {
			try {
				gps = new GPSBinder(binding);
			} catch (Exception e) {
				e.printStackTrace();
				SdkLog.infoIf(getClass(), SdkLog.infoEnabled, e.getMessage());
			}
		}
		if (serialPort == null) {
			serialPort = new SerialPortBinder(binding);
		}
		SdkLog.info2(getClass(), "Build.MODEL:" + Build.MODEL);
		
		// The battery monitor is pre-built only when Build.MODEL contains this substring. On other
		// models getBattery builds it lazily instead.
		if(Build.MODEL.contains("P8000")){
			if (battery == null) {
				battery = new BatteryMonitor(binding);
			}
		}
		
		// Set only after the config and binder setup above, so the getters' init check passes only
		// once that setup has finished.
		bInitDevice = true;
		// Runs only on this path; initForNoSP does not call it.
		EmvLoadParamStore.MoveParaFile();
		SdkLog.closeLog();
	}
	
	/**
	 * Variant of init with these differences: it opens logging with SdkLog.openLog instead of
	 * openAllLog; it skips SdkConfig.init, the battery and EmvLoadParamStore.MoveParaFile; and it
	 * builds neither pinpad, printer nor pboc. Those three are left to their getters to build on
	 * first use.
	 */
	@JavascriptInterface
	public void initForNoSP(Context context) {
		binding = context;
		LanguageUtils.getInstanse().init(binding);
		SdkLog.openLog();
		// Same version reads as init. Any exception skips the remaining reads and the SDK_VERSION
		// and serialNo assignments, and setup carries on.
		try {
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SP版本：" + PosAccessoryManager.getDefault().getVersion(1));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SP version：" + PosAccessoryManager.getDefault().getVersion(1));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_AP版本：" + PosAccessoryManager.getDefault().getVersion(3));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_AP version：" + PosAccessoryManager.getDefault().getVersion(3));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN版本：" + PosAccessoryManager.getDefault().getVersion(7));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN version：" + PosAccessoryManager.getDefault().getVersion(7));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN2版本：" + PosAccessoryManager.getDefault().getVersion(8));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_DSN2 version：" + PosAccessoryManager.getDefault().getVersion(8));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_HW版本：" + PosAccessoryManager.getDefault().getVersion(4));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_HW version：" + PosAccessoryManager.getDefault().getVersion(4));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_KERNEL版本：" + PosAccessoryManager.getDefault().getVersion(9));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_KERNEL version：" + PosAccessoryManager.getDefault().getVersion(9));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_MP版本：" + PosAccessoryManager.getDefault().getVersion(2));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_MP version：" + PosAccessoryManager.getDefault().getVersion(2));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_PSN版本：" + PosAccessoryManager.getDefault().getVersion(6));
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_PSN version：" + PosAccessoryManager.getDefault().getVersion(6));

			SDK_VERSION = PosAccessoryManager.getDefault().getVersion(5);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SDK版本：" + SDK_VERSION);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "VERSION_TYPE_SDK version：" + SDK_VERSION);
			GlobalConfig.getInstance().serialNo = PosAccessoryManager.getDefault().getVersion(3) + PosAccessoryManager.getDefault().getVersion(5);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "SDK版本：2.0.37.20210107");
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "SDK version：2.0.37.20210107");
		} catch (Exception e) {
		}
		// Set outside the try, so it is assigned even when the version reads failed.
		GlobalConfig.getInstance().sessionId = "2.0.37.20210107";
		try {
			// Same own-package lookup as init; a failure leaves cardNumber, merchantId and
			// authCode unchanged.
			PackageInfo packInfo = binding.getPackageManager().getPackageInfo(binding.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			GlobalConfig.getInstance().cardNumber = packInfo.versionName;
			GlobalConfig.getInstance().merchantId = packInfo.applicationInfo.loadLabel(binding.getPackageManager()).toString();
			GlobalConfig.getInstance().authCode = packInfo.packageName;
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App版本：" + GlobalConfig.getInstance().cardNumber);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App version：" + GlobalConfig.getInstance().cardNumber);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App名称：" + GlobalConfig.getInstance().merchantId);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App name：" + GlobalConfig.getInstance().merchantId);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App包名：" + GlobalConfig.getInstance().authCode);
			SdkLog.infoIf(getClass(), SdkLog.infoEnabled, "App package name：" + GlobalConfig.getInstance().authCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Same initialisation order as init, minus SdkConfig.init.
		DataVerify.getInstance().init();
		DataCollecter.init();
		GlobalConfig.getInstance().init(context);

		// Only the beeper, device info, LED, scan, GPS and serial-port binders are pre-built here,
		// each only if still null.
		if (beep == null) {
			beep = new BeeperBinder(binding);
		}
		if (deviceinfo == null) {
			deviceinfo = new DeviceInfoBinder(binding);
		}
		if (led == null) {
			led = new LEDBinder(binding);
		}
		if (scan == null) {
			scan = new ScanBinder(binding);
		}
		// As in init, a GPS failure is logged and leaves gps null for getGPS to retry.
		if (gps == null) {
			try {
				gps = new GPSBinder(binding);
			} catch (Exception e) {
				e.printStackTrace();
				SdkLog.infoIf(getClass(), SdkLog.infoEnabled, e.getMessage());
			}
		}
		if (serialPort == null) {
			serialPort = new SerialPortBinder(binding);
		}
		// Marks the manager initialised even though pinpad, printer and pboc may still be null;
		// their getters build them when first requested.
		bInitDevice = true;
		SdkLog.closeLog();
	}

	public void verifyData(String result) {

	}

	public void verifyPrint(String result) {
	}

	public void verifySelf(String str) {
	}

	/**
	 * Applies the same version and init guards as the getters, then releases and clears the cached
	 * printer. If no printer is cached, it does nothing after the guards.
	 */
	public void releasePrinter() {
		if (!ifVersionPerfect()) {
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPrinter 版本异常");
			SdkLog.infoIf(ServiceManager.class, SdkLog.infoEnabled, "getPrinter version is abnormal");
			throw new AidlServiceException("service version is abnormal，please confirm the system version!");
		}
		if (!bInitDevice) {
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager未初始化!");
			SdkLog.errorIf(ServiceManager.class, SdkLog.infoEnabled, "ServiceManager is not initialized!");
			throw new AidlServiceException("ServiceManager is not initialized，Please invokes the ServiceManager.getInstence().init() first in your Application!");
		}
		if (printer != null) {
			// release runs on the old instance before the reference is dropped. Clearing the field
			// makes the next getPrinter build a new PrinterBinder instead of returning the
			// released one.
			printer.release();
			printer = null;
		}
	}

	/**
	 * Accepts only 0 or 1. For example, setVerifyFlag(1) sets the flag, while setVerifyFlag(2) or
	 * setVerifyFlag(-1) leaves it unchanged without any error.
	 */
	public void setVerifyFlag(int verifyFlag) {
		if (verifyFlag == 0 || verifyFlag == 1) {
			VerifyFlag = verifyFlag;
		}
	}
}
