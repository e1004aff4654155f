/*
 * Wraps a system security service, looked up by name through ServiceManager, behind a process-wide
 * singleton. The command methods forward straight to service calls and return -1 when the binder
 * call throws RemoteException. Events travel the other way: the service calls ServiceCallback on a
 * binder thread, which packs each event into a Message. EventHandler unpacks it on a looper thread
 * and passes it to every registered Listener2. The listeners list is the shared state, and its own
 * monitor guards both registration and dispatch.
 */
package sdk.mswipe;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.ArrayList;
import java.util.Iterator;

public class HsmManager {
    /**
     * The same string names the native library loaded by the constructor.
     */
    private static final String TAG = "POIHsmManage";
    /**
     * Read once at class initialisation; when false, all listener and dispatch logging is skipped.
     */
    private static final boolean DEBUG;
    static {
        DEBUG = DebugConfig.DEBUG;
    }
    
    /**
     * Message codes: each ServiceCallback method posts one of these and EventHandler.handleMessage
     * switches on it, so a new event needs a value here, a sender and a case.
     */
    private static final int ON_INFO = 1;
    private static final int ON_ERROR = 2;
    private static final int ON_KEYBOARD_SHOW = 3;
    private static final int ON_KEYBOARD_INPUT = 4;
    private static final int ON_PED_PINBLOCK_RET = 5;
    private static final int ON_PED_VERIFY_PIN = 6;
    private static final int ON_HW_SELF_CHECK_RET = 7;
    private static final int ON_HW_SENSOR_TRIGGERED_RET = 8;
    private static final int ON_PASSWORD_MANAGE = 9;
    
