/*
 * Defines a Binder IPC contract through which a client process reaches a point-of-sale service and
 * obtains handles to its individual device interfaces. The outer interface declares one command
 * method that takes an int plus 38 getters, each returning another device interface. Stub is the
 * service-side base class: the Binder framework delivers each incoming call to onTransact, which
 * checks the interface token, dispatches on the transaction code to the implementing subclass, and
 * writes a status header followed by the result. Proxy is the client-side mirror: each method
 * writes the token and any argument, sends the matching code synchronously, and turns the reply
 * back into a typed object. Both sides must agree on the descriptor string, the code numbers and
 * the order in which values are written and read.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extends IInterface so any implementation can be handed over Binder through asBinder; clients
 * normally get an instance from Stub.asInterface rather than implementing it.
 */
public interface IPOSControlSrv extends android.os.IInterface {

	/**
	 * The int travels as a raw parcel value with nothing sent back except the status header. Any
	 * meaning of the value belongs to the service implementation and is not checked on either
	 * side.
	 */
	public void controlMethod(int value) throws RemoteException;

	/**
	 * Each getter that follows returns a device-specific interface. Through a Proxy, every call is
	 * a separate blocking round trip that returns a freshly wrapped object.
	 */
	public IBelt getIBelt() throws RemoteException;

	public IBillAcceptor getIBillAcceptor() throws RemoteException;

	public IBillDispenser getIBillDispenser() throws RemoteException;

	public IBiometrics getIBiometrics() throws RemoteException;

	public IBumpBar getIBumpBar() throws RemoteException;

	public ICAT getICAT() throws RemoteException;

	public ICashChanger getICashChanger() throws RemoteException;

	public ICashDrawer getICashDrawer() throws RemoteException;

	public ICheckScanner getICheckScanner() throws RemoteException;

	public ICoinAcceptor getICoinAcceptor() throws RemoteException;

	public ICoinDispenser getICoinDispenser() throws RemoteException;

	public IElectronicJournal getIElectronicJournal() throws RemoteException;

	public IElectronicValueRW getIElectronicValueRW() throws RemoteException;
	
	public IFiscalPrinter getIFiscalPrinter() throws RemoteException;

	public IGate getIGate() throws RemoteException;

	public IHardTotals getIHardTotals() throws RemoteException;

	public IImageScanner getIImageScanner() throws RemoteException;

	public IItemDispenser getIItemDispenser() throws RemoteException;

	/**
	 * Declared here among the devices, but its transaction code is FIRST_CALL_TRANSACTION + 1,
	 * right after controlMethod. The codes follow their own numbering, not the declaration order
	 * of this interface.
	 */
	public IJposEntryPopulator getIJposEntryPopulator() throws RemoteException;
	
	public IKeylock getIKeylock() throws RemoteException;

	public ILights getILights() throws RemoteException;

	public ILineDisplay getILineDisplay() throws RemoteException;

	public IMICR getIMICR() throws RemoteException;

	public IMotionSensor getIMotionSensor() throws RemoteException;

	public IMSR getIMSR() throws RemoteException;

	public IPackageEditor getPackageEditor() throws RemoteException;

	public IPINPad getIPINPad() throws RemoteException;

	public IPointCardRW getIPointCardRW() throws RemoteException;

	public IPOSKeyboard getIPOSKeyboard() throws RemoteException;

	public IPOSPower getIPOSPower() throws RemoteException;

	public IPOSPrinter getIPOSPrinter() throws RemoteException;

	public IRemoteOrderDisplay getIRemoteOrderDisplay() throws RemoteException;

	public IRFIDScanner getIRFIDScanner() throws RemoteException;

	public IScale getIScale() throws RemoteException;

	public IScanner getIScanner() throws RemoteException;

	public ISignatureCapture getISignatureCapture() throws RemoteException;

	public ISmartCardRW getISmartCardRW() throws RemoteException;

	public IToneIndicator getIToneIndicator() throws RemoteException;


