/*
 * Defines a Binder interface for an RFID scanner service, plus the two classes that carry its
 * calls between processes. A client turns an IBinder into an IRFIDScanner with
 * RFIDScannerStub.asInterface. That gives either the local object the binder reports or an
 * RFIDScannerProxy that packs each call's arguments into a Parcel and sends it under a fixed
 * transaction number. On the service side, RFIDScannerStub.onTransact reads the same fields in the
 * same order and calls the abstract method a concrete service supplies. It then writes the result,
 * or the out-array contents, into the reply. Proxy and stub must agree on each transaction number,
 * the descriptor string and the order of fields, because nothing in a parcel names its fields.
 */
package com.hp.android.possdk;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method declares RemoteException, so callers must handle a call that fails in transport or
 * on the far side, not only a wrong result.
 */
public interface IRFIDScanner extends IInterface
{
    /**
     * Sent as transaction 21; the listener travels as its binder, or as a null binder when the
     * listener is null, and the stub rebuilds it with the data listener stub's asInterface.
     */
    public abstract void addDataListener(int i, IDataListener listener) throws RemoteException;

    /**
     * Sent as transaction 22; the listener crosses as a strong binder in the same way as
     * addDataListener, after the leading int.
     */
    public abstract void addDirectIOListener(int i, IDirectIOListener listener) throws RemoteException;

    /**
     * Sent as transaction 23; the error listener's binder follows the leading int, and a null
     * listener is sent as a null binder.
     */
    public abstract void addErrorListener(int i, IErrorListener listener) throws RemoteException;

    /**
     * Sent as transaction 24; the output complete listener crosses as a binder after the leading
     * int.
     */
    public abstract void addOutputCompleteListener(int i, IOutputCompleteListener listener) throws RemoteException;

    /**
     * Sent as transaction 20, the lowest of the add-listener codes, even though it is declared
     * after the other add methods.
     */
    public abstract void addStatusUpdateListener(int i, IStatusUpdateListener listener) throws RemoteException;

    /**
     * Sent as transaction 5; i is written before j and the stub reads them in that order, so
     * swapping them on one side silently swaps the values.
     */
    public abstract void checkHealth(int i, int j) throws RemoteException;

    /**
     * Sent as transaction 3 with two ints in the order i, j; the reply holds only the exception
     * status.
     */
    public abstract void claim(int i, int j) throws RemoteException;

    /**
     * Sent as transaction 55 with a single int and no result beyond the exception status.
     */
    public abstract void clearInput(int i) throws RemoteException;

    /**
     * Sent as transaction 56; same shape as clearInput, one int and a status-only reply.
     */
    public abstract void clearInputProperties(int i) throws RemoteException;

    /**
     * Sent as transaction 57; one int out, exception status back.
     */
    public abstract void clearOutput(int i) throws RemoteException;

    /**
     * Sent as transaction 2 with a single int; the reply carries only the exception status.
     */
    public abstract void close(int i) throws RemoteException;

    /**
     * Sent as transaction 58; the array is output only: the proxy sends its length, the stub hands
     * the service a fresh zero-filled array of that length, and the values written there are
     * copied back into the caller's array.
     */
    public abstract void compareFirmwareVersion(int i, String s, int ints[]) throws RemoteException;

    /**
     * Sent as transaction 4; both the int array and the DirectIOData go to the service and come
     * back, so the service can change them and the caller sees the changes after the call returns.
     */
    public abstract void directIO(int i, int j, int ints[], DirectIOData directIOData) throws RemoteException;

    /**
     * Sent as transaction 59 with fields in the order int, byte array, int, byte array; neither
     * array is copied back.
     */
    public abstract void disableTag(int i, byte bytes[], int j, byte bytes1[]) throws RemoteException;

    /**
     * Sent as transaction 60 with a single int and a status-only reply.
     */
    public abstract void firstTag(int i) throws RemoteException;

    /**
     * Sent as transaction 30; the boolean crosses as an int, 1 for true and 0 for false, and the
     * proxy treats any nonzero value as true.
     */
    public abstract boolean getAutoDisable(int i) throws RemoteException;

    /**
     * Sent as transaction 31; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapCompareFirmwareVersion(int i) throws RemoteException;

    /**
     * Sent as transaction 32; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapContinuousRead(int i) throws RemoteException;

    /**
     * Sent as transaction 33; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapDisableTag(int i) throws RemoteException;

    /**
     * Sent as transaction 34; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapLockTag(int i) throws RemoteException;

    /**
     * Sent as transaction 44; unlike the other getCap methods declared before it, the result is a
     * plain int passed through unchanged.
     */
    public abstract int getCapMultipleProtocols(int i) throws RemoteException;

    /**
     * Sent as transaction 45; int result passed through unchanged.
     */
    public abstract int getCapPowerReporting(int i) throws RemoteException;

    /**
     * Sent as transaction 35; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapReadTimer(int i) throws RemoteException;

    /**
     * Sent as transaction 36; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapRealTimeData(int i) throws RemoteException;

    /**
     * Sent as transaction 37; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapStatisticsReporting(int i) throws RemoteException;

    /**
     * Sent as transaction 38; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapUpdateFirmware(int i) throws RemoteException;

    /**
     * Sent as transaction 39; boolean result encoded as an int in the reply.
     */
    public abstract boolean getCapUpdateStatistics(int i) throws RemoteException;

