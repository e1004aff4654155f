/*
 * Declares a remote device-control interface and the Android Binder code that carries its calls
 * between processes. A client gets an IMICR from Stub.asInterface. That returns the in-process
 * object when the binder offers one, and otherwise wraps the binder in Proxy. Each Proxy method
 * writes the interface token, the int id and its arguments into a Parcel, sends them under a fixed
 * transaction code, and reads an exception marker and any result from the reply. Stub.onTransact
 * switches on that code, checks the token, reads the arguments in the same order, calls the
 * abstract method a subclass implements, and writes the marker and results back. Proxy and Stub
 * share no fields; they are bound only by the code for each method and the exact order and
 * encoding of every value, so both sides must change together.
 */
package com.hp.android.possdk;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method takes an int id as its first argument and throws RemoteException, because a call
 * made through Proxy can fail in the Binder transport. The id is always written first and read
 * first on the wire. Implementations live in Stub subclasses, reached either directly in-process
 * or through onTransact.
 */
public abstract interface IMICR extends IInterface
{
  /**
   * Through Proxy this is transaction 21. The listener travels as its binder, so the service side
   * gets back a reference built by IDataListener.Stub.asInterface rather than the caller's own
   * object.
   */
  public abstract void addDataListener(int id, IDataListener listener)
    throws RemoteException;

  /**
   * Transaction 22, with the same id-then-binder layout as addDataListener.
   */
  public abstract void addDirectIOListener(int id, IDirectIOListener listener)
    throws RemoteException;

  /**
   * Transaction 23, id then one binder.
   */
  public abstract void addErrorListener(int id, IErrorListener listener)
    throws RemoteException;

  /**
   * Transaction 20. On the service side the binder is turned back into a listener by
   * IStatusUpdateListener.StatusUpdateListenerStub, not by a nested Stub like the data, direct-IO
   * and error listeners.
   */
  public abstract void addStatusUpdateListener(int id, IStatusUpdateListener listener)
    throws RemoteException;

  /**
   * Transaction 48, sent as two ints, id then value.
   */
  public abstract void beginInsertion(int id, int value)
    throws RemoteException;

  /**
   * Transaction 49, with the same two-int layout as beginInsertion.
   */
  public abstract void beginRemoval(int id, int value)
    throws RemoteException;

  /**
   * Transaction 5, id then value; getCheckHealthText is a separate call, transaction 7, that
   * returns a string.
   */
  public abstract void checkHealth(int id, int value)
    throws RemoteException;

  /**
   * Transaction 3, id then value.
   */
  public abstract void claim(int id, int value)
    throws RemoteException;

  /**
   * Transaction 50, id only.
   */
  public abstract void clearInput(int id)
    throws RemoteException;

  /**
   * Transaction 51, id only.
   */
  public abstract void clearInputProperties(int id)
    throws RemoteException;

  /**
   * Transaction 2, id only.
   */
  public abstract void close(int id)
    throws RemoteException;

  /**
   * Transaction 52. result works as an out parameter over Binder: only its length is sent, and
   * after the call the service's values are copied into the caller's array in place.
   */
  public abstract void compareFirmwareVersion(int id, String name, int[] result)
    throws RemoteException;

  /**
   * Transaction 4. values and holder both make a round trip: their contents are sent, and whatever
   * the implementation leaves in them is copied back into the caller's objects.
   */
  public abstract void directIO(int id, int value, int[] values, ObjectHolder holder)
    throws RemoteException;

  public abstract void endInsertion(int id)
    throws RemoteException;

  public abstract void endRemoval(int id)
    throws RemoteException;

  /**
   * String getters send only the id and return the string read from the reply, which is null if
   * the implementation returned null.
   */
  public abstract String getAccountNumber(int id)
    throws RemoteException;

  public abstract String getAmount(int id)
    throws RemoteException;

  /**
   * Boolean getters cross the wire as an int: the service writes 1 or 0 and Proxy treats any
   * nonzero value as true.
   */
  public abstract boolean getAutoDisable(int id)
    throws RemoteException;

