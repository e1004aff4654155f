/*
 * Defines a Binder callback that reports a transition as a StringEvent and lets the receiver
 * modify that event. The call is two-way: the proxy sends the event with code 1 and blocks. The
 * stub unpacks the event, runs transitionOccurred, and writes the possibly changed event back,
 * which the proxy then copies into the caller's object. A presence int before each event lets null
 * pass in either direction.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransitionListener extends IInterface
{
    abstract class TransitionListenerStub extends Binder implements ITransitionListener {

        public static ITransitionListener asInterface(IBinder binder) {
            if(binder == null)
                return null;
            IInterface iinterface = binder.queryLocalInterface("com.hp.android.possdk.ITransitionListener");
            // A local implementation is used directly, any other binder is wrapped in a proxy, and
            // null gives null.
            if(iinterface != null && iinterface instanceof ITransitionListener)
                return (ITransitionListener)iinterface;
            else
                return new TransitionListenerProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException {
            switch(i) {
            case 1: // '\001'
                parcel.enforceInterface("com.hp.android.possdk.ITransitionListener");
                StringEvent stringevent = null;
                if(parcel.readInt() != 0)
                    stringevent = StringEvent.CREATOR.createFromParcel(parcel);
                transitionOccurred(stringevent);
                // The reply carries the no-exception marker, then a presence int and the event,
                // which is the layout the proxy reads back.
                parcel1.writeNoException();
                if(stringevent != null) {
                    parcel1.writeInt(1);
                    // Flag 1 is Parcelable's return-value flag, marking this write as a result
                    // rather than an argument.
                    stringevent.writeToParcel(parcel1, 1);
                } else {
                    parcel1.writeInt(0);
                }
                return true;

            case 1598968902: 
                parcel1.writeString("com.hp.android.possdk.ITransitionListener");
                return true;
            }
            return super.onTransact(i, parcel, parcel1, j);
        }

        public TransitionListenerStub() {
        }

        private static class TransitionListenerProxy implements ITransitionListener
        {

            public IBinder asBinder() {
                return remote;
            }

            public void transitionOccurred(StringEvent stringevent) throws RemoteException  {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.hp.android.possdk.ITransitionListener");
                    if(stringevent != null) {
                        parcel.writeInt(1);
                        stringevent.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // Flags 0 block the caller until the receiver has handled the event and
                    // replied.
                    remote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    // When the reply holds an event, its fields overwrite the caller's
                    // StringEvent, so the receiver's changes become visible to the caller.
                    if(parcel1.readInt() != 0) {
                        stringevent.readFromParcel(parcel1);
                    }
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder remote;
          
            TransitionListenerProxy(IBinder iBinder) {
                remote = iBinder;
            }
        }

    }

    public abstract void transitionOccurred(com.hp.android.possdk.StringEvent stringevent)
            throws RemoteException;
}
