/*
 * Sends and receives printer data through a bound remote service rather than a local device. open
 * asks Android to bind a fixed service component, but the IPrintService proxy only arrives later
 * in the connection callback. Until both registered and the proxy are set, write and read return
 * -101. close unbinds and clears the flags, while an unexpected disconnect clears them and calls
 * open again to rebind. Remote call failures are returned as -103 instead of being thrown.
 */
package com.printer.sdk.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.utils.LogUtils;
import com.sprt.yxz.printservice.ui.IPrintService;

public class AIDLPort implements BasePrinterPort {

    /**
     * Static, so every AIDLPort shares it; it takes the bind result, turns true when the service
     * connects and false on unbind or disconnect.
     */
    public static boolean bound = false;
    /**
     * True once bindService has accepted the request; open uses it to skip a second bind, and
     * unBindAIDLService uses it to decide whether to unbind.
     */
    private boolean registered = false;
    private IPrintService service;
    private Context context;

    public AIDLPort(Context mContext) {
        this.context = mContext;
    }

    @Override
    public boolean open() {
        if (registered) {
            LogUtils.e("jdoe", "客户端 jdoe at AIDLPort.java open()" +
                            " isBind==true,已绑定到Service，无需再次绑定");
            return true;
        }
        bound = bindAIDLService();
        registered = bound;
        return bound;
    }

    @Override
    public void close() {
        unBindAIDLService();
    }

    @Override
    public int write(byte[] buffer) {
        if (!registered || service == null) {
            LogUtils.e("jdoe", "客户端 jdoe at AIDLPort.java write()" +
                            " isBind==false,未绑定AIDL");
            return -101;  //未绑定
        }
        int len;
        try {
            // The remote write result is returned unchanged to the caller.
            len = service.write(buffer, 2);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -103;  //写数据异常
        }
        return len;
    }

    @Override
    public int read(byte[] buffer) {
        int len;
        if (!registered || service == null) {
            LogUtils.e("jdoe", "客户端 jdoe at AIDLPort.java read()" +
                            " isBind==false,未绑定AIDL");
            return -101;  //未绑定
        }
        try {
            len = service.read(buffer, 0x82);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -103;  //读数据异常
        }
        return len;
    }

    public boolean bindAIDLService() {
        try {
            Intent intent = new Intent();
            intent.setComponent(
                    new ComponentName("com.sprt.yxz.printservice.ui", "com.sprt.yxz.printservice.service.PrintService"));
            // A true result only means the request was accepted; BIND_AUTO_CREATE starts the
            // service if needed, and the proxy is set later in onServiceConnected.
            if (context.bindService(intent,
                               serviceConnection, Context.BIND_AUTO_CREATE)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.e("jdoe", "bindAIDLService().java 异常：" + e.getMessage());
            return false;
        }
    }

    public void unBindAIDLService() {
        // Unbinding only while registered avoids calling unbindService on a connection that is not
        // bound, which Android rejects with an exception.
        if (registered) {
            context.unbindService(serviceConnection);
            registered = false;
            bound = false;
        } else {
            LogUtils.e("jdoe", "客户端 jdoe at AIDLPort.java unBindAIDLService()" +
                            " isBind==false,当前未绑定到Service，无需解除绑定");
        }
    }

    @Override
    public boolean open(String address, int port) {
        return false;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Log.i("jdoe", "客户端 jdoe at AIDLPort.java " +
                    "onServiceConnected()");
            bound = true;
            service = IPrintService.Stub.asInterface(iBinder);
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.i("jdoe", "客户端 jdoe at AIDLPort.java onServiceDisconnected()" +
                    "异常断开，重新bind远程Service");
            bound = false;
            registered = false;
            // registered was just cleared, so open issues a fresh bindService with this same
            // connection instead of returning early.
            if (open()) {
                LogUtils.i("jdoe", "重新bind远程Service成功");
            }
        }
    };
}
