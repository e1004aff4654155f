/*
 * Binder IPC contract for a cash-changer device service, holding both ends of the wire. A client
 * turns a binder into an ICashChanger with Stub.asInterface, which gives either an owner attached
 * locally under the descriptor or a Proxy. The Proxy writes the interface token, an int first
 * argument and any further arguments into a Parcel, calls transact with the method's code and
 * reads the reply. On the service side Stub.onTransact matches the code, checks the token, reads
 * the arguments in the same order, calls the method a subclass implements and writes an exception
 * header followed by any result. For each code the Proxy's write order and the Stub's read order
 * must stay in step.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method takes an int as its first argument, which the Proxy forwards unchanged as the first
 * value after the token. The Proxy names it maxSdkMajorVersion for open and sdkProcessID for all
 * the others. Every method declares RemoteException because a call may cross processes.
 */
public interface ICashChanger extends IInterface {

	/**
	 * Service-side base class: a concrete subclass supplies the interface methods, and Binder
	 * hands each incoming call to onTransact, which turns the Parcel back into a method call. It
	 * also hosts asInterface, the client-side entry point, and the private Proxy used when the
	 * binder has no local owner.
	 */
	public abstract class Stub extends Binder implements ICashChanger {

		/**
		 * Token naming this interface on the wire. The Proxy writes it first in every request,
		 * each onTransact case checks it with enforceInterface before reading arguments,
		 * INTERFACE_TRANSACTION replies with it, and asInterface looks up a local owner by it.
		 * Client and service must use the same string or their calls are rejected.
		 */
		private static final String DESCRIPTOR = "com.hp.android.possdk.ICashChanger";

		/**
		 * A request carries only this number to pick its handler, so the client and service sides
		 * must agree on every value. Codes 1 to 6 cover the lifecycle and passthrough calls: open,
		 * close, claim, directIO, checkHealth and release.
		 */
		static final int TRANSACTION_open = 1;
		static final int TRANSACTION_close = 2;
		static final int TRANSACTION_claim = 3;
		static final int TRANSACTION_directIO = 4;
		static final int TRANSACTION_checkHealth = 5;
		static final int TRANSACTION_release = 6;

		/**
		 * Codes 7 to 25 carry the general device properties and listener registration. The getters
		 * send only the first int and read one value back; the setters and listener calls add one
		 * value and read back nothing but the exception header.
		 */
		static final int TRANSACTION_getCheckHealthText = 7;
		static final int TRANSACTION_getClaimed = 8;
		static final int TRANSACTION_getDeviceControlDescription = 9;
		static final int TRANSACTION_getDeviceControlVersion = 10;
		static final int TRANSACTION_getDeviceEnabled = 11;
		static final int TRANSACTION_setDeviceEnabled = 12;
		static final int TRANSACTION_getDeviceServiceDescription = 13;
		static final int TRANSACTION_getDeviceServiceVersion = 14;
		static final int TRANSACTION_getFreezeEvents = 15;
		static final int TRANSACTION_setFreezeEvents = 16;
		static final int TRANSACTION_getPhysicalDeviceDescription = 17;
		static final int TRANSACTION_getPhysicalDeviceName = 18;
		static final int TRANSACTION_getState = 19;
		static final int TRANSACTION_addStatusUpdateListener = 20;
		static final int TRANSACTION_addDataListener = 21;
		static final int TRANSACTION_addDirectIOListener = 22;
		static final int TRANSACTION_removeStatusUpdateListener = 23;
		static final int TRANSACTION_removeDataListener = 24;
		static final int TRANSACTION_removeDirectIOListener = 25;

		/**
		 * Codes 26 to 32 return one String each, and codes 33 to 50 return one boolean each; all
		 * of them send only the first int.
		 */
		static final int TRANSACTION_getCurrencyCashList = 26;
		static final int TRANSACTION_getCurrencyCode = 27;
		static final int TRANSACTION_getCurrencyCodeList = 28;
		static final int TRANSACTION_getDepositCashList = 29;
		static final int TRANSACTION_getDepositCodeList = 30;
		static final int TRANSACTION_getDepositCounts = 31;
		static final int TRANSACTION_getExitCashList = 32;
		static final int TRANSACTION_getAsyncMode = 33;
		static final int TRANSACTION_getCapCompareFirmwareVersion = 34;
		static final int TRANSACTION_getCapDeposit = 35;
		static final int TRANSACTION_getCapDepositDataEvent = 36;
		static final int TRANSACTION_getCapDiscrepancy = 37;
		static final int TRANSACTION_getCapEmptySensor = 38;
		static final int TRANSACTION_getCapFullSensor = 39;
		static final int TRANSACTION_getCapJamSensor = 40;
		static final int TRANSACTION_getCapNearEmptySensor = 41;
		static final int TRANSACTION_getCapNearFullSensor = 42;
		static final int TRANSACTION_getCapPauseDeposit = 43;
		static final int TRANSACTION_getCapRealTimeData = 44;
		static final int TRANSACTION_getCapRepayDeposit = 45;
		static final int TRANSACTION_getCapStatisticsReporting = 46;
		static final int TRANSACTION_getCapUpdateFirmware = 47;
		static final int TRANSACTION_getCapUpdateStatistics = 48;
		static final int TRANSACTION_getDataEventEnabled = 49;
		static final int TRANSACTION_getRealTimeDataEnabled = 50;