	/**
	 * A service implements the interface methods by extending this abstract class. Binder calls
	 * onTransact on this object for each incoming transaction and uses the boolean result to tell
	 * whether the code was handled.
	 */
	public abstract static class Stub extends Binder implements IPOSControlSrv {
		/**
		 * The proxy writes this string as the interface token, enforceInterface compares it,
		 * asInterface uses it for the local lookup, and INTERFACE_TRANSACTION returns it. Client
		 * and service must use the identical string or every call fails the token check.
		 */
		private static final String DESCRIPTOR = "com.hp.android.possdk.IPOSControlSrv";

		/**
		 * Transaction codes are FIRST_CALL_TRANSACTION (1) plus a fixed offset, so this code is 1
		 * and the codes run without gaps up to 39. Proxy and onTransact refer to the same
		 * constants, but a client and a service built separately must still agree on each number.
		 */
		static final int TRANSACTION_controlMethod = IBinder.FIRST_CALL_TRANSACTION;

		/**
		 * The offset order here differs from the interface declaration order. Each Proxy method
		 * and each onTransact case is tied to the constant by name, so only the number each
		 * constant holds matters.
		 */
		static final int TRANSACTION_iJposEntryPopulator = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_iBelt = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_iBillAcceptor = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_iBillDispenser = IBinder.FIRST_CALL_TRANSACTION + 4;

		/**
		 * Spelled with a capital M, but both the onTransact case and the Proxy method pair it with
		 * getIBiometrics.
		 */
		static final int TRANSACTION_iBioMetrics = IBinder.FIRST_CALL_TRANSACTION + 5;

		static final int TRANSACTION_iBumpBar = IBinder.FIRST_CALL_TRANSACTION + 6;

		static final int TRANSACTION_iCashChanger = IBinder.FIRST_CALL_TRANSACTION + 7;

		static final int TRANSACTION_iCashDrawer = IBinder.FIRST_CALL_TRANSACTION + 8;

		static final int TRANSACTION_iCAT = IBinder.FIRST_CALL_TRANSACTION + 9;

		static final int TRANSACTION_iCheckScanner = IBinder.FIRST_CALL_TRANSACTION + 10;

		static final int TRANSACTION_iCoinAcceptor = IBinder.FIRST_CALL_TRANSACTION + 11;

		static final int TRANSACTION_iCoinDispenser = IBinder.FIRST_CALL_TRANSACTION + 12;

		static final int TRANSACTION_iElectronicJournal = IBinder.FIRST_CALL_TRANSACTION + 13;

		static final int TRANSACTION_iElectronicValueRW = IBinder.FIRST_CALL_TRANSACTION + 14;

		static final int TRANSACTION_iFiscalPrinter = IBinder.FIRST_CALL_TRANSACTION + 15;

		static final int TRANSACTION_iGate = IBinder.FIRST_CALL_TRANSACTION + 16;

		static final int TRANSACTION_iHardTotals = IBinder.FIRST_CALL_TRANSACTION + 17;

		static final int TRANSACTION_iImageScanner = IBinder.FIRST_CALL_TRANSACTION + 18;

		static final int TRANSACTION_iItemDispenser = IBinder.FIRST_CALL_TRANSACTION + 19;

		static final int TRANSACTION_iKeylock = IBinder.FIRST_CALL_TRANSACTION + 20;

		static final int TRANSACTION_iLights = IBinder.FIRST_CALL_TRANSACTION + 21;

		static final int TRANSACTION_iLineDisplay = IBinder.FIRST_CALL_TRANSACTION + 22;

		static final int TRANSACTION_iMICR = IBinder.FIRST_CALL_TRANSACTION + 23;

		static final int TRANSACTION_iMotionSensor = IBinder.FIRST_CALL_TRANSACTION + 24;

		static final int TRANSACTION_iMSR = IBinder.FIRST_CALL_TRANSACTION + 25;

		static final int TRANSACTION_iPINPad = IBinder.FIRST_CALL_TRANSACTION + 26;

		static final int TRANSACTION_iPointCardRW = IBinder.FIRST_CALL_TRANSACTION + 27;

		static final int TRANSACTION_iPOSKeyboard = IBinder.FIRST_CALL_TRANSACTION + 28;

