package sdk.mswipe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface; the transaction codes and argument order in each proxy method
 * must match the service.
 */
public interface PosSecurity extends IInterface {
    void registerCallback(CallbackBinder callback) throws RemoteException;

    int encryptBlock(int keyType, int keyIndex, int mode, int flags, byte[] data, String extra, IBinder token) throws RemoteException;

    int setupKey(int keyType, int keyIndex, int mode, String extra, IBinder token) throws RemoteException;

    int sendRequest(int keyType, int keyIndex, int mode, String extra, CommandCallback command, IBinder token) throws RemoteException;

    int fetchInfo(int infoType, CommandParams params) throws RemoteException;

    int computeMac(byte[] data, int mode) throws RemoteException;

    public static abstract class PosSecurityStub extends Binder implements PosSecurity {
        public static PosSecurity getDefaultImpl() {
            return PosSecurity.PosSecurityStub.PosSecurityProxy.defaultImpl;
        }

        /**
         * Returns the in-process implementation when the binder is local, otherwise a proxy; null
         * binder gives null.
         */
        public static PosSecurity asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // The descriptor must match the interface token written by every proxy method, or the
            // service rejects the call.
            IInterface iInterface = binder.queryLocalInterface("com.pos.sdk.security.IPosSecurity");
            return (iInterface != null && iInterface instanceof PosSecurity) ? (PosSecurity) iInterface : new PosSecurity.PosSecurityStub.PosSecurityProxy(binder);
        }

        private static class PosSecurityProxy implements PosSecurity {
            public static PosSecurity defaultImpl;
            private IBinder remote;

            PosSecurityProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(CallbackBinder callback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    parcel1.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // When transact returns false and a default implementation exists, the call
                    // goes to it instead of reading the reply.
                    boolean handled = this.remote.transact(1, parcel1, parcel2, 0);
                    if (!handled && PosSecurity.PosSecurityStub.getDefaultImpl() != null) {
                        PosSecurity.PosSecurityStub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    // Both parcels are recycled on every path, including when the default
                    // implementation handles the call or an exception is read.
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int encryptBlock(int keyType, int keyIndex, int mode, int flags, byte[] data, String extra, IBinder token) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    parcel1.writeInt(keyType);
                    parcel1.writeInt(keyIndex);
                    parcel1.writeInt(mode);
                    parcel1.writeInt(flags);
                    // The service reads these fields in exactly this order: four ints, the byte
                    // array, the string, then the token.
                    parcel1.writeByteArray(data);
                    parcel1.writeString(extra);
                    parcel1.writeStrongBinder(token);
                    boolean handled = this.remote.transact(6, parcel1, parcel2, 0);
                    if (!handled && PosSecurity.PosSecurityStub.getDefaultImpl() != null)
                        return PosSecurity.PosSecurityStub.getDefaultImpl().encryptBlock(keyType, keyIndex, mode, flags, data, extra, token);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int setupKey(int keyType, int keyIndex, int mode, String extra, IBinder token) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    parcel1.writeInt(keyType);
                    parcel1.writeInt(keyIndex);
                    parcel1.writeInt(mode);
                    parcel1.writeString(extra);
                    parcel1.writeStrongBinder(token);
                    boolean handled = this.remote.transact(10, parcel1, parcel2, 0);
                    if (!handled && PosSecurity.PosSecurityStub.getDefaultImpl() != null)
                        return PosSecurity.PosSecurityStub.getDefaultImpl().setupKey(keyType, keyIndex, mode, extra, token);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int sendRequest(int keyType, int keyIndex, int mode, String extra, CommandCallback command, IBinder token) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    parcel1.writeInt(keyType);
                    parcel1.writeInt(keyIndex);
                    parcel1.writeInt(mode);
                    parcel1.writeString(extra);
                    // A leading 1 or 0 tells the reader whether a CommandCallback follows, so a
                    // null command still produces a valid parcel.
                    if (command != null) {
                        parcel1.writeInt(1);
                        command.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    parcel1.writeStrongBinder(token);
                    boolean handled = this.remote.transact(11, parcel1, parcel2, 0);
                    if (!handled && PosSecurity.PosSecurityStub.getDefaultImpl() != null)
                        return PosSecurity.PosSecurityStub.getDefaultImpl().sendRequest(keyType, keyIndex, mode, extra, command, token);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int fetchInfo(int infoType, CommandParams params) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    parcel1.writeInt(infoType);
                    boolean handled = this.remote.transact(23, parcel1, parcel2, 0);
                    if (!handled && PosSecurity.PosSecurityStub.getDefaultImpl() != null)
                        return PosSecurity.PosSecurityStub.getDefaultImpl().fetchInfo(infoType, params);
                    parcel2.readException();
                    // The reply holds the result int first, then a presence flag, then the params
                    // contents; infoType is reused to hold the result.
                    infoType = parcel2.readInt();
                    // params must be non-null whenever the service sets the presence flag.
                    if (parcel2.readInt() != 0)
                        params.readFromParcel(parcel2);
                    return infoType;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public int computeMac(byte[] data, int mode) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.pos.sdk.security.IPosSecurity");
                    // Here the byte array comes before the mode, the reverse of encryptBlock's
                    // int-first layout.
                    parcel1.writeByteArray(data);
                    parcel1.writeInt(mode);
                    boolean handled = this.remote.transact(29, parcel1, parcel2, 0);
                    if (!handled && PosSecurity.PosSecurityStub.getDefaultImpl() != null)
                        return PosSecurity.PosSecurityStub.getDefaultImpl().computeMac(data, mode);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
