/*
 * Carries calls to a tone-indicator device service across processes over the platform binder.
 * Stub.asInterface gives a client either a local IToneIndicator or a Proxy. Each Proxy method
 * writes DESCRIPTOR and its arguments into a Parcel, sends it under a numbered code and reads back
 * the status, any result and any in-out arrays or objects. On the service side, Stub.onTransact
 * matches the code, checks the token, reads the arguments in the same order and calls the
 * subclass's implementation. Every method takes instanceId first, and each Proxy method's write
 * order must match the read order of its case in onTransact.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** ToneIndicator Interface */
public interface IToneIndicator extends IInterface {

    // Service Specific Methods
    int          open               (int instanceId, final java.lang.String logicalName, final IDataListener dataListener, final IDirectIOListener directIOListener, final IErrorListener errorListener, final IStatusUpdateListener statusUpdateListener, final IOutputCompleteListener outputCompleteListener, final ITransitionListener transitionListener) throws android.os.RemoteException;
    void         close              (int instanceId) throws android.os.RemoteException;
    void         claim              (int instanceId, int timeout) throws android.os.RemoteException;
    /**
     * data and obj are in-out. Over a remote call both are sent to the service. After the reply,
     * the Proxy copies the service's array contents into data and, when the reply flags an object,
     * the service's fields into obj, overwriting what the caller passed.
     */
    void         directIO           (int instanceId, int command,  int[] data, DirectIOData obj) throws android.os.RemoteException;
    void         checkHealth        (int instanceId, int level) throws android.os.RemoteException;
    void         release            (int instanceId) throws android.os.RemoteException;
    java.lang.String     getCheckHealthText (int instanceId) throws android.os.RemoteException;
    boolean      getClaimed         (int instanceId) throws android.os.RemoteException;
    java.lang.String     getDeviceControlDescription (int instanceId) throws android.os.RemoteException;
    int          getDeviceControlVersion (int instanceId) throws android.os.RemoteException;
    boolean      getDeviceEnabled   (int instanceId) throws android.os.RemoteException;
    /**
     * The boolean crosses the binder as an int, 1 for true and 0 for false, and the receiving side
     * treats any nonzero value as true.
     */
    void         setDeviceEnabled   (int instanceId, boolean bEnabled) throws android.os.RemoteException;
    java.lang.String     getDeviceServiceDescription (int instanceId) throws android.os.RemoteException;
    int          getDeviceServiceVersion (int instanceId) throws android.os.RemoteException;
    boolean      getFreezeEvents    (int instanceId) throws android.os.RemoteException;
    void         setFreezeEvents    (int instanceId, boolean bFreezeEvents) throws android.os.RemoteException;
    java.lang.String     getPhysicalDeviceDescription (int instanceId) throws android.os.RemoteException;
    java.lang.String     getPhysicalDeviceName (int instanceId) throws android.os.RemoteException;
    int          getState           (int instanceId) throws android.os.RemoteException;
    /**
     * Each add and remove call sends the listener as a binder. The Stub turns the received binder
     * back into a listener through that listener type's own asInterface, so the service works with
     * whatever object that method builds from the binder.
     */
    void         addStatusUpdateListener (int instanceId, IStatusUpdateListener listener) throws android.os.RemoteException;
    void         addDirectIOListener (int instanceId, IDirectIOListener listener) throws android.os.RemoteException;
    void         addErrorListener(int instanceId, IErrorListener listener) throws android.os.RemoteException;
    void         addOutputCompleteListener (int instanceId, IOutputCompleteListener listener) throws android.os.RemoteException;
    void         removeStatusUpdateListener (int instanceId, IStatusUpdateListener listener) throws android.os.RemoteException;
    void         removeDirectIOListener (int instanceId, IDirectIOListener listener) throws android.os.RemoteException;
    void         removeErrorListener (int instanceId, IErrorListener listener) throws android.os.RemoteException;
    void         removeOutputCompleteListener (int instanceId, IOutputCompleteListener listener) throws android.os.RemoteException;
    boolean      getAsyncMode       (int instanceId) throws android.os.RemoteException;
    boolean      getCapCompareFirmwareVersion (int instanceId) throws android.os.RemoteException;
    boolean      getCapPitch        (int instanceId) throws android.os.RemoteException;
    boolean      getCapStatisticsReporting (int instanceId) throws android.os.RemoteException;
    boolean      getCapUpdateFirmware (int instanceId) throws android.os.RemoteException;
    boolean      getCapUpdateStatistics (int instanceId) throws android.os.RemoteException;
    boolean      getCapVolume       (int instanceId) throws android.os.RemoteException;
    int          getCapMelody       (int instanceId) throws android.os.RemoteException;
    int          getCapPowerReporting (int instanceId) throws android.os.RemoteException;
    int          getInterToneWait   (int instanceId) throws android.os.RemoteException;
    int          getMelodyType      (int instanceId) throws android.os.RemoteException;
    int          getMelodyVolume    (int instanceId) throws android.os.RemoteException;
    int          getOutputID        (int instanceId) throws android.os.RemoteException;
    int          getPowerNotify     (int instanceId) throws android.os.RemoteException;
    int          getPowerState      (int instanceId) throws android.os.RemoteException;
    int          getTone1Duration   (int instanceId) throws android.os.RemoteException;
    int          getTone1Pitch      (int instanceId) throws android.os.RemoteException;
    int          getTone1Volume     (int instanceId) throws android.os.RemoteException;
    int          getTone2Duration   (int instanceId) throws android.os.RemoteException;
    int          getTone2Pitch      (int instanceId) throws android.os.RemoteException;
    int          getTone2Volume     (int instanceId) throws android.os.RemoteException;
    void         clearOutput        (int instanceId) throws android.os.RemoteException;
    /**
     * pResult is an out parameter. Over a remote call only its length leaves the caller, or -1 for
     * null. The Stub hands the implementation a new zero-filled array of that length, and the
     * filled values are copied back into pResult after the reply.
     */
    void         compareFirmwareVersion(int instanceId, java.lang.String FirmwareFileName, int[] pResult) throws android.os.RemoteException;
    void         resetStatistics    (int instanceId, java.lang.String StatisticsBuffer) throws android.os.RemoteException;
    /**
     * pStatisticsBuffer is in-out. The whole string array is sent, the implementation receives a
     * copy it may change in place, and the changed strings are copied back into the caller's array
     * after the reply.
     */
    void         retrieveStatistics (int instanceId, java.lang.String[] pStatisticsBuffer) throws android.os.RemoteException;
    void         setAsyncMode       (int instanceId, boolean bAsyncMode) throws android.os.RemoteException;
    void         setInterToneWait   (int instanceId, int InterToneWait) throws android.os.RemoteException;
    void         setMelodyType      (int instanceId, int MelodyType) throws android.os.RemoteException;
    void         setMelodyVolume    (int instanceId, int MelodyVolume) throws android.os.RemoteException;
    void         setPowerNotify     (int instanceId, int PowerNotify) throws android.os.RemoteException;
    void         setTone1Duration   (int instanceId, int Tone1Duration) throws android.os.RemoteException;
    void         setTone1Pitch      (int instanceId, int Tone1Pitch) throws android.os.RemoteException;
    void         setTone1Volume     (int instanceId, int Tone1Volume) throws android.os.RemoteException;
    void         setTone2Duration   (int instanceId, int Tone2Duration) throws android.os.RemoteException;
    void         setTone2Pitch      (int instanceId, int Tone2Pitch) throws android.os.RemoteException;
    void         setTone2Volume     (int instanceId, int Tone2Volume) throws android.os.RemoteException;
    /**
     * frequency is written before duration and the Stub reads them in that order. Swapping the two
     * parameters on one side only would swap their meaning at the service.
     */
    void         sound              (int instanceId, int frequency, int duration) throws android.os.RemoteException;
    void         soundImmediate     (int instanceId) throws android.os.RemoteException;
    void         updateFirmware     (int instanceId, java.lang.String FirmwareFileName) throws android.os.RemoteException;
    void         updateStatistics   (int instanceId, java.lang.String StatisticsBuffer) throws android.os.RemoteException;