    /**
     * Sent as transaction 46; int result passed through unchanged.
     */
    public abstract int getCapWriteTag(int i) throws RemoteException;

    /**
     * Sent as transaction 7; the reply holds a string, which may be null if the service returns
     * null.
     */
    public abstract String getCheckHealthText(int i) throws RemoteException;

    /**
     * Sent as transaction 8; boolean result encoded as an int in the reply.
     */
    public abstract boolean getClaimed(int i) throws RemoteException;

    /**
     * Sent as transaction 40; boolean result encoded as an int in the reply.
     */
    public abstract boolean getContinuousReadMode(int i) throws RemoteException;

    /**
     * Sent as transaction 42; the reply carries a byte array that the proxy builds anew, so the
     * caller gets its own array, or null when the service returned null.
     */
    public abstract byte[] getCurrentTagID(int i) throws RemoteException;

    /**
     * Sent as transaction 47; int result passed through unchanged.
     */
    public abstract int getCurrentTagProtocol(int i) throws RemoteException;

    /**
     * Sent as transaction 43; returned the same way as getCurrentTagID, as a new byte array or
     * null.
     */
    public abstract byte[] getCurrentTagUserData(int i) throws RemoteException;

    /**
     * Sent as transaction 48; int result passed through unchanged.
     */
    public abstract int getDataCount(int i) throws RemoteException;

    /**
     * Sent as transaction 41; boolean result encoded as an int in the reply.
     */
    public abstract boolean getDataEventEnabled(int i) throws RemoteException;

    /**
     * Sent as transaction 9; string result, possibly null.
     */
    public abstract String getDeviceControlDescription(int i) throws RemoteException;

    /**
     * Sent as transaction 10; int result passed through unchanged.
     */
    public abstract int getDeviceControlVersion(int i) throws RemoteException;

    /**
     * Sent as transaction 11; boolean result encoded as an int in the reply.
     */
    public abstract boolean getDeviceEnabled(int i) throws RemoteException;

    /**
     * Sent as transaction 13; string result, possibly null.
     */
    public abstract String getDeviceServiceDescription(int i) throws RemoteException;

    /**
     * Sent as transaction 14; int result passed through unchanged.
     */
    public abstract int getDeviceServiceVersion(int i) throws RemoteException;

    /**
     * Sent as transaction 15; boolean result encoded as an int in the reply.
     */
    public abstract boolean getFreezeEvents(int i) throws RemoteException;

    /**
     * Sent as transaction 49; int result passed through unchanged.
     */
    public abstract int getOutputID(int i) throws RemoteException;

    /**
     * Sent as transaction 17; string result, possibly null.
     */
    public abstract String getPhysicalDeviceDescription(int i) throws RemoteException;

    /**
     * Sent as transaction 18; string result, possibly null.
     */
    public abstract String getPhysicalDeviceName(int i) throws RemoteException;

    /**
     * Sent as transaction 50; int result passed through unchanged.
     */
    public abstract int getPowerNotify(int i) throws RemoteException;

    /**
     * Sent as transaction 51; int result passed through unchanged.
     */
    public abstract int getPowerState(int i) throws RemoteException;

    /**
     * Sent as transaction 52; int result passed through unchanged.
     */
    public abstract int getProtocolMask(int i) throws RemoteException;

    /**
     * Sent as transaction 53; int result passed through unchanged.
     */
    public abstract int getReadTimerInterval(int i) throws RemoteException;

    /**
     * Sent as transaction 19; int result passed through unchanged.
     */
    public abstract int getState(int i) throws RemoteException;

    /**
     * Sent as transaction 54; int result passed through unchanged.
     */
    public abstract int getTagCount(int i) throws RemoteException;

    /**
     * Sent as transaction 61 with the same field layout as disableTag: int, byte array, int, byte
     * array.
     */
    public abstract void lockTag(int i, byte bytes[], int j, byte bytes1[]) throws RemoteException;

    /**
     * Sent as transaction 62 with a single int and a status-only reply.
     */
    public abstract void nextTag(int i) throws RemoteException;

    /**
     * Sent as transaction 1, the only call that sends six listeners at once; they go as binders in
     * the order data, directIO, error, status update, output complete, transition, and the int the
     * service returns is read back from the reply.
     */
    public abstract int open(int i, String s, IDataListener dataListener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener) throws RemoteException;

    /**
     * Sent as transaction 63 with a single int and a status-only reply.
     */
    public abstract void previousTag(int i) throws RemoteException;

    /**
     * Sent as transaction 64 with eight fields in the order int, int, byte array, byte array, int,
     * int, int, byte array; startReadTags uses the same layout minus one int.
     */
    public abstract void readTags(int i, int j, byte bytes[], byte bytes1[], int k, int l, int i1, byte bytes2[]) throws RemoteException;

    /**
     * Sent as transaction 6 with a single int and a status-only reply.
     */
    public abstract void release(int i) throws RemoteException;

    /**
     * Sent as transaction 26; the listener crosses as a binder just as in addDataListener.
     */
    public abstract void removeDataListener(int i, IDataListener listener) throws RemoteException;

    /**
     * Sent as transaction 27; listener passed as a binder.
     */
    public abstract void removeDirectIOListener(int i, IDirectIOListener listener) throws RemoteException;

