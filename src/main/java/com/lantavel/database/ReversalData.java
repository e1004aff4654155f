/*
 * A plain holder for five string values of one reversal record, each read and written through a
 * getter and setter with a lowercase suffix. No value is checked, and each field stays null until
 * its setter is called.
 */
package com.lantavel.database;

public class ReversalData {
    /**
     * Kept as a string; nothing shown limits it to a fixed set of values.
     */
    private String reversalFlag;
    private String reversalIccData;
    private String reversalTrackData;
    private String reversalSaveData;
    private String reversalTranId;

    public String getReversalflag() {
        return reversalFlag;
    }

    public String getReversaliccdata() {
        return reversalIccData;
    }

    public String getReversalsavedata() {
        return reversalSaveData;
    }

    public String getReversaltrackdata() {
        return reversalTrackData;
    }

    public String getReversaltranid() {
        return reversalTranId;
    }

    public void setReversalflag(String reversalFlag) {
        this.reversalFlag = reversalFlag;
    }

    public void setReversaliccdata(String reversalIccData) {
        this.reversalIccData = reversalIccData;
    }

    public void setReversalsavedata(String reversalSaveData) {
        this.reversalSaveData = reversalSaveData;
    }

    public void setReversaltrackdata(String reversalTrackData) {
        this.reversalTrackData = reversalTrackData;
    }

    public void setReversaltranid(String reversalTranId) {
        this.reversalTranId = reversalTranId;
    }
}