    /** Service-side binder that unmarshals incoming transactions and dispatches them. */
    public abstract static class Stub extends Binder implements IToneIndicator {

        /**
         * Creates the service-side object. A concrete subclass supplies every method of the
         * interface, asBinder included, since this class implements none of them and only decodes
         * incoming transactions.
         */
        public Stub() {
        }

        /**
         * Runs for each request the binder framework delivers to this object, with the code
         * selecting one method. Each case checks the interface token and reads the arguments in
         * the exact order the matching Proxy method wrote them. It then calls the implementation
         * and writes a no-exception header, followed by any return value and any in-out data.
         * Returning true tells the framework the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case is independent, with its locals declared inside its own block. The number
            // and type of reads must equal the Proxy's writes for that code, or later reads take
            // bytes meant for another field.
            switch (code) {
                // This is the framework's own query for the interface name. It needs no token
                // check and replies with DESCRIPTOR alone, with no exception header in front.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_open: {
                    // Throws a SecurityException if the request does not begin with DESCRIPTOR as
                    // written by writeInterfaceToken, so a parcel meant for another interface is
                    // rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    int     arg0;
                    java.lang.String    arg1;
                    IDataListener           arg2;
                    IDirectIOListener       arg3;
                    IErrorListener          arg4;
                    IStatusUpdateListener   arg5;
                    IOutputCompleteListener arg6;
                    ITransitionListener     arg7;

                    // Reads follow the Proxy's write order: instanceId, logicalName, then the six
                    // listener binders from data listener to transition listener. For example, a
                    // Proxy call open(2, name, d, null, ...) arrives as 2, name, d's binder, a
                    // null binder and so on.
                    arg0 = data.readInt();
                    arg1 = data.readString();
                    // Each binder is turned back into its listener type through that type's own
                    // asInterface. A null binder, written by the Proxy for an absent listener,
                    // arrives here as null before that conversion.
                    arg2 = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
                    arg3 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
                    arg4 = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());
                    arg5 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
                    arg6 = IOutputCompleteListener.OutputCompleteListenerStub.asInterface(data.readStrongBinder());
                    arg7 = ITransitionListener.TransitionListenerStub.asInterface(data.readStrongBinder());

                    // If open throws, neither writeNoException nor the result is written here. The
                    // exception leaves onTransact, and the binder framework reports it back to the
                    // caller.
                    int result = open(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
                    // The header must come before the result because the Proxy calls readException
                    // before readInt. Writing the int first would make the Proxy take the result
                    // for the exception code.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // close, release, clearOutput and soundImmediate share this shape: one int is
                // read, and the reply holds only the no-exception header.
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;

                    arg0 = data.readInt();

                    close(arg0);
                    reply.writeNoException();
                    return true;
                }
                // claim carries instanceId and then timeout as two plain ints. The timeout is
                // handed to the implementation unchecked, so any range rule for it lives in the
                // implementation.
                case TRANSACTION_claim: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    claim(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // directIO is the only case that unmarshals a Parcelable. Its reply layout
                // therefore differs from the rest: header, int array, presence flag, then the
                // object if present.
                case TRANSACTION_directIO: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    int             arg1;
                    int[]           arg2;
                    DirectIOData    arg3;

                    arg0 = data.readInt();
                    arg1 = data.readInt();
                    // createIntArray allocates a new array from the length-prefixed data, or
                    // returns null when the Proxy wrote a null array as length -1. The same array
                    // object is later written back, so the implementation's changes reach the
                    // caller.
                    arg2 = data.createIntArray();
                    // The Proxy writes 1 before a present DirectIOData and 0 for null, so this
                    // flag decides whether the object's bytes follow. Reading the object without
                    // checking it would misread the stream.
                    if (data.readInt() != 0) {
                        arg3 = DirectIOData.CREATOR.createFromParcel(data);
                    } else {
                        arg3 = null;
                    }

                    // The implementation may change arg2's elements and arg3's fields in place.
                    // Those changes, not the original values, are what the reply carries.
                    directIO(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    // Written after the header so the Proxy's readIntArray copies it into the
                    // caller's data array. Because arg2 was built from that same array the lengths
                    // agree; for example, a caller's {5, 6} comes back as two elements.
                    reply.writeIntArray(arg2);
                    // This is the same 1/0 presence flag as on the request. The Proxy reads the
                    // object back only when it sees a nonzero flag.
                    if (arg3 != null) {
                        reply.writeInt(1);
                        // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                        // object as a return value, whereas the Proxy wrote the request copy with
                        // 0.
                        arg3.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Reads instanceId and then level, in the Proxy's write order, and replies with
                // the status header alone.
                case TRANSACTION_checkHealth: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    checkHealth(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as close, with a single instanceId and a header-only reply. The two
                // codes differ only in which implementation method they reach.
                case TRANSACTION_release: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;

                    arg0 = data.readInt();

                    release(arg0);
                    reply.writeNoException();
                    return true;
                }
                // String getters reply with writeString, which also carries null. A null returned
                // by the implementation therefore arrives at the caller as null rather than as an
                // empty string.
                case TRANSACTION_getCheckHealthText: {
                    data.enforceInterface(DESCRIPTOR);

                    int         arg0;
                    java.lang.String    result;

                    arg0 = data.readInt();

                    result = getCheckHealthText(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Boolean results go back as 1 for true and 0 for false, and the Proxy turns any
                // nonzero int into true.
                case TRANSACTION_getClaimed: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getClaimed(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The description and version getters for the control and the service use codes 9,
                // 10, 13 and 14, each pairing a string getter with an int getter. All four read
                // only instanceId.
                case TRANSACTION_getDeviceControlDescription: {
                    data.enforceInterface(DESCRIPTOR);

                    int         arg0;
                    java.lang.String    result;

                    arg0 = data.readInt();

                    result = getDeviceControlDescription(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Int getters write the result as a raw int with no encoding, so negative values
                // and zero pass through unchanged.
                case TRANSACTION_getDeviceControlVersion: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getDeviceControlVersion(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getDeviceEnabled: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getDeviceEnabled(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setDeviceEnabled: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   arg1;

                    arg0 = data.readInt();
                    // Decodes the Proxy's 1/0 flag: 0 gives false and any other value, for example
                    // 1 or even 7, gives true.
                    arg1 = (0 != data.readInt());

                    setDeviceEnabled(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDeviceServiceDescription: {
                    data.enforceInterface(DESCRIPTOR);

                    int         arg0;
                    java.lang.String    result;

                    arg0 = data.readInt();

                    result = getDeviceServiceDescription(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDeviceServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getDeviceServiceVersion(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Replies with the implementation's boolean as 1 or 0. No value is cached on
                // either side of this layer, so each read calls the implementation.
                case TRANSACTION_getFreezeEvents: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getFreezeEvents(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // setFreezeEvents decodes its flag exactly like setDeviceEnabled. Neither case
                // checks whether the device was opened or claimed first, leaving any ordering rule
                // to the implementation.
                case TRANSACTION_setFreezeEvents: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   arg1;

                    arg0 = data.readInt();
                    arg1 = (0 != data.readInt());

                    setFreezeEvents(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // getPhysicalDeviceDescription and getPhysicalDeviceName use adjacent codes 17 and
                // 18 and identical layouts. Mixing up their codes would return the wrong string
                // without any parse error.
                case TRANSACTION_getPhysicalDeviceDescription: {
                    data.enforceInterface(DESCRIPTOR);

                    int         arg0;
                    java.lang.String    result;

                    arg0 = data.readInt();

                    result = getPhysicalDeviceDescription(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getPhysicalDeviceName: {
                    data.enforceInterface(DESCRIPTOR);

                    int         arg0;
                    java.lang.String    result;

                    arg0 = data.readInt();

                    result = getPhysicalDeviceName(arg0);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // getState replies with the raw int the implementation returns, and this layer
                // attaches no meaning to its values.
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getState(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The four add cases and the four remove cases all read instanceId and one
                // listener binder. They differ only in the listener type used to rebuild the
                // object and in the method called.
                case TRANSACTION_addStatusUpdateListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int                   arg0;
                    IStatusUpdateListener arg1;

                    arg0 = data.readInt();
                    // A null binder, written by the Proxy when the caller passed null, is handed
                    // to the listener's asInterface as is; this case makes no null check.
                    arg1 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());

                    addStatusUpdateListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addDirectIOListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int                 arg0;
                    IDirectIOListener   arg1;

                    arg0 = data.readInt();
                    arg1 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());

                    addDirectIOListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addErrorListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    IErrorListener  arg1;

                    arg0 = data.readInt();
                    arg1 = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());

                    addErrorListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addOutputCompleteListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int                     arg0;
                    IOutputCompleteListener arg1;

                    arg0 = data.readInt();
                    arg1 = IOutputCompleteListener.OutputCompleteListenerStub.asInterface(data.readStrongBinder());

                    addOutputCompleteListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // Remove cases rebuild the listener from the binder just as the add cases do. The
                // service therefore receives the binder the client sent both times and can match
                // the two calls by it.
                case TRANSACTION_removeStatusUpdateListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int                   arg0;
                    IStatusUpdateListener arg1;

                    arg0 = data.readInt();
                    arg1 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());

                    removeStatusUpdateListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeDirectIOListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int                 arg0;
                    IDirectIOListener   arg1;

                    arg0 = data.readInt();
                    arg1 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());

                    removeDirectIOListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeErrorListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    IErrorListener  arg1;

                    arg0 = data.readInt();
                    arg1 = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());

                    removeErrorListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeOutputCompleteListener: {
                    data.enforceInterface(DESCRIPTOR);

                    int                     arg0;
                    IOutputCompleteListener arg1;

                    arg0 = data.readInt();
                    arg1 = IOutputCompleteListener.OutputCompleteListenerStub.asInterface(data.readStrongBinder());

                    removeOutputCompleteListener(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // getAsyncMode here and setAsyncMode, code 53, both encode the flag as an int. A
                // value set to true travels as 1 and reads back as true at the Proxy.
                case TRANSACTION_getAsyncMode: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getAsyncMode(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // This case and the five boolean capability getters after it share one layout:
                // read instanceId, call, then write the header and a 1/0 int. Only the code and
                // the method differ.
                case TRANSACTION_getCapCompareFirmwareVersion: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getCapCompareFirmwareVersion(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCapPitch: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getCapPitch(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCapStatisticsReporting: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getCapStatisticsReporting(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCapUpdateFirmware: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getCapUpdateFirmware(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCapUpdateStatistics: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getCapUpdateStatistics(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getCapVolume: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   result;

                    arg0 = data.readInt();

                    result = getCapVolume(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // getCapMelody and getCapPowerReporting are capabilities returned as ints, not
                // booleans, so their reply is the raw value rather than a 1/0 flag.
                case TRANSACTION_getCapMelody: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getCapMelody(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCapPowerReporting: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getCapPowerReporting(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // This and the eleven int getters after it, through getTone2Volume, each read only
                // instanceId and return one int. None of them takes a second argument.
                case TRANSACTION_getInterToneWait: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getInterToneWait(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getMelodyType: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getMelodyType(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getMelodyVolume: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getMelodyVolume(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getOutputID: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getOutputID(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPowerNotify: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getPowerNotify(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPowerState: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getPowerState(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Tone 1 and tone 2 each have duration, pitch and volume getters at codes 43 to
                // 48. They come in the same order as the setters at codes 58 to 63.
                case TRANSACTION_getTone1Duration: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getTone1Duration(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTone1Pitch: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getTone1Pitch(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTone1Volume: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getTone1Volume(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTone2Duration: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getTone2Duration(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTone2Pitch: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getTone2Pitch(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTone2Volume: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int result;

                    arg0 = data.readInt();

                    result = getTone2Volume(arg0);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // clearOutput carries only instanceId and returns only the header.
                case TRANSACTION_clearOutput: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;

                    arg0 = data.readInt();

                    clearOutput(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Unlike directIO, this case never receives array contents. The Proxy sends only a
                // length, and a new array of that length is made here for the implementation to
                // fill.
                case TRANSACTION_compareFirmwareVersion: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    java.lang.String        arg1;
                    int[]           arg2;
                    int             arg2_length;

                    arg0 = data.readInt();
                    arg1 = data.readString();
                    // A length of -1 means the caller passed null. Any other negative value is
                    // treated the same way and also gives a null array.
                    arg2_length = data.readInt();
                    if (arg2_length < 0) {
                        arg2 = null;
                    } else {
                        // A fresh int array starts zero-filled; for example, a length of 1 yields
                        // {0}. Whatever the implementation stores in it is what the caller
                        // receives.
                        arg2 = new int[arg2_length];
                    }

                    // The implementation gets arg2, which may be null, and must fill it in place.
                    // It cannot replace the array, because only this reference is written back.
                    compareFirmwareVersion(arg0, arg1, arg2);
                    reply.writeNoException();
                    // writeIntArray puts the length, or -1 for null, before the elements, which is
                    // the layout the Proxy's readIntArray expects.
                    reply.writeIntArray(arg2);

                    return true;
                }
                // resetStatistics, updateFirmware and updateStatistics all read instanceId and
                // then one string, which is null if the caller sent null.
                case TRANSACTION_resetStatistics: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    java.lang.String        arg1;

                    arg0 = data.readInt();
                    arg1 = data.readString();

                    resetStatistics(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // retrieveStatistics sends the full string array both ways.
                // compareFirmwareVersion, by contrast, sends only a length out and values back.
                case TRANSACTION_retrieveStatistics: {
                    data.enforceInterface(DESCRIPTOR);

                    int                 arg0;
                    java.lang.String[]  arg1;

                    arg0 = data.readInt();
                    // createStringArray builds a new array from the request, or returns null when
                    // the Proxy wrote a null array. The implementation may replace its elements in
                    // place.
                    arg1 = data.createStringArray();

                    retrieveStatistics(arg0, arg1);
                    reply.writeNoException();
                    // The same array is written back so the Proxy can copy each element into the
                    // caller's array. Because the length is unchanged, the copy lines up element
                    // for element.
                    reply.writeStringArray(arg1);

                    return true;
                }
                // Decodes the async flag, with nonzero meaning true. This layer does not change
                // how calls are sent: every Proxy call uses flag 0 and waits for its reply.
                case TRANSACTION_setAsyncMode: {
                    data.enforceInterface(DESCRIPTOR);

                    int       arg0;
                    boolean   arg1;

                    arg0 = data.readInt();
                    arg1 = (0 != data.readInt());

                    setAsyncMode(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // setInterToneWait and the int setters after it each read instanceId and one int
                // value, passing the value through unchecked.
                case TRANSACTION_setInterToneWait: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setInterToneWait(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMelodyType: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setMelodyType(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMelodyVolume: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setMelodyVolume(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // setPowerNotify pairs with getPowerNotify at code 41, and both carry the raw int
                // with no conversion.
                case TRANSACTION_setPowerNotify: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setPowerNotify(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // The six tone setters run tone 1 duration, pitch and volume, then tone 2 in the
                // same order. Each is a separate transaction, so setting all six costs six round
                // trips.
                case TRANSACTION_setTone1Duration: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setTone1Duration(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTone1Pitch: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setTone1Pitch(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTone1Volume: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setTone1Volume(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTone2Duration: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setTone2Duration(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTone2Pitch: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setTone2Pitch(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setTone2Volume: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;

                    arg0 = data.readInt();
                    arg1 = data.readInt();

                    setTone2Volume(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // sound is the only case with three int arguments. Reading them in any order other
                // than instanceId, frequency, duration would swap the values passed to the
                // implementation.
                case TRANSACTION_sound: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    int arg1;
                    int arg2;

                    arg0 = data.readInt();
                    arg1 = data.readInt();
                    arg2 = data.readInt();

                    sound(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                // soundImmediate sends only instanceId. Unlike sound, it carries no frequency or
                // duration, so whatever values it uses come from the service's side.
                case TRANSACTION_soundImmediate: {
                    data.enforceInterface(DESCRIPTOR);

                    int arg0;
                    arg0 = data.readInt();

                    soundImmediate(arg0);
                    reply.writeNoException();
                    return true;
                }
                // The firmware file name travels as a plain string. This layer neither opens nor
                // checks the file, and a null name reaches the implementation as null.
                case TRANSACTION_updateFirmware: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    java.lang.String        arg1;

                    arg0 = data.readInt();
                    arg1 = data.readString();

                    updateFirmware(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // updateStatistics has the last code, FIRST_CALL_TRANSACTION + 66, which is 67
                // since FIRST_CALL_TRANSACTION is 1.
                case TRANSACTION_updateStatistics: {
                    data.enforceInterface(DESCRIPTOR);

                    int             arg0;
                    java.lang.String        arg1;

                    arg0 = data.readInt();
                    arg1 = data.readString();

                    updateStatistics(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                // Codes not listed here go to Binder.onTransact, which handles the framework codes
                // it knows and returns false for the rest, telling the caller the transaction was
                // not understood.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Converts a raw binder into an IToneIndicator a client can call. If queryLocalInterface
         * finds an object registered under DESCRIPTOR that implements this interface, that object
         * is returned directly and calls skip marshalling. Otherwise the binder is wrapped in a
         * Proxy that marshals every call. A null binder gives null.
         */
        public static IToneIndicator asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // queryLocalInterface returns a local object only when one was registered for
            // DESCRIPTOR on this binder. For a binder from another process it returns null.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check covers an object registered under this descriptor that does not
            // implement this interface. Such an object is not returned, and the binder is wrapped
            // as if it were remote.
            if (((iin!=null)&&(iin instanceof IToneIndicator))) {
                return ((IToneIndicator)iin);
            }
            // A new Proxy is made on each call with no caching, so two calls with the same binder
            // give two distinct Proxy objects that share that binder.
            return new Proxy(obj);
        }

