// Stand-in for the WisePad SDK's CardSaleResponseData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class CardSaleResponseData extends MSDataStore {
    private String appIdentifier = "";
    public String getAppIdentifier() { return appIdentifier; }
    public void setAppIdentifier(String appIdentifier) { this.appIdentifier = appIdentifier; }
    private String applicationName = "";
    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    private String authCode = "";
    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    private String cardHolderName = "";
    public String getCardHolderName() { return cardHolderName; }
    public void setCardHolderName(String cardHolderName) { this.cardHolderName = cardHolderName; }
    private com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS cardSchemeResults;
    public com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS getCardSchemeResults() { return cardSchemeResults; }
    public void setCardSchemeResults(com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS cardSchemeResults) { this.cardSchemeResults = cardSchemeResults; }
    private String certif = "";
    public String getCertif() { return certif; }
    public void setCertif(String certif) { this.certif = certif; }
    private String date = "";
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    private String emvCardExpdate = "";
    public String getEmvCardExpdate() { return emvCardExpdate; }
    public void setEmvCardExpdate(String emvCardExpdate) { this.emvCardExpdate = emvCardExpdate; }
    private String expiryDate = "";
    public String getExpiryDate() { return expiryDate; }
    public void setExpiryDate(String expiryDate) { this.expiryDate = expiryDate; }
    private String fO39Tag = "";
    public String getFO39Tag() { return fO39Tag; }
    public void setFO39Tag(String fO39Tag) { this.fO39Tag = fO39Tag; }
    private String last4Digits = "";
    public String getLast4Digits() { return last4Digits; }
    public void setLast4Digits(String last4Digits) { this.last4Digits = last4Digits; }
    private String rRNO = "";
    public String getRRNO() { return rRNO; }
    public void setRRNO(String rRNO) { this.rRNO = rRNO; }
    private ReceiptData receiptData;
    public ReceiptData getReceiptData() { return receiptData; }
    public void setReceiptData(ReceiptData receiptData) { this.receiptData = receiptData; }
    private String standId = "";
    public String getStandId() { return standId; }
    public void setStandId(String standId) { this.standId = standId; }
    private String strReceiptData = "";
    public String getStrReceiptData() { return strReceiptData; }
    public void setStrReceiptData(String strReceiptData) { this.strReceiptData = strReceiptData; }
    private String tSI = "";
    public String getTSI() { return tSI; }
    public void setTSI(String tSI) { this.tSI = tSI; }
    private String tVR = "";
    public String getTVR() { return tVR; }
    public void setTVR(String tVR) { this.tVR = tVR; }
    private String trxAmount = "";
    public String getTrxAmount() { return trxAmount; }
    public void setTrxAmount(String trxAmount) { this.trxAmount = trxAmount; }
    private boolean signatureRequired;
    public boolean isSignatureRequired() { return signatureRequired; }
    public void setSignatureRequired(boolean signatureRequired) { this.signatureRequired = signatureRequired; }
    private String batchNo = "";
    public void setBatchNo(String batchNo) { this.batchNo = batchNo; }
    private String cardBalance = "";
    public void setCardBalance(String cardBalance) { this.cardBalance = cardBalance; }
    private String cardSaleApprovedMessage = "";
    public void setCardSaleApprovedMessage(String cardSaleApprovedMessage) { this.cardSaleApprovedMessage = cardSaleApprovedMessage; }
    private String cardType = "";
    public void setCardType(String cardType) { this.cardType = cardType; }
    private String creditCardNo = "";
    public void setCreditCardNo(String creditCardNo) { this.creditCardNo = creditCardNo; }
    private String deviceId = "";
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    private String first4Digits = "";
    public void setFirst4Digits(String first4Digits) { this.first4Digits = first4Digits; }
    private boolean iSAutoVoid;
    public void setISAutoVoid(boolean iSAutoVoid) { this.iSAutoVoid = iSAutoVoid; }
    private boolean isPreAuthSale;
    public void setIsPreAuthSale(boolean isPreAuthSale) { this.isPreAuthSale = isPreAuthSale; }
    private String mID = "";
    public void setMID(String mID) { this.mID = mID; }
    private boolean pin;
    public void setPin(boolean pin) { this.pin = pin; }
    private String receiptEnabledForAutoVoid = "";
    public void setReceiptEnabledForAutoVoid(String receiptEnabledForAutoVoid) { this.receiptEnabledForAutoVoid = receiptEnabledForAutoVoid; }
    private String serviceCode = "";
    public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
    private String switchCardType = "";
    public void setSwitchCardType(String switchCardType) { this.switchCardType = switchCardType; }
    private String tID = "";
    public void setTID(String tID) { this.tID = tID; }
    private boolean trxVerified;
    public void setTrxVerified(boolean trxVerified) { this.trxVerified = trxVerified; }
    private String voucherNo = "";
    public void setVoucherNo(String voucherNo) { this.voucherNo = voucherNo; }
    private String mCardBalanceAmount = "";
    public void setmCardBalanceAmount(String mCardBalanceAmount) { this.mCardBalanceAmount = mCardBalanceAmount; }
    private String mCardTicketNo = "";
    public void setmCardTicketNo(String mCardTicketNo) { this.mCardTicketNo = mCardTicketNo; }
}
