/*
 * Delivers numbered events from a card-transaction flow to one registered OnPBOCListener, mapping
 * each type code from 0 to 21 to one listener method and casting the two untyped arguments to that
 * method's parameter types. The shared instance from getInstence holds the listener, so
 * initCallBack must run before any notification, or each event is logged and dropped. notifyResult
 * runs the callback on a newly started thread, while notifyResultSynchronized runs it on the
 * caller's thread and returns only after it finishes. Types 0, 1 and 8 also call TlvUtil2.TransEnd
 * first.
 */
package com.tormerix.emv;

import android.content.Intent;

import com.tormerix.aidl.OnPBOCListener;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.TlvUtil2;

import java.util.List;

public class PbocNotifier {

    /**
     * The single receiver for every event type; set by initCallBack, and a later call replaces it
     * for all following notifications.
     */
    private OnPBOCListener listener = null;

    private static PbocNotifier instance;

    /**
     * Lazily creates the shared instance; the method is synchronized so two threads making the
     * first call concurrently still get one object.
     */
    public static synchronized PbocNotifier getInstence(){
        if (instance == null){
            instance = new PbocNotifier();
        }
        return instance;
    }

    public void initCallBack(OnPBOCListener listener){
        this.listener = listener;
    }
    
    /**
     * Shorter overloads pass null for the missing arguments, so the callback receives null where
     * it takes an object.
     */
    public void notifyResult(int type) {
        notifyResult(type,null);
    }
    
    public void notifyResult(int type,Object var) {
        notifyResult(type,var,null);
    }
    
