/*
 * Collects EMV chip-read results on an intent: field 55 IC data, raw kernel bytes, TC data, both
 * PAN forms, track 2, expiry, card sequence number and CVM code. Values are plain extras, so a
 * getter returns null (or a default for the CVM byte) until the matching setter has run.
 */
package com.tormerix.define;

import android.content.Intent;

public class EmvDataIntent extends IntentWrapper {

    public EmvDataIntent(Intent intent) {
        super(intent);
    }

    public void set55Field(String icData) {
        intent.putExtra("icData", icData);
    }

    /**
     * Alias of set55Field; both names write the same "icData" key.
     */
    public void setICData(String icData) {
        set55Field(icData);
    }

    public void setKernelData(byte[] data) {
        intent.putExtra("kerneldata", data);
    }

    public void setTCData(String tcData) {
        intent.putExtra("tcData", tcData);
    }

    public byte[] getKernelData() {
        return intent.getByteArrayExtra("kerneldata");
    }

    public void setMaskedPAN(String maskedPAN) {
        intent.putExtra("maskedPAN", maskedPAN);
    }

    public String getMaskedPan() {
        return intent.getStringExtra("maskedPAN");
    }

    public void setPAN(String pan) {
        intent.putExtra("PAN", pan);
    }

    public String getPAN() {
        return intent.getStringExtra("PAN");
    }

    public void setTrack(String track) {
        intent.putExtra("track2", track);
    }

    public String getTrack() {
        return intent.getStringExtra("track2");
    }

    public String getExpiredDate() {
        return intent.getStringExtra("expiredDate");
    }

    /**
     * Returns 0xf0 when no "cvmcode" extra was stored, so a caller cannot tell that default from a
     * stored 0xf0.
     */
    public byte getCvmCode() {
        return intent.getByteExtra("cvmcode", (byte) 0xf0);
    }

    public String getCardSN() {
        return intent.getStringExtra("cardSeqNum");
    }

    public void setCvmCode(byte cvmCode){
        intent.putExtra("cvmcode", cvmCode);
    }

    public void setCardSeqNum(String cardSeqNum) {
        intent.putExtra("cardSeqNum", cardSeqNum);
    }

    public void setExpiredDate(String expiredDate) {
        intent.putExtra("expiredDate", expiredDate);
    }
}
