/*
 * Carries the merchant and terminal profile returned after a login: identifiers, address, bank
 * details, language settings and a long list of feature flags that tell the rest of the SDK which
 * transaction types and options the user may use. It extends MSDataStore, so one object also holds
 * the shared response status and error fields. A caller builds it with the no-argument
 * constructor, which gives every field a non-null default, and then fills it through the setters.
 * Readers query it later through the getters and is-methods. Nothing here validates or transforms
 * a value, so each getter returns exactly what the last setter stored.
 */
package com.mivanor.wisepad.sdk.data;

import java.io.Serializable;

/**
 * Implements Serializable alongside MSDataStore, so the whole profile, including the inherited
 * status fields, can be written and restored with Java serialization. No field is transient, so
 * every value travels with the object.
 */
public class LoginResponseData extends MSDataStore implements Serializable {
     
    private String countryCode;
    private String custCode;
    private String merchantName;
    private String city;
    private String state;
    private String postalCode;
    private boolean adminUser;
    private String currency;
    /**
     * Each flag from here to voidEnabled gates one transaction option. All of them start false in
     * the constructor, so a profile whose setters never ran offers none of these options.
     */
    private boolean bqrEnabled;
    private boolean bqrIdsEnabled;
    private boolean cashSaleEnabled;
    private boolean emiEnabled;
    private boolean preauthEnabled;
    private boolean refundEnabled;
    private boolean saleWithCashEnabled;
    private boolean voidEnabled;
    private String mid;
    /**
     * Stored as a float exactly as given and starting at 0. No tax is computed in this class.
     */
    private float serviceTax;
    private boolean firstTimePasswordChanged;
    private String tid;
    private boolean receiptRequired;
    private boolean tipsRequired;
    /**
     * Held as a float starting at 0. convenienceFeesEnabled is a separate flag and the two are set
     * independently, so a nonzero percentage can sit beside a false flag.
     */
    private float conveniencePercentage;
    private String imeiNo;
    private String referenceId;
    /**
     * Starts as an empty string and keeps whatever token text its setter receives, without any
     * check.
     */
    private String sessionTokeniser;
    private String visaId;
    private String masterId;
    private String amexId;
    private String npciId;
    private String mcc;
    private String firstName;
    /**
     * This field is written by setGroupLoginUser and read back by isGroupLoginUser().
     */
    private boolean isGroupLoginUser;
    private boolean pinBasedLogin;
    private String otp;
    private String virtualPaymentId;
    private String ifscCode;
    private String bankAccountNumber;
    private String walletDetails; 
    private boolean pinBypass;
    private  boolean g2User;
    /**
     * An int rather than a flag, starting at 0. setMcardEmiDemo stores any value, including
     * negative ones.
     */
    private int mcardEmiDemo;
    /**
     * Written by setMobileNumMandatory. It starts false.
     */
    private boolean mobileNumberMandatroy;
    /**
     * Held as a String, not a boolean, and written by setIsMobileNumFieldAvailableForUser. It
     * starts as an empty string rather than any flag-like value.
     */
    private String mobileNumberFieldAvailableForUser;

    private String merchantBankName;
    private String merchantAccNo;
    private String merchantAddress;
    private String mccDesp;
    private String dealerCode;
    private String dealerName;
    private String typeFinancing;
    private String businessProductCode;

    private String installationStatus;
    /**
     * A String kept apart from the boolean emiEnabled. Different setters write the two, and
     * nothing here keeps them consistent.
     */
    private String emiFlag;

    /**
     * The flag and payByLinkBank are independent. Setting payByLink true does not fill
     * payByLinkBank, which stays empty until its own setter runs.
     */
    private boolean payByLink;
    private String payByLinkBank;

    private boolean batchRequired;
    private boolean convenienceFeesEnabled;
    private boolean mChargeEnabled;
    private boolean mCardEnabled;
    private boolean sodexoEnabled;
    private boolean atmExpressEnabled;
    private boolean tokenSaleEnabled;
    private boolean cAATEnabled;
    private boolean amexManualEnabled;
    private String merchantTypeInShort;
    /**
     * languageId, languageCode and languageVersion arrive through separate setters and start as 0
     * and empty strings. This class does not check that the three describe the same language.
     */
    private int languageId;
    private String languageCode;
    private String languageVersion;
    private boolean eRupiEnabled;
    private boolean brandEmiPblEnabled;
    private boolean fullKYC;
    private boolean iciciInsuranceEnabled;
    private String applicationNo;
    private String panCardNo;

