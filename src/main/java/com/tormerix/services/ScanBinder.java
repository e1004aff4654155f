/*
 * Exposes barcode-scan entry points, callable from WebView JavaScript, that forward results to an
 * OnBarcodeCallBack. Each start method checks its timeout and callback and stores the timeout in
 * the GlobalConfig singleton. It then registers a fresh BarcodeBroadcastReceiver on the bound
 * context for the action held in ScanBroadCast. Next it reads system properties through TlvUtil2
 * to choose a route: a SPECIAL_SCAN broadcast, a ZXING_SCAN broadcast, or starting a local scan
 * activity. The setters only change state that later start calls read, so they take effect only
 * when called before a start. stopScan sends a STOP_SCAN broadcast and nothing else.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.JavascriptInterface;

import com.tormerix.aidl.OnBarcodeCallBack;
import com.tormerix.base.activity.BaseBinder;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.GlobalConfig;
import com.tormerix.utils.TlvUtil2;
import com.tormerix.verify.DataVerify;
import com.tormerix.zxing.CaptureActivity;
import com.tormerix.scan.BarcodeScanActivity;

/**
 * Uses the inherited binding field as its Context and the inherited validateMinNumber and
 * validateNull helpers, since neither is declared or imported here.
 */
public class ScanBinder extends BaseBinder {
    /**
     * Each start call overwrites this with its own callback, so only the most recent caller's
     * callback is held by the binder; each receiver is built with its own reference.
     */
    private OnBarcodeCallBack barcode_callback = null;
    /**
     * Each start call replaces this with a newly built receiver and registers it, so the field
     * always points to the receiver from the latest start call.
     */
    private BarcodeBroadcastReceiver receiver = null;
    /**
     * The filter action is read at start time, so the scanning side must send its results with
     * this same action string; it defaults to "BarcodeResultAction" until setScanBroadCast changes
     * it.
     */
    private String ScanBroadCast = "BarcodeResultAction";
    /**
     * Stays 0 until setContinueScanTimeout is called; only the two Uninterrupt methods send it, as
     * the "continueTimeout" extra on either broadcast route.
     */
    private int continueTimeout = 0;

    public ScanBinder(Context context) {
        SdkLog.si(getClass(), "创建扫码句柄");
        SdkLog.si(getClass(),"Create the scan handle");
        // Every later register, broadcast and activity start goes through this context, so passing
        // null here makes those calls throw instead of scanning.
        binding = context;
    }

    @JavascriptInterface
    public void initForScanService() {
        // Together these three properties steer later start calls onto the SPECIAL_SCAN route with
        // type "1", as long as getProp reads back what setProp stored. Support "true" enters the
        // service branch, and usespecialscan "true" picks SPECIAL_SCAN.
        TlvUtil2.setProp("ro.scan.ifscanservicesupport", "true");
        TlvUtil2.setProp("ro.scan.ifusespecialscan", "true");
        TlvUtil2.setProp("ro.scan.specialscantype", "1");
    }

    @JavascriptInterface
    public void setContinueScanTimeout(int time) {
        // Only stored; the value is read when an Uninterrupt start builds its intent, so changing
        // it after that call has no effect on the running scan.
        continueTimeout = time;
    }

    @JavascriptInterface
    public void setIfneedInvert(boolean flag) {
        // Writes the flag as the literal strings "true" or "false"; nothing in this class reads
        // "ifneedinvert" back.
        TlvUtil2.setProp("ifneedinvert", flag ? "true" : "false");
    }

    @JavascriptInterface
    public void setScanBroadCast(String ScanBroadCast) {
        // Does not touch a receiver that is already registered: it keeps the old action, and only
        // receivers registered by later start calls use the new one.
        this.ScanBroadCast = ScanBroadCast;
    }

