/*
 * Holds one serializable set of contactless configuration values whose field list differs from
 * CPUREBean. It adds the 9F66 qualifier and lacks the action codes, default DDOL and tag-list
 * fields. All nineteen String fields start empty. equals and hashCode use exactly the same
 * nineteen fields. toString writes each field on a new line, labelled with its tag.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * The fields are protected and have no accessors in this class, so subclasses or same-package code
 * assign them.
 */
public class CUnionPayBean implements Serializable {
    protected String aid="";                                       //[9F06]
    protected String asi="";                //[1F14]
    protected String transType="";                //[9C]
    protected String transTypeBitmap="";              //[1F62]
    protected String kernelId="";                     //[1F60]
    protected String acquirerId="";     //[9F01]
    protected String ifdSerial="";  //[9F1E]

    protected String appVersionNumber="";  //[9F09]
    protected String terminalType="";               //[9F35]
    protected String statusCheck="";                //[1F32]
    protected String zeroAmountAllowed="";          //[1F33]
    protected String transCurrencyCode="";      //[5F2A]
    /**
     * Of the three per-application beans here, only this one and CVisaBean carry this qualifier;
     * CPUREBean does not.
     */
    protected String terminalTransactionQualifier="";  //[9F66]
    protected String terminalFloorLimit="";     //[9F1B]
    protected String readerContactlessFloorLimit="";//[DF8123]
    protected String cvmRequiredLimit="";           //[DF8126]
    protected String readerContactlessTransactionLimit="";  //[DF8124]
    protected String extendedSelectionSupportFlag=""; //[1F38]

    /**
     * Untagged and free-form. It still takes part in equality, hashing and printing, so two beans
     * that differ only here are unequal.
     */
    protected String extraTags="";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps a subclass instance from ever equalling a CUnionPayBean.
        // That keeps equals symmetric between the two types.
        if (o == null || getClass() != o.getClass()) return false;
        CUnionPayBean that = (CUnionPayBean) o;
        // Objects.equals treats null as equal only to null. A field holding "" on one bean and
        // null on the other therefore makes the beans unequal.
        return  Objects.equals(aid, that.aid) &&
                Objects.equals(asi, that.asi) &&
                Objects.equals(transType, that.transType) &&
                Objects.equals(transTypeBitmap, that.transTypeBitmap) &&
                Objects.equals(kernelId, that.kernelId) &&
                Objects.equals(acquirerId, that.acquirerId) &&
                Objects.equals(ifdSerial, that.ifdSerial) &&
                Objects.equals(appVersionNumber, that.appVersionNumber) &&
                Objects.equals(terminalType, that.terminalType) &&
                Objects.equals(statusCheck, that.statusCheck) &&
                Objects.equals(zeroAmountAllowed, that.zeroAmountAllowed) &&
                Objects.equals(transCurrencyCode, that.transCurrencyCode) &&
                Objects.equals(terminalTransactionQualifier, that.terminalTransactionQualifier) &&
                Objects.equals(terminalFloorLimit, that.terminalFloorLimit) &&
                Objects.equals(readerContactlessFloorLimit, that.readerContactlessFloorLimit) &&
                Objects.equals(cvmRequiredLimit, that.cvmRequiredLimit) &&
                Objects.equals(readerContactlessTransactionLimit, that.readerContactlessTransactionLimit) &&
                Objects.equals(extendedSelectionSupportFlag, that.extendedSelectionSupportFlag) &&
                Objects.equals(extraTags, that.extraTags);
    }

    /**
     * Hashes the same nineteen fields as equals, so beans that are equal always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(aid, asi, transType, transTypeBitmap, kernelId, acquirerId, ifdSerial,
                appVersionNumber, terminalType, statusCheck, zeroAmountAllowed, transCurrencyCode,
                terminalTransactionQualifier, terminalFloorLimit, readerContactlessFloorLimit,
                cvmRequiredLimit, readerContactlessTransactionLimit, extendedSelectionSupportFlag,
                extraTags);
    }

    @Override
    public String toString() {
        // Several labels have two spaces before the equals sign while others have one. Any code
        // that reads this text back must accept both spacings.
        return "CUnionPayBean{" +
                "\nASI_1F14 ='" + asi + '\'' +
                "\n, TransType_9C ='" + transType + '\'' +
                "\n, TransTypeBitmap_1F62 ='" + transTypeBitmap + '\'' +
                "\n, KernelID_1F60  ='" + kernelId + '\'' +
                "\n, AcquirerID_9F01  ='" + acquirerId + '\'' +
                "\n, AID_9F06  ='" + aid + '\'' +
                "\n, IFDSerial_9F1E  ='" + ifdSerial + '\'' +
                "\n, AppVersionNumber_9F09  ='" + appVersionNumber + '\'' +
                "\n, TerminalType_9F35  ='" + terminalType + '\'' +
                "\n, StatusCheck_1F32  ='" + statusCheck + '\'' +
                "\n, ZeroAmountAllowed_1F33  ='" + zeroAmountAllowed + '\'' +
                "\n, TransCurrencyCode_5F2A  ='" + transCurrencyCode + '\'' +
                "\n, TerminalTransactionQualifier_9F66 ='" + terminalTransactionQualifier + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + readerContactlessFloorLimit + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + cvmRequiredLimit + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + readerContactlessTransactionLimit + '\'' +
                "\n, ExtendedSelectionSupportFlag_1F38 ='" + extendedSelectionSupportFlag + '\'' +
                "\n, ExtraTags ='" + extraTags + '\'' +
                "\n}";
    }
}
