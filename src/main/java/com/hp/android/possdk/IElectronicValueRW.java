/*
 * Carries calls to a remote service across a Binder connection, one integer transaction code per
 * method. Stub.asInterface hands clients a Proxy, which packs each call into a request Parcel:
 * first the descriptor token, then the int handle, then the other arguments. Proxy sends that
 * Parcel with a blocking transact and unpacks the reply. On the service side Stub.onTransact
 * checks the token, reads the arguments in the same order and calls the abstract method a subclass
 * supplies. It then writes an exception header followed by any result or in/out data. The two
 * halves share nothing but this wire layout, so each method's code and read/write order must match
 * exactly on both sides.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method below takes an int handle as its first argument. Every one declares RemoteException
 * because the call may cross a process boundary: it can fail in transport, or the remote side can
 * throw and the reply's exception header rethrows that exception here. The order of the
 * declarations has no effect on the wire, because transaction codes are the literal ints written
 * in onTransact and in each Proxy method.
 */
public interface IElectronicValueRW extends IInterface
{
    /**
     * This is the receiving half. A service subclasses Stub, supplies every interface method plus
     * asBinder (Stub defines none), and hands the object out as its IBinder. For calls from other
     * processes the framework runs onTransact on binder pool threads. A subclass may therefore get
     * several calls at the same time and must guard any state those calls share.
     */
    public static abstract class Stub extends Binder implements IElectronicValueRW {

        /**
         * Turns a raw IBinder into an object with this interface. A null binder gives null. A
         * local object attached under the descriptor is returned as it is, so calls stay plain
         * Java calls. Anything else is wrapped in a new Proxy that marshals each call. A fresh
         * Proxy is built on every call for a remote binder, so callers that need to know whether
         * two results refer to the same service should compare their asBinder() values, not the
         * wrapper objects.
         */
        public static IElectronicValueRW asInterface(IBinder ibinder)
        {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling through it.
            if(ibinder == null)
                return null;
            // queryLocalInterface returns an object only when an IInterface was attached to this
            // binder under exactly this descriptor string. A binder that came from another process
            // gives null here, which sends control to the Proxy branch.
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.hp.android.possdk.IElectronicValueRW");
            // The instanceof test keeps the cast from throwing ClassCastException if an IInterface
            // of some other type was attached under the same descriptor. Such an object falls
            // through to a Proxy instead.
            if(iinterface != null && (iinterface instanceof IElectronicValueRW))
                return (IElectronicValueRW)iinterface;
            else
                return new Proxy(ibinder);
        }

