/*
 * Reads payment parameters from the extras of the wrapped Intent, with each getter falling back to
 * a default when its key is absent. Amounts are read first as an int and then as a long. The card
 * readers in use come from a single bit mask under use_device: 1 is magnetic stripe, 2 is IC, 4 is
 * RF and 8 is M1. The default mask of 7 turns on the first three.
 */
package com.tormerix.define;

import android.content.Intent;

import com.tormerix.log.SdkLog;

/**
 * 交易金额、交易时间、是否支持ic、是否支持射频、是否支持磁条
 *
 */
public class PaymentRequest extends IntentWrapper {

    public PaymentRequest() {
        super(new Intent());
    }

    public PaymentRequest(Intent intent) {
        super(intent);
    }

    /**
     * An amount stored as a long makes getIntExtra return its default 0, so a zero int falls
     * through to reading the long. An amount stored as int 0 then reads as the long default, 0L,
     * which is the same value.
     */
    public long getAmount() {
        try {
            int amount = intent.getIntExtra("amount", 0);
            if (amount == 0) {
                return intent.getLongExtra("amount", 0L);
            }
            return amount;
        } catch (Exception e) {
            return intent.getLongExtra("amount", 0L);
        }
    }

    /**
     * 获取非接启动类型
     *
     * @return 默认16
     */
    public int getContactlessStartType() {
        return intent.getIntExtra("contactlessStartType", 16);
    }

    /**
     * Uses the same int-then-long read as getAmount, under the key otheramount.
     */
    public long getOtherAmount() {
        try {
            int amount = intent.getIntExtra("otheramount", 0);
            if (amount == 0) {
                return intent.getLongExtra("otheramount", 0L);
            }
            return amount;
        } catch (Exception e) {
            return intent.getLongExtra("otheramount", 0L);
        }
    }

    /**
     * @return the timeout
     */
    public int getTimeout() {
        return intent.getIntExtra("timeout", 60);
    }

    public boolean ifSupportZeroAmount() {
        return intent.getBooleanExtra("ifSupportZeroAmout", false);
    }

    public boolean isECSupport() {

        return intent.getBooleanExtra("isSupportEC", false);
    }

    public boolean isEMV_LOAD_SPEC() {
        return intent.getBooleanExtra("ifEMV_LOAD_SPEC", false);
    }

    public boolean isEMV_LOAD_UNSPEC() {
        return intent.getBooleanExtra("ifEMV_LOAD_UNSPEC", false);
    }

    public boolean isICCardUsed() {
        // The mask defaults to 7, which has bit 2 set, so IC is on unless the caller stored a mask
        // without it. For example, 5 & 2 is 0, which gives false.
        int use_device = intent.getIntExtra("use_device", 7);
        SdkLog.si(PaymentRequest.class, "flag = " + use_device);
        if ((use_device & 2) > 0) {
            return true;
        }
        return false;
    }

    public boolean isM1CardUsed() {
        int use_device = intent.getIntExtra("use_device", 7);
        SdkLog.si(PaymentRequest.class, "flag = " + use_device);
        // Bit 8 is outside the default mask of 7, so M1 is off unless the caller sets that bit; a
        // mask of 15 turns it on.
        if ((use_device & 8) > 0) {
            return true;
        }
        return false;
    }

    public boolean isMagCardUsed() {
        int use_device = intent.getIntExtra("use_device", 7);
        SdkLog.si(PaymentRequest.class, "flag = " + use_device);
        if ((use_device & 1) > 0) {
            return true;
        }
        return false;
    }

    public boolean isPBOCForceOnline() {
        // Defaults to true when the key is absent. The key contains spaces, and writers must use
        // exactly the same string.
        return intent.getBooleanExtra("is PBOC force online", true);
    }

    /**
     * @return the isQPSupport
     */
    public boolean isQPBOCSupport() {

        return intent.getBooleanExtra("isSupportQ", true);
    }

    public boolean isRFCardUsed() {
        int use_device = intent.getIntExtra("use_device", 7);
        SdkLog.si(PaymentRequest.class, "flag = " + use_device);
        if ((use_device & 4) > 0) {
            return true;
        }
        return false;
    }

}
