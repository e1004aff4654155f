/*
 * Holds the text fields of one prepaid card receipt (merchant and terminal ids, merchant name,
 * location, transaction type, reference and auth codes, date, time, invoice, card details and
 * total). Setters exist for every field, but getters only for merchant name and state. Because it
 * is Serializable, a filled instance can travel as an Intent extra; Prepaid_Receipt reads one back
 * under its receiptKey and binds it to its layout.
 */
package com.evdania;

import java.io.Serializable;

/**
 * Serializable is what lets the receipt go into a Bundle; every field is a String, so the whole
 * object can be serialized without extra work.
 */
public class ModelPrepaidReceipt implements Serializable {
    private String mid;
    private String tid;
    private String merchantName;
    private String tranType;
    private String state;
    private String city;
    private String rrn;
    private String authCode;
    private String date;
    private String time;
    private String invoiceNo;
    private String cardType;
    private String cardNo;
    /**
     * The amount is kept as display text, so nothing here parses or checks it as a number.
     */
    private String totalAmount;
    private String cardSwipeOrChip;

    public String getMerchantName() {
        return merchantName;
    }

    public String getState() {
        return state;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardSwipeOrChip(String cardSwipeOrChip) {
        this.cardSwipeOrChip = cardSwipeOrChip;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

}
