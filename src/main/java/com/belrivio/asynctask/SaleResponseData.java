/*
 * Holds the parsed fields of one transaction reply; the sale and load-money parsers fill it and
 * hand it to their callbacks inside a list. Accessors keep their own spellings (getAuth_code,
 * getInternalnal_Card, getSE_Number) while the backing fields are camel case.
 */
package com.belrivio.asynctask;

import java.io.Serializable;

/**
 * This class is used to set and get response to Sale Transaction
 */
public class SaleResponseData implements Serializable {

    /**
     * responseString holds the text looked up for the response code, while requestResponse holds
     * the raw server reply.
     */
    private String responseString;
    private String requestResponse;
    private String responseCode;
    /**
     * The sale parser clears result on a decline. The load-money parser leaves it true for any
     * reply it splits, so a declined load-money reply has result true and properTxnResult false.
     */
    private boolean result;
    private String authCode;
    private String issuerScript;
    private String date;
    private String time;
    private String rrn;
    private String batchNo;
    private String stan;
    private String internationalCard;
    private String seNumber;

    private String sameStanTxnData;

    /**
     * Set true by both parsers only after the looked-up response text reports approval.
     */
    private boolean properTxnResult;

    public String getAuth_code() {
        return authCode;
    }

    public String getBatch_no() {
        return batchNo;
    }

    public String getDate() {
        return date;
    }

    public String getInternalnal_Card() {
        return internationalCard;
    }

    public String getIssuerScript() {
        return issuerScript;
    }

    public String getRequest_response() {
        return requestResponse;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponsestring() {
        return responseString;
    }

    public String getRrn() {
        return rrn;
    }

    public String getSE_Number() {
        return seNumber;
    }

    public String getStan() {
        return stan;
    }

    public String getTime() {
        return time;
    }

    public boolean isResult() {
        return result;
    }



    public void setAuth_code(String authCode) {
        this.authCode = authCode;
    }

    public void setBatch_no(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInternalnal_Card(String internalnal_Card) {
        this.internationalCard = internalnal_Card;
    }

    public void setIssuerScript(String issuerScript) {
        this.issuerScript = issuerScript;
    }

    public void setProperTxnResult(boolean properTxnResult) {
        this.properTxnResult = properTxnResult;
    }

    public void setRequest_response(String request_response) {
        this.requestResponse = request_response;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponsestring(String responsestring) {
        this.responseString = responsestring;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setSE_Number(String SE_Number) {
        this.seNumber = SE_Number;
    }

    public void setSameStanTxnData(String sameStanTxnData) {
        this.sameStanTxnData = sameStanTxnData;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