    /**
     * 启动扫码
     *
     * @param timeout 扫码完成操作的最长等待时间
     * @param barcodeCallBack 扫码结果回调
     * @see OnBarcodeCallBack
     */
    @SuppressWarnings("deprecation")
	@JavascriptInterface
    public void startScan(long timeout, OnBarcodeCallBack barcodeCallBack) throws Exception {
        SdkLog.si(getClass(), "跳转到扫码界面");
        SdkLog.si(getClass(),"Jump to the scan interface");
        // Both checks run before any field or global changes, so a rejected call leaves the
        // previous callback, timeout and receiver as they were.
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");

        barcode_callback = barcodeCallBack;
        // The timeout is stored as a long in a shared singleton but sent as an int below; for
        // example 3000000000 is cast to -1294967296 in the intent extra.
        GlobalConfig.getInstance().timeoutSeconds = timeout;
        receiver = new BarcodeBroadcastReceiver(barcode_callback, binding);
        // 注册广播
        IntentFilter filter = new IntentFilter(ScanBroadCast);
        if (receiver == null) {
            SdkLog.si(getClass(), "receiver为空");
            SdkLog.si(getClass(),"receiver is empty");
        }
        // These checks only log and the method goes on; with a null binding, registerReceiver
        // below throws a NullPointerException.
        if (binding == null) {
            SdkLog.si(getClass(), "mContext为空");
            SdkLog.si(getClass(),"mContext is empty");
        }
        SdkLog.si(getClass(), "GlobalTransData.getInstance().ScanTimeout：" + GlobalConfig.getInstance().timeoutSeconds);

        // The receiver is registered before any scan request goes out, so a result that arrives
        // right after the broadcast or activity start still has a listener.
        binding.registerReceiver(receiver, filter);
        // A null or non-"true" value skips the service branch and falls through to the local
        // capture activity.
        String scanServiceType = TlvUtil2.getProp("ro.scan.ifscanservicesupport", null);
        if (scanServiceType != null && scanServiceType.equals("true")) {
            SdkLog.si(getClass(), "存在扫码服务，不使用本地资源");
            SdkLog.si(getClass(),"There is a scan service，do not use local resources");
            scanServiceType = TlvUtil2.getProp("ro.scan.ifusespecialscan", null);
            // A property that is missing or reads "unknown" falls back to the
            // persist.sys.usespecialscan value. Any value other than exactly "true" then selects
            // the ZXING_SCAN broadcast.
            if (scanServiceType == null || scanServiceType.equals("unknown")) {
                scanServiceType = TlvUtil2.getProp("persist.sys.usespecialscan", null);
            }
            if (scanServiceType != null && scanServiceType.equals("true")) {
                SdkLog.si(getClass(), "系统配置使用特殊扫码！");
                SdkLog.si(getClass(),"Special scan code for system configuration!");
                String type = TlvUtil2.getProp("ro.scan.specialscantype", null);
                // The type has the same two-step fallback, ending in the default "1" when neither
                // property gives a usable value.
                if (type == null || type.equals("unknown")) {
                    type = TlvUtil2.getProp("persist.sys.specialscantype", "1");
                }
                SdkLog.si(getClass(), "扫码编码" + type);
                SdkLog.si(getClass(),"Sweep code coding " + type);
                // The special route carries the chosen type and the int timeout; the scan service
                // is expected to reply on the ScanBroadCast action.
                Intent intent = new Intent("android.intent.action.SPECIAL_SCAN");
                intent.putExtra("ro.scan.specialscantype", type);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            } else {
                // The ZXING route carries only the timeout; no type is sent.
                Intent intent = new Intent("android.intent.action.ZXING_SCAN");
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            }
            // Returning here means the service routes never run verifyScan and never start the
            // local activity.
            return;
        }

        // This runs only on the local route; if it throws, the activity is not started, but the
        // receiver registered above stays registered.
        DataVerify.getInstance().verifyScan();

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not an
        // Activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(binding, CaptureActivity.class);
        binding.startActivity(intent);
    }