    /**
     * Returns at once. Each call starts its own thread, so two notifications sent back to back may
     * reach the listener in either order.
     */
    public void notifyResult(final int type, final Object var1, final Object var2) {
        SdkLog.si(getClass(),"notifyResult:type = " + type);
        if (listener == null) {
            SdkLog.se(getClass(),new Exception("notifyResult 回调监听为空，报错"));
            SdkLog.se(getClass(),new Exception("notifyResult callback listener is null，can error"));
            return;
        }
        // Only codes 0 to 21 have a callback; for example -1 or 22 is logged and nothing is
        // called.
        if (type > 21 || type < 0) {
            SdkLog.se(getClass(),new Exception("notifyResult the type error，can error"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the thread runs, not when notifyResult is
                // called, so an initCallBack made in between decides which listener gets the
                // event.
                try {
                    // var1 and var2 are cast to what each callback takes. A wrong type throws, the
                    // catch below logs it, and that callback is skipped.
                    switch (type) {
                        case 5:
                            listener.onConfirmCardInfo((Intent) var1);
                            break;
                        // TransEnd runs before the error, card-finding and result callbacks; if it
                        // throws, the catch logs it and that callback is not made.
                        case 0:
                            TlvUtil2.TransEnd();
                            listener.onError((Intent) var1);
                            break;
                        case 1:
                            TlvUtil2.TransEnd();
                            listener.onFindingCard((Integer) var1,(Intent) var2);
                            break;
                        case 2:
                            listener.onStartPBOC();
                            break;
                        case 8:
                            TlvUtil2.TransEnd();
                            listener.onTransactionResult((Integer) var1,(Intent) var2);
                            break;
                        case 9:
                            listener.onRequestAmount();
                            break;
                        case 7:
                            listener.onAARequestOnlineProcess((Intent) var1);
                            break;
                        case 3:
                            listener.onSelectApplication((List) var1);
                            break;
                        case 4:
                            listener.onConfirmCertInfo((String) var1, (String) var2);
                            break;
                        case 11:
                            listener.onReadCardOfflineRecord((Intent) var1);
                            break;
                        case 10:
                            listener.onReadECBalance((Intent)var1);
                            break;
                        case 6:
                            listener.onRequestInputPIN((Boolean) var1, (Integer) var2);
                            break;
                        case 12:
                            listener.onRequestSinature();
                            break;
                        case 13:
                            listener.onContactlessCardType((Integer) var1);
                            break;
                        case 14:
                            listener.onFindSelectAid((String) var1);
                            break;
                        case 15:
                            listener.onRupayContactlessSecondTapCard();
                            break;
                        case 16:
                            listener.onContactBeforeGPO();
                            break;
                        case 17:
                            listener.onContactBeforeReadRecord();
                            break;
                        case 18:
                            listener.onContactBeforeGAC1();
                            break;
                        case 19:
                            listener.onContactBeforeGAC2();
                            break;
                        case 20:
                            listener.onContactlessBeforeGPO((Intent) var1);
                            break;
                        case 21:
                            listener.onContactlessBeforeGAC((Intent) var1);
                            break;
                        // Every code from 0 to 21 has its own case above.
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Logged under PbocNotifier.class because getClass() here would name the
                    // anonymous Runnable.
                    SdkLog.se(PbocNotifier.class, e);
                }
            }
        }).start();
    }
    
    /**
     * Same mapping as notifyResult, but the caller's thread waits while the listener method runs.
     */
    public void notifyResultSynchronized(int type,Object var) {
        notifyResultSynchronized(type,var,null);
    }

    /**
     * Any exception from a cast, from TransEnd or from the listener is logged here and not passed
     * back to the caller.
     */
    public void notifyResultSynchronized(int type, Object var1, Object var2) {
        SdkLog.si(getClass(),"notifyResult:type = " + type);
        if (listener == null) {
            SdkLog.se(getClass(),new Exception("notifyResult 回调监听为空，报错"));
            SdkLog.se(getClass(),new Exception("notifyResult callback listener is null，can error"));
            return;
        }
        if (type > 21 || type < 0) {
            SdkLog.se(getClass(),new Exception("notifyResult the type error，can error"));
            return;
        }
        // types 15 to 21 are delivered synchronously as well
        try {
            switch (type) {
                case 5:
                    listener.onConfirmCardInfo((Intent) var1);
                    break;
                // As in the threaded path, TransEnd comes before the callback for types 0, 1 and
                // 8.
                case 0:
                    TlvUtil2.TransEnd();
                    listener.onError((Intent) var1);
                    break;
                case 1:
                    TlvUtil2.TransEnd();
                    listener.onFindingCard((Integer) var1,(Intent) var2);
                    break;
                case 2:
                    listener.onStartPBOC();
                    break;
                case 8:
                    TlvUtil2.TransEnd();
                    listener.onTransactionResult((Integer) var1,(Intent) var2);
                    break;
                case 9:
                    listener.onRequestAmount();
                    break;
                case 7:
                    listener.onAARequestOnlineProcess((Intent) var1);
                    break;
                case 3:
                    listener.onSelectApplication((List) var1);
                    break;
                case 4:
                    listener.onConfirmCertInfo((String) var1, (String) var2);
                    break;
                case 11:
                    listener.onReadCardOfflineRecord((Intent) var1);
                    break;
                case 10:
                    listener.onReadECBalance((Intent)var1);
                    break;
                case 6:
                    listener.onRequestInputPIN((Boolean) var1, (Integer) var2);
                    break;
                case 12:
                    listener.onRequestSinature();
                    break;
                case 13:
                    listener.onContactlessCardType((Integer) var1);
                    break;
                case 14:
                    listener.onFindSelectAid((String) var1);
                    break;
                case 15:
                    listener.onRupayContactlessSecondTapCard();
                    break;
                case 16:
                    listener.onContactBeforeGPO();
                    break;
                case 17:
                    listener.onContactBeforeReadRecord();
                    break;
                case 18:
                    listener.onContactBeforeGAC1();
                    break;
                case 19:
                    listener.onContactBeforeGAC2();
                    break;
                case 20:
                    listener.onContactlessBeforeGPO((Intent) var1);
                    break;
                case 21:
                    listener.onContactlessBeforeGAC((Intent) var1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            SdkLog.se(getClass(), e);
        }
    }
}