  public abstract String getBankNumber(int id)
    throws RemoteException;

  public abstract boolean getCapCompareFirmwareVersion(int id)
    throws RemoteException;

  /**
   * Int getters send the id and return the service's int unchanged.
   */
  public abstract int getCapPowerReporting(int id)
    throws RemoteException;

  public abstract boolean getCapStatisticsReporting(int id)
    throws RemoteException;

  public abstract boolean getCapUpdateFirmware(int id)
    throws RemoteException;

  public abstract boolean getCapUpdateStatistics(int id)
    throws RemoteException;

  public abstract boolean getCapValidationDevice(int id)
    throws RemoteException;

  public abstract String getCheckHealthText(int id)
    throws RemoteException;

  public abstract int getCheckType(int id)
    throws RemoteException;

  public abstract boolean getClaimed(int id)
    throws RemoteException;

  public abstract int getCountryCode(int id)
    throws RemoteException;

  public abstract int getDataCount(int id)
    throws RemoteException;

  public abstract boolean getDataEventEnabled(int id)
    throws RemoteException;

  public abstract String getDeviceControlDescription(int id)
    throws RemoteException;

  public abstract int getDeviceControlVersion(int id)
    throws RemoteException;

  public abstract boolean getDeviceEnabled(int id)
    throws RemoteException;

  public abstract String getDeviceServiceDescription(int id)
    throws RemoteException;

  public abstract int getDeviceServiceVersion(int id)
    throws RemoteException;

  public abstract String getEPC(int id)
    throws RemoteException;

  public abstract boolean getFreezeEvents(int id)
    throws RemoteException;

  public abstract String getPhysicalDeviceDescription(int id)
    throws RemoteException;

  public abstract String getPhysicalDeviceName(int id)
    throws RemoteException;

  public abstract int getPowerNotify(int id)
    throws RemoteException;

  public abstract int getPowerState(int id)
    throws RemoteException;

  public abstract String getRawData(int id)
    throws RemoteException;

  public abstract String getSerialNumber(int id)
    throws RemoteException;

  public abstract int getState(int id)
    throws RemoteException;

  public abstract String getTransitNumber(int id)
    throws RemoteException;

  /**
   * Transaction 1. This is the only method whose parameters include the output-complete and
   * transition listeners; the other four listener types also have their own add and remove calls.
   * It returns whatever int the implementation produces.
   */
  public abstract int open(int id, String name, IDataListener dataListener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener)
    throws RemoteException;

  /**
   * Transaction 6, id only.
   */
  public abstract void release(int id)
    throws RemoteException;

  /**
   * Transaction 25; the matching add is transaction 21 with the same layout.
   */
  public abstract void removeDataListener(int id, IDataListener listener)
    throws RemoteException;

  /**
   * Transaction 26; pairs with addDirectIOListener, transaction 22.
   */
  public abstract void removeDirectIOListener(int id, IDirectIOListener listener)
    throws RemoteException;

  /**
   * Transaction 27; pairs with addErrorListener, transaction 23.
   */
  public abstract void removeErrorListener(int id, IErrorListener listener)
    throws RemoteException;

  /**
   * Transaction 24; pairs with addStatusUpdateListener, transaction 20, and decodes its binder
   * through the same StatusUpdateListenerStub.
   */
  public abstract void removeStatusUpdateListener(int id, IStatusUpdateListener listener)
    throws RemoteException;

  /**
   * Transaction 55, id then one string.
   */
  public abstract void resetStatistics(int id, String value)
    throws RemoteException;

  /**
   * Transaction 56. The array's entries are sent to the service and then overwritten in place from
   * the reply, so the caller must pass an array sized for the answer.
   */
  public abstract void retrieveStatistics(int id, String[] statistics)
    throws RemoteException;

  /**
   * Setters taking a boolean send it as the int 1 or 0 after the id.
   */
  public abstract void setAutoDisable(int id, boolean value)
    throws RemoteException;

  public abstract void setDataEventEnabled(int id, boolean value)
    throws RemoteException;

