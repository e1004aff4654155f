/*
 * Serializable holder for the outcome of a card read, made of getters and setters over string and
 * boolean fields with no logic of its own. The strings cover the masked PAN, track data, PIN
 * block, key serial number, EMV result values and tag string, card type, holder name, response
 * code and issuer script result. The booleans record offline completion, fallback, issuer script
 * write and PIN entry. ksn, emvResponseCode and all four booleans have setters only here.
 */
package com.repository.model;

import java.io.Serializable;

public class EMVResponseData implements Serializable {
    /**
     * Strings are null until set, so each getter returns null for a field that was never written.
     */
    private String masked_pan, track_data,pin_block,ksn,emvTsi,emvTvr, emvTags,emvTc,emvAid,emvApplName,emvCvmr,cardType,cardHolderName,emvResponseCode,issuerScriptResult;
    /**
     * Booleans read as false until set.
     */
    private boolean emvIsOffline,fallback,issuerScriptWrite,pinEntered;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getEmvTc() {
        return emvTc;
    }

    /**
     * Accessor names use underscores and upper-case parts while the fields are camel case; for
     * example, getEmv_AID reads emvAid.
     */
    public String getEmv_AID() {
        return emvAid;
    }

    public String getEmv_APPLName() {
        return emvApplName;
    }

    public String getEmv_CVMR() {
        return emvCvmr;
    }

    public String getEmv_TSI() {
        return emvTsi;
    }

    public String getEmv_TVR() {
        return emvTvr;
    }

    public String getEmv_tags() {
        return emvTags;
    }

    public String getIssuerScriptResult() {
        return issuerScriptResult;
    }

    public String getMasked_pan() {
        return masked_pan;
    }

    public String getPin_block() {
        return pin_block;
    }

    public String getTrack_data() {
        return track_data;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * The method is spelled setEmvISOffline, but it writes the field emvIsOffline.
     */
    public void setEmvISOffline(boolean emvIsOffline) {
        this.emvIsOffline = emvIsOffline;
    }

    public void setEmvResponseCode(String emvResponseCode) {
        this.emvResponseCode = emvResponseCode;
    }

    public void setEmvTc(String emvTc) {
        this.emvTc = emvTc;
    }

    public void setEmv_AID(String emvAid) {
        this.emvAid = emvAid;
    }

    public void setEmv_APPLName(String emvApplName) {
        this.emvApplName = emvApplName;
    }

    public void setEmv_CVMR(String emvCvmr) {
        this.emvCvmr = emvCvmr;
    }

    public void setEmv_TSI(String emvTsi) {
        this.emvTsi = emvTsi;
    }

    public void setEmv_TVR(String emvTvr) {
        this.emvTvr = emvTvr;
    }

    public void setEmv_tags(String emvTags) {
        this.emvTags = emvTags;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public void setIssuerScriptResult(String issuerScriptResult) {
        this.issuerScriptResult = issuerScriptResult;
    }

    public void setIssuerScriptWrite(boolean issuerScriptWrite) {
        this.issuerScriptWrite = issuerScriptWrite;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public void setMasked_pan(String masked_pan) {
        this.masked_pan = masked_pan;
    }

    public void setPinEntered(boolean pinEntered) {
        this.pinEntered = pinEntered;
    }

    public void setPin_block(String pin_block) {
        this.pin_block = pin_block;
    }

    public void setTrack_data(String track_data) {
        this.track_data = track_data;
    }
}
