/*
 * Reads magnetic stripe cards through a remote IMagReader taken from the service manager, and
 * passes results to an OnMagReadCallback. getInstance returns one shared instance, or null when
 * the service manager check fails, so callers must check for null. readMagCard checks its inputs
 * and fetches the reader binder. It then registers a listener that copies the three tracks into a
 * MagTrackData, and reports each failure it detects through the callback's onError with a numeric
 * code.
 */
package com.bellevan.library.smartpos.magreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.magreader.IMagReader;
import com.bellevan.apiservice.aidl.magreader.OnMagReaderListener;
import com.bellevan.apiservice.aidl.magreader.TrackData;
import com.bellevan.library.smartpos.servicemanager.ServiceManagerUtil;

/**
 * 磁条卡读卡
 *
 */
public class MagReader {
    /**
     * Created lazily under the class lock. It keeps the Context from the first successful call,
     * and later callers' contexts are ignored.
     */
    private static MagReader instance;
    Context context;

    private MagReader(Context context) {
        this.context = context;
    }
    public static MagReader getInstance(Context context) {
        synchronized (MagReader.class){
            // The check runs on every call, even once an instance exists. A failure returns null
            // but leaves the cached instance in place.
            if (!ServiceManagerUtil.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new MagReader(context);
            }
            return instance;
        }

    }

    /**
     * 读取磁条卡
     * @param displayTime 显示等待时间
     * @param message 显示信息
     * @param callback 返回
     */
    public void readMagCard(int displayTime,int message, final OnMagReadCallback callback) {
        // With no callback there is nowhere to report an error, so the method returns silently.
        if (callback == null) {
            return;
        }
        // Model value 1 gets error 21 before any other check runs.
        if(ServiceManagerUtil.getDeviceModel() == 1){
            callback.onError(21);
            return;
        }
        // A negative wait time is rejected with error 1; zero is passed on.
        if (displayTime < 0) {
            callback.onError(1);
            return;
        }
        try {
            IServiceManager iServiceManager = ServiceManagerUtil.getServiceManager(context);
            // The same code, -536674303, is used whether the service manager or the mag reader
            // binder is missing.
            if (iServiceManager == null) {
                callback.onError(-536674303);
                return;
            }
            // Wraps the binder returned by getMagReader in an IMagReader proxy.
            com.bellevan.apiservice.aidl.magreader.IMagReader iMagReader = com.bellevan.apiservice.aidl.magreader.IMagReader.Stub.asInterface(iServiceManager.getMagReader());
            if (iMagReader == null) {
                callback.onError(-536674303);
                return;
            }
            iMagReader.readMagCard(displayTime, message, new OnMagReaderListener.Stub() {
                @Override
                public void onTrackData(TrackData trackData) throws RemoteException {
                    // The setters store the arrays exactly as TrackData's getters return them.
                    MagTrackData magTrackData = new MagTrackData();
                    magTrackData.setmTrack1Data(trackData.getmTrack1Data());
                    magTrackData.setmTrack2Data(trackData.getmTrack2Data());
                    magTrackData.setmTrack3Data(trackData.getmTrack3Data());
                    callback.onTrackData(magTrackData);
                }
                @Override
                public void onError(int i) throws RemoteException {
                    // Remote error codes pass through to the caller unchanged.
                    callback.onError(i);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // A RemoteException from getMagReader or readMagCard becomes -536674302, which is
            // distinct from the code for a missing service.
            callback.onError(-536674302);
        }
    }
}