  public abstract void setDeviceEnabled(int id, boolean value)
    throws RemoteException;

  public abstract void setFreezeEvents(int id, boolean value)
    throws RemoteException;

  /**
   * Transaction 59, two ints.
   */
  public abstract void setPowerNotify(int id, int value)
    throws RemoteException;

  /**
   * Transaction 60, id then one string.
   */
  public abstract void updateFirmware(int id, String value)
    throws RemoteException;

  /**
   * Transaction 61, id then one string. On the service side this is the only code handled after
   * the switch in onTransact.
   */
  public abstract void updateStatistics(int id, String value)
    throws RemoteException;

  /**
   * Base class for the serving side. A subclass supplies the IMICR methods, and the Binder
   * framework delivers incoming calls to onTransact, which decodes them and calls those methods on
   * this object.
   */
  public static abstract class Stub extends Binder
    implements IMICR
  {
    /**
     * Returns null for a null binder. It returns the binder's local object when
     * queryLocalInterface yields an IMICR for the descriptor, and otherwise a new Proxy. In the
     * local case no parceling happens, so arrays and holders reach the implementation as the
     * caller's own objects rather than copies.
     */
    public static IMICR asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      // This descriptor string must match the one used by every writeInterfaceToken and
      // enforceInterface call in this class.
      IInterface localInterface = binder.queryLocalInterface("com.hp.android.possdk.IMICR");
      if ((localInterface != null) && ((localInterface instanceof IMICR)))
        return (IMICR)localInterface;
      return new Proxy(binder);
    }