    /**
     * Runs after the MSDataStore constructor, so the status fields are already defaulted. Here
     * every String field becomes "", every boolean false and every number 0, so no getter returns
     * null on a fresh object. For example, getMID() gives "" and isVoidEnabled() gives false
     * before any setter runs. A setter passed null undoes this, because no setter swaps null for a
     * default.
     */
    public LoginResponseData()
    {
        firstTimePasswordChanged = false;
        referenceId = "";
        sessionTokeniser = "";
        imeiNo = "";
        firstName = "";
        currency = "";
        adminUser = false;
        tipsRequired = false;
        receiptRequired = false;
        cashSaleEnabled = false;
        preauthEnabled = false;
        saleWithCashEnabled = false;
        emiEnabled = false;
        voidEnabled = false;
        refundEnabled = false;
        cAATEnabled = false;
        isGroupLoginUser = false;
        pinBasedLogin = false;
        pinBypass = false;
        g2User = false;
        bqrEnabled = false;
        bqrIdsEnabled = false;
        mChargeEnabled = false;
        mCardEnabled = false;
        sodexoEnabled = false;
        payByLink = false;

        batchRequired = false;
        serviceTax = 0;
        conveniencePercentage = 0;
        convenienceFeesEnabled = false;
        countryCode = "";
        mid = "";
        tid = "";
        merchantName = "";
        merchantAddress = "";
        merchantAccNo = "";
        merchantBankName = "";
        visaId = "";
        masterId = "";
        amexId = "";
        npciId = "";
        mcc = "";
        mccDesp = "";
        custCode = "";
        city = "";
        state = "";
        postalCode = "";
        otp = "";
        dealerCode = "";
        dealerName = "";
        typeFinancing = "";
        businessProductCode = "";
        walletDetails = "";
        ifscCode = "";
        bankAccountNumber = "";
        countryCode = "";
        virtualPaymentId = "";
        installationStatus = "";
        mcardEmiDemo=0;
        emiFlag ="";
        payByLinkBank = "";
        mobileNumberMandatroy = false;
        mobileNumberFieldAvailableForUser = "";
        tokenSaleEnabled = false;
        atmExpressEnabled = false;
        fullKYC=false;
        iciciInsuranceEnabled=false;
        amexManualEnabled=false;
        merchantTypeInShort="";
        languageId = 0;
        languageCode = "";
        languageVersion = "";
        eRupiEnabled = false;
        brandEmiPblEnabled = false;
        applicationNo="";
        panCardNo="";
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageVersion(String languageVersion) {
        this.languageVersion = languageVersion;
    }

    public void setMerchantTypeInShort(String merchantTypeInShort) {
        this.merchantTypeInShort = merchantTypeInShort;
    }

    public void setAmexManualEnabled(boolean amexManualEnabled) {
        this.amexManualEnabled = amexManualEnabled;
    }

    public void setICICIInsuranceEnabled(boolean iciciInsuranceEnabled)
    {
        this.iciciInsuranceEnabled=iciciInsuranceEnabled;
    }

    public void setFullKYC(boolean fullKYC) {
        this.fullKYC = fullKYC;
    }

    public void setERupiEnabled(boolean eRupiEnabled) {
        this.eRupiEnabled = eRupiEnabled;
    }

    public void setBrandEmiPBLEnabled(boolean brandEmiPblEnabled) {
        this.brandEmiPblEnabled = brandEmiPblEnabled;
    }

    /**
     * Writes applicationNo, and setmPanCardNo writes panCardNo. For these methods the method name
     * differs from the field it sets, so trace writes by field name.
     */
    public void setmApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public void setmPanCardNo(String panCardNo) {
        this.panCardNo = panCardNo;
    }

    public void setCAATEnabled(boolean cAATEnabled) {
    this.cAATEnabled = cAATEnabled;
     }

    /**
     * Writes atmExpressEnabled. The method's capitalisation differs from the field's.
     */
    public void setATMEXpressEnabled(boolean atmExpressEnabled) {
    this.atmExpressEnabled = atmExpressEnabled;
     }

    public void setTokenSaleEnabled(boolean tokenSaleEnabled) {
    this.tokenSaleEnabled = tokenSaleEnabled;
     }

    /**
     * Stores the String unchanged into mobileNumberFieldAvailableForUser.
     */
    public void setIsMobileNumFieldAvailableForUser(String mobileNumFieldAvailableForUser){
        this.mobileNumberFieldAvailableForUser=mobileNumFieldAvailableForUser;
    }
    public void setMobileNumMandatory(boolean mobileNumMandatory){
        this.mobileNumberMandatroy=mobileNumMandatory;
    }


    public void setEmiFlag(String emiFlag) {
        this.emiFlag = emiFlag;
    }

    public void setInstallationStatus(String installationStatus) {
        this.installationStatus = installationStatus;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIFSCCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setWalletDetails(String walletDetails) {
        this.walletDetails = walletDetails;
    }

    public void setVirtualPaymentId(String virtualPaymentId) {
        this.virtualPaymentId = virtualPaymentId;
    }

    /**
     * setmDealerCode, setmDealerName, setmTypeFinancing and setmBusinessProductCode write
     * dealerCode, dealerName, typeFinancing and businessProductCode, storing each value as given.
     */
    public void setmDealerCode(String dealerCode)
    {
        this.dealerCode = dealerCode;
    }

    public void setmDealerName(String dealerName)
    {
        this.dealerName = dealerName;
    }

    public void setmTypeFinancing(String typeFinancing)
    {
        this.typeFinancing = typeFinancing;
    }

    public void setmBusinessProductCode(String businessProductCode)
    {
        this.businessProductCode = businessProductCode;
    }


    /**
     * The MCard and MCharge flags are separate fields. Enabling one leaves the other as it was.
     */
    public void setMCardEnabled(boolean mCardEnabled)
    {
        this.mCardEnabled = mCardEnabled;
    }
    public void setMChargeEnabled(boolean mChargeEnabled)
    {
        this.mChargeEnabled = mChargeEnabled;
    }
    public void setBQREnabled(boolean bqrEnabled)
    {
        this.bqrEnabled = bqrEnabled;
    }
    /**
     * Independent of bqrEnabled. Setting this flag true does not change what isBQREnabled()
     * returns.
     */
    public void setBQRIdsEnabled(boolean bqrIdsEnabled)
    {
        this.bqrIdsEnabled = bqrIdsEnabled;
    }

    public void setSodexoEnabled(boolean sodexoEnabled)
    {
        this.sodexoEnabled = sodexoEnabled;
    }

    public void setBatchRequired(boolean batchRequired)
    {
        this.batchRequired = batchRequired;
    }

    public void setConvenienceFeesEnabled(boolean convenienceFeesEnabled)
    {
        this.convenienceFeesEnabled = convenienceFeesEnabled;
    }

    /**
     * Accepts any float with no range check. For example, 2.5f is stored as is and
     * getConveniencePercentage() returns 2.5f.
     */
    public void setConveniencePercentage(float conveniencePercentage)
    {
        this.conveniencePercentage = conveniencePercentage;
    }

    public void setServiceTax(float serviceTax)
    {
        this.serviceTax = serviceTax;
    }

    public void setPinBypass(boolean pinBypass)
    {
        this.pinBypass = pinBypass;
    }

    public void setG2User(boolean g2User)
    {
        this.g2User = g2User;
    }

    public void setPayByLink(boolean payByLink)
    {
        this.payByLink = payByLink;
    }

    public void setPayByLinkBank(String payByLinkBank)
    {
        this.payByLinkBank = payByLinkBank;
    }

    public void setAdminUser(boolean adminUser) {
        this.adminUser = adminUser;
    }
    
    public void setCurrency(String currency) {
        this.currency = currency;
    }
    
    public void setCashSaleEnabled(boolean cashSaleEnabled) {
        this.cashSaleEnabled = cashSaleEnabled;
    }
    
    public void setEmiEnabled(boolean emiEnabled) {
        this.emiEnabled = emiEnabled;
    }
    
    public void setPreauthEnabled(boolean preauthEnabled) {
        this.preauthEnabled = preauthEnabled;
    }
    
    public void setRefundEnabled(boolean refundEnabled) {
        this.refundEnabled = refundEnabled;
    }
    
    public void setSaleWithCashEnabled(boolean saleWithCashEnabled) {
        this.saleWithCashEnabled = saleWithCashEnabled;
    }
    
    public void setVoidEnabled(boolean voidEnabled) {
        this.voidEnabled = voidEnabled;
    }
    
    /**
     * Pairs with getMID(). Because the constructor's default is "" and never null, an empty string
     * is the not-yet-set marker.
     */
    public void setMID(String mid) {
        this.mid = mid;
    }
    
    public void setFirstTimePasswordChanged(boolean firstTimePasswordChanged) {
        this.firstTimePasswordChanged = firstTimePasswordChanged;
    }

    public void setTID(String tid) {
        this.tid = tid;
    }
    
    public void setReceiptRequired(boolean receiptRequired) {
        this.receiptRequired = receiptRequired;
    }
    
    public void setTipsRequired(boolean tipsRequired) {
        this.tipsRequired = tipsRequired;
    }
    
    public void setImeiNo(String imeiNo) {
        this.imeiNo = imeiNo;
    }
    
    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
    
    public void setSessionTokeniser(String sessionTokeniser) {
        this.sessionTokeniser = sessionTokeniser;
    }

    public void setVisaId(String visaId) {
        this.visaId = visaId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setAmexId(String amexId) {
        this.amexId = amexId;
    }

    public void setNpciId(String npciId) {
        this.npciId = npciId;
    }
    public void setMCC(String mcc) {
    this.mcc = mcc;
     }
    public void setFirstName(String firstName) {
        this.firstName  = firstName ;
    }
    public void setGroupLoginUser(boolean isGroupLoginUser) {
        this.isGroupLoginUser = isGroupLoginUser ;
    }
    
    public void setPinBasedLogin(boolean pinBasedLogin) {
        this.pinBasedLogin = pinBasedLogin ;
    }

    public void setMcardEmiDemo(int mcardEmiDemo) {
        this.mcardEmiDemo = mcardEmiDemo;
    }
    /**
     * Kept as a String, so an OTP such as "012345" keeps its leading zero.
     */
    public void setOTP(String otp) {
        this.otp = otp;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * Held as text, so a postal code with a leading zero survives unchanged.
     */
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
    
    public String getCurrency() {
        return currency;
    }
    
    public boolean isCAATEnabled()
    {
        return cAATEnabled;
    }

    public String getCustCode()
    {
        return custCode;
    }

    public boolean isAdminUser() {
        return adminUser;
    }

    public boolean isBQREnabled() {
        return bqrEnabled;
    }
    
    public boolean isFirstTimePasswordChanged() {
        return firstTimePasswordChanged;
    }
    
    public boolean isCashSaleEnabled() {
        return cashSaleEnabled;
    }
    
    public boolean isEmiEnabled() {
        return emiEnabled;
    }
    
    public boolean isPreauthEnabled() {
        return preauthEnabled;
    }
    
    public boolean isRefundEnabled() {
        return refundEnabled;
    }
    
    public boolean isSaleWithCashEnabled() {
        return saleWithCashEnabled;
    }
    
    public boolean isVoidEnabled() {
        return voidEnabled;
    }
    
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
    
    public String getMerchantName() {
        return merchantName;
    }
    
    public void setState(String state) {
        this.state = state;
    }
    
    public String getState() {
        return state;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }
    
    public String getMID() {
        return mid;
    }
    public boolean isG2User() {
        return g2User;
    }

    public void setMerchantBankName(String mname){
        this.merchantBankName=mname;
    }

    public String getMerchantBankName(){
        return merchantBankName;
    }

    public void setMerchantAccNo(String maccno){
        this.merchantAccNo=maccno;
    }

    public String getMerchantAccNo(){
        return merchantAccNo;
    }

    public void setMerchantAddress(String address){
        this.merchantAddress=address;
    }

    public String getMerchantAddress(){
        return merchantAddress;
    }

    /**
     * Writes mccDesp, not mcc, despite the parameter name. getMCC() keeps returning the code set
     * by setMCC.
     */
    public void setMCCDesp(String mcc){
        this.mccDesp=mcc;
    }
    
    public String getTID() {
        return tid;
    }
    
    public float getServiceTax() {
        return serviceTax;
    }
    
    public float getConveniencePercentage() {
        return conveniencePercentage;
    }

    public boolean isReceiptRequired() {
        return receiptRequired;
    }

    public boolean isTipsRequired() {
        return tipsRequired;
    }
    
    public String getImeiNo() {
        return imeiNo;
    }
    
    public String getReferenceId() {
        return referenceId;
    }
    
    public String getSessionTokeniser() {
        return sessionTokeniser;
    }
    
    public boolean isGroupLoginUser() {
        return isGroupLoginUser;
    }
    
    public boolean isPinBypass() {
        return pinBypass;
    }
    public String getMCC() {
        return mcc;
    }
    public String getFirstName() {
        return firstName;
    }
}
