/*
 * Defines the Binder contract for a totals-file service, together with both ends of its
 * cross-process transport. A caller gets an IHardTotals through HardTotalsStub.asInterface, which
 * returns a registered local implementation when one exists and otherwise wraps the IBinder in
 * HardTotalsProxy. Each proxy method packs the interface token, the object id and its arguments
 * into a Parcel, sends it synchronously under a fixed transaction code, rethrows any exception
 * carried in the reply and then reads results back. On the service side, onTransact selects a case
 * by that code, unpacks the arguments in the same order, calls the concrete implementation and
 * writes the reply, so the proxy and the stub must always be changed together.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the Hard Totals service: creating, reading, writing and
 * managing totals files.
 */
public interface IHardTotals extends IInterface {

	/**
	 * Base class that a service extends to receive calls. It is a Binder, so it can be handed out
	 * as an IBinder, and its onTransact turns each incoming Parcel back into a call on the
	 * abstract IHardTotals methods, which subclasses must implement. The proxy and the transaction
	 * code table are nested here, so client-side and service-side marshalling read the same
	 * constants.
	 */
	abstract class HardTotalsStub extends Binder implements IHardTotals {

		/**
		 * Client-side implementation used when calls must cross a process boundary. It holds no
		 * state beyond the remote IBinder, so every method is a fresh blocking round trip and
		 * nothing is cached between calls; two getters called back to back each ask the service
		 * again.
		 */
		private static class HardTotalsProxy implements IHardTotals {
			/**
			 * Target of every transact call in this proxy; it is assigned only in the constructor
			 * and never reassigned afterwards.
			 */
			private IBinder remoteBinder;

			HardTotalsProxy(IBinder remote) {
				remoteBinder = remote;
			}

			/**
			 * Satisfies IInterface by returning the IBinder this proxy was built around rather
			 * than a new object, so callers can reach the underlying binder.
			 */
			public IBinder asBinder() {
				return remoteBinder;
			}