        /**
         * Transaction codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, so open is code 1
         * and close is 2. Stub and Proxy both read these constants, so the numbering must be
         * identical at both ends of a connection. A client built with different numbers would
         * reach the wrong method.
         */
        static final int         TRANSACTION_open                      =  android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int         TRANSACTION_close                     =  android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int         TRANSACTION_claim                     =  android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int         TRANSACTION_directIO                  =  android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int         TRANSACTION_checkHealth               =  android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int         TRANSACTION_release                   =  android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int         TRANSACTION_getCheckHealthText        =  android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int         TRANSACTION_getClaimed                =  android.os.IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int         TRANSACTION_getDeviceControlDescription=  android.os.IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int         TRANSACTION_getDeviceControlVersion   =  android.os.IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int         TRANSACTION_getDeviceEnabled          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int         TRANSACTION_setDeviceEnabled          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int         TRANSACTION_getDeviceServiceDescription=  android.os.IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int         TRANSACTION_getDeviceServiceVersion   =  android.os.IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int         TRANSACTION_getFreezeEvents           =  android.os.IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int         TRANSACTION_setFreezeEvents           =  android.os.IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int         TRANSACTION_getPhysicalDeviceDescription=  android.os.IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int         TRANSACTION_getPhysicalDeviceName     =  android.os.IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int         TRANSACTION_getState                  =  android.os.IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int         TRANSACTION_addStatusUpdateListener   =  android.os.IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int         TRANSACTION_addDirectIOListener       =  android.os.IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int         TRANSACTION_addErrorListener          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int         TRANSACTION_addOutputCompleteListener =  android.os.IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int         TRANSACTION_removeStatusUpdateListener=  android.os.IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int         TRANSACTION_removeDirectIOListener    =  android.os.IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int         TRANSACTION_removeErrorListener       =  android.os.IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int         TRANSACTION_removeOutputCompleteListener=  android.os.IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int         TRANSACTION_getAsyncMode              =  android.os.IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int         TRANSACTION_getCapCompareFirmwareVersion=  android.os.IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int         TRANSACTION_getCapPitch               =  android.os.IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int         TRANSACTION_getCapStatisticsReporting =  android.os.IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int         TRANSACTION_getCapUpdateFirmware      =  android.os.IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int         TRANSACTION_getCapUpdateStatistics    =  android.os.IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int         TRANSACTION_getCapVolume              =  android.os.IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int         TRANSACTION_getCapMelody              =  android.os.IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int         TRANSACTION_getCapPowerReporting      =  android.os.IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int         TRANSACTION_getInterToneWait          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int         TRANSACTION_getMelodyType             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int         TRANSACTION_getMelodyVolume           =  android.os.IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int         TRANSACTION_getOutputID               =  android.os.IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int         TRANSACTION_getPowerNotify            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int         TRANSACTION_getPowerState             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int         TRANSACTION_getTone1Duration          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int         TRANSACTION_getTone1Pitch             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int         TRANSACTION_getTone1Volume            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int         TRANSACTION_getTone2Duration          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int         TRANSACTION_getTone2Pitch             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int         TRANSACTION_getTone2Volume            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int         TRANSACTION_clearOutput               =  android.os.IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int         TRANSACTION_compareFirmwareVersion    =  android.os.IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int         TRANSACTION_resetStatistics           =  android.os.IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int         TRANSACTION_retrieveStatistics        =  android.os.IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int         TRANSACTION_setAsyncMode              =  android.os.IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int         TRANSACTION_setInterToneWait          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int         TRANSACTION_setMelodyType             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int         TRANSACTION_setMelodyVolume           =  android.os.IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int         TRANSACTION_setPowerNotify            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int         TRANSACTION_setTone1Duration          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int         TRANSACTION_setTone1Pitch             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int         TRANSACTION_setTone1Volume            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int         TRANSACTION_setTone2Duration          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int         TRANSACTION_setTone2Pitch             =  android.os.IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int         TRANSACTION_setTone2Volume            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int         TRANSACTION_sound                     =  android.os.IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int         TRANSACTION_soundImmediate            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int         TRANSACTION_updateFirmware            =  android.os.IBinder.FIRST_CALL_TRANSACTION + 65;
        /**
         * The 67 codes run from 1 to 67 with no gaps. A new method takes the next number rather
         * than a reused one, so existing callers keep reaching the methods they expect.
         */
        static final int         TRANSACTION_updateStatistics          =  android.os.IBinder.FIRST_CALL_TRANSACTION + 66;