		/**
		 * Codes 51 to 65 are int-valued getters, each sending only the first int and reading a
		 * single int after the exception header.
		 */
		static final int TRANSACTION_getAsyncResultCode = 51;
		static final int TRANSACTION_getAsyncResultCodeExtended = 52;
		static final int TRANSACTION_getCapPowerReporting = 53;
		static final int TRANSACTION_getCurrentExit = 54;
		static final int TRANSACTION_getCurrentService = 55;
		static final int TRANSACTION_getDataCount = 56;
		static final int TRANSACTION_getDepositAmount = 57;
		static final int TRANSACTION_getDepositStatus = 58;
		static final int TRANSACTION_getDeviceExits = 59;
		static final int TRANSACTION_getDeviceStatus = 60;
		static final int TRANSACTION_getFullStatus = 61;
		static final int TRANSACTION_getPowerNotify = 62;
		static final int TRANSACTION_getPowerState = 63;
		static final int TRANSACTION_getServiceCount = 64;
		static final int TRANSACTION_getServiceIndex = 65;

		/**
		 * Codes 66 to 77 are device operations. Three of them, compareFirmwareVersion,
		 * readCashCounts and retrieveStatistics, hand data back through array arguments rather
		 * than through a return value.
		 */
		static final int TRANSACTION_adjustCashCounts = 66;
		static final int TRANSACTION_beginDeposit = 67;
		static final int TRANSACTION_clearInput = 68;
		static final int TRANSACTION_compareFirmwareVersion = 69;
		static final int TRANSACTION_dispenseCash = 70;
		static final int TRANSACTION_dispenseChange = 71;
		static final int TRANSACTION_endDeposit = 72;
		static final int TRANSACTION_fixDeposit = 73;
		static final int TRANSACTION_pauseDeposit = 74;
		static final int TRANSACTION_readCashCounts = 75;
		static final int TRANSACTION_resetStatistics = 76;
		static final int TRANSACTION_retrieveStatistics = 77;

		/**
		 * Codes 78 to 86 each send the first int plus one boolean, int or String and read back
		 * only the exception header.
		 */
		static final int TRANSACTION_setAsyncMode = 78;
		static final int TRANSACTION_setCurrencyCode = 79;
		static final int TRANSACTION_setCurrentExit = 80;
		static final int TRANSACTION_setCurrentService = 81;
		static final int TRANSACTION_setDataEventEnabled = 82;
		static final int TRANSACTION_setPowerNotify = 83;
		static final int TRANSACTION_setRealTimeDataEnabled = 84;
		static final int TRANSACTION_updateFirmware = 85;
		static final int TRANSACTION_updateStatistics = 86;

		/**
		 * Cast an IBinder object into an com.hp.android.possdk.ICashChanger
		 * interface, generating a proxy if needed.
		 */
		public static com.hp.android.possdk.ICashChanger asInterface(IBinder binder) {
			// A null binder gives null rather than a Proxy, so callers must check the result
			// before making any call on it.
			if (binder == null) {
				return null;
			}
			// queryLocalInterface yields an object only when an owner was attached to this binder
			// under DESCRIPTOR with attachInterface. Without that, even a binder in the same
			// process is wrapped in a Proxy, and every call is parceled and goes through
			// onTransact.
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			// The instanceof test keeps an owner of some other type, registered under the same
			// descriptor, from being cast; such a binder falls through and is wrapped in a Proxy
			// instead.
			if (local != null && local instanceof com.hp.android.possdk.ICashChanger) {
				return (com.hp.android.possdk.ICashChanger) local;
			}
			// A new Proxy is built on each call. It holds nothing but the binder, so two Proxies
			// around one binder behave the same.
			return new Proxy(binder);
		}

