// TODO-STANDIN
package com.vfi.smartpos.deviceservice.aidl;

public interface IDeviceService extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IDeviceService {
        private static final String DESCRIPTOR = "com.vfi.smartpos.deviceservice.aidl.IDeviceService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceService asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceService ? (IDeviceService) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