    /**
     * 启动扫码
     *
     * @param timeout    扫码完成操作的最长等待时间
     * @param barcodeRet 是否切换码制
     * @param barcodeCallBack 扫码结果回调
     * @see OnBarcodeCallBack
     */
    @JavascriptInterface
    public void startScan(long timeout, boolean barcodeRet, OnBarcodeCallBack barcodeCallBack) throws Exception {
        SdkLog.si(getClass(), "跳转到扫码界面");
        SdkLog.si(getClass(),"Jump to the scan interface");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");
        // This follows the first overload step for step; the only difference is the barcodeRet
        // flag.
        barcode_callback = barcodeCallBack;
        GlobalConfig.getInstance().timeoutSeconds = timeout;
        receiver = new BarcodeBroadcastReceiver(barcode_callback, binding);
        // 注册广播
        IntentFilter filter = new IntentFilter(ScanBroadCast);
        if (receiver == null) {
            SdkLog.si(getClass(), "receiver为空");
            SdkLog.si(getClass(),"receiver is empty");
        }
        if (binding == null) {
            SdkLog.si(getClass(), "mContext为空");
            SdkLog.si(getClass(),"mContext is empty");
        }
        SdkLog.si(getClass(), "GlobalTransData.getInstance().ScanTimeout：" + GlobalConfig.getInstance().timeoutSeconds);

        binding.registerReceiver(receiver, filter);
        String scanServiceType = TlvUtil2.getProp("ro.scan.ifscanservicesupport", null);
        if (scanServiceType != null && scanServiceType.equals("true")) {
            SdkLog.si(getClass(), "存在扫码服务，不使用本地资源");
            SdkLog.si(getClass(),"There is a scan service，do not use local resources");
            scanServiceType = TlvUtil2.getProp("ro.scan.ifusespecialscan", null);
            if (scanServiceType == null || scanServiceType.equals("unknown")) {
                scanServiceType = TlvUtil2.getProp("persist.sys.usespecialscan", null);
            }
            if (scanServiceType != null && scanServiceType.equals("true")) {
                SdkLog.si(getClass(), "系统配置使用特殊扫码！");
                SdkLog.si(getClass(),"Special scan code for system configuration!");
                String type = TlvUtil2.getProp("ro.scan.specialscantype", null);
                if (type == null || type.equals("unknown")) {
                    type = TlvUtil2.getProp("persist.sys.specialscantype", "1");
                }
                SdkLog.si(getClass(), "扫码编码" + type);
                SdkLog.si(getClass(),"Sweep code coding " + type);
                Intent intent = new Intent("android.intent.action.SPECIAL_SCAN");
                intent.putExtra("ro.scan.specialscantype", type);
                // barcodeRet goes out as "ifneedswitch" on the special route only; the ZXING route
                // and the local activity path do not pass it on.
                intent.putExtra("ifneedswitch", barcodeRet);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            } else {
                Intent intent = new Intent("android.intent.action.ZXING_SCAN");
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            }
            return;
        }

        DataVerify.getInstance().verifyScan();

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(binding, CaptureActivity.class);
        binding.startActivity(intent);
    }

    /***
     * 不中断扫码
     * @param timeout 扫码完成操作的最长等待时间
     * @param barcodeCallBack 扫码结果回调
     *                                  {@link OnBarcodeCallBack}
     */
    @SuppressWarnings("deprecation")
	@JavascriptInterface
    public void startScanUninterrupt(long timeout, OnBarcodeCallBack barcodeCallBack) throws Exception {
        SdkLog.si(getClass(), "跳转到扫码界面");
        SdkLog.si(getClass(),"Jump to the scan interface");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");

        barcode_callback = barcodeCallBack;
        GlobalConfig.getInstance().timeoutSeconds = timeout;
        // The third constructor argument marks the receiver as continuous, so it is built
        // differently from the single-shot starts.
        boolean isContinueFlag = true;
        receiver = new BarcodeBroadcastReceiver(barcode_callback, binding, isContinueFlag);
        // 注册广播
        IntentFilter filter = new IntentFilter(ScanBroadCast);
        if (receiver == null) {
            SdkLog.si(getClass(), "receiver为空");
            SdkLog.si(getClass(),"receiver is empty");
        }
        // This copy logs the null binding in English only; a null binding still throws at
        // registerReceiver.
        if (binding == null) {
            SdkLog.si(getClass(), "mContext is empty");
        }

        binding.registerReceiver(receiver, filter);
        String scanServiceType = TlvUtil2.getProp("ro.scan.ifscanservicesupport", null);

        if (scanServiceType != null && scanServiceType.equals("true")) {
            SdkLog.si(getClass(), "存在扫码服务，不使用本地资源");
            SdkLog.si(getClass(),"There is a scan service，do not use local resources");
            scanServiceType = TlvUtil2.getProp("ro.scan.ifusespecialscan", null);
            if (scanServiceType == null || scanServiceType.equals("unknown")) {
                scanServiceType = TlvUtil2.getProp("persist.sys.usespecialscan", null);
            }
            if (scanServiceType != null && scanServiceType.equals("true")) {
                SdkLog.si(getClass(), "系统配置使用特殊扫码！");
                SdkLog.si(getClass(),"Special scan code for system configuration!");
                String type = TlvUtil2.getProp("ro.scan.specialscantype", null);
                if (type == null || type.equals("unknown")) {
                    type = TlvUtil2.getProp("persist.sys.specialscantype", "1");
                }
                SdkLog.si(getClass(), "扫码编码" + type);
                SdkLog.si(getClass(),"Sweep code coding " + type);
                Intent intent = new Intent("android.intent.action.SPECIAL_SCAN");
                intent.putExtra("ro.scan.specialscantype", type);
                // "ifContinue" is always true here, and continueTimeout is whatever was last set,
                // which is 0 if the setter was never called.
                intent.putExtra("ifContinue", true);
                intent.putExtra("continueTimeout", continueTimeout);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            } else {
                // The ZXING route also gets the continue extras, unlike the plain startScan, which
                // sends only the timeout on this route.
                Intent intent = new Intent("android.intent.action.ZXING_SCAN");
                intent.putExtra("ifContinue", true);
                intent.putExtra("continueTimeout", continueTimeout);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            }
            return;
        }

        DataVerify.getInstance().verifyScan();

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(binding, CaptureActivity.class);
        binding.startActivity(intent);
    }

