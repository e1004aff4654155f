/*
 * Defines a cross-process scanner API over Android binder. A caller holds an IScanner that is
 * either the service object itself, when it lives in the same process, or a ScannerProxy that
 * turns each method into a numbered synchronous transaction. ScannerStub.onTransact is the
 * receiving end: it reads the arguments in the order the proxy wrote them, calls the abstract
 * method a subclass implements, then writes a no-exception header and any return value or in-out
 * argument back. Every method takes an int device index as its first argument after the interface
 * token. Proxy and stub must agree on the transaction codes, the argument order and encodings such
 * as booleans sent as 1 or 0, because a parcel carries no field names and one misread shifts every
 * later read.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extending IInterface means every implementation can hand out its IBinder through asBinder, which
 * is what lets a scanner or listener object be written into a parcel and reach another process.
 */
public interface IScanner extends IInterface {

	/**
	 * Service-side base class: a subclass supplies the IScanner methods, and this Binder decodes
	 * incoming transactions into calls on them. The class is abstract and defines no asBinder, so
	 * the subclass must implement that too along with every scanner method.
	 */
	public static abstract class ScannerStub extends Binder implements IScanner {

		/**
		 * Transaction codes shared by the proxy and onTransact; the proxy passes one with each
		 * transact and the stub switches on it. They start at 1, which equals
		 * IBinder.FIRST_CALL_TRANSACTION, and rise by one to 52, so renumbering any of them makes
		 * a caller and a service built with different numbers invoke the wrong methods.
		 */
		static final int TRANSACTION_open = 1;
		static final int TRANSACTION_close = 2;
		static final int TRANSACTION_claim = 3;
		static final int TRANSACTION_directIO = 4;
		static final int TRANSACTION_checkHealth = 5;
		static final int TRANSACTION_release = 6;
		/**
		 * Codes 20 to 27 register and unregister single listeners per device; there are no such
		 * codes for the output-complete or transition listeners, which only reach the service
		 * through open.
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
		static final int TRANSACTION_addErrorListener = 23;
		static final int TRANSACTION_removeStatusUpdateListener = 24;
		static final int TRANSACTION_removeDataListener = 25;
		static final int TRANSACTION_removeDirectIOListener = 26;
		static final int TRANSACTION_removeErrorListener = 27;
		static final int TRANSACTION_getAutoDisable = 28;
		/**
		 * Codes 29 to 32 and 37 ask the service about capabilities and return a boolean or an int
		 * without changing any state in the stub itself.
		 */
		static final int TRANSACTION_getCapCompareFirmwareVersion = 29;
		static final int TRANSACTION_getCapStatisticsReporting = 30;
		static final int TRANSACTION_getCapUpdateFirmware = 31;
		static final int TRANSACTION_getCapUpdateStatistics = 32;
		static final int TRANSACTION_getDataEventEnabled = 33;
		static final int TRANSACTION_getDecodeData = 34;
		static final int TRANSACTION_getScanData = 35;
		static final int TRANSACTION_getScanDataLabel = 36;
		static final int TRANSACTION_getCapPowerReporting = 37;
		static final int TRANSACTION_getDataCount = 38;
		static final int TRANSACTION_getPowerNotify = 39;
		static final int TRANSACTION_getPowerState = 40;
		static final int TRANSACTION_getScanDataType = 41;
		/**
		 * Codes 42 to 52 are commands and setters; of these only compareFirmwareVersion and
		 * retrieveStatistics send anything back besides the exception header.
		 */
		static final int TRANSACTION_clearInput = 42;
		static final int TRANSACTION_clearInputProperties = 43;
		static final int TRANSACTION_compareFirmwareVersion = 44;
		static final int TRANSACTION_resetStatistics = 45;
		static final int TRANSACTION_retrieveStatistics = 46;
		static final int TRANSACTION_setAutoDisable = 47;
		static final int TRANSACTION_setDataEventEnabled = 48;
		static final int TRANSACTION_setDecodeData = 49;
		static final int TRANSACTION_setPowerNotify = 50;
		static final int TRANSACTION_updateFirmware = 51;
		static final int TRANSACTION_updateStatistics = 52;
		
