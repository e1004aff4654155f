// Stand-in for the HP Android POS SDK's IFiscalPrinter (AIDL interface of the POS control service's fiscal printer). The sources
// only pass it on as a binder; no HP service is installed here, so asInterface finds only a local object.
package com.hp.android.possdk;

public interface IFiscalPrinter extends android.os.IInterface {
    abstract class Stub extends android.os.Binder implements IFiscalPrinter {
        private static final String DESCRIPTOR = "com.hp.android.possdk.IFiscalPrinter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFiscalPrinter asInterface(android.os.IBinder binder) {
            android.os.IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFiscalPrinter ? (IFiscalPrinter) local : null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
