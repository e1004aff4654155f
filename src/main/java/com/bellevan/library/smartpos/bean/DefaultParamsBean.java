/*
 * Holds fourteen terminal- and merchant-level data elements, such as capabilities, merchant and
 * terminal identifiers and the country code, as empty-initialised String fields. It has no AID or
 * kernel field, so its values are not tied to any one application. equals and hashCode both cover
 * all fourteen fields, and toString prints them one per line with their tags.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * The protected fields can be assigned by subclasses and classes in this package. The class
 * declares only the implicit default constructor.
 */
public class DefaultParamsBean implements Serializable {
    protected String terminalType="";       //[9F35]
    protected String terminalFloorLimit=""; //[9F1B]
    protected String terminalActionCodeDenial="";   //[1F05]
    protected String terminalActionCodeOnline="";   //[1F06]
    protected String terminalActionCodeDefault="";  //[1F04]
    /**
     * The capability fields are stored as text and never decoded here. Their bit layout is
     * whatever the assigning code supplies.
     */
    protected String terminalCapabilities="";           //[9F33]
    protected String additionalTerminalCapabilities=""; //[9F40]

    /**
     * Acquirer, merchant category and IFD serial also appear in the per-application beans. This
     * class never checks values across those beans, so nothing keeps them in step.
     */
    protected String acquirerId="";                 //[9F01]
    protected String merchantCategoryCode="";       //[9F15]
    protected String merchantId="";                 //[9F16]
    protected String merchantNameLocation="";       //[9F4E]
    protected String terminalId="";                 //[9F1C]
    protected String terminalCountryCode="";        //[9F1A]
    protected String ifdSerial="";             //[9F1E]

    @Override
    public String toString() {
        // The text begins with a newline and a comma straight after the opening brace, and
        // terminalType comes last although it is declared first. Any code that reads this string
        // back must follow that exact layout.
        return "DefaultParamsBean{" +
                 "\n, mTerminalFloorLimit_9F1B ='" + terminalFloorLimit + '\'' +
                "\n, mTerminalActionCodeDenial_1F05 ='" + terminalActionCodeDenial + '\'' +
                "\n, mTerminalActionCodeOnline_1F06 ='" + terminalActionCodeOnline + '\'' +
                "\n, mTerminalActionCodeDefault_1F04 ='" + terminalActionCodeDefault + '\'' +
                "\n, mTerminalCapabilities_9F33 ='" + terminalCapabilities + '\'' +
                "\n, mAdditionalTerminalCapabilities_9F40 ='" + additionalTerminalCapabilities + '\'' +
                "\n, mAcquirerID_9F01 ='" + acquirerId + '\'' +
                "\n, mMerchantCategoryCode_9F15 ='" + merchantCategoryCode + '\'' +
                "\n, mMerchantID_9F16 ='" + merchantId + '\'' +
                "\n, mMerchantNameLocation_9F4E ='" + merchantNameLocation + '\'' +
                "\n, mTerminalID_9F1C ='" + terminalId + '\'' +
                "\n, mTerminalCountryCode_9F1A ='" + terminalCountryCode + '\'' +
                "\n, mIFDSerial_9F1E ='" + ifdSerial + '\'' +
                "\n, mTerminalType_9F35 ='" + terminalType + '\'' +

                "\n}";
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits first. The exact-class check then makes subclass instances
        // unequal to a DefaultParamsBean.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultParamsBean that = (DefaultParamsBean) o;

        // All fourteen fields must match under Objects.equals. An empty string and null in the
        // same field count as different.
        return  Objects.equals(terminalFloorLimit, that.terminalFloorLimit) &&
                Objects.equals(terminalActionCodeDenial, that.terminalActionCodeDenial) &&
                Objects.equals(terminalActionCodeOnline, that.terminalActionCodeOnline) &&
                Objects.equals(terminalActionCodeDefault, that.terminalActionCodeDefault) &&
                Objects.equals(terminalCapabilities, that.terminalCapabilities) &&
                Objects.equals(additionalTerminalCapabilities, that.additionalTerminalCapabilities) &&
                Objects.equals(acquirerId, that.acquirerId) &&
                Objects.equals(merchantCategoryCode, that.merchantCategoryCode) &&
                Objects.equals(merchantId, that.merchantId) &&
                Objects.equals(merchantNameLocation, that.merchantNameLocation) &&
                Objects.equals(terminalId, that.terminalId) &&
                Objects.equals(terminalCountryCode, that.terminalCountryCode) &&
                Objects.equals(ifdSerial, that.ifdSerial) &&
                Objects.equals(terminalType, that.terminalType);
    }

    @Override
    public int hashCode() {
        // The hash covers the same fourteen fields as equals. A field added to one method must be
        // added to the other so equal beans keep equal hashes.
        return Objects.hash(terminalFloorLimit, terminalActionCodeDenial, terminalActionCodeOnline,
                terminalActionCodeDefault, terminalCapabilities, additionalTerminalCapabilities,
                acquirerId, merchantCategoryCode, merchantId, merchantNameLocation, terminalId,
                terminalCountryCode, ifdSerial, terminalType);
    }
}
