/*
 * Defines a one-way Binder callback that delivers a StatusInfo update. The stub decodes
 * transaction code 1 into a statusUpdateOccurred call on the receiving side, and the proxy encodes
 * the same call on the sending side. The proxy sends with the one-way flag and no reply parcel,
 * and the stub writes no reply. As a result, the caller neither waits for the receiver nor learns
 * of exceptions it throws.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatusUpdateListener extends IInterface
{
    abstract class StatusUpdateListenerStub extends Binder implements IStatusUpdateListener {

        public static IStatusUpdateListener asInterface(IBinder binder) {
            if(binder == null)
                return null;
            // A binder in the same process that already implements the interface is returned as it
            // is. Any other binder gets a proxy, and null gives null.
            IInterface iinterface = binder.queryLocalInterface("com.hp.android.possdk.IStatusUpdateListener");
            if(iinterface != null && (iinterface instanceof IStatusUpdateListener))
                return (IStatusUpdateListener)iinterface;
            else
                return new StatusUpdateListenerProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
            switch(i) {
            case 1: // '\001'
                parcel.enforceInterface("com.hp.android.possdk.IStatusUpdateListener");
                StatusInfo statusinfo = null;
                // A zero marker means the sender passed null, so the listener receives null.
                if(parcel.readInt() != 0)
                    statusinfo = StatusInfo.CREATOR.createFromParcel(parcel);
                statusUpdateOccurred(statusinfo);
                return true;

            case 1598968902: 
                parcel1.writeString("com.hp.android.possdk.IStatusUpdateListener");
                return true;
            }
            return super.onTransact(i, parcel, parcel1, j);
        }

        private static class StatusUpdateListenerProxy implements IStatusUpdateListener
        {

            public IBinder asBinder() {
                return remote;
            }

            public void statusUpdateOccurred(StatusInfo statusinfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IStatusUpdateListener");
                    if(statusinfo != null) {
                        parcel.writeInt(1);
                        statusinfo.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Flag 1 is Binder's one-way flag: transact returns without waiting, so no
                    // reply parcel is needed.
                    remote.transact(1, parcel, null, 1);
                } finally {
                    parcel.recycle();
                }
            }

            private IBinder remote;
          
            StatusUpdateListenerProxy(IBinder iBinder) {
                remote =   iBinder;
            }
        }

        public StatusUpdateListenerStub() {
            // Registers this object under the descriptor, so queryLocalInterface finds it for
            // callers in the same process.
            attachInterface(this, "com.hp.android.possdk.IStatusUpdateListener");
        }
    }

    public abstract void statusUpdateOccurred(com.hp.android.possdk.StatusInfo statusinfo)
            throws RemoteException;
}
