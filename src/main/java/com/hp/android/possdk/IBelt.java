/*
 * Carries belt device calls between processes over Android Binder. A client turns an IBinder into
 * an IBelt with Stub.asInterface. It gets a local implementation directly when the binder holds
 * one; otherwise it gets a Proxy that packs each call into a Parcel (interface token, then
 * arguments) and sends it with a transaction code. On the service side, Stub.onTransact checks the
 * token, reads the arguments in the same order, calls the abstract method and writes an exception
 * header plus any results. The two sides agree only through the TRANSACTION_ codes and this
 * write/read order, so a change to one must be matched in the other.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
* Binder interface to a belt device service.
*
*/

public interface IBelt extends IInterface
{
    /**
        * Opens the device and registers its listeners.
        *
        * @param objectId handle of the device
        * @param deviceName name of the device
        * @param listener data listener
        * @param directIOListener directIO listener
        * @param errorListener error listener
        * @param statusUpdateListener status update listener
        * @param outputCompleteListener output complete listener
        * @param transitionListener transition listener
    */
    public int open(int objectId, java.lang.String deviceName, IDataListener listener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener) throws android.os.RemoteException;

    /**
        * Closes the device.
        *
        * @param objectId handle of the device
    */
    public void close(int objectId) throws android.os.RemoteException;

    /**
        * Claims exclusive access to a device.
        * Use {@link #release release} to release the device when done.
        *
        * @param objectId handle of the device
        * @param timeout timeout
    */
    public void claim(int objectId, int timeout) throws android.os.RemoteException;

    /**
        * Executes extended SDK functions.
        *
        * @param objectId handle of the device
        * @param command definition
        * @param aData data to execute
        * @param obj input/output data
    */
    public void directIO(int objectId, int command, int[] aData, DirectIOData obj) throws android.os.RemoteException;

    /**
        * Performs check health for the specified device.
        *
        * @param objectId handle of the device
        * @param level check health level
    */
    public void checkHealth(int objectId, int level) throws android.os.RemoteException;

    /**
        * Releases exclusive access to a device claimed by {@link #claim claim}
        *
        * @param objectId handle of the device
    */
    public void release(int objectId) throws android.os.RemoteException;

    /**
        * Gets check health text.
        *
        * @param objectId handle of the device
        * @return Check health text
    */
    public java.lang.String getCheckHealthText(int objectId) throws android.os.RemoteException;

    /**
        * Gets claimed property value.
        *
        * @param objectId handle of the device
        * @return true if the device has been claimed
    */
    public boolean getClaimed(int objectId) throws android.os.RemoteException;

    /**
        * Gets device control description text.
        *
        * @param objectId handle of the device
        * @return Device control description
    */
    public java.lang.String getDeviceControlDescription(int objectId) throws android.os.RemoteException;

    /**
        * Gets device control version.
        *
        * @param objectId handle of the device
        * @return Version number
    */
    public int getDeviceControlVersion(int objectId) throws android.os.RemoteException;

    /**
        * Gets device enabled property value.
        *
        * @param objectId handle of the device
        * @return Device enabled property value
    */
    public boolean getDeviceEnabled(int objectId) throws android.os.RemoteException;

    /**
        * Sets device enabled property value.
        *
        * @param objectId handle of the device
        * @param flag device enabled property value
    */
    public void setDeviceEnabled(int objectId, boolean flag) throws android.os.RemoteException;

    /**
        * Gets device service description text.
        *
        * @param objectId handle of the device
        * @return Device service description
    */
    public java.lang.String getDeviceServiceDescription(int objectId) throws android.os.RemoteException;

    /**
        * Gets device service version.
        *
        * @param objectId handle of the device
        * @return Version number
    */
    public int getDeviceServiceVersion(int objectId) throws android.os.RemoteException;

    /**
        * Gets freeze events property value.
        *
        * @param objectId handle of the device
        * @return Freeze events property value
    */
    public boolean getFreezeEvents(int objectId) throws android.os.RemoteException;

    /**
        * Sets freeze events property value.
        *
        * @param objectId handle of the device
        * @param flag freeze events property value
    */
    public void setFreezeEvents(int objectId, boolean flag) throws android.os.RemoteException;

    /**
        * Gets physical device description text.
        *
        * @param objectId handle of the device
        * @return Physical device description
    */
    public java.lang.String getPhysicalDeviceDescription(int objectId) throws android.os.RemoteException;

    /**
        * Gets physical device name.
        *
        * @param objectId handle of the device
        * @return Physical device name
    */
    public java.lang.String getPhysicalDeviceName(int objectId) throws android.os.RemoteException;

    /**
        * Gets state property value.
        *
        * @param objectId handle of the device
        * @return State property value
    */
    public int getState(int objectId) throws android.os.RemoteException;

    /**
        * Adds status update listener.
        *
        * @param objectId handle of the device
        * @param statusUpdateListener status update listener
    */
    public void addStatusUpdateListener(int objectId, IStatusUpdateListener statusUpdateListener) throws android.os.RemoteException;

    /**
        * Adds direct IO listener.
        *
        * @param objectId handle of the device
        * @param directIOListener direct IO listener
    */
    public void addDirectIOListener(int objectId, IDirectIOListener directIOListener) throws android.os.RemoteException;

    /**
        * Removes status update listener.
        *
        * @param objectId handle of the device
        * @param statusUpdateListener status update listener
    */
    public void removeStatusUpdateListener(int objectId, IStatusUpdateListener statusUpdateListener) throws android.os.RemoteException;

    /**
        * Removes direct IO listener.
        *
        * @param objectId handle of the device
        * @param directIOListener direct IO listener
    */
    public void removeDirectIOListener(int objectId, IDirectIOListener directIOListener) throws android.os.RemoteException;

    /**
        * Gets AutoStopBackward property value.
        *
        * @param objectId handle of the device
        * @return true: AutoStopBackward is enabled. false: AutoStopBackward is disabled.
    */
    public boolean getAutoStopBackward(int objectId) throws android.os.RemoteException;

