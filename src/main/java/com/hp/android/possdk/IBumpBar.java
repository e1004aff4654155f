/*
 * Defines a Binder IPC contract for a bump-bar point-of-sale device, with both ends of the channel
 * built in. Callers get an IBumpBar from BumpBarStub.asInterface. In the same process that is the
 * local object; otherwise it is a BumpBarProxy wrapped around the remote IBinder. Each proxy
 * method writes the interface token, its leading int and its other arguments into a Parcel, calls
 * transact with a fixed code, rethrows any service-side exception through readException, and then
 * reads the reply. On the service side, BumpBarStub.onTransact switches on the same code, checks
 * the token, reads the arguments in the same order and calls the abstract method a subclass
 * implements, so codes and field order must stay in step on both sides.
 */
package com.hp.android.possdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Referenced classes of package com.hp.android.possdk:
//            IDataListener, IDirectIOListener, DirectIOData, IErrorListener, 
//            IStatusUpdateListener, IOutputCompleteListener, ITransitionListener

public interface IBumpBar extends IInterface
{
    /**
     * Service-side base class. A concrete subclass supplies every abstract IBumpBar method, and
     * onTransact turns each incoming transaction into one of those calls. Because it extends
     * Binder, an instance can be handed to another process, where asInterface presents it to
     * callers as a BumpBarProxy.
     */
    public static abstract class BumpBarStub extends Binder
        implements IBumpBar
    {
        /**
         * Client-side implementation that forwards each interface call over the held IBinder. It
         * keeps no state besides that binder, so calls do not depend on each other. Every transact
         * passes flag 0, so each call blocks until the service has replied.
         */
        private static class BumpBarProxy
            implements IBumpBar
        {

            /**
             * Hands back the wrapped remote binder, so this proxy can itself be written into
             * another Parcel or compared by identity with other binders.
             */
            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            /**
             * Sends code 21 with the listener as a binder reference. Case 21 in onTransact
             * rebuilds a listener object from that binder through DataListenerStub.asInterface and
             * passes it to the service's addDataListener.
             */
            @Override
            public void addDataListener(int i, IDataListener idatalistener)
                throws RemoteException
            {
                // parcel carries the request and parcel1 receives the reply. Both come from
                // Parcel's pool and are handed back in the finally block, even when transact or
                // readException throws.
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    // The descriptor token must be written first, because every case in onTransact
                    // starts with enforceInterface, which checks this token before reading any
                    // argument.
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    // A null listener is sent as a null binder rather than rejected here; the
                    // service side decides what a null listener means.
                    if(idatalistener != null)
                        ibinder = idatalistener.asBinder();
                    else
                        ibinder = null;
                    // writeStrongBinder sends an object reference, not a copy. This lets the
                    // service call back into the listener object living in this process.
                    parcel.writeStrongBinder(ibinder);
                    // Code 21 is the only link to the matching case in onTransact; changing it on
                    // one side alone would route the call to a different method or to the default
                    // branch.
                    remote.transact(21, parcel, parcel1, 0);
                    // readException rethrows, in this process, any exception the service reported
                    // in place of writeNoException. A failure inside the service therefore
                    // surfaces here instead of looking like a normal return.
                    parcel1.readException();
                }
                finally
                {
                    // The reply is recycled first and the request second; neither order matters,
                    // but neither parcel may be touched after this block.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 22 with the direct-IO listener's binder, or a null binder for a null
             * listener. Case 22 rebuilds it through DirectIOListenerStub.asInterface before
             * calling addDirectIOListener on the service.
             */
            @Override
            public void addDirectIOListener(int i, IDirectIOListener idirectiolistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(idirectiolistener != null)
                        ibinder = idirectiolistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    // Code 22 here and case 22 in onTransact must be changed together.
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
             * Sends code 23 with the error listener's binder. Case 23 rebuilds the listener with
             * ErrorListenerStub.asInterface and registers it by calling the service's
             * addErrorListener.
             */
            @Override
            public void addErrorListener(int i, IErrorListener ierrorlistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ierrorlistener != null)
                        ibinder = ierrorlistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    // No reply data follows for this call; the reply carries only the exception
                    // marker read by readException.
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
             * Sends code 24 with the output-complete listener's binder. Case 24 rebuilds it
             * through OutputCompleteListenerStub.asInterface before calling
             * addOutputCompleteListener.
             */
            @Override
            public void addOutputCompleteListener(int i, IOutputCompleteListener ioutputcompletelistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 20, which is lower than the other add calls (21 to 24); transaction codes
             * do not follow the order of methods in this class, so each must be matched to its
             * case by number. Case 20 rebuilds the listener with
             * StatusUpdateListenerStub.asInterface.
             */
            @Override
            public void addStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(istatusupdatelistener != null)
                        ibinder = istatusupdatelistener.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    // Code 20 pairs with case 20, which calls addStatusUpdateListener; code 25 is
                    // the matching removal.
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
             * Sends code 54 with the leading int followed by five more ints. Case 54 reads them
             * back in exactly this order, so swapping two writes would silently swap two
             * arguments, since all six share one type.
             */
            @Override
            public void bumpBarSound(int i, int j, int k, int l, int i1, int j1)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    parcel.writeInt(l);
                    parcel.writeInt(i1);
                    parcel.writeInt(j1);
                    // The reply carries no values, only the exception marker checked on the next
                    // line.
                    remote.transact(54, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 5 with two ints. Case 5 reads both back in order and calls checkHealth;
             * any result has to be fetched separately, for example through getCheckHealthText,
             * which uses code 7.
             */
            @Override
            public void checkHealth(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 3 with two ints, read in the same order by case 3 before claim runs. A
             * claim refused by the service arrives here as the exception rethrown by
             * readException.
             */
            @Override
            public void claim(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    // Code 3 must match case 3; getClaimed uses the separate code 8 to query the
                    // resulting state.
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
             * Sends code 55 carrying only the leading int; case 55 passes it to clearInput.
             */
            @Override
            public void clearInput(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(55, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 56 carrying only the leading int; case 56 passes it to clearOutput.
             */
            @Override
            public void clearOutput(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(56, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 2 with the leading int. Case 2 calls close; open, its counterpart, uses
             * code 1.
             */
            @Override
            public void close(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Array ai is an output-only argument. Only its length goes out, and the values the
             * service fills in are copied back into the caller's array.
             */
            @Override
            public void compareFirmwareVersion(int i, String s, int ai[])
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    // Sends -1 for a null array and the length otherwise. Case 57 then allocates a
                    // zeroed array of that size for the service, for example new int[3] when ai
                    // has three elements, or null for -1.
                    if(ai == null)
                        parcel.writeInt(-1);
                    else
                        parcel.writeInt(ai.length);
                    // Code 57 pairs with case 57, which writes the filled array into the reply
                    // after the service returns.
                    remote.transact(57, parcel, parcel1, 0);
                    parcel1.readException();
                    // readIntArray copies the reply into the caller's existing array rather than
                    // creating a new one, so the reply length has to equal ai.length for the copy
                    // to succeed.
                    parcel1.readIntArray(ai);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Both ai and directiodata are in-out. They are sent to the service, and whatever it
             * leaves in them is read back into the same objects the caller passed.
             */
            @Override
            public void directIO(int i, int j, int ai[], DirectIOData directiodata)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    // The whole array, values included, goes out; case 4 rebuilds it with
                    // createIntArray.
                    parcel.writeIntArray(ai);
                    // A presence flag, 1 or 0, precedes the parcelable so case 4 knows whether to
                    // build one through DirectIOData.CREATOR or to pass null.
                    if(directiodata != null)
                    {
                        parcel.writeInt(1);
                        // Written with flags 0, as a request argument; the service writes its copy
                        // back with flags 1, the return-value flag.
                        directiodata.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    remote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    // The updated values from the service are copied into the caller's own array,
                    // so its length must match what case 4 wrote back.
                    parcel1.readIntArray(ai);
                    // Case 4 writes 1 only when it received a non-null DirectIOData. That happens
                    // only when this proxy sent one, so directiodata is non-null whenever this
                    // branch runs, and the service's changes are read into that same object.
                    if(parcel1.readInt() != 0)
                        directiodata.readFromParcel(parcel1);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 32 and reads a boolean back. Case 32 writes it as the int 1 or 0.
             */
            @Override
            public boolean getAsyncMode(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(32, parcel, parcel1, 0);
                    parcel1.readException();
                    // Booleans travel as ints, and any nonzero value is taken as true. This
                    // matches the 1 or 0 that the service side writes.
                    if(parcel1.readInt() != 0)
                        flag = true;
                    else
                        flag = false;
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
                // flag is only reached when the try block finished; if transact or readException
                // throws, the exception leaves the method before this return.
                return flag;
            }

            /**
             * Sends code 39 and returns the int that case 39 wrote after calling
             * getAutoToneDuration on the service.
             */
            @Override
            public int getAutoToneDuration(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(39, parcel, parcel1, 0);
                    parcel1.readException();
                    // The reply layout is the exception marker followed by exactly one int, which
                    // is read here.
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
             * Sends code 40 and returns the single int that case 40 writes from
             * getAutoToneFrequency.
             */
            @Override
            public int getAutoToneFrequency(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(40, parcel, parcel1, 0);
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
             * Sends code 41 and returns the int that case 41 writes from getBumpBarDataCount. This
             * is a separate call from getDataCount, which uses code 44.
             */
            @Override
            public int getBumpBarDataCount(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(41, parcel, parcel1, 0);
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
             * Sends code 33 and turns the int that case 33 writes back into a boolean, where
             * nonzero means true.
             */
            @Override
            public boolean getCapCompareFirmwareVersion(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(33, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 42. Unlike the other capability queries, this one returns an int rather
             * than a boolean, passed through unchanged from case 42.
             */
            @Override
            public int getCapPowerReporting(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(42, parcel, parcel1, 0);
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
             * Sends code 34 and reads back a boolean written as 1 or 0 by case 34.
             */
            @Override
            public boolean getCapStatisticsReporting(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(34, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 35 and reads back a boolean written as 1 or 0 by case 35.
             */
            @Override
            public boolean getCapTone(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(35, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 36 and reads back a boolean written as 1 or 0 by case 36.
             */
            @Override
            public boolean getCapUpdateFirmware(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(36, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 37 and reads back a boolean written as 1 or 0 by case 37.
             */
            @Override
            public boolean getCapUpdateStatistics(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(37, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 7 and returns the string case 7 writes. A null string from the service
             * travels as null and comes back as null.
             */
            @Override
            public String getCheckHealthText(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(7, parcel, parcel1, 0);
                    parcel1.readException();
                    // readString returns whatever writeString stored on the service side,
                    // including null.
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
             * Sends code 8 and returns the claim state that case 8 writes as 1 or 0.
             */
            @Override
            public boolean getClaimed(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(8, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 43 and returns the int from case 43; setCurrentUnitID writes the same
             * property through code 63.
             */
            @Override
            public int getCurrentUnitID(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(43, parcel, parcel1, 0);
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
             * Sends code 44 and returns the int that case 44 writes from getDataCount.
             */
            @Override
            public int getDataCount(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(44, parcel, parcel1, 0);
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
             * Sends code 38 and reads back a boolean. setDataEventEnabled sets the same property
             * through code 64.
             */
            @Override
            public boolean getDataEventEnabled(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(38, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 9 and returns the string case 9 writes from getDeviceControlDescription.
             */
            @Override
            public String getDeviceControlDescription(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 10 and returns the int case 10 writes from getDeviceControlVersion.
             */
            @Override
            public int getDeviceControlVersion(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 11 and reads back a boolean. The matching setter uses code 12, the only
             * setter numbered right after its getter.
             */
            @Override
            public boolean getDeviceEnabled(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(11, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 13 and returns the string that case 13 writes from
             * getDeviceServiceDescription.
             */
            @Override
            public String getDeviceServiceDescription(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 14 and returns the int case 14 writes from getDeviceServiceVersion.
             */
            @Override
            public int getDeviceServiceVersion(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 30. The leading int is the only argument, and the string case 30 writes
             * is returned.
             */
            @Override
            public String getErrorString(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(30, parcel, parcel1, 0);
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
             * Sends code 45 and returns the int case 45 writes from getErrorUnits.
             */
            @Override
            public int getErrorUnits(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(45, parcel, parcel1, 0);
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
             * Sends code 31 with the leading int as the only argument, and returns the string case
             * 31 writes.
             */
            @Override
            public String getEventString(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(31, parcel, parcel1, 0);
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
             * Sends code 46 and returns the int case 46 writes from getEventUnitID.
             */
            @Override
            public int getEventUnitID(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(46, parcel, parcel1, 0);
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
             * Sends code 47 and returns the int case 47 writes from getEventUnits.
             */
            @Override
            public int getEventUnits(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(47, parcel, parcel1, 0);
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
             * Sends code 15 and reads a boolean back. setFreezeEvents writes the same property
             * through code 16.
             */
            @Override
            public boolean getFreezeEvents(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                boolean flag;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(15, parcel, parcel1, 0);
                    parcel1.readException();
                    if(parcel1.readInt() != 0)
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
             * Sends code 48 and returns the int that case 48 writes from getKeys.
             */
            @Override
            public int getKeys(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(48, parcel, parcel1, 0);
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
             * Sends code 49 and returns the int case 49 writes from getOutputID.
             */
            @Override
            public int getOutputID(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(49, parcel, parcel1, 0);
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
             * Sends code 17 and returns the string case 17 writes from
             * getPhysicalDeviceDescription.
             */
            @Override
            public String getPhysicalDeviceDescription(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 18 and returns the string case 18 writes from getPhysicalDeviceName.
             */
            @Override
            public String getPhysicalDeviceName(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                String s;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 50 and returns the int case 50 writes. setPowerNotify changes the same
             * value through code 66.
             */
            @Override
            public int getPowerNotify(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(50, parcel, parcel1, 0);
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
             * Sends code 51 and returns the int case 51 writes from getPowerState.
             */
            @Override
            public int getPowerState(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(51, parcel, parcel1, 0);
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
             * Sends code 19 and returns the int case 19 writes from getState.
             */
            @Override
            public int getState(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 52 and returns the int case 52 writes. setTimeout writes the same value
             * through code 67.
             */
            @Override
            public int getTimeout(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(52, parcel, parcel1, 0);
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
             * Sends code 53 and returns the int case 53 writes from getUnitsOnline.
             */
            @Override
            public int getUnitsOnline(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                int j;
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    remote.transact(53, parcel, parcel1, 0);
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
             * Sends code 1 with the leading int, a string and six listener references, and returns
             * the int that case 1 writes after the service's open returns. It is the only call
             * that registers all listeners at once, and the only one with a transition listener,
             * which has no separate add or remove call.
             */
            @Override
            public int open(int i, String s, IDataListener idatalistener, IDirectIOListener idirectiolistener, IErrorListener ierrorlistener, IStatusUpdateListener istatusupdatelistener, IOutputCompleteListener ioutputcompletelistener, ITransitionListener itransitionlistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    // The string goes before the binders; case 1 reads the int, then the string,
                    // then the six binders.
                    parcel.writeString(s);
                    // The six listener binders follow in a fixed order: data, direct IO, error,
                    // status update, output complete, transition. Case 1 reads them in that same
                    // order through each listener's own stub, and a null listener is written as a
                    // null binder.
                    parcel.writeStrongBinder(idatalistener != null ? idatalistener.asBinder() : null);
                    parcel.writeStrongBinder(idirectiolistener != null ? idirectiolistener.asBinder() : null);
                    parcel.writeStrongBinder(ierrorlistener != null ? ierrorlistener.asBinder() : null);
                    parcel.writeStrongBinder(istatusupdatelistener != null ? istatusupdatelistener.asBinder() : null);
                    parcel.writeStrongBinder(ioutputcompletelistener != null ? ioutputcompletelistener.asBinder() : null);
                    parcel.writeStrongBinder(itransitionlistener != null ? itransitionlistener.asBinder() : null);
                    remote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    // Returning from inside try still runs the finally block, so both parcels are
                    // recycled after this int has been read.
                    return parcel1.readInt();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 6 with the leading int. Case 6 calls release, the counterpart of claim,
             * which uses code 3.
             */
            @Override
            public void release(int i)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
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
             * Sends code 26 with the listener's binder. Case 26 rebuilds it with
             * DataListenerStub.asInterface before calling removeDataListener, which is the
             * counterpart of code 21.
             */
            @Override
            public void removeDataListener(int i, IDataListener idatalistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(idatalistener != null)
                        ibinder = idatalistener.asBinder();
                    else
                        ibinder = null;
                    // Binder references keep their identity across processes, so the service
                    // receives the same binder that the earlier add call sent for this listener.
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
             * Sends code 27 with the direct-IO listener's binder. It is the counterpart of
             * addDirectIOListener's code 22, and case 27 rebuilds the listener the same way.
             */
            @Override
            public void removeDirectIOListener(int i, IDirectIOListener idirectiolistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(idirectiolistener != null)
                        ibinder = idirectiolistener.asBinder();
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
             * Sends code 28, the counterpart of addErrorListener's code 23, with the error
             * listener's binder or a null binder.
             */
            @Override
            public void removeErrorListener(int i, IErrorListener ierrorlistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ierrorlistener != null)
                        ibinder = ierrorlistener.asBinder();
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
             * Sends code 29, the counterpart of addOutputCompleteListener's code 24, with the
             * listener's binder or a null binder.
             */
            @Override
            public void removeOutputCompleteListener(int i, IOutputCompleteListener ioutputcompletelistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(ioutputcompletelistener != null)
                        ibinder = ioutputcompletelistener.asBinder();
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
             * Sends code 25, the counterpart of addStatusUpdateListener's code 20. As with the add
             * calls, removal codes are not in method order.
             */
            @Override
            public void removeStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    IBinder ibinder;
                    if(istatusupdatelistener != null)
                        ibinder = istatusupdatelistener.asBinder();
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
             * Sends code 58 with the leading int and one string. Case 58 reads them in that order
             * and calls resetStatistics; nothing but the exception marker comes back.
             */
            @Override
            public void resetStatistics(int i, String s)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(58, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * The array as is in-out. It goes to the service whole, and the service's version is
             * copied back into the same array object.
             */
            @Override
            public void retrieveStatistics(int i, String as[])
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    // writeStringArray sends the length and every element; case 59 rebuilds a new
                    // array with createStringArray.
                    parcel.writeStringArray(as);
                    remote.transact(59, parcel, parcel1, 0);
                    parcel1.readException();
                    // readStringArray fills the caller's existing array from the reply rather than
                    // creating a new one, so the service's changes become visible in as.
                    parcel1.readStringArray(as);
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 60 with the leading int and a boolean. getAsyncMode reads the same
             * property through code 32.
             */
            @Override
            public void setAsyncMode(int i, boolean flag)
                throws RemoteException
            {
                // j starts as 1 and drops to 0 when flag is false, so true is sent as 1 and false
                // as 0. Case 60 treats any nonzero value as true.
                int j = 1;
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    if(!flag)
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(60, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 61 with two ints. Case 61 reads them back in order; getAutoToneDuration
             * reads the value through code 39.
             */
            @Override
            public void setAutoToneDuration(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(61, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 62 with two ints; the getter pairs with code 40.
             */
            @Override
            public void setAutoToneFrequency(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(62, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 63 with two ints; the getter pairs with code 43.
             */
            @Override
            public void setCurrentUnitID(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(63, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 64 with the boolean encoded as 1 for true and 0 for false, through the
             * same j pattern as setAsyncMode.
             */
            @Override
            public void setDataEventEnabled(int i, boolean flag)
                throws RemoteException
            {
                int j = 1;
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    if(!flag)
                        j = 0;
                    parcel.writeInt(j);
                    remote.transact(64, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 12 with the boolean encoded as 1 or 0. Case 12 decodes any nonzero value
             * as true before calling setDeviceEnabled.
             */
            @Override
            public void setDeviceEnabled(int i, boolean flag)
                throws RemoteException
            {
                int j = 1;
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    if(!flag)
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
             * Sends code 16 with the boolean encoded as 1 or 0. Case 16 decodes it before calling
             * setFreezeEvents.
             */
            @Override
            public void setFreezeEvents(int i, boolean flag)
                throws RemoteException
            {
                int j = 1;
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    if(!flag)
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
             * Sends code 65 with four ints in order. Case 65 reads them into k, l, m and n in the
             * same order before calling setKeyTranslation.
             */
            @Override
            public void setKeyTranslation(int i, int j, int k, int l)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    parcel.writeInt(k);
                    parcel.writeInt(l);
                    remote.transact(65, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 66 with two ints; getPowerNotify reads the value through code 50.
             */
            @Override
            public void setPowerNotify(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(66, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 67 with two ints; getTimeout reads the value through code 52.
             */
            @Override
            public void setTimeout(int i, int j)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeInt(j);
                    remote.transact(67, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 68 with the leading int and one string. The call blocks until case 68 has
             * returned from the service's updateFirmware.
             */
            @Override
            public void updateFirmware(int i, String s)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(68, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends code 69 with the leading int and one string, read in that order by case 69.
             */
            @Override
            public void updateStatistics(int i, String s)
                throws RemoteException
            {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                android.os.Parcel parcel1 = android.os.Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.hp.android.possdk.IBumpBar");
                    parcel.writeInt(i);
                    parcel.writeString(s);
                    remote.transact(69, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Binder of the service object this proxy talks to. It is set once in the constructor
             * and used by every call.
             */
            private IBinder remote;

            /**
             * The class is private and nested, so only code inside IBumpBar can build one;
             * asInterface is the place in this file that does.
             */
            BumpBarProxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }


        /**
         * Turns a raw IBinder into an IBumpBar. A null binder yields null. A binder whose local
         * interface is an IBumpBar, as happens when caller and service share a process, is
         * returned directly, so calls skip parceling. Any other binder is wrapped in a new
         * BumpBarProxy that sends each call through transact.
         */
        public static IBumpBar asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            // queryLocalInterface looks up by descriptor, so the string must match the token every
            // proxy method writes and every case enforces.
            IInterface iinterface = ibinder.queryLocalInterface("com.hp.android.possdk.IBumpBar");
            // The instanceof test guards the cast in case an object of another type was registered
            // under this descriptor; such a binder falls through to the proxy branch.
            if(iinterface != null && (iinterface instanceof IBumpBar))
                return (IBumpBar)iinterface;
            else
                return new BumpBarProxy(ibinder);
        }

        /**
         * Receives each transaction on the service side. i is the code, parcel the request,
         * parcel1 the reply and j the flags. Each known code returns true after writing the reply;
         * unknown codes are handed to Binder.
         */
        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            switch(i)
            {
            default:
                // Codes with no case here, including the platform's own, go to Binder.onTransact
                // together with the original flags.
                return super.onTransact(i, parcel, parcel1, j);

            // The interface-query code IBinder.INTERFACE_TRANSACTION is answered with the
            // descriptor alone. It skips enforceInterface and the no-exception marker, as the
            // platform expects for this query.
            case 1598968902:
                parcel1.writeString("com.hp.android.possdk.IBumpBar");
                return true;

            case 1:
            {
                // enforceInterface reads the token the proxy wrote first and throws a
                // SecurityException if it names a different interface. Only after this check does
                // the case read its arguments.
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                String s = parcel.readString();
                // The six binders are read in the order the proxy wrote them. Each is turned back
                // into its listener type through that listener's own stub.
                IDataListener idatalistener = com.hp.android.possdk.IDataListener.DataListenerStub.asInterface(parcel.readStrongBinder());
                IDirectIOListener idirectiolistener = com.hp.android.possdk.IDirectIOListener.DirectIOListenerStub.asInterface(parcel.readStrongBinder());
                IErrorListener ierrorlistener = com.hp.android.possdk.IErrorListener.ErrorListenerStub.asInterface(parcel.readStrongBinder());
                IStatusUpdateListener istatusupdatelistener = com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder());
                IOutputCompleteListener ioutputcompletelistener = com.hp.android.possdk.IOutputCompleteListener.OutputCompleteListenerStub.asInterface(parcel.readStrongBinder());
                ITransitionListener itransitionlistener = com.hp.android.possdk.ITransitionListener.TransitionListenerStub.asInterface(parcel.readStrongBinder());
                // The service's open runs here; if it throws, the exception propagates out of
                // onTransact and no reply fields are written.
                int l = open(k, s, idatalistener, idirectiolistener, ierrorlistener, istatusupdatelistener, ioutputcompletelistener, itransitionlistener);
                // The no-exception marker must precede the result, because the proxy calls
                // readException before reading the int.
                parcel1.writeNoException();
                parcel1.writeInt(l);
                return true;
            }

            case 2:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                close(k);
                parcel1.writeNoException();
                return true;
            }

            case 3:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                claim(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 4:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                // createIntArray builds a fresh array from the length and values the proxy sent,
                // returning null when the length was written as -1.
                int ai[] = parcel.createIntArray();
                DirectIOData directiodata;
                // Reads the presence flag the proxy wrote. A DirectIOData is built only when it is
                // nonzero, and null is passed otherwise.
                if(parcel.readInt() != 0)
                    directiodata = DirectIOData.CREATOR.createFromParcel(parcel);
                else
                    directiodata = null;
                // Implementations may change the array elements and the DirectIOData fields; both
                // are sent back below.
                directIO(k, l, ai, directiodata);
                parcel1.writeNoException();
                // The whole array goes back after the call, so the proxy can copy any changed
                // elements into the caller's array.
                parcel1.writeIntArray(ai);
                // The 1 or 0 marker is what the proxy's readInt test keys on. It writes 1 only
                // when a DirectIOData arrived, so the proxy never reads into a null object.
                if(directiodata != null)
                {
                    parcel1.writeInt(1);
                    // Flags 1 is the parcelable return-value flag, used here because the object is
                    // a result going back to the caller.
                    directiodata.writeToParcel(parcel1, 1);
                } else
                {
                    parcel1.writeInt(0);
                }
                return true;
            }

            case 5:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                checkHealth(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 6:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                release(k);
                parcel1.writeNoException();
                return true;
            }

            case 7:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getCheckHealthText(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 8:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getClaimed(parcel.readInt());
                parcel1.writeNoException();
                // The boolean is widened through a char to the int 1 or 0, which the proxy reads
                // back as nonzero means true.
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 9:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getDeviceControlDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 10:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getDeviceControlVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 11:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getDeviceEnabled(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 12:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                boolean flag;
                // Any nonzero int is decoded as true, which also covers the 1 the proxy sends for
                // true.
                if(parcel.readInt() != 0)
                    flag = true;
                else
                    flag = false;
                setDeviceEnabled(k, flag);
                parcel1.writeNoException();
                return true;
            }

            case 13:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getDeviceServiceDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 14:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getDeviceServiceVersion(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 15:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getFreezeEvents(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 16:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                boolean flag;
                if(parcel.readInt() != 0)
                    flag = true;
                else
                    flag = false;
                setFreezeEvents(k, flag);
                parcel1.writeNoException();
                return true;
            }

            case 17:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getPhysicalDeviceDescription(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 18:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getPhysicalDeviceName(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 19:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 20:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                // Case 20 is the add call for status-update listeners. Its removal counterpart is
                // case 25, and both rebuild the listener the same way.
                IStatusUpdateListener istatusupdatelistener = com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder());
                addStatusUpdateListener(k, istatusupdatelistener);
                parcel1.writeNoException();
                return true;
            }

            case 21:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                // A listener rebuilt from a binder sent by another process is a proxy of that
                // listener. Calls on it from the service travel back to the caller's process.
                IDataListener idatalistener = com.hp.android.possdk.IDataListener.DataListenerStub.asInterface(parcel.readStrongBinder());
                addDataListener(k, idatalistener);
                parcel1.writeNoException();
                return true;
            }

            case 22:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IDirectIOListener idirectiolistener = com.hp.android.possdk.IDirectIOListener.DirectIOListenerStub.asInterface(parcel.readStrongBinder());
                addDirectIOListener(k, idirectiolistener);
                parcel1.writeNoException();
                return true;
            }

            case 23:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IErrorListener ierrorlistener = com.hp.android.possdk.IErrorListener.ErrorListenerStub.asInterface(parcel.readStrongBinder());
                addErrorListener(k, ierrorlistener);
                parcel1.writeNoException();
                return true;
            }

            case 24:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IOutputCompleteListener ioutputcompletelistener = com.hp.android.possdk.IOutputCompleteListener.OutputCompleteListenerStub.asInterface(parcel.readStrongBinder());
                addOutputCompleteListener(k, ioutputcompletelistener);
                parcel1.writeNoException();
                return true;
            }

            case 25:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IStatusUpdateListener istatusupdatelistener = com.hp.android.possdk.IStatusUpdateListener.StatusUpdateListenerStub.asInterface(parcel.readStrongBinder());
                removeStatusUpdateListener(k, istatusupdatelistener);
                parcel1.writeNoException();
                return true;
            }

            case 26:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IDataListener idatalistener = com.hp.android.possdk.IDataListener.DataListenerStub.asInterface(parcel.readStrongBinder());
                removeDataListener(k, idatalistener);
                parcel1.writeNoException();
                return true;
            }

            case 27:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IDirectIOListener idirectiolistener = com.hp.android.possdk.IDirectIOListener.DirectIOListenerStub.asInterface(parcel.readStrongBinder());
                removeDirectIOListener(k, idirectiolistener);
                parcel1.writeNoException();
                return true;
            }

            case 28:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IErrorListener ierrorlistener = com.hp.android.possdk.IErrorListener.ErrorListenerStub.asInterface(parcel.readStrongBinder());
                removeErrorListener(k, ierrorlistener);
                parcel1.writeNoException();
                return true;
            }

            case 29:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                IOutputCompleteListener ioutputcompletelistener = com.hp.android.possdk.IOutputCompleteListener.OutputCompleteListenerStub.asInterface(parcel.readStrongBinder());
                removeOutputCompleteListener(k, ioutputcompletelistener);
                parcel1.writeNoException();
                return true;
            }

            case 30:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getErrorString(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 31:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                String s = getEventString(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;
            }

            case 32:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                // Reads the leading int directly into the call, as every single-argument getter
                // case does, then writes the boolean as 1 or 0.
                boolean flag = getAsyncMode(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 33:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getCapCompareFirmwareVersion(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 34:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getCapStatisticsReporting(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 35:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getCapTone(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 36:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getCapUpdateFirmware(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 37:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getCapUpdateStatistics(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 38:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                boolean flag = getDataEventEnabled(parcel.readInt());
                parcel1.writeNoException();
                char c;
                if(flag)
                    c = '\001';
                else
                    c = '\0';
                parcel1.writeInt(c);
                return true;
            }

            case 39:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                // Integer getters write their result unchanged after the no-exception marker,
                // matching the single readInt in the proxy.
                int k = getAutoToneDuration(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 40:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getAutoToneFrequency(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 41:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getBumpBarDataCount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 42:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getCapPowerReporting(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 43:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getCurrentUnitID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 44:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getDataCount(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 45:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getErrorUnits(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 46:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getEventUnitID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 47:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getEventUnits(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 48:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getKeys(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 49:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getOutputID(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 50:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getPowerNotify(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 51:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getPowerState(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 52:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getTimeout(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 53:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = getUnitsOnline(parcel.readInt());
                parcel1.writeNoException();
                parcel1.writeInt(k);
                return true;
            }

            case 54:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                // The six ints are read into k through p in the order the proxy wrote them; the
                // names carry no meaning beyond that order.
                int k = parcel.readInt();
                int l = parcel.readInt();
                int m = parcel.readInt();
                int n = parcel.readInt();
                int o = parcel.readInt();
                int p = parcel.readInt();
                bumpBarSound(k, l, m, n, o, p);
                parcel1.writeNoException();
                return true;
            }

            case 55:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                clearInput(k);
                parcel1.writeNoException();
                return true;
            }

            case 56:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                clearOutput(k);
                parcel1.writeNoException();
                return true;
            }

            case 57:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                String s = parcel.readString();
                // The proxy sent only a length for this output array. For example, 4 gives a
                // zeroed new int[4], while -1 gives null.
                int l = parcel.readInt();
                int ai[];
                if(l >= 0)
                    ai = new int[l];
                else
                    ai = null;
                // The implementation fills the array it was given; nothing sent by the caller
                // besides the length reaches it.
                compareFirmwareVersion(k, s, ai);
                parcel1.writeNoException();
                // The filled array goes back in full, and the proxy copies it into the caller's
                // array of the same length.
                parcel1.writeIntArray(ai);
                return true;
            }

            case 58:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                String s = parcel.readString();
                resetStatistics(k, s);
                parcel1.writeNoException();
                return true;
            }

            case 59:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                // createStringArray rebuilds the caller's array, returning null when the proxy
                // wrote a null array.
                String as[] = parcel.createStringArray();
                retrieveStatistics(k, as);
                parcel1.writeNoException();
                // The array goes back after the call, so changes the service makes to its elements
                // reach the caller's array through readStringArray.
                parcel1.writeStringArray(as);
                return true;
            }

            case 60:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                boolean flag;
                // The boolean arrives as the 1 or 0 that setAsyncMode's proxy encodes, and any
                // nonzero value counts as true.
                if(parcel.readInt() != 0)
                    flag = true;
                else
                    flag = false;
                setAsyncMode(k, flag);
                parcel1.writeNoException();
                return true;
            }

            case 61:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                setAutoToneDuration(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 62:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                setAutoToneFrequency(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 63:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                setCurrentUnitID(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 64:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                boolean flag;
                if(parcel.readInt() != 0)
                    flag = true;
                else
                    flag = false;
                setDataEventEnabled(k, flag);
                parcel1.writeNoException();
                return true;
            }

            case 65:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                // The four ints are read into k, l, m and n in the order setKeyTranslation's proxy
                // wrote them.
                int k = parcel.readInt();
                int l = parcel.readInt();
                int m = parcel.readInt();
                int n = parcel.readInt();
                setKeyTranslation(k, l, m, n);
                parcel1.writeNoException();
                return true;
            }

            case 66:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                setPowerNotify(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 67:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                int l = parcel.readInt();
                setTimeout(k, l);
                parcel1.writeNoException();
                return true;
            }

            case 68:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                // The leading int is read before the string, matching the proxy's write order for
                // updateFirmware.
                String s = parcel.readString();
                updateFirmware(k, s);
                parcel1.writeNoException();
                return true;
            }

            case 69:
            {
                parcel.enforceInterface("com.hp.android.possdk.IBumpBar");
                int k = parcel.readInt();
                String s = parcel.readString();
                updateStatistics(k, s);
                parcel1.writeNoException();
                return true;
            }
            }
        }
    }

    /**
     * On the client, this is the proxy call using code 1. On the service, the subclass implements
     * it, and its int result is written into the reply by case 1.
     */
    public abstract int open(int i, String s, IDataListener idatalistener, IDirectIOListener idirectiolistener, IErrorListener ierrorlistener, IStatusUpdateListener istatusupdatelistener, IOutputCompleteListener ioutputcompletelistener, ITransitionListener itransitionlistener)
        throws RemoteException;

    /**
     * Travels as code 2 with only the leading int.
     */
    public abstract void close(int i)
        throws RemoteException;

    /**
     * Travels as code 3 with two ints in declaration order.
     */
    public abstract void claim(int i, int j)
        throws RemoteException;

    /**
     * Both ai and directiodata are in-out. Elements and fields the implementation changes are
     * written back by case 4 and copied into the caller's objects by the proxy.
     */
    public abstract void directIO(int i, int j, int ai[], DirectIOData directiodata)
        throws RemoteException;

    /**
     * Travels as code 5 with two ints; the text result is read separately through
     * getCheckHealthText.
     */
    public abstract void checkHealth(int i, int j)
        throws RemoteException;

    /**
     * Travels as code 6 with only the leading int.
     */
    public abstract void release(int i)
        throws RemoteException;

    public abstract String getCheckHealthText(int i)
        throws RemoteException;

    /**
     * The boolean result crosses the process boundary as the int 1 or 0.
     */
    public abstract boolean getClaimed(int i)
        throws RemoteException;

    public abstract String getDeviceControlDescription(int i)
        throws RemoteException;

    public abstract int getDeviceControlVersion(int i)
        throws RemoteException;

    public abstract boolean getDeviceEnabled(int i)
        throws RemoteException;

    /**
     * The flag crosses as 1 for true and 0 for false. Case 12 decodes any nonzero value as true.
     */
    public abstract void setDeviceEnabled(int i, boolean flag)
        throws RemoteException;

    public abstract String getDeviceServiceDescription(int i)
        throws RemoteException;

    public abstract int getDeviceServiceVersion(int i)
        throws RemoteException;

    public abstract boolean getFreezeEvents(int i)
        throws RemoteException;

    /**
     * Travels as code 16 with the flag encoded as 1 or 0.
     */
    public abstract void setFreezeEvents(int i, boolean flag)
        throws RemoteException;

    public abstract String getPhysicalDeviceDescription(int i)
        throws RemoteException;

    public abstract String getPhysicalDeviceName(int i)
        throws RemoteException;

    public abstract int getState(int i)
        throws RemoteException;

    /**
     * Travels as code 20, and a null listener is sent as a null binder; removeStatusUpdateListener
     * uses code 25.
     */
    public abstract void addStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener)
        throws RemoteException;

    /**
     * Travels as code 21; removeDataListener uses code 26.
     */
    public abstract void addDataListener(int i, IDataListener idatalistener)
        throws RemoteException;

    /**
     * Travels as code 22; removeDirectIOListener uses code 27.
     */
    public abstract void addDirectIOListener(int i, IDirectIOListener idirectiolistener)
        throws RemoteException;

    /**
     * Travels as code 23; removeErrorListener uses code 28.
     */
    public abstract void addErrorListener(int i, IErrorListener ierrorlistener)
        throws RemoteException;

    /**
     * Travels as code 24; removeOutputCompleteListener uses code 29.
     */
    public abstract void addOutputCompleteListener(int i, IOutputCompleteListener ioutputcompletelistener)
        throws RemoteException;

    public abstract void removeStatusUpdateListener(int i, IStatusUpdateListener istatusupdatelistener)
        throws RemoteException;

    public abstract void removeDataListener(int i, IDataListener idatalistener)
        throws RemoteException;

    public abstract void removeDirectIOListener(int i, IDirectIOListener idirectiolistener)
        throws RemoteException;

    public abstract void removeErrorListener(int i, IErrorListener ierrorlistener)
        throws RemoteException;

    public abstract void removeOutputCompleteListener(int i, IOutputCompleteListener ioutputcompletelistener)
        throws RemoteException;

    public abstract String getErrorString(int i)
        throws RemoteException;

    public abstract String getEventString(int i)
        throws RemoteException;

    public abstract boolean getAsyncMode(int i)
        throws RemoteException;

    /**
     * Travels as code 60 even though it sits next to getAsyncMode, which uses code 32.
     */
    public abstract void setAsyncMode(int i, boolean flag)
        throws RemoteException;

    public abstract boolean getCapCompareFirmwareVersion(int i)
        throws RemoteException;

    public abstract boolean getCapStatisticsReporting(int i)
        throws RemoteException;

    public abstract boolean getCapTone(int i)
        throws RemoteException;

    public abstract boolean getCapUpdateFirmware(int i)
        throws RemoteException;

    public abstract boolean getCapUpdateStatistics(int i)
        throws RemoteException;

    public abstract boolean getDataEventEnabled(int i)
        throws RemoteException;

    /**
     * Travels as code 64, with the flag encoded as 1 or 0.
     */
    public abstract void setDataEventEnabled(int i, boolean flag)
        throws RemoteException;

    public abstract int getAutoToneDuration(int i)
        throws RemoteException;

    public abstract void setAutoToneDuration(int i, int j)
        throws RemoteException;

    public abstract int getAutoToneFrequency(int i)
        throws RemoteException;

    public abstract void setAutoToneFrequency(int i, int j)
        throws RemoteException;

    public abstract int getBumpBarDataCount(int i)
        throws RemoteException;

    public abstract int getCapPowerReporting(int i)
        throws RemoteException;

    public abstract int getCurrentUnitID(int i)
        throws RemoteException;

    public abstract void setCurrentUnitID(int i, int j)
        throws RemoteException;

    public abstract int getDataCount(int i)
        throws RemoteException;

    public abstract int getErrorUnits(int i)
        throws RemoteException;

    public abstract int getEventUnitID(int i)
        throws RemoteException;

    public abstract int getEventUnits(int i)
        throws RemoteException;

    public abstract int getKeys(int i)
        throws RemoteException;

    /**
     * The four ints are sent and read back in declaration order by code 65.
     */
    public abstract void setKeyTranslation(int i, int j, int k, int l)
        throws RemoteException;

    public abstract int getOutputID(int i)
        throws RemoteException;

    public abstract int getPowerNotify(int i)
        throws RemoteException;

    public abstract void setPowerNotify(int i, int j)
        throws RemoteException;

    public abstract int getPowerState(int i)
        throws RemoteException;

    public abstract int getTimeout(int i)
        throws RemoteException;

    public abstract void setTimeout(int i, int j)
        throws RemoteException;

    public abstract int getUnitsOnline(int i)
        throws RemoteException;

    /**
     * Six ints travel in declaration order as code 54. Keep the order the same in the proxy and in
     * case 54, since no type check would catch a swap.
     */
    public abstract void bumpBarSound(int i, int j, int k, int l, int i1, int j1)
        throws RemoteException;

    public abstract void clearInput(int i)
        throws RemoteException;

    public abstract void clearOutput(int i)
        throws RemoteException;

    /**
     * ai is output only. The implementation receives a fresh zeroed array of the caller's length,
     * and only the values it fills in reach the caller.
     */
    public abstract void compareFirmwareVersion(int i, String s, int ai[])
        throws RemoteException;

    public abstract void resetStatistics(int i, String s)
        throws RemoteException;

    /**
     * as is in-out. The implementation sees the caller's elements, and its changes are copied back
     * into the caller's array.
     */
    public abstract void retrieveStatistics(int i, String as[])
        throws RemoteException;

    /**
     * Travels as code 68 with the leading int and one string.
     */
    public abstract void updateFirmware(int i, String s)
        throws RemoteException;

    /**
     * Travels as code 69 with the leading int and one string. It is the highest code handled by
     * onTransact.
     */
    public abstract void updateStatistics(int i, String s)
        throws RemoteException;
}
