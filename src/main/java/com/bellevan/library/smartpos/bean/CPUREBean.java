/*
 * Holds one set of contactless reader configuration values as a serializable value object. Each
 * field is a String for the data element whose tag is noted beside it. equals and hashCode cover
 * the same thirty fields, so beans that match field for field compare equal and hash alike.
 * toString prints every field on its own line, labelled with that tag. The fields can be
 * reassigned after construction, so a bean changed while it sits in a HashMap or HashSet will no
 * longer be found under its old hash.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * The fields are protected, so only subclasses and classes in this package can read or assign them
 * directly.
 */
public class CPUREBean implements Serializable {

    /**
     * Every field starts as an empty string rather than null, so a new bean holds no nulls. If a
     * field is later set to null, equals, hashCode and toString still work: Objects.equals and
     * Objects.hash accept null, and string concatenation prints it as null.
     */
    protected String aid="";                                       //[9F06]
    protected String kernelId="";                                  //[1F60]
    protected String asi="";                                       //[1F14]
    protected String transType="";                                 //[9C]
    protected String transTypeBitmap="";                           //[1F62]
    protected String statusCheck="";                                //[1F32]
    protected String zeroAmountAllowed="";                          //[1F33]
    /**
     * Limits and amounts are kept as text, not numbers. Nothing in this class parses or checks
     * them, so their format and length are set entirely by whoever assigns them.
     */
    protected String terminalFloorLimit="";                                 //[9F1B]
    protected String acquirerId="";                                    //[9F01]
    protected String ifdSerial="";                                 //[9F1E]
    protected String merchantCategoryCode=""; //[9F15]
    protected String appVersionNumber="";                                //[9F09]
    protected String terminalType="";                              //[9F35]

    protected String transCurrencyCode="";                         //[5F2A]

    protected String defaultDdol="";                               //[1F02]
    protected String terminalActionCodeDefault="";                 //[1F04]
    protected String terminalActionCodeDenial="";                  //[1F05]
    protected String terminalActionCodeOnline="";                  //[1F06]
    protected String terminalCountryCode="";                       //[9F1A]
    protected String cvmRequiredLimit="";                          //[DF8126]

    protected String readerContactlessFloorLimit="";            //[DF8123]

    protected String readerContactlessTransactionLimit="";      //[DF8124]
    protected String contactlessAppKernelCapabilities="";       //[1F48]
    protected String mandatoryTagObjectList="";                 //[1F49]
    protected String contactlessPosImplementationOptions="";    //[1F4A]
    protected String transactionTypeValueForAat="";             //[1F4B]
    protected String additionalTagObjectList="";                //[1F4C]
    protected String authenticationTransactionDataTagObjectList = "";   //[1F4D]

    protected String extendedSelectionSupportFlag="";           //[1F38]

    /**
     * This is the only field with no tag beside it. It is compared, hashed and printed like the
     * tagged ones, and this class puts no structure on its contents.
     */
    protected String extraTags="";