    /**
        * Gets AutoStopForward property value.
        *
        * @param objectId handle of the device
        * @return true: AutoStopForward is enabled. false: AutoStopForward is disabled.
    */
    public boolean getAutoStopForward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapAutoStopBackward property value.
        *
        * @param objectId handle of the device
        * @return true: AutoStopBackward is supported. false: AutoStopBackward not supported.
    */
    public boolean getCapAutoStopBackward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapAutoStopBackwardItemCount property value.
        *
        * @param objectId handle of the device
        * @return true: AutoStopBackwardItemCount is supported. false: AutoStopBackwardItemCount not supported.
    */
    public boolean getCapAutoStopBackwardItemCount(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapAutoStopForward property value.
        *
        * @param objectId handle of the device
        * @return true: AutoStopForward is supported. false: AutoStopForward not supported.
    */
    public boolean getCapAutoStopForward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapAutoStopForwardItemCount property value.
        *
        * @param objectId handle of the device
        * @return true: AutoStopForwardItemCount is supported. false: AutoStopForwardItemCount not supported.
    */
    public boolean getCapAutoStopForwardItemCount(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapCompareFirmwareVersion property value.
        *
        * @param objectId handle of the device
        * @return true: Comparing the firmware version is supported. false: Comparing the firmware version is not supported.
    */
    public boolean getCapCompareFirmwareVersion(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapLightBarrierBackward property value.
        *
        * @param objectId handle of the device
        * @return true: LightBarrierBackward supported. false: LightBarrierBackward not supported.
    */
    public boolean getCapLightBarrierBackward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapLightBarrierForward property value.
        *
        * @param objectId handle of the device
        * @return true: LightBarrierForward supported. false: LightBarrierForward not supported.
    */
    public boolean getCapLightBarrierForward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapMoveBackward property value.
        *
        * @param objectId handle of the device
        * @return true: Backward supported. false: Backward not supported.
    */
    public boolean getCapMoveBackward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapRealTimeData property value.
        *
        * @param objectId handle of the device
        * @return true: Realtime data of the device is supported. false: Realtime data of the device is not supported.
    */
    public boolean getCapRealTimeData(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapSecurityFlapBackward property value.
        *
        * @param objectId handle of the device
        * @return true: Backward security flap supported. false: Backward security flap not supported.
    */
    public boolean getCapSecurityFlapBackward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapSecurityFlapForward property value.
        *
        * @param objectId handle of the device
        * @return true: Forward security flap supported. false: Forward security flap not supported.
    */
    public boolean getCapSecurityFlapForward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapStatisticsReporting property value.
        *
        * @param objectId handle of the device
        * @return true: Statistics reporting is supported. false: Statistics reporting is not supported.
    */
    public boolean getCapStatisticsReporting(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapUpdateFirmware property value.
        *
        * @param objectId handle of the device
        * @return true: Firmware update is supported. false: Firmware update is not supported.
    */
    public boolean getCapUpdateFirmware(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapUpdateStatistics property value.
        *
        * @param objectId handle of the device
        * @return true: Statistics update is supported. false: Statistics update is not supported.
    */
    public boolean getCapUpdateStatistics(int objectId) throws android.os.RemoteException;

    /**
        * Gets LightBarrierBackwardInterrupted property value.
        *
        * @param objectId handle of the device
        * @return true: Interrupted false: Not Interrupted
    */
    public boolean getLightBarrierBackwardInterrupted(int objectId) throws android.os.RemoteException;

    /**
        * Gets LightBarrierForwardInterrupted property value.
        *
        * @param objectId handle of the device
        * @return true: Interrupted false: Not Interrupted
    */
    public boolean getLightBarrierForwardInterrupted(int objectId) throws android.os.RemoteException;

    /**
        * Gets SecurityFlapBackwardOpened property value.
        *
        * @param objectId handle of the device
        * @return true: Open false: Close
    */
    public boolean getSecurityFlapBackwardOpened(int objectId) throws android.os.RemoteException;

    /**
        * Gets SecurityFlapForwardOpened property value.
        *
        * @param objectId handle of the device
        * @return true: Open false: Close
    */
    public boolean getSecurityFlapForwardOpened(int objectId) throws android.os.RemoteException;

    /**
        * Gets AutoStopBackwardDelayTime property value.
        *
        * @param objectId handle of the device
        * @return Delay time
    */
    public int getAutoStopBackwardDelayTime(int objectId) throws android.os.RemoteException;

    /**
        * Gets AutoStopBackwardItemCount property value.
        *
        * @param objectId handle of the device
        * @return Item count
    */
    public int getAutoStopBackwardItemCount(int objectId) throws android.os.RemoteException;

    /**
        * Gets AutoStopForwardDelayTime property value.
        *
        * @param objectId handle of the device
        * @return Delay time
    */
    public int getAutoStopForwardDelayTime(int objectId) throws android.os.RemoteException;

    /**
        * Gets AutoStopForwardItemCount property value.
        *
        * @param objectId handle of the device
        * @return Item count
    */
    public int getAutoStopForwardItemCount(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapPowerReporting property value.
        *
        * @param objectId handle of the device
        * @return Power reporting capability
    */
    public int getCapPowerReporting(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapSpeedStepsBackward property value.
        *
        * @param objectId handle of the device
        * @return Number of speed steps
    */
    public int getCapSpeedStepsBackward(int objectId) throws android.os.RemoteException;

    /**
        * Gets CapSpeedStepsForward property value.
        *
        * @param objectId handle of the device
        * @return Number of speed steps
    */
    public int getCapSpeedStepsForward(int objectId) throws android.os.RemoteException;

    /**
        * Gets MotionStatus property value.
        *
        * @param objectId handle of the device
        * @return Motion status
    */
    public int getMotionStatus(int objectId) throws android.os.RemoteException;

    /**
        * Gets PowerNotify property value.
        *
        * @param objectId handle of the device
        * @return Power notify property value
    */
    public int getPowerNotify(int objectId) throws android.os.RemoteException;

    /**
        * Gets PowerState property value.
        *
        * @param objectId handle of the device
        * @return Power state
    */
    public int getPowerState(int objectId) throws android.os.RemoteException;

    /**
        * The value is added to the current item count
        *
        * @param objectId handle of the device
        * @param forbackward direction of the item count
        * @param numOfItems Item count
    */
    public void adjustItemCount(int objectId, int forbackward, int numOfItems) throws android.os.RemoteException;

    /**
        * Comparing the firmware bundle with the built-in firmware version of the device.
        *
        * @param objectId handle of the device
        * @param firmwareFileName path of the firmware bundle
        * @param status receives the comparison result
    */
    public void compareFirmwareVersion(int objectId, java.lang.String firmwareFileName, int[] status) throws android.os.RemoteException;

    /**
        * Belt moves backward.
        *
        * @param objectId handle of the device
        * @param speed speed step
    */
    public void moveBackward(int objectId, int speed) throws android.os.RemoteException;

    /**
        * Belt moves forward.
        *
        * @param objectId handle of the device
        * @param speed speed step
    */
    public void moveForward(int objectId, int speed) throws android.os.RemoteException;

    /**
        * Resets the belt device.
        *
        * @param objectId handle of the device
    */
    public void resetBelt(int objectId) throws android.os.RemoteException;

    /**
        * Resets the item count.
        *
        * @param objectId handle of the device
        * @param forbackward direction of the item count
    */
    public void resetItemCount(int objectId, int forbackward) throws android.os.RemoteException;

    /**
        * Reset one or all statistics of the device.
        *
        * @param objectId handle of the device
        * @param statisticsBuffer statistics to reset
    */
    public void resetStatistics(int objectId, java.lang.String statisticsBuffer) throws android.os.RemoteException;

    /**
        * Retrieve one or all statistics of the device.
        *
        * @param objectId handle of the device
        * @param statisticsBuffer statistics to retrieve; filled with the values
    */
    public void retrieveStatistics(int objectId, java.lang.String[] statisticsBuffer) throws android.os.RemoteException;

    /**
        * Sets AutoStopBackward property value.
        *
        * @param objectId handle of the device
        * @param enable true: AutoStopBackward is enabled. false: AutoStopBackward is disabled.
    */
    public void setAutoStopBackward(int objectId, boolean enable) throws android.os.RemoteException;

    /**
        * Sets AutoStopBackwardDelayTime property value.
        *
        * @param objectId handle of the device
        * @param expire delay time
    */
    public void setAutoStopBackwardDelayTime(int objectId, int expire) throws android.os.RemoteException;

    /**
        * Sets AutoStopForward property value.
        *
        * @param objectId handle of the device
        * @param enable true: AutoStopForward is enabled. false: AutoStopForward is disabled.
    */
    public void setAutoStopForward(int objectId, boolean enable) throws android.os.RemoteException;

    /**
        * Sets AutoStopForwardDelayTime property value.
        *
        * @param objectId handle of the device
        * @param expire delay time
    */
    public void setAutoStopForwardDelayTime(int objectId, int expire) throws android.os.RemoteException;

    /**
        * Sets PowerNotify property value.
        *
        * @param objectId handle of the device
        * @param eventLevel power notify property value
    */
    public void setPowerNotify(int objectId, int eventLevel) throws android.os.RemoteException;

    /**
        * Stops belt
        *
        * @param objectId handle of the device
    */
    public void stopBelt(int objectId) throws android.os.RemoteException;

    /**
        * Update firmware from a named file.
        *
        * @param objectId handle of the device
        * @param firmwareFileName path of the firmware bundle.
    */
    public void updateFirmware(int objectId, java.lang.String firmwareFileName) throws android.os.RemoteException;

    /**
        * Update the statistics of the device.
        *
        * @param objectId handle of the device
        * @param statisticsBuffer  Updated statistics information.
    */
    public void updateStatistics(int objectId, java.lang.String statisticsBuffer) throws android.os.RemoteException;

    /**
     * Service-side base class. A service extends Stub, implements the IBelt methods and hands the
     * Stub out as its IBinder. Calls from other processes then arrive through onTransact, which
     * unpacks them and calls those methods. The static asInterface is the client-side entry point,
     * and the TRANSACTION_ constants at the end are the shared code table that both Proxy and
     * onTransact rely on.
     */
    public static abstract class Stub extends Binder implements IBelt
    {
        /**
         * Cast an IBinder object into an IBelt interface,
         * generating a proxy if needed.
         */
        public static IBelt asInterface(IBinder obj) {

            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling through it.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns a non-null object only when an implementation was
            // registered on this binder under the same descriptor. In that case calls skip
            // parceling and run as plain method calls in the caller's thread.
            IInterface iin =
                obj.queryLocalInterface("com.hp.android.possdk.IBelt");
            // The instanceof test also covers the null case. An object registered under this
            // descriptor but not implementing IBelt falls through to the Proxy path instead of
            // failing the cast.
            if (iin != null && iin instanceof IBelt) {
                return (IBelt)iin;
            }
            // Remote case: the returned Proxy holds only the binder, and every method call on it
            // becomes one synchronous transact. A fresh Proxy is built on each asInterface call
            // that reaches this line.
            return new Proxy(obj);
        }

        /**
         * Dispatches one incoming transaction by its code. Returning true tells Binder the call
         * was handled and reply is complete. Parcel reads are positional, so each case must read
         * exactly what its Proxy method wrote, in the same order. Reading one int too few or too
         * many shifts every later value and hands the implementation wrong arguments.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // These locals are shared by the cases of the switch. Each case assigns a local before
            // reading it, so no value from one case is seen by another.
            int objectId;
            int[] _arg2Int;
            java.lang.String statisticsBuffer;
            java.lang.String firmwareFileName;
            int result;
            boolean resultBool;
            java.lang.String resultString;
            java.lang.String[] _arg1String;

            switch (code) {
                // Descriptor query sent by the framework to learn which interface this binder
                // serves. It gets the bare descriptor string, with no exception header and no
                // token check, so it must stay free of enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.hp.android.possdk.IBelt");
                    return true;
                }

                // open: reads objectId, the device name and then six listener binders, and turns
                // each binder back into its listener interface before calling the implementation.
                // The int that open returns is the only value sent back.
                case TRANSACTION_open: {
                    // enforceInterface compares the token written by the Proxy's
                    // writeInterfaceToken with this descriptor. A parcel meant for another
                    // interface is rejected with a SecurityException before any argument is read,
                    // and every other case below starts with the same check.
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    java.lang.String _arg1String3;
                    // readString gives back null when the caller passed a null deviceName, because
                    // writeString keeps the null/non-null distinction.
                    _arg1String3 = data.readString();
                    // Each readStrongBinder takes the next binder slot. The order here is data,
                    // directIO, error, status update, output complete, transition, the same order
                    // the Proxy writes them. Swapping two lines would hand one listener's binder
                    // to another listener's converter.
                    IDataListener _arg2Listener =
                            IDataListener.Stub.asInterface(data.readStrongBinder());
                    IDirectIOListener _arg3Listener =
                            IDirectIOListener.Stub.asInterface(data.readStrongBinder());
                    IErrorListener _arg4Listener =
                            IErrorListener.Stub.asInterface(data.readStrongBinder());
                    IStatusUpdateListener _arg5Listener =
                            IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
                    IOutputCompleteListener _arg6Listener =
                            IOutputCompleteListener.Stub.asInterface(data.readStrongBinder());
                    ITransitionListener _arg7Listener =
                            ITransitionListener.TransitionListenerStub.asInterface(data.readStrongBinder());

                    // The implementation receives the rebuilt listener objects. For a remote
                    // client, calling them sends a transaction back to the client's process rather
                    // than running code here.
                    result = this.open(objectId, _arg1String3,_arg2Listener, _arg3Listener, _arg4Listener, _arg5Listener, _arg6Listener, _arg7Listener);
                    // writeNoException has to precede the result. The Proxy calls readException
                    // before readInt, so without this header the Proxy would read the result int
                    // as the exception header and then read past the data.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // close: code 2. Only objectId is read, and the reply carries nothing but the
                // exception header.
                case TRANSACTION_close: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    this.close(objectId);
                    reply.writeNoException();
                    return true;
                }

                // claim: code 3. objectId and then timeout are read as plain ints and passed
                // through as received; no range check is done here, so 0 or a negative timeout
                // reaches the implementation unchanged.
                case TRANSACTION_claim: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    int timeout;
                    objectId = data.readInt();
                    timeout = data.readInt();
                    this.claim(objectId, timeout);
                    reply.writeNoException();
                    return true;
                }

                // directIO: code 4, an in/out call. The command, an int array and an optional
                // DirectIOData arrive. After the implementation runs, the same array and object
                // are written back, so changes the service makes to them reach the caller's own
                // objects.
                case TRANSACTION_directIO: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    int _arg1Int;
                    _arg1Int = data.readInt();
                    // createIntArray reads a length and then that many ints. It yields null when
                    // the Proxy wrote a null array, which writeIntArray encodes as length -1.
                    _arg2Int = data.createIntArray();
                    DirectIOData directIOData = null;
                    // A leading int tells whether a DirectIOData follows. With 0 the caller passed
                    // null and nothing more is read; any other value means the object's fields
                    // come next and are unpacked by its CREATOR.
                    if (0 != data.readInt()) {
                        directIOData = DirectIOData.CREATOR.createFromParcel(data);
                    }
                    // The implementation may change array elements and fields of directIOData in
                    // place; whatever it leaves there is what is written into the reply below.
                    this.directIO(objectId, _arg1Int, _arg2Int, directIOData);
                    reply.writeNoException();

                    // The array goes back in full. The service only had a fresh array of the sent
                    // length, so the returned length matches the caller's array; for example, a
                    // 4-element aData sends 4 ints here, and the Proxy copies them into the
                    // caller's array in place.
                    reply.writeIntArray(_arg2Int);

                    // The presence flag is repeated in the reply so the Proxy knows whether to
                    // read an object back. It is 1 only when the caller sent one.
                    // PARCELABLE_WRITE_RETURN_VALUE marks this write as a result rather than an
                    // argument.
                    if (directIOData != null) {
                        reply.writeInt(1);
                        directIOData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                // checkHealth: code 5. objectId and level are read in that order; nothing but the
                // exception header is returned, and any text is fetched with the separate
                // getCheckHealthText call.
                case TRANSACTION_checkHealth: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    int level;
                    objectId = data.readInt();
                    level = data.readInt();
                    this.checkHealth(objectId, level);
                    reply.writeNoException();
                    return true;
                }

                // release: code 6, the counterpart of claim. Only objectId is sent, and only the
                // exception header comes back.
                case TRANSACTION_release: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    this.release(objectId);
                    reply.writeNoException();
                    return true;
                }

                // getCheckHealthText: code 7. writeString keeps a null result as null, so a null
                // from the implementation reaches the caller as null, not as an empty string.
                case TRANSACTION_getCheckHealthText: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultString = this.getCheckHealthText(objectId);
                    reply.writeNoException();
                    reply.writeString(resultString);
                    return true;
                }

                // getClaimed: code 8. Boolean results cross the wire as ints; the Proxy reads them
                // back with 0 != value.
                case TRANSACTION_getClaimed: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getClaimed(objectId);
                    reply.writeNoException();
                    // true is written as 1 and false as 0. This is the only encoding the Proxy
                    // expects for every boolean getter below.
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getDeviceControlDescription: code 9. The string result follows the exception
                // header and keeps null as null.
                case TRANSACTION_getDeviceControlDescription: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultString = this.getDeviceControlDescription(objectId);
                    reply.writeNoException();
                    reply.writeString(resultString);
                    return true;
                }

                // getDeviceControlVersion: code 10. The version int is sent back unchanged; the
                // Proxy reads it with readInt after checking the exception header.
                case TRANSACTION_getDeviceControlVersion: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    result = this.getDeviceControlVersion(objectId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getDeviceEnabled: code 11. The state is returned as 1 or 0 and read back as a
                // boolean by the Proxy.
                case TRANSACTION_getDeviceEnabled: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getDeviceEnabled(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // setDeviceEnabled: code 12. The flag arrives as an int after objectId; nothing
                // but the exception header is returned.
                case TRANSACTION_setDeviceEnabled: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int _arg1Int = 0;
                    objectId = data.readInt();
                    _arg1Int = data.readInt();
                    // The flag is rebuilt as 0 != value, so 1, 2 or -1 all mean enabled and only 0
                    // means disabled. The Proxy itself only ever writes 1 or 0.
                    this.setDeviceEnabled(objectId, 0 != _arg1Int);
                    reply.writeNoException();
                    return true;
                }

                // getDeviceServiceDescription: code 13. The string result follows the exception
                // header.
                case TRANSACTION_getDeviceServiceDescription: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultString = this.getDeviceServiceDescription(objectId);
                    reply.writeNoException();
                    reply.writeString(resultString);
                    return true;
                }

                // getDeviceServiceVersion: code 14. The int result is written after the exception
                // header, the same layout as getDeviceControlVersion.
                case TRANSACTION_getDeviceServiceVersion: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    result = this.getDeviceServiceVersion(objectId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getFreezeEvents: code 15. The read side of setFreezeEvents, with the flag
                // returned as 1 or 0.
                case TRANSACTION_getFreezeEvents: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getFreezeEvents(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // setFreezeEvents: code 16. The flag is decoded with the same 0 != value rule as
                // setDeviceEnabled.
                case TRANSACTION_setFreezeEvents: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int _arg1Int = 0;
                    objectId = data.readInt();
                    _arg1Int = data.readInt();
                    this.setFreezeEvents(objectId, 0 != _arg1Int);
                    reply.writeNoException();
                    return true;
                }

                // getPhysicalDeviceDescription: code 17. The string result is returned after the
                // exception header, null kept as null.
                case TRANSACTION_getPhysicalDeviceDescription: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultString = this.getPhysicalDeviceDescription(objectId);
                    reply.writeNoException();
                    reply.writeString(resultString);
                    return true;
                }

                // getPhysicalDeviceName: code 18. Same layout as the description getters: one
                // string after the header.
                case TRANSACTION_getPhysicalDeviceName: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultString = this.getPhysicalDeviceName(objectId);
                    reply.writeNoException();
                    reply.writeString(resultString);
                    return true;
                }

                // getState: code 19. The state int from the implementation is written back
                // unchanged; this layer gives its values no meaning.
                case TRANSACTION_getState: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    result = this.getState(objectId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // addStatusUpdateListener: code 20. The listener comes in as a binder after
                // objectId and is rebuilt into an IStatusUpdateListener. For a remote client the
                // service therefore holds a wrapper around the client's binder, not the client's
                // own object.
                case TRANSACTION_addStatusUpdateListener: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    IStatusUpdateListener _arg1Listener;
                    // A client that passed null sends a null binder, and readStrongBinder gives
                    // null. What the listener conversion makes of null is left to that class.
                    _arg1Listener = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());
                    this.addStatusUpdateListener(objectId, _arg1Listener);
                    reply.writeNoException();
                    return true;
                }

                // addDirectIOListener: code 21. Same layout as addStatusUpdateListener, but
                // converted through IDirectIOListener.Stub.
                case TRANSACTION_addDirectIOListener: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    IDirectIOListener _arg1Listener;
                    _arg1Listener = IDirectIOListener.Stub.asInterface(data.readStrongBinder());
                    this.addDirectIOListener(objectId, _arg1Listener);
                    reply.writeNoException();
                    return true;
                }

                // removeStatusUpdateListener: code 22. The listener is rebuilt exactly as in the
                // add case, so the implementation sees both through the same conversion when
                // matching a removal to an earlier add.
                case TRANSACTION_removeStatusUpdateListener: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();
                    IStatusUpdateListener _arg1Listener;
                    _arg1Listener = IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder());

                    this.removeStatusUpdateListener(objectId, _arg1Listener);

                    reply.writeNoException();
                    return true;
                }

                // removeDirectIOListener: code 23. This is the counterpart of addDirectIOListener,
                // with the same objectId-then-binder layout.
                case TRANSACTION_removeDirectIOListener: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();
                    IDirectIOListener _arg1Listener;
                    _arg1Listener = IDirectIOListener.Stub.asInterface(data.readStrongBinder());

                    this.removeDirectIOListener(objectId, _arg1Listener);

                    reply.writeNoException();
                    return true;
                }

                // getAutoStopBackward: code 24. Returns as 1 or 0 the flag that
                // setAutoStopBackward sets.
                case TRANSACTION_getAutoStopBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getAutoStopBackward(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getAutoStopForward: code 25. The forward counterpart of getAutoStopBackward,
                // with the same 1 or 0 reply.
                case TRANSACTION_getAutoStopForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getAutoStopForward(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapAutoStopBackward: code 26. The capability flag is sent back as 1 or 0
                // after the exception header.
                case TRANSACTION_getCapAutoStopBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getCapAutoStopBackward(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapAutoStopBackwardItemCount: code 27. The boolean capability reply uses the
                // same int encoding.
                case TRANSACTION_getCapAutoStopBackwardItemCount: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getCapAutoStopBackwardItemCount(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapAutoStopForward: code 28. The boolean capability reply is encoded as 1 or
                // 0.
                case TRANSACTION_getCapAutoStopForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getCapAutoStopForward(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapAutoStopForwardItemCount: code 29. Same reply layout as the backward item
                // count capability.
                case TRANSACTION_getCapAutoStopForwardItemCount: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getCapAutoStopForwardItemCount(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapCompareFirmwareVersion: code 30. Reports as 1 or 0 whether
                // compareFirmwareVersion is supported.
                case TRANSACTION_getCapCompareFirmwareVersion: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    resultBool = this.getCapCompareFirmwareVersion(objectId);
                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapLightBarrierBackward: code 31. The boolean capability reply follows the
                // exception header.
                case TRANSACTION_getCapLightBarrierBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapLightBarrierBackward(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapLightBarrierForward: code 32. Same encoding as the backward light barrier
                // capability.
                case TRANSACTION_getCapLightBarrierForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapLightBarrierForward(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapMoveBackward: code 33. Reports as 1 or 0 whether backward moves are
                // supported; only this flag is returned, and moveBackward is not checked against
                // it here.
                case TRANSACTION_getCapMoveBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapMoveBackward(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapRealTimeData: code 34. The capability flag is returned as 1 or 0.
                case TRANSACTION_getCapRealTimeData: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapRealTimeData(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapSecurityFlapBackward: code 35. The boolean capability reply has the usual
                // int encoding.
                case TRANSACTION_getCapSecurityFlapBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapSecurityFlapBackward(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapSecurityFlapForward: code 36. The boolean capability reply has the usual
                // int encoding.
                case TRANSACTION_getCapSecurityFlapForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapSecurityFlapForward(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapStatisticsReporting: code 37. Reports as 1 or 0 whether statistics
                // reporting is supported; the statistics calls themselves are separate
                // transactions.
                case TRANSACTION_getCapStatisticsReporting: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapStatisticsReporting(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapUpdateFirmware: code 38. Reports as 1 or 0 whether updateFirmware is
                // supported.
                case TRANSACTION_getCapUpdateFirmware: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapUpdateFirmware(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getCapUpdateStatistics: code 39. Reports as 1 or 0 whether updateStatistics is
                // supported.
                case TRANSACTION_getCapUpdateStatistics: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getCapUpdateStatistics(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getLightBarrierBackwardInterrupted: code 40. The live sensor state is read from
                // the implementation on each call and returned as 1 or 0; nothing is cached at
                // this layer.
                case TRANSACTION_getLightBarrierBackwardInterrupted: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getLightBarrierBackwardInterrupted(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getLightBarrierForwardInterrupted: code 41. The same per-call read as the
                // backward barrier, for the forward barrier.
                case TRANSACTION_getLightBarrierForwardInterrupted: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getLightBarrierForwardInterrupted(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getSecurityFlapBackwardOpened: code 42. The flap state is returned as 1 for open
                // and 0 for closed.
                case TRANSACTION_getSecurityFlapBackwardOpened: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getSecurityFlapBackwardOpened(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getSecurityFlapForwardOpened: code 43. The same encoding as the backward flap.
                case TRANSACTION_getSecurityFlapForwardOpened: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    resultBool = this.getSecurityFlapForwardOpened(objectId);

                    reply.writeNoException();
                    reply.writeInt(resultBool?1:0);
                    return true;
                }

                // getAutoStopBackwardDelayTime: code 44. Returns as an int the value that
                // setAutoStopBackwardDelayTime sets; no unit is applied at this layer.
                case TRANSACTION_getAutoStopBackwardDelayTime: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    result = this.getAutoStopBackwardDelayTime(objectId);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getAutoStopBackwardItemCount: code 45. The count is returned as an int after the
                // exception header.
                case TRANSACTION_getAutoStopBackwardItemCount: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getAutoStopBackwardItemCount(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getAutoStopForwardDelayTime: code 46. The forward counterpart of the backward
                // delay time getter.
                case TRANSACTION_getAutoStopForwardDelayTime: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getAutoStopForwardDelayTime(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getAutoStopForwardItemCount: code 47. The forward item count is returned as an
                // int.
                case TRANSACTION_getAutoStopForwardItemCount: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getAutoStopForwardItemCount(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getCapPowerReporting: code 48. The capability comes back as an int rather than a
                // boolean, so callers compare it against the values the service uses.
                case TRANSACTION_getCapPowerReporting: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getCapPowerReporting(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getCapSpeedStepsBackward: code 49. Returns the number of backward speed steps as
                // an int.
                case TRANSACTION_getCapSpeedStepsBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    result = 0;

                    result = this.getCapSpeedStepsBackward(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getCapSpeedStepsForward: code 50. Returns the number of forward speed steps as
                // an int.
                case TRANSACTION_getCapSpeedStepsForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getCapSpeedStepsForward(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getMotionStatus: code 51. The status int is passed through unchanged.
                case TRANSACTION_getMotionStatus: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    result = this.getMotionStatus(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getPowerNotify: code 52. Returns as an int the value that setPowerNotify sets.
                case TRANSACTION_getPowerNotify: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getPowerNotify(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // getPowerState: code 53. The power state int is passed through unchanged.
                case TRANSACTION_getPowerState: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();

                    result = this.getPowerState(objectId);

                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }

                // adjustItemCount: code 54. Reads objectId, the direction and the number of items,
                // in the order the Proxy wrote them.
                case TRANSACTION_adjustItemCount: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int numOfItems;

                    objectId = data.readInt();

                    // The shared result local holds the forbackward direction in this case. It is
                    // the second int on the wire, so it must be read before numOfItems.
                    result  = data.readInt();
                    numOfItems = data.readInt();

                    this.adjustItemCount(objectId, result, numOfItems);

                    reply.writeNoException();
                    return true;
                }

                // compareFirmwareVersion: code 55. The firmware path arrives as a string, followed
                // by only the length of the caller's status array, not its contents.
                case TRANSACTION_compareFirmwareVersion: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    firmwareFileName = data.readString();
                    // For example, a caller holding int[1] sends 1 here, and a new int[1] is built
                    // below.
                    int _arg1Int_temp = data.readInt();

                    // The caller sends only the array length (-1 for null); the array is filled here and returned.
                    _arg2Int = _arg1Int_temp < 0 ? null :new int[_arg1Int_temp];

                    // The implementation writes its result into the new array. Java zero-fills new
                    // arrays, so any element it leaves untouched goes back as 0.
                    this.compareFirmwareVersion(objectId, firmwareFileName, _arg2Int);

                    reply.writeNoException();

                    // The filled array is returned with its length. The Proxy copies the ints into
                    // the caller's array in place, which works because that array has the same
                    // length.
                    reply.writeIntArray(_arg2Int);
                    return true;
                }

                // moveBackward: code 56. objectId and then the speed step are read as ints; the
                // speed is not checked here against getCapSpeedStepsBackward.
                case TRANSACTION_moveBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int speed;

                    objectId = data.readInt();

                    speed = data.readInt();

                    this.moveBackward(objectId, speed);

                    reply.writeNoException();
                    return true;
                }

                // moveForward: code 57. The same layout as moveBackward, for the forward
                // direction.
                case TRANSACTION_moveForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int speed;

                    objectId = data.readInt();

                    speed = data.readInt();

                    this.moveForward(objectId, speed);

                    reply.writeNoException();
                    return true;
                }

                // resetBelt: code 58. Only objectId is sent, and only the exception header is
                // returned.
                case TRANSACTION_resetBelt: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    this.resetBelt(objectId);

                    reply.writeNoException();
                    return true;
                }

                // resetItemCount: code 59. objectId and then the direction are read, the same
                // direction argument that adjustItemCount takes.
                case TRANSACTION_resetItemCount: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int forbackward;

                    objectId = data.readInt();

                    forbackward = data.readInt();
                    this.resetItemCount(objectId, forbackward);

                    reply.writeNoException();
                    return true;
                }

                // resetStatistics: code 60. The statistics selection arrives as a single string
                // and is passed through as is, null included.
                case TRANSACTION_resetStatistics: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    statisticsBuffer = data.readString();
                    this.resetStatistics(objectId, statisticsBuffer);

                    reply.writeNoException();
                    return true;
                }

                // retrieveStatistics: code 61, an in/out string array. The caller's elements are
                // sent, filled in by the implementation, and returned so the caller sees the
                // values in its own array.
                case TRANSACTION_retrieveStatistics: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    objectId = data.readInt();
                    // createStringArray builds a new array holding the caller's strings. A
                    // 2-element buffer arrives as a 2-element array, which fixes the length of the
                    // reply below.
                    _arg1String = data.createStringArray();
                    this.retrieveStatistics(objectId, _arg1String);
                    reply.writeNoException();
                    // The whole array goes back after the exception header. The Proxy copies it
                    // element by element into the caller's array.
                    reply.writeStringArray(_arg1String);
                    return true;
                }

                // setAutoStopBackward: code 62. The enable flag is decoded with 0 != value, so any
                // non-zero int turns it on.
                case TRANSACTION_setAutoStopBackward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    boolean enable = false;

                    objectId = data.readInt();

                    enable = (0 != data.readInt());

                    this.setAutoStopBackward(objectId, enable);

                    reply.writeNoException();
                    return true;
                }

                // setAutoStopBackwardDelayTime: code 63. The delay arrives as an int after
                // objectId and is passed through without a range check.
                case TRANSACTION_setAutoStopBackwardDelayTime: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int expire;

                    objectId = data.readInt();

                    expire = data.readInt();

                    this.setAutoStopBackwardDelayTime(objectId, expire);

                    reply.writeNoException();
                    return true;
                }

                // setAutoStopForward: code 64. The forward counterpart of setAutoStopBackward,
                // with the same boolean decoding.
                case TRANSACTION_setAutoStopForward: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    boolean enable = false;

                    objectId = data.readInt();

                    enable = (0 != data.readInt());

                    this.setAutoStopForward(objectId, enable);

                    reply.writeNoException();
                    return true;
                }

                // setAutoStopForwardDelayTime: code 65. The forward delay is passed through as an
                // int.
                case TRANSACTION_setAutoStopForwardDelayTime: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int expire;

                    objectId = data.readInt();

                    expire = data.readInt();

                    this.setAutoStopForwardDelayTime(objectId, expire);


                    reply.writeNoException();
                    return true;
                }

                // setPowerNotify: code 66. The event level arrives as an int and is passed through
                // unchanged.
                case TRANSACTION_setPowerNotify: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;
                    int eventLevel;

                    objectId = data.readInt();

                    eventLevel = data.readInt();

                    this.setPowerNotify(objectId, eventLevel);

                    reply.writeNoException();
                    return true;
                }

                // stopBelt: code 67. Only objectId is sent; the reply holds only the exception
                // header.
                case TRANSACTION_stopBelt: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    this.stopBelt(objectId);

                    reply.writeNoException();
                    return true;
                }

                // updateFirmware: code 68. The firmware path string is passed to the
                // implementation; this layer neither reads nor checks the file.
                case TRANSACTION_updateFirmware: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    firmwareFileName = data.readString();
                    this.updateFirmware(objectId, firmwareFileName);

                    reply.writeNoException();
                    return true;
                }

                // updateStatistics: code 69, the last code. The statistics text is passed through
                // as one string.
                case TRANSACTION_updateStatistics: {
                    data.enforceInterface("com.hp.android.possdk.IBelt");
                    objectId = 0;

                    objectId = data.readInt();

                    statisticsBuffer = data.readString();
                    this.updateStatistics(objectId, statisticsBuffer);

                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact, which handles framework codes it
            // knows and returns false for others, so the caller's transact reports the call as not
            // handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side IBelt holding nothing but the remote binder. Each method takes two pooled
         * Parcels, writes the interface token and its arguments, and makes a blocking transact
         * with flags 0. It then rethrows any service-side exception through readException, reads
         * the results and recycles both parcels in finally. The write order in each method must
         * match the read order of the same case in onTransact.
         */
        private static class Proxy implements IBelt
        {
            /**
             * The only state. Every call goes through it, and asBinder returns it unchanged.
             */
            private IBinder remote;

            /**
             * The caller supplies a binder already known to be non-null, because asInterface
             * returns null before reaching here.
             */
            Proxy(IBinder obj)
            {
                remote = obj;
            }

            /**
             * Returning the wrapped binder lets this IBelt be written into another Parcel, or
             * compared by binder identity, as if it were the service object itself.
             */
            @Override public IBinder asBinder()
            {
                return remote;
            }

            /**
             * open: code 1. Layout is token, objectId, deviceName and then six binder slots. A
             * null listener writes a null binder but keeps its slot; for example, a null
             * directIOListener still leaves errorListener as the third binder read by the stub.
             */
            @Override public int open(int objectId, java.lang.String deviceName, IDataListener listener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener) throws android.os.RemoteException
            {
                // Parcels come from a shared pool and must be returned with recycle once the call
                // ends, which the finally block below does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeString(deviceName);
                    // writeStrongBinder passes the client's listener binder to the service, so the
                    // service can call back into this process.
                    data.writeStrongBinder((((listener!= null))?(listener.asBinder()):(null)));
                    data.writeStrongBinder((((directIOListener!= null))?(directIOListener.asBinder()):(null)));
                    data.writeStrongBinder((((errorListener!= null))?(errorListener.asBinder()):(null)));
                    data.writeStrongBinder((((statusUpdateListener!= null))?(statusUpdateListener.asBinder()):(null)));
                    data.writeStrongBinder((((outputCompleteListener!= null))?(outputCompleteListener.asBinder()):(null)));
                    data.writeStrongBinder((((transitionListener!= null))?(transitionListener.asBinder()):(null)));
                    // Flags 0 makes this a two-way call: the thread blocks until the service's
                    // onTransact returns and fills reply. A RemoteException here, such as one for
                    // a dead service process, skips the reads below.
                    remote.transact(Stub.TRANSACTION_open, data, reply, 0);
                    // readException reads the header written by writeNoException. If the service
                    // threw instead, the exception is rethrown here and the result is never read.
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                // The initial 0 only satisfies definite assignment; when an exception is thrown
                // this return is never reached.
                return result;
            }

            /**
             * close: code 2. Sends token and objectId. There is no result, but readException still
             * runs so a failure in the service surfaces as an exception here.
             */
            @Override public void close(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_close, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * claim: code 3. Sends objectId then timeout. The call returns only after the
             * service's claim returns, since the transaction is synchronous.
             */
            @Override public void claim(int objectId, int timeout) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(timeout);
                    remote.transact(Stub.TRANSACTION_claim, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * directIO: code 4. Sends objectId, command, aData (length then ints, -1 for null) and
             * a 0/1 flag before the optional DirectIOData. Results come back into the same
             * objects: the array is overwritten in place and obj is refilled from the reply.
             */
            @Override public void directIO(int objectId, int command, int[] aData, DirectIOData obj) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(command);
                    data.writeIntArray(aData);

                    // The flag lets the stub tell a null obj apart from an object's fields;
                    // without it the stub could not know whether to call the CREATOR.
                    if ((obj != null)) {
                        data.writeInt(1);
                        // A flags value of 0 marks an ordinary argument write, whereas the stub
                        // writes its reply with PARCELABLE_WRITE_RETURN_VALUE.
                        obj.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    remote.transact(Stub.TRANSACTION_directIO, data, reply, 0);
                    reply.readException();

                    // readIntArray copies into the existing array rather than allocating a new
                    // one, which is how the caller's aData sees the service's changes.
                    reply.readIntArray(aData);
                    if (0 != reply.readInt()) {
                        // The stub writes a non-zero flag only when it received an object, which
                        // in turn needs a non-null obj here, so this refill follows the object the
                        // caller passed.
                        obj.readFromParcel(reply);
                    }
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * checkHealth: code 5. Sends objectId and level; the resulting text is fetched
             * separately with getCheckHealthText.
             */
            @Override public void checkHealth(int objectId, int level) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(level);
                    remote.transact(Stub.TRANSACTION_checkHealth, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * release: code 6. Sends only objectId, undoing a prior claim; only the exception
             * header is read back.
             */
            @Override public void release(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_release, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * getCheckHealthText: code 7. The string is read after the exception header.
             * readString gives null if the service returned null, so callers must allow for it.
             */
            @Override public java.lang.String getCheckHealthText(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                java.lang.String result = null;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCheckHealthText, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getClaimed: code 8. Reads the int reply and converts it with 0 != value, so 1 gives
             * true and 0 gives false.
             */
            @Override public boolean getClaimed(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getClaimed, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as true, matching the stub's encoding of true as 1.
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getDeviceControlDescription: code 9. One string comes back after the exception
             * header.
             */
            @Override public java.lang.String getDeviceControlDescription(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                java.lang.String result = null;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getDeviceControlDescription, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getDeviceControlVersion: code 10. One int comes back unchanged from the service.
             */
            @Override public int getDeviceControlVersion(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getDeviceControlVersion, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getDeviceEnabled: code 11. The 1 or 0 reply is decoded into a boolean.
             */
            @Override public boolean getDeviceEnabled(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getDeviceEnabled, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * setDeviceEnabled: code 12. The boolean is sent as 1 or 0 after objectId.
             */
            @Override public void setDeviceEnabled(int objectId, boolean flag) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    // Parcel has no boolean write in this protocol; the int form is what the stub
                    // decodes with 0 != value.
                    data.writeInt(((flag)?(1):(0)));
                    remote.transact(Stub.TRANSACTION_setDeviceEnabled, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * getDeviceServiceDescription: code 13. One string comes back after the header.
             */
            @Override public java.lang.String getDeviceServiceDescription(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                java.lang.String result = null;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getDeviceServiceDescription, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getDeviceServiceVersion: code 14. One int comes back after the header.
             */
            @Override public int getDeviceServiceVersion(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getDeviceServiceVersion, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getFreezeEvents: code 15. Decodes the 1 or 0 reply into the current flag.
             */
            @Override public boolean getFreezeEvents(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getFreezeEvents, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * setFreezeEvents: code 16. Sends the flag as 1 or 0; later getFreezeEvents calls read
             * the service's value back.
             */
            @Override public void setFreezeEvents(int objectId, boolean flag) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(((flag)?(1):(0)));
                    remote.transact(Stub.TRANSACTION_setFreezeEvents, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * getPhysicalDeviceDescription: code 17. One string comes back, null kept as null.
             */
            @Override public java.lang.String getPhysicalDeviceDescription(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                java.lang.String result = null;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getPhysicalDeviceDescription, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getPhysicalDeviceName: code 18. One string comes back, null kept as null.
             */
            @Override public java.lang.String getPhysicalDeviceName(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                java.lang.String result = null;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getPhysicalDeviceName, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getState: code 19. Returns the service's state int unchanged.
             */
            @Override public int getState(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getState, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * addStatusUpdateListener: code 20. Sends the listener's binder. The same listener
             * object must later be passed to removeStatusUpdateListener, so that the same binder
             * reaches the service.
             */
            @Override public void addStatusUpdateListener(int objectId, IStatusUpdateListener statusUpdateListener) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeStrongBinder((((statusUpdateListener!= null))?(statusUpdateListener.asBinder()):(null)));
                    remote.transact(Stub.TRANSACTION_addStatusUpdateListener, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * addDirectIOListener: code 21. Sends the listener's binder after objectId, a null
             * listener as a null binder.
             */
            @Override public void addDirectIOListener(int objectId, IDirectIOListener directIOListener) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeStrongBinder((((directIOListener!= null))?(directIOListener.asBinder()):(null)));
                    remote.transact(Stub.TRANSACTION_addDirectIOListener, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * removeStatusUpdateListener: code 22. Sends the binder of the listener to drop, with
             * the same layout as the add call.
             */
            @Override public void removeStatusUpdateListener(int objectId, IStatusUpdateListener statusUpdateListener) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);

                    data.writeStrongBinder((((statusUpdateListener!= null))?(statusUpdateListener.asBinder()):(null)));
                    remote.transact(Stub.TRANSACTION_removeStatusUpdateListener, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * removeDirectIOListener: code 23. Sends the binder of the direct IO listener to drop.
             */
            @Override public void removeDirectIOListener(int objectId, IDirectIOListener directIOListener) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeStrongBinder((((directIOListener!= null))?(directIOListener.asBinder()):(null)));
                    remote.transact(Stub.TRANSACTION_removeDirectIOListener, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * getAutoStopBackward: code 24. Decodes the 1 or 0 reply into the auto-stop flag.
             */
            @Override public boolean getAutoStopBackward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getAutoStopBackward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getAutoStopForward: code 25. Decodes the forward auto-stop flag.
             */
            @Override public boolean getAutoStopForward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getAutoStopForward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapAutoStopBackward: code 26. Decodes the capability flag from the int reply.
             */
            @Override public boolean getCapAutoStopBackward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapAutoStopBackward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapAutoStopBackwardItemCount: code 27. Decodes the item count capability from the
             * int reply.
             */
            @Override public boolean getCapAutoStopBackwardItemCount(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapAutoStopBackwardItemCount, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapAutoStopForward: code 28. Decodes the forward auto-stop capability.
             */
            @Override public boolean getCapAutoStopForward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapAutoStopForward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapAutoStopForwardItemCount: code 29. Decodes the forward item count capability.
             */
            @Override public boolean getCapAutoStopForwardItemCount(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapAutoStopForwardItemCount, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapCompareFirmwareVersion: code 30. Decodes whether compareFirmwareVersion is
             * supported.
             */
            @Override public boolean getCapCompareFirmwareVersion(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapCompareFirmwareVersion, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapLightBarrierBackward: code 31. Decodes the backward light barrier capability.
             */
            @Override public boolean getCapLightBarrierBackward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapLightBarrierBackward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapLightBarrierForward: code 32. Decodes the forward light barrier capability.
             */
            @Override public boolean getCapLightBarrierForward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapLightBarrierForward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapMoveBackward: code 33. Decodes whether backward moves are supported; callers
             * check this before moveBackward, since the Proxy does not.
             */
            @Override public boolean getCapMoveBackward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapMoveBackward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapRealTimeData: code 34. Decodes the real-time data capability.
             */
            @Override public boolean getCapRealTimeData(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapRealTimeData, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapSecurityFlapBackward: code 35. Decodes the backward flap capability.
             */
            @Override public boolean getCapSecurityFlapBackward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapSecurityFlapBackward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapSecurityFlapForward: code 36. Decodes the forward flap capability.
             */
            @Override public boolean getCapSecurityFlapForward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapSecurityFlapForward, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapStatisticsReporting: code 37. Decodes whether the statistics calls are
             * supported.
             */
            @Override public boolean getCapStatisticsReporting(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapStatisticsReporting, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapUpdateFirmware: code 38. Decodes whether updateFirmware is supported.
             */
            @Override public boolean getCapUpdateFirmware(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapUpdateFirmware, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapUpdateStatistics: code 39. Decodes whether updateStatistics is supported.
             */
            @Override public boolean getCapUpdateStatistics(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapUpdateStatistics, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getLightBarrierBackwardInterrupted: code 40. Each call makes a fresh round trip, so
             * polling this costs one transaction per read.
             */
            @Override public boolean getLightBarrierBackwardInterrupted(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getLightBarrierBackwardInterrupted, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getLightBarrierForwardInterrupted: code 41. Same per-call round trip as the backward
             * barrier.
             */
            @Override public boolean getLightBarrierForwardInterrupted(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getLightBarrierForwardInterrupted, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getSecurityFlapBackwardOpened: code 42. A reply of 1 decodes to true (open), and 0
             * to false (closed).
             */
            @Override public boolean getSecurityFlapBackwardOpened(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getSecurityFlapBackwardOpened, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getSecurityFlapForwardOpened: code 43. Same decoding as the backward flap.
             */
            @Override public boolean getSecurityFlapForwardOpened(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getSecurityFlapForwardOpened, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt());
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getAutoStopBackwardDelayTime: code 44. Returns the delay int as sent by the service.
             */
            @Override public int getAutoStopBackwardDelayTime(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getAutoStopBackwardDelayTime, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getAutoStopBackwardItemCount: code 45. Returns the item count int as sent by the
             * service.
             */
            @Override public int getAutoStopBackwardItemCount(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getAutoStopBackwardItemCount, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getAutoStopForwardDelayTime: code 46. Returns the forward delay int.
             */
            @Override public int getAutoStopForwardDelayTime(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getAutoStopForwardDelayTime, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getAutoStopForwardItemCount: code 47. Returns the forward item count int.
             */
            @Override public int getAutoStopForwardItemCount(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getAutoStopForwardItemCount, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapPowerReporting: code 48. Returns the capability as an int, not decoded into a
             * boolean.
             */
            @Override public int getCapPowerReporting(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapPowerReporting, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapSpeedStepsBackward: code 49. Returns the number of backward speed steps.
             */
            @Override public int getCapSpeedStepsBackward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapSpeedStepsBackward, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getCapSpeedStepsForward: code 50. Returns the number of forward speed steps.
             */
            @Override public int getCapSpeedStepsForward(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getCapSpeedStepsForward, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getMotionStatus: code 51. Returns the motion status int unchanged.
             */
            @Override public int getMotionStatus(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getMotionStatus, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getPowerNotify: code 52. Returns the current power notify value.
             */
            @Override public int getPowerNotify(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getPowerNotify, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * getPowerState: code 53. Returns the power state int unchanged.
             */
            @Override public int getPowerState(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_getPowerState, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * adjustItemCount: code 54. Writes objectId, direction and number of items in that
             * order; the stub reads the direction into its shared result local.
             */
            @Override public void adjustItemCount(int objectId, int forbackward, int numOfItems) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(forbackward);
                    data.writeInt(numOfItems);
                    remote.transact(Stub.TRANSACTION_adjustItemCount, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * compareFirmwareVersion: code 55. Sends the path and only the length of status. The
             * service fills a new array of that length, and its ints are copied back into status.
             */
            @Override public void compareFirmwareVersion(int objectId, java.lang.String firmwareFileName, int[] status) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeString(firmwareFileName);
                    // A null status is sent as length -1, so the stub passes null to the
                    // implementation instead of allocating.
                    if (status == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(status.length);
                    }
                    remote.transact(Stub.TRANSACTION_compareFirmwareVersion, data, reply, 0);

                    reply.readException();

                    // readIntArray copies the returned ints into status in place. The lengths
                    // agree because the stub built its array from status.length; for example,
                    // int[2] sends 2 and receives 2 ints.
                    reply.readIntArray(status);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * moveBackward: code 56. Sends objectId and then the speed step, with no check against
             * getCapSpeedStepsBackward.
             */
            @Override public void moveBackward(int objectId, int speed) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(speed);
                    remote.transact(Stub.TRANSACTION_moveBackward, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * moveForward: code 57. Sends objectId and then the speed step.
             */
            @Override public void moveForward(int objectId, int speed) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(speed);
                    remote.transact(Stub.TRANSACTION_moveForward, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * resetBelt: code 58. Sends only objectId.
             */
            @Override public void resetBelt(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_resetBelt, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * resetItemCount: code 59. Sends objectId and the direction whose count is reset.
             */
            @Override public void resetItemCount(int objectId, int forbackward) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(forbackward);
                    remote.transact(Stub.TRANSACTION_resetItemCount, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * resetStatistics: code 60. Sends the selection string as is; null is carried as null.
             */
            @Override public void resetStatistics(int objectId, java.lang.String statisticsBuffer) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeString(statisticsBuffer);
                    remote.transact(Stub.TRANSACTION_resetStatistics, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * retrieveStatistics: code 61. Sends the caller's strings and then overwrites the same
             * array with the strings the service returns.
             */
            @Override public void retrieveStatistics(int objectId, java.lang.String[] statisticsBuffer) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    // writeStringArray sends the length and each element, and the stub rebuilds an
                    // array of the same length from them.
                    data.writeStringArray(statisticsBuffer);
                    remote.transact(Stub.TRANSACTION_retrieveStatistics, data, reply, 0);
                    reply.readException();
                    // readStringArray fills the caller's array in place rather than returning a
                    // new one, so statisticsBuffer carries the results.
                    reply.readStringArray(statisticsBuffer);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setAutoStopBackward: code 62. Sends the flag as 1 or 0.
             */
            @Override public void setAutoStopBackward(int objectId, boolean enable) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(((enable)?(1):(0)));

                    remote.transact(Stub.TRANSACTION_setAutoStopBackward, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setAutoStopBackwardDelayTime: code 63. Sends the delay int unchanged.
             */
            @Override public void setAutoStopBackwardDelayTime(int objectId, int expire) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(expire);

                    remote.transact(Stub.TRANSACTION_setAutoStopBackwardDelayTime, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setAutoStopForward: code 64. Sends the forward flag as 1 or 0.
             */
            @Override public void setAutoStopForward(int objectId, boolean enable) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(((enable)?(1):(0)));

                    remote.transact(Stub.TRANSACTION_setAutoStopForward, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setAutoStopForwardDelayTime: code 65. Sends the forward delay int unchanged.
             */
            @Override public void setAutoStopForwardDelayTime(int objectId, int expire) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(expire);

                    remote.transact(Stub.TRANSACTION_setAutoStopForwardDelayTime, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * setPowerNotify: code 66. Sends the event level int; getPowerNotify reads the
             * service's value back.
             */
            @Override public void setPowerNotify(int objectId, int eventLevel) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeInt(eventLevel);
                    remote.transact(Stub.TRANSACTION_setPowerNotify, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * stopBelt: code 67. Sends only objectId and waits for the service to return.
             */
            @Override public void stopBelt(int objectId) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    remote.transact(Stub.TRANSACTION_stopBelt, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * updateFirmware: code 68. Sends only the path string; the file is opened, if at all,
             * by the service, not here.
             */
            @Override public void updateFirmware(int objectId, java.lang.String firmwareFileName) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeString(firmwareFileName);
                    remote.transact(Stub.TRANSACTION_updateFirmware, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * updateStatistics: code 69. Sends the statistics text as one string.
             */
            @Override public void updateStatistics(int objectId, java.lang.String statisticsBuffer) throws android.os.RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hp.android.possdk.IBelt");
                    data.writeInt(objectId);
                    data.writeString(statisticsBuffer);
                    remote.transact(Stub.TRANSACTION_updateStatistics, data, reply, 0);

                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes are IBinder.FIRST_CALL_TRANSACTION (1) plus a fixed offset, so open is 1 and
         * updateStatistics is 69. Proxy and onTransact both use this table. Inserting or
         * reordering a method shifts every later code, so a peer built with another table would
         * run a different method than the one called.
         */
        static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_claim = (IBinder.FIRST_CALL_TRANSACTION + 2);
        /**
         * directIO is code 4; both its request and its reply carry the array and the presence
         * flag.
         */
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
        /**
         * Codes 20 to 23 cover adding and removing status update and direct IO listeners; each
         * carries a single binder after objectId.
         */
        static final int TRANSACTION_addStatusUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_addDirectIOListener = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_removeStatusUpdateListener = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_removeDirectIOListener = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_getAutoStopBackward = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getAutoStopForward = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_getCapAutoStopBackward = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getCapAutoStopBackwardItemCount = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getCapAutoStopForward = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getCapAutoStopForwardItemCount = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_getCapCompareFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_getCapLightBarrierBackward = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_getCapLightBarrierForward = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getCapMoveBackward = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_getCapRealTimeData = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_getCapSecurityFlapBackward = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_getCapSecurityFlapForward = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_getCapStatisticsReporting = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_getCapUpdateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_getCapUpdateStatistics = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_getLightBarrierBackwardInterrupted = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_getLightBarrierForwardInterrupted = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_getSecurityFlapBackwardOpened = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_getSecurityFlapForwardOpened = (IBinder.FIRST_CALL_TRANSACTION + 42);
        /**
         * Codes 44 to 53 are the int-valued getters; the boolean getters before them use codes 24
         * to 43.
         */
        static final int TRANSACTION_getAutoStopBackwardDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getAutoStopBackwardItemCount = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_getAutoStopForwardDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getAutoStopForwardItemCount = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_getCapPowerReporting = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_getCapSpeedStepsBackward = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_getCapSpeedStepsForward = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_getMotionStatus = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_getPowerNotify = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_getPowerState = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_adjustItemCount = (IBinder.FIRST_CALL_TRANSACTION + 53);
        /**
         * compareFirmwareVersion is code 55, the one call that sends an array length in place of
         * array contents.
         */
        static final int TRANSACTION_compareFirmwareVersion = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_moveBackward = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_moveForward = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_resetBelt = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_resetItemCount = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_resetStatistics = (IBinder.FIRST_CALL_TRANSACTION + 59);
        /**
         * retrieveStatistics is code 61, the one call that returns a string array into the
         * caller's own array.
         */
        static final int TRANSACTION_retrieveStatistics = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_setAutoStopBackward = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_setAutoStopBackwardDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_setAutoStopForward = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_setAutoStopForwardDelayTime = (IBinder.FIRST_CALL_TRANSACTION + 64);
        static final int TRANSACTION_setPowerNotify = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_stopBelt = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_updateFirmware = (IBinder.FIRST_CALL_TRANSACTION + 67);
        /**
         * The highest code in use. A new method would take a new offset after this one, so that
         * all existing codes stay unchanged.
         */
        static final int TRANSACTION_updateStatistics = (IBinder.FIRST_CALL_TRANSACTION + 68);
    }
}