    /**
     * Runs on the binder thread the service calls in on and does no work itself; it only queues a
     * Message so listeners run on the handler's looper. With no handler, every event is dropped.
     */
    private class ServiceCallback extends CallbackBinder.CallbackStub {
        @Override
        public void onInfo(int arg1, int arg2) {
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_INFO, arg1, arg2));
        }

        @Override
        public void onError(int arg1, int arg2) {
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_ERROR, arg1, arg2));
        }

        @Override
        public void onKeyboardShow(byte[] keyboard, int showItem) {
            // The keyboard bytes travel in obj and showItem in arg1; the handler puts them back in
            // the listener's parameter order.
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_KEYBOARD_SHOW, showItem, 0, keyboard));
        }

        @Override
        public void onKeyboardInput(int input) {
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_KEYBOARD_INPUT, input, 0));
        }

        @Override
        public void onPedPinBlockRet(int ret, byte[] pinblock) {
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_PED_PINBLOCK_RET, ret, 0, pinblock));
        }

        @Override
        public void onPedVerifyPin(int ret, byte[] pinblock) {
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_PED_VERIFY_PIN, ret, 0, pinblock));
        }

        @Override
        public void onHwSelfCheckRet(int ret, int errCode) {
            // ret goes in arg1 and errCode in arg2.
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_HW_SELF_CHECK_RET, ret, errCode));
        }

        @Override
        public void onHwSensorTriggered(int slotNo, byte[] data, byte[] date) {
            // Two arrays do not fit in a Message's int arguments, so they travel in a Bundle whose
            // keys must match the ones read back in handleMessage.
            if (HsmManager.this.handler != null) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("sensorValue", data);
                bundle.putByteArray("triggerTime", date);
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_HW_SENSOR_TRIGGERED_RET, slotNo, 0, bundle));
            }
        }

        @Override
        public void onPasswordManageRet(int ret) {
            if (HsmManager.this.handler != null)
                HsmManager.this.handler.sendMessage(HsmManager.this.handler.obtainMessage(ON_PASSWORD_MANAGE, ret, 0));
        }
    }
    
    /**
     * Created during class initialisation, so the looper chosen in the constructor belongs to
     * whichever thread first loads this class.
     */
    private static HsmManager instance = new HsmManager();
    /**
     * A local Binder created once and passed as a token to encryptBlock, sendRequest and setupKey.
     */
    private IBinder binder;
    private ServiceCallback callback;
    /**
     * Null only when no looper is available; ServiceCallback then discards every event.
     */
    private EventHandler handler;
    /**
     * Doubles as the lock for registration and for dispatch in EventHandler.
     */
    private ArrayList<Listener2> listeners;
    
    /**
     * Looked up anew on every call with no caching, so each command reaches whatever service
     * ServiceManager currently returns for that name.
     */
    private PosSecurity getSecurityService() {
    	return PosSecurity.PosSecurityStub.asInterface(ServiceManager.getService("com.pos.service.security"));
    }
    
    /**
     * Ignores null and already-registered listeners. When ConnectionState reports no connection,
     * earlier listeners are dropped first, so the new one becomes the only one. Whenever the list
     * grows to exactly one, the callback is registered with the service again. Example: with [A]
     * and no connection, registering B leaves [B], size 1, so registerCallback runs.
     */
    public void registerListener(Listener2 mListener) {
        synchronized (this.listeners) {
            if (DEBUG)
                AppLogger.log(TAG, "registerListener listener= " + mListener);
            
            if (mListener != null && !this.listeners.contains(mListener)) {
                if (!ConnectionState.getInstance().isConnected())
                    this.listeners.clear();
                
                this.listeners.add(mListener);
                
                if (this.listeners.size() == 1) {
                    try {
                        // A RemoteException is only printed, and the listener stays in the list.
                        getSecurityService().registerCallback(this.callback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }
    }

    /**
     * Removes only from the local list; the service callback stays registered, so events keep
     * arriving and go to whoever remains.
     */
    public void unregisterListener(Listener2 listener) {
        if (DEBUG)
            AppLogger.log(TAG, "unregisterListener listener= " + listener);
        
        synchronized (this.listeners) {
            this.listeners.remove(listener);
            return;
        }
    }
    
    /**
     * Picks the calling thread's looper, or else the main looper, for EventHandler. It then
     * registers the callback before any listener exists and loads the native library. A failed
     * registration is only printed; registerListener registers again when a first listener
     * arrives.
     */
    private HsmManager() {
        this.listeners = new ArrayList<Listener2>();
        Looper looper = Looper.myLooper();
        
        if (looper != null)
            handler = new EventHandler(this, looper);
        else {
            looper = Looper.getMainLooper();
            
            if (looper != null)
                handler = new EventHandler(this, looper);
            else
                handler = null;
        }
        
        binder = new Binder();
        callback = new ServiceCallback();
        
        try {
            this.getSecurityService().registerCallback(this.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        NativeLibLoader.load("POIHsmManage");
    }

    public static HsmManager getInstance() {
        return instance;
    }

    /**
     * Forwards the caller's buffer and length to computeMac and returns the service's result, or
     * -1 if the binder call throws.
     */
    public int sendBytes(byte[] dataBytes, int dataBytesLength) {
        int ret = -1;
        
        try {
            ret = getSecurityService().computeMac(dataBytes, dataBytesLength);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /**
     * Forwards the key indexes, target key length, key bytes and data string to encryptBlock,
     * along with the binder token.
     */
    public int runCommand(int cmd, int srcKey, int tarKey, int tarKeyLen, byte[] keyValue, String dataString) {
        int ret = -1;
        
        try {
            ret = getSecurityService().encryptBlock(cmd, srcKey, tarKey, tarKeyLen, keyValue, dataString, binder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /**
     * Forwards to sendRequest with a per-call CommandCallback, which is separate from the
     * Listener2 path, plus the token.
     */
    public int runCommandWithParam(int cmd, int timeout, int maxLen, String inputStr, CommandCallback callback) {
        int ret = -1;
        
        try {
            ret = this.getSecurityService().sendRequest(cmd, timeout, maxLen, inputStr, callback, binder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /**
     * Same parameter shape as runCommandWithParam, but forwarded to setupKey with no callback.
     */
    public int runTextCommand(int cmd, int timeout, int maxLen, String inputStr) {
        int ret = -1;
        
        try {
            ret = this.getSecurityService().setupKey(cmd, timeout, maxLen, inputStr, binder);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /**
     * Forwards the parcelable to fetchInfo; like sendBytes, it passes no token.
     */
    public int runDataCommand(int cmd, CommandParams paramParcelable) {
        int ret = -1;
        
        try {
            ret = this.getSecurityService().fetchInfo(cmd, paramParcelable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Runs on the looper chosen in the constructor. Every case walks the listeners under their
     * lock and calls each one in its own try, so one listener's exception is logged and the rest
     * still receive the event.
     */
    private class EventHandler extends Handler {
        /**
         * Passed to every listener as its HsmManager argument.
         */
        private HsmManager owner;
        
        public EventHandler(HsmManager m, Looper looper) {
            super(looper);
            owner = m;
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here are ignored.
            switch (msg.what) {
                case HsmManager.ON_INFO:
                    synchronized (listeners) {
                        Iterator<Listener2> itr = listeners.iterator();
                        
                        while (itr.hasNext()) {
                            Listener2 listener = (Listener2)itr.next();
                            
                            try {
                                if (DEBUG)
                                    AppLogger.log("POIHsmManage", "onInfo listener= " + listener +
                                            ", msg.arg1= " + msg.arg1 +
                                            ", msg.arg2=" + msg.arg2);
                                
                                // arg1 and arg2 are passed through unchanged from
                                // ServiceCallback.onInfo.
                                listener.onInfo(this.owner, msg.arg1, msg.arg2);
                            } catch (Exception e) {
                                AppLogger.log("POIHsmManage", "Listener for onInfo failed", e);
                            }
                        }
                    }
                    break;
                    case HsmManager.ON_ERROR:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onError listener= " + listener +
                                                ", msg.arg1= " + msg.arg1 +
                                                ", msg.arg2=" + msg.arg2);
                                    
                                    // Same pass-through of both int arguments as onInfo, for
                                    // errors.
                                    listener.onError(this.owner, msg.arg1, msg.arg2);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onError failed", e);
                                }
                            }
                        }
                        break;
                    case HsmManager.ON_KEYBOARD_SHOW:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onKeyboardShow listener= " + listener +
                                                ", msg.arg1= " + msg.arg1);
                                    
                                    // obj holds the keyboard bytes and arg1 the showItem, matching
                                    // how onKeyboardShow packed them.
                                    listener.onKeyboardShow(this.owner, (byte[])msg.obj, msg.arg1);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onKeyboardShow failed", e);
                                }
                            }
                        }
                        break;
                    case HsmManager.ON_KEYBOARD_INPUT:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onKeyboardInput listener= " + listener +
                                                ", msg.arg1= " + msg.arg1);
                                    
                                    // Only arg1 carries data for this event.
                                    listener.onKeyboardInput(this.owner, msg.arg1);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onKeyboardInput failed", e);
                                }
                            }
                        }
                        break;
                    case HsmManager.ON_PED_PINBLOCK_RET:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onPedPinBlockRet listener= " + listener +
                                                ", msg.arg1= " + msg.arg1);
                                    
                                    // arg1 is ret and obj the pinblock array, as packed by
                                    // onPedPinBlockRet.
                                    listener.onPedPinBlockRet(this.owner, msg.arg1, (byte[])msg.obj);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onPedPinBlockRet failed", e);
                                }
                            }
                        }
                        break;
                    case HsmManager.ON_PED_VERIFY_PIN:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onPedVerifyPin listener= " + listener +
                                                ", msg.arg1= " + msg.arg1);
                                    
                                    listener.onPedVerifyPin(this.owner, msg.arg1, (byte[])msg.obj);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onPedVerifyPin failed", e);
                                }
                            }
                            // This break sits inside the synchronized block; leaving the block
                            // releases the lock, and the break still ends the switch, as in the
                            // cases above.
                            break;
                        }
                    case HsmManager.ON_HW_SELF_CHECK_RET:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onHwSelfCheckRet listener= " + listener +
                                                ", msg.arg1= " + msg.arg1);
                                    
                                    // arg1 is ret and arg2 is errCode, as packed by
                                    // onHwSelfCheckRet.
                                    listener.onHwSelfCheckRet(this.owner, msg.arg1, msg.arg2);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onHwSelfCheckRet failed", e);
                                }
                            }
                            break;
                        }
                    case HsmManager.ON_HW_SENSOR_TRIGGERED_RET:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onHwSensorTriggered listener= " + listener +
                                                ", triggered= " + msg.arg1);
                                    
                                    // Unpacks the Bundle built in onHwSensorTriggered; slotNo
                                    // travels in arg1.
                                    Bundle bundle = (Bundle)msg.obj;
                                    byte[] sensorValue = bundle.getByteArray("sensorValue");
                                    byte[] triggerTime = bundle.getByteArray("triggerTime");
                                    listener.onHwSensorTriggered(this.owner, msg.arg1, sensorValue, triggerTime);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onHwSensorTriggered failed", e);
                                }
                            }
                            break;
                        }
                    case HsmManager.ON_PASSWORD_MANAGE:
                        synchronized (listeners) {
                            Iterator<Listener2> itr = listeners.iterator();
                            
                            while (itr.hasNext()) {
                                Listener2 listener = (Listener2)itr.next();
                                
                                try {
                                    if (DEBUG)
                                        AppLogger.log("POIHsmManage", "onPasswordManageRet listener= " + listener +
                                                ", triggered= " + msg.arg1);
                                    
                                    // Only arg1 carries data for this event.
                                    listener.onPasswordManageRet(this.owner, msg.arg1);
                                } catch (Exception e) {
                                    AppLogger.log("POIHsmManage", "Listener for onPasswordManageRet failed", e);
                                }
                            }
                            break;
                        }
            }
        }
    }
    
    /**
     * Callbacks delivered on EventHandler's looper while the listener is registered through
     * registerListener; each receives the HsmManager that dispatched it.
     */
    public interface Listener2 {
        void onInfo(HsmManager m, int arg1, int arg2);

        void onError(HsmManager m, int arg1, int arg2);

        void onKeyboardShow(HsmManager m, byte[] keyboard, int showItem);

        void onKeyboardInput(HsmManager m, int input);

        void onPedPinBlockRet(HsmManager m, int ret, byte[] pinblock);

        void onPedVerifyPin(HsmManager m, int ret, byte[] pinblock);

        void onHwSelfCheckRet(HsmManager m, int ret, int errCode);

        /**
         * data is the Bundle's "sensorValue" array and date is its "triggerTime" array.
         */
        void onHwSensorTriggered(HsmManager m, int slotNo, byte[] data, byte[] date);

        void onPasswordManageRet(HsmManager m, int ret);
    }
}