        /**
         * Dispatches one incoming transaction. i picks the case, parcel holds the request written
         * by a Proxy, parcel1 receives the reply, and j is only passed on in the default branch.
         * Each handled case returns true, which tells the framework the code was recognised and
         * the reply is complete. The read order inside a case must equal the write order of the
         * Proxy method that sends the same code; otherwise every later value is read from the
         * wrong offset.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j) throws RemoteException
        {
            // Every case follows one script: enforceInterface, read the handle and arguments, call
            // the abstract method, writeNoException, then write any result. Many reads sit inside
            // one call's argument list, and Java evaluates arguments left to right. For
            // checkHealth(parcel.readInt(), parcel.readInt()), the first int read becomes the
            // handle and the second the level, matching the order Proxy wrote them.
            switch(i)
            {
            // Any code without a case here goes to Binder's own onTransact. That method handles
            // the framework's reserved codes and returns false for codes it does not recognise.
            // Proxy only ever sends codes 1 through 133, and each of those has a case below.
            default:
                // The flags j are forwarded unchanged so the base class sees the transaction
                // exactly as it arrived.
                return super.onTransact(i, parcel, parcel1, j);

            // This is the code the framework uses to ask a binder for its interface descriptor.
            // The reply is only the descriptor string: no token check, no exception header. That
            // lets the framework name the interface without calling any of its methods.
            case 1598968902: 
                parcel1.writeString("com.hp.android.possdk.IElectronicValueRW");
                return true;

            // Code 1, sent only by Proxy.open. The request holds the handle, a String and six
            // listener binders. The reply holds the header and the int that open returns.
            case 1: // '\001'
                // enforceInterface reads the descriptor token that Proxy wrote first and throws
                // SecurityException if it differs. This stops a Parcel meant for another interface
                // from being decoded as these arguments, so in every case it must stay the first
                // read.
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                // Left-to-right evaluation fixes the reads as: handle, name, then the data, direct
                // I/O, error, status update, output complete and transition binders, the order
                // Proxy.open writes them. A listener the client left null arrives as a null binder
                // before conversion. Status update and transition binders go through
                // StatusUpdateListenerStub and TransitionListenerStub, not Stub, so renaming those
                // nested classes must also be done in cases 20, 25, 26 and 31.
                int openResult = open(parcel.readInt(), parcel.readString(), com.hp.android.possdk.IDataListener.Stub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IDirectIOListener.Stub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IErrorListener.Stub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.IOutputCompleteListener.Stub.asInterface(parcel.readStrongBinder()), com.hp.android.possdk.ITransitionListener.TransitionListenerStub.asInterface(parcel.readStrongBinder()));
                // The exception header must come before the result, because Proxy calls
                // readException before readInt. If open throws, execution leaves the case before
                // this point, so neither the header nor the int is written here.
                parcel1.writeNoException();
                // Any int passes through without interpretation. For example, if open returns 0
                // the reply is the header then int 0, and Proxy.open returns 0 to its caller.
                parcel1.writeInt(openResult);
                return true;

            // Code 2 from Proxy.close: one int in, only the exception header out. Void cases still
            // write the header, because Proxy always calls readException and would misread an
            // empty reply.
            case 2: // '\002'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                // Only the handle is read, so close acts on whatever state the implementation
                // keeps for that handle; nothing else in the request names it.
                close(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 3 from Proxy.claim: the handle and then the int declared as value for claim,
            // read in that order. The reply is the header only.
            case 3: // '\003'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                claim(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 4 from Proxy.directIO, the first of three cases with in/out data (with 91 and
            // 131). The int array and the optional DirectIOData are read, handed to the
            // implementation, and written back after the call, so changes the implementation makes
            // reach the caller.
            case 4: // '\004'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                // The handle and command go into locals because data and directioinfo are needed
                // again after the call to build the reply. The reads still follow Proxy's write
                // order: handle, command, array, presence flag, object.
                int directIOHandle = parcel.readInt();
                int command = parcel.readInt();
                // createIntArray reads a length and then that many ints, returning a fresh array,
                // or null when the length is -1 (what writeIntArray writes for null). Example:
                // data {5, 9} arrives as 2, 5, 9 and becomes a new two-element array.
                int data[] = parcel.createIntArray();
                DirectIOData directioinfo;
                // A presence flag comes before the object. 0 means Proxy had no DirectIOData and
                // the implementation receives null. Any other value means CREATOR builds a new
                // object from the bytes that follow.
                if(parcel.readInt() != 0)
                    directioinfo = DirectIOData.CREATOR.createFromParcel(parcel);
                else
                    directioinfo = null;
                // The implementation may change the contents of data and the fields of
                // directioinfo. Those changes are what the reply carries back, because the
                // caller's own objects live in the other process and cannot be reached from here.
                directIO(directIOHandle, command, data, directioinfo);
                parcel1.writeNoException();
                // The same array object that came in is written back after the header. Its length
                // is therefore unchanged, and Proxy's readIntArray can copy it element by element
                // into the caller's array.
                parcel1.writeIntArray(data);
                // The reply mirrors the request: flag 1 plus the object when one was received,
                // flag 0 otherwise. Proxy reads the object back only when the flag is non-zero.
                if(directioinfo != null)
                {
                    parcel1.writeInt(1);
                    // The flag argument 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which tells
                    // writeToParcel this write is a reply. Proxy writes the same object with flags
                    // 0 on the request side.
                    directioinfo.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                return true;

            // Code 5 from Proxy.checkHealth: the handle, then the level int. This reply holds only
            // the header; any text is fetched separately through code 7, getCheckHealthText.
            case 5: // '\005'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                checkHealth(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 6 from Proxy.release: handle in, header-only reply.
            case 6: // '\006'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                release(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 7, the first String getter. writeString accepts null and Proxy's readString
            // then returns null, so an implementation that returns null is passed on as null, not
            // turned into an empty string.
            case 7: // '\007'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String checkHealthText = getCheckHealthText(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(checkHealthText);
                return true;

            // Code 8 begins the pattern every boolean getter uses: the value travels as int 1 for
            // true and 0 for false, and Proxy maps any non-zero int back to true.
            case 8: // '\b'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean claimed = getClaimed(parcel.readInt());
                parcel1.writeNoException();
                // The ternary makes true exactly 1 and false exactly 0. Proxy only tests for
                // non-zero, but writing 1 keeps the reply predictable for any other reader.
                parcel1.writeInt(claimed ? 1 : 0);
                return true;

            // Code 9 answers Proxy.getDeviceControlDescription with one String, null preserved.
            case 9: // '\t'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String deviceControlDescription = getDeviceControlDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(deviceControlDescription);
                return true;

            // Code 10 answers Proxy.getDeviceControlVersion. The int is written unchanged and
            // returned unchanged, so any encoding inside it is left to the implementation and the
            // caller.
            case 10: // '\n'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int deviceControlVersion = getDeviceControlVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(deviceControlVersion);
                return true;

            // Code 11 answers Proxy.getDeviceEnabled as 1 or 0. Code 12 is the matching setter.
            case 11: // '\013'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean deviceEnabled = getDeviceEnabled(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(deviceEnabled ? 1 : 0);
                return true;

            // Code 12, the setter paired with code 11. The second int becomes a boolean through !=
            // 0, so the 1 or 0 from Proxy.setDeviceEnabled gives true or false, and any other
            // non-zero value would also give true. Example: setDeviceEnabled(4, true) sends 4 and
            // 1 and arrives here as setDeviceEnabled(4, true).
            case 12: // '\f'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setDeviceEnabled(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            // Code 13 answers Proxy.getDeviceServiceDescription with one String.
            case 13: // '\r'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String deviceServiceDescription = getDeviceServiceDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(deviceServiceDescription);
                return true;

            // Code 14 answers Proxy.getDeviceServiceVersion with an int written as received from
            // the implementation.
            case 14: // '\016'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int deviceServiceVersion = getDeviceServiceVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(deviceServiceVersion);
                return true;

            // Code 15 reads the flag that code 16 sets; both travel as 1 or 0.
            case 15: // '\017'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean freezeEvents = getFreezeEvents(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(freezeEvents ? 1 : 0);
                return true;

            // Code 16 from Proxy.setFreezeEvents: handle, then the flag as an int turned back into
            // a boolean with != 0.
            case 16: // '\020'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setFreezeEvents(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            // Code 17 answers Proxy.getPhysicalDeviceDescription with one String.
            case 17: // '\021'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String physicalDeviceDescription = getPhysicalDeviceDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(physicalDeviceDescription);
                return true;

            // Code 18 answers Proxy.getPhysicalDeviceName with one String.
            case 18: // '\022'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String physicalDeviceName = getPhysicalDeviceName(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(physicalDeviceName);
                return true;

            // Code 19 answers Proxy.getState. The int state is not checked against any set of
            // values on either side.
            case 19: // '\023'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int state = getState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(state);
                return true;

            // Codes 20 to 25 each register one listener, and codes 26 to 31 each remove one. Each
            // reads the handle and one strong binder and converts the binder with that listener
            // type's asInterface, so the implementation gets a listener object rather than a raw
            // IBinder. Code 20 is the status update listener.
            case 20: // '\024'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addStatusUpdateListener(parcel.readInt(), com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 21 registers a data listener, sent by Proxy.addDataListener.
            case 21: // '\025'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addDataListener(parcel.readInt(), com.hp.android.possdk.IDataListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 22 registers a direct I/O listener, sent by Proxy.addDirectIOListener.
            case 22: // '\026'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addDirectIOListener(parcel.readInt(), com.hp.android.possdk.IDirectIOListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 23 registers an error listener, sent by Proxy.addErrorListener.
            case 23: // '\027'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addErrorListener(parcel.readInt(), com.hp.android.possdk.IErrorListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 24 registers an output complete listener, sent by
            // Proxy.addOutputCompleteListener.
            case 24: // '\030'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addOutputCompleteListener(parcel.readInt(), com.hp.android.possdk.IOutputCompleteListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 25 registers a transition listener through TransitionListenerStub, sent by
            // Proxy.addTransitionListener.
            case 25: // '\031'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addTransitionListener(parcel.readInt(), com.hp.android.possdk.ITransitionListener.TransitionListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 26 undoes code 20. The object passed to the implementation is built from the
            // binder in this request, so finding the listener registered earlier is up to how the
            // implementation compares listeners.
            case 26: // '\032'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                removeStatusUpdateListener(parcel.readInt(), com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 27, removal counterpart of code 21, for data listeners.
            case 27: // '\033'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                removeDataListener(parcel.readInt(), com.hp.android.possdk.IDataListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 28, removal counterpart of code 22, for direct I/O listeners.
            case 28: // '\034'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                removeDirectIOListener(parcel.readInt(), com.hp.android.possdk.IDirectIOListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 29, removal counterpart of code 23, for error listeners.
            case 29: // '\035'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                removeErrorListener(parcel.readInt(), com.hp.android.possdk.IErrorListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 30, removal counterpart of code 24, for output complete listeners.
            case 30: // '\036'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                removeOutputCompleteListener(parcel.readInt(), com.hp.android.possdk.IOutputCompleteListener.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Code 31, removal counterpart of code 25, for transition listeners.
            case 31: // '\037'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                removeTransitionListener(parcel.readInt(), com.hp.android.possdk.ITransitionListener.TransitionListenerStub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            // Codes 32 to 43 are String getters with identical layouts: handle in, header plus one
            // String out, null preserved. Code 32 answers Proxy.getAccountNumber.
            case 32: // ' '
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String accountNumber = getAccountNumber(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(accountNumber);
                return true;

            // Code 33 reads the value code 111 sets, both carried as a single String.
            case 33: // '!'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String additionalSecurityInformation = getAdditionalSecurityInformation(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(additionalSecurityInformation);
                return true;

            // Code 34 reads the value code 113 sets.
            case 34: // '"'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String approvalCode = getApprovalCode(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(approvalCode);
                return true;

            // Code 35 answers Proxy.getCardServiceList. The String is passed as one value; any
            // list structure inside it is not parsed here.
            case 35: // '#'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String cardServiceList = getCardServiceList(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(cardServiceList);
                return true;

            // Code 36 reads the String that code 116 sets.
            case 36: // '$'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String currentService = getCurrentService(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(currentService);
                return true;

            // Code 37 returns the expiration date as an opaque String; no date parsing happens on
            // either side.
            case 37: // '%'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String expirationDate = getExpirationDate(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(expirationDate);
                return true;

            case 38: // '&'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String lastUsedDate = getLastUsedDate(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(lastUsedDate);
                return true;

            // Code 39 reads the String that code 119 sets.
            case 39: // '\''
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String mediumID = getMediumID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(mediumID);
                return true;

            case 40: // '('
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String readerWriterServiceList = getReaderWriterServiceList(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(readerWriterServiceList);
                return true;

            // Code 41 returns the transaction log as one String, whatever its size, in a single
            // reply Parcel.
            case 41: // ')'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String transactionLog = getTransactionLog(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(transactionLog);
                return true;

            case 42: // '*'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String voucherID = getVoucherID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(voucherID);
                return true;

            // Code 43 reads the String that code 126 sets. The list travels as one String, not as
            // a String array.
            case 43: // '+'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                String voucherIDList = getVoucherIDList(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(voucherIDList);
                return true;

            // Code 44 is served by CapTrainingMode, the only boolean getter here whose name does
            // not start with get. The layout is the usual handle in, 1 or 0 out.
            case 44: // ','
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capTrainingMode = CapTrainingMode(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capTrainingMode ? 1 : 0);
                return true;

            // Codes 45 to 71 are all boolean getters with this layout. Adding another needs a new
            // code here, a Proxy method sending that code and an interface declaration. Code 45
            // reads the mode set by code 114.
            case 45: // '-'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean asyncMode = getAsyncMode(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(asyncMode ? 1 : 0);
                return true;

            // Code 46 reads the flag set by code 115.
            case 46: // '.'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean autoDisable = getAutoDisable(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(autoDisable ? 1 : 0);
                return true;

            // Codes 47 to 69 report the getCap values, each as 1 or 0, with no state change on the
            // service side implied by this code.
            case 47: // '/'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capActivateService = getCapActivateService(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capActivateService ? 1 : 0);
                return true;

            case 48: // '0'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capAddValue = getCapAddValue(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capAddValue ? 1 : 0);
                return true;

            case 49: // '1'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capCancelValue = getCapCancelValue(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capCancelValue ? 1 : 0);
                return true;

            case 50: // '2'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capCompareFirmwareVersion = getCapCompareFirmwareVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capCompareFirmwareVersion ? 1 : 0);
                return true;

            case 51: // '3'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capElectronicMoney = getCapElectronicMoney(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capElectronicMoney ? 1 : 0);
                return true;

            case 52: // '4'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capEnumerateCardServices = getCapEnumerateCardServices(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capEnumerateCardServices ? 1 : 0);
                return true;

            case 53: // '5'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capIndirectTransactionLog = getCapIndirectTransactionLog(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capIndirectTransactionLog ? 1 : 0);
                return true;

            case 54: // '6'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capLockTerminal = getCapLockTerminal(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capLockTerminal ? 1 : 0);
                return true;

            case 55: // '7'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capLogStatus = getCapLogStatus(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capLogStatus ? 1 : 0);
                return true;

            case 56: // '8'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capMediumID = getCapMediumID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capMediumID ? 1 : 0);
                return true;

            case 57: // '9'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capPINDevice = getCapPINDevice(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capPINDevice ? 1 : 0);
                return true;

            case 58: // ':'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capPoint = getCapPoint(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capPoint ? 1 : 0);
                return true;

            case 59: // ';'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capRealTimeData = getCapRealTimeData(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capRealTimeData ? 1 : 0);
                return true;

            case 60: // '<'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capStatisticsReporting = getCapStatisticsReporting(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capStatisticsReporting ? 1 : 0);
                return true;

            case 61: // '='
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capSubtractValue = getCapSubtractValue(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capSubtractValue ? 1 : 0);
                return true;

            case 62: // '>'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capTransaction = getCapTransaction(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capTransaction ? 1 : 0);
                return true;

            case 63: // '?'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capTransactionLog = getCapTransactionLog(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capTransactionLog ? 1 : 0);
                return true;

            case 64: // '@'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capUnlockTerminal = getCapUnlockTerminal(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capUnlockTerminal ? 1 : 0);
                return true;

            case 65: // 'A'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capUpdateFirmware = getCapUpdateFirmware(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capUpdateFirmware ? 1 : 0);
                return true;

            case 66: // 'B'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capUpdateKey = getCapUpdateKey(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capUpdateKey ? 1 : 0);
                return true;

            case 67: // 'C'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capUpdateStatistics = getCapUpdateStatistics(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capUpdateStatistics ? 1 : 0);
                return true;

            case 68: // 'D'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capVoucher = getCapVoucher(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capVoucher ? 1 : 0);
                return true;

            case 69: // 'E'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean capWriteValue = getCapWriteValue(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capWriteValue ? 1 : 0);
                return true;

            // Code 70 reads the flag set by code 117.
            case 70: // 'F'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean dataEventEnabled = getDataEventEnabled(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(dataEventEnabled ? 1 : 0);
                return true;

            // Code 71 reads the flag set by code 118.
            case 71: // 'G'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                boolean detectionControl = getDetectionControl(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(detectionControl ? 1 : 0);
                return true;

            // Codes 72 to 83 return a plain int written unchanged. Neither side here interprets
            // the value, so its range is whatever the implementation returns.
            case 72: // 'H'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int capCardSensor = getCapCardSensor(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capCardSensor);
                return true;

            case 73: // 'I'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int capDetectionControl = getCapDetectionControl(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capDetectionControl);
                return true;

            case 74: // 'J'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int capPowerReporting = getCapPowerReporting(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(capPowerReporting);
                return true;

            // Code 75 answers Proxy.getDataCount; the count is produced entirely by the
            // implementation.
            case 75: // 'K'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int dataCount = getDataCount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(dataCount);
                return true;

            case 76: // 'L'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int detectionStatus = getDetectionStatus(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(detectionStatus);
                return true;

            case 77: // 'M'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int logStatus = getLogStatus(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(logStatus);
                return true;

            case 78: // 'N'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int outputID = getOutputID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(outputID);
                return true;

            // Code 79 reads the int that code 120 sets.
            case 79: // 'O'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int pinEntry = getPINEntry(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(pinEntry);
                return true;

            // Code 80 reads the int that code 123 sets.
            case 80: // 'P'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int powerNotify = getPowerNotify(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(powerNotify);
                return true;

            case 81: // 'Q'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int powerState = getPowerState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(powerState);
                return true;

            case 82: // 'R'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int sequenceNumber = getSequenceNumber(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(sequenceNumber);
                return true;

            // Code 83 reads the int that code 124 sets.
            case 83: // 'S'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int trainingModeState = getTrainingModeState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(trainingModeState);
                return true;

            // Codes 84 to 89 return a long. writeLong writes eight bytes where writeInt writes
            // four, so Proxy must use readLong. Example: 1500L read with readInt would yield only
            // part of the value and leave the rest unread. Code 84 pairs with setter code 112.
            case 84: // 'T'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                long amount = getAmount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeLong(amount);
                return true;

            // Code 85 returns the balance as a long, with the same eight-byte layout as code 84.
            case 85: // 'U'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                long balance = getBalance(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeLong(balance);
                return true;

            case 86: // 'V'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                long balanceOfPoint = getBalanceOfPoint(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeLong(balanceOfPoint);
                return true;

            // Code 87 reads the long that code 122 sets.
            case 87: // 'W'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                long point = getPoint(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeLong(point);
                return true;

            case 88: // 'X'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                long settledAmount = getSettledAmount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeLong(settledAmount);
                return true;

            case 89: // 'Y'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                long settledPoint = getSettledPoint(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeLong(settledPoint);
                return true;

            // Code 90 from Proxy.accessLog: four ints read in the declared order handle,
            // receiptKind, receiptMaxLength, journalMaxLength. Swapping two reads would compile
            // fine and silently exchange the values.
            case 90: // 'Z'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                accessLog(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 91 from Proxy.activateService, an in/out case like code 4, but with an int
            // array of service codes and an optional ServiceData in place of DirectIOData.
            case 91: // '['
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int activateHandle = parcel.readInt();
                // Null array from the client arrives as null, since createIntArray returns null
                // for length -1.
                int serviceCodes[] = parcel.createIntArray();
                ServiceData serviceData;
                // Non-zero flag means Proxy wrote a ServiceData after the array; zero means the
                // implementation receives null.
                if(parcel.readInt() != 0)
                    serviceData = ServiceData.CREATOR.createFromParcel(parcel);
                else
                    serviceData = null;
                // The implementation may fill or change serviceCodes and serviceData; the reply
                // below carries those changes back.
                activateService(activateHandle, serviceCodes, serviceData);
                parcel1.writeNoException();
                // Write order must stay array, flag, object, because Proxy.activateService reads
                // them back in that order.
                parcel1.writeIntArray(serviceCodes);
                if(serviceData != null)
                {
                    parcel1.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE marks this as a reply write, as in code 4.
                    serviceData.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                return true;

            // Code 92 from Proxy.addValue: three ints, handle, timeout, value, in that order.
            // Codes 95, 107, 127 and 133 share this exact layout, so only the code tells them
            // apart on the wire.
            case 92: // '\\'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                addValue(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 93 from Proxy.beginDetection: handle, monitorCount, timeout, read in that
            // order.
            case 93: // ']'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                beginDetection(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 94 from Proxy.beginRemoval: handle then timeout. Code 103 is the matching end
            // call.
            case 94: // '^'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                beginRemoval(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 95 from Proxy.cancelValue, same three-int layout as code 92.
            case 95: // '_'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                cancelValue(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 96 from Proxy.captureCard: handle only, header-only reply.
            case 96: // '`'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                captureCard(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Codes 97 to 100 each take only the handle and reply with only the header; they
            // differ only in which implementation method is called.
            case 97: // 'a'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                clearInput(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 98: // 'b'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                clearInputProperties(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 99: // 'c'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                clearOutput(parcel.readInt());
                parcel1.writeNoException();
                return true;

            case 100: // 'd'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                clearParameterInformation(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 101 from Proxy.compareFirmwareVersion, an out-only array case: the request
            // carries the handle, the file name and just the length of the result array, never its
            // contents.
            case 101: // 'e'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int compareHandle = parcel.readInt();
                String firmwareFileName = parcel.readString();
                // resultLength is the caller's array length as sent by Proxy. It sizes a fresh
                // array here, so the implementation writes into a service-side array, not the
                // caller's.
                int resultLength = parcel.readInt();
                int result[] = null;
                // new int[] zero-fills, so a slot the implementation does not set comes back as 0.
                // Example: length 1 gives {0}; if the implementation sets result[0] = 2, the reply
                // carries {2}. A negative length leaves result null and the implementation
                // receives null.
                if(resultLength >= 0)
                    result = new int[resultLength];
                compareFirmwareVersion(compareHandle, firmwareFileName, result);
                parcel1.writeNoException();
                // writeIntArray writes the length and elements, or -1 for a null array. Proxy
                // copies the elements into the caller's array.
                parcel1.writeIntArray(result);
                return true;

            // Code 102 from Proxy.endDetection: handle only, ending what code 93 began.
            case 102: // 'f'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                endDetection(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 103 from Proxy.endRemoval: handle only, ending what code 94 began.
            case 103: // 'g'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                endRemoval(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 104 from Proxy.enumerateCardServices: handle only. Nothing is returned here;
            // any list is read separately, for example through code 35.
            case 104: // 'h'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                enumerateCardServices(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 105 from Proxy.lockTerminal: handle only. Code 129 is the unlock counterpart.
            case 105: // 'i'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                lockTerminal(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 106: handle in, header out. Any result produced is not part of this reply.
            case 106: // 'j'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                queryLastSuccessfulTransactionResult(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 107 from Proxy.readValue, same handle, timeout, value layout as code 92.
            case 107: // 'k'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                readValue(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 108 from Proxy.resetStatistics: handle, then one String, even though the
            // interface names that parameter statisticsBuffer.
            case 108: // 'l'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                resetStatistics(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 109 from Proxy.retrieveResultInformation: handle, parameter name, then a String
            // array that is sent in full and returned after the call.
            case 109: // 'm'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int resultInfoHandle = parcel.readInt();
                String parameterName = parcel.readString();
                // createStringArray gives a new array, or null when Proxy wrote null. Unlike code
                // 101, the element values are sent, so the implementation sees what the caller put
                // in the array.
                String parameterInformation[] = parcel.createStringArray();
                retrieveResultInformation(resultInfoHandle, parameterName, parameterInformation);
                parcel1.writeNoException();
                // The same array object goes back, so its length equals what Proxy sent, which
                // Proxy's readStringArray relies on when copying into the caller's array.
                parcel1.writeStringArray(parameterInformation);
                return true;

            // Code 110 from Proxy.retrieveStatistics, an in/out String array like code 109 but
            // without a name argument.
            case 110: // 'n'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int statisticsHandle = parcel.readInt();
                String statisticsBuffer[] = parcel.createStringArray();
                retrieveStatistics(statisticsHandle, statisticsBuffer);
                parcel1.writeNoException();
                // Writing back the array the implementation may have filled is the only way its
                // entries reach the caller.
                parcel1.writeStringArray(statisticsBuffer);
                return true;

            // Code 111 from Proxy.setAdditionalSecurityInformation: handle and one String, which
            // may be null.
            case 111: // 'o'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setAdditionalSecurityInformation(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 112 from Proxy.setAmount: handle as an int, then the amount as a long. readLong
            // must match Proxy's writeLong. Example: setAmount(2, 1500L) sends 2 and 1500L and
            // arrives as setAmount(2, 1500L).
            case 112: // 'p'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setAmount(parcel.readInt(), parcel.readLong());
                parcel1.writeNoException();
                return true;

            // Code 113 from Proxy.setApprovalCode: handle and a String; code 34 reads it back.
            case 113: // 'q'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setApprovalCode(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 114 from Proxy.setAsyncMode: the flag comes as an int and becomes a boolean
            // through != 0.
            case 114: // 'r'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setAsyncMode(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            // Code 115 from Proxy.setAutoDisable: int flag turned into a boolean as in code 114.
            case 115: // 's'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setAutoDisable(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            // Code 116 from Proxy.setCurrentService: handle, then the service code as a String.
            case 116: // 't'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setCurrentService(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 117 from Proxy.setDataEventEnabled: int flag turned into a boolean with != 0.
            case 117: // 'u'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setDataEventEnabled(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            // Code 118 from Proxy.setDetectionControl: int flag turned into a boolean with != 0.
            case 118: // 'v'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setDetectionControl(parcel.readInt(), parcel.readInt() != 0);
                parcel1.writeNoException();
                return true;

            // Code 119 from Proxy.setMediumID: handle and a String.
            case 119: // 'w'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setMediumID(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 120 from Proxy.setPINEntry: handle, then an int passed as it is.
            case 120: // 'x'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setPINEntry(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 121 from Proxy.setParameterInformation: handle, parameter name, then parameter
            // information. Both are Strings, so swapping the two reads would still run but mix up
            // name and value.
            case 121: // 'y'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setParameterInformation(parcel.readInt(), parcel.readString(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 122 from Proxy.setPoint: handle, then a long, as in code 112.
            case 122: // 'z'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setPoint(parcel.readInt(), parcel.readLong());
                parcel1.writeNoException();
                return true;

            // Code 123 from Proxy.setPowerNotify: handle and an int, read back through code 80.
            case 123: // '{'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setPowerNotify(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 124 from Proxy.setTrainingModeState: handle and an int, read back through code
            // 83.
            case 124: // '|'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setTrainingModeState(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 125 from Proxy.setVoucherID: handle and a String.
            case 125: // '}'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setVoucherID(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 126 from Proxy.setVoucherIDList: handle and a single String holding the list.
            case 126: // '~'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                setVoucherIDList(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 127 from Proxy.subtractValue, the same three-int layout as code 92.
            case 127: // '\177'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                subtractValue(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 128 from Proxy.transactionAccess: handle, then an int declared as timeout.
            case 128: // '\200'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                transactionAccess(parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 129 from Proxy.unlockTerminal: handle only, the counterpart of code 105.
            case 129: // '\201'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                unlockTerminal(parcel.readInt());
                parcel1.writeNoException();
                return true;

            // Code 130 from Proxy.updateFirmware: handle and a file name String.
            case 130: // '\202'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                updateFirmware(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 131 from Proxy.updateKey, the third in/out case, with the same shape as code
            // 91: int array, presence flag, optional ServiceData.
            case 131: // '\203'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                int updateKeyHandle = parcel.readInt();
                // keyData arrives as a fresh array with the caller's values, or null if the caller
                // passed null.
                int keyData[] = parcel.createIntArray();
                ServiceData serviceData1;
                if(parcel.readInt() != 0)
                    serviceData1 = ServiceData.CREATOR.createFromParcel(parcel);
                else
                    serviceData1 = null;
                // Changes the implementation makes to keyData or serviceData1 are what the reply
                // returns.
                updateKey(updateKeyHandle, keyData, serviceData1);
                parcel1.writeNoException();
                // Order array, flag, object must match Proxy.updateKey's reads.
                parcel1.writeIntArray(keyData);
                if(serviceData1 != null)
                {
                    parcel1.writeInt(1);
                    serviceData1.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                return true;

            // Code 132 from Proxy.updateStatistics: handle and one String.
            case 132: // '\204'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                updateStatistics(parcel.readInt(), parcel.readString());
                parcel1.writeNoException();
                return true;

            // Code 133 from Proxy.writeValue, the last code, with the three-int layout of code 92.
            // A new method needs a code above 133 on both sides.
            case 133: // '\205'
                parcel.enforceInterface("com.hp.android.possdk.IElectronicValueRW");
                writeValue(parcel.readInt(), parcel.readInt(), parcel.readInt());
                parcel1.writeNoException();
                return true;
            }
        }

        /**
         * Client half: each method obtains two pooled Parcels, writes the descriptor token, the
         * handle and the arguments, calls transact with its fixed code, reads the header and any
         * result, and recycles both Parcels in finally. The only state a Proxy holds is the remote
         * binder.
         */
        private static class Proxy implements IElectronicValueRW {