		static final int TRANSACTION_iPOSPower = IBinder.FIRST_CALL_TRANSACTION + 29;

		static final int TRANSACTION_iPOSPrinter = IBinder.FIRST_CALL_TRANSACTION + 30;

		static final int TRANSACTION_iRemoteOrderDisplay = IBinder.FIRST_CALL_TRANSACTION + 31;

		static final int TRANSACTION_iRFIDScanner = IBinder.FIRST_CALL_TRANSACTION + 32;

		static final int TRANSACTION_iScale = IBinder.FIRST_CALL_TRANSACTION + 33;

		static final int TRANSACTION_iScanner = IBinder.FIRST_CALL_TRANSACTION + 34;

		static final int TRANSACTION_iSignatureCapture = IBinder.FIRST_CALL_TRANSACTION + 35;

		static final int TRANSACTION_iSmartCardRW = IBinder.FIRST_CALL_TRANSACTION + 36;

		static final int TRANSACTION_iToneIndicator = IBinder.FIRST_CALL_TRANSACTION + 37;

		/**
		 * Offset 38 gives code 39, the last one in use. A new call would take offset 39 and needs
		 * a new case in onTransact and a new Proxy method using the same constant.
		 */
		static final int TRANSACTION_packageEditor = IBinder.FIRST_CALL_TRANSACTION + 38;		

		/**
		 * Turns a raw binder into the typed interface. The result is either the object registered
		 * locally under DESCRIPTOR or a new Proxy that marshals each call across the binder.
		 */
		public static IPOSControlSrv asInterface(IBinder obj) {
			// A null binder yields null instead of a Proxy wrapping nothing, so callers must check
			// the result before use.
			if (obj == null) {
				return null;
			}
			// queryLocalInterface returns an object only when this process owns an implementation
			// registered under DESCRIPTOR. Calls on such an object are direct Java calls with no
			// parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof test guards the cast, so an object registered under this descriptor
			// that does not implement IPOSControlSrv falls through to the Proxy branch.
			if (iin != null && iin instanceof IPOSControlSrv) {
				return (IPOSControlSrv) iin;
			}
			// No caching is done: two calls with the same binder give two distinct Proxy objects
			// that share one remote.
			return new IPOSControlSrv.Stub.Proxy(obj);
		}