        /** Client-side proxy that marshals each call into a transaction on the remote binder. */
        private static class Proxy implements IToneIndicator {
            /**
             * The binder of the remote service. Every call is sent through it, and asBinder
             * returns it so the Proxy can itself be passed over binder.
             */
            private android.os.IBinder mRemote;

            /**
             * Keeps the binder as given without a null check, since asInterface has already
             * returned null for a null binder.
             */
            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder rather than this object, so passing a Proxy to
                // asInterface wraps the same binder in a fresh Proxy.
                return mRemote;
            }

            /**
             * Sends open as code 1 and blocks until the reply arrives. Listeners are written as
             * binders in the order data, directIO, error, statusUpdate, outputComplete,
             * transition, matching the Stub's reads. The int result is read only after
             * readException confirms success.
             */
            @Override
            public int          open               (int instanceId, final java.lang.String logicalName, final IDataListener dataListener, final IDirectIOListener directIOListener, final IErrorListener errorListener, final IStatusUpdateListener statusUpdateListener, final IOutputCompleteListener outputCompleteListener, final ITransitionListener transitionListener) throws android.os.RemoteException
            {
                // Both parcels come from a shared pool and must be recycled. The finally block
                // returns them even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // The token goes first in every request because the Stub's enforceInterface
                    // reads it before any argument.
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeString(logicalName);
                    // A null listener becomes a null binder rather than a skipped field, so the
                    // field count stays fixed and the Stub's six reads stay aligned.
                    _data.writeStrongBinder((dataListener != null) ? dataListener.asBinder() : null);
                    _data.writeStrongBinder((directIOListener != null) ? directIOListener.asBinder() : null);
                    _data.writeStrongBinder((errorListener != null) ? errorListener.asBinder() : null);
                    _data.writeStrongBinder((statusUpdateListener != null) ? statusUpdateListener.asBinder() : null);
                    _data.writeStrongBinder((outputCompleteListener != null) ? outputCompleteListener.asBinder() : null);
                    _data.writeStrongBinder((transitionListener != null) ? transitionListener.asBinder() : null);

                    // Flag 0 makes this a two-way call: the thread waits until the service has run
                    // open and written its reply. A RemoteException here signals a transport
                    // failure, such as a dead service process.
                    mRemote.transact(TRANSACTION_open, _data, _reply, 0);
                    // Rethrows an exception the service side reported in the reply. When the
                    // header says there was no exception, it moves past the header to the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // The result is already held in a local, so recycling here is safe. Reading
                    // from _reply after this point would use a parcel that may already be reused
                    // elsewhere.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * close, like every void method of the Proxy, still waits for the reply and calls
             * readException. A failure on the service side therefore surfaces to the caller as an
             * exception.
             */
            @Override
            public void         close              (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * claim(3, 1000) produces a request of token, 3, 1000. The timeout is passed through
             * as is, and what it means is decided by the service.
             */
            @Override
            public void         claim              (int instanceId, int timeout) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(timeout);

                    mRemote.transact(TRANSACTION_claim, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * directIO writes data and obj into the request and, after the call, overwrites them
             * from the reply. The caller therefore sees the service's version of both on return.
             */
            @Override
            public void         directIO           (int instanceId, int command,  int[] data, DirectIOData obj) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(command);
                    // writeIntArray writes the length first, or -1 for null, then the elements,
                    // and the Stub's createIntArray reads the same layout.
                    _data.writeIntArray(data);
                    // A 1 followed by obj's own fields, or a single 0 for null, lets the Stub tell
                    // the two apart before reading.
                    if ((obj!=null)) {
                        _data.writeInt(1);
                        obj.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    mRemote.transact(TRANSACTION_directIO, _data, _reply, 0);
                    _reply.readException();
                    // readIntArray copies the returned elements into the caller's array in place.
                    // It throws if the reply's length differs from the array's length.
                    _reply.readIntArray(data);
                    // The Stub writes 1 here only when it had an object, and the reply's fields
                    // are then read into the caller's obj.
                    if ((0!=_reply.readInt())) {
                        obj.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * checkHealth(2, 1) sends token, 2, 1. The reply holds only the status header, which
             * readException checks.
             */
            @Override
            public void         checkHealth        (int instanceId, int level) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(level);

                    mRemote.transact(TRANSACTION_checkHealth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         release            (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_release, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * Returns the string exactly as the service wrote it, null included. The value is read
             * before the parcels are recycled.
             */
            @Override
            public java.lang.String          getCheckHealthText (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCheckHealthText, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Booleans come back as an int and any nonzero value gives true here, matching the
             * Stub, which writes 1 or 0.
             */
            @Override
            public boolean      getClaimed         (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getClaimed, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public java.lang.String          getDeviceControlDescription (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getDeviceControlDescription, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Int getters read one int after the header. For example, a service returning 0 gives
             * 0 here, with no special meaning attached by this layer.
             */
            @Override
            public int          getDeviceControlVersion (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getDeviceControlVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getDeviceEnabled   (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getDeviceEnabled, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Writes the flag as 1 or 0 after instanceId; for example, setDeviceEnabled(2, true)
             * sends token, 2, 1.
             */
            @Override
            public void         setDeviceEnabled   (int instanceId, boolean bEnabled) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt((bEnabled)?(1):(0));

                    mRemote.transact(TRANSACTION_setDeviceEnabled, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public java.lang.String          getDeviceServiceDescription (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getDeviceServiceDescription, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getDeviceServiceVersion (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getDeviceServiceVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getFreezeEvents    (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getFreezeEvents, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * setFreezeEvents uses the same 1/0 encoding and two-int layout as setDeviceEnabled,
             * but with code 16 instead of 12.
             */
            @Override
            public void         setFreezeEvents    (int instanceId, boolean bFreezeEvents) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt((bFreezeEvents)?(1):(0));

                    mRemote.transact(TRANSACTION_setFreezeEvents, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public java.lang.String          getPhysicalDeviceDescription (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getPhysicalDeviceDescription, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public java.lang.String          getPhysicalDeviceName (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getPhysicalDeviceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * getState uses code 19 and returns the service's int unchanged.
             */
            @Override
            public int          getState           (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * The listener is sent as its binder and rebuilt as a listener in the service process,
             * so the service can call back into the client's object.
             */
            @Override
            public void         addStatusUpdateListener (int instanceId, IStatusUpdateListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    // A null listener is sent as a null binder rather than being rejected here.
                    // Whether the service accepts it is up to the service.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_addStatusUpdateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         addDirectIOListener (int instanceId, IDirectIOListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_addDirectIOListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         addErrorListener(int instanceId, IErrorListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_addErrorListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         addOutputCompleteListener (int instanceId, IOutputCompleteListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_addOutputCompleteListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * Removal sends the listener's binder again in the same layout as the add call, under
             * its own code 24.
             */
            @Override
            public void         removeStatusUpdateListener (int instanceId, IStatusUpdateListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_removeStatusUpdateListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         removeDirectIOListener (int instanceId, IDirectIOListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_removeDirectIOListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         removeErrorListener (int instanceId, IErrorListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_removeErrorListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         removeOutputCompleteListener (int instanceId, IOutputCompleteListener listener) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);

                    mRemote.transact(TRANSACTION_removeOutputCompleteListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * getAsyncMode reports the service's flag. It does not change this Proxy, every call
             * of which waits for its reply.
             */
            @Override
            public boolean      getAsyncMode       (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getAsyncMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Capability getters such as this one send only instanceId and get back a 1/0 flag.
             */
            @Override
            public boolean      getCapCompareFirmwareVersion (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapCompareFirmwareVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getCapPitch        (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapPitch, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getCapStatisticsReporting (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapStatisticsReporting, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getCapUpdateFirmware (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapUpdateFirmware, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getCapUpdateStatistics (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapUpdateStatistics, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean      getCapVolume       (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * getCapMelody returns an int, not a boolean, so the value is passed through without
             * the nonzero test used by the boolean capability getters.
             */
            @Override
            public int          getCapMelody       (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapMelody, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getCapPowerReporting (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getCapPowerReporting, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getInterToneWait   (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getInterToneWait, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getMelodyType      (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getMelodyType, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getMelodyVolume    (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getMelodyVolume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * getOutputID reads one int. This layer does not track output ids itself, so each read
             * asks the service again.
             */
            @Override
            public int          getOutputID        (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getOutputID, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getPowerNotify     (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getPowerNotify, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getPowerState      (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getPowerState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Each tone getter is a separate round trip, so reading all six tone values costs six
             * transactions.
             */
            @Override
            public int          getTone1Duration   (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getTone1Duration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getTone1Pitch      (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getTone1Pitch, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getTone1Volume     (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getTone1Volume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getTone2Duration   (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getTone2Duration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getTone2Pitch      (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getTone2Pitch, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int          getTone2Volume     (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_getTone2Volume, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * clearOutput sends only the instance id and returns once the service replies, with
             * any reported error rethrown by readException.
             */
            @Override
            public void         clearOutput        (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_clearOutput, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * Only the array length is sent, not its contents, so values already in pResult are
             * not seen by the service. After the call they are overwritten by the service's
             * values.
             */
            @Override
            public void         compareFirmwareVersion(int instanceId, java.lang.String FirmwareFileName, int[] pResult) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeString(FirmwareFileName);
                    // -1 tells the Stub that no array was passed. For example, an int[1] sends 1
                    // and null sends -1.
                    if (pResult == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(pResult.length);
                    }

                    mRemote.transact(TRANSACTION_compareFirmwareVersion, _data, _reply, 0);
                    _reply.readException();
                    // Copies the returned elements into pResult in place. The reply array was made
                    // with pResult's length, so the lengths agree.
                    _reply.readIntArray(pResult);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         resetStatistics    (int instanceId, java.lang.String StatisticsBuffer) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeString(StatisticsBuffer);

                    mRemote.transact(TRANSACTION_resetStatistics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * The caller's array is sent whole and then refilled from the reply, so it serves as
             * both input and output.
             */
            @Override
            public void         retrieveStatistics (int instanceId, java.lang.String[] pStatisticsBuffer) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    // writeStringArray writes the length, or -1 for null, then each string, and
                    // createStringArray in the Stub reads the same layout.
                    _data.writeStringArray(pStatisticsBuffer);

                    mRemote.transact(TRANSACTION_retrieveStatistics, _data, _reply, 0);
                    _reply.readException();
                    // readStringArray overwrites each element of the caller's array with the
                    // service's string. The reply has the same length because the Stub writes back
                    // the array it received.
                    _reply.readStringArray(pStatisticsBuffer);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * Sends the flag as 1 or 0. This call itself still waits for its reply, whatever value
             * is set.
             */
            @Override
            public void         setAsyncMode       (int instanceId, boolean bAsyncMode) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt((bAsyncMode)?(1):(0));

                    mRemote.transact(TRANSACTION_setAsyncMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * Plain int setters like this one send instanceId and then the value, with no check on
             * this side.
             */
            @Override
            public void         setInterToneWait   (int instanceId, int InterToneWait) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(InterToneWait);

                    mRemote.transact(TRANSACTION_setInterToneWait, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setMelodyType      (int instanceId, int MelodyType) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(MelodyType);

                    mRemote.transact(TRANSACTION_setMelodyType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setMelodyVolume    (int instanceId, int MelodyVolume) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(MelodyVolume);

                    mRemote.transact(TRANSACTION_setMelodyVolume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setPowerNotify     (int instanceId, int PowerNotify) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(PowerNotify);

                    mRemote.transact(TRANSACTION_setPowerNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * setTone1Duration uses code 58. The tone setters run from 58 to 63 in the order tone
             * 1 duration, pitch, volume, then tone 2 duration, pitch, volume.
             */
            @Override
            public void         setTone1Duration   (int instanceId, int Tone1Duration) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(Tone1Duration);

                    mRemote.transact(TRANSACTION_setTone1Duration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setTone1Pitch      (int instanceId, int Tone1Pitch) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(Tone1Pitch);

                    mRemote.transact(TRANSACTION_setTone1Pitch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setTone1Volume     (int instanceId, int Tone1Volume) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(Tone1Volume);

                    mRemote.transact(TRANSACTION_setTone1Volume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setTone2Duration   (int instanceId, int Tone2Duration) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(Tone2Duration);

                    mRemote.transact(TRANSACTION_setTone2Duration, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setTone2Pitch      (int instanceId, int Tone2Pitch) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(Tone2Pitch);

                    mRemote.transact(TRANSACTION_setTone2Pitch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            @Override
            public void         setTone2Volume     (int instanceId, int Tone2Volume) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(Tone2Volume);

                    mRemote.transact(TRANSACTION_setTone2Volume, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * sound(1, 800, 200) sends token, 1, 800, 200, and the Stub reads frequency before
             * duration in that same order.
             */
            @Override
            public void         sound              (int instanceId, int frequency, int duration) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeInt(frequency);
                    _data.writeInt(duration);

                    mRemote.transact(TRANSACTION_sound, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * soundImmediate sends only instanceId and waits until the service's method returns,
             * so the time the service spends in it blocks this caller.
             */
            @Override
            public void         soundImmediate     (int instanceId) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);

                    mRemote.transact(TRANSACTION_soundImmediate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * updateFirmware also waits for the service's method to return before this call
             * returns, because the transaction is two-way.
             */
            @Override
            public void         updateFirmware     (int instanceId, java.lang.String FirmwareFileName) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeString(FirmwareFileName);

                    mRemote.transact(TRANSACTION_updateFirmware, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }

            /**
             * updateStatistics uses the last code, 67, and its request is token, instanceId,
             * string.
             */
            @Override
            public void         updateStatistics   (int instanceId, java.lang.String StatisticsBuffer) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IToneIndicator.DESCRIPTOR);

                    _data.writeInt(instanceId);
                    _data.writeString(StatisticsBuffer);

                    mRemote.transact(TRANSACTION_updateStatistics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return;
            }
        }
    }

    /**
     * Names the interface in three places: the token at the start of every request, the reply to
     * the interface query, and the key asInterface passes to queryLocalInterface. Changing it on
     * one side only makes enforceInterface reject every call from the other side.
     */
    static final String DESCRIPTOR = "com.hp.android.possdk.IToneIndicator";
}
