// Stand-in for the Sunmi printer service's ICallback (AIDL): the callback the print calls take; the sources only pass it on.
package woyou.aidlservice.jiuiv5;

import android.os.RemoteException;

public interface ICallback extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements ICallback {
        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICallback ? (ICallback) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
