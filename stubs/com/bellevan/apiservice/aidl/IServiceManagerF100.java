// Stand-in for the bellevan smart-POS service's IServiceManagerF100 (AIDL): the F100 service manager.
package com.bellevan.apiservice.aidl;

import android.os.IBinder;
import android.os.RemoteException;

public interface IServiceManagerF100 extends android.os.IInterface {
    IBinder getPrinter() throws RemoteException;
}