		/**
		 * Runs in the service process on a Binder thread, so implementations of the interface
		 * methods can be entered by several callers at once. Returning true tells Binder the code
		 * was handled and the reply is complete.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
			switch (code) {
				// Answers the framework's descriptor query. No token check is made here, because
				// the caller of this code sends no interface token.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_controlMethod: {
					// Reads the token the Proxy wrote first and checks it against DESCRIPTOR. A
					// mismatch throws a SecurityException before any argument is read or the
					// implementation is called.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					// Must be read after the token and in the same position as the Proxy's
					// writeInt. For example, controlMethod(5) sends token then 5, and this read
					// yields 5.
					_arg0 = data.readInt();
					this.controlMethod(_arg0);
					// Writes the status header the Proxy's readException consumes. If
					// controlMethod throws, this line is skipped and the reply carries no success
					// header.
					reply.writeNoException();
					return true;
				}
				// All getter cases follow this pattern: check the token, call the local getter,
				// write the success header, then write the result's binder. The order of these
				// writes is what the Proxy reads back.
				case TRANSACTION_iJposEntryPopulator: {
					data.enforceInterface(DESCRIPTOR);
					// Holding the result as IInterface works because each device interface extends
					// it, and asBinder is all this case needs from the result.
					android.os.IInterface _result = this.getIJposEntryPopulator();
					reply.writeNoException();
					// A null result is sent as a null binder, so the client reads null from
					// readStrongBinder. Otherwise the client gets a live reference and later calls
					// go straight to that device object, not through this service.
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iBelt: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIBelt();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iBillAcceptor: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIBillAcceptor();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iBillDispenser: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIBillDispenser();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				// The only case whose constant spelling (BioMetrics) differs from its getter
				// (getIBiometrics). Dispatch depends only on the constant's value.
				case TRANSACTION_iBioMetrics: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIBiometrics();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iBumpBar: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIBumpBar();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iCashChanger: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getICashChanger();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iCashDrawer: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getICashDrawer();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				// Case order in the switch does not affect dispatch; only the code values must be
				// distinct, which the consecutive offsets ensure.
				case TRANSACTION_iCAT: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getICAT();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iCheckScanner: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getICheckScanner();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iCoinAcceptor: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getICoinAcceptor();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iCoinDispenser: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getICoinDispenser();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iElectronicJournal: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIElectronicJournal();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iElectronicValueRW: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIElectronicValueRW();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iFiscalPrinter: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIFiscalPrinter();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iGate: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIGate();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iHardTotals: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIHardTotals();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iImageScanner: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIImageScanner();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iItemDispenser: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIItemDispenser();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iKeylock: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIKeylock();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iLights: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getILights();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iLineDisplay: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getILineDisplay();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iMICR: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIMICR();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iMotionSensor: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIMotionSensor();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iMSR: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIMSR();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				// Placed between the MSR and PINPad cases although its code is the highest. As
				// with every case here, position in the switch does not matter.
				case TRANSACTION_packageEditor: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getPackageEditor();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iPINPad: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIPINPad();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iPointCardRW: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIPointCardRW();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iPOSKeyboard: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIPOSKeyboard();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iPOSPower: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIPOSPower();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iPOSPrinter: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIPOSPrinter();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iRemoteOrderDisplay: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIRemoteOrderDisplay();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iRFIDScanner: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIRFIDScanner();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iScale: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIScale();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iScanner: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIScanner();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iSignatureCapture: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getISignatureCapture();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iSmartCardRW: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getISmartCardRW();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
				case TRANSACTION_iToneIndicator: {
					data.enforceInterface(DESCRIPTOR);
					android.os.IInterface _result = this.getIToneIndicator();
					reply.writeNoException();
					reply.writeStrongBinder((_result != null ? _result.asBinder() : null));
					return true;
				}
			}
			// Codes not matched above go to Binder's own handling, which covers framework codes
			// and returns false for codes it does not recognise, so the caller learns the call was
			// not handled.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side implementation returned by asInterface for a binder without a local object.
		 * Each method builds a request parcel, blocks on transact, and decodes the reply; it keeps
		 * no state other than the remote binder.
		 */
		private static class Proxy implements IPOSControlSrv {
			/**
			 * Assigned only in the constructor and used by every call. A Proxy built over a dead
			 * binder makes each method throw instead of returning.
			 */
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			/**
			 * Returning the wrapped binder lets this proxy be passed on through another parcel or
			 * unwrapped again with asInterface.
			 */
			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * The request holds the token and then the int, in the same order the controlMethod
			 * case reads them.
			 */
			public void controlMethod(int controlId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// Must be written first, because the service's enforceInterface reads it
					// before anything else in the parcel.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(controlId);
					// Flags 0 makes a two-way call: the thread blocks until the service replies.
					// If the service process has died, transact throws a RemoteException.
					remote.transact(Stub.TRANSACTION_controlMethod, data, reply, 0);
					// Rethrows an exception the service recorded in the reply; after a success
					// header it just consumes that header. It must come before any result is read,
					// since the header sits first in the reply.
					reply.readException();
				} finally {
					// Both parcels go back to the pool in the finally block, so a RemoteException
					// from transact or readException does not leak them.
					reply.recycle();
					data.recycle();
				}
			}


