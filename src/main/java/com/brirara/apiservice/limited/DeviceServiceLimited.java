/*
 * Keeps a caller-supplied UDeviceService and, when the installed USDK is new enough, binds to a
 * separate limited service in the USDK package and exposes its VDeviceService proxy. bind stores
 * the service and listener, then reads the USDK version code through PackageTool and either
 * reports success at once or calls bindService. A bindService result arrives later through
 * limitedServiceConnection, which sets vDeviceService and notifies the listener. All state is
 * static, so a second bind replaces the stored service and listener for the whole process, and the
 * getters return null until bind or the connection has set them.
 */
package com.brirara.apiservice.limited;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.limited.aidl.VDeviceService;
import com.brirara.apiservice.limited.util.PackageTool;

import java.util.Objects;

/**
 * 绑定限制API的设备服务
 */
public class DeviceServiceLimited {

    /** USDKService 的包名 */
    public static final String USDK_SERVICE_PACKAGE = "com.brirara.apiservice";

    private static final String TAG = "DeviceServiceLimited";

    /**
     * Used together with setPackage in bind, so the intent is explicit and only a service in the
     * USDK package can match it.
     */
    private static final String USDK_LIMITED_SERVICE_ACTION = "com.brirara.apiservice.limited";

    /** 最低版本要求，小于次版本的USDK不支持限制API */
    public static final int USDK_PCI_VERSION_CODE = 1000;

    /**
     * 绑定服务的监听器
     */
    public interface ServiceBindListener {
        /** 绑定成功 */
        void onSuccess();
        /** 绑定失败 */
        void onFail();
    }

    /**
     * volatile so a thread calling a getter sees the value written by bind or by the connection
     * callbacks.
     */
    private static volatile UDeviceService deviceService;
    private static volatile VDeviceService vDeviceService;
    private static ServiceBindListener bindListener;

    public static void bind(final Context context, final UDeviceService deviceService, final ServiceBindListener bindListener) {
        Log.d(TAG, "/// bind");
        Objects.requireNonNull(deviceService, "UDeviceService is null");
        Objects.requireNonNull(bindListener, "ServiceBindListener is null");

        DeviceServiceLimited.deviceService = deviceService;
        DeviceServiceLimited.bindListener = bindListener;

        // On an old USDK, success is reported before bind returns, without binding.
        int usdkVersion = PackageTool.getUSDKVersionCode(context);
        if (usdkVersion < USDK_PCI_VERSION_CODE) {
            notifyBindSuccess();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(USDK_LIMITED_SERVICE_ACTION);
        intent.setPackage(USDK_SERVICE_PACKAGE);
        // BIND_AUTO_CREATE starts the service if needed. A false result means no binding was made
        // and onFail runs before bind returns; on true, success comes later through
        // onServiceConnected.
        boolean isBindSuccess = context.bindService(intent, limitedServiceConnection, Context.BIND_AUTO_CREATE);
        if (!isBindSuccess) {
            notifyBindFail();
        }
    }

    /**
     * Copies the field, locks on that listener so callbacks to it don't overlap, then reads the
     * field again and calls whichever listener is current.
     */
    private static void notifyBindSuccess() {
        ServiceBindListener listener = bindListener;
        if (listener != null) {
            synchronized (listener) {
                ServiceBindListener current = bindListener;
                if (current != null) {
                    current.onSuccess();
                }
            }
        }
    }

    /**
     * Same locking steps as notifyBindSuccess, but calls onFail.
     */
    private static void notifyBindFail() {
        ServiceBindListener listener = bindListener;
        if (listener != null) {
            synchronized (listener) {
                ServiceBindListener current = bindListener;
                if (current != null) {
                    current.onFail();
                }
            }
        }
    }

    public static void unbind(Context context) {
        Log.d(TAG, "/// unbind");
        // Android throws IllegalArgumentException if the service was never bound, for example on
        // the old-USDK path. That case has nothing to release and is only logged.
        try {
            context.unbindService(limitedServiceConnection);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "/// unbind | limited Device Service was not bound", e);
        }
    }

    public static UDeviceService getDeviceService() {
        return deviceService;
    }

    public static VDeviceService getVDeviceService() {
        return vDeviceService;
    }

    private static ServiceConnection limitedServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Log.d(TAG, "/// onServiceConnected | bind limited Device Service successfully");
            // asInterface wraps the binder so calls on vDeviceService go to the limited service.
            vDeviceService = VDeviceService.Stub.asInterface(iBinder);
            notifyBindSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this when the service's process goes away while the binding stays, and
            // may later call onServiceConnected again, so a listener can get onFail followed by
            // onSuccess.
            vDeviceService = null;
            notifyBindFail();
        }
    };

}