    /***
     * 使用Zbar扫码
     * @param timeout 扫码完成操作的最长等待时间
     * @param barcodeCallBack 扫码结果回调
     *                                  {@link OnBarcodeCallBack}
     */
    @Deprecated
    @JavascriptInterface
    public void startScanZbar(long timeout, OnBarcodeCallBack barcodeCallBack) throws Exception {
        SdkLog.si(getClass(), "跳转到扫码界面");
        SdkLog.si(getClass(),"Jump to the scan interface");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");

        barcode_callback = barcodeCallBack;
        GlobalConfig.getInstance().timeoutSeconds = timeout;
        receiver = new BarcodeBroadcastReceiver(barcode_callback, binding);
        // 注册广播
        IntentFilter filter = new IntentFilter(ScanBroadCast);
        // This method registers without the receiver and binding null logging that the other
        // starts do.
        binding.registerReceiver(receiver, filter);
        String scanServiceType = TlvUtil2.getProp("ro.scan.ifscanservicesupport", null);
        // Only the support property is read here: the special-scan properties are ignored, and the
        // service route always uses ZXING_SCAN.
        if (scanServiceType != null && scanServiceType.equals("true")) {
            SdkLog.si(getClass(), "存在扫码服务，不使用本地资源");
            SdkLog.si(getClass(),"There is a scan service，do not use local resources");
            Intent intent = new Intent("android.intent.action.ZXING_SCAN");
            // Unlike the other start methods, the timeout is put in without the int cast, so it
            // travels as a long extra and must be read as a long.
            intent.putExtra("timeout", GlobalConfig.getInstance().timeoutSeconds);
            binding.sendBroadcast(intent);
            return;
        }

        // The local route here skips DataVerify and opens BarcodeScanActivity instead of
        // CaptureActivity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(binding, BarcodeScanActivity.class);
        binding.startActivity(intent);
    }

    /**
     * 启动扫码
     *
     * @param target 扫码目标
     * @param timeout 扫码完成操作的最长等待时间
     * @param barcodeCallBack 扫码结果回调
     */
    @SuppressWarnings("deprecation")
	@JavascriptInterface
    public void startTargetScan(int target, long timeout, OnBarcodeCallBack barcodeCallBack) throws Exception {
        SdkLog.si(getClass(), "跳转到扫码界面");
        SdkLog.si(getClass(),"Jump to the scan interface");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");

        // This matches startScan, except that target is added to both broadcast routes.
        barcode_callback = barcodeCallBack;
        GlobalConfig.getInstance().timeoutSeconds = timeout;
        receiver = new BarcodeBroadcastReceiver(barcode_callback, binding);
        // 注册广播
        IntentFilter filter = new IntentFilter(ScanBroadCast);
        if (receiver == null) {
            SdkLog.si(getClass(), "receiver为空");
            SdkLog.si(getClass(),"receiver is empty");
        }
        if (binding == null) {
            SdkLog.si(getClass(), "mContext为空");
            SdkLog.si(getClass(),"mContext is empty");
        }

        binding.registerReceiver(receiver, filter);
        String scanServiceType = TlvUtil2.getProp("ro.scan.ifscanservicesupport", null);
        if (scanServiceType != null && scanServiceType.equals("true")) {
            SdkLog.si(getClass(), "存在扫码服务，不使用本地资源");
            SdkLog.si(getClass(),"There is a scan service，do not use local resources");
            scanServiceType = TlvUtil2.getProp("ro.scan.ifusespecialscan", null);
            if (scanServiceType == null || scanServiceType.equals("unknown")) {
                scanServiceType = TlvUtil2.getProp("persist.sys.usespecialscan", null);
            }
            if (scanServiceType != null && scanServiceType.equals("true")) {
                SdkLog.si(getClass(), "系统配置使用特殊扫码！");
                SdkLog.si(getClass(),"Special scan code for system configuration!");
                String type = TlvUtil2.getProp("ro.scan.specialscantype", null);
                if (type == null || type.equals("unknown")) {
                    type = TlvUtil2.getProp("persist.sys.specialscantype", "1");
                }
                SdkLog.si(getClass(), "扫码编码" + type);
                SdkLog.si(getClass(),"Sweep code coding " + type);
                Intent intent = new Intent("android.intent.action.SPECIAL_SCAN");
                intent.putExtra("ro.scan.specialscantype", type);
                // The int target is passed through unchanged under the "target" key; this class
                // gives it no meaning and does no range check.
                intent.putExtra("target",target);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            } else {
                Intent intent = new Intent("android.intent.action.ZXING_SCAN");
                intent.putExtra("target",target);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            }
            return;
        }

        DataVerify.getInstance().verifyScan();

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(binding, CaptureActivity.class);
        binding.startActivity(intent);
    }

