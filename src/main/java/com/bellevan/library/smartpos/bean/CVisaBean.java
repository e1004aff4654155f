/*
 * Holds one serializable set of contactless configuration values for this bean type, as twenty-two
 * String fields that all start empty. Compared with CUnionPayBean it adds the zero-amount online
 * option, the currency exponent, the country code and merchant name/location, and drops the
 * application version number. equals compares all twenty-two fields in declaration order, hashCode
 * hashes the same fields in the same order, and toString lists them in that order too.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * Fields are protected, so subclasses and same-package classes set them directly.
 */
public class CVisaBean implements Serializable {
    protected String aid="";                                          //[9F06]
    protected String kernelId="";                                     //[1F60]
    protected String asi="";                                          //[1F14]
    protected String transType="";                                //[9C]
    protected String transTypeBitmap="";                          //[1F62]
    protected String statusCheck="";                              //[1F32]
    protected String zeroAmountAllowed="";                        //[1F33]
    /**
     * This sits beside zeroAmountAllowed, but the class itself never relates the two. Any
     * dependency between them is left to the code that reads the bean.
     */
    protected String onlineOptionOnZeroAmount="";                 //[1F34]
    protected String terminalTransactionQualifier="";             //[9F66]
    protected String transCurrencyCode="";                        //[5F2A]
    /**
     * The exponent is held as text next to the currency code. Nothing here applies it to the limit
     * fields, which stay unparsed strings.
     */
    protected String transCurrencyExponent="";                    //[5F36]
    protected String acquirerId="";                               //[9F01]
    protected String ifdSerial="";                                //[9F1E]
    protected String terminalType="";                             //[9F35]
    protected String terminalFloorLimit="";                         //[9F1B]
    protected String readerContactlessFloorLimit = "";                  //[DF8123]
    protected String cvmRequiredLimit = "";                             //[DF8126]
    protected String readerContactlessTransactionLimit = "";            //[DF8124]
    protected String extendedSelectionSupportFlag="";        //[1F38]
    protected String terminalCountryCode="";         //[9F1A]
    protected String merchantNameLocation="";        //[9F4E]
    /**
     * Free-form and untagged. It is part of equality and hashing like every other field.
     */
    protected String extraTags="";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison rejects subclasses as well as other types, so only two CVisaBean
        // instances of the same exact class can be equal.
        if (o == null || getClass() != o.getClass()) return false;
        CVisaBean that = (CVisaBean) o;
        // The comparisons stop at the first differing field. For example, terminalFloorLimit ""
        // against null makes the beans unequal, because Objects.equals only treats null as equal
        // to null.
        return  Objects.equals(aid, that.aid) &&
                Objects.equals(kernelId, that.kernelId) &&
                Objects.equals(asi, that.asi) &&
                Objects.equals(transType, that.transType) &&
                Objects.equals(transTypeBitmap, that.transTypeBitmap) &&
                Objects.equals(statusCheck, that.statusCheck) &&
                Objects.equals(zeroAmountAllowed, that.zeroAmountAllowed) &&
                Objects.equals(onlineOptionOnZeroAmount, that.onlineOptionOnZeroAmount) &&
                Objects.equals(terminalTransactionQualifier, that.terminalTransactionQualifier) &&
                Objects.equals(transCurrencyCode, that.transCurrencyCode) &&
                Objects.equals(transCurrencyExponent, that.transCurrencyExponent) &&
                Objects.equals(acquirerId, that.acquirerId) &&
                Objects.equals(ifdSerial, that.ifdSerial) &&
                Objects.equals(terminalType, that.terminalType) &&
                Objects.equals(terminalFloorLimit, that.terminalFloorLimit) &&
                Objects.equals(readerContactlessFloorLimit, that.readerContactlessFloorLimit) &&
                Objects.equals(cvmRequiredLimit, that.cvmRequiredLimit) &&
                Objects.equals(readerContactlessTransactionLimit, that.readerContactlessTransactionLimit) &&
                Objects.equals(extendedSelectionSupportFlag, that.extendedSelectionSupportFlag) &&
                Objects.equals(terminalCountryCode, that.terminalCountryCode) &&
                Objects.equals(merchantNameLocation, that.merchantNameLocation) &&
                Objects.equals(extraTags, that.extraTags);
    }

    /**
     * Objects.hash is applied to the same twenty-two fields in the same order as equals, which
     * keeps equal beans at equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(aid, kernelId, asi, transType, transTypeBitmap, statusCheck,
                zeroAmountAllowed, onlineOptionOnZeroAmount, terminalTransactionQualifier,
                transCurrencyCode, transCurrencyExponent, acquirerId, ifdSerial, terminalType,
                terminalFloorLimit, readerContactlessFloorLimit, cvmRequiredLimit,
                readerContactlessTransactionLimit, extendedSelectionSupportFlag,
                terminalCountryCode, merchantNameLocation, extraTags);
    }

    @Override
    public String toString() {
        // Most labels carry an m prefix but the floor-limit label does not. Code that parses this
        // text must match each label exactly as written.
        return "CVisaBean{" +
                "\nmAID_9F06='" + aid + '\'' +
                "\n, mKernelID_1F60 ='" + kernelId + '\'' +
                "\n, mASI_1F14 =='" + asi + '\'' +
                "\n, mTransType_9C ='" + transType + '\'' +
                "\n, mTransTypeBitmap_1F62 ='" + transTypeBitmap + '\'' +
                "\n, mStatusCheck_1F32 ='" + statusCheck + '\'' +
                "\n, mZeroAmountAllowed_1F33 ='" + zeroAmountAllowed + '\'' +
                "\n, mOnlineOptionOnZeroAmount_1F34 ='" + onlineOptionOnZeroAmount + '\'' +
                "\n, mTerminalTransactionQualifier_9F66 ='" + terminalTransactionQualifier + '\'' +
                "\n, mTransCurrencyCode_5F2A ='" + transCurrencyCode + '\'' +
                "\n, mTransCurrencyExponent_5F36 ='" + transCurrencyExponent + '\'' +
                "\n, mAcquirerID_9F01 ='" + acquirerId + '\'' +
                "\n, mIFDSerial_9F1E ='" + ifdSerial + '\'' +
                "\n, mTerminalType_9F35 ='" + terminalType + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n, mReaderContactlessFloorLimit_DF8123 ='" + readerContactlessFloorLimit + '\'' +
                "\n, mCVMRequiredLimit_DF8126 ='" + cvmRequiredLimit + '\'' +
                "\n, mReaderContactlessTransactionLimit_DF8124 ='" + readerContactlessTransactionLimit + '\'' +
                "\n, mExtendedSelectionSupportFlag_1F38 ='" + extendedSelectionSupportFlag + '\'' +
                "\n, mTerminalCountryCode_9F1A ='" + terminalCountryCode + '\'' +
                "\n, mMerchantNameLocation_9F4E ='" + merchantNameLocation + '\'' +
                "\n, mExtraTags ='" + extraTags + '\'' +
                "\n}";
    }
}