    /**
     * Dispatches one incoming transaction. Each method code from 1 to 61 checks the interface
     * token and reads its arguments in exactly the order the matching Proxy method wrote them. It
     * then calls the implementation and writes the no-exception marker followed by any result.
     * Returning true tells Binder the code was handled. If the implementation throws, control
     * leaves before writeNoException, and nothing in this method writes that exception into the
     * reply.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Codes this switch does not name, including any number above 61, go to Binder's base
      // implementation.
      default:
        return super.onTransact(code, data, reply, flags);
      // interface descriptor query
      case 1598968902:
        // Answers with the descriptor alone, with no token check and no exception marker, so the
        // asker reads a single string.
        reply.writeString("com.hp.android.possdk.IMICR");
        return true;
      case 1:
        // enforceInterface checks the token Proxy wrote first. On a mismatch it throws
        // SecurityException, and no argument is read.
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // Reads the id, the name and six binders in the order Proxy.open wrote them, and turns
        // each binder back into its listener type through that type's stub. The binders carry no
        // labels, so swapping two writes in Proxy.open would hand each listener to the wrong
        // parameter.
        int openResult = open(data.readInt(), data.readString(), IDataListener.Stub.asInterface(data.readStrongBinder()), IDirectIOListener.Stub.asInterface(data.readStrongBinder()), IErrorListener.Stub.asInterface(data.readStrongBinder()), IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder()), IOutputCompleteListener.Stub.asInterface(data.readStrongBinder()), ITransitionListener.TransitionListenerStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        // The result follows the marker, matching Proxy.open's readException and then readInt.
        reply.writeInt(openResult);
        return true;
      case 2:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        close(data.readInt());
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        claim(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // directIO is a round trip. The id, value, int array and an optional ObjectHolder are read
        // here, the implementation may change the array and holder in place, and both are written
        // back for Proxy.directIO to copy into the caller's objects.
        int directIOId = data.readInt();
        int directIOValue = data.readInt();
        // createIntArray allocates a new array from the length prefix, or yields null when the
        // caller sent null.
        int[] directIOValues = data.createIntArray();
        // A flag int says whether a holder follows: 0 means the caller passed null, and nonzero
        // means the holder's fields come next and are rebuilt through ObjectHolder.CREATOR.
        int hasHolder = data.readInt();
        ObjectHolder holder = null;
        if (hasHolder != 0)
          holder = ObjectHolder.CREATOR.createFromParcel(data);
        directIO(directIOId, directIOValue, directIOValues, holder);
        reply.writeNoException();
        // The array goes back even though it came from the caller, because the implementation may
        // have written into it. Its length is that of the array the caller sent.
        reply.writeIntArray(directIOValues);
        if (holder != null)
        {
          // Flag 1 comes before the holder. writeToParcel gets flags 1, the Parcelable marker for
          // a value written as a return, while Proxy writes the outgoing holder with flags 0.
          reply.writeInt(1);
          holder.writeToParcel(reply, 1);
        }
        else
        {
          // A 0 flag tells Proxy.directIO that no holder data follows, so it reads nothing more.
          reply.writeInt(0);
        }
        return true;
      case 5:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        checkHealth(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 6:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        release(data.readInt());
        reply.writeNoException();
        return true;
      case 7:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String healthText = getCheckHealthText(data.readInt());
        reply.writeNoException();
        reply.writeString(healthText);
        return true;
      case 8:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean claimed = getClaimed(data.readInt());
        reply.writeNoException();
        // Booleans go back as 1 or 0; Proxy treats any nonzero int as true.
        reply.writeInt(claimed ? 1 : 0);
        return true;
      case 9:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String controlDescription = getDeviceControlDescription(data.readInt());
        reply.writeNoException();
        reply.writeString(controlDescription);
        return true;
      case 10:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int controlVersion = getDeviceControlVersion(data.readInt());
        reply.writeNoException();
        reply.writeInt(controlVersion);
        return true;
      case 11:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean deviceEnabled = getDeviceEnabled(data.readInt());
        reply.writeNoException();
        reply.writeInt(deviceEnabled ? 1 : 0);
        return true;
      case 12:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int setEnabledId = data.readInt();
        // Any nonzero int counts as true, which matches the 1 or 0 that Proxy.setDeviceEnabled
        // writes.
        boolean setEnabledValue = data.readInt() != 0;
        setDeviceEnabled(setEnabledId, setEnabledValue);
        reply.writeNoException();
        return true;
      case 13:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String serviceDescription = getDeviceServiceDescription(data.readInt());
        reply.writeNoException();
        reply.writeString(serviceDescription);
        return true;
      case 14:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int serviceVersion = getDeviceServiceVersion(data.readInt());
        reply.writeNoException();
        reply.writeInt(serviceVersion);
        return true;
      case 15:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean freezeEvents = getFreezeEvents(data.readInt());
        reply.writeNoException();
        reply.writeInt(freezeEvents ? 1 : 0);
        return true;
      case 16:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int setFreezeId = data.readInt();
        // Same decoding as setDeviceEnabled: 0 is false and anything else is true.
        boolean setFreezeValue = data.readInt() != 0;
        setFreezeEvents(setFreezeId, setFreezeValue);
        reply.writeNoException();
        return true;
      case 17:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String physicalDescription = getPhysicalDeviceDescription(data.readInt());
        reply.writeNoException();
        reply.writeString(physicalDescription);
        return true;
      case 18:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String physicalName = getPhysicalDeviceName(data.readInt());
        reply.writeNoException();
        reply.writeString(physicalName);
        return true;
      case 19:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int state = getState(data.readInt());
        reply.writeNoException();
        reply.writeInt(state);
        return true;
      case 20:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // Listener registration cases, codes 20 to 23, each read the id and one binder; a null
        // binder sent by Proxy arrives as a null binder here.
        addStatusUpdateListener(data.readInt(), IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 21:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        addDataListener(data.readInt(), IDataListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 22:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        addDirectIOListener(data.readInt(), IDirectIOListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 23:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        addErrorListener(data.readInt(), IErrorListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 24:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // Removal codes 24 to 27 mirror add codes 20 to 23 in the same listener order and decode
        // each binder with the same stub.
        removeStatusUpdateListener(data.readInt(), IStatusUpdateListener.StatusUpdateListenerStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 25:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        removeDataListener(data.readInt(), IDataListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 26:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        removeDirectIOListener(data.readInt(), IDirectIOListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 27:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        removeErrorListener(data.readInt(), IErrorListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 28:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // The string getters from here to code 34 share one layout: read the id, call the getter,
        // then write the marker and the string.
        String accountNumber = getAccountNumber(data.readInt());
        reply.writeNoException();
        reply.writeString(accountNumber);
        return true;
      case 29:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String amount = getAmount(data.readInt());
        reply.writeNoException();
        reply.writeString(amount);
        return true;
      case 30:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String bankNumber = getBankNumber(data.readInt());
        reply.writeNoException();
        reply.writeString(bankNumber);
        return true;
      case 31:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String epc = getEPC(data.readInt());
        reply.writeNoException();
        reply.writeString(epc);
        return true;
      case 32:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String rawData = getRawData(data.readInt());
        reply.writeNoException();
        reply.writeString(rawData);
        return true;
      case 33:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String serialNumber = getSerialNumber(data.readInt());
        reply.writeNoException();
        reply.writeString(serialNumber);
        return true;
      case 34:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        String transitNumber = getTransitNumber(data.readInt());
        reply.writeNoException();
        reply.writeString(transitNumber);
        return true;
      case 35:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean autoDisable = getAutoDisable(data.readInt());
        reply.writeNoException();
        reply.writeInt(autoDisable ? 1 : 0);
        return true;
      case 36:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean capCompareFirmwareVersion = getCapCompareFirmwareVersion(data.readInt());
        reply.writeNoException();
        reply.writeInt(capCompareFirmwareVersion ? 1 : 0);
        return true;
      case 37:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean capStatisticsReporting = getCapStatisticsReporting(data.readInt());
        reply.writeNoException();
        reply.writeInt(capStatisticsReporting ? 1 : 0);
        return true;
      case 38:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean capUpdateFirmware = getCapUpdateFirmware(data.readInt());
        reply.writeNoException();
        reply.writeInt(capUpdateFirmware ? 1 : 0);
        return true;
      case 39:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean capUpdateStatistics = getCapUpdateStatistics(data.readInt());
        reply.writeNoException();
        reply.writeInt(capUpdateStatistics ? 1 : 0);
        return true;
      case 40:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean capValidationDevice = getCapValidationDevice(data.readInt());
        reply.writeNoException();
        reply.writeInt(capValidationDevice ? 1 : 0);
        return true;
      case 41:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        boolean dataEventEnabled = getDataEventEnabled(data.readInt());
        reply.writeNoException();
        reply.writeInt(dataEventEnabled ? 1 : 0);
        return true;
      case 42:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // Int getters from code 42 to 47 write the result after the marker with no conversion.
        int capPowerReporting = getCapPowerReporting(data.readInt());
        reply.writeNoException();
        reply.writeInt(capPowerReporting);
        return true;
      case 43:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int checkType = getCheckType(data.readInt());
        reply.writeNoException();
        reply.writeInt(checkType);
        return true;
      case 44:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int countryCode = getCountryCode(data.readInt());
        reply.writeNoException();
        reply.writeInt(countryCode);
        return true;
      case 45:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int dataCount = getDataCount(data.readInt());
        reply.writeNoException();
        reply.writeInt(dataCount);
        return true;
      case 46:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int powerNotify = getPowerNotify(data.readInt());
        reply.writeNoException();
        reply.writeInt(powerNotify);
        return true;
      case 47:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int powerState = getPowerState(data.readInt());
        reply.writeNoException();
        reply.writeInt(powerState);
        return true;
      case 48:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // Two-int cases read id then value; Java evaluates the arguments left to right, which
        // keeps that order.
        beginInsertion(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 49:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        beginRemoval(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 50:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        clearInput(data.readInt());
        reply.writeNoException();
        return true;
      case 51:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        clearInputProperties(data.readInt());
        reply.writeNoException();
        return true;
      case 52:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int compareId = data.readInt();
        String firmwareName = data.readString();
        int resultLength = data.readInt();
        // compareResult stays null when the length is negative, as with the -1 Proxy sends for a
        // null array.
        int[] compareResult = null;
        // the caller sends only the length of its out array, -1 for null
        if (resultLength > 1000000)
          throw new BadParcelableException("Array too large: " + resultLength);
        // A length from 0 up to 1,000,000 gets a new zero-filled array. A larger length has
        // already been rejected with BadParcelableException above, so an oversized length never
        // reaches the allocation.
        if (resultLength >= 0)
          compareResult = new int[resultLength];
        // Worked case: a caller array of 3 ints makes Proxy send 3, this case allocates new
        // int[3], the implementation fills it, and the reply carries 3 followed by the three
        // values.
        compareFirmwareVersion(compareId, firmwareName, compareResult);
        reply.writeNoException();
        // writeIntArray writes the length and the elements, or -1 when compareResult is null;
        // Proxy.compareFirmwareVersion copies these values into the caller's array.
        reply.writeIntArray(compareResult);
        return true;
      case 53:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        endInsertion(data.readInt());
        reply.writeNoException();
        return true;
      case 54:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        endRemoval(data.readInt());
        reply.writeNoException();
        return true;
      case 55:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        // Id then one string; code 60 and code 61 below use the same layout.
        resetStatistics(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 56:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int statisticsId = data.readInt();
        // Unlike code 52, the string array's contents come in as well as go out. createStringArray
        // rebuilds the caller's array, the implementation may rewrite its entries, and the whole
        // array is sent back.
        String[] statistics = data.createStringArray();
        retrieveStatistics(statisticsId, statistics);
        reply.writeNoException();
        reply.writeStringArray(statistics);
        return true;
      case 57:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int autoDisableId = data.readInt();
        // Any nonzero int is true, matching the 1 or 0 that Proxy.setAutoDisable writes.
        boolean autoDisableValue = data.readInt() != 0;
        setAutoDisable(autoDisableId, autoDisableValue);
        reply.writeNoException();
        return true;
      case 58:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        int dataEventId = data.readInt();
        // Any nonzero int is true, matching the 1 or 0 that Proxy.setDataEventEnabled writes.
        boolean dataEventValue = data.readInt() != 0;
        setDataEventEnabled(dataEventId, dataEventValue);
        reply.writeNoException();
        return true;
      case 59:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        setPowerNotify(data.readInt(), data.readInt());
        reply.writeNoException();
        return true;
      case 60:
        data.enforceInterface("com.hp.android.possdk.IMICR");
        updateFirmware(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 61:
      }
      // Code 61 has no statements inside the switch, so control leaves the switch and reaches
      // these lines. Every other named case returns inside the switch, and the default returns the
      // base result, so only code 61 runs the updateStatistics handling here.
      data.enforceInterface("com.hp.android.possdk.IMICR");
      updateStatistics(data.readInt(), data.readString());
      reply.writeNoException();
      return true;
    }

    /**
     * Client-side IMICR that turns each call into one blocking transact on the wrapped binder. It
     * holds no state beyond that binder, and each call obtains and recycles its own two parcels.
     */
    private static class Proxy
      implements IMICR
    {
      /**
       * The service-side binder, assigned in the constructor and not reassigned anywhere in this
       * class.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      /**
       * Returns the wrapped binder, so passing this proxy through another Binder call sends the
       * same remote reference.
       */
      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * Pattern shared by every Proxy method. It obtains a request and a reply parcel and writes
       * the interface token so enforceInterface accepts it. It writes the arguments and calls
       * transact with flags 0, so the call blocks until the reply arrives. readException rethrows
       * any exception the service recorded, and then any result is read. The finally block
       * recycles both parcels whether the call returns or throws.
       */
      public void addDataListener(int id, IDataListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // A null listener is sent as a null binder rather than skipped, so the service still
          // finds exactly one binder after the id.
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          // Code 21 must equal the onTransact case that calls addDataListener. The codes do not
          // follow method order, so each one has to be checked against the switch.
          this.mRemote.transact(21, data, reply, 0);
          // readException comes before any result read, because the service writes its marker
          // first. Even with no result, this is the step that turns a recorded remote exception
          // into a throw here.
          reply.readException();
          return;
        }
        finally
        {
          // After recycling, the parcels go back to the pool and must not be read, which is why
          // every result is read inside the try.
          reply.recycle();
          data.recycle();
        }
      }

