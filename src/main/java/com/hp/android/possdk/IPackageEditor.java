/*
 * Defines the Binder contract for editing logical devices: cloning one under a new name, removing
 * one, reading its editable properties and updating it. The nested stub unpacks incoming
 * transactions on the service side and calls the abstract methods. The proxy packs the same
 * arguments on the client side and sends them with the matching transaction codes 1 to 4. Both
 * sides must write and read each parcel's fields in the same order, starting with the descriptor
 * token, or the reads misalign.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageEditor extends IInterface
{
    abstract class PackageEditorStub extends Binder implements IPackageEditor {

        /**
         * Returns the object itself when the binder belongs to this process and implements the
         * interface, so calls skip parceling. Any other binder is wrapped in a proxy, and a null
         * binder yields null.
         */
        public static IPackageEditor asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            }
            IInterface iinterface = binder.queryLocalInterface("com.hp.android.possdk.IPackageEditor");
            if(iinterface != null && (iinterface instanceof IPackageEditor)) {
                return (IPackageEditor)iinterface;
            } else {
                return new PackageEditorProxy(binder);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean flag;
            switch(code) {
                default:
                    // Codes not handled below go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);

                case 1: // '\001'
                    // enforceInterface checks the descriptor token the proxy wrote first and
                    // throws SecurityException if it does not match.
                    data.enforceInterface("com.hp.android.possdk.IPackageEditor");
                    // The two strings are read in the order the proxy wrote them: the source name
                    // first, then the target.
                    flag = cloneLogicalDevice(data.readString(), data.readString());
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false. The proxy treats any
                    // nonzero value as true.
                    reply.writeInt(flag ? 1 : 0);
                    return true;

                case 2: // '\002'
                    data.enforceInterface("com.hp.android.possdk.IPackageEditor");
                    flag = RemoveLogicalDevice(data.readString());
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;

                case 3: // '\003'
                    data.enforceInterface("com.hp.android.possdk.IPackageEditor");
                    // The properties argument is output only. The stub creates an empty
                    // DirectIOData for the implementation to fill and reads nothing of the
                    // caller's object from the request.
                    DirectIOData directiodata = new DirectIOData();
                    flag = GetEditableProps(data.readString() , directiodata);
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    // This 1 is the presence marker the proxy checks before reading the object.
                    // The flag 1 passed to writeToParcel is Parcelable's return-value flag.
                    reply.writeInt(1);
                    directiodata.writeToParcel(reply, 1);
                    return true;

                case 4: // '\004'
                    data.enforceInterface("com.hp.android.possdk.IPackageEditor");
                    String s = data.readString();
                    DirectIOData directIOData = null;
                    // A leading 0 means the caller passed null, so the implementation receives
                    // null.
                    if(data.readInt() != 0) {
                        directIOData = DirectIOData.CREATOR.createFromParcel(data);
                    }
                    flag = UpdateLogicalDevice(s, directIOData);
                   reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;

                // Answers Binder's interface-descriptor query by writing this interface's
                // descriptor string.
                case 1598968902:
                    reply.writeString("com.hp.android.possdk.IPackageEditor");
                    return true;

            }
        }

        private static class PackageEditorProxy implements IPackageEditor
        {

            public IBinder asBinder()
            {
                return remote;
            }

            public boolean cloneLogicalDevice(String source, String target)
                    throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPackageEditor");
                    data.writeString(source);
                    data.writeString(target);
                    // Flags 0 make this a blocking call that waits for the stub's reply.
                    remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the service side reported before the
                    // boolean result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean GetEditableProps(String s, DirectIOData directiodata) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean returnValue = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPackageEditor");
                    data.writeString(s);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    returnValue = reply.readInt() != 0;
                    // Reads the presence marker the stub writes. When it is set, the returned
                    // properties are copied into the caller's object, so that object must be
                    // non-null.
                    if(reply.readInt() != 0)
                        directiodata.readFromParcel(reply);
                } finally {

                    reply.recycle();
                    data.recycle();
                }
                return returnValue;
            }

            public boolean RemoveLogicalDevice(String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPackageEditor");
                    data.writeString(s);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }            
            }

            public boolean UpdateLogicalDevice(String s, DirectIOData directiodata) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean returnValue = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IPackageEditor");
                    data.writeString(s);
                    // A presence int precedes the object so that null can be sent. The stub reads
                    // the same int before deciding whether to unparcel.
                    if(directiodata != null) {
                        data.writeInt(1);
                        directiodata.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    returnValue = reply.readInt() != 0;
                } finally { 
                    reply.recycle();
                    data.recycle();

                }
                return returnValue;
            }

            private IBinder remote;

            PackageEditorProxy(IBinder iBinder) {
                remote = iBinder;
            }
        }

    }

    public abstract boolean RemoveLogicalDevice(java.lang.String s)
            throws RemoteException;

    public abstract boolean UpdateLogicalDevice(java.lang.String s,
            com.hp.android.possdk.DirectIOData directiodata)
            throws RemoteException;

    /**
     * directiodata acts as an out parameter across Binder: the proxy fills it from the reply and
     * sends none of its contents.
     */
    public abstract boolean GetEditableProps(java.lang.String s,
            com.hp.android.possdk.DirectIOData directiodata)
            throws RemoteException;

    public abstract boolean cloneLogicalDevice(java.lang.String s, java.lang.String s1)
            throws RemoteException;
}