			/**
			 * Every getter below follows this shape, differing only in transaction code and in
			 * which Stub class wraps the returned binder.
			 */
			public IJposEntryPopulator getIJposEntryPopulator() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IJposEntryPopulator _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iJposEntryPopulator, data, reply, 0);
					reply.readException();
					// Read after readException, matching the service's write order. The returned
					// binder is wrapped by the device interface's own asInterface, which decides
					// whether the caller gets a local object or another proxy.
					_result = IJposEntryPopulator.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				// Reached only when the try block finished, so _result has been assigned. An
				// exception in the try block propagates after the finally block instead.
				return _result;
			}

			public IBelt getIBelt() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IBelt _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iBelt, data, reply, 0);
					reply.readException();
					// Each device interface supplies its own nested stub class whose asInterface
					// does the wrapping; for IBelt that class is named Stub.
					_result = IBelt.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IBillAcceptor getIBillAcceptor() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IBillAcceptor _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iBillAcceptor, data, reply, 0);
					reply.readException();
					_result = IBillAcceptor.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IBillDispenser getIBillDispenser() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IBillDispenser _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iBillDispenser, data, reply, 0);
					reply.readException();
					_result = IBillDispenser.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IBiometrics getIBiometrics() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IBiometrics _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sends the code spelled iBioMetrics, the same constant the service's case
					// uses to call getIBiometrics.
					remote.transact(Stub.TRANSACTION_iBioMetrics, data, reply, 0);
					reply.readException();
					_result = IBiometrics.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IBumpBar getIBumpBar() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IBumpBar _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iBumpBar, data, reply, 0);
					reply.readException();
					// IBumpBar names its nested stub BumpBarStub rather than Stub, so the wrapping
					// call must use that name.
					_result = IBumpBar.BumpBarStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ICashChanger getICashChanger() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ICashChanger _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iCashChanger, data, reply, 0);
					reply.readException();
					_result = ICashChanger.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ICashDrawer getICashDrawer() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ICashDrawer _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iCashDrawer, data, reply, 0);
					reply.readException();
					_result = ICashDrawer.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
			/**
			 * The binder here is wrapped by ICAT's nested Stub.
			 */
			public ICAT getICAT() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ICAT _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iCAT, data, reply, 0);
					reply.readException();
					_result = ICAT.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ICheckScanner getICheckScanner() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ICheckScanner _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iCheckScanner, data, reply, 0);
					reply.readException();
					_result = ICheckScanner.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ICoinAcceptor getICoinAcceptor() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ICoinAcceptor _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iCoinAcceptor, data, reply, 0);
					reply.readException();
					_result = ICoinAcceptor.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ICoinDispenser getICoinDispenser() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ICoinDispenser _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iCoinDispenser, data, reply, 0);
					reply.readException();
					_result = ICoinDispenser.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IElectronicJournal getIElectronicJournal() throws RemoteException {
				// Uses underscore-prefixed parcel names but otherwise does exactly what the other
				// getters do, including recycling both parcels in finally.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IElectronicJournal _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iElectronicJournal, _data, _reply, 0);
					_reply.readException();
					_result = IElectronicJournal.Stub.asInterface(_reply.readStrongBinder());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public IElectronicValueRW getIElectronicValueRW() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IElectronicValueRW _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iElectronicValueRW, data, reply, 0);
					reply.readException();
					_result = IElectronicValueRW.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IFiscalPrinter getIFiscalPrinter() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IFiscalPrinter _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iFiscalPrinter, data, reply, 0);
					reply.readException();
					_result = IFiscalPrinter.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IGate getIGate() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IGate _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iGate, data, reply, 0);
					reply.readException();
					_result = IGate.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IHardTotals getIHardTotals() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IHardTotals _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iHardTotals, data, reply, 0);
					reply.readException();
					// IHardTotals exposes its wrapper as HardTotalsStub, one of several device
					// interfaces that do not use the plain Stub name.
					_result = IHardTotals.HardTotalsStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IImageScanner getIImageScanner() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IImageScanner _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iImageScanner, data, reply, 0);
					reply.readException();
					_result = IImageScanner.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Uses offset 19; the matching onTransact case calls getIItemDispenser.
			 */
			public IItemDispenser getIItemDispenser() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IItemDispenser _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iItemDispenser, data, reply, 0);
					reply.readException();
					_result = IItemDispenser.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Uses offset 20. Like every getter here it sends only the token, with no arguments
			 * after it.
			 */
			public IKeylock getIKeylock() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IKeylock _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iKeylock, data, reply, 0);
					reply.readException();
					_result = IKeylock.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ILights getILights() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ILights _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iLights, data, reply, 0);
					reply.readException();
					_result = ILights.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ILineDisplay getILineDisplay() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ILineDisplay _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iLineDisplay, data, reply, 0);
					reply.readException();
					_result = ILineDisplay.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * The service sends a null binder when its getter returns null; the wrapping below
			 * then decides what the caller receives.
			 */
			public IMICR getIMICR() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IMICR _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iMICR, data, reply, 0);
					reply.readException();
					_result = IMICR.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IMotionSensor getIMotionSensor() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IMotionSensor _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iMotionSensor, data, reply, 0);
					reply.readException();
					_result = IMotionSensor.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IMSR getIMSR() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IMSR _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iMSR, data, reply, 0);
					reply.readException();
					_result = IMSR.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Wraps the reply with PackageEditorStub and sends code 39, the highest one this Proxy
			 * uses.
			 */
			public IPackageEditor getPackageEditor() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IPackageEditor _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_packageEditor, data, reply, 0);
					reply.readException();
					_result = IPackageEditor.PackageEditorStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Wraps the reply with IPINPad's nested Stub.
			 */
			public IPINPad getIPINPad() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IPINPad _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iPINPad, data, reply, 0);
					reply.readException();
					_result = IPINPad.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IPointCardRW getIPointCardRW() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IPointCardRW _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iPointCardRW, data, reply, 0);
					reply.readException();
					_result = IPointCardRW.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IPOSKeyboard getIPOSKeyboard() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IPOSKeyboard _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iPOSKeyboard, data, reply, 0);
					reply.readException();
					_result = IPOSKeyboard.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IPOSPower getIPOSPower() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IPOSPower _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iPOSPower, data, reply, 0);
					reply.readException();
					_result = IPOSPower.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Each call yields a new wrapper around whatever binder the service returns, so
			 * callers that need the device repeatedly can keep the result instead of fetching it
			 * again.
			 */
			public IPOSPrinter getIPOSPrinter() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IPOSPrinter _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iPOSPrinter, data, reply, 0);
					reply.readException();
					_result = IPOSPrinter.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IRemoteOrderDisplay getIRemoteOrderDisplay() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IRemoteOrderDisplay _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iRemoteOrderDisplay, data, reply, 0);
					reply.readException();
					// IRemoteOrderDisplay names its wrapper RemoteOrderDisplayStub.
					_result = IRemoteOrderDisplay.RemoteOrderDisplayStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IRFIDScanner getIRFIDScanner() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IRFIDScanner _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iRFIDScanner, data, reply, 0);
					reply.readException();
					// IRFIDScanner names its wrapper RFIDScannerStub.
					_result = IRFIDScanner.RFIDScannerStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IScale getIScale() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IScale _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iScale, data, reply, 0);
					reply.readException();
					// IScale names its wrapper ScaleStub.
					_result = IScale.ScaleStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public IScanner getIScanner() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IScanner _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iScanner, data, reply, 0);
					reply.readException();
					// IScanner names its wrapper ScannerStub. The name must match the nested class
					// that interface declares.
					_result = IScanner.ScannerStub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			public ISignatureCapture getISignatureCapture() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ISignatureCapture _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iSignatureCapture, data, reply, 0);
					reply.readException();
					_result = ISignatureCapture.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Uses offset 36; the matching case in onTransact calls getISmartCardRW.
			 */
			public ISmartCardRW getISmartCardRW() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				ISmartCardRW _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iSmartCardRW, data, reply, 0);
					reply.readException();
					_result = ISmartCardRW.Stub.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			/**
			 * Sends offset 37, the last device code before the package editor's. Wraps the result
			 * with IToneIndicator's nested Stub.
			 */
			public IToneIndicator getIToneIndicator() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				IToneIndicator _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_iToneIndicator, data, reply, 0);
					reply.readException();
					_result = IToneIndicator.Stub.asInterface(reply.readStrongBinder());
				} finally {
					// As in every method of this class, the reply is recycled before the request
					// and both are recycled on every path.
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

		}

	}
}
