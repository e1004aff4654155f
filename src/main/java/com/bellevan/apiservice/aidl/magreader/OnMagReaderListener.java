/*
 * Defines the callback binder that delivers track data or an error code, with a Stub that the
 * receiving side extends and a Proxy that the sending side calls. The Stub registers itself under
 * its descriptor at construction, so asInterface returns the object itself in the same process and
 * a Proxy across processes. TrackData is sent as a presence flag followed by its parcel form,
 * which lets null survive the trip.
 */
package com.bellevan.apiservice.aidl.magreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnMagReaderListener extends IInterface{
    void onTrackData(TrackData trackData) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements OnMagReaderListener {
        static final int TRANSACTION_onTrackData = 1;
        static final int TRANSACTION_onError = 2;

        /**
         * attachInterface lets queryLocalInterface on this binder return the Stub itself, so
         * same-process callers skip marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
        }

        public static OnMagReaderListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
                return (OnMagReaderListener) (iin != null && iin instanceof OnMagReaderListener ? (OnMagReaderListener) iin : new OnMagReaderListener.Stub.Proxy(obj));
            }
        }

        /**
         * The Stub is its own binder, and that is the object the constructor registered under the
         * descriptor.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    data.enforceInterface("com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
                    TrackData _arg0;
                    // A leading int tells whether TrackData follows. A value of 0 means the sender
                    // passed null; any other value means TrackData.CREATOR rebuilds the object
                    // from the rest of the parcel.
                    if (0 != data.readInt()) {
                        _arg0 = TrackData.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    this.onTrackData(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
                    // The error code is the only payload and is read as one int.
                    this.onError(data.readInt());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
        private static class Proxy implements OnMagReaderListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            @Override
            public void onTrackData(TrackData trackData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
                    // Writes 1 followed by the fields, or 0 for null, matching the flag that
                    // onTransact checks before reading TrackData.
                    if (trackData != null) {
                        _data.writeInt(1);
                        trackData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // If the remote side did not handle the code and a default implementation
                    // exists, the call goes there and the reply is never read. Otherwise
                    // readException rethrows any exception from the service side.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onTrackData, _data, _reply, 0);
                    if (!_status && OnMagReaderListener.Stub.getDefaultImpl() != null) {
                        OnMagReaderListener.Stub.getDefaultImpl().onTrackData(trackData);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.magreader.OnMagReaderListener");
                    _data.writeInt(code);

                    boolean _status = this.remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    if(!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(code);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Fallback for unhandled transactions; it is null unless assigned and is read only
             * through getDefaultImpl.
             */
            public static OnMagReaderListener sDefaultImpl;
        }
        public static OnMagReaderListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
