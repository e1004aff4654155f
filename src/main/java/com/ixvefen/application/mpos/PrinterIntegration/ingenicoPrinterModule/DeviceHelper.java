/*
 * Keeps one connection to the terminal's device service for the whole process and hands out the
 * printer interface that service provides. init must run first, because bindService needs the
 * stored context. bindService sends the bind intent. The system then calls onServiceConnected,
 * which wraps the binder, marks the helper bound and binds the limited service; the ready listener
 * is told only when that second bind succeeds. register, unregister and getPrinter all read the
 * shared deviceService field and do nothing, or return null, while it is unset. unbindService
 * clears every flag, so a later bindService starts over.
 */
package com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.brirara.apiservice.limited.DeviceServiceLimited;
import com.ixvefen.application.mpos.error.ErrorHelper;

/**
 * Binds the device service of the Ingenico (DX8000) terminal and hands out its printer. QBApp calls
 * init, bindService and setServiceListener; the listener hears onReady once the service (and its
 * limited part, DeviceServiceLimited) is bound, and then registers and takes getPrinter(). The
 * screens that leave unbindService and unregister. Without the service nothing becomes ready and
 * getPrinter() returns null.
 */
public final class DeviceHelper implements ServiceConnection {

    private static final String TAG = "DeviceHelper";
    private static final String USDK_ACTION_NAME = "com.brirara.apiservice";
    private static final String USDK_PACKAGE_NAME = DeviceServiceLimited.USDK_SERVICE_PACKAGE;
    /**
     * The retry counter is post-incremented against this limit. With 3, a device where binding
     * keeps failing sees four bind attempts (retry 0, 1 and 2 pass the test; 3 does not). Only a
     * successful bind or connection resets the counter, so after such a run a later bindService
     * call gets a single attempt.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Eagerly created single instance, reached through me().
     */
    private static final DeviceHelper me = new DeviceHelper();

    public interface ServiceReadyListener {
        void onReady(String msg);
    }

    private Context context;
    private ServiceReadyListener serviceListener;
    /**
     * These are volatile so that a caller on another thread sees the values written by the
     * connection callbacks.
     */
    private volatile UDeviceService deviceService;
    private volatile boolean isBound;
    /**
     * True from a successful bind call until unbindService. isBound, by contrast, follows the
     * connect and disconnect callbacks.
     */
    private volatile boolean bindRequested;
    private int retry;

    private DeviceHelper() {
    }

    public static DeviceHelper me() {
        return me;
    }

    public void init(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * A listener set after the service is ready hears onReady at once.
     */
    public void setServiceListener(ServiceReadyListener listener) {
        serviceListener = listener;
        // The listener is notified at once only when both the flag and the service are set. A
        // listener set earlier hears onReady later, from the limited-service success callback.
        if (listener != null && isBound && deviceService != null) {
            listener.onReady("Device service already bound");
        }
    }

    /**
     * Binds the device service, trying up to three times; does nothing when bound already.
     */
    public void bindService() {
        if (context == null) {
            ErrorHelper.LogD(TAG, "bindService before init");
            return;
        }
        // Blocks a second bind while a first is still outstanding, even before onServiceConnected
        // has run.
        if (bindRequested) {
            return;
        }
        Intent service = new Intent(USDK_ACTION_NAME);
        // The package makes the intent explicit, which Android requires for bindService.
        service.setPackage(USDK_PACKAGE_NAME);
        boolean bound = false;
        try {
            bound = context.bindService(service, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            ErrorHelper.LogD(TAG, e.getMessage());
        }
        // Failure here means false from bindService or a caught SecurityException.
        if (!bound && retry++ < MAX_RETRY_COUNT) {
            bindService();
        } else if (bound) {
            bindRequested = true;
            retry = 0;
        }
    }

    public void unbindService() {
        // Unbinding a connection that was never bound throws IllegalArgumentException, so the call
        // is made only after a successful bind, and the exception is caught anyway.
        if (context != null && bindRequested) {
            try {
                context.unbindService(this);
                DeviceServiceLimited.unbind(context);
            } catch (IllegalArgumentException e) {
                ErrorHelper.LogD(TAG, e.getMessage());
            }
        }
        // These are cleared even when nothing was bound, so the next bindService always tries
        // again.
        bindRequested = false;
        isBound = false;
        deviceService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        deviceService = UDeviceService.Stub.asInterface(service);
        if (deviceService == null) {
            return;
        }
        isBound = true;
        retry = 0;
        // The limited service needs the main service, so it is bound only after it. onFail only
        // logs: deviceService and isBound stay set, so a listener set afterwards is still told the
        // service is ready.
        DeviceServiceLimited.bind(context, deviceService, new DeviceServiceLimited.ServiceBindListener() {
            @Override
            public void onSuccess() {
                if (serviceListener != null) {
                    serviceListener.onReady("Device service bound");
                }
            }

            @Override
            public void onFail() {
                ErrorHelper.LogD(TAG, "limited device service not bound");
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // bindRequested is left set, so the binding stays in place and the system calls
        // onServiceConnected again if the service restarts.
        isBound = false;
        deviceService = null;
    }

    /**
     * Registers this app with the device service; useEpayModule asks for the payment module too.
     */
    public void register(boolean useEpayModule) {
        if (deviceService == null) {
            return;
        }
        try {
            Bundle param = new Bundle();
            param.putBoolean("useEpayModule", useEpayModule);
            deviceService.register(param, new Binder());
        } catch (RemoteException | RuntimeException e) {
            ErrorHelper.LogD(TAG, "register: " + e.getMessage());
        }
    }

    public void unregister() {
        if (deviceService == null) {
            return;
        }
        try {
            deviceService.unregister(null);
        } catch (RemoteException | RuntimeException e) {
            ErrorHelper.LogD(TAG, "unregister: " + e.getMessage());
        }
    }

    public UPrinter getPrinter() {
        if (deviceService == null) {
            return null;
        }
        try {
            // Callers must handle null, which also comes back when the remote call fails.
            return UPrinter.Stub.asInterface(deviceService.getPrinter());
        } catch (RemoteException | RuntimeException e) {
            ErrorHelper.LogD(TAG, "getPrinter: " + e.getMessage());
            return null;
        }
    }
}