    /**
     * Sent as transaction 28; listener passed as a binder.
     */
    public abstract void removeErrorListener(int i, IErrorListener listener) throws RemoteException;

    /**
     * Sent as transaction 29; listener passed as a binder.
     */
    public abstract void removeOutputCompleteListener(int i, IOutputCompleteListener listener) throws RemoteException;

    /**
     * Sent as transaction 25; listener passed as a binder.
     */
    public abstract void removeStatusUpdateListener(int i, IStatusUpdateListener listener) throws RemoteException;

    /**
     * Sent as transaction 65 with an int followed by a string.
     */
    public abstract void resetStatistics(int i, String s) throws RemoteException;

    /**
     * Sent as transaction 66; the string array goes to the service with its contents and is copied
     * back into the caller's array, so the service can fill or change its entries.
     */
    public abstract void retrieveStatistics(int i, String strings[]) throws RemoteException;

    /**
     * Sent as transaction 67; the flag crosses as an int, 1 or 0.
     */
    public abstract void setAutoDisable(int i, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 68; the flag crosses as an int, 1 or 0.
     */
    public abstract void setDataEventEnabled(int i, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 12; the flag crosses as an int, and the stub reads any nonzero value as
     * true.
     */
    public abstract void setDeviceEnabled(int i, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 16; the flag crosses as an int, 1 or 0.
     */
    public abstract void setFreezeEvents(int i, boolean flag) throws RemoteException;

    /**
     * Sent as transaction 69 with two ints in the order i, j.
     */
    public abstract void setPowerNotify(int i, int j) throws RemoteException;

    /**
     * Sent as transaction 70 with two ints in the order i, j.
     */
    public abstract void setProtocolMask(int i, int j) throws RemoteException;

    /**
     * Sent as transaction 71 with two ints in the order i, j.
     */
    public abstract void setReadTimerInterval(int i, int j) throws RemoteException;

    /**
     * Sent as transaction 72 with fields int, int, byte array, byte array, int, int, byte array;
     * unlike readTags it carries one int fewer before the last array.
     */
    public abstract void startReadTags(int i, int j, byte bytes[], byte bytes1[], int k, int l, byte bytes2[]) throws RemoteException;

    /**
     * Sent as transaction 73 with an int and a byte array; the array is not copied back.
     */
    public abstract void stopReadTags(int i, byte bytes[]) throws RemoteException;

    /**
     * Sent as transaction 74 with an int followed by a string.
     */
    public abstract void updateFirmware(int i, String s) throws RemoteException;

    /**
     * Sent as transaction 75 with an int followed by a string.
     */
    public abstract void updateStatistics(int i, String s) throws RemoteException;

    /**
     * Sent as transaction 76 with fields int, byte array, byte array, int, int, byte array.
     */
    public abstract void writeTagData(int i, byte bytes[], byte bytes1[], int j, int k, byte bytes2[]) throws RemoteException;

    /**
     * Sent as transaction 77, the highest code in use, with fields int, byte array, byte array,
     * int, byte array.
     */
    public abstract void writeTagID(int i, byte bytes[], byte bytes1[], int j, byte bytes2[]) throws RemoteException;

    /**
     * Service base class: a Binder whose onTransact decodes each incoming parcel and calls the
     * matching abstract IRFIDScanner method, which a concrete subclass must implement.
     */
    public static abstract class RFIDScannerStub extends Binder
        implements IRFIDScanner
    {

        /**
         * Returns null for a null binder; otherwise it returns whatever the binder reports locally
         * for this interface's descriptor, or a new proxy around the binder.
         */
        public static IRFIDScanner asInterface(IBinder binder)
        {
            if(binder == null)
                return null;
            // The descriptor string passed here must match the one written by writeInterfaceToken
            // and checked by enforceInterface; a mismatch would make local lookups and token
            // checks fail.
            IInterface localInterface = binder.queryLocalInterface("com.hp.android.possdk.IRFIDScanner");
            // If a local object is registered under the descriptor but is not an IRFIDScanner, the
            // cast is skipped and the binder is wrapped in a proxy instead.
            if(localInterface != null && (localInterface instanceof IRFIDScanner))
                return (IRFIDScanner)localInterface;
            else
                return new RFIDScannerProxy(binder);
        }

        /**
         * The parameters are the transaction code, the request parcel, the reply parcel and the
         * flags; returning true tells Binder the code was handled.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException
        {
            // Each numbered case must read fields in exactly the order the matching proxy method
            // writes them, or later fields are read from the wrong offsets.
            switch(i)
            {
            default:
                // Codes this interface does not handle are passed to Binder's own handling, which
                // deals with its built-in transactions.
                return super.onTransact(i, parcel, parcel1, j);

            // This code asks which interface the binder serves; the stub answers by writing the
            // descriptor string, and unlike the numbered cases it reads no interface token first.
            case 1598968902: 
                parcel1.writeString("com.hp.android.possdk.IRFIDScanner");
                return true;

            case 1: // '\001'
                // Checks that the request starts with this interface's token and throws
                // SecurityException if the token names another interface, before any argument is
                // read.
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Reads the int, the string and then six binders in the proxy's order (data,
                // directIO, error, status update, output complete, transition), turning each back
                // into a listener through that listener stub's asInterface.
                int openResult = open(parcel.readInt(), parcel.readString(), com.hp.android.possdk.IDataListener.DataListenerStub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IDirectIOListener.DirectIOListenerStub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IErrorListener.ErrorListenerStub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IOutputCompleteListener.OutputCompleteListenerStub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.ITransitionListener.TransitionListenerStub.asInterface(parcel.readStrongBinder()));
                // The status header must come before the result, because the proxy calls
                // readException before it reads the int.
                parcel1.writeNoException();
                parcel1.writeInt(openResult);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                close(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 3: // '\003'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                claim(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 4: // '\004'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The two leading ints are read first, then the int array; createIntArray returns
                // null when the proxy wrote a null array.
                int directIOId = parcel.readInt();
                int directIOValue = parcel.readInt();
                int directIOInts[] = parcel.createIntArray();
                DirectIOData directIOData = null;
                // A leading int of 0 means the caller sent no DirectIOData, so the service sees
                // null; any other value means a parcelled object follows.
                if(parcel.readInt() != 0)
                    directIOData = com.hp.android.possdk.DirectIOData.CREATOR.createFromParcel(parcel);
                // The service may change both the array and the DirectIOData in place; both are
                // written back below so the caller sees those changes.
                directIO(directIOId, directIOValue, directIOInts, directIOData);
                parcel1.writeNoException();
                // The array goes back after the status header, in the same position the proxy
                // reads it with readIntArray.
                parcel1.writeIntArray(directIOInts);
                if(directIOData != null)
                {
                    // The 1 tells the proxy a DirectIOData follows. writeToParcel is given flag 1,
                    // the Parcelable flag for an object written as a return value.
                    parcel1.writeInt(1);
                    directIOData.writeToParcel(parcel1, 1);
                } else
                {
                    // Writes 0 when the object is null, so the proxy skips reading a DirectIOData.
                    parcel1.writeInt(0);
                }
                return true;

            case 5: // '\005'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The two ints are evaluated left to right, so the first read is i and the second
                // is j, matching the proxy's write order.
                checkHealth(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 6: // '\006'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Void call: only the status header goes into the reply.
                release(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 7: // '\007'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // A null string from the service is written as a null string, and the proxy reads
                // it back as null.
                String checkHealthText = getCheckHealthText(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(checkHealthText);
                return true;

            case 8: // '\b'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean claimed = getClaimed(parcel.readInt());
                parcel1.writeNoException();
                // Booleans go back as 1 or 0; the proxy treats any nonzero int as true.
                parcel1.writeInt(claimed ? 1 : 0);
                return true;

            case 9: // '\t'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                String deviceControlDescription = getDeviceControlDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(deviceControlDescription);
                return true;

            case 10: // '\n'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The int result is copied to the reply unchanged.
                int deviceControlVersion = getDeviceControlVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(deviceControlVersion);
                return true;

            case 11: // '\013'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean deviceEnabled = getDeviceEnabled(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(deviceEnabled ? 1 : 0);
                return true;

            case 12: // '\f'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Any nonzero flag means true; a sent value of 1 gives true, 0 gives false, and a
                // stray 5 would also give true.
                setDeviceEnabled(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            case 13: // '\r'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                String deviceServiceDescription = getDeviceServiceDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(deviceServiceDescription);
                return true;

            case 14: // '\016'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int deviceServiceVersion = getDeviceServiceVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(deviceServiceVersion);
                return true;

            case 15: // '\017'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean freezeEvents = getFreezeEvents(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(freezeEvents ? 1 : 0);
                return true;

            case 16: // '\020'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Same boolean decoding as setDeviceEnabled: nonzero is true.
                setFreezeEvents(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            case 17: // '\021'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                String physicalDeviceDescription = getPhysicalDeviceDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(physicalDeviceDescription);
                return true;

            case 18: // '\022'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                String physicalDeviceName = getPhysicalDeviceName(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(physicalDeviceName);
                return true;

            case 19: // '\023'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The int result is copied to the reply unchanged.
                int state = getState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(state);
                return true;

            case 20: // '\024'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // A null binder from the proxy reaches asInterface, and the service receives
                // whatever that listener stub's asInterface makes of it.
                addStatusUpdateListener(parcel.readInt(), com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 21: // '\025'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                addDataListener(parcel.readInt(), com.hp.android.possdk.IDataListener.DataListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 22: // '\026'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                addDirectIOListener(parcel.readInt(), com.hp.android.possdk.IDirectIOListener.DirectIOListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 23: // '\027'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                addErrorListener(parcel.readInt(), com.hp.android.possdk.IErrorListener.ErrorListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 24: // '\030'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                addOutputCompleteListener(parcel.readInt(), com.hp.android.possdk.IOutputCompleteListener.OutputCompleteListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 25: // '\031'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Removal receives the listener as a freshly rebuilt interface around the client's
                // binder, not as the client's own Java object.
                removeStatusUpdateListener(parcel.readInt(), com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 26: // '\032'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                removeDataListener(parcel.readInt(), com.hp.android.possdk.IDataListener.DataListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 27: // '\033'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                removeDirectIOListener(parcel.readInt(), com.hp.android.possdk.IDirectIOListener.DirectIOListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 28: // '\034'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                removeErrorListener(parcel.readInt(), com.hp.android.possdk.IErrorListener.ErrorListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 29: // '\035'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                removeOutputCompleteListener(parcel.readInt(), com.hp.android.possdk.IOutputCompleteListener.OutputCompleteListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 30: // '\036'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The boolean getters from here to case 41 share one pattern: read the int, call
                // the getter, write 1 or 0.
                boolean autoDisable = getAutoDisable(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(autoDisable ? 1 : 0);
                return true;

            case 31: // '\037'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capCompareFirmwareVersion = getCapCompareFirmwareVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capCompareFirmwareVersion ? 1 : 0);
                return true;

            case 32: // ' '
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capContinuousRead = getCapContinuousRead(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capContinuousRead ? 1 : 0);
                return true;

            case 33: // '!'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capDisableTag = getCapDisableTag(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capDisableTag ? 1 : 0);
                return true;

            case 34: // '"'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capLockTag = getCapLockTag(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capLockTag ? 1 : 0);
                return true;

            case 35: // '#'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capReadTimer = getCapReadTimer(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capReadTimer ? 1 : 0);
                return true;

            case 36: // '$'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capRealTimeData = getCapRealTimeData(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capRealTimeData ? 1 : 0);
                return true;

            case 37: // '%'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capStatisticsReporting = getCapStatisticsReporting(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capStatisticsReporting ? 1 : 0);
                return true;

            case 38: // '&'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capUpdateFirmware = getCapUpdateFirmware(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capUpdateFirmware ? 1 : 0);
                return true;

            case 39: // '\''
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean capUpdateStatistics = getCapUpdateStatistics(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capUpdateStatistics ? 1 : 0);
                return true;

            case 40: // '('
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean continuousReadMode = getContinuousReadMode(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(continuousReadMode ? 1 : 0);
                return true;

            case 41: // ')'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                boolean dataEventEnabled = getDataEventEnabled(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(dataEventEnabled ? 1 : 0);
                return true;

            case 42: // '*'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The byte array is written as is; a null array is written as a null marker, and
                // the proxy's createByteArray then returns null.
                byte currentTagID[] = getCurrentTagID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeByteArray(currentTagID);
                return true;

            case 43: // '+'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                byte currentTagUserData[] = getCurrentTagUserData(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeByteArray(currentTagUserData);
                return true;

            case 44: // ','
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The capability getters in cases 44 to 46 return ints, copied to the reply
                // unchanged, unlike the boolean capability getters before them.
                int capMultipleProtocols = getCapMultipleProtocols(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capMultipleProtocols);
                return true;

            case 45: // '-'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int capPowerReporting = getCapPowerReporting(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capPowerReporting);
                return true;

            case 46: // '.'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int capWriteTag = getCapWriteTag(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capWriteTag);
                return true;

            case 47: // '/'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int currentTagProtocol = getCurrentTagProtocol(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(currentTagProtocol);
                return true;

            case 48: // '0'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The int getters in cases 47 to 54 share one pattern: read the int, call the
                // getter, write the int back.
                int dataCount = getDataCount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(dataCount);
                return true;

            case 49: // '1'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int outputID = getOutputID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(outputID);
                return true;

            case 50: // '2'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int powerNotify = getPowerNotify(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(powerNotify);
                return true;

            case 51: // '3'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int powerState = getPowerState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(powerState);
                return true;

            case 52: // '4'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int protocolMask = getProtocolMask(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(protocolMask);
                return true;

            case 53: // '5'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int readTimerInterval = getReadTimerInterval(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(readTimerInterval);
                return true;

            case 54: // '6'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int tagCount = getTagCount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(tagCount);
                return true;

            case 55: // '7'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The clear calls in cases 55 to 57 take one int and write only the status header.
                clearInput(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 56: // '8'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                clearInputProperties(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 57: // '9'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                clearOutput(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 58: // ':'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int compareId = parcel.readInt();
                String firmwareArg = parcel.readString();
                // The proxy sends only a length, -1 for a null array, and no array contents for
                // this call.
                int resultLength = parcel.readInt();
                // The length is checked before anything is allocated: 1000000 is still allowed,
                // while 1000001 throws BadParcelableException, so a huge count from a caller
                // cannot force a huge allocation in the service.
                if(resultLength > 1000000)
                    throw new BadParcelableException("Array too large: " + resultLength);
                int results[] = null;
                // a negative length means the caller passed no array
                if(resultLength >= 0)
                    results = new int[resultLength];
                // The service fills the array it was given; its values reach the caller only
                // through the writeIntArray below.
                compareFirmwareVersion(compareId, firmwareArg, results);
                parcel1.writeNoException();
                // A null array is written as a null marker. Otherwise the length and all values
                // are written; for a length of 3 filled as [1, 2, 3], the reply carries 3, 1, 2,
                // 3.
                parcel1.writeIntArray(results);
                return true;

            case 59: // ';'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Arguments are evaluated left to right, giving the order int, byte array, int,
                // byte array that disableTag's proxy writes.
                disableTag(parcel.readInt(), parcel.createByteArray(), parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                return true;

            case 60: // '<'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Tag navigation calls in cases 60, 62 and 63 take one int and write only the
                // status header.
                firstTag(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 61: // '='
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Same read order as disableTag: int, byte array, int, byte array.
                lockTag(parcel.readInt(), parcel.createByteArray(), parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                return true;

            case 62: // '>'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                nextTag(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 63: // '?'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                previousTag(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 64: // '@'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Eight fields are read left to right: int, int, byte array, byte array, int, int,
                // int, byte array; adding or moving a field here needs the same change in the
                // proxy's readTags.
                readTags(parcel.readInt(), parcel.readInt(), parcel.createByteArray(), parcel.createByteArray(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                return true;

            case 65: // 'A'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The int is read before the string, matching the proxy.
                resetStatistics(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            case 66: // 'B'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                int statisticsId = parcel.readInt();
                // The string array arrives with its contents, or as null if the proxy sent null.
                String statistics[] = parcel.createStringArray();
                // The service may replace entries of the array; the changed array is sent back
                // after the status header.
                retrieveStatistics(statisticsId, statistics);
                parcel1.writeNoException();
                // Writes the array back with its length, which the proxy's readStringArray needs
                // to match the caller's array.
                parcel1.writeStringArray(statistics);
                return true;

            case 67: // 'C'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Nonzero means true, as in the other setters that take a flag.
                setAutoDisable(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            case 68: // 'D'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                setDataEventEnabled(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            case 69: // 'E'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The two ints are passed through in read order without any range check here.
                setPowerNotify(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 70: // 'F'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                setProtocolMask(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 71: // 'G'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                setReadTimerInterval(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 72: // 'H'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Seven fields are read left to right: int, int, byte array, byte array, int, int,
                // byte array.
                startReadTags(parcel.readInt(), parcel.readInt(), parcel.createByteArray(), parcel.createByteArray(), parcel.readInt(), parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                return true;

            case 73: // 'I'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Reads the int and then the byte array, matching the proxy's stopReadTags.
                stopReadTags(parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                return true;

            case 74: // 'J'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // The string is passed through as read, including null.
                updateFirmware(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            case 75: // 'K'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                updateStatistics(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            case 76: // 'L'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Read order: int, byte array, byte array, int, int, byte array.
                writeTagData(parcel.readInt(), parcel.createByteArray(), parcel.createByteArray(), parcel.readInt(), parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                return true;

            case 77: // 'M'
                parcel.enforceInterface("com.hp.android.possdk.IRFIDScanner");
                // Read order: int, byte array, byte array, int, byte array.
                writeTagID(parcel.readInt(), parcel.createByteArray(), parcel.createByteArray(), parcel.readInt(), parcel.createByteArray());
                parcel1.writeNoException();
                // Unlike the other cases this one breaks out of the switch, but it still reaches
                // the return true below, so the result is the same.
                break;
            }
            // Only the last case reaches this line; every other case returns inside the switch.
            return true;
        }

        private static class RFIDScannerProxy
            implements IRFIDScanner
        {

            /**
             * Returning the wrapped binder means that passing this proxy through another parcel
             * sends the service's own binder, not a new object.
             */
            public IBinder asBinder()
            {
                return remote;
            }

            public int open(int i, String s, IDataListener dataListener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener) throws RemoteException
            {
                // The first parcel carries the request and the second receives the reply; both
                // come from Parcel's pool and are recycled in the finally block.
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    // The token must be written first, because the stub's enforceInterface reads
                    // it before any argument.
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    IBinder dataBinder;
                    IBinder directIOBinder;
                    IBinder errorBinder;
                    IBinder statusUpdateBinder;
                    IBinder outputCompleteBinder;
                    IBinder transitionBinder = null;
                    // A null listener is sent as a null binder instead of causing a
                    // NullPointerException here.
                    if(dataListener != null)
                        dataBinder = dataListener.asBinder();
                    else
                        dataBinder = null;
                    // Each binder is written immediately after it is chosen, so the six binders
                    // keep the order the stub reads them in.
                    parcel.writeStrongBinder(dataBinder);
                    if(directIOListener != null)
                        directIOBinder = directIOListener.asBinder();
                    else
                        directIOBinder = null;
                    parcel.writeStrongBinder(directIOBinder);
                    if(errorListener != null)
                        errorBinder = errorListener.asBinder();
                    else
                        errorBinder = null;
                    parcel.writeStrongBinder(errorBinder);
                    if(statusUpdateListener != null)
                        statusUpdateBinder = statusUpdateListener.asBinder();
                    else
                        statusUpdateBinder = null;
                    parcel.writeStrongBinder(statusUpdateBinder);
                    if(outputCompleteListener != null)
                        outputCompleteBinder = outputCompleteListener.asBinder();
                    else
                        outputCompleteBinder = null;
                    parcel.writeStrongBinder(outputCompleteBinder);
                    // The transition binder starts out null, so only a non-null listener changes
                    // it.
                    if(transitionListener != null)
                        transitionBinder = transitionListener.asBinder();
                    parcel.writeStrongBinder(transitionBinder);
                    // Flag 0 makes this a two-way call: the thread blocks until the service has
                    // run open and written its reply.
                    remote.transact(1, parcel, parcel1, 0);
                    // Rethrows on this side an exception the service reported in place of the
                    // normal status header; it must come before readInt, or the exception data
                    // would be read as the result.
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    // The parcels are recycled only after the result was read, so
                    // the returned int does not depend on the recycled reply.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * A void call still reads the reply, so a failure reported by the service surfaces
             * here as an exception.
             */
            public void close(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * i is written before j; the stub reads them in the same order.
             */
            public void claim(int i, int j) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * In/out call: the array and the optional DirectIOData are sent, and after the reply
             * their updated contents are copied back into the caller's objects.
             */
            public void directIO(int i, int j, int ints[], DirectIOData directIOData) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    // A null array is written as a null marker, which the stub turns back into
                    // null with createIntArray.
                    parcel.writeIntArray(ints);
                    // The presence flag lets the stub tell a null DirectIOData from a parcelled
                    // one.
                    if(directIOData != null)
                    {
                        parcel.writeInt(1);
                        // Flag 0 here marks a plain argument, whereas the stub writes its reply
                        // copy with flag 1.
                        directIOData.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    // Copies the returned values into the caller's own array; Parcel's
                    // readIntArray throws if the returned length differs from that array's length,
                    // so the service must not resize it.
                    parcel1.readIntArray(ints);
                    // A 1 means the stub wrote the DirectIOData back; readFromParcel updates the
                    // caller's existing object in place, with no new object made.
                    if(parcel1.readInt() != 0)
                        directIOData.readFromParcel(parcel1);
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two-int void call: the ints are written in order and the reply carries only the
             * status.
             */
            public void checkHealth(int i, int j) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(5, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * One-int void call; the reply is checked for an exception and otherwise ignored.
             */
            public void release(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(6, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The returned string may be null when the service returned null.
             */
            public String getCheckHealthText(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(7, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Any nonzero int in the reply gives true; with a reply int of 2 this method still
             * returns true.
             */
            public boolean getClaimed(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(8, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getDeviceControlDescription(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(9, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The int from the reply is returned unchanged.
             */
            public int getDeviceControlVersion(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(10, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getDeviceEnabled(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(11, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The boolean is sent as 1 or 0; the stub treats any nonzero value as true.
             */
            public void setDeviceEnabled(int i, boolean flag) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    int j;
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(12, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getDeviceServiceDescription(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(13, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getDeviceServiceVersion(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(14, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same decoding as getClaimed: nonzero means true.
             */
            public boolean getFreezeEvents(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(15, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Encodes the flag as 1 or 0 before the transact.
             */
            public void setFreezeEvents(int i, boolean flag) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    int j;
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(16, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getPhysicalDeviceDescription(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(17, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public String getPhysicalDeviceName(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(18, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the reply's int unchanged once readException has passed.
             */
            public int getState(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(19, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Listener registration sends the int and then the listener's binder, which is null
             * when the listener is null.
             */
            public void addStatusUpdateListener(int i, IStatusUpdateListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(20, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as addStatusUpdateListener under transaction 21.
             */
            public void addDataListener(int i, IDataListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(21, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout under transaction 22.
             */
            public void addDirectIOListener(int i, IDirectIOListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(22, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout under transaction 23.
             */
            public void addErrorListener(int i, IErrorListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(23, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout under transaction 24.
             */
            public void addOutputCompleteListener(int i, IOutputCompleteListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(24, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Removal sends the listener's binder; it crosses as the same binder that add sent for
             * the same listener object.
             */
            public void removeStatusUpdateListener(int i, IStatusUpdateListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(25, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as the other removal methods, under transaction 26.
             */
            public void removeDataListener(int i, IDataListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(26, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout under transaction 27.
             */
            public void removeDirectIOListener(int i, IDirectIOListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(27, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout under transaction 28.
             */
            public void removeErrorListener(int i, IErrorListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(28, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout under transaction 29.
             */
            public void removeOutputCompleteListener(int i, IOutputCompleteListener listener) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    IBinder binder = null;
                    if(listener != null)
                        binder = listener.asBinder();
                    parcel.writeStrongBinder(binder);
                    remote.transact(29, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The boolean getters from here to getDataEventEnabled share one pattern: send the
             * int, then read an int and map nonzero to true.
             */
            public boolean getAutoDisable(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(30, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapCompareFirmwareVersion(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(31, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapContinuousRead(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(32, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapDisableTag(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(33, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapLockTag(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(34, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapReadTimer(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(35, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapRealTimeData(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(36, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapStatisticsReporting(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(37, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapUpdateFirmware(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(38, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getCapUpdateStatistics(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(39, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same boolean decoding under transaction 40.
             */
            public boolean getContinuousReadMode(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(40, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public boolean getDataEventEnabled(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    boolean flag;
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(41, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                    return flag;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * createByteArray builds a new array from the reply, or returns null if the service
             * sent null, so the caller never shares the parcel's memory.
             */
            public byte[] getCurrentTagID(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(42, parcel, parcel1, 0);
                    parcel1.readException();
                    byte bytes[] = parcel1.createByteArray();
                    return bytes;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same return handling as getCurrentTagID, under transaction 43.
             */
            public byte[] getCurrentTagUserData(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(43, parcel, parcel1, 0);
                    parcel1.readException();
                    byte bytes[] = parcel1.createByteArray();
                    return bytes;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The int getters from here to getTagCount send one int and return the reply's int
             * unchanged.
             */
            public int getCapMultipleProtocols(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(44, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getCapPowerReporting(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(45, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getCapWriteTag(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(46, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getCurrentTagProtocol(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(47, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getDataCount(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(48, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getOutputID(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(49, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getPowerNotify(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(50, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getPowerState(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(51, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getProtocolMask(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(52, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public int getReadTimerInterval(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(53, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Last of the plain int getters, under transaction 54.
             */
            public int getTagCount(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(54, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The clear calls send one int and read only the status header.
             */
            public void clearInput(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(55, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void clearInputProperties(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(56, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void clearOutput(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(57, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * For an int[3] argument the proxy sends 3; the stub allocates int[3], the service
             * fills it, and the three values are copied into the caller's array.
             */
            public void compareFirmwareVersion(int i, String s, int ints[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // only the array length is sent; the contents come back in the reply
                    int j;
                    // A null array is sent as length -1, so the stub passes null to the service.
                    if(ints == null)
                        j = -1;
                    else
                        j = ints.length;
                    parcel.writeInt(j);
                    remote.transact(58, parcel, parcel1, 0);
                    parcel1.readException();
                    // Copies the returned values into the caller's array; Parcel's readIntArray
                    // throws if the returned length differs from that array's length.
                    parcel1.readIntArray(ints);
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Fields go in the order int, byte array, int, byte array; the stub reads them in that
             * order.
             */
            public void disableTag(int i, byte bytes[], int j, byte bytes1[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeByteArray(bytes);
                    parcel.writeInt(j);
                    parcel.writeByteArray(bytes1);
                    remote.transact(59, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Tag navigation (firstTag, nextTag, previousTag) sends one int and reads only the
             * status.
             */
            public void firstTag(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(60, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same field layout as disableTag, under transaction 61.
             */
            public void lockTag(int i, byte bytes[], int j, byte bytes1[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeByteArray(bytes);
                    parcel.writeInt(j);
                    parcel.writeByteArray(bytes1);
                    remote.transact(61, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void nextTag(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(62, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void previousTag(int i) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    remote.transact(63, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes the eight arguments in declaration order; the stub's case 64 reads them in
             * the same order, so the two must change together.
             */
            public void readTags(int i, int j, byte bytes[], byte bytes1[], int k, int l, int i1, byte bytes2[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeByteArray(bytes);
                    parcel.writeByteArray(bytes1);
                    parcel.writeInt(k);
                    parcel.writeInt(l);
                    parcel.writeInt(i1);
                    parcel.writeByteArray(bytes2);
                    remote.transact(64, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The int is written before the string.
             */
            public void resetStatistics(int i, String s) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(65, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * In/out string array: its contents are sent, and after the reply the service's
             * version is copied back into the caller's array.
             */
            public void retrieveStatistics(int i, String strings[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeStringArray(strings);
                    remote.transact(66, parcel, parcel1, 0);
                    parcel1.readException();
                    // Parcel's readStringArray throws if the returned length differs from the
                    // caller's array length, so the service must keep the array the same size.
                    parcel1.readStringArray(strings);
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The flag is sent as 1 or 0.
             */
            public void setAutoDisable(int i, boolean flag) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    int j;
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(67, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The flag is sent as 1 or 0.
             */
            public void setDataEventEnabled(int i, boolean flag) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    int j;
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(68, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two ints, written in the order i, j.
             */
            public void setPowerNotify(int i, int j) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(69, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two ints, written in the order i, j.
             */
            public void setProtocolMask(int i, int j) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(70, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two ints, written in the order i, j.
             */
            public void setReadTimerInterval(int i, int j) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(71, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes the seven arguments in declaration order, matching the stub's case 72.
             */
            public void startReadTags(int i, int j, byte bytes[], byte bytes1[], int k, int l, byte bytes2[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeByteArray(bytes);
                    parcel.writeByteArray(bytes1);
                    parcel.writeInt(k);
                    parcel.writeInt(l);
                    parcel.writeByteArray(bytes2);
                    remote.transact(72, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends the int and then the byte array; nothing comes back but the status.
             */
            public void stopReadTags(int i, byte bytes[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeByteArray(bytes);
                    remote.transact(73, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The string is sent as given, including null.
             */
            public void updateFirmware(int i, String s) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(74, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The string is sent as given, including null.
             */
            public void updateStatistics(int i, String s) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(75, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes int, byte array, byte array, int, int, byte array, the order case 76 reads.
             */
            public void writeTagData(int i, byte bytes[], byte bytes1[], int j, int k, byte bytes2[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeByteArray(bytes);
                    parcel.writeByteArray(bytes1);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    parcel.writeByteArray(bytes2);
                    remote.transact(76, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes int, byte array, byte array, int, byte array, the order case 77 reads.
             */
            public void writeTagID(int i, byte bytes[], byte bytes1[], int j, byte bytes2[]) throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IRFIDScanner");
                    parcel.writeInt(i);
                    parcel.writeByteArray(bytes);
                    parcel.writeByteArray(bytes1);
                    parcel.writeInt(j);
                    parcel.writeByteArray(bytes2);
                    remote.transact(77, parcel, parcel1, 0);
                    parcel1.readException();
                    return;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The binder to the service; it is set in the constructor and not reassigned anywhere
             * in this class.
             */
            private IBinder remote;

            /**
             * asInterface builds a proxy this way when the binder reports no local IRFIDScanner.
             */
            RFIDScannerProxy(IBinder binder)
            {
                remote = binder;
            }
        }
    }
}
