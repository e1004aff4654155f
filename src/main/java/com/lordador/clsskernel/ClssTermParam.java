/*
 * Terminal and merchant data for ClssKernelActive, held as raw byte arrays with setters only. The
 * two single-byte fields posEntry and termType are optional. Each has a Present flag that starts
 * false, and its setter turns the flag to true. There is no way to turn a flag back to false once
 * it is set.
 */
package com.lordador.clsskernel;

/**
 * 容器
 */
public class ClssTermParam {

    public ClssTermParam(){

        // Both flags start false, meaning neither optional byte has been supplied; the extra data
        // arrays start null.
        posEntryPresent = false;
        termTypePresent = false;

        extraData1 = null;
        extraData2 = null;
    }
    private byte termCap[];
    private byte termAddCap[];
    private byte merCategoryCode[];
    private byte merchantId[];
    private byte merchantName[];
    private byte termCountryCode[];
    private byte ifdSerialNum[];
    private byte terminalId[];
    private byte posEntry; //note: this and the termType are optional input parameters
    private byte termType;

    private byte[] extraData1;
    private byte[] extraData2;

    private boolean posEntryPresent;    //must set this true
    private boolean termTypePresent;    //must set this true

    public void setIfdSerialNum(byte[] ifdSerialNumData){this.ifdSerialNum = ifdSerialNumData;}

    public void setMerCategoryCode(byte[] merCategoryCodeData){this.merCategoryCode = merCategoryCodeData;}

    public void setMerchantId(byte[] merchantIdData){this.merchantId = merchantIdData;}

    public void setMerchantName(byte[] merchantNameData){this.merchantName = merchantNameData;}

    /**
     * Sets the flag together with the value, so a mode of 0 is still marked present.
     */
    public void setPosEntry(byte mode){posEntryPresent = true; this.posEntry = mode;}

    public void setTermAddCap(byte[] termAddCapData){this.termAddCap = termAddCapData;}

    public void setTermCap(byte[] termCapData){this.termCap = termCapData;}

    public void setTermCountryCode(byte[] termCountryCodeData){this.termCountryCode = termCountryCodeData;}

    public void setTerminalId(byte[] terminalIdData){this.terminalId = terminalIdData;}

    public void setType(byte value){termTypePresent = true; this.termType = value;}


}
