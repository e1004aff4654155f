/*
 * Defines a binder IPC contract for a power device session and supplies both ends of it.
 * Stub.Proxy turns each interface call into a Parcel transaction on a remote IBinder.
 * Stub.onTransact decodes those parcels and invokes the matching abstract method on a concrete
 * implementation. The two sides share only the descriptor token and the TRANSACTION_ codes, and
 * each argument must be written by the proxy in exactly the order onTransact reads it. Callers get
 * an instance through Stub.asInterface; every call is synchronous and surfaces remote failures as
 * exceptions rethrown from readException, while listener arguments travel as binder references the
 * server can call back through.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method takes jobId as its first argument, and every one declares RemoteException because a
 * call may cross a process boundary through Stub.Proxy. When asInterface finds a local instance,
 * it returns that instance and no marshalling happens at all.
 */
public interface IPOSPower extends IInterface {
	/**
	 * Any of the six listener arguments may be null. Each is sent as a binder reference in the
	 * fixed order shown, and the returned int is whatever the implementation's open returns,
	 * passed through unchanged.
	 */
	int open(int jobId, String deviceName, IDataListener listeneri0, IDirectIOListener listeneri1, IErrorListener listeneri2, IStatusUpdateListener listeneri3, IOutputCompleteListener listeneri4, ITransitionListener listeneri5) throws RemoteException;
	void close(int jobId) throws RemoteException;
	void claim(int jobId, int timeout) throws RemoteException;
	/**
	 * data and obj act as in-out parameters over IPC. After the call the proxy overwrites the
	 * caller's array elements and, when obj was non-null, refreshes obj from the server's copy.
	 */
	void directIO(int jobId, int command, int[] data, DirectIOData obj) throws RemoteException;
	void checkHealth(int jobId, int level) throws RemoteException;
	void release(int jobId) throws RemoteException;
	String getCheckHealthText(int jobId) throws RemoteException;
	boolean getClaimed(int jobId) throws RemoteException;
	String getDeviceControlDescription(int jobId) throws RemoteException;
	int getDeviceControlVersion(int jobId) throws RemoteException;
	boolean getDeviceEnabled(int jobId) throws RemoteException;
	void setDeviceEnabled(int jobId, boolean enabled) throws RemoteException;
	String getDeviceServiceDescription(int jobId) throws RemoteException;
	int getDeviceServiceVersion(int jobId) throws RemoteException;
	boolean getFreezeEvents(int jobId) throws RemoteException;
	void setFreezeEvents(int jobId, boolean freeze) throws RemoteException;
	String getPhysicalDeviceDescription(int jobId) throws RemoteException;
	String getPhysicalDeviceName(int jobId) throws RemoteException;
	int getState(int jobId) throws RemoteException;
	void addStatusUpdateListener(int jobId, IStatusUpdateListener listenerOut) throws RemoteException;
	void addDirectIOListener(int jobId, IDirectIOListener listenerOut) throws RemoteException;
	void removeStatusUpdateListener(int jobId, IStatusUpdateListener listenerOut) throws RemoteException;
	void removeDirectIOListener(int jobId, IDirectIOListener listenerOut) throws RemoteException;
	boolean getCapBatteryCapacityRemaining(int jobId) throws RemoteException;
	boolean getCapCompareFirmwareVersion(int jobId) throws RemoteException;
	boolean getCapFanAlarm(int jobId) throws RemoteException;
	boolean getCapHeatAlarm(int jobId) throws RemoteException;
	boolean getCapQuickCharge(int jobId) throws RemoteException;
	boolean getCapRestartPOS(int jobId) throws RemoteException;
	boolean getCapShutdownPOS(int jobId) throws RemoteException;
	boolean getCapStandbyPOS(int jobId) throws RemoteException;
	boolean getCapStatisticsReporting(int jobId) throws RemoteException;
	boolean getCapSuspendPOS(int jobId) throws RemoteException;
	boolean getCapUpdateFirmware(int jobId) throws RemoteException;
	boolean getCapUpdateStatistics(int jobId) throws RemoteException;
	boolean getCapVariableBatteryCriticallyLowThreshold(int jobId) throws RemoteException;
	boolean getCapVariableBatteryLowThreshold(int jobId) throws RemoteException;
	boolean getQuickChargeMode(int jobId) throws RemoteException;
	int getBatteryCapacityRemaining(int jobId) throws RemoteException;
	int getBatteryCriticallyLowThreshold(int jobId) throws RemoteException;
	int getBatteryLowThreshold(int jobId) throws RemoteException;
	int getCapPowerReporting(int jobId) throws RemoteException;
	int getCapUPSChargeState(int jobId) throws RemoteException;
	int getEnforcedShutdownDelayTime(int jobId) throws RemoteException;
	int getPowerFailDelayTime(int jobId) throws RemoteException;
	int getPowerNotify(int jobId) throws RemoteException;
	int getPowerSource(int jobId) throws RemoteException;
	int getPowerState(int jobId) throws RemoteException;
	int getQuickChargeTime(int jobId) throws RemoteException;
	int getUPSChargeState(int jobId) throws RemoteException;
	/**
	 * Only the length of result crosses to the server, never its contents. The server fills a
	 * fresh array of that length, and the proxy copies those values back into result; passing null
	 * sends -1, which the server turns into a null array.
	 */
	void compareFirmwareVersion(int jobId, String firmwareFileName, int[] result) throws RemoteException;
	void resetStatistics(int jobId, String statisticsBuffer) throws RemoteException;
	void restartPOS(int jobId) throws RemoteException;
	/**
	 * statted_Buffer is sent with its contents and then refilled in place from the array the
	 * server writes back after the call.
	 */
	void retrieveStatistics(int jobId, String[] statted_Buffer) throws RemoteException;
	void setBatteryCriticallyLowThreshold(int jobId, int timeInMinutes) throws RemoteException;
	void setBatteryLowThreshold(int jobId, int timeInMinutes) throws RemoteException;
	void setEnforcedShutdownDelayTime(int jobId, int timeInMinutes) throws RemoteException;
	void setPowerNotify(int jobId, int value) throws RemoteException;
	void shutdownPOS(int jobId) throws RemoteException;
	void standbyPOS(int jobId, int secondsToPower) throws RemoteException;
	void suspendPOS(int jobId, int secondsToPower) throws RemoteException;
	void updateFirmware(int jobId, String firmwareFileName) throws RemoteException;
	void updateStatistics(int jobId, String statisticsBuffer) throws RemoteException;
	/**
	 * Server-side base: a concrete subclass supplies the IPOSPower methods and inherits
	 * onTransact, which dispatches incoming codes to them. Stub also holds asInterface and the
	 * transaction code table it shares with Proxy.
	 */
	public static abstract class Stub extends Binder implements IPOSPower {
		/**
		 * Client-side implementation used when the binder lives in another process. Every method
		 * follows one pattern: obtain request and reply parcels, write the token, jobId and any
		 * arguments, transact synchronously, rethrow any remote exception, read results, and
		 * recycle both parcels in finally.
		 */
		private static class Proxy implements IPOSPower {
			/**
			 * The binder every transact goes through; it is set once in the constructor and never
			 * replaced.
			 */
			private IBinder remote;
			Proxy(IBinder remote) {
				this.remote = remote;
			}
			/**
			 * Returning the wrapped binder lets this proxy be passed back across IPC as the same
			 * remote object.
			 */
			public IBinder asBinder() {
				return this.remote;
			}
			public int open(int jobId, String deviceName, IDataListener listeneri0, IDirectIOListener listeneri1, IErrorListener listeneri2, IStatusUpdateListener listeneri3, IOutputCompleteListener listeneri4, ITransitionListener listeneri5) throws RemoteException{
				// Each call takes two pooled parcels: parcel carries the request and parcel0
				// receives the reply. Both return to the pool in finally even when transact or
				// readException throws, so neither may be touched after the method ends.
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					// The token must come first, because onTransact's enforceInterface reads it
					// before anything else and rejects a parcel with a different descriptor.
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeString(deviceName);
					// A null listener is written as a null binder, so every listener slot is
					// optional. These six writes must stay in the same order as the six
					// readStrongBinder calls in the TRANSACTION_open case, which evaluates its
					// arguments left to right.
					parcel.writeStrongBinder(listeneri0 != null ? listeneri0.asBinder() : null);
					parcel.writeStrongBinder(listeneri1 != null ? listeneri1.asBinder() : null);
					parcel.writeStrongBinder(listeneri2 != null ? listeneri2.asBinder() : null);
					parcel.writeStrongBinder(listeneri3 != null ? listeneri3.asBinder() : null);
					parcel.writeStrongBinder(listeneri4 != null ? listeneri4.asBinder() : null);
					parcel.writeStrongBinder(listeneri5 != null ? listeneri5.asBinder() : null);
					// Flag 0 makes this a blocking two-way call; the reply parcel is filled before
					// transact returns.
					remote.transact(Stub.TRANSACTION_open, parcel, parcel0, 0);
					// Reads the status header the server wrote. If it records an exception, that
					// exception is rethrown here and the result int below is never read.
					parcel0.readException();
					// The open result directly follows the status header. For example, a server
					// returning 7 writes no-exception and then 7, and this line returns 7.
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Void calls still wait for the reply and call readException, so a failure on the
			 * server side reaches the caller as an exception instead of being lost.
			 */
			public void close( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_close, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * timeout is forwarded as a raw int. This layer applies no unit conversion or range
			 * check, so any value, including a negative one, reaches the implementation unchanged.
			 */
			public void claim( int jobId, int timeout) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(timeout);
					remote.transact(Stub.TRANSACTION_claim, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			public void directIO( int jobId, int command, int[] data, DirectIOData obj) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(command);
					// writeIntArray records the length and then the elements. A null array is
					// encoded so that the server's createIntArray yields null.
					parcel.writeIntArray(data);
					// A presence flag precedes the parcelable: either 1 followed by obj's fields,
					// or 0 alone. This matches the readInt test in the TRANSACTION_directIO case.
					if (obj != null) {
						parcel.writeInt(1);
						obj.writeToParcel(parcel, 0);
					}
					else {
						parcel.writeInt(0);
					}

					remote.transact(Stub.TRANSACTION_directIO, parcel, parcel0, 0);
					parcel0.readException();
					// Copies the server's values into the caller's own array object rather than
					// allocating a new one, so the caller sees the updated values in data. The
					// lengths agree because the server writes back the same array it created from
					// this request.
					parcel0.readIntArray(data);
					// The server writes a nonzero flag only when it received a non-null obj. obj
					// is therefore refreshed only when the caller actually passed one.
					if (0 != parcel0.readInt()) {
						obj.readFromParcel(parcel0);
					}
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * level is sent as a plain int after jobId. Nothing comes back but the status header,
			 * so only an exception signals failure.
			 */
			public void checkHealth( int jobId, int level) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(level);
					remote.transact(Stub.TRANSACTION_checkHealth, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same shape as close: only jobId is sent, and the reply holds nothing beyond the
			 * status header.
			 */
			public void release( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_release, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The reply string is read after the status header. A null written by the
			 * implementation comes back as null, so callers must allow for it.
			 */
			public String getCheckHealthText( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCheckHealthText, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readString();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Booleans travel as ints and any nonzero reply reads as true. A reply of 1 gives true
			 * and 0 gives false.
			 */
			public boolean getClaimed( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getClaimed, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Returns whatever string the server wrote, possibly null. Nothing is cached here, so
			 * each call is a fresh round trip.
			 */
			public String getDeviceControlDescription( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getDeviceControlDescription, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readString();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The int comes back exactly as the implementation returned it; this layer does not
			 * interpret or split the value.
			 */
			public int getDeviceControlVersion( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getDeviceControlVersion, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Decoded with != 0, the inverse of the (_result)?1:0 encoding in the matching
			 * onTransact case.
			 */
			public boolean getDeviceEnabled( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getDeviceEnabled, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * enabled is encoded as 1 or 0 with writeInt, and onTransact maps any nonzero value
			 * back to true.
			 */
			public void setDeviceEnabled( int jobId, boolean enabled) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(enabled?1:0);
					remote.transact(Stub.TRANSACTION_setDeviceEnabled, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * A string getter with the same request shape as every other single-argument query:
			 * the token, jobId, and nothing else.
			 */
			public String getDeviceServiceDescription( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getDeviceServiceDescription, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readString();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Blocks the calling thread for a full round trip, and repeated calls cost one
			 * transaction each, since no value is kept locally.
			 */
			public int getDeviceServiceVersion( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getDeviceServiceVersion, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Nothing is cached on this side, so the value always comes from the server at call
			 * time.
			 */
			public boolean getFreezeEvents( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getFreezeEvents, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * freeze is sent as 1 or 0 after jobId. The order of the two writes must match the two
			 * reads in the TRANSACTION_setFreezeEvents case.
			 */
			public void setFreezeEvents( int jobId, boolean freeze) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(freeze?1:0);
					remote.transact(Stub.TRANSACTION_setFreezeEvents, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The reply layout is the status header followed by one string. Reading any other type
			 * here would misread the parcel.
			 */
			public String getPhysicalDeviceDescription( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getPhysicalDeviceDescription, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readString();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Like the description getters, this reads one string that may be null.
			 */
			public String getPhysicalDeviceName( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getPhysicalDeviceName, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readString();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Returns the raw int state code from the server; this layer attaches no meaning to
			 * its values.
			 */
			public int getState( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getState, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The listener is sent as a binder reference, so the server holds a handle that calls
			 * back into this process. A null listener is sent as a null binder and reaches the
			 * implementation as null.
			 */
			public void addStatusUpdateListener( int jobId, IStatusUpdateListener listenerOut) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeStrongBinder(listenerOut != null ? listenerOut.asBinder() : null);
					remote.transact(Stub.TRANSACTION_addStatusUpdateListener, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same encoding as addStatusUpdateListener, but the server decodes it through the
			 * direct IO listener's asInterface. The two add methods therefore cannot be swapped
			 * without changing the server cases too.
			 */
			public void addDirectIOListener( int jobId, IDirectIOListener listenerOut) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeStrongBinder(listenerOut != null ? listenerOut.asBinder() : null);
					remote.transact(Stub.TRANSACTION_addDirectIOListener, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The listener is encoded exactly as in addStatusUpdateListener, so passing the same
			 * object sends a binder for the same remote object.
			 */
			public void removeStatusUpdateListener( int jobId, IStatusUpdateListener listenerOut) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeStrongBinder(listenerOut != null ? listenerOut.asBinder() : null);
					remote.transact(Stub.TRANSACTION_removeStatusUpdateListener, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Mirror of addDirectIOListener with its own transaction code; a null listener is sent
			 * as a null binder here too.
			 */
			public void removeDirectIOListener( int jobId, IDirectIOListener listenerOut) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeStrongBinder(listenerOut != null ? listenerOut.asBinder() : null);
					remote.transact(Stub.TRANSACTION_removeDirectIOListener, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Capability flags are fetched one transaction each. A caller checking several flags
			 * pays one round trip per flag.
			 */
			public boolean getCapBatteryCapacityRemaining( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapBatteryCapacityRemaining, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Any nonzero reply int yields true. For example, a reply of 2 still returns true.
			 */
			public boolean getCapCompareFirmwareVersion( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapCompareFirmwareVersion, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * A remote failure surfaces as the exception rethrown by readException, not as a false
			 * result.
			 */
			public boolean getCapFanAlarm( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapFanAlarm, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same single-int request and boolean reply as the other capability getters; only the
			 * transaction code differs.
			 */
			public boolean getCapHeatAlarm( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapHeatAlarm, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Only the code TRANSACTION_getCapQuickCharge selects the server method. Another code
			 * with the same reply layout would run a different method without any parcel error.
			 */
			public boolean getCapQuickCharge( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapQuickCharge, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The reply int is compared with 0 before finally recycles parcel0, which is why the
			 * read sits inside the try.
			 */
			public boolean getCapRestartPOS( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapRestartPOS, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Nothing beyond the token and jobId is written, so the request carries no arguments
			 * to act on.
			 */
			public boolean getCapShutdownPOS( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapShutdownPOS, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The server encodes the result as 1 or 0 in the TRANSACTION_getCapStandbyPOS case,
			 * and this side tests it against 0.
			 */
			public boolean getCapStandbyPOS( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapStandbyPOS, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Another capability flag: one request int after the token, and one reply int decoded
			 * with != 0.
			 */
			public boolean getCapStatisticsReporting( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapStatisticsReporting, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Returns the server's answer unchanged apart from the int-to-boolean conversion.
			 */
			public boolean getCapSuspendPOS( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapSuspendPOS, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * A pure query with its own code; updateFirmware is a separate transaction that this
			 * call never triggers.
			 */
			public boolean getCapUpdateFirmware( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapUpdateFirmware, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Query only; updateStatistics and resetStatistics are separate transactions.
			 */
			public boolean getCapUpdateStatistics( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapUpdateStatistics, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Long method names cost nothing on the wire, because only the numeric transaction
			 * code crosses the process boundary.
			 */
			public boolean getCapVariableBatteryCriticallyLowThreshold( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapVariableBatteryCriticallyLowThreshold, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same pattern as the critically-low variant, differing only in the code
			 * TRANSACTION_getCapVariableBatteryLowThreshold.
			 */
			public boolean getCapVariableBatteryLowThreshold( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapVariableBatteryLowThreshold, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Uses the same wire format as the capability flags: a nonzero reply means true.
			 */
			public boolean getQuickChargeMode( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getQuickChargeMode, parcel, parcel0, 0);
					parcel0.readException();
					return (parcel0.readInt()!=0);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Returns the server's int as is; the proxy does no range check or clamping.
			 */
			public int getBatteryCapacityRemaining( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getBatteryCapacityRemaining, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The proxy neither caches nor validates this value; setBatteryCriticallyLowThreshold
			 * sends its counterpart through a separate code.
			 */
			public int getBatteryCriticallyLowThreshold( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getBatteryCriticallyLowThreshold, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The reply holds the status header and then this int. An exception from the server
			 * means the int is never read.
			 */
			public int getBatteryLowThreshold( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getBatteryLowThreshold, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Unlike most capability getters this returns an int, so the reply is returned
			 * directly instead of being compared with 0.
			 */
			public int getCapPowerReporting( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapPowerReporting, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Also an int capability; the raw reply value is passed back without decoding.
			 */
			public int getCapUPSChargeState( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getCapUPSChargeState, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * A plain int query. A value sent by setEnforcedShutdownDelayTime is not remembered in
			 * this proxy, so it is read from the server each time.
			 */
			public int getEnforcedShutdownDelayTime( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getEnforcedShutdownDelayTime, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The interface has a getter but no setter for this value, so it can only be read
			 * through this call.
			 */
			public int getPowerFailDelayTime( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getPowerFailDelayTime, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Returns the server's int. setPowerNotify sends a single int the same way under its
			 * own code.
			 */
			public int getPowerNotify( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getPowerNotify, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * A raw int code from the server, not interpreted here.
			 */
			public int getPowerSource( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getPowerSource, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Distinct from getState: each has its own transaction code, and the server supplies
			 * both values.
			 */
			public int getPowerState( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getPowerState, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The int reply is returned unchanged.
			 */
			public int getQuickChargeTime( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getQuickChargeTime, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Its reply layout matches every other int query: the status header, then one int.
			 */
			public int getUPSChargeState( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_getUPSChargeState, parcel, parcel0, 0);
					parcel0.readException();
					return parcel0.readInt();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			public void compareFirmwareVersion( int jobId, String firmwareFileName, int[] result) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeString(firmwareFileName);
					// Only a length is written: -1 for a null array, otherwise result.length. For
					// example, a one-element result sends 1, and the server allocates new int[1]
					// for the implementation to fill.
					if (result == null) {
						parcel.writeInt(-1);
					}
					else {
						parcel.writeInt(result.length);
					}
					remote.transact(Stub.TRANSACTION_compareFirmwareVersion, parcel, parcel0, 0);
					parcel0.readException();
					// Copies the server's array into the caller's result in place. The server
					// built that array from the length sent above, so the sizes agree.
					parcel0.readIntArray(result);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * statisticsBuffer is sent as a single string, possibly null, and nothing comes back
			 * besides the status header.
			 */
			public void resetStatistics( int jobId, String statisticsBuffer) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeString(statisticsBuffer);
					remote.transact(Stub.TRANSACTION_resetStatistics, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Only jobId is sent. A normal return means the server's restartPOS returned without
			 * throwing.
			 */
			public void restartPOS( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_restartPOS, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			public void retrieveStatistics( int jobId, String[] statted_Buffer) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					// Unlike compareFirmwareVersion, the full array contents are sent, so the
					// server sees the caller's initial strings as well as the length.
					parcel.writeStringArray(statted_Buffer);
					
					remote.transact(Stub.TRANSACTION_retrieveStatistics, parcel, parcel0, 0);
					parcel0.readException();
					// Overwrites the caller's array elements with the server's strings. The server
					// returns the same array it created from the request, so the length is
					// unchanged.
					parcel0.readStringArray(statted_Buffer);
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * timeInMinutes is forwarded as is; the proxy does not check that it is positive.
			 */
			public void setBatteryCriticallyLowThreshold( int jobId, int timeInMinutes) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(timeInMinutes);
					remote.transact(Stub.TRANSACTION_setBatteryCriticallyLowThreshold, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same two-int request as the critically-low setter, sent under its own transaction
			 * code.
			 */
			public void setBatteryLowThreshold( int jobId, int timeInMinutes) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(timeInMinutes);
					remote.transact(Stub.TRANSACTION_setBatteryLowThreshold, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * The int reaches the server exactly as given, with no conversion in transit.
			 */
			public void setEnforcedShutdownDelayTime( int jobId, int timeInMinutes) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(timeInMinutes);
					remote.transact(Stub.TRANSACTION_setEnforcedShutdownDelayTime, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * value is sent as a single int with no encoding; getPowerNotify reads the server's
			 * value through its own transaction.
			 */
			public void setPowerNotify( int jobId, int value) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(value);
					remote.transact(Stub.TRANSACTION_setPowerNotify, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Blocks until the server's shutdownPOS returns or throws; flag 0 means the call never
			 * proceeds without a reply.
			 */
			public void shutdownPOS( int jobId) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					remote.transact(Stub.TRANSACTION_shutdownPOS, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * secondsToPower follows jobId as a second int; no range check happens before it is
			 * sent.
			 */
			public void standbyPOS( int jobId, int secondsToPower) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(secondsToPower);
					remote.transact(Stub.TRANSACTION_standbyPOS, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same layout as standbyPOS, but dispatched through TRANSACTION_suspendPOS.
			 */
			public void suspendPOS( int jobId, int secondsToPower) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeInt(secondsToPower);
					remote.transact(Stub.TRANSACTION_suspendPOS, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Only the file name string is sent, never any file contents.
			 */
			public void updateFirmware( int jobId, String firmwareFileName) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeString(firmwareFileName);
					remote.transact(Stub.TRANSACTION_updateFirmware, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
			/**
			 * Same request shape as resetStatistics: jobId followed by one possibly null string.
			 */
			public void updateStatistics( int jobId, String statisticsBuffer) throws RemoteException{
				Parcel parcel = Parcel.obtain();
				Parcel parcel0 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken("com.hp.android.possdk.IPOSPower");
					parcel.writeInt(jobId);
					parcel.writeString(statisticsBuffer);
					remote.transact(Stub.TRANSACTION_updateStatistics, parcel, parcel0, 0);
					parcel0.readException();
				}
				finally {
					parcel0.recycle();
					parcel.recycle();
				}
			}
		}
		/**
		 * Returns null for a null binder. When queryLocalInterface yields an IPOSPower, that
		 * object is returned directly and no marshalling happens. Any other result, including a
		 * local object of another type, gets a new Proxy around the binder.
		 */
		public static IPOSPower asInterface(IBinder obj) {
			if (obj==null) {
				return null;
			}
			IInterface obj1 = obj.queryLocalInterface("com.hp.android.possdk.IPOSPower");
			return (obj1==null || !(obj1 instanceof IPOSPower) ? (IPOSPower) new Proxy(obj) : (IPOSPower) obj1);
		}
		/**
		 * Codes start at IBinder.FIRST_CALL_TRANSACTION and rise by one per method in declaration
		 * order. Proxy sends them and onTransact switches on them, so both must use the same
		 * numbering; inserting a method in the middle shifts every later code.
		 */
		static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_claim = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_directIO = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_checkHealth = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getCheckHealthText = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getClaimed = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getDeviceControlDescription = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_getDeviceControlVersion = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_getDeviceEnabled = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_setDeviceEnabled = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_getDeviceServiceDescription = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_getDeviceServiceVersion = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_getFreezeEvents = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_setFreezeEvents = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_getPhysicalDeviceDescription = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_getPhysicalDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_addStatusUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_addDirectIOListener = (IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_removeStatusUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_removeDirectIOListener = (IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_getCapBatteryCapacityRemaining = (IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_getCapCompareFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_getCapFanAlarm = (IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_getCapHeatAlarm = (IBinder.FIRST_CALL_TRANSACTION + 26);
		static final int TRANSACTION_getCapQuickCharge = (IBinder.FIRST_CALL_TRANSACTION + 27);
		static final int TRANSACTION_getCapRestartPOS = (IBinder.FIRST_CALL_TRANSACTION + 28);
		static final int TRANSACTION_getCapShutdownPOS = (IBinder.FIRST_CALL_TRANSACTION + 29);
		static final int TRANSACTION_getCapStandbyPOS = (IBinder.FIRST_CALL_TRANSACTION + 30);
		static final int TRANSACTION_getCapStatisticsReporting = (IBinder.FIRST_CALL_TRANSACTION + 31);
		static final int TRANSACTION_getCapSuspendPOS = (IBinder.FIRST_CALL_TRANSACTION + 32);
		static final int TRANSACTION_getCapUpdateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 33);
		static final int TRANSACTION_getCapUpdateStatistics = (IBinder.FIRST_CALL_TRANSACTION + 34);
		static final int TRANSACTION_getCapVariableBatteryCriticallyLowThreshold = (IBinder.FIRST_CALL_TRANSACTION + 35);
		static final int TRANSACTION_getCapVariableBatteryLowThreshold = (IBinder.FIRST_CALL_TRANSACTION + 36);
		static final int TRANSACTION_getQuickChargeMode = (IBinder.FIRST_CALL_TRANSACTION + 37);
		static final int TRANSACTION_getBatteryCapacityRemaining = (IBinder.FIRST_CALL_TRANSACTION + 38);
		static final int TRANSACTION_getBatteryCriticallyLowThreshold = (IBinder.FIRST_CALL_TRANSACTION + 39);
		static final int TRANSACTION_getBatteryLowThreshold = (IBinder.FIRST_CALL_TRANSACTION + 40);
		static final int TRANSACTION_getCapPowerReporting = (IBinder.FIRST_CALL_TRANSACTION + 41);
		static final int TRANSACTION_getCapUPSChargeState = (IBinder.FIRST_CALL_TRANSACTION + 42);
		static final int TRANSACTION_getEnforcedShutdownDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 43);
		static final int TRANSACTION_getPowerFailDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 44);
		static final int TRANSACTION_getPowerNotify = (IBinder.FIRST_CALL_TRANSACTION + 45);
		static final int TRANSACTION_getPowerSource = (IBinder.FIRST_CALL_TRANSACTION + 46);
		static final int TRANSACTION_getPowerState = (IBinder.FIRST_CALL_TRANSACTION + 47);
		static final int TRANSACTION_getQuickChargeTime = (IBinder.FIRST_CALL_TRANSACTION + 48);
		static final int TRANSACTION_getUPSChargeState = (IBinder.FIRST_CALL_TRANSACTION + 49);
		/**
		 * For example, this code is FIRST_CALL_TRANSACTION + 50. Since FIRST_CALL_TRANSACTION is
		 * 1, the value sent is 51.
		 */
		static final int TRANSACTION_compareFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 50);
		static final int TRANSACTION_resetStatistics = (IBinder.FIRST_CALL_TRANSACTION + 51);
		static final int TRANSACTION_restartPOS = (IBinder.FIRST_CALL_TRANSACTION + 52);
		static final int TRANSACTION_retrieveStatistics = (IBinder.FIRST_CALL_TRANSACTION + 53);
		static final int TRANSACTION_setBatteryCriticallyLowThreshold = (IBinder.FIRST_CALL_TRANSACTION + 54);
		static final int TRANSACTION_setBatteryLowThreshold = (IBinder.FIRST_CALL_TRANSACTION + 55);
		static final int TRANSACTION_setEnforcedShutdownDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 56);
		static final int TRANSACTION_setPowerNotify = (IBinder.FIRST_CALL_TRANSACTION + 57);
		static final int TRANSACTION_shutdownPOS = (IBinder.FIRST_CALL_TRANSACTION + 58);
		static final int TRANSACTION_standbyPOS = (IBinder.FIRST_CALL_TRANSACTION + 59);
		static final int TRANSACTION_suspendPOS = (IBinder.FIRST_CALL_TRANSACTION + 60);
		static final int TRANSACTION_updateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 61);
		/**
		 * The highest code, FIRST_CALL_TRANSACTION + 62; any code not listed falls through to
		 * super.onTransact.
		 */
		static final int TRANSACTION_updateStatistics = (IBinder.FIRST_CALL_TRANSACTION + 62);
		/**
		 * Runs in the server process for each incoming call. For each known code it checks the
		 * token, reads arguments in the order the proxy wrote them, and calls the abstract method.
		 * It then writes a no-exception header and any results, and returns true to mark the code
		 * as handled.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
			switch (code) {
				case TRANSACTION_open: {
					// enforceInterface consumes the token written by writeInterfaceToken and
					// rejects a parcel whose descriptor differs.
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId0;
					jobId0 = data.readInt();
					// The six readStrongBinder calls run left to right, as Java evaluates
					// arguments, matching the proxy's write order. Each binder is converted by its
					// own listener type's asInterface.
					int _result = open(jobId0, data.readString(), IDataListener.DataListenerStub.asInterface(data.readStrongBinder()), IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder()), IErrorListener.ErrorListenerStub.asInterface(data.readStrongBinder()), IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder()), IOutputCompleteListener.OutputCompleteListenerStub.asInterface(data.readStrongBinder()), ITransitionListener.TransitionListenerStub.asInterface(data.readStrongBinder()));
					// Reached only after open returns; if open throws, no no-exception header or
					// result is written here.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_close: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId1;
					jobId1 = data.readInt();
					close( jobId1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_claim: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId2;
					jobId2 = data.readInt();
					int timeout0;
					timeout0 = data.readInt();
					// Arguments are read in write order, jobId first and then timeout. Swapping
					// the reads would silently swap the values.
					claim( jobId2, timeout0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_directIO: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId3;
					jobId3 = data.readInt();
					int command0;
					command0 = data.readInt();
					int[] data1;
					// createIntArray allocates a new array from the request, or gives null if the
					// proxy sent a null array.
					data1 = data.createIntArray();
					DirectIOData in0;
					// Reads the presence flag written by the proxy: 0 leaves in0 null, and any
					// other value builds a DirectIOData through its CREATOR.
					if (0 != data.readInt()) {
						in0 = DirectIOData.CREATOR.createFromParcel(data);
					}
					else {
						in0 = null;
					}
					directIO( jobId3, command0, data1, in0);
					reply.writeNoException();
					// The same array and object passed to directIO are written back after it
					// returns, carrying any changes the implementation made.
					reply.writeIntArray(data1);
					if (in0 != null) {
						reply.writeInt(1);
						// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this as a
						// write of a return value; the proxy wrote its request copy with 0.
						in0.writeToParcel(reply, 1);
					}
					else {
						reply.writeInt(0);
					}

					return true;
				}
				case TRANSACTION_checkHealth: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId4;
					jobId4 = data.readInt();
					int level0;
					level0 = data.readInt();
					checkHealth( jobId4, level0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_release: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId5;
					jobId5 = data.readInt();
					release( jobId5);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getCheckHealthText: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId6;
					jobId6 = data.readInt();
					String _result = getCheckHealthText( jobId6);
					reply.writeNoException();
					// A null result is written here and read back as null by the proxy.
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getClaimed: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId7;
					jobId7 = data.readInt();
					boolean _result = getClaimed( jobId7);
					reply.writeNoException();
					// Encodes the boolean as 1 or 0; the proxy accepts any nonzero value as true.
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getDeviceControlDescription: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId8;
					jobId8 = data.readInt();
					String _result = getDeviceControlDescription( jobId8);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getDeviceControlVersion: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId9;
					jobId9 = data.readInt();
					// The version int goes back untouched, right after the no-exception header the
					// proxy checks first.
					int _result = getDeviceControlVersion( jobId9);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getDeviceEnabled: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId10;
					jobId10 = data.readInt();
					boolean _result = getDeviceEnabled( jobId10);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_setDeviceEnabled: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId11;
					jobId11 = data.readInt();
					boolean enabled0;
					// Any nonzero int becomes true. For example, a request carrying 2 still passes
					// true to setDeviceEnabled.
					enabled0 = (data.readInt()!=0);
					setDeviceEnabled( jobId11, enabled0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getDeviceServiceDescription: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId12;
					jobId12 = data.readInt();
					String _result = getDeviceServiceDescription( jobId12);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getDeviceServiceVersion: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId13;
					jobId13 = data.readInt();
					int _result = getDeviceServiceVersion( jobId13);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getFreezeEvents: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId14;
					jobId14 = data.readInt();
					// The result is written as 1 or 0 for the proxy's != 0 test.
					boolean _result = getFreezeEvents( jobId14);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_setFreezeEvents: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId15;
					jobId15 = data.readInt();
					boolean freeze0;
					freeze0 = (data.readInt()!=0);
					setFreezeEvents( jobId15, freeze0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getPhysicalDeviceDescription: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId16;
					jobId16 = data.readInt();
					String _result = getPhysicalDeviceDescription( jobId16);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getPhysicalDeviceName: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId17;
					jobId17 = data.readInt();
					String _result = getPhysicalDeviceName( jobId17);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getState: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId18;
					jobId18 = data.readInt();
					// Written as a plain int with no mapping, so the proxy sees exactly the
					// implementation's value.
					int _result = getState( jobId18);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_addStatusUpdateListener: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId19;
					jobId19 = data.readInt();
					IStatusUpdateListener listenerOut0;
					// The listener arrives from the caller's binder, and calls made on it are
					// carried back to the caller's process.
					listenerOut0 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
					addStatusUpdateListener( jobId19, listenerOut0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_addDirectIOListener: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId20;
					jobId20 = data.readInt();
					IDirectIOListener listenerOut1;
					listenerOut1 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
					addDirectIOListener( jobId20, listenerOut1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeStatusUpdateListener: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId21;
					jobId21 = data.readInt();
					IStatusUpdateListener listenerOut2;
					// Decoded the same way as in the TRANSACTION_addStatusUpdateListener case.
					listenerOut2 = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
					removeStatusUpdateListener( jobId21, listenerOut2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeDirectIOListener: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId22;
					jobId22 = data.readInt();
					IDirectIOListener listenerOut3;
					listenerOut3 = IDirectIOListener.DirectIOListenerStub.asInterface(data.readStrongBinder());
					removeDirectIOListener( jobId22, listenerOut3);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_getCapBatteryCapacityRemaining: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId23;
					jobId23 = data.readInt();
					boolean _result = getCapBatteryCapacityRemaining( jobId23);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapCompareFirmwareVersion: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId24;
					jobId24 = data.readInt();
					boolean _result = getCapCompareFirmwareVersion( jobId24);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapFanAlarm: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId25;
					jobId25 = data.readInt();
					boolean _result = getCapFanAlarm( jobId25);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapHeatAlarm: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId26;
					jobId26 = data.readInt();
					boolean _result = getCapHeatAlarm( jobId26);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapQuickCharge: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId27;
					jobId27 = data.readInt();
					boolean _result = getCapQuickCharge( jobId27);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapRestartPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId28;
					jobId28 = data.readInt();
					boolean _result = getCapRestartPOS( jobId28);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapShutdownPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId29;
					jobId29 = data.readInt();
					boolean _result = getCapShutdownPOS( jobId29);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapStandbyPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId30;
					jobId30 = data.readInt();
					boolean _result = getCapStandbyPOS( jobId30);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapStatisticsReporting: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId31;
					jobId31 = data.readInt();
					boolean _result = getCapStatisticsReporting( jobId31);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapSuspendPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId32;
					jobId32 = data.readInt();
					boolean _result = getCapSuspendPOS( jobId32);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapUpdateFirmware: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId33;
					jobId33 = data.readInt();
					boolean _result = getCapUpdateFirmware( jobId33);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapUpdateStatistics: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId34;
					jobId34 = data.readInt();
					boolean _result = getCapUpdateStatistics( jobId34);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapVariableBatteryCriticallyLowThreshold: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId35;
					jobId35 = data.readInt();
					boolean _result = getCapVariableBatteryCriticallyLowThreshold( jobId35);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getCapVariableBatteryLowThreshold: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId36;
					jobId36 = data.readInt();
					boolean _result = getCapVariableBatteryLowThreshold( jobId36);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getQuickChargeMode: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId37;
					jobId37 = data.readInt();
					boolean _result = getQuickChargeMode( jobId37);
					reply.writeNoException();
					reply.writeInt((_result)?1:0);
					return true;
				}
				case TRANSACTION_getBatteryCapacityRemaining: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId38;
					jobId38 = data.readInt();
					// Int results such as this one are written straight after the status header,
					// matching the proxy's single readInt.
					int _result = getBatteryCapacityRemaining( jobId38);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getBatteryCriticallyLowThreshold: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId39;
					jobId39 = data.readInt();
					int _result = getBatteryCriticallyLowThreshold( jobId39);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getBatteryLowThreshold: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId40;
					jobId40 = data.readInt();
					int _result = getBatteryLowThreshold( jobId40);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getCapPowerReporting: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId41;
					jobId41 = data.readInt();
					// An int capability is written without boolean encoding, matching the proxy,
					// which returns readInt directly.
					int _result = getCapPowerReporting( jobId41);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getCapUPSChargeState: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId42;
					jobId42 = data.readInt();
					int _result = getCapUPSChargeState( jobId42);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getEnforcedShutdownDelayTime: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId43;
					jobId43 = data.readInt();
					int _result = getEnforcedShutdownDelayTime( jobId43);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getPowerFailDelayTime: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId44;
					jobId44 = data.readInt();
					int _result = getPowerFailDelayTime( jobId44);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getPowerNotify: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId45;
					jobId45 = data.readInt();
					int _result = getPowerNotify( jobId45);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getPowerSource: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId46;
					jobId46 = data.readInt();
					int _result = getPowerSource( jobId46);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getPowerState: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId47;
					jobId47 = data.readInt();
					int _result = getPowerState( jobId47);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getQuickChargeTime: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId48;
					jobId48 = data.readInt();
					int _result = getQuickChargeTime( jobId48);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_getUPSChargeState: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId49;
					jobId49 = data.readInt();
					int _result = getUPSChargeState( jobId49);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_compareFirmwareVersion: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId50;
					jobId50 = data.readInt();
					String firmwareFileName0;
					firmwareFileName0 = data.readString();
					// Reads the length the proxy wrote. -1, or any other negative value, gives a
					// null array; anything else gives a zero-filled array of that size. For
					// example, 3 gives new int[3] holding 0, 0, 0 until the implementation fills
					// it.
					int _result_len = data.readInt();
					int[] result0 = (_result_len>=0 ? new int[_result_len] : null);
					compareFirmwareVersion( jobId50, firmwareFileName0, result0);
					reply.writeNoException();
					// Only this array is written back, and the proxy copies it into the caller's
					// result.
					reply.writeIntArray(result0);
					return true;
				}
				case TRANSACTION_resetStatistics: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId51;
					jobId51 = data.readInt();
					String statisticsBuffer0;
					statisticsBuffer0 = data.readString();
					// The string is passed through as read, null included.
					resetStatistics( jobId51, statisticsBuffer0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_restartPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId52;
					jobId52 = data.readInt();
					restartPOS( jobId52);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_retrieveStatistics: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId53;
					jobId53 = data.readInt();
					String[] statted_Buffer0;
					// Unlike the compareFirmwareVersion case, the strings themselves are read
					// here, so the implementation sees the caller's initial contents.
					statted_Buffer0 = data.createStringArray();
					retrieveStatistics( jobId53, statted_Buffer0);
					reply.writeNoException();
					// Writes the array back, possibly modified, for the proxy to copy into the
					// caller's array.
					reply.writeStringArray(statted_Buffer0);
					return true;
				}
				case TRANSACTION_setBatteryCriticallyLowThreshold: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId54;
					jobId54 = data.readInt();
					int timeInMinutes0;
					timeInMinutes0 = data.readInt();
					setBatteryCriticallyLowThreshold( jobId54, timeInMinutes0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setBatteryLowThreshold: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId55;
					jobId55 = data.readInt();
					int timeInMinutes1;
					timeInMinutes1 = data.readInt();
					setBatteryLowThreshold( jobId55, timeInMinutes1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setEnforcedShutdownDelayTime: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId56;
					jobId56 = data.readInt();
					int timeInMinutes2;
					timeInMinutes2 = data.readInt();
					setEnforcedShutdownDelayTime( jobId56, timeInMinutes2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_setPowerNotify: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId57;
					jobId57 = data.readInt();
					int value0;
					value0 = data.readInt();
					setPowerNotify( jobId57, value0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_shutdownPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId58;
					jobId58 = data.readInt();
					// No argument beyond jobId is read, so the call depends only on the
					// implementation's own state.
					shutdownPOS( jobId58);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_standbyPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId59;
					jobId59 = data.readInt();
					int secondsToPower0;
					secondsToPower0 = data.readInt();
					// secondsToPower is the second int in the request, read after jobId exactly as
					// the proxy wrote it.
					standbyPOS( jobId59, secondsToPower0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_suspendPOS: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId60;
					jobId60 = data.readInt();
					int secondsToPower1;
					secondsToPower1 = data.readInt();
					suspendPOS( jobId60, secondsToPower1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateFirmware: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId61;
					jobId61 = data.readInt();
					String firmwareFileName1;
					firmwareFileName1 = data.readString();
					// The implementation receives only the name string that the proxy sent.
					updateFirmware( jobId61, firmwareFileName1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_updateStatistics: {
					data.enforceInterface("com.hp.android.possdk.IPOSPower");
					int jobId62;
					jobId62 = data.readInt();
					String statisticsBuffer1;
					statisticsBuffer1 = data.readString();
					updateStatistics( jobId62, statisticsBuffer1);
					reply.writeNoException();
					return true;
				}
				// Answers the standard descriptor query with the descriptor string; no token is
				// read first for this code.
				case INTERFACE_TRANSACTION: {
					reply.writeString("com.hp.android.possdk.IPOSPower");
					return true;
				}
			}
			// Codes not listed here are left to Binder's default handling.
			return super.onTransact(code, data, reply, flag);
		}
	}
}