		// an array returned in a reply cannot exceed the 1 MB binder transaction buffer
		private static final int MAX_REPLY_INT_ARRAY_LENGTH = (1024 * 1024) / 4;
		
		/**
		 * Converts a binder, for example one read from a parcel, into an IScanner. A null binder
		 * gives null. If the binder is a local object with an IScanner attached under this
		 * descriptor, that object is returned as is and calls run directly with no parceling; any
		 * other binder is wrapped in a new ScannerProxy on each call of this method.
		 */
		public static IScanner asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// The descriptor string has to be identical to the one written by writeInterfaceToken
			// and checked by enforceInterface in every transaction below.
			IInterface localInterface = binder.queryLocalInterface("com.hp.android.possdk.IScanner");
			if ((localInterface != null) && (localInterface instanceof IScanner)) {
				return (IScanner) localInterface;
			}
			return new ScannerProxy(binder);
		}
		
		/**
		 * Handles one incoming call: for each code it reads the token and the arguments, calls the
		 * subclass method, then writes writeNoException followed by the result or the updated
		 * in-out arguments. If the subclass method throws, nothing more is written here and the
		 * exception leaves onTransact. Every code handled in the switch returns true; all others
		 * are handed to Binder.onTransact.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			boolean ret = true;
			switch (code) {
			// Answers the framework's descriptor query, such as getInterfaceDescriptor on a remote
			// binder; this code carries no token or arguments, so nothing is read.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.hp.android.possdk.IScanner");
				break;
			}
			case TRANSACTION_open: {
				// enforceInterface reads the token the proxy wrote first and throws a
				// SecurityException if it names another interface, so a parcel meant for a
				// different binder is rejected before any argument is read.
				data.enforceInterface("com.hp.android.possdk.IScanner");
				// Every case reads the device index right after the token because every proxy
				// method writes it in that place.
				int devIndex = data.readInt();
				String logicalName = data.readString();
				// The six listener binders are read in exactly the order the proxy writes them; an
				// absent listener arrives as a null binder and is handed to the matching listener
				// stub's asInterface like any other.
				IDataListener dataListener = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
				IDirectIOListener directIOListener = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
				IErrorListener errorListener = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());
				IStatusUpdateListener statusUpdateListener = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
				IOutputCompleteListener outputCompleteListener = IOutputCompleteListener.OutputCompleteListenerStub.asInterface(data.readStrongBinder());
				ITransitionListener transitionListener = ITransitionListener.TransitionListenerStub.asInterface(data.readStrongBinder());
				// The int that open returns is written after the no-exception header, which is the
				// order the proxy reads them in.
				int result = this.open(
						devIndex, 
						logicalName,
						dataListener,
						directIOListener,
						errorListener,
						statusUpdateListener,
						outputCompleteListener,
						transitionListener);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			// Calls with no return value still write writeNoException, because the proxy always
			// calls readException on the reply and needs that header to be there.
			case TRANSACTION_close: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				this.close(devIndex);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_claim: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int timeout = data.readInt();
				this.claim(devIndex, timeout);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_directIO: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int command = data.readInt();
				// createIntArray gives null when the proxy sent a null array, which is encoded as
				// length -1, and otherwise a new array of the sent length whose elements the
				// service may change.
				int[] data1 = data.createIntArray();
				DirectIOData data2 = null;
				// A leading 1 marks that a DirectIOData body follows; 0 means the caller passed
				// null, and the service then receives null.
				if (data.readInt() != 0) {
					data2 = DirectIOData.CREATOR.createFromParcel(data);
				}
				this.directIO(devIndex, command, data1, data2);
				reply.writeNoException();
				// Both arguments go back after the service ran so the proxy can copy its changes
				// into the caller's own array and object; for example an int[2] sent as {5, 0} and
				// changed by the service to {5, 9} is written back as length 2, then 5 and 9.
				reply.writeIntArray(data1);
				if (data2 != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, telling DirectIOData's
					// writeToParcel that it is writing a return value rather than an argument.
					data2.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				break;
			}
			case TRANSACTION_checkHealth: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int level = data.readInt();
				this.checkHealth(devIndex, level);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_release: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				this.release(devIndex);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_getCheckHealthText: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// writeString keeps null distinct from an empty string, so a null text from the
				// service reaches the caller as null.
				String result = this.getCheckHealthText(devIndex);
				reply.writeNoException();
				reply.writeString(result);
				break;
			}
			case TRANSACTION_getClaimed: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getClaimed(devIndex);
				reply.writeNoException();
				// Booleans travel as an int of 1 or 0, and every reader in this file treats any
				// nonzero value as true.
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getDeviceControlDescription: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				String result = this.getDeviceControlDescription(devIndex);
				reply.writeNoException();
				reply.writeString(result);
				break;
			}
			case TRANSACTION_getDeviceControlVersion: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int result = this.getDeviceControlVersion(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_getDeviceEnabled: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getDeviceEnabled(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_setDeviceEnabled: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Decoded with != 0, so only 0 means false; a caller sending 2 would still enable
				// the device.
				boolean enabled = (data.readInt() != 0);
				this.setDeviceEnabled(devIndex, enabled);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_getDeviceServiceDescription: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				String result = this.getDeviceServiceDescription(devIndex);
				reply.writeNoException();
				reply.writeString(result);
				break;
			}
			case TRANSACTION_getDeviceServiceVersion: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int result = this.getDeviceServiceVersion(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_getFreezeEvents: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getFreezeEvents(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_setFreezeEvents: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Same 1 or 0 encoding as setDeviceEnabled; the local name is reused, but the
				// value becomes the service's freezeEvents argument.
				boolean enabled = (data.readInt() != 0);
				this.setFreezeEvents(devIndex, enabled);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_getPhysicalDeviceDescription: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				String result = this.getPhysicalDeviceDescription(devIndex);
				reply.writeNoException();
				reply.writeString(result);
				break;
			}
			case TRANSACTION_getPhysicalDeviceName: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				String result = this.getPhysicalDeviceName(devIndex);
				reply.writeNoException();
				reply.writeString(result);
				break;
			}
			case TRANSACTION_getState: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// The state comes back as a raw int; neither the stub nor the proxy checks or maps
				// its value.
				int result = this.getState(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_addStatusUpdateListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Only the listener's binder crosses the process boundary; the service gets the
				// object that the listener stub's asInterface builds around it, which is not
				// necessarily the caller's own object.
				IStatusUpdateListener listener = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
				this.addStatusUpdateListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_addDataListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				IDataListener listener = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
				this.addDataListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_addDirectIOListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				IDirectIOListener listener = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
				this.addDirectIOListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_addErrorListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				IErrorListener listener = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());
				this.addErrorListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_removeStatusUpdateListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Remove cases parse exactly like the add cases and differ only in the service
				// method called, so the parcel layout for adding and removing a listener is the
				// same.
				IStatusUpdateListener listener = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
				this.removeStatusUpdateListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_removeDataListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				IDataListener listener = IDataListener.DataListenerStub.asInterface(data.readStrongBinder());
				this.removeDataListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_removeDirectIOListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				IDirectIOListener listener = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
				this.removeDirectIOListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_removeErrorListener: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				IErrorListener listener = IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder());
				this.removeErrorListener(devIndex, listener);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_getAutoDisable: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getAutoDisable(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getCapCompareFirmwareVersion: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getCapCompareFirmwareVersion(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getCapStatisticsReporting: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getCapStatisticsReporting(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getCapUpdateFirmware: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getCapUpdateFirmware(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getCapUpdateStatistics: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getCapUpdateStatistics(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getDataEventEnabled: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getDataEventEnabled(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getDecodeData: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean result = this.getDecodeData(devIndex);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				break;
			}
			case TRANSACTION_getScanData: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				byte[] result = this.getScanData(devIndex);
				reply.writeNoException();
				// writeByteArray writes length -1 for a null result, which the proxy's
				// createByteArray turns back into null, so a null scan buffer stays null instead
				// of becoming an empty array.
				reply.writeByteArray(result);
				break;
			}
			case TRANSACTION_getScanDataLabel: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				byte[] result = this.getScanDataLabel(devIndex);
				reply.writeNoException();
				// The label bytes use the same encoding as getScanData: a length followed by the
				// raw bytes.
				reply.writeByteArray(result);
				break;
			}
			case TRANSACTION_getCapPowerReporting: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Capability and count values are passed through as plain ints without any range
				// check here.
				int result = this.getCapPowerReporting(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_getDataCount: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int result = this.getDataCount(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_getPowerNotify: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int result = this.getPowerNotify(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_getPowerState: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int result = this.getPowerState(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_getScanDataType: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				int result = this.getScanDataType(devIndex);
				reply.writeNoException();
				reply.writeInt(result);
				break;
			}
			case TRANSACTION_clearInput: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				this.clearInput(devIndex);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_clearInputProperties: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				this.clearInputProperties(devIndex);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_compareFirmwareVersion: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// The file name is only a string here; no file content is part of this
				// transaction.
				String firmwareFileName = data.readString();
				
				// only the array length is sent; the service fills a fresh array
				int length = data.readInt();
				// The caller's array contents are never read in this case, so the service always
				// starts from a fresh array.
				int[] result;
				// A negative length stands for a null array, since the proxy writes -1 for null,
				// and the service then receives null.
				if (length < 0) {
					result = null;
				} else if (length > MAX_REPLY_INT_ARRAY_LENGTH) {
					// The check runs before any allocation, so a request for e.g. 2147483647 ints
					// fails at once instead of trying to allocate it; the largest accepted length,
					// 262144, already takes 1048576 bytes as ints.
					throw new IllegalArgumentException("Array too large: " + length);
				} else {
					// A new int array starts filled with zeros, so any element the service leaves
					// alone comes back to the caller as 0.
					result = new int[length];
				}
				
				this.compareFirmwareVersion(devIndex, firmwareFileName, result);
				
				reply.writeNoException();
				// writeIntArray writes the length and then each element, or -1 for null, which is
				// the layout the proxy's readIntArray expects.
				reply.writeIntArray(result);
				
				break;
			}
			case TRANSACTION_resetStatistics: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Despite its name the statistics argument is a single string in this transaction,
				// read once and not sent back.
				String statisticsBuffer = data.readString();
				this.resetStatistics(devIndex, statisticsBuffer);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_retrieveStatistics: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// The whole string array comes from the caller, and after the service ran it is
				// written back so the proxy can copy the entries into the caller's array; the
				// length stays that of the array created here.
				String[] statisticsBuffer = data.createStringArray();
				this.retrieveStatistics(devIndex, statisticsBuffer);
				reply.writeNoException();
				reply.writeStringArray(statisticsBuffer);
				break;
			}
			case TRANSACTION_setAutoDisable: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean autoDisable = (data.readInt() != 0);
				this.setAutoDisable(devIndex, autoDisable);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_setDataEventEnabled: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean dataEventEnabled = (data.readInt() != 0);
				this.setDataEventEnabled(devIndex, dataEventEnabled);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_setDecodeData: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				boolean decodeData = (data.readInt() != 0);
				this.setDecodeData(devIndex, decodeData);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_setPowerNotify: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// powerNotification is forwarded as a raw int with no range check in the stub.
				int powerNotification = data.readInt();
				this.setPowerNotify(devIndex, powerNotification);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_updateFirmware: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				// Only the file name is passed; the reply carries nothing but the exception
				// header.
				String updateFileName = data.readString();
				this.updateFirmware(devIndex, updateFileName);
				reply.writeNoException();
				break;
			}
			case TRANSACTION_updateStatistics: {
				data.enforceInterface("com.hp.android.possdk.IScanner");
				int devIndex = data.readInt();
				String statisticsBuffer = data.readString();
				this.updateStatistics(devIndex, statisticsBuffer);
				reply.writeNoException();
				break;
			}
			default:
				// Codes not matched above, such as any value over 52, go to Binder.onTransact,
				// which returns false for codes it does not know.
				ret = super.onTransact(code, data, reply, flags);
			}
			return ret;
		}
		
		/**
		 * Caller-side IScanner for a binder in another process. Each method obtains a data and a
		 * reply parcel, writes the token and arguments, performs a synchronous transact, rethrows
		 * any exception the reply carries, reads results, and recycles both parcels in finally.
		 * The proxy holds no state besides the binder.
		 */
		private static class ScannerProxy implements IScanner {

