// Stand-in for the bellevan smart-POS service's IServiceManager (AIDL): hands out the binders of the
// device modules.
package com.bellevan.apiservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public interface IServiceManager extends android.os.IInterface {
    IBinder getPrinter() throws RemoteException;

    IBinder getMagReader() throws RemoteException;
}