    /**
     * Two beans are equal only when every one of the thirty fields is equal under Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain CPUREBean, even with identical field values.
        if (o == null || getClass() != o.getClass()) return false;
        CPUREBean that = (CPUREBean) o;
        // The chain stops at the first field that differs. For example, a bean whose aid is "" and
        // one whose aid is null are unequal, because Objects.equals("", null) is false, so an
        // empty field and a null field are not the same here.
        return  Objects.equals(aid, that.aid) &&
                Objects.equals(asi, that.asi) &&
                Objects.equals(transType, that.transType) &&
                Objects.equals(transTypeBitmap, that.transTypeBitmap) &&
                Objects.equals(kernelId, that.kernelId) &&
                Objects.equals(acquirerId, that.acquirerId) &&
                Objects.equals(ifdSerial, that.ifdSerial) &&
                Objects.equals(appVersionNumber, that.appVersionNumber) &&
                Objects.equals(terminalType, that.terminalType) &&
                Objects.equals(transCurrencyCode, that.transCurrencyCode) &&
                Objects.equals(defaultDdol, that.defaultDdol) &&
                Objects.equals(terminalActionCodeDefault, that.terminalActionCodeDefault) &&
                Objects.equals(terminalActionCodeDenial, that.terminalActionCodeDenial) &&
                Objects.equals(terminalActionCodeOnline, that.terminalActionCodeOnline) &&
                Objects.equals(merchantCategoryCode, that.merchantCategoryCode) &&
                Objects.equals(terminalCountryCode, that.terminalCountryCode) &&
                Objects.equals(readerContactlessFloorLimit, that.readerContactlessFloorLimit) &&
                Objects.equals(cvmRequiredLimit, that.cvmRequiredLimit) &&
                Objects.equals(statusCheck, that.statusCheck) &&
                Objects.equals(extendedSelectionSupportFlag, that.extendedSelectionSupportFlag) &&
                Objects.equals(zeroAmountAllowed, that.zeroAmountAllowed) &&
                Objects.equals(terminalFloorLimit, that.terminalFloorLimit) &&
                Objects.equals(readerContactlessTransactionLimit, that.readerContactlessTransactionLimit) &&
                Objects.equals(contactlessAppKernelCapabilities, that.contactlessAppKernelCapabilities) &&
                Objects.equals(mandatoryTagObjectList, that.mandatoryTagObjectList) &&
                Objects.equals(contactlessPosImplementationOptions, that.contactlessPosImplementationOptions) &&
                Objects.equals(transactionTypeValueForAat, that.transactionTypeValueForAat) &&
                Objects.equals(additionalTagObjectList, that.additionalTagObjectList) &&
                Objects.equals(authenticationTransactionDataTagObjectList, that.authenticationTransactionDataTagObjectList) &&
                Objects.equals(extraTags, that.extraTags);
    }

    /**
     * Hashes the same thirty fields that equals compares. A field added to one of the two methods
     * must be added to the other, or equal beans could hash differently.
     */
    @Override
    public int hashCode() {
        return Objects.hash(aid, asi, transType, transTypeBitmap, kernelId, acquirerId, ifdSerial,
                appVersionNumber, terminalType, transCurrencyCode, defaultDdol,
                terminalActionCodeDefault, terminalActionCodeDenial, terminalActionCodeOnline,
                merchantCategoryCode, terminalCountryCode, readerContactlessFloorLimit,
                cvmRequiredLimit, statusCheck, extendedSelectionSupportFlag, zeroAmountAllowed,
                terminalFloorLimit, readerContactlessTransactionLimit,
                contactlessAppKernelCapabilities, mandatoryTagObjectList,
                contactlessPosImplementationOptions, transactionTypeValueForAat,
                additionalTagObjectList, authenticationTransactionDataTagObjectList, extraTags);
    }

    @Override
    public String toString() {
        // Fields are listed in a different order from their declaration, each after a newline,
        // with its value in single quotes. An empty field therefore prints as '' and a null one as
        // 'null'.
        return "CPUREBean{" +
                "\nASI_1F14 ='" + asi + '\'' +
                "\n, TransType_9C ='" + transType + '\'' +
                "\n, TransTypeBitmap_1F62 ='" + transTypeBitmap + '\'' +
                "\n, KernelID_1F60 ='" + kernelId + '\'' +
                "\n, AcquirerID_9F01 ='" + acquirerId + '\'' +
                "\n, AID_9F06 ='" + aid + '\'' +
                "\n, IFDSerial_9F1E ='" + ifdSerial + '\'' +
                "\n, AppVersionNumber_9F09 ='" + appVersionNumber + '\'' +
                "\n, TerminalType_9F35 ='" + terminalType + '\'' +
                "\n, TransCurrencyCode_5F2A ='" + transCurrencyCode + '\'' +
                "\n, DefaultDDOL_1F02 ='" + defaultDdol + '\'' +
                "\n, TerminalActionCodeDefault_1F04 ='" + terminalActionCodeDefault + '\'' +
                "\n, TerminalActionCodeDenial_1F05 ='" + terminalActionCodeDenial + '\'' +
                "\n, TerminalActionCodeOnline_1F06 ='" + terminalActionCodeOnline + '\'' +
                "\n, MerchantCategoryCode_9F15 ='" + merchantCategoryCode + '\'' +
                "\n, TerminalCountryCode_9F1A ='" + terminalCountryCode + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + readerContactlessFloorLimit + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + cvmRequiredLimit + '\'' +
                "\n, ExtendedSelectionSupportFlag_1F38 ='" + extendedSelectionSupportFlag + '\'' +
                "\n, StatusCheck_1F32 ='" + statusCheck + '\'' +
                "\n, ZeroAmountAllowed_1F33 ='" + zeroAmountAllowed + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + readerContactlessTransactionLimit + '\'' +
                "\n, ContactlessAppKernelCapabilities_1F48 ='" + contactlessAppKernelCapabilities + '\'' +
                "\n, MandatoryTagObjectList_1F49 ='" + mandatoryTagObjectList + '\'' +
                "\n, ContactlessPOSImplementationOptions_1F4A ='" + contactlessPosImplementationOptions + '\'' +
                "\n, TransactionTypevalueforAAT_1F4B ='" + transactionTypeValueForAat + '\'' +
                "\n, AdditionalTagObjectList_1F4C ='" + additionalTagObjectList + '\'' +
                "\n, AuthenticationTransactionDataTagObjectList_1F4D ='" + authenticationTransactionDataTagObjectList + '\'' +
                "\n, ExtraTags ='" + extraTags + '\'' +
                "\n}";
    }
}