      public void addDirectIOListener(int id, IDirectIOListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          // Transaction 22, matching the addDirectIOListener case in onTransact.
          this.mRemote.transact(22, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void addErrorListener(int id, IErrorListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          // Transaction 23, matching the addErrorListener case.
          this.mRemote.transact(23, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void addStatusUpdateListener(int id, IStatusUpdateListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          // Transaction 20. The binder sent here is decoded on the service side by
          // StatusUpdateListenerStub.
          this.mRemote.transact(20, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Two-int requests share this layout: the id, then the value, read back by two readInt calls
       * in argument order.
       */
      public void beginInsertion(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value);
          this.mRemote.transact(48, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void beginRemoval(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value);
          this.mRemote.transact(49, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void checkHealth(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value);
          // Transaction 5, the same two-int layout as beginInsertion.
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void claim(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value);
          // Transaction 3, id then value.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void clearInput(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(50, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void clearInputProperties(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(51, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void close(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 2, id only, with no result beyond the exception marker.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * result is out-only. Its contents are never sent, only its length, and after the call
       * readIntArray overwrites it in place with what the service wrote.
       */
      public void compareFirmwareVersion(int id, String name, int[] result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // The name goes before the length, matching the readString and then readInt order in
          // code 52.
          data.writeString(name);
          // only the length of the out array is sent, -1 for null
          if (result == null)
            data.writeInt(-1);
          else
            data.writeInt(result.length);
          this.mRemote.transact(52, data, reply, 0);
          reply.readException();
          // Parcel.readIntArray fills the existing array and requires the reply's length to equal
          // result.length. The service allocates exactly the length sent, so a 4-element array
          // comes back as 4 values.
          reply.readIntArray(result);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * values and holder are both in-out. They are sent with their contents, and after the call
       * the reply is copied back into the same objects, so the caller sees any changes through the
       * references it passed.
       */
      public void directIO(int id, int value, int[] values, ObjectHolder holder)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value);
          // writeIntArray sends the length and then the elements, or -1 for a null array, which
          // case 4 turns back into null.
          data.writeIntArray(values);
          if (holder != null)
          {
            // Flag 1 comes before the holder's own fields, and a null holder sends flag 0 alone.
            // The order must match case 4, which reads the flag before deciding whether to call
            // CREATOR.
            data.writeInt(1);
            holder.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          // Overwrites values element by element. The lengths match because the service echoes the
          // array it built from the one sent here.
          reply.readIntArray(values);
          // With the Stub shown here, a nonzero flag comes back only when a holder was sent, so
          // holder is non-null on this branch and its fields are refreshed in place.
          if (reply.readInt() != 0)
            holder.readFromParcel(reply);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void endInsertion(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(53, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void endRemoval(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(54, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getAccountNumber(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(28, data, reply, 0);
          reply.readException();
          // The return expression is evaluated before finally recycles reply, so the string is
          // already read. It is null if the service wrote null.
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getAmount(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(29, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getAutoDisable(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(35, data, reply, 0);
          reply.readException();
          // Boolean getters decode the reply int: 0 gives false and any other value gives true,
          // which matches the 1 or 0 the service writes.
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getBankNumber(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(30, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getCapCompareFirmwareVersion(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(36, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getCapPowerReporting(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(42, data, reply, 0);
          reply.readException();
          // The int comes back unchanged from the implementation, read after the exception marker.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getCapStatisticsReporting(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(37, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getCapUpdateFirmware(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(38, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getCapUpdateStatistics(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(39, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getCapValidationDevice(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(40, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getCheckHealthText(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 7, a string result.
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getCheckType(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(43, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getClaimed(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 8, decoded from an int as in getAutoDisable.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getCountryCode(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(44, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getDataCount(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(45, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getDataEventEnabled(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(41, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getDeviceControlDescription(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getDeviceControlVersion(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getDeviceEnabled(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 11; the matching setter, setDeviceEnabled, uses transaction 12.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getDeviceServiceDescription(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getDeviceServiceVersion(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getEPC(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(31, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean getFreezeEvents(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 15; the matching setter, setFreezeEvents, uses transaction 16.
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getPhysicalDeviceDescription(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getPhysicalDeviceName(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getPowerNotify(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(46, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getPowerState(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(47, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getRawData(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(32, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getSerialNumber(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(33, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int getState(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 19, an int result passed through unchanged.
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getTransitNumber(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          this.mRemote.transact(34, data, reply, 0);
          reply.readException();
          return reply.readString();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Writes the id, the name and then six listener binders in the fixed order that case 1 reads
       * back by position. Each null listener becomes a null binder, so the positions never shift.
       */
      public int open(int id, String name, IDataListener dataListener, IDirectIOListener directIOListener, IErrorListener errorListener, IStatusUpdateListener statusUpdateListener, IOutputCompleteListener outputCompleteListener, ITransitionListener transitionListener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeString(name);
          // The null check keeps asBinder from being called on a missing listener;
          // writeStrongBinder then records a null binder in that slot.
          data.writeStrongBinder(dataListener != null ? dataListener.asBinder() : null);
          data.writeStrongBinder(directIOListener != null ? directIOListener.asBinder() : null);
          data.writeStrongBinder(errorListener != null ? errorListener.asBinder() : null);
          data.writeStrongBinder(statusUpdateListener != null ? statusUpdateListener.asBinder() : null);
          data.writeStrongBinder(outputCompleteListener != null ? outputCompleteListener.asBinder() : null);
          data.writeStrongBinder(transitionListener != null ? transitionListener.asBinder() : null);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          // The int is whatever the implementation's open returned, passed through unchanged.
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void release(int id)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // Transaction 6, id only.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void removeDataListener(int id, IDataListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          // Transaction 25, the removal counterpart of transaction 21, with the same
          // id-then-binder layout.
          this.mRemote.transact(25, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void removeDirectIOListener(int id, IDirectIOListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          this.mRemote.transact(26, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void removeErrorListener(int id, IErrorListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          this.mRemote.transact(27, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void removeStatusUpdateListener(int id, IStatusUpdateListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          IBinder binder = null;
          if (listener != null)
            binder = listener.asBinder();
          data.writeStrongBinder(binder);
          // Transaction 24, the removal counterpart of transaction 20.
          this.mRemote.transact(24, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void resetStatistics(int id, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // The string may be null; writeString and the service's readString carry null through as
          // null.
          data.writeString(value);
          this.mRemote.transact(55, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * statistics is sent with its contents and then overwritten in place from the reply.
       * readStringArray expects the reply's length to equal statistics.length, which holds when
       * the service echoes the array it rebuilt.
       */
      public void retrieveStatistics(int id, String[] statistics)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeStringArray(statistics);
          this.mRemote.transact(56, data, reply, 0);
          reply.readException();
          reply.readStringArray(statistics);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setAutoDisable(int id, boolean value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          // true is sent as 1 and false as 0; the service counts any nonzero int as true.
          data.writeInt(value ? 1 : 0);
          this.mRemote.transact(57, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setDataEventEnabled(int id, boolean value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value ? 1 : 0);
          this.mRemote.transact(58, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setDeviceEnabled(int id, boolean value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value ? 1 : 0);
          // Transaction 12, answered by the case that reads the int back as a boolean.
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setFreezeEvents(int id, boolean value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value ? 1 : 0);
          // Transaction 16, same encoding as setDeviceEnabled.
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setPowerNotify(int id, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeInt(value);
          // Transaction 59, two plain ints with no conversion.
          this.mRemote.transact(59, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void updateFirmware(int id, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeString(value);
          // Transaction 60, id then one string.
          this.mRemote.transact(60, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void updateStatistics(int id, String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.hp.android.possdk.IMICR");
          data.writeInt(id);
          data.writeString(value);
          // Code 61 is handled after the switch in onTransact rather than in a case body, but its
          // wire layout is the same as updateFirmware's: id then string.
          this.mRemote.transact(61, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