		/**
		 * Runs on the service side for each incoming call. Every case follows one pattern:
		 * enforceInterface, read the arguments in the Proxy's order, call the implementation,
		 * writeNoException, then write any result or in/out array. Returning true tells Binder the
		 * code was handled. If the implementation throws, the writes that follow it in that case
		 * do not happen.
		 */
		@Override
		public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
			// This is the framework's descriptor query. It is answered without enforceInterface
			// because the asking side sends no token with it.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			// open reads an int and a String, then six listener binders in a fixed order: data,
			// directIO, error, status update, output complete and transition. The Proxy writes
			// them in exactly this order, so swapping any two on one side hands each listener to
			// the wrong parameter.
			case TRANSACTION_open: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				// Each binder is turned into a callable listener by that listener type's own
				// asInterface. When the binder came from another process, calls on the listener
				// travel back to that process. A null binder becomes whatever that asInterface
				// returns for null.
				final IDataListener _arg2 = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
				final IDirectIOListener _arg3 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
				final IErrorListener _arg4 = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());
				final IStatusUpdateListener _arg5 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
				final IOutputCompleteListener _arg6 = IOutputCompleteListener.OutputCompleteListenerStub.asInterface(data.readStrongBinder());
				final ITransitionListener _arg7 = ITransitionListener.TransitionListenerStub.asInterface(data.readStrongBinder());
				int _result = 0;
				// open is the only lifecycle call with a result. The int the implementation
				// returns is written after the exception header, where the Proxy reads it.
				_result = open(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// close has no result, so the reply holds only the exception header. The Proxy still
			// reads that header, so an exception the service wrote into the reply is thrown on the
			// client side.
			case TRANSACTION_close: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				close(_arg0);
				reply.writeNoException();
				return true;
			}
			// claim forwards both ints to the implementation without checking them.
			case TRANSACTION_claim: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				claim(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// directIO passes an int array and an optional DirectIOData in both directions. Their
			// contents go to the service, and the contents as the implementation leaves them come
			// back in the reply.
			case TRANSACTION_directIO: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				// createIntArray reads a length, then that many ints. It gives null when the Proxy
				// wrote a null array.
				final int[] _arg2 = data.createIntArray();
				com.hp.android.possdk.DirectIOData _arg3 = null;
				// A leading int says whether a DirectIOData follows. With 0 the caller passed null
				// and _arg3 stays null; any other value means the object was written with
				// writeToParcel and is rebuilt through CREATOR.
				if (data.readInt() != 0) {
					_arg3 = com.hp.android.possdk.DirectIOData.CREATOR.createFromParcel(data);
				}
				directIO(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				// Writing _arg2 back, after the implementation may have changed its elements,
				// gives the in/out behaviour. Its length is the one received, which the Proxy's
				// readIntArray requires.
				reply.writeIntArray(_arg2);
				// The same presence flag comes before the object in the reply. Because _arg3 is
				// final, a null argument gives flag 0 here, so the Proxy does not try to read into
				// a null object.
				if (_arg3 != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks this write
					// as a reply value; the Proxy's request write uses 0.
					_arg3.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			// checkHealth forwards the level int unchanged, and its reply carries only the
			// exception header.
			case TRANSACTION_checkHealth: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				checkHealth(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_release: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				release(_arg0);
				reply.writeNoException();
				return true;
			}
			// String getters write the result with writeString, which can also carry null; the
			// Proxy reads it back with readString in the same position.
			case TRANSACTION_getCheckHealthText: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getCheckHealthText(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getClaimed: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getClaimed(_arg0);
				reply.writeNoException();
				// Booleans travel as int 1 or 0, and the Proxy turns any nonzero value into true.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getDeviceControlDescription: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getDeviceControlDescription(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDeviceControlVersion: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDeviceControlVersion(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceEnabled: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getDeviceEnabled(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setDeviceEnabled: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				// A boolean argument is decoded with a nonzero test, which matches the 1 or 0
				// encoding the Proxy uses.
				final boolean _arg1 = data.readInt() != 0;
				setDeviceEnabled(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getDeviceServiceDescription: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getDeviceServiceDescription(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDeviceServiceVersion: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDeviceServiceVersion(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getFreezeEvents: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getFreezeEvents(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setFreezeEvents: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _arg1 = data.readInt() != 0;
				setFreezeEvents(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPhysicalDeviceDescription: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getPhysicalDeviceDescription(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPhysicalDeviceName: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getPhysicalDeviceName(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getState: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getState(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Listener registration receives the listener as a strong binder and converts it with
			// that type's asInterface. When the call crossed processes, the implementation gets a
			// wrapper around the caller's binder, not the caller's own object.
			case TRANSACTION_addStatusUpdateListener: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final IStatusUpdateListener _arg1 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
				addStatusUpdateListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addDataListener: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final IDataListener _arg1 = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
				addDataListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addDirectIOListener: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final IDirectIOListener _arg1 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
				addDirectIOListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// Removal rebuilds a wrapper from the binder in the same way the add call does.
			// Whether that wrapper matches the one from the earlier add depends on that listener
			// type's asInterface and on how the implementation compares listeners.
			case TRANSACTION_removeStatusUpdateListener: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final IStatusUpdateListener _arg1 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
				removeStatusUpdateListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeDataListener: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final IDataListener _arg1 = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
				removeDataListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeDirectIOListener: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final IDirectIOListener _arg1 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
				removeDirectIOListener(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// Codes 26 to 32 return one String each after the first int. The reply keeps the
			// String exactly as the implementation returned it, null included.
			case TRANSACTION_getCurrencyCashList: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getCurrencyCashList(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getCurrencyCode: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getCurrencyCode(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getCurrencyCodeList: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getCurrencyCodeList(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDepositCashList: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getDepositCashList(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDepositCodeList: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getDepositCodeList(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDepositCounts: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getDepositCounts(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getExitCashList: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _result = getExitCashList(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Codes 33 to 50 all use the boolean reply form: writeNoException, then 1 or 0.
			case TRANSACTION_getAsyncMode: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getAsyncMode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapCompareFirmwareVersion: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapCompareFirmwareVersion(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapDeposit(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapDepositDataEvent: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapDepositDataEvent(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapDiscrepancy: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapDiscrepancy(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapEmptySensor: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapEmptySensor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapFullSensor: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapFullSensor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapJamSensor: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapJamSensor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapNearEmptySensor: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapNearEmptySensor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapNearFullSensor: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapNearFullSensor(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapPauseDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapPauseDeposit(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapRealTimeData: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapRealTimeData(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapRepayDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapRepayDeposit(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapStatisticsReporting: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapStatisticsReporting(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapUpdateFirmware: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapUpdateFirmware(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getCapUpdateStatistics: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getCapUpdateStatistics(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getDataEventEnabled: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getDataEventEnabled(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getRealTimeDataEnabled: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _result = getRealTimeDataEnabled(_arg0);
				reply.writeNoException();
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			// The int getters from here through code 65 write the result with writeInt. The Proxy
			// reads it with readInt at the same position and returns the raw value.
			case TRANSACTION_getAsyncResultCode: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getAsyncResultCode(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getAsyncResultCodeExtended: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getAsyncResultCodeExtended(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCapPowerReporting: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getCapPowerReporting(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCurrentExit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getCurrentExit(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getCurrentService: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getCurrentService(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDataCount: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDataCount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDepositAmount: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDepositAmount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDepositStatus: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDepositStatus(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceExits: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDeviceExits(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceStatus: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getDeviceStatus(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getFullStatus: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getFullStatus(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPowerNotify: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getPowerNotify(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPowerState: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getPowerState(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getServiceCount: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getServiceCount(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getServiceIndex: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _result = getServiceIndex(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// adjustCashCounts receives its count list as one String. This transport neither
			// parses nor checks it, so any format inside it is set by the implementation.
			case TRANSACTION_adjustCashCounts: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				adjustCashCounts(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// beginDeposit, clearInput and fixDeposit each take only the first int and return
			// nothing.
			case TRANSACTION_beginDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				beginDeposit(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_clearInput: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				clearInput(_arg0);
				reply.writeNoException();
				return true;
			}
			// compareFirmwareVersion treats its int array as output only. The Proxy sends the
			// array's length but not its elements, so the implementation starts from a zero-filled
			// array.
			case TRANSACTION_compareFirmwareVersion: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				// a negative length means the caller passed no array
				final int _arg2_length = data.readInt();
				// Stays null for a negative length, which the Proxy writes when status is null, so
				// the implementation then receives null.
				int _arg2[] = null;
				// The test is >= 0, so a zero-length request still becomes an empty array rather
				// than null. Example: a caller passing new int[1] makes the Proxy write 1. This
				// branch then allocates int[1] holding 0, the implementation may set element 0,
				// and writeIntArray sends length 1 plus that value back.
				if (_arg2_length >= 0) {
					_arg2 = new int[_arg2_length];
				}
				compareFirmwareVersion(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// The array written back is the one allocated above, so its length equals what the
				// Proxy sent, as the Proxy's readIntArray needs.
				reply.writeIntArray(_arg2);
				return true;
			}
			// dispenseCash forwards a String and dispenseChange an int amount. Neither returns a
			// value, so the reply holds only the exception header.
			case TRANSACTION_dispenseCash: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				dispenseCash(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_dispenseChange: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				dispenseChange(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// endDeposit and pauseDeposit each forward a second int unchanged to the
			// implementation.
			case TRANSACTION_endDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				endDeposit(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_fixDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				fixDeposit(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_pauseDeposit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				pauseDeposit(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// readCashCounts treats both arrays as in/out. createStringArray and
			// createBooleanArray rebuild them from the request, the implementation may fill them,
			// and both are written back in the same order for the Proxy to copy into the caller's
			// arrays.
			case TRANSACTION_readCashCounts: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String[] _arg1 = data.createStringArray();
				final boolean[] _arg2 = data.createBooleanArray();
				readCashCounts(_arg0, _arg1, _arg2);
				reply.writeNoException();
				// Writing back the very arrays created from the request keeps their lengths equal
				// to the caller's. The Proxy's readStringArray and readBooleanArray require that
				// equality.
				reply.writeStringArray(_arg1);
				reply.writeBooleanArray(_arg2);
				return true;
			}
			case TRANSACTION_resetStatistics: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				resetStatistics(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// retrieveStatistics uses the same in/out pattern for a single String array: it is
			// rebuilt from the request, passed to the implementation and written back.
			case TRANSACTION_retrieveStatistics: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String[] _arg1 = data.createStringArray();
				retrieveStatistics(_arg0, _arg1);
				reply.writeNoException();
				reply.writeStringArray(_arg1);
				return true;
			}
			// Setters with a boolean decode it with a nonzero test; the others read one int or
			// String. None of them writes anything after the exception header.
			case TRANSACTION_setAsyncMode: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _arg1 = data.readInt() != 0;
				setAsyncMode(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCurrencyCode: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				setCurrencyCode(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCurrentExit: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				setCurrentExit(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setCurrentService: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				setCurrentService(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setDataEventEnabled: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _arg1 = data.readInt() != 0;
				setDataEventEnabled(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setPowerNotify: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final int _arg1 = data.readInt();
				setPowerNotify(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setRealTimeDataEnabled: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final boolean _arg1 = data.readInt() != 0;
				setRealTimeDataEnabled(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			// updateFirmware and updateStatistics forward one String each. The reply is sent only
			// after the implementation method returns, and the Proxy waits for it.
			case TRANSACTION_updateFirmware: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				updateFirmware(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateStatistics: {
				data.enforceInterface(DESCRIPTOR);
				final int _arg0 = data.readInt();
				final String _arg1 = data.readString();
				updateStatistics(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Codes no case handles go to Binder.onTransact, which deals with the framework's own
			// codes and returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}
		/**
		 * Client-side implementation used when asInterface finds no local owner. Each method
		 * writes its arguments in the order the matching onTransact case reads them, then blocks
		 * in transact until the service has replied.
		 */
		private static class Proxy implements com.hp.android.possdk.ICashChanger {
			/**
			 * The only state. It is final and set once, so a Proxy stays bound to one binder and
			 * keeps no data between calls.
			 */
			private final IBinder remote;

			Proxy(final IBinder remote) {
				this.remote = remote;
			}

			/**
			 * Returning the wrapped binder lets this Proxy be written into another Parcel, or
			 * passed to asInterface again, which yields an equivalent Proxy.
			 */
			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Sends maxSdkMajorVersion, the logical device name and six listener binders, then
			 * returns the int the service wrote after the exception header.
			 */
			@Override
			public int open(final int maxSdkMajorVersion, final String logicalDeviceName, final IDataListener dataListener,
					final IDirectIOListener directIOListener, final IErrorListener errorListener,
					final IStatusUpdateListener statusUpdateListener, final IOutputCompleteListener outputCompleteListener,
					final ITransitionListener transitionListener) throws RemoteException {
				// Both Parcels come from the platform pool through obtain. They go back with
				// recycle in the finally block, on the normal path and when transact or
				// readException throws, and neither may be used after that.
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				// This value is only the starting point for the try block. When the method returns
				// normally it holds the int read from the reply.
				int result = 0;
				try {
					// The token must come first, because the service's enforceInterface reads it
					// before any argument.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(maxSdkMajorVersion);
					data.writeString(logicalDeviceName);
					// A null listener is sent as a null binder. Otherwise asBinder supplies the
					// binder through which the service will call back.
					data.writeStrongBinder((dataListener != null ? dataListener.asBinder() : null));
					data.writeStrongBinder((directIOListener != null ? directIOListener.asBinder() : null));
					data.writeStrongBinder((errorListener != null ? errorListener.asBinder() : null));
					data.writeStrongBinder((statusUpdateListener != null ? statusUpdateListener.asBinder() : null));
					data.writeStrongBinder((outputCompleteListener != null ? outputCompleteListener.asBinder() : null));
					data.writeStrongBinder((transitionListener != null ? transitionListener.asBinder() : null));

					// Flag 0 makes the call synchronous: the thread blocks until onTransact has
					// finished and the reply is filled.
					remote.transact(TRANSACTION_open, data, reply, 0);
					// readException consumes the header written by writeNoException, or throws the
					// exception the service wrote in its place. It must run before the result is
					// read, because the result follows the header.
					reply.readException();
					result = reply.readInt();

				} finally {
					// The order of the two recycle calls does not matter. Both run in finally, so
					// the pool gets the Parcels back on every path out of the method.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * close reads only the exception header, so an exception the service wrote into the
			 * reply is thrown here rather than lost.
			 */
			@Override
			public void close(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_close, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * claim sends the id and a second int; this Proxy neither checks nor changes either
			 * value.
			 */
			@Override
			public void claim(final int sdkProcessID, final int arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(arg1);
					remote.transact(TRANSACTION_claim, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends command, the int array and the optional DirectIOData. It then copies the
			 * service's changes back into the caller's array and object in place, so results come
			 * back through the caller's own arguments.
			 */
			@Override
			public void directIO(final int sdkProcessID, final int command, final int[] data, final com.hp.android.possdk.DirectIOData obj) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					_data.writeInt(command);
					// writeIntArray writes -1 as the length of a null array, which the service's
					// createIntArray turns back into null.
					_data.writeIntArray(data);
					// Writes 0 or 1 ahead of the object so the service knows whether to call
					// CREATOR.
					if (obj != null) {
						_data.writeInt(1);
						// Flag 0 marks an ordinary argument write, where the stub's reply write
						// uses flag 1.
						obj.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					remote.transact(TRANSACTION_directIO, _data, _reply, 0);
					_reply.readException();
					// readIntArray copies the returned elements into the caller's array and needs
					// the reply length to equal data.length. The stub writes back the array it
					// created from this request, so the two lengths agree.
					_reply.readIntArray(data);
					// A nonzero flag means the service sent the object back, and readFromParcel
					// then overwrites obj's fields in place. The stub writes a nonzero flag only
					// when it received an object, so obj is not null here.
					if (_reply.readInt() != 0) {
						obj.readFromParcel(_reply);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends the id and level unchanged; the reply carries no value beyond the exception
			 * header.
			 */
			@Override
			public void checkHealth(final int sdkProcessID, final int level) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(level);
					remote.transact(TRANSACTION_checkHealth, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * release sends only the id and reads only the exception header.
			 */
			@Override
			public void release(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_release, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The empty-string starting value is not what callers get when something fails: a
			 * failing transact or readException throws first. A null written by the service is
			 * returned as null, not as the empty string.
			 */
			@Override
			public String getCheckHealthText(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();

				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getCheckHealthText, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			/**
			 * Decodes the int reply as a boolean: 0 gives false and any other value gives true.
			 */
			@Override
			public boolean getClaimed(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getClaimed, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Returns the service's string as written, null included.
			 */
			@Override
			public String getDeviceControlDescription(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDeviceControlDescription, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			/**
			 * Returns the raw int the service wrote; nothing is decoded here.
			 */
			@Override
			public int getDeviceControlVersion(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDeviceControlVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			/**
			 * Same boolean decoding as getClaimed: a nonzero reply is true.
			 */
			@Override
			public boolean getDeviceEnabled(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDeviceEnabled, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Encodes arg1 as 1 or 0, which the stub decodes with a nonzero test.
			 */
			@Override
			public void setDeviceEnabled(final int sdkProcessID, final boolean arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(arg1 ? 1 : 0);
					remote.transact(TRANSACTION_setDeviceEnabled, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same shape as the other String getters: the first int goes out, and one readString
			 * comes back after the exception header.
			 */
			@Override
			public String getDeviceServiceDescription(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDeviceServiceDescription, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Returns the service's int unchanged.
			 */
			@Override
			public int getDeviceServiceVersion(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDeviceServiceVersion, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * A nonzero reply int means true.
			 */
			@Override
			public boolean getFreezeEvents(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getFreezeEvents, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Encodes arg1 as 1 or 0 in the same way as setDeviceEnabled.
			 */
			@Override
			public void setFreezeEvents(final int sdkProcessID, final boolean arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(arg1 ? 1 : 0);
					remote.transact(TRANSACTION_setFreezeEvents, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Returns the description string as written, null included.
			 */
			@Override
			public String getPhysicalDeviceDescription(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getPhysicalDeviceDescription, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Returns the name string as written, null included.
			 */
			@Override
			public String getPhysicalDeviceName(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getPhysicalDeviceName, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * The -1 starting value is replaced on every normal return, so a caller does not see
			 * it. Any failure before the read throws instead of returning.
			 */
			@Override
			public int getState(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = -1;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getState, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Sends the listener's binder so the service can call back into the listener's
			 * process; a null listener goes as a null binder.
			 */
			@Override
			public void addStatusUpdateListener(final int sdkProcessID, final com.hp.android.possdk.IStatusUpdateListener arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
					remote.transact(TRANSACTION_addStatusUpdateListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same binder passing as addStatusUpdateListener, with a data listener.
			 */
			@Override
			public void addDataListener(final int sdkProcessID, final com.hp.android.possdk.IDataListener arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
					remote.transact(TRANSACTION_addDataListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same binder passing as addStatusUpdateListener, with a directIO listener.
			 */
			@Override
			public void addDirectIOListener(final int sdkProcessID, final com.hp.android.possdk.IDirectIOListener arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
					remote.transact(TRANSACTION_addDirectIOListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Given the same listener object as the add call, this sends the same binder, which is
			 * what the service receives to match against its registrations.
			 */
			@Override
			public void removeStatusUpdateListener(final int sdkProcessID, final com.hp.android.possdk.IStatusUpdateListener arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
					remote.transact(TRANSACTION_removeStatusUpdateListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Mirrors removeStatusUpdateListener for data listeners.
			 */
			@Override
			public void removeDataListener(final int sdkProcessID, final com.hp.android.possdk.IDataListener arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
					remote.transact(TRANSACTION_removeDataListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Mirrors removeStatusUpdateListener for directIO listeners.
			 */
			@Override
			public void removeDirectIOListener(final int sdkProcessID, final com.hp.android.possdk.IDirectIOListener arg1) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStrongBinder((arg1 != null ? arg1.asBinder() : null));
					remote.transact(TRANSACTION_removeDirectIOListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Codes 26 to 32 share this shape: the Proxy returns the string exactly as the service
			 * wrote it and parses nothing.
			 */
			@Override
			public String getCurrencyCashList(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getCurrencyCashList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			/**
			 * Returns the current code as a String, without checking its form here.
			 */
			@Override
			public String getCurrencyCode(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getCurrencyCode, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public String getCurrencyCodeList(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getCurrencyCodeList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public String getDepositCashList(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDepositCashList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public String getDepositCodeList(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDepositCodeList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public String getDepositCounts(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDepositCounts, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public String getExitCashList(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getExitCashList, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			/**
			 * A nonzero reply int means the mode is on.
			 */
			@Override
			public boolean getAsyncMode(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getAsyncMode, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * The capability getters from here through getCapUpdateStatistics all decode a single
			 * int reply with a nonzero test.
			 */
			@Override
			public boolean getCapCompareFirmwareVersion(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getCapCompareFirmwareVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt() != 0;
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			@Override
			public boolean getCapDeposit(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapDeposit, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapDepositDataEvent(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapDepositDataEvent, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapDiscrepancy(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapDiscrepancy, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapEmptySensor(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapEmptySensor, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapFullSensor(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapFullSensor, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapJamSensor(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapJamSensor, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapNearEmptySensor(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapNearEmptySensor, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapNearFullSensor(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapNearFullSensor, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapPauseDeposit(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapPauseDeposit, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapRealTimeData(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapRealTimeData, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapRepayDeposit(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapRepayDeposit, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapStatisticsReporting(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapStatisticsReporting, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapUpdateFirmware(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapUpdateFirmware, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getCapUpdateStatistics(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapUpdateStatistics, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Decodes the flag in the same way as the capability getters.
			 */
			@Override
			public boolean getDataEventEnabled(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDataEventEnabled, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public boolean getRealTimeDataEnabled(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getRealTimeDataEnabled, data, reply, 0);
					reply.readException();
					result = reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Returns the int as written; this Proxy gives no meaning to particular values.
			 */
			@Override
			public int getAsyncResultCode(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getAsyncResultCode, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Same int reply shape as getAsyncResultCode.
			 */
			@Override
			public int getAsyncResultCodeExtended(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getAsyncResultCodeExtended, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}

			/**
			 * Returns the int unchanged, even though the name suggests a capability; unlike the
			 * boolean getters, it is not decoded with a nonzero test.
			 */
			@Override
			public int getCapPowerReporting(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCapPowerReporting, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getCurrentExit(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getCurrentExit, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getCurrentService(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getCurrentService, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			/**
			 * Returns the count exactly as the service wrote it.
			 */
			@Override
			public int getDataCount(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getDataCount, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Returns the amount as a raw int; any unit or scale is set by the service.
			 */
			@Override
			public int getDepositAmount(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDepositAmount, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getDepositStatus(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDepositStatus, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getDeviceExits(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDeviceExits, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getDeviceStatus(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getDeviceStatus, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Same int reply shape as getDeviceStatus.
			 */
			@Override
			public int getFullStatus(final int sdkProcessID) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_getFullStatus, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int getPowerNotify(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getPowerNotify, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getPowerState(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getPowerState, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * getServiceCount and getServiceIndex return raw ints; no range is checked here.
			 */
			@Override
			public int getServiceCount(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getServiceCount, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			@Override
			public int getServiceIndex(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);

					remote.transact(TRANSACTION_getServiceIndex, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}

				return result;
			}

			/**
			 * Sends the count list as a single String; the Proxy does not parse or check it.
			 */
			@Override
			public void adjustCashCounts(final int sdkProcessID, final String cashCountList) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					_data.writeString(cashCountList);
					remote.transact(TRANSACTION_adjustCashCounts, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Carries only the id; the reply holds just the exception header.
			 */
			@Override
			public void beginDeposit(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_beginDeposit, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void clearInput(final int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_clearInput, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * status is filled in by the service. Only its length goes out, and the returned
			 * elements are then copied back into it.
			 */
			@Override
			public void compareFirmwareVersion(final int sdkProcessID, final String firmwareFileName, final int[] status) throws RemoteException {
				final Parcel _data = Parcel.obtain();
				final Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(sdkProcessID);
					_data.writeString(firmwareFileName);
					// -1 is the length Parcel uses for a null array, so the stub passes null on to
					// the implementation.
					if (status == null) {
						_data.writeInt(-1);
					} else {
						// Only the length is written, not the elements, so any values the caller
						// placed in status never reach the service.
						_data.writeInt(status.length);
					}
					remote.transact(TRANSACTION_compareFirmwareVersion, _data, _reply, 0);
					_reply.readException();
					// readIntArray copies the returned elements into status. The stub writes back
					// an array of exactly status.length, so the lengths match.
					_reply.readIntArray(status);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends the cash count list as one String, unparsed.
			 */
			@Override
			public void dispenseCash(int sdkProcessID, String cashCountList)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeString(cashCountList);
					remote.transact(TRANSACTION_dispenseCash, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends amount as a raw int with no range check in this Proxy.
			 */
			@Override
			public void dispenseChange(int sdkProcessID, int amount)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(amount);
					remote.transact(TRANSACTION_dispenseChange, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * depositAction is forwarded unchanged as the second int.
			 */
			@Override
			public void endDeposit(int sdkProcessID, int depositAction)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(depositAction);
					remote.transact(TRANSACTION_endDeposit, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends only the id.
			 */
			@Override
			public void fixDeposit(int sdkProcessID) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					remote.transact(TRANSACTION_fixDeposit, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * control is forwarded unchanged as the second int.
			 */
			@Override
			public void pauseDeposit(int sdkProcessID, int control)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(control);
					remote.transact(TRANSACTION_pauseDeposit, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Both arrays are sent with their contents, then overwritten in place from the reply.
			 * The reply keeps the lengths that were sent, so the caller must size the arrays
			 * beforehand.
			 */
			@Override
			public void readCashCounts(int sdkProcessID,
					String[] cashCountList, boolean[] discrepancy)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					// writeStringArray sends the length and then each element, so the service sees
					// the caller's current contents.
					data.writeStringArray(cashCountList);
					data.writeBooleanArray(discrepancy);
					remote.transact(TRANSACTION_readCashCounts, data, reply, 0);
					reply.readException();
					// readStringArray and readBooleanArray fill the caller's arrays in place, in
					// the order the stub wrote them. Each needs the reply length to equal its
					// array's length.
					reply.readStringArray(cashCountList);
					reply.readBooleanArray(discrepancy);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * statisticsBuffer goes out as a single String and nothing comes back, unlike
			 * retrieveStatistics.
			 */
			@Override
			public void resetStatistics(int sdkProcessID, String statisticsBuffer)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeString(statisticsBuffer);
					remote.transact(TRANSACTION_resetStatistics, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * statisticsBuffer is in/out: its elements are sent, then replaced in place with what
			 * the service wrote back, and its length cannot change.
			 */
			@Override
			public void retrieveStatistics(int sdkProcessID,
					String[] statisticsBuffer) throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeStringArray(statisticsBuffer);
					remote.transact(TRANSACTION_retrieveStatistics, data, reply, 0);
					reply.readException();
					reply.readStringArray(statisticsBuffer);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Encodes value as 1 or 0 for the stub's nonzero test.
			 */
			@Override
			public void setAsyncMode(int sdkProcessID, boolean value)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(value ? 1 : 0);
					remote.transact(TRANSACTION_setAsyncMode, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends the code string unchanged; it is not checked here.
			 */
			@Override
			public void setCurrencyCode(int sdkProcessID, String currencyCode)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeString(currencyCode);
					remote.transact(TRANSACTION_setCurrencyCode, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Forwards value as a raw int with no range check.
			 */
			@Override
			public void setCurrentExit(int sdkProcessID, int value)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(value);
					remote.transact(TRANSACTION_setCurrentExit, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Forwards value as a raw int with no range check.
			 */
			@Override
			public void setCurrentService(int sdkProcessID, int value)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(value);
					remote.transact(TRANSACTION_setCurrentService, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Encodes value as 1 or 0.
			 */
			@Override
			public void setDataEventEnabled(int sdkProcessID, boolean value)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(value ? 1 : 0);
					remote.transact(TRANSACTION_setDataEventEnabled, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Forwards value as a raw int.
			 */
			@Override
			public void setPowerNotify(int sdkProcessID, int value)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(value);
					remote.transact(TRANSACTION_setPowerNotify, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Encodes value as 1 or 0.
			 */
			@Override
			public void setRealTimeDataEnabled(int sdkProcessID, boolean value)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeInt(value ? 1 : 0);
					remote.transact(TRANSACTION_setRealTimeDataEnabled, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The caller blocks until the service's updateFirmware returns, because transact is
			 * called with flag 0.
			 */
			@Override
			public void updateFirmware(int sdkProcessID, String firmwareFileName)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeString(firmwareFileName);
					remote.transact(TRANSACTION_updateFirmware, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends statisticsBuffer as one String and reads back only the exception header.
			 */
			@Override
			public void updateStatistics(int sdkProcessID, String statisticsBuffer)
					throws RemoteException {
				final Parcel data = Parcel.obtain();
				final Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(sdkProcessID);
					data.writeString(statisticsBuffer);
					remote.transact(TRANSACTION_updateStatistics, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

    /**
     * Through the Proxy, the six listeners travel as binders in parameter order, and the returned
     * int is whatever the implementation returned.
     */
    public int open(int i, String s, IDataListener idatalistener, IDirectIOListener idirectiolistener, IErrorListener ierrorlistener, IStatusUpdateListener istatusupdatelistener, IOutputCompleteListener ioutputcompletelistener, ITransitionListener itransitionlistener)
        throws RemoteException;

    public void close(int i)
        throws RemoteException;

    public void claim(int i, int j)
        throws RemoteException;

    /**
     * Through the Proxy, ai and directiodata are in/out: their contents are sent and then
     * overwritten in place with the service's values.
     */
    public void directIO(int i, int j, int ai[], DirectIOData directiodata)
        throws RemoteException;

    public void checkHealth(int i, int j)
        throws RemoteException;

    public void release(int i)
        throws RemoteException;

    /**
     * Over the wire, the returned String may be null if the implementation returns null.
     */
    public String getCheckHealthText(int i)
        throws RemoteException;

    public boolean getClaimed(int i)
        throws RemoteException;

    public String getDeviceControlDescription(int i)
        throws RemoteException;

    public int getDeviceControlVersion(int i)
        throws RemoteException;

    public boolean getDeviceEnabled(int i)
        throws RemoteException;

    public void setDeviceEnabled(int i, boolean flag)
        throws RemoteException;

    public String getDeviceServiceDescription(int i)
        throws RemoteException;

    public int getDeviceServiceVersion(int i)
        throws RemoteException;

    public boolean getFreezeEvents(int i)
        throws RemoteException;

    public void setFreezeEvents(int i, boolean flag)
        throws RemoteException;

    public String getPhysicalDeviceDescription(int i)
        throws RemoteException;

    public String getPhysicalDeviceName(int i)
        throws RemoteException;

    public int getState(int i)
        throws RemoteException;

    /**
     * The listener add and remove methods pass listeners as binders, so an implementation reached
     * through onTransact sees wrappers built by each listener type's asInterface.
     */
    public void addStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener)
        throws RemoteException;

    public void addDataListener(int i, IDataListener idatalistener)
        throws RemoteException;

    public void addDirectIOListener(int i, IDirectIOListener idirectiolistener)
        throws RemoteException;

    public void removeStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener)
        throws RemoteException;

    public void removeDataListener(int i, IDataListener idatalistener)
        throws RemoteException;

    public void removeDirectIOListener(int i, IDirectIOListener idirectiolistener)
        throws RemoteException;

    public String getCurrencyCashList(int i)
        throws RemoteException;

    public String getCurrencyCode(int i)
        throws RemoteException;

    public String getCurrencyCodeList(int i)
        throws RemoteException;

    public String getDepositCashList(int i)
        throws RemoteException;

    public String getDepositCodeList(int i)
        throws RemoteException;

    public String getDepositCounts(int i)
        throws RemoteException;

    public String getExitCashList(int i)
        throws RemoteException;

    public boolean getAsyncMode(int i)
        throws RemoteException;

    public boolean getCapCompareFirmwareVersion(int i)
        throws RemoteException;

    public boolean getCapDeposit(int i)
        throws RemoteException;

    public boolean getCapDepositDataEvent(int i)
        throws RemoteException;

    public boolean getCapDiscrepancy(int i)
        throws RemoteException;

    public boolean getCapEmptySensor(int i)
        throws RemoteException;

    public boolean getCapFullSensor(int i)
        throws RemoteException;

    public boolean getCapJamSensor(int i)
        throws RemoteException;

    public boolean getCapNearEmptySensor(int i)
        throws RemoteException;

    public boolean getCapNearFullSensor(int i)
        throws RemoteException;

    public boolean getCapPauseDeposit(int i)
        throws RemoteException;

    public boolean getCapRealTimeData(int i)
        throws RemoteException;

    public boolean getCapRepayDeposit(int i)
        throws RemoteException;

    public boolean getCapStatisticsReporting(int i)
        throws RemoteException;

    public boolean getCapUpdateFirmware(int i)
        throws RemoteException;

    public boolean getCapUpdateStatistics(int i)
        throws RemoteException;

    public boolean getDataEventEnabled(int i)
        throws RemoteException;

    public boolean getRealTimeDataEnabled(int i)
        throws RemoteException;

    public int getAsyncResultCode(int i)
        throws RemoteException;

    public int getAsyncResultCodeExtended(int i)
        throws RemoteException;

    public int getCapPowerReporting(int i)
        throws RemoteException;

    public int getCurrentExit(int i)
        throws RemoteException;

    public int getCurrentService(int i)
        throws RemoteException;

    public int getDataCount(int i)
        throws RemoteException;

    public int getDepositAmount(int i)
        throws RemoteException;

    public int getDepositStatus(int i)
        throws RemoteException;

    public int getDeviceExits(int i)
        throws RemoteException;

    public int getDeviceStatus(int i)
        throws RemoteException;

    public int getFullStatus(int i)
        throws RemoteException;

    public int getPowerNotify(int i)
        throws RemoteException;

    public int getPowerState(int i)
        throws RemoteException;

    public int getServiceCount(int i)
        throws RemoteException;

    public int getServiceIndex(int i)
        throws RemoteException;

    public void adjustCashCounts(int i, String s)
        throws RemoteException;

    public void beginDeposit(int i)
        throws RemoteException;

    public void clearInput(int i)
        throws RemoteException;

    /**
     * Through the Proxy, ai is output only: its incoming elements are not sent, and the
     * implementation receives a zero-filled array of the same length.
     */
    public void compareFirmwareVersion(int i, String s, int ai[])
        throws RemoteException;

    public void dispenseCash(int i, String s)
        throws RemoteException;

    public void dispenseChange(int i, int j)
        throws RemoteException;

    public void endDeposit(int i, int j)
        throws RemoteException;

    public void fixDeposit(int i)
        throws RemoteException;

    public void pauseDeposit(int i, int j)
        throws RemoteException;

    /**
     * Through the Proxy, both arrays are in/out and keep their lengths, so the caller must size
     * them before the call.
     */
    public void readCashCounts(int i, String as[], boolean aflag[])
        throws RemoteException;

    public void resetStatistics(int i, String s)
        throws RemoteException;

    /**
     * Through the Proxy, the String array is in/out and keeps its length.
     */
    public void retrieveStatistics(int i, String as[])
        throws RemoteException;

    public void setAsyncMode(int i, boolean flag)
        throws RemoteException;

    public void setCurrencyCode(int i, String s)
        throws RemoteException;

    public void setCurrentExit(int i, int j)
        throws RemoteException;

    public void setCurrentService(int i, int j)
        throws RemoteException;

    public void setDataEventEnabled(int i, boolean flag)
        throws RemoteException;

    public void setPowerNotify(int i, int j)
        throws RemoteException;

    public void setRealTimeDataEnabled(int i, boolean flag)
        throws RemoteException;

    public void updateFirmware(int i, String s)
        throws RemoteException;

    public void updateStatistics(int i, String s)
        throws RemoteException;

}
