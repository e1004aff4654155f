// Stand-in for the HP Android POS SDK's IMotionSensor (AIDL interface of the POS control service's motion sensor). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IMotionSensor extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IMotionSensor {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IMotionSensor";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMotionSensor asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMotionSensor ? (IMotionSensor) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
