/*
 * Holds the state of one card transaction as plain fields. These cover amounts kept as strings,
 * the card number and sequence number, the forced-online, script-transfer and electronic-cash
 * flags, qPBOC progress and result codes, and the host response code. Most members are getters and
 * setters that touch only their own field. setIcResultRsp is the exception: it also forwards the
 * code to the PBOC service held by ServiceManager. The two static fields are shared by every
 * instance.
 */
package com.tormerix.define;

import android.content.Context;

import com.tormerix.services.ServiceManager;

/**
 *
 * 卡解码保存，PBOC报文传输，状态码保存
 */
public class TransactionRequest {

    private int type = 0;
    /**
     * Static, so one value is shared across all instances. It does not feed the instance field
     * type, which starts at 0.
     */
    public static int defaultType = 1;
    /**
     * Static with no initializer, so it is 0 until something assigns it. The media field is
     * initialized from MediaType.DEFAULT instead.
     */
    public static int defaultMedia;
    private int media = MediaType.DEFAULT;
    private String cardNumber = "";
    /**
     * Both amounts are kept as formatted strings that start at 0.00, not as numbers, so callers
     * parse or format them themselves.
     */
    private String amt = "0.00";
    private String otherAmt = "0.00";
    /**
     * The payment parameters this transaction came from. This field is null until setCardDevice is
     * called, so callers of getCardDevice must handle null.
     */
    private PaymentRequest cardDevice = null;
    /**
     * No setter is declared in this class, so getReadcount returns 1 for every instance.
     */
    private int readcount = 1;// 可读卡次数
    private boolean enabled = false;//默认false

    private String cardSeqNo;
    private boolean forceOnline = false; // 是否强制联机，默认false

    private boolean transfer = false; // 是否需要IC脚本传输，默认false

    private boolean supportEc = false;
    /**
     * Has no initializer, so it is 0 until set. It is not read from PaymentRequest, whose own
     * getter defaults to 16, so the value must be copied across with setContactlessStartType.
     */
    private int contactlessStartType;
    private boolean ecBusiness = false;
    private byte[] issuerScript;
    private String icResult;

    private int qpbocStep;
    private int qpbocRet;
    /**
     * Starts true and has no setter in this class, so isbNeedAmt always returns true here.
     */
    private boolean needAmt = true;

    private boolean ifSupportZeroAmount = false;

    private String creditCode;
    // 记录错误码,内部用
    private int icResultRsp;

    private String f39RetCode;

    public TransactionRequest(Context context) {
        super();
    }

    public boolean getIfSupportZeroAmount() {
        return ifSupportZeroAmount;
    }

    public String getAmt() {
        return amt;
    }

    public PaymentRequest getCardDevice() {
        return cardDevice;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getContactlessStartType() {
        return contactlessStartType;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public String getF39RetCode() {
        return f39RetCode;
    }

    /**
     * @return the icResult
     */
    public String getIcResult() {
        return icResult;
    }

    public int getIcResultRsp() {
        return icResultRsp;
    }

    public byte[] getIssuerScript() {
        return issuerScript;
    }

    public String getOtherAmt() {
        return otherAmt;
    }

    public int getQpbocRet() {
        return qpbocRet;
    }

    /**
     * @return the qpbocStep
     */
    public int getQpbocStep() {
        return qpbocStep;
    }

    public int getReadcount() {
        return readcount;
    }

    public int getType() {
        return type;
    }

    /**
     * The isb getters and setb setters read and write the plain ecBusiness, forceOnline and
     * supportEc fields without any other effect.
     */
    public boolean isbEcBusiness() {
        return ecBusiness;
    }

    public boolean isbForceOnline() {
        return forceOnline;
    }

    public boolean isbNeedAmt() {
        return needAmt;
    }

    public boolean isbSupportEc() {
        return supportEc;
    }

    public boolean isbTransfer() {
        return transfer;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setCardDevice(PaymentRequest cardDevice) {
        this.cardDevice = cardDevice;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardSeqNo(String cardSeqNo) {
        this.cardSeqNo = cardSeqNo;
    }

    public void setContactlessStartType(int contactlessStartType) {
        this.contactlessStartType = contactlessStartType;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public void setF39RetCode(String f39RetCode) {
        this.f39RetCode = f39RetCode;
    }

    /**
     * @param icResult the icResult to set
     */
    public void setIcResult(String icResult) {
        this.icResult = icResult;
    }

    /**
     * Stores the code in this object first, then passes it to the PBOC service as its last error
     * code. Any exception from the service lookup or call is printed and swallowed, so the local
     * value is kept either way, and callers get no signal that forwarding failed.
     */
    public void setIcResultRsp(int icResultRsp) {
        this.icResultRsp = icResultRsp;

        try {
            ServiceManager manager = ServiceManager.getInstence();
            manager.getPboc().setLastErrCode(icResultRsp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setIfSupportZeroAmount(boolean ifSupportZeroAmount) {
        this.ifSupportZeroAmount = ifSupportZeroAmount;
    }

    public void setIssuerScript(byte[] issuerScript) {
        this.issuerScript = issuerScript;
    }

    /**
     * 设置交易介质
     *
     * @param media 交易介质
     */
    public void setMedia(int media) {
        this.media = media;
    }

    public void setOtherAmt(String otherAmt) {
        this.otherAmt = otherAmt;
    }

    public void setQpbocRet(int qpbocRet) {
        this.qpbocRet = qpbocRet;
    }

    public void setQpbocStep(int qpbocStep) {
        this.qpbocStep = qpbocStep;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setbEcBusiness(boolean bEcBusiness) {
        this.ecBusiness = bEcBusiness;
    }

    public void setbForceOnline(boolean bForceOnline) {
        this.forceOnline = bForceOnline;
    }

    public void setbSupportEc(boolean supportEc) {
        this.supportEc = supportEc;
    }

}