    /***
     * 不中断扫码
     * @param target 扫码目标
     * @param timeout 扫码完成操作的最长等待时间
     * @param barcodeCallBack 扫码结果回调
     *                                  {@link OnBarcodeCallBack}
     */
    @SuppressWarnings("deprecation")
	@JavascriptInterface
    public void startTargetScanUninterrupt(int target, long timeout, OnBarcodeCallBack barcodeCallBack) throws Exception {
        SdkLog.si(getClass(),  "跳转到扫码界面");
        SdkLog.si(getClass(),"Jump to the scan interface");
        validateMinNumber(timeout, "timeout", 0L);
        validateNull(barcodeCallBack, "barcodeCallBack");

        barcode_callback = barcodeCallBack;
        GlobalConfig.getInstance().timeoutSeconds = timeout;
        boolean isContinueFlag = true;
        // This combines the continuous receiver with the target extra; like startScanUninterrupt,
        // it reads continueTimeout when the intent is built.
        receiver = new BarcodeBroadcastReceiver(barcode_callback, binding, isContinueFlag);
        // 注册广播
        IntentFilter filter = new IntentFilter(ScanBroadCast);
        if (receiver == null) {
            SdkLog.si(getClass(), "receiver为空");
            SdkLog.si(getClass(),"receiver is empty");
        }
        if (binding == null) {
            SdkLog.si(getClass(), "mContext为空");
            SdkLog.si(getClass(),"mContext is empty");
        }

        binding.registerReceiver(receiver, filter);
        String scanServiceType = TlvUtil2.getProp("ro.scan.ifscanservicesupport", null);

        if (scanServiceType != null && scanServiceType.equals("true")) {
            SdkLog.si(getClass(), "存在扫码服务，不使用本地资源");
            SdkLog.si(getClass(),"There is a scan service，do not use local resources");
            scanServiceType = TlvUtil2.getProp("ro.scan.ifusespecialscan", null);
            if (scanServiceType == null || scanServiceType.equals("unknown")) {
                scanServiceType = TlvUtil2.getProp("persist.sys.usespecialscan", null);
            }
            if (scanServiceType != null && scanServiceType.equals("true")) {
                SdkLog.si(getClass(), "系统配置使用特殊扫码！");
                SdkLog.si(getClass(),"Special scan code for system configuration!");
                String type = TlvUtil2.getProp("ro.scan.specialscantype", null);
                if (type == null || type.equals("unknown")) {
                    type = TlvUtil2.getProp("persist.sys.specialscantype", "1");
                }
                SdkLog.si(getClass(), "扫码编码" + type);
                SdkLog.si(getClass(),"Sweep code coding " + type);
                Intent intent = new Intent("android.intent.action.SPECIAL_SCAN");
                intent.putExtra("ro.scan.specialscantype", type);
                // The special route gets target, ifContinue and continueTimeout together with the
                // int timeout.
                intent.putExtra("target",target);
                intent.putExtra("ifContinue", true);
                intent.putExtra("continueTimeout", continueTimeout);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            } else {
                // The ZXING route carries the same four extras as the special route, only in a
                // different order, which does not matter for an Intent.
                Intent intent = new Intent("android.intent.action.ZXING_SCAN");
                intent.putExtra("ifContinue", true);
                intent.putExtra("target",target);
                intent.putExtra("continueTimeout", continueTimeout);
                intent.putExtra("timeout", (int) GlobalConfig.getInstance().timeoutSeconds);
                binding.sendBroadcast(intent);
            }
            return;
        }

        DataVerify.getInstance().verifyScan();

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(binding, CaptureActivity.class);
        binding.startActivity(intent);
    }


    /**
     * 停止扫码
     */
    @JavascriptInterface
    public void stopScan() {
        // Sends only the STOP_SCAN action; the receiver and callback fields stay as the last start
        // call left them.
        SdkLog.si(getClass(), "准备关闭扫码");
        // The same action is sent whichever route the scan was started on.
        Intent intent = new Intent("android.intent.action.STOP_SCAN");
        binding.sendBroadcast(intent);
    }
}