			/**
			 * All transactions go to this binder, and asBinder returns it so the proxy can itself
			 * be written into another parcel.
			 */
			private IBinder remoteBinder;

			ScannerProxy(IBinder binder) {
				remoteBinder = binder;
			}

			public IBinder asBinder() {
				return remoteBinder;
			}

			/**
			 * Sends the device index, the logical name and six listener binders, and returns the
			 * int produced by the service's open. Each listener is written as its binder, or as
			 * null when the listener is null; the order of the six writes must match the stub's
			 * reads, since nothing in the parcel says which binder is which.
			 */
			public int open(
					int devIndex, 
					String logicalName, 
					IDataListener dataListener,
					IDirectIOListener directIOListener,
					IErrorListener errorListener,
					IStatusUpdateListener statusUpdateListener,
					IOutputCompleteListener outputCompleteListener,
					ITransitionListener transitionListener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The token goes first because the stub's enforceInterface reads it before any
					// argument.
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeString(logicalName);
					data.writeStrongBinder(dataListener != null ? dataListener.asBinder() : null);
					data.writeStrongBinder(directIOListener != null ? directIOListener.asBinder() : null);
					data.writeStrongBinder(errorListener != null ? errorListener.asBinder() : null);
					data.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener.asBinder() : null);
					data.writeStrongBinder(outputCompleteListener != null ? outputCompleteListener.asBinder() : null);
					data.writeStrongBinder(transitionListener != null ? transitionListener.asBinder() : null);
					// Flag 0 makes the call synchronous, so transact returns only after the
					// service side has filled the reply, and the reply can be read right away.
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_open, data, reply, 0);
					// readException consumes the header the stub wrote with writeNoException, or
					// rethrows an exception the service side wrote in its place; it has to come
					// before any result read.
					reply.readException();
					// The result is read before finally recycles the reply, because a recycled
					// parcel must not be read.
					return reply.readInt();
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact
					// throws a RemoteException or readException rethrows a service exception.
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends only the device index; success is signalled solely by readException returning
			 * normally.
			 */
			public void close(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_close, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * timeoutInterval is written as the second int, where the stub reads it as its
			 * timeout.
			 */
			public void claim(int devIndex, int timeoutInterval) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt(timeoutInterval);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_claim, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * data1 and data2 are in-out: both are sent, and afterwards the service's versions are
			 * copied back into the same array and object. readIntArray throws if the returned
			 * length differs from data1's, and the stub writes back the very array it created from
			 * data1, so the lengths agree.
			 */
			public void directIO(int devIndex, int command, int[] data1, DirectIOData data2) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt(command);
					// A null data1 is written as length -1 and reaches the service as null.
					data.writeIntArray(data1);
					if (data2 != null) {
						data.writeInt(1);
						// Flag 0 here, unlike the 1 the stub uses, writes data2 as a call argument
						// rather than a return value.
						data2.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_directIO, data, reply, 0);
					reply.readException();
					// readIntArray fills the existing data1 instead of making a new array, which
					// is how the caller sees the service's changes.
					reply.readIntArray(data1);
					if (reply.readInt() != 0) {
						// The returned body is read into the caller's existing data2 through its
						// readFromParcel rather than into a new object.
						data2.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * level is forwarded unchanged as the second int; nothing but the exception header
			 * comes back.
			 */
			public void checkHealth(int devIndex, int level) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt(level);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_checkHealth, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same layout as close: the token and device index, with no result read.
			 */
			public void release(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_release, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * readString returns null when the service returned null, because writeString encodes
			 * null apart from an empty string.
			 */
			public String getCheckHealthText(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getCheckHealthText, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getClaimed(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getClaimed, data, reply, 0);
					reply.readException();
					// Decodes the stub's 1 or 0; any nonzero int is taken as true.
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getDeviceControlDescription(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDeviceControlDescription, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Version values come back as plain ints and are returned as is, with no decoding in
			 * the proxy.
			 */
			public int getDeviceControlVersion(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDeviceControlVersion, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getDeviceEnabled(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDeviceEnabled, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Writes enabled as 1 or 0 to match the stub's != 0 test.
			 */
			public void setDeviceEnabled(int devIndex, boolean enabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt(enabled ? 1 : 0);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_setDeviceEnabled, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getDeviceServiceDescription(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDeviceServiceDescription, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getDeviceServiceVersion(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDeviceServiceVersion, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getFreezeEvents(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getFreezeEvents, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same encoding as setDeviceEnabled, under its own transaction code.
			 */
			public void setFreezeEvents(int devIndex, boolean freezeEvents) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt(freezeEvents ? 1 : 0);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_setFreezeEvents, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getPhysicalDeviceDescription(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getPhysicalDeviceDescription, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getPhysicalDeviceName(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getPhysicalDeviceName, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The state is returned as whatever int the service wrote, without checking.
			 */
			public int getState(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Writes the listener's binder, or a null binder for a null listener; the stub
			 * rebuilds a listener from it with the listener stub's asInterface.
			 */
			public void addStatusUpdateListener(int devIndex, IStatusUpdateListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_addStatusUpdateListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same layout as addStatusUpdateListener; only the transaction code and listener type
			 * differ.
			 */
			public void addDataListener(int devIndex, IDataListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_addDataListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void addDirectIOListener(int devIndex, IDirectIOListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_addDirectIOListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void addErrorListener(int devIndex, IErrorListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_addErrorListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Removal sends the binder of the given listener with exactly the same layout as the
			 * add call, so the service sees the two in the same form.
			 */
			public void removeStatusUpdateListener(int devIndex, IStatusUpdateListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_removeStatusUpdateListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void removeDataListener(int devIndex, IDataListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_removeDataListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void removeDirectIOListener(int devIndex, IDirectIOListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_removeDirectIOListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void removeErrorListener(int devIndex, IErrorListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStrongBinder(listener != null ? listener.asBinder() : null);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_removeErrorListener, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getAutoDisable(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getAutoDisable, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getCapCompareFirmwareVersion(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getCapCompareFirmwareVersion, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getCapStatisticsReporting(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getCapStatisticsReporting, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getCapUpdateFirmware(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getCapUpdateFirmware, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getCapUpdateStatistics(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getCapUpdateStatistics, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getDataEventEnabled(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDataEventEnabled, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean getDecodeData(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDecodeData, data, reply, 0);
					reply.readException();
					return (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * createByteArray allocates a new array from the reply and gives null if the service
			 * returned null.
			 */
			public byte[] getScanData(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getScanData, data, reply, 0);
					reply.readException();
					return reply.createByteArray();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same decoding as getScanData, under the label transaction code.
			 */
			public byte[] getScanDataLabel(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getScanDataLabel, data, reply, 0);
					reply.readException();
					return reply.createByteArray();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getCapPowerReporting(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getCapPowerReporting, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The count is returned as sent, so any interpretation of its value is left to the
			 * caller.
			 */
			public int getDataCount(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getDataCount, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getPowerNotify(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getPowerNotify, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getPowerState(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getPowerState, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public int getScanDataType(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_getScanDataType, data, reply, 0);
					reply.readException();
					return reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends only the device index; clearInput and clearInputProperties share this layout
			 * and differ only in the code.
			 */
			public void clearInput(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_clearInput, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void clearInputProperties(int devIndex) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_clearInputProperties, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Only result's length goes out, not its contents; the values the service stores come
			 * back and are copied into result. Example: a caller passing new int[1] sends 1, the
			 * stub builds a zeroed int[1], and the element the service sets is read back into
			 * result[0]. A length above 262144 makes the stub throw before the service runs.
			 */
			public void compareFirmwareVersion(int devIndex, String firmwareFileName, int[] result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeString(firmwareFileName);
					
					// -1 is the marker the stub reads as a null array.
					if (result == null) {
						data.writeInt(-1);
					} else {
						data.writeInt(result.length);
					}
					
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_compareFirmwareVersion, data, reply, 0);
					reply.readException();
					// readIntArray copies into the caller's array, and the stub returns an array
					// of the very length it was sent, so the sizes match.
					reply.readIntArray(result);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The statistics string is sent one way; nothing is read back but the exception
			 * header.
			 */
			public void resetStatistics(int devIndex, String statisticsBuffer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeString(statisticsBuffer);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_resetStatistics, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * statisticsBuffer is in-out: its entries are sent, and the strings the service leaves
			 * in the array replace the caller's entries through readStringArray, which copies into
			 * the existing array of unchanged length.
			 */
			public void retrieveStatistics(int devIndex, String[] statisticsBuffer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeStringArray(statisticsBuffer);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_retrieveStatistics, data, reply, 0);
					reply.readException();
					reply.readStringArray(statisticsBuffer);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same 1 or 0 encoding as the other setters, under the setAutoDisable code.
			 */
			public void setAutoDisable(int devIndex, boolean autoDisable) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt((autoDisable ? 1 : 0));
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_setAutoDisable, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setDataEventEnabled(int devIndex, boolean dataEventEnabled) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt((dataEventEnabled ? 1 : 0));
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_setDataEventEnabled, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setDecodeData(int devIndex, boolean decodeData) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt((decodeData ? 1 : 0));
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_setDecodeData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * powerNotification is sent as a raw int; no check on its value happens on either side
			 * of this interface.
			 */
			public void setPowerNotify(int devIndex, int powerNotification) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeInt(powerNotification);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_setPowerNotify, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends the device index and file name; the reply carries nothing but the exception
			 * header.
			 */
			public void updateFirmware(int devIndex, String updateFileName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeString(updateFileName);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_updateFirmware, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same layout as resetStatistics: the device index, then one string, with no result
			 * read.
			 */
			public void updateStatistics(int devIndex, String statisticsBuffer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.hp.android.possdk.IScanner");
					data.writeInt(devIndex);
					data.writeString(statisticsBuffer);
					remoteBinder.transact(IScanner.ScannerStub.TRANSACTION_updateStatistics, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

	}
	
	/**
	 * Returns an int from the implementation; over the proxy each listener is sent as its binder,
	 * and null is written for any listener that is null.
	 */
	int open(
			int devIndex, 
			String logicalName, 
			IDataListener dataListener,
			IDirectIOListener directIOListener,
			IErrorListener errorListener,
			IStatusUpdateListener statusUpdateListener,
			IOutputCompleteListener outputCompleteListener,
			ITransitionListener transitionListener) throws RemoteException;
	
	void close(int devIndex) throws RemoteException;
	
	/**
	 * timeoutInterval is carried as a plain int; no unit or range is fixed by this interface code.
	 */
	void claim(int devIndex, int timeoutInterval) throws RemoteException;
	
	/**
	 * Implementations may change data1's elements and data2; across processes those changes are
	 * copied back into the caller's array and object.
	 */
	void directIO(int devIndex, int command, int[] data1, DirectIOData data2) throws RemoteException;
	
	void checkHealth(int devIndex, int level) throws RemoteException;
	
	void release(int devIndex) throws RemoteException;
	
	String getCheckHealthText(int devIndex) throws RemoteException;
	
	boolean getClaimed(int devIndex) throws RemoteException;
	
	String getDeviceControlDescription(int devIndex) throws RemoteException;
	
	int getDeviceControlVersion(int devIndex) throws RemoteException;
	
	boolean getDeviceEnabled(int devIndex) throws RemoteException;
	
	/**
	 * Across processes the flag travels as 1 or 0.
	 */
	void setDeviceEnabled(int devIndex, boolean enabled) throws RemoteException;

	String getDeviceServiceDescription(int devIndex) throws RemoteException;

	int getDeviceServiceVersion(int devIndex) throws RemoteException;
	
	boolean getFreezeEvents(int devIndex) throws RemoteException;

	void setFreezeEvents(int devIndex, boolean freezeEvents) throws RemoteException;

	String getPhysicalDeviceDescription(int devIndex) throws RemoteException;

	String getPhysicalDeviceName(int devIndex) throws RemoteException;
	
	int getState(int devIndex) throws RemoteException;

	/**
	 * The add and remove listener methods carry one binder each; across processes the
	 * implementation gets the object the listener stub's asInterface builds from it.
	 */
	void addStatusUpdateListener(int devIndex, IStatusUpdateListener listener) throws RemoteException;

	void addDataListener(int devIndex, IDataListener listener) throws RemoteException;

	void addDirectIOListener(int devIndex, IDirectIOListener listener) throws RemoteException;

	void addErrorListener(int devIndex, IErrorListener listener) throws RemoteException;
	
	void removeStatusUpdateListener(int devIndex, IStatusUpdateListener listener) throws RemoteException;

	void removeDataListener(int devIndex, IDataListener listener) throws RemoteException;

	void removeDirectIOListener(int devIndex, IDirectIOListener listener) throws RemoteException;

	void removeErrorListener(int devIndex, IErrorListener listener) throws RemoteException;
	
	boolean getAutoDisable(int devIndex) throws RemoteException;
	
	boolean getCapCompareFirmwareVersion(int devIndex) throws RemoteException;
	
	boolean getCapStatisticsReporting(int devIndex) throws RemoteException;
	
	boolean getCapUpdateFirmware(int devIndex) throws RemoteException;
	
	boolean getCapUpdateStatistics(int devIndex) throws RemoteException;
	
	boolean getDataEventEnabled(int devIndex) throws RemoteException;
	
	boolean getDecodeData(int devIndex) throws RemoteException;
	
	/**
	 * Across processes a null result stays null rather than becoming an empty array.
	 */
	byte[] getScanData(int devIndex) throws RemoteException;
	
	byte[] getScanDataLabel(int devIndex) throws RemoteException;
	
	int getCapPowerReporting(int devIndex) throws RemoteException;
	
	int getDataCount(int devIndex) throws RemoteException;
	
	int getPowerNotify(int devIndex) throws RemoteException;
	
	int getPowerState(int devIndex) throws RemoteException;
	
	int getScanDataType(int devIndex) throws RemoteException;
	
	void clearInput(int devIndex) throws RemoteException;
	
	void clearInputProperties(int devIndex) throws RemoteException;
	
	/**
	 * result is an out parameter: across processes the implementation gets a zero-filled array of
	 * the caller's length, never the caller's contents, and lengths above 262144 are refused by
	 * the stub.
	 */
	void compareFirmwareVersion(int devIndex, String firmwareFileName, int[] result) throws RemoteException;

	void resetStatistics(int devIndex, String statisticsBuffer) throws RemoteException;
	
	/**
	 * statisticsBuffer is in-out: the implementation gets a copy of the caller's strings and
	 * whatever it stores in that copy replaces the caller's entries.
	 */
	void retrieveStatistics(int devIndex, String[] statisticsBuffer) throws RemoteException;
	
	void setAutoDisable(int devIndex, boolean autoDisable) throws RemoteException;
	
	void setDataEventEnabled(int devIndex, boolean dataEventEnabled) throws RemoteException;
	
	void setDecodeData(int devIndex, boolean decodeData) throws RemoteException;
	
	/**
	 * powerNotification is passed as an int without checks on either side of the binder.
	 */
	void setPowerNotify(int devIndex, int powerNotification) throws RemoteException;
	
	/**
	 * Only the file name is passed through the binder; no file content travels with it.
	 */
	void updateFirmware(int devIndex, String updateFileName) throws RemoteException;
	
	void updateStatistics(int devIndex, String statisticsBuffer) throws RemoteException;

}