            /**
             * The binder every call is sent through; set once by the constructor and never
             * reassigned.
             */
            private IBinder remote;

            /**
             * Sends code 44 and returns the boolean decoded from the reply. Example:
             * CapTrainingMode(3) writes the token and int 3; if the service answers true, the
             * reply holds the header then 1, and the method returns 1 != 0, which is true.
             */
            @Override
            public boolean CapTrainingMode(int i) throws RemoteException {
                // Declared before the try so the value read inside it is still in scope after
                // finally has recycled the Parcels.
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    // Flags 0 make this a normal two-way call: the thread blocks until the service
                    // has replied. Calling from a thread that must not wait, such as a UI thread,
                    // holds it for the whole remote call.
                    remote.transact(44, parcel, parcel1, 0);
                    // readException must be the first read of the reply. It consumes the header
                    // and rethrows any exception the service recorded, so the int below is read
                    // only after a normal return.
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws. Neither Parcel may be used after this point.
                    parcel1.recycle();
                    parcel.recycle();
                }
                // Any non-zero int counts as true, matching how Stub turns received ints into
                // booleans.
                return j != 0;
            }

            /**
             * Sends code 90 with four ints in the declared order handle, receiptKind,
             * receiptMaxLength, journalMaxLength, and expects only the header back.
             */
            @Override
            public void accessLog(int i, int j, int k, int l) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    parcel.writeInt(l);
                    remote.transact(90, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 91 with the handle, an int array and an optional ServiceData, then copies
             * the service's version of both back into the caller's objects in place.
             */
            @Override
            public void activateService(int i, int serviceCodes[], ServiceData serviceinfo) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    // writeIntArray writes the length and every element, or -1 for null.
                    parcel.writeIntArray(serviceCodes);
                    // A presence flag before the object lets Stub tell a missing ServiceData from
                    // a present one.
                    if(serviceinfo != null)
                    {
                        parcel.writeInt(1);
                        // Flags 0 mark this as an ordinary request write, unlike the reply write
                        // in Stub, which uses 1.
                        serviceinfo.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(91, parcel, parcel1, 0);
                    parcel1.readException();
                    // readIntArray copies the returned elements into the caller's existing array.
                    // The framework's Parcel throws if the returned length differs from that
                    // array's length. Stub writes back the array it received, so the length
                    // matches.
                    parcel1.readIntArray(serviceCodes);
                    // A non-zero flag means a ServiceData follows, and readFromParcel overwrites
                    // the fields of the caller's own object with it.
                    if(parcel1.readInt() != 0)
                        serviceinfo.readFromParcel(parcel1);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Returns the binder calls go to, so a Proxy passed to another interface is sent as
             * that binder rather than as a Java object.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends code 21 with the handle and the listener's binder. Each add and remove method
             * from here on uses this same shape with its own code.
             */
            @Override
            public void addDataListener(int i, IDataListener idatalistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    // A listener is sent as its binder so the service can call back into this
                    // process. A null listener becomes a null binder instead of a
                    // NullPointerException from asBinder.
                    IBinder ibinder;
                    if(idatalistener != null)
                        ibinder = idatalistener.asBinder();
                    else
                        ibinder = null;
                    // Strong binder references keep the listener's binder alive for as long as the
                    // receiving side holds it.
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(21, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 22, the direct I/O listener registration, with the same null handling as
             * addDataListener.
             */
            @Override
            public void addDirectIOListener(int i, IDirectIOListener idirectiolistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(idirectiolistener != null)
                        ibinder = idirectiolistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(22, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 23, the error listener registration.
             */
            @Override
            public void addErrorListener(int i, IErrorListener ierrorlistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ierrorlistener != null)
                        ibinder = ierrorlistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(23, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 24, the output complete listener registration.
             */
            @Override
            public void addOutputCompleteListener(int i, IOutputCompleteListener ioutputcompletelistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ioutputcompletelistener != null)
                        ibinder = ioutputcompletelistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(24, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 20, the status update listener registration. It is the lowest of the
             * listener codes even though it is declared here after the other add methods.
             */
            @Override
            public void addStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(istatusupdatelistener != null)
                        ibinder = istatusupdatelistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(20, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 25, the transition listener registration.
             */
            @Override
            public void addTransitionListener(int i, ITransitionListener itransitionlistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(itransitionlistener != null)
                        ibinder = itransitionlistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(25, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 92. i, j and k go in the interface's order handle, timeout, value, which
             * is the order Stub reads them back.
             */
            @Override
            public void addValue(int i, int j, int k) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    remote.transact(92, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 93 with handle, monitorCount, timeout in that order.
             */
            @Override
            public void beginDetection(int i, int j, int k) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    remote.transact(93, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 94 with handle and timeout.
             */
            @Override
            public void beginRemoval(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(94, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 95 with handle, timeout, value.
             */
            @Override
            public void cancelValue(int i, int j, int k) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    remote.transact(95, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 96 with only the handle.
             */
            @Override
            public void captureCard(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(96, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 5 with handle and level. The reply carries nothing but the header, so
             * results must be read through other calls such as getCheckHealthText.
             */
            @Override
            public void checkHealth(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(5, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 3 with the handle and a second int.
             */
            @Override
            public void claim(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 97; handle only.
             */
            @Override
            public void clearInput(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(97, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 98; handle only.
             */
            @Override
            public void clearInputProperties(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(98, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 99; handle only.
             */
            @Override
            public void clearOutput(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(99, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 100; handle only.
             */
            @Override
            public void clearParameterInformation(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(100, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 2; handle only. Any exception from the service's close is rethrown by
             * readException.
             */
            @Override
            public void close(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 101 and receives the result array's contents. Only the array's length
             * travels out, so whatever result holds before the call is never seen by the service.
             */
            @Override
            public void compareFirmwareVersion(int i, String s, int result[]) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // Only the length of the out-array is sent; -1 marks a null array
                    if(result == null)
                        parcel.writeInt(-1);
                    else
                        parcel.writeInt(result.length);
                    remote.transact(101, parcel, parcel1, 0);
                    parcel1.readException();
                    // Copies the service-filled values into the caller's array. Example: result of
                    // length 1 holding 7 is sent as length 1; if the service sets its slot to 2,
                    // result[0] becomes 2 here.
                    parcel1.readIntArray(result);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 4 with handle, command, the int array and an optional DirectIOData, and
             * afterwards updates both the array and the object in place from the reply.
             */
            @Override
            public void directIO(int i, int j, int data[], DirectIOData directioinfo) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    // The whole array is sent, so the service sees the caller's input values.
                    parcel.writeIntArray(data);
                    if(directioinfo != null)
                    {
                        parcel.writeInt(1);
                        directioinfo.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    // Copies the possibly changed elements back into data. The length must match,
                    // which holds because Stub returns the same array it received.
                    parcel1.readIntArray(data);
                    // A non-zero flag means the service wrote a DirectIOData back; readFromParcel
                    // loads it into the caller's object.
                    if(parcel1.readInt() != 0)
                        directioinfo.readFromParcel(parcel1);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 102; handle only.
             */
            @Override
            public void endDetection(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(102, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 103; handle only.
             */
            @Override
            public void endRemoval(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(103, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 104; handle only, header-only reply.
             */
            @Override
            public void enumerateCardServices(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(104, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 32 and returns the String from the reply, which is null when the service
             * returned null. The other String getters below follow this shape.
             */
            @Override
            public String getAccountNumber(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(32, parcel, parcel1, 0);
                    parcel1.readException();
                    // readString takes the single String Stub wrote after the header.
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 33 and returns one String.
             */
            @Override
            public String getAdditionalSecurityInformation(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(33, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 84 and returns a long. The reply is read with readLong because Stub
             * writes eight bytes for this value.
             */
            @Override
            public long getAmount(int i) throws RemoteException {
                long l;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(84, parcel, parcel1, 0);
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            /**
             * Sends code 34 and returns one String.
             */
            @Override
            public String getApprovalCode(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(34, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 45. The flag starts false and is set only when the reply int is non-zero:
             * 1 gives true, 0 gives false.
             */
            @Override
            public boolean getAsyncMode(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(45, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 46; the reply int is decoded to a boolean as in getAsyncMode.
             */
            @Override
            public boolean getAutoDisable(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(46, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 85 and returns a long.
             */
            @Override
            public long getBalance(int i) throws RemoteException {
                long l;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(85, parcel, parcel1, 0);
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            /**
             * Sends code 86 and returns a long.
             */
            @Override
            public long getBalanceOfPoint(int i) throws RemoteException {
                long l;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(86, parcel, parcel1, 0);
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            /**
             * Sends code 47; boolean reply.
             */
            @Override
            public boolean getCapActivateService(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(47, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 48; boolean reply.
             */
            @Override
            public boolean getCapAddValue(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(48, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 49; boolean reply.
             */
            @Override
            public boolean getCapCancelValue(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(49, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 72 and returns the int unchanged; nothing here maps it to named values.
             */
            @Override
            public int getCapCardSensor(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(72, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 50; boolean reply.
             */
            @Override
            public boolean getCapCompareFirmwareVersion(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(50, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 71. The if/else form gives the same result as the other boolean getters:
             * true exactly when the reply int is non-zero.
             */
            @Override
            public boolean getDetectionControl(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(71, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    if(j != 0)
                        flag = true;
                    else
                        flag = false;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 73 and returns the raw int.
             */
            @Override
            public int getCapDetectionControl(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(73, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 51; boolean reply.
             */
            @Override
            public boolean getCapElectronicMoney(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(51, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 52; boolean reply.
             */
            @Override
            public boolean getCapEnumerateCardServices(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(52, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 53; boolean reply.
             */
            @Override
            public boolean getCapIndirectTransactionLog(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(53, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 54; boolean reply.
             */
            @Override
            public boolean getCapLockTerminal(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(54, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 55; boolean reply.
             */
            @Override
            public boolean getCapLogStatus(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(55, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 56; boolean reply.
             */
            @Override
            public boolean getCapMediumID(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(56, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 57; boolean reply.
             */
            @Override
            public boolean getCapPINDevice(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(57, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 74 and returns the raw int.
             */
            @Override
            public int getCapPowerReporting(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(74, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 58; boolean reply.
             */
            @Override
            public boolean getCapPoint(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(58, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 59; boolean reply.
             */
            @Override
            public boolean getCapRealTimeData(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(59, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 60; boolean reply.
             */
            @Override
            public boolean getCapStatisticsReporting(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(60, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 61; boolean reply.
             */
            @Override
            public boolean getCapSubtractValue(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(61, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 62; boolean reply.
             */
            @Override
            public boolean getCapTransaction(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(62, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 63; boolean reply.
             */
            @Override
            public boolean getCapTransactionLog(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(63, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 64; boolean reply.
             */
            @Override
            public boolean getCapUnlockTerminal(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(64, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 65; boolean reply.
             */
            @Override
            public boolean getCapUpdateFirmware(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(65, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 66; boolean reply.
             */
            @Override
            public boolean getCapUpdateKey(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(66, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 67; boolean reply.
             */
            @Override
            public boolean getCapUpdateStatistics(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(67, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 68; boolean reply.
             */
            @Override
            public boolean getCapVoucher(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(68, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 69; boolean reply.
             */
            @Override
            public boolean getCapWriteValue(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(69, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 35 and returns one String.
             */
            @Override
            public String getCardServiceList(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(35, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 7 and returns the String the service holds for this handle.
             */
            @Override
            public String getCheckHealthText(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(7, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 8; boolean reply.
             */
            @Override
            public boolean getClaimed(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(8, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 36 and returns one String.
             */
            @Override
            public String getCurrentService(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(36, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 75 and returns the raw int.
             */
            @Override
            public int getDataCount(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(75, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 70; boolean reply.
             */
            @Override
            public boolean getDataEventEnabled(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(70, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 9 and returns one String.
             */
            @Override
            public String getDeviceControlDescription(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(9, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 10 and returns the raw int.
             */
            @Override
            public int getDeviceControlVersion(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(10, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 11; boolean reply.
             */
            @Override
            public boolean getDeviceEnabled(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(11, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 13 and returns one String.
             */
            @Override
            public String getDeviceServiceDescription(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(13, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 14 and returns the raw int.
             */
            @Override
            public int getDeviceServiceVersion(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(14, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 76 and returns the raw int.
             */
            @Override
            public int getDetectionStatus(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(76, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 37 and returns the date as a String, not parsed here.
             */
            @Override
            public String getExpirationDate(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(37, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 15; boolean reply.
             */
            @Override
            public boolean getFreezeEvents(int i) throws RemoteException {
                boolean flag;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(15, parcel, parcel1, 0);
                    parcel1.readException();
                    int j = parcel1.readInt();
                    flag = false;
                    if(j != 0)
                        flag = true;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return flag;
            }

            /**
             * Sends code 38 and returns a String.
             */
            @Override
            public String getLastUsedDate(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(38, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 77 and returns the raw int.
             */
            @Override
            public int getLogStatus(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(77, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 39 and returns a String.
             */
            @Override
            public String getMediumID(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(39, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 78 and returns the raw int.
             */
            @Override
            public int getOutputID(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(78, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 79 and returns the raw int.
             */
            @Override
            public int getPINEntry(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(79, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 17 and returns a String.
             */
            @Override
            public String getPhysicalDeviceDescription(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(17, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 18 and returns a String.
             */
            @Override
            public String getPhysicalDeviceName(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(18, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 87 and returns a long.
             */
            @Override
            public long getPoint(int i) throws RemoteException {
                long l;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(87, parcel, parcel1, 0);
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            /**
             * Sends code 80 and returns the raw int.
             */
            @Override
            public int getPowerNotify(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(80, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 81 and returns the raw int.
             */
            @Override
            public int getPowerState(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(81, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 40 and returns a String.
             */
            @Override
            public String getReaderWriterServiceList(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(40, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 82 and returns the raw int.
             */
            @Override
            public int getSequenceNumber(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(82, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 88 and returns a long.
             */
            @Override
            public long getSettledAmount(int i) throws RemoteException {
                long l;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(88, parcel, parcel1, 0);
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            /**
             * Sends code 89 and returns a long.
             */
            @Override
            public long getSettledPoint(int i) throws RemoteException {
                long l;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(89, parcel, parcel1, 0);
                    parcel1.readException();
                    l = parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return l;
            }

            /**
             * Sends code 19 and returns the raw int.
             */
            @Override
            public int getState(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(19, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 83 and returns the raw int.
             */
            @Override
            public int getTrainingModeState(int i) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(83, parcel, parcel1, 0);
                    parcel1.readException();
                    j = parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 41 and returns the whole log as one String.
             */
            @Override
            public String getTransactionLog(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(41, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 42 and returns a String.
             */
            @Override
            public String getVoucherID(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(42, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 43 and returns a String.
             */
            @Override
            public String getVoucherIDList(int i) throws RemoteException {
                String s;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(43, parcel, parcel1, 0);
                    parcel1.readException();
                    s = parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return s;
            }

            /**
             * Sends code 105; handle only.
             */
            @Override
            public void lockTerminal(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(105, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 1 with the handle, a name String and six listeners, and returns the int
             * from the reply. The listeners go out as binders so the service can call back into
             * this process.
             */
            @Override
            public int open(int i, String s, IDataListener idatalistener, IDirectIOListener idirectiolistener, IErrorListener ierrorlistener, IStatusUpdateListener istatusupdatelistener, IOutputCompleteListener ioutputcompletelistener, ITransitionListener itransitionlistener) throws RemoteException {
                int j;
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try {
                    // The token has to be first because Stub's enforceInterface reads it before
                    // any argument.
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // Each of the six listeners is turned into a binder, or null when absent, and
                    // written in the fixed order data, direct I/O, error, status update, output
                    // complete, transition. Reordering these writes without changing case 1 would
                    // hand each listener to the wrong parameter on the service side.
                    IBinder dataBinder;
                    if (idatalistener != null) {
                        dataBinder = idatalistener.asBinder();
                    } else {
                        dataBinder = null;
                    }
                    parcel.writeStrongBinder(dataBinder);
                    IBinder directIOBinder;
                    if (idirectiolistener != null) {
                        directIOBinder = idirectiolistener.asBinder();
                    } else {
                        directIOBinder = null;
                    }
                    parcel.writeStrongBinder(directIOBinder);
                    IBinder errorBinder;
                    if (ierrorlistener != null) {
                        errorBinder = ierrorlistener.asBinder();
                    } else {
                        errorBinder = null;
                    }
                    parcel.writeStrongBinder(errorBinder);
                    IBinder statusUpdateBinder;
                    if (istatusupdatelistener != null) {
                        statusUpdateBinder = istatusupdatelistener.asBinder();
                    } else {
                        statusUpdateBinder = null;
                    }
                    parcel.writeStrongBinder(statusUpdateBinder);
                    IBinder outputCompleteBinder;
                    if (ioutputcompletelistener != null) {
                        outputCompleteBinder = ioutputcompletelistener.asBinder();
                    } else {
                        outputCompleteBinder = null;
                    }
                    parcel.writeStrongBinder(outputCompleteBinder);
                    IBinder transitionBinder;
                    if (itransitionlistener != null) {
                        transitionBinder = itransitionlistener.asBinder();
                    } else {
                        transitionBinder = null;
                    }
                    parcel.writeStrongBinder(transitionBinder);
                    // Code 1 must stay paired with case 1 in onTransact; the method name itself is
                    // never sent.
                    remote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    // The int is read only after readException has confirmed a normal return.
                    j = parcel1.readInt();
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return j;
            }

            /**
             * Sends code 106; handle only, header-only reply.
             */
            @Override
            public void queryLastSuccessfulTransactionResult(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(106, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 107 with handle, timeout, value.
             */
            @Override
            public void readValue(int i, int j, int k) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    remote.transact(107, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 6; handle only.
             */
            @Override
            public void release(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(6, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 27; removes a data listener using the same null-to-null-binder conversion
             * as the add methods.
             */
            @Override
            public void removeDataListener(int i, IDataListener idatalistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(idatalistener != null)
                        ibinder = idatalistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(27, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 28 for a direct I/O listener.
             */
            @Override
            public void removeDirectIOListener(int i, IDirectIOListener idirectiolistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(idirectiolistener != null)
                        ibinder = idirectiolistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(28, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 29 for an error listener.
             */
            @Override
            public void removeErrorListener(int i, IErrorListener ierrorlistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ierrorlistener != null)
                        ibinder = ierrorlistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(29, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 30 for an output complete listener.
             */
            @Override
            public void removeOutputCompleteListener(int i, IOutputCompleteListener ioutputcompletelistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ioutputcompletelistener != null)
                        ibinder = ioutputcompletelistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(30, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 26 for a status update listener.
             */
            @Override
            public void removeStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(istatusupdatelistener != null)
                        ibinder = istatusupdatelistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(26, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 31 for a transition listener.
             */
            @Override
            public void removeTransitionListener(int i, ITransitionListener itransitionlistener) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(itransitionlistener != null)
                        ibinder = itransitionlistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    remote.transact(31, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 108 with the handle and one String.
             */
            @Override
            public void resetStatistics(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(108, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 109 with the handle, a name and a String array whose entries go to the
             * service and come back updated.
             */
            @Override
            public void retrieveResultInformation(int i, String s, String parameterInformation[]) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // writeStringArray sends the length and every entry, null entries included, or
                    // -1 for a null array.
                    parcel.writeStringArray(parameterInformation);
                    remote.transact(109, parcel, parcel1, 0);
                    parcel1.readException();
                    // readStringArray copies the returned entries into the caller's array. The
                    // framework's Parcel throws if the lengths differ, and Stub returns the same
                    // array it received, so they match.
                    parcel1.readStringArray(parameterInformation);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 110. The String array is sent in full and its returned entries overwrite
             * the caller's array, with the same length rule as retrieveResultInformation.
             */
            @Override
            public void retrieveStatistics(int i, String statisticsBuffer[]) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeStringArray(statisticsBuffer);
                    remote.transact(110, parcel, parcel1, 0);
                    parcel1.readException();
                    parcel1.readStringArray(statisticsBuffer);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 111 with the handle and a String; null is allowed by writeString.
             */
            @Override
            public void setAdditionalSecurityInformation(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(111, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 112 with the handle and a long amount. writeLong here must meet readLong
             * in case 112.
             */
            @Override
            public void setAmount(int i, long l) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeLong(l);
                    remote.transact(112, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 113 with the handle and a String.
             */
            @Override
            public void setApprovalCode(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(113, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 114. The boolean has no Parcel form here, so it is written as int 1 or 0.
             */
            @Override
            public void setAsyncMode(int i, boolean flag) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    // Mapping true to 1 and false to 0 matches Stub's != 0 test. Example:
                    // setAsyncMode(6, false) sends 6 and 0, and the service receives false.
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(114, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 115 with the boolean as 1 or 0.
             */
            @Override
            public void setAutoDisable(int i, boolean flag) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(115, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 116 with the handle and a String.
             */
            @Override
            public void setCurrentService(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(116, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 117 with the boolean as 1 or 0.
             */
            @Override
            public void setDataEventEnabled(int i, boolean flag) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(117, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 118 with the boolean as 1 or 0.
             */
            @Override
            public void setDetectionControl(int i, boolean flag) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(118, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 12 with the boolean as 1 or 0; getDeviceEnabled, code 11, reads it back.
             */
            @Override
            public void setDeviceEnabled(int i, boolean flag) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(12, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 16 with the boolean as 1 or 0; code 15 reads it back.
             */
            @Override
            public void setFreezeEvents(int i, boolean flag) throws RemoteException {
                int j;
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    if(flag)
                        j = 1;
                    else
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(16, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 119 with the handle and a String.
             */
            @Override
            public void setMediumID(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(119, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 120 with the handle and an int.
             */
            @Override
            public void setPINEntry(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(120, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 121 with the handle, the parameter name and the parameter information,
             * both Strings, in that order.
             */
            @Override
            public void setParameterInformation(int i, String s, String s1) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    remote.transact(121, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 122 with the handle and a long.
             */
            @Override
            public void setPoint(int i, long l) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeLong(l);
                    remote.transact(122, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 123 with the handle and an int.
             */
            @Override
            public void setPowerNotify(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(123, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 124 with the handle and an int.
             */
            @Override
            public void setTrainingModeState(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(124, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 125 with the handle and a String.
             */
            @Override
            public void setVoucherID(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(125, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 126 with the handle and a single String.
             */
            @Override
            public void setVoucherIDList(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(126, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 127 with handle, timeout, value.
             */
            @Override
            public void subtractValue(int i, int j, int k) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    remote.transact(127, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 128 with the handle and an int declared as timeout.
             */
            @Override
            public void transactionAccess(int i, int j) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(128, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 129; handle only.
             */
            @Override
            public void unlockTerminal(int i) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    remote.transact(129, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 130 with the handle and a file name String.
             */
            @Override
            public void updateFirmware(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(130, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 131 with the handle, key data and an optional ServiceData, then updates
             * both in place from the reply in the same way as activateService.
             */
            @Override
            public void updateKey(int i, int keyData[], ServiceData serviceinfo) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeIntArray(keyData);
                    if(serviceinfo != null)
                    {
                        parcel.writeInt(1);
                        serviceinfo.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(131, parcel, parcel1, 0);
                    parcel1.readException();
                    // Copies the returned key data into the caller's array; the length matches
                    // because Stub returns the array it received.
                    parcel1.readIntArray(keyData);
                    // A non-zero flag means a ServiceData follows and readFromParcel overwrites
                    // the caller's object with it.
                    if(parcel1.readInt() != 0)
                        serviceinfo.readFromParcel(parcel1);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 132 with the handle and a String.
             */
            @Override
            public void updateStatistics(int i, String s) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(132, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 133 with handle, timeout, value.
             */
            @Override
            public void writeValue(int i, int j, int k) throws RemoteException {
                Parcel parcel = android.os.Parcel.obtain();
                Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IElectronicValueRW");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    remote.transact(133, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Only asInterface creates a Proxy, after finding no local implementation behind the
             * binder.
             */
            Proxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }


        /**
         * Nothing is set up here. Transactions reach the subclass only through onTransact.
         */
        public Stub(){
        }
    }

    /**
     * Sent as code 44 and returned as 1 or 0; the only boolean getter named without get.
     */
    boolean CapTrainingMode(int handle) throws RemoteException;
    boolean getAsyncMode(int handle) throws RemoteException;
    boolean getAutoDisable(int handle) throws RemoteException;
    boolean getCapAddValue(int handle) throws RemoteException;
    boolean getCapCancelValue(int handle) throws RemoteException;
    boolean getCapUnlockTerminal(int handle) throws RemoteException;
    boolean getClaimed(int handle) throws RemoteException;
    boolean getDataEventEnabled(int handle) throws RemoteException;
    boolean getDetectionControl(int handle) throws RemoteException;
    boolean getDeviceEnabled(int handle) throws RemoteException;
    boolean getFreezeEvents(int handle) throws RemoteException;
    boolean getCapLockTerminal(int handle) throws RemoteException;
    boolean getCapSubtractValue(int handle) throws RemoteException;
    boolean getCapVoucher(int handle) throws RemoteException;
    boolean getCapWriteValue(int handle) throws RemoteException;
    boolean getCapActivateService(int handle) throws RemoteException;
    boolean getCapCompareFirmwareVersion(int handle) throws RemoteException;
    boolean getCapElectronicMoney(int handle) throws RemoteException;
    boolean getCapEnumerateCardServices(int handle) throws RemoteException;
    boolean getCapIndirectTransactionLog(int handle) throws RemoteException;
    boolean getCapLogStatus(int handle) throws RemoteException;
    boolean getCapMediumID(int handle) throws RemoteException;
    boolean getCapPINDevice(int handle) throws RemoteException;
    boolean getCapPoint(int handle) throws RemoteException;
    boolean getCapRealTimeData(int handle) throws RemoteException;
    boolean getCapStatisticsReporting(int handle) throws RemoteException;
    boolean getCapTransaction(int handle) throws RemoteException;
    boolean getCapTransactionLog(int handle) throws RemoteException;
    boolean getCapUpdateFirmware(int handle) throws RemoteException;
    boolean getCapUpdateKey(int handle) throws RemoteException;
    boolean getCapUpdateStatistics(int handle) throws RemoteException;
    /**
     * The long-valued getters use codes 84 to 89, and their values take eight bytes on the wire.
     */
    long getAmount(int handle) throws RemoteException;
    long getBalance(int handle) throws RemoteException;
    long getBalanceOfPoint(int handle) throws RemoteException;
    long getPoint(int handle) throws RemoteException;
    long getSettledAmount(int handle) throws RemoteException;
    long getSettledPoint(int handle) throws RemoteException;
    /**
     * Code 90. The four ints travel in exactly this parameter order.
     */
    void accessLog(int handle, int receiptKind, int receiptMaxLength, int journalMaxLength) throws RemoteException;
    /**
     * Code 91. serviceCode and data are in/out: the caller's array and object are overwritten with
     * the service's values after the call.
     */
    void activateService(int handle, int serviceCode[], ServiceData data) throws RemoteException;
    /**
     * Codes 20 to 25 register listeners, and the matching removes use 26 to 31. Each travels as a
     * strong binder.
     */
    void addDataListener(int handle, IDataListener listener) throws RemoteException;
    void addDirectIOListener(int handle, IDirectIOListener listener) throws RemoteException;
    void addErrorListener(int handle, IErrorListener listener) throws RemoteException;
    void addOutputCompleteListener(int handle, IOutputCompleteListener listener) throws RemoteException;
    void addStatusUpdateListener(int handle, IStatusUpdateListener listener) throws RemoteException;
    void addTransitionListener(int handle, ITransitionListener listener) throws RemoteException;
    /**
     * Code 92. Codes 95, 107, 127 and 133 use the same handle, timeout, value layout.
     */
    void addValue (int handle, int timeout, int value) throws RemoteException;
    /**
     * Code 93, paired with endDetection, code 102.
     */
    void beginDetection(int handle, int monitorCount, int timeout) throws RemoteException;
    /**
     * Code 94, paired with endRemoval, code 103.
     */
    void beginRemoval(int handle, int timeout) throws RemoteException;
    void cancelValue(int handle, int timeout, int value) throws RemoteException;
    void captureCard(int handle) throws RemoteException;
    /**
     * Code 5. The text result is fetched separately with getCheckHealthText, code 7.
     */
    void checkHealth(int handle, int level) throws RemoteException;
    /**
     * Code 3; both ints are sent as given.
     */
    void claim(int handle, int value) throws RemoteException;
    void clearInput(int handle) throws RemoteException;
    void clearInputProperties(int handle) throws RemoteException;
    void clearOutput(int handle) throws RemoteException;
    void clearParameterInformation(int handle) throws RemoteException;
    /**
     * Code 2; handle only.
     */
    void close(int handle) throws RemoteException;
    /**
     * Code 101. result is out-only: its length is sent, its contents are replaced from the reply,
     * and its values before the call are never seen by the service.
     */
    void compareFirmwareVersion(int handle, String firmwareFileName, int result[]) throws RemoteException;
    /**
     * Code 4. data and obj are in/out like the activateService arguments; cmd is sent as a plain
     * int.
     */
    void directIO(int handle, int cmd, int data[], DirectIOData obj) throws RemoteException;
    void endDetection(int handle) throws RemoteException;
    void endRemoval(int handle) throws RemoteException;
    void enumerateCardServices(int handle) throws RemoteException;
    void lockTerminal(int handle) throws RemoteException;
    void queryLastSuccessfulTransactionResult(int handle) throws RemoteException;
    void readValue(int handle, int timeout, int value) throws RemoteException;
    void removeDataListener(int handle, IDataListener listener) throws RemoteException;
    void removeDirectIOListener(int handle, IDirectIOListener listener) throws RemoteException;
    void removeErrorListener(int handle, IErrorListener listener) throws RemoteException;
    void removeOutputCompleteListener(int handle, IOutputCompleteListener listener) throws RemoteException;
    void removeStatusUpdateListener(int handle, IStatusUpdateListener listener) throws RemoteException;
    void removeTransitionListener(int handle, ITransitionListener listener) throws RemoteException;
    /**
     * Code 6; handle only.
     */
    void release(int handle) throws RemoteException;
    void resetStatistics(int handle, String statisticsBuffer) throws RemoteException;
    /**
     * Code 109. parameterInformation is in/out and keeps its length.
     */
    void retrieveResultInformation(int handle, String parameterName, String parameterInformation[]) throws RemoteException;
    /**
     * Code 110. statisticsBuffer is in/out and keeps its length.
     */
    void retrieveStatistics(int handle, String statisticsBuffer[]) throws RemoteException;
    void setAdditionalSecurityInformation(int handle, String additionalSecurityInformation) throws RemoteException;
    /**
     * Code 112; amount travels as a long.
     */
    void setAmount(int handle, long amount) throws RemoteException;
    void setApprovalCode (int handle, String approvalCode) throws RemoteException;
    /**
     * Code 114. Booleans in setters travel as 1 or 0 and are decoded with != 0.
     */
    void setAsyncMode(int handle, boolean value) throws RemoteException;
    void setAutoDisable (int handle, boolean autoDisable) throws RemoteException;
    void setCurrentService(int handle, String serviceCode) throws RemoteException;
    void setDataEventEnabled(int handle, boolean dataEventEnabled) throws RemoteException;
    void setDetectionControl(int handle, boolean detectionControl) throws RemoteException;
    void setDeviceEnabled(int handle, boolean deviceEnabled) throws RemoteException;
    void setFreezeEvents(int handle, boolean freezeEvents) throws RemoteException;
    void setMediumID(int handle, String mediumID) throws RemoteException;
    void setPINEntry(int handle, int PINEntry) throws RemoteException;
    /**
     * Code 121. Name and information are both Strings, sent in this order.
     */
    void setParameterInformation(int handle, String parameterName, String parameterInformation) throws RemoteException;
    /**
     * Code 122; point travels as a long.
     */
    void setPoint(int handle, long point) throws RemoteException;
    void setPowerNotify(int handle, int value) throws RemoteException;
    void setTrainingModeState(int handle, int trainingModeState) throws RemoteException;
    void setVoucherID (int handle, String voucherID) throws RemoteException;
    void setVoucherIDList(int handle, String voucherIDList) throws RemoteException;
    void subtractValue(int handle, int timeout, int value) throws RemoteException;
    void transactionAccess(int handle, int timeout) throws RemoteException;
    void unlockTerminal(int handle) throws RemoteException;
    void updateFirmware(int handle, String firmwareFileName) throws RemoteException;
    /**
     * Code 131. keyData and obj are in/out in the same way as in activateService.
     */
    void updateKey(int handle, int keyData[], ServiceData obj) throws RemoteException;
    void updateStatistics(int handle, String statisticsBuffer) throws RemoteException;
    void writeValue(int handle, int timeout, int value) throws RemoteException;
    /**
     * The String getters use codes 7, 9, 13, 17, 18 and 32 to 43; a null return reaches the caller
     * as null.
     */
    String getAccountNumber(int handle) throws RemoteException;
    String getAdditionalSecurityInformation(int handle) throws RemoteException;
    String getApprovalCode(int handle) throws RemoteException;
    String getCardServiceList (int handle) throws RemoteException;
    String getCheckHealthText(int handle) throws RemoteException;
    String getCurrentService(int handle) throws RemoteException;
    String getDeviceControlDescription(int handle) throws RemoteException;
    String getDeviceServiceDescription(int handle) throws RemoteException;
    String getExpirationDate(int handle) throws RemoteException;
    String getLastUsedDate(int handle) throws RemoteException;
    String getPhysicalDeviceDescription(int handle) throws RemoteException;
    String getPhysicalDeviceName(int handle) throws RemoteException;
    String getMediumID(int handle) throws RemoteException;
    String getReaderWriterServiceList(int handle) throws RemoteException;
    String getTransactionLog(int handle) throws RemoteException;
    String getVoucherID(int handle) throws RemoteException;
    String getVoucherIDList(int handle) throws RemoteException;
    /**
     * The int getters use codes 10, 14, 19 and 72 to 83, passing values through unchanged.
     */
    int getCapCardSensor(int handle) throws RemoteException;
    int getCapDetectionControl(int handle) throws RemoteException;
    int getCapPowerReporting(int handle) throws RemoteException;
    int getDataCount(int handle) throws RemoteException;
    int getDetectionStatus(int handle) throws RemoteException;
    int getDeviceControlVersion(int handle) throws RemoteException;
    int getDeviceServiceVersion(int handle) throws RemoteException;
    int getLogStatus(int handle) throws RemoteException;
    int getOutputID(int handle) throws RemoteException;
    int getPINEntry(int handle) throws RemoteException;
    int getPowerNotify(int handle) throws RemoteException;
    int getPowerState(int handle) throws RemoteException;
    int getSequenceNumber(int handle) throws RemoteException;
    int getState(int handle) throws RemoteException;
    int getTrainingModeState(int handle) throws RemoteException;
    /**
     * Code 1. The six listeners travel as binders in this parameter order, and the int result is
     * returned unchanged.
     */
    int open(int consumerHandle, String logicalDeviceName, IDataListener dataListener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener) throws RemoteException;

}