			/**
			 * Sends the object id, the name and six listener binders, and returns the int that the
			 * service's open produced. The listener slots are written in the same order the stub
			 * reads them: data, direct IO, error, status update, output complete, transition.
			 * Swapping two writes here without changing the stub would hand each binder to the
			 * wrong listener type on the far side.
			 */
			public int open(int objId, String objName,
					IDataListener dataListener,
					IDirectIOListener directIOListener,
					IErrorListener errorListener,
					IStatusUpdateListener statusUpdateListener,
					IOutputCompleteListener outputCompleteListener,
					ITransitionListener transitionListener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// This initial 0 is never returned: either readInt overwrites it, or readException
				// or transact throws and the method exits before the return.
				int result = 0;
				try {
					// The token must be the first thing written, because the stub calls
					// enforceInterface before it reads any argument and rejects a parcel whose
					// token does not match.
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(objName);
					// A null listener is sent as a null binder instead of failing here. A non-null
					// listener travels as its binder, which is what lets the service call back
					// into this process.
					data
							.writeStrongBinder(dataListener != null ? dataListener
									.asBinder()
									: null);
					data
							.writeStrongBinder(directIOListener != null ? directIOListener
									.asBinder()
									: null);
					data
							.writeStrongBinder(errorListener != null ? errorListener
									.asBinder()
									: null);
					data
							.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener
									.asBinder()
									: null);
					data
							.writeStrongBinder(outputCompleteListener != null ? outputCompleteListener
									.asBinder()
									: null);
					data
							.writeStrongBinder(transitionListener != null ? transitionListener
									.asBinder()
									: null);
					// Flags 0 makes this a synchronous call: the calling thread waits until the
					// service has filled reply, so calling this on a thread that must not block
					// holds that thread for the whole remote call.
					remoteBinder.transact(HardTotalsStub.TRANSACTION_open, data, reply,
							0);
					// Must come before any result read. The stub writes its exception status
					// first, and readException turns a recorded failure into an exception thrown
					// here, instead of having the status data read as the result.
					reply.readException();
					result = reply.readInt();
				} finally {
					// Both parcels come from a shared pool through obtain, so they are returned in
					// finally even when transact or readException throws; neither may be touched
					// after recycle.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Sends only the object id. The reply carries no value, but it is still checked with
			 * readException, so a failure on the service side reaches the caller as an exception.
			 */
			public void close(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_close, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The timeout goes over as a raw int after the id. This side does no conversion or
			 * range check, so the service sees exactly what the caller passed, negative values
			 * included.
			 */
			public void claim(int objId, int timeoutMilis)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(timeoutMilis);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_claim, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Exchanges an int array and an optional DirectIOData in both directions. The contents
			 * of pCommand are sent, and the service's version is copied back into the same array.
			 * data1 is prefixed with a presence flag so the receiver knows whether a parcelable
			 * body follows.
			 */
			public void directIO(int objId, int command, int[] pCommand,
					DirectIOData data1) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(command);
					data.writeIntArray(pCommand);
					// Presence marker: 1 means a DirectIOData body follows and 0 means null. The
					// stub reads this int before deciding whether to call CREATOR, so the flag and
					// the body must stay in this order.
					if (data1 != null) {
						data.writeInt(1);
						data1.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remoteBinder.transact(HardTotalsStub.TRANSACTION_directIO, data,
							reply, 0);
					reply.readException();
					// readIntArray copies the service's values into the caller's existing array
					// object, which is how changes made by the service become visible to the
					// caller without a return value.
					reply.readIntArray(pCommand);
					// The stub echoes the presence flag. When it is nonzero, the caller's own
					// data1 object is refilled in place from the reply rather than being replaced
					// by a new instance.
					if (reply.readInt() != 0) {
						data1.readFromParcel(reply);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends the level as a plain int after the id without validating it. Because this call
			 * returns nothing, any failure the service reports arrives only as an exception from
			 * readException.
			 */
			public void checkHealth(int objId, int level)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(level);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_checkHealth, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same shape as close: id only, no result value, and failures surface only through
			 * readException.
			 */
			public void release(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_release, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The empty-string default never reaches the caller: either readString replaces it or
			 * an exception leaves the method first. A null written by the service therefore comes
			 * back as null, not as an empty string.
			 */
			public String getCheckHealthText(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCheckHealthText, data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Booleans cross the wire as ints. The stub writes 1 or 0, and this side treats any
			 * nonzero value as true, so a reply int of 2 would also read as claimed.
			 */
			public boolean getClaimed(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_getClaimed, data, reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * A plain string getter: the object id is the only argument, and the transaction code
			 * alone tells the service which property to return.
			 */
			public String getDeviceControlDescription(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getDeviceControlDescription, data,
							reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Returns the version exactly as the service encoded it in one int; no decoding or
			 * splitting of that value happens on this side.
			 */
			public int getDeviceControlVersion(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getDeviceControlVersion, data,
							reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getDeviceEnabled(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getDeviceEnabled, data, reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * The flag is encoded as 1 or 0. The stub decodes any nonzero value as true, so both
			 * values make the round trip unchanged.
			 */
			public void setDeviceEnabled(int objId, boolean enable)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(enable ? 1 : 0);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_setDeviceEnabled, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public String getDeviceServiceDescription(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getDeviceServiceDescription, data,
							reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Like getDeviceControlVersion, but under its own transaction code; mixing up the two
			 * codes would silently return the other version number.
			 */
			public int getDeviceServiceVersion(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getDeviceServiceVersion, data,
							reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getFreezeEvents(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getFreezeEvents, data, reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Encodes freeze as 1 or 0 exactly as setDeviceEnabled does. Only the transaction code
			 * tells the service which flag to change.
			 */
			public void setFreezeEvents(int objId, boolean freeze)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(freeze ? 1 : 0);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_setFreezeEvents, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public String getPhysicalDeviceDescription(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getPhysicalDeviceDescription,
							data, reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public String getPhysicalDeviceName(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result = "";
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getPhysicalDeviceName, data,
							reply, 0);
					reply.readException();
					result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * The state arrives as a bare int. Its meaning is defined by the service
			 * implementation, and this proxy does not check its range.
			 */
			public int getState(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getState, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Registers a callback separately from the set passed to open. The listener's binder
			 * is what crosses the process boundary so the service can call back later. A null
			 * listener is sent as a null binder rather than being refused here.
			 */
			public void addStatusUpdateListener(int objId, IStatusUpdateListener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeStrongBinder(listener != null ? listener
							.asBinder() : null);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_addStatusUpdateListener, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void addDirectIOListener(int objId, IDirectIOListener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeStrongBinder(listener != null ? listener
							.asBinder() : null);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_addDirectIOListener,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * Marshals exactly as addStatusUpdateListener does and differs only in the transaction
			 * code, so whether anything was registered is decided entirely on the service side.
			 */
			public void removeStatusUpdateListener(int objId,
					IStatusUpdateListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeStrongBinder(listener != null ? listener
							.asBinder() : null);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_removeStatusUpdateListener, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			public void removeDirectIOListener(int objId, IDirectIOListener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeStrongBinder(listener != null ? listener
							.asBinder() : null);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_removeDirectIOListener, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * All seven boolean capability getters from here through getCapUpdateStatistics share
			 * one pattern: id in, one int out, nonzero read as true. Their codes run consecutively
			 * from FIRST_CALL_TRANSACTION + 23 to + 29.
			 */
			public boolean getCapCompareFirmwareVersion(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapCompareFirmwareVersion,
							data, reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getCapErrorDetection(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapErrorDetection, data,
							reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getCapSingleFile(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapSingleFile, data, reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getCapStatisticsReporting(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapStatisticsReporting, data,
							reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getCapTransactions(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapTransactions, data, reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getCapUpdateFirmware(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapUpdateFirmware, data,
							reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public boolean getCapUpdateStatistics(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapUpdateStatistics, data,
							reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Asks the service rather than any local record, because this proxy does not track
			 * beginTrans, commitTrans or rollback calls.
			 */
			public boolean getTransactionInProgress(int objId)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getTransactionInProgress, data,
							reply, 0);
					reply.readException();
					result = (reply.readInt() != 0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Unlike the boolean capability getters, this returns the raw int, so the caller
			 * receives the service's capability code unchanged.
			 */
			public int getCapPowerReporting(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getCapPowerReporting, data,
							reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Integer getter: the value read after readException is returned as is, with no unit
			 * conversion on this side.
			 */
			public int getFreeData(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getFreeData, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public int getNumberOfFiles(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getNumberOfFiles, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public int getPowerNotify(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getPowerNotify, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public int getPowerState(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getPowerState, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Another int getter with the same wire shape as getFreeData and getNumberOfFiles;
			 * only the transaction code distinguishes the three.
			 */
			public int getTotalsSize(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int result = 0;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_getTotalsSize, data, reply, 0);
					reply.readException();
					result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Starts a transaction on the service. This proxy keeps no record of it, so pairing it
			 * with commitTrans or rollback is left entirely to the caller.
			 */
			public void beginTrans(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_beginTrans, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * Writes id, file id and timeout in that order. The stub reads the three ints by
			 * position, so reordering them here without changing the stub would silently swap file
			 * id and timeout.
			 */
			public void claimFile(int objId, int fileId, int timeout)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					data.writeInt(timeout);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_claimFile, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Id-only call paired with beginTrans; a failure on the service side arrives as an
			 * exception from readException.
			 */
			public void commitTrans(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_commitTrans, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * Treats pResult as out-only. Unlike create or find, none of its current contents are
			 * sent; the service fills a new array, and those values are then copied into pResult.
			 */
			public void compareFirmwareVersion(int objId,
					String fileName, int[] pResult) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(fileName);
					// Only the length of the out array is sent; -1 stands for null
					if (pResult == null) {
						data.writeInt(-1);
					} else {
						data.writeInt(pResult.length);
					}
					remoteBinder.transact(HardTotalsStub.TRANSACTION_compareFirmwareVersion,
							data, reply, 0);
					reply.readException();
					// Copies the service's values into the caller's array. For example, if the
					// caller passes a 1-element array, a length of 1 is sent, the stub builds
					// int[1], and that single element is what comes back.
					reply.readIntArray(pResult);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * fileId is an in-out array: its current contents are sent, the stub rebuilds a
			 * separate copy, and whatever the service stores there is copied back into the
			 * caller's array after the call.
			 */
			public void create(int objId, String fileName,
					int[] fileId, int size, boolean freeze) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(fileName);
					data.writeIntArray(fileId);
					data.writeInt(size);
					data.writeInt(freeze ? 1 : 0);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_create, data, reply, 0);
					reply.readException();
					// The caller reads its output from its own fileId array afterwards, since this
					// method has no return value.
					reply.readIntArray(fileId);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Identifies the file by name, whereas rename, read and write identify it by file id.
			 */
			public void delete(int objId, String fileName)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(fileName);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_delete, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Two in-out arrays travel in a fixed order, fileId then size, both outbound and back.
			 * The two reads at the end must keep that order, because a Parcel is consumed strictly
			 * sequentially.
			 */
			public void find(int objId, String fileName,
					int[] fileId, int[] size) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(fileName);
					data.writeIntArray(fileId);
					data.writeIntArray(size);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_find, data, reply, 0);
					reply.readException();
					reply.readIntArray(fileId);
					reply.readIntArray(size);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Same in-out pattern with a String array: the caller's array is sent, the service
			 * writes into its copy, and readStringArray copies the strings back into the caller's
			 * array.
			 */
			public void findByIndex(int objId, int index,
					String[] pFileName) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(index);
					data.writeStringArray(pFileName);
					remoteBinder.transact(
							HardTotalsStub.TRANSACTION_findByIndex, data, reply, 0);
					reply.readException();
					reply.readStringArray(pFileName);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The whole buffer is sent to the service and the service's copy is sent back, so both
			 * directions carry buffer.length bytes regardless of count. For example, a 4096-byte
			 * buffer with count 16 still moves 4096 bytes each way. Offset and count travel as
			 * plain ints for the service to apply.
			 */
			public void read(int objId, int fileId, byte[] buffer, int offset,
					int count) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					data.writeByteArray(buffer);
					data.writeInt(offset);
					data.writeInt(count);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_read, data, reply, 0);
					reply.readException();
					reply.readByteArray(buffer);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void recalculateValidationData(int objId, int fileId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_recalculateValidationData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void releaseFile(int objId, int fileId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_releaseFile, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Identifies the file by id and sends the new name as a string; the old name is not
			 * part of the request.
			 */
			public void rename(int objId, int fileId, String newFileName)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					data.writeString(newFileName);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_rename, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void resetStatistics(int objId, String statisticsBuffer)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(statisticsBuffer);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_resetStatistics, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}

			}

			/**
			 * In-out String array: the current contents are sent, and the service's version is
			 * copied back into pStatisticsBuffer, which is where the caller reads the statistics.
			 */
			public void retrieveStatistics(int objId,
					String[] pStatisticsBuffer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeStringArray(pStatisticsBuffer);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_retrieveStatistics, data, reply, 0);
					reply.readException();
					reply.readStringArray(pStatisticsBuffer);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Id-only call paired with beginTrans, marshalled exactly like commitTrans apart from
			 * the transaction code.
			 */
			public void rollback(int objId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_rollback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * The fill value is written with writeByte and read back by the stub with readByte, so
			 * the same byte value, negative ones included, reaches the service.
			 */
			public void setAll(int objId, int fileId, byte value)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					data.writeByte(value);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_setAll, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void setPowerNotify(int objId, int powerNotificationType)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(powerNotificationType);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_setPowerNotify, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends only the file name as a string; no file contents are transferred by this call
			 * itself.
			 */
			public void updateFirmware(int objId, String fileName)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(fileName);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_updateFirmware, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void updateStatistics(int objId, String updateStatistics)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeString(updateStatistics);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_updateStatistics, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void validateData(int objId, int fileId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_validateData, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Here buffer is in-only: its full contents are sent, but nothing is read back, unlike
			 * read. Changes the service makes to its copy therefore never reach the caller. Offset
			 * and count follow as separate ints.
			 */
			public void write(int objId, int fileId, byte[] buffer, int offset,
					int count) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(objId);
					data.writeInt(fileId);
					data.writeByteArray(buffer);
					data.writeInt(offset);
					data.writeInt(count);
					remoteBinder.transact(HardTotalsStub.TRANSACTION_write, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

		/**
		 * Token written by the proxy. The stub checks incoming parcels, answers
		 * INTERFACE_TRANSACTION and runs asInterface using the same text as string literals, so
		 * changing only this constant would make every call fail enforceInterface.
		 */
		private static final String DESCRIPTOR = "com.hp.android.possdk.IHardTotals";

		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION, since lower codes are
		 * reserved by the framework. The 58 codes run from + 0 to + 57 with no gaps or repeats. A
		 * client and a service built from different numberings would dispatch calls to the wrong
		 * methods.
		 */
		static final int TRANSACTION_getCapCompareFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 23);

		static final int TRANSACTION_getCapErrorDetection = (IBinder.FIRST_CALL_TRANSACTION + 24);

		static final int TRANSACTION_getCapPowerReporting = (IBinder.FIRST_CALL_TRANSACTION + 31);

		static final int TRANSACTION_getCapSingleFile = (IBinder.FIRST_CALL_TRANSACTION + 25);

		static final int TRANSACTION_getCapStatisticsReporting = (IBinder.FIRST_CALL_TRANSACTION + 26);

		static final int TRANSACTION_getCapTransactions = (IBinder.FIRST_CALL_TRANSACTION + 27);

		static final int TRANSACTION_getCapUpdateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 28);

		static final int TRANSACTION_getCapUpdateStatistics = (IBinder.FIRST_CALL_TRANSACTION + 29);

		static final int TRANSACTION_getFreeData = (IBinder.FIRST_CALL_TRANSACTION + 32);

		static final int TRANSACTION_getNumberOfFiles = (IBinder.FIRST_CALL_TRANSACTION + 33);

		static final int TRANSACTION_getPowerNotify = (IBinder.FIRST_CALL_TRANSACTION + 34);

		static final int TRANSACTION_getPowerState = (IBinder.FIRST_CALL_TRANSACTION + 35);

		static final int TRANSACTION_getTotalsSize = (IBinder.FIRST_CALL_TRANSACTION + 36);

		static final int TRANSACTION_getTransactionInProgress = (IBinder.FIRST_CALL_TRANSACTION + 30);

		private static final int TRANSACTION_addDirectIOListener = (IBinder.FIRST_CALL_TRANSACTION + 20);

		private static final int TRANSACTION_addStatusUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 19);

		/**
		 * The calls from beginTrans through write take + 37 to + 57 in alphabetical order of
		 * method name, after the device control, listener and property calls at + 0 to + 36.
		 */
		private static final int TRANSACTION_beginTrans = (IBinder.FIRST_CALL_TRANSACTION + 37);

		private static final int TRANSACTION_checkHealth = (IBinder.FIRST_CALL_TRANSACTION + 4);

		private static final int TRANSACTION_claim = (IBinder.FIRST_CALL_TRANSACTION + 2);

		private static final int TRANSACTION_claimFile = (IBinder.FIRST_CALL_TRANSACTION + 38);

		private static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);

		private static final int TRANSACTION_commitTrans = (IBinder.FIRST_CALL_TRANSACTION + 39);

		private static final int TRANSACTION_compareFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 40);

		private static final int TRANSACTION_create = (IBinder.FIRST_CALL_TRANSACTION + 41);

		private static final int TRANSACTION_delete = (IBinder.FIRST_CALL_TRANSACTION + 42);

		private static final int TRANSACTION_directIO = (IBinder.FIRST_CALL_TRANSACTION + 3);

		private static final int TRANSACTION_find = (IBinder.FIRST_CALL_TRANSACTION + 43);

		private static final int TRANSACTION_findByIndex = (IBinder.FIRST_CALL_TRANSACTION + 44);

		private static final int TRANSACTION_getCheckHealthText = (IBinder.FIRST_CALL_TRANSACTION + 6);

		private static final int TRANSACTION_getClaimed = (IBinder.FIRST_CALL_TRANSACTION + 7);

		private static final int TRANSACTION_getDeviceControlDescription = (IBinder.FIRST_CALL_TRANSACTION + 8);

		private static final int TRANSACTION_getDeviceControlVersion = (IBinder.FIRST_CALL_TRANSACTION + 9);

		private static final int TRANSACTION_getDeviceEnabled = (IBinder.FIRST_CALL_TRANSACTION + 10);

		private static final int TRANSACTION_getDeviceServiceDescription = (IBinder.FIRST_CALL_TRANSACTION + 12);

		private static final int TRANSACTION_getDeviceServiceVersion = (IBinder.FIRST_CALL_TRANSACTION + 13);

		private static final int TRANSACTION_getFreezeEvents = (IBinder.FIRST_CALL_TRANSACTION + 14);

		private static final int TRANSACTION_getPhysicalDeviceDescription = (IBinder.FIRST_CALL_TRANSACTION + 16);

		private static final int TRANSACTION_getPhysicalDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 17);

		private static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 18);

		private static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);

		private static final int TRANSACTION_read = (IBinder.FIRST_CALL_TRANSACTION + 45);

		private static final int TRANSACTION_recalculateValidationData = (IBinder.FIRST_CALL_TRANSACTION + 46);

		private static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 5);

		private static final int TRANSACTION_releaseFile = (IBinder.FIRST_CALL_TRANSACTION + 47);

		private static final int TRANSACTION_removeDirectIOListener = (IBinder.FIRST_CALL_TRANSACTION + 22);

		private static final int TRANSACTION_removeStatusUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 21);

		private static final int TRANSACTION_rename = (IBinder.FIRST_CALL_TRANSACTION + 48);

		private static final int TRANSACTION_resetStatistics = (IBinder.FIRST_CALL_TRANSACTION + 49);

		private static final int TRANSACTION_retrieveStatistics = (IBinder.FIRST_CALL_TRANSACTION + 50);

		private static final int TRANSACTION_rollback = (IBinder.FIRST_CALL_TRANSACTION + 51);

		private static final int TRANSACTION_setAll = (IBinder.FIRST_CALL_TRANSACTION + 52);

		private static final int TRANSACTION_setDeviceEnabled = (IBinder.FIRST_CALL_TRANSACTION + 11);

		private static final int TRANSACTION_setFreezeEvents = (IBinder.FIRST_CALL_TRANSACTION + 15);

		private static final int TRANSACTION_setPowerNotify = (IBinder.FIRST_CALL_TRANSACTION + 53);

		private static final int TRANSACTION_updateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 54);

		private static final int TRANSACTION_updateStatistics = (IBinder.FIRST_CALL_TRANSACTION + 55);

		private static final int TRANSACTION_validateData = (IBinder.FIRST_CALL_TRANSACTION + 56);

		private static final int TRANSACTION_write = (IBinder.FIRST_CALL_TRANSACTION + 57);
		
		/**
		 * Returns null for a null binder. queryLocalInterface returns an implementation only if
		 * one was registered for this descriptor on that binder, and calls on it then skip
		 * marshalling entirely. When no such implementation exists, a new HardTotalsProxy is
		 * created on every call.
		 */
		public static IHardTotals asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.hp.android.possdk.IHardTotals");
			if (iin != null && iin instanceof IHardTotals) {
				return (IHardTotals) iin;
			}
			return new HardTotalsProxy(obj);
		}

		/**
		 * Runs for each incoming call in the service's process. Each case checks the token, reads
		 * arguments in exactly the order the proxy wrote them, calls the implementation and writes
		 * writeNoException before any result, so the proxy's readException-then-read sequence
		 * lines up. An exception thrown by an implementation leaves this method before
		 * writeNoException.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query with the same text the proxy writes as its
			// token, without reading anything from data.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.hp.android.possdk.IHardTotals");
				return true;
			}
			case TRANSACTION_open: {
				// enforceInterface throws if the token does not match, so a parcel built for
				// another interface is rejected before any argument is read.
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int id = data.readInt();
				String name = data.readString();
				// The six binders are read in the proxy's write order, and each is wrapped by its
				// own listener stub's asInterface before the implementation receives it.
				IDataListener dataListener = IDataListener.DataListenerStub
						.asInterface(data.readStrongBinder());
				IDirectIOListener directIOListener = IDirectIOListener.DirectIOListenerStub
						.asInterface(data.readStrongBinder());
				IErrorListener errorListener = IErrorListener.ErrorListenerStub
						.asInterface(data.readStrongBinder());
				IStatusUpdateListener statusUpdateListener = IStatusUpdateListener.StatusUpdateListenerStub
						.asInterface(data.readStrongBinder());
				IOutputCompleteListener outputCompleteListener = IOutputCompleteListener.OutputCompleteListenerStub
						.asInterface(data.readStrongBinder());
				ITransitionListener transitionListener = ITransitionListener.TransitionListenerStub
						.asInterface(data.readStrongBinder());
				int result = this.open(id, name, dataListener, directIOListener,
						errorListener, statusUpdateListener, outputCompleteListener,
						transitionListener);
				reply.writeNoException();
				// open's int result is written after the exception status, matching the proxy's
				// readException followed by readInt.
				reply.writeInt(result);
				return true;
			}
			case TRANSACTION_close: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				this.close(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_claim: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int timeoutMilis = data.readInt();
				this.claim(objId, timeoutMilis);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_directIO: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int id = data.readInt();
				int cmd = data.readInt();
				// createIntArray builds a new array from the sent contents. After the call, that
				// same array, including any changes the implementation made, is written back.
				int pData[] = data.createIntArray();
				DirectIOData pString = null;
				// Reads the proxy's presence flag. A body is unpacked only when the flag is
				// nonzero, so the implementation receives null when the caller passed null.
				if (data.readInt() != 0) {
					pString = DirectIOData.CREATOR.createFromParcel(data);
				}
				this.directIO(id, cmd, pData, pString);
				reply.writeNoException();
				reply.writeIntArray(pData);
				if (pString != null) {
					reply.writeInt(1);
					// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this as a return
					// value; the proxy reads it back with readFromParcel into the caller's object.
					pString.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_checkHealth: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int healthLevel = data.readInt();
				this.checkHealth(objId, healthLevel);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_release: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				this.release(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCheckHealthText: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				String _result = this.getCheckHealthText(data.readInt());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getClaimed: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getClaimed(data.readInt());
				reply.writeNoException();
				// true becomes 1 and false 0, the encoding that the proxy's nonzero test expects.
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getDeviceControlDescription: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				String _result = this.getDeviceControlDescription(data.readInt());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDeviceControlVersion: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getDeviceControlVersion(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getDeviceEnabled: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getDeviceEnabled(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_setDeviceEnabled: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				// Decodes the proxy's 1 or 0 back into a boolean; any nonzero int counts as true.
				boolean enable = (data.readInt() != 0);
				this.setDeviceEnabled(objId, enable);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getDeviceServiceDescription: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				String _result = this.getDeviceServiceDescription(data.readInt());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getDeviceServiceVersion: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getDeviceServiceVersion(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getFreezeEvents: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getFreezeEvents(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_setFreezeEvents: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				boolean freeze = (data.readInt() != 0);
				this.setFreezeEvents(objId, freeze);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getPhysicalDeviceDescription: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				String _result = this.getPhysicalDeviceDescription(data
						.readInt());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getPhysicalDeviceName: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				String _result = this.getPhysicalDeviceName(data.readInt());
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getState: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getState(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_addStatusUpdateListener: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				// A null binder from the proxy reaches the implementation through the listener
				// stub's asInterface, which is what decides the object passed to
				// addStatusUpdateListener.
				IStatusUpdateListener listener = IStatusUpdateListener.StatusUpdateListenerStub
						.asInterface(data.readStrongBinder());
				this.addStatusUpdateListener(objId, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addDirectIOListener: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				IDirectIOListener listener = IDirectIOListener.DirectIOListenerStub
						.asInterface(data.readStrongBinder());
				this.addDirectIOListener(objId, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeStatusUpdateListener: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				IStatusUpdateListener listener = IStatusUpdateListener.StatusUpdateListenerStub
						.asInterface(data.readStrongBinder());
				this.removeStatusUpdateListener(objId, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeDirectIOListener: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				IDirectIOListener listener = IDirectIOListener.DirectIOListenerStub
						.asInterface(data.readStrongBinder());
				this.removeDirectIOListener(objId, listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getCapCompareFirmwareVersion: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				// The capability cases from here on all write the boolean result as 1 or 0 after
				// the exception status, matching the proxy's single readInt.
				boolean _result = this.getCapCompareFirmwareVersion(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapErrorDetection: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getCapErrorDetection(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapSingleFile: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getCapSingleFile(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapStatisticsReporting: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getCapStatisticsReporting(data
						.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapTransactions: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getCapTransactions(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapUpdateFirmware: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getCapUpdateFirmware(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapUpdateStatistics: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getCapUpdateStatistics(data.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getTransactionInProgress: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				boolean _result = this.getTransactionInProgress(data
						.readInt());
				reply.writeNoException();
				reply.writeInt((_result ? 1 : 0));
				return true;
			}
			case TRANSACTION_getCapPowerReporting: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				// Written as the raw int, with no boolean conversion, matching the proxy's plain
				// readInt for getCapPowerReporting.
				int _result = this.getCapPowerReporting(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getFreeData: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getFreeData(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getNumberOfFiles: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getNumberOfFiles(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPowerNotify: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getPowerNotify(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getPowerState: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getPowerState(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getTotalsSize: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int _result = this.getTotalsSize(data.readInt());
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_beginTrans: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				// The implementation runs on the service side only; nothing about the transaction
				// is sent back except the exception status.
				this.beginTrans(objId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_claimFile: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				// Third int read is the timeout, matching the proxy's write order of id, file id,
				// timeout.
				int timeout = data.readInt();
				this.claimFile(objId, fileId, timeout);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_commitTrans: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				this.commitTrans(objId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_compareFirmwareVersion: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String fileName = data.readString();
				// Reads the length the proxy sent in place of an array; the array itself is
				// created here rather than received.
				int l = data.readInt();
				int result[] = null;
				// The reply has to fit into the 1 MB binder transaction buffer
				if (l > (1024 * 1024) / 4) {
					// The bound is 1024 * 1024 / 4 = 262144 ints, so a length of 262144 is
					// accepted and 262145 reaches this throw before any allocation.
					throw new IllegalArgumentException("Array too large: " + l);
				}
				// A negative length means the caller passed a null array
				if (l >= 0) {
					// A length of 0 still allocates an empty array, so the implementation sees a
					// non-null array of size 0 rather than null.
					result = new int[l];
				}
				this.compareFirmwareVersion(objId, fileName, result);
				reply.writeNoException();
				// Writes the implementation's array back, or null. writeIntArray encodes null as
				// length -1, matching how the proxy signals null.
				reply.writeIntArray(result);
				return true;
			}
			case TRANSACTION_create: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String fileName = data.readString();
				// The caller's sent contents arrive as a new array; the implementation fills this
				// copy, and it is written back below.
				int fileId[] = data.createIntArray();
				int size = data.readInt();
				boolean freeze = (data.readInt() != 0);
				this.create(objId, fileName, fileId, size, freeze);
				reply.writeNoException();
				reply.writeIntArray(fileId);
				return true;
			}
			case TRANSACTION_delete: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String fileName = data.readString();
				this.delete(objId, fileName);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_find: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String fileName = data.readString();
				int fileId[] = data.createIntArray();
				// Read in the proxy's write order, fileId then size; the two writes after the call
				// keep the same order for the proxy's reads.
				int size[] = data.createIntArray();
				this.find(objId, fileName, fileId, size);
				reply.writeNoException();
				reply.writeIntArray(fileId);
				reply.writeIntArray(size);
				return true;
			}
			case TRANSACTION_findByIndex: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int index = data.readInt();
				// Rebuilds the caller's String array. The implementation writes into this copy,
				// and writeStringArray returns it to the proxy.
				String fileName[] = data.createStringArray();
				this.findByIndex(objId, index, fileName);
				reply.writeNoException();
				reply.writeStringArray(fileName);
				return true;
			}
			case TRANSACTION_read: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				// buffer is a new array of the sent length, so the implementation writes into a
				// service-side copy; only writeByteArray below carries the data back to the
				// caller.
				byte buffer[] = data.createByteArray();
				int offset = data.readInt();
				int count = data.readInt();
				this.read(objId, fileId, buffer, offset, count);
				reply.writeNoException();
				// Sends the whole array back, not just count bytes, because the proxy reads back a
				// full-length array.
				reply.writeByteArray(buffer);
				return true;
			}
			case TRANSACTION_recalculateValidationData: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				this.recalculateValidationData(objId, fileId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_releaseFile: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				this.releaseFile(objId, fileId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_rename: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				String newFileName = data.readString();
				this.rename(objId, fileId, newFileName);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_resetStatistics: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String statisticsBuffer = data.readString();
				this.resetStatistics(objId, statisticsBuffer);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_retrieveStatistics: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String statisticsBuffer[] = data.createStringArray();
				this.retrieveStatistics(objId, statisticsBuffer);
				reply.writeNoException();
				reply.writeStringArray(statisticsBuffer);
				return true;
			}
			case TRANSACTION_rollback: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				this.rollback(objId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setAll: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				// readByte mirrors the proxy's writeByte, so the same byte value is passed to
				// setAll.
				byte val = data.readByte();
				this.setAll(objId, fileId, val);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setPowerNotify: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int powerNotificationType = data.readInt();
				this.setPowerNotify(objId, powerNotificationType);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateFirmware: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				String firmwareFileName = data.readString();
				this.updateFirmware(objId, firmwareFileName);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_updateStatistics: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				// Reads the single string the proxy wrote after the id and passes it through
				// unchanged.
				String Statistics = data.readString();
				this.updateStatistics(objId, Statistics);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_validateData: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				this.validateData(objId, fileId);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_write: {
				data.enforceInterface("com.hp.android.possdk.IHardTotals");
				int objId = data.readInt();
				int fileId = data.readInt();
				// The implementation receives a copy of the caller's buffer. Since the reply
				// carries no array, nothing it changes in buffer is returned.
				byte buffer[] = data.createByteArray();
				int offset = data.readInt();
				int count = data.readInt();
				this.write(objId, fileId, buffer, offset, count);
				reply.writeNoException();
				return true;
			}
			}
			// Codes not matched above, including any outside + 0 to + 57, go to Binder's default
			// handling, which serves framework-reserved codes and otherwise reports the call as
			// unhandled.
			return super.onTransact(code, data, reply, flags);
		}

	}

	/**
	 * Add HardTotals status update listener
	 */
	void addStatusUpdateListener(int objId, IStatusUpdateListener listener)
		throws RemoteException;

	/**
	 * Add direct IO notification listener
	 */
	void addDirectIOListener(int objId, IDirectIOListener listener)
			throws RemoteException;

	/**
	 * Begin transaction
	 */
	void beginTrans(int objId)
			throws RemoteException;

	/**
	 * Check health
	 */
	void checkHealth(int objId, int level)
			throws RemoteException;

	/**
	 * Claim object
	 */
	void claim(int objId, int timeoutMilis)
			throws RemoteException;

	/**
	 * Claim file
	 */
	void claimFile(int objId, int fileId, int timeout)
			throws RemoteException;

	/**
	 * Close service
	 */
	void close(int objId)
			throws RemoteException;

	/**
	 * Commit transaction
	 */
	void commitTrans(int objId)
			throws RemoteException;

	/**
	 * Compare the version of the specified firmware file to the version of the
	 * firmware loaded on the device
	 */
	void compareFirmwareVersion(int objId, String fileName, int[] pResult)
		throws RemoteException;

	/**
	 * Create totals
	 */
	void create(int objId, String fileName, int[] FileId, int size, boolean freeze)
			throws RemoteException;

	/**
	 * Delete totals
	 */
	void delete(int objId, String fileName)
			throws RemoteException;

	/**
	 * Direct IO function
	 */
	void directIO(int objId, int command, int[] pCommand, DirectIOData data)
			throws RemoteException;

	/**
	 * Finds specific totals by name
	 */
	void find(int objId, String fileName, int[] fileId, int[] size)
			throws RemoteException;

	/**
	 * Find totals by index
	 */
	void findByIndex(int objId, int index, String[] pFileName)
			throws RemoteException;

	/**
	 * Obtains whether compareFirmwareVersion is supported by the Service Object
	 */
	boolean getCapCompareFirmwareVersion(int objId)
			throws RemoteException;

	/**
	 * Obtains whether the device supports error detection
	 */
	boolean getCapErrorDetection(int objId)
			throws RemoteException;

	/**
	 * Obtains whether operations are limited to single totals
	 */
	boolean getCapSingleFile(int objId)
			throws RemoteException;

	/**
	 * Obtains whether the device supports statistics reporting
	 */
	boolean getCapStatisticsReporting(int objId)
			throws RemoteException;

	/**
	 * Obtains whether the device supports transactions
	 */
	boolean getCapTransactions(int objId)
			throws RemoteException;

	/**
	 * Obtains whether updateFirmware is supported by the Service Object
	 */
	boolean getCapUpdateFirmware(int objId)
			throws RemoteException;

	/**
	 * Obtains whether the device supports the updateStatistics command
	 */
	boolean getCapUpdateStatistics(int objId)
			throws RemoteException;

	/**
	 * Obtains the power reporting capability of the device
	 */
	int getCapPowerReporting(int objId)
			throws RemoteException;

	/**
	 * Get available space for totals
	 */
	int getFreeData(int objId)
			throws RemoteException;

	/**
	 * Get number of totals files in service
	 */
	int getNumberOfFiles(int objId)
			throws RemoteException;

	/**
	 * Get power notification mode
	 */
	int getPowerNotify(int objId)
			throws RemoteException;

	/**
	 * Obtains the current power state of the device
	 */
	int getPowerState(int objId)
			throws RemoteException;

	/**
	 * Get totals size
	 */
	int getTotalsSize(int objId)
			throws RemoteException;

	/**
	 * Obtains whether the Service Object is currently in a transaction
	 */
	boolean getTransactionInProgress(int objId)
			throws RemoteException;

	/**
	 * Get check health text for last checkHealth called
	 */
	String getCheckHealthText(int objId)
			throws RemoteException;

	/**
	 * Get claimed status
	 */
	boolean getClaimed(int objId)
			throws RemoteException;

	/**
	 * Obtain device control description
	 */
	String getDeviceControlDescription(int objId)
			throws RemoteException;

	/**
	 * Obtain device control version
	 */
	int getDeviceControlVersion(int objId)
			throws RemoteException;

	/**
	 * Obtain device enabled state
	 */
	boolean getDeviceEnabled(int objId)
			throws RemoteException;

	/**
	 * Set device enabled state
	 */
	void setDeviceEnabled(int objId, boolean enable)
			throws RemoteException;

	/**
	 * Obtain HardTotals Service description
	 */
	String getDeviceServiceDescription(int objId)
			throws RemoteException;

	/**
	 * Obtains the version of the Service Object
	 */
	int getDeviceServiceVersion(int objId)
			throws RemoteException;

	/**
	 * Obtains whether event delivery is frozen
	 */
	boolean getFreezeEvents(int objId)
			throws RemoteException;

	/**
	 * Set whether event delivery is frozen
	 */
	void setFreezeEvents(int objId, boolean freeze)
			throws RemoteException;

	/**
	 * Obtain physical device description
	 */
	String getPhysicalDeviceDescription(int objId)
			throws RemoteException;

	/**
	 * Obtain physical device name
	 */
	String getPhysicalDeviceName(int objId)
			throws RemoteException;

	/**
	 * Obtains the state of Service Object
	 */
	int getState(int objId)
			throws RemoteException;

	/**
	 * Open service
	 */
	int open(
		int objId,
		String objName,
		IDataListener dataListener,
		IDirectIOListener directIOListener,
		IErrorListener errorListener,
		IStatusUpdateListener statusUpdateListener,
		IOutputCompleteListener outputCompleteListener,
		ITransitionListener transitionListener) throws RemoteException;

	/**
	 * Read totals file
	 */
	void read(int objId, int fileId, byte[] buffer, int offset, int count)
			throws RemoteException;

	/**
	 * Recalculates totals file validation data
	 */
	void recalculateValidationData(int objId, int fileId)
			throws RemoteException;

	/**
	 * Release service
	 */
	void release(int objId)
			throws RemoteException;

	/**
	 * Release totals file
	 */
	void releaseFile(int objId, int fileId)
			throws RemoteException;

	/**
	 * Remove HardTotals status update listener
	 */
	void removeStatusUpdateListener(
		int objId,
		IStatusUpdateListener listener) throws RemoteException;
	
	/**
	 * Removes direct IO notification listener
	 */
	void removeDirectIOListener(int objId, IDirectIOListener listener)
			throws RemoteException;
	
	/**
	 * Rename totals
	 */
	void rename(int objId, int fileId, String newFileName)
			throws RemoteException;
	
	/**
	 * Resets statistics counters
	 */
	void resetStatistics(int objId, String statisticsBuffer)
			throws RemoteException;
	
	/**
	 * Retrieves statistics
	 */
	void retrieveStatistics(int objId, String[] pStatisticsBuffer)
			throws RemoteException;
	
	/**
	 * Rollback transaction
	 */
	void rollback(int objId)
			throws RemoteException;
	
	/**
	 * Set all bytes within file with one identical value
	 */
	void setAll(int objId, int fileId, byte val)
			throws RemoteException;
	
	/**
	 * Set power notification mode
	 */
	void setPowerNotify(int objId, int powerNotificationType)
			throws RemoteException;
	
	/**
	 * Updates the firmware on the device from a file
	 */
	void updateFirmware(int objId, String fileName)
			throws RemoteException;
	
	/**
	 * Updates statistics counters
	 */
	void updateStatistics(int objId, String updateStatistics)
			throws RemoteException;
	
	/**
	 * Validates totals file data integrity
	 */
	void validateData(int objId, int fileId)
			throws RemoteException;
	
	/**
	 * Writes totals file
	 */
	void write(int objId, int fileId, byte[] buffer, int offset, int count)
			throws RemoteException;
}
