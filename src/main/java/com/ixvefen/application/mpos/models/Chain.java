/*
 * Holds one chain's settings as mutable fields with plain getters and setters: identifiers,
 * company and brand details, registered address, currency text, receipt header and footer, tax
 * numbers, image data, and the pineLabs* and thirdPartyPayment* strings. Most fields start at ""
 * or a fixed boolean, so their getters return non-null values on a fresh object; the exceptions
 * are noted on the fields below. setChainField fills the object one string key/value pair at a
 * time. It converts chainID and isBasicInfoUpdated through StringUtils and stores every other
 * handled key as given. All fields are String, int or boolean, which keeps instances writable by
 * Java serialization.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.io.Serializable;

public class Chain implements Serializable {
    /**
     * chainID starts at -1 and chainGUID at ""; setChainField replaces both from text.
     */
    int chainID = -1;
    String chainGUID = "";
    /**
     * When one declaration lists several names, an initializer applies only to the name it
     * follows. So storeName here, and brandName, tinNumber and cinNumber below, start as null
     * while their neighbours start as "". The getters for these four can therefore return null on
     * a fresh object.
     */
    String storeName, companyName = "", shortCode = "";
    String brandName, currencyCode = "", currency = "", currencyOnBill = "";
    String regAddLine1 = "", regAddLine2 = "";
    String regAddCity = "", regAddState = "", regAddCountry = "";
    String regAddPincode = "", brandEmail = "", brandPhone = "", managerName = "";
    String managerPhone = "", startDateLocal = "", endDateLocal = "";
    String timezone = "";
    /**
     * Starts true, and setChainField has no case for it, so within this class only setActive
     * changes it.
     */
    boolean isActive = true;
    String tinNumber, cinNumber, receiptHeader = "", receiptFooter = "";
    String serviceTaxNumber = "";
    String gstNumber = "";
    /**
     * Starts true; the isBasicInfoUpdated case in setChainField replaces it with the result of
     * StringUtils.parseBoolean on the text.
     */
    boolean isBasicInfoUpdated = true ;
    String imageLocation = "" ;
    String imageType = "" ;
    String qrInfo = "";
    String industry = "", industrySubType = "";
    /**
     * These strings are stored and returned exactly as given; no method here checks, trims or
     * formats them.
     */
    String pineLabsApiKey = "", pineLabsMerchantID = "", pineLabsSecurityToken = "", pineLabsPostCode = "";
    /**
     * Starts false and, like isActive, has no setChainField case, so only setEnableAccounting
     * changes it here.
     */
    boolean enableAccounting = false ;
    String brandFSSAINo = "" ;
    String thirdPartyPaymentAppKey = "";
    String thirdPartyPaymentUsername = "";

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    /**
     * Copies one string value into the field named by key, matching keys exactly and
     * case-sensitively. chainID goes through StringUtils.parseInt and isBasicInfoUpdated through
     * StringUtils.parseBoolean; every other handled key is stored unchanged, null included. Keys
     * with no case, among them storeName, startDateLocal, isActive and enableAccounting, are
     * dropped without error, so sending them here leaves those fields as they were. A null key
     * throws NullPointerException from the String switch, and a key sent twice keeps the later
     * value.
     */
    public void setChainField(String key, String value) {
        switch (key) {
            // The only int field filled here; the stored number is whatever StringUtils.parseInt
            // returns for the text.
            case "chainID":
                this.setChainID(StringUtils.parseInt(value));
                break;
            case "chainGUID":
                this.setChainGUID(value);
                break;
            case "companyName":
                this.setCompanyName(value);
                break;
            case "shortCode":
                this.setShortCode(value);
                break;
            case "currencyCode":
                this.setCurrencyCode(value);
                break;
            case "currency":
                this.setCurrency(value);
                break;
            case "currencyOnBill":
                this.setCurrencyOnBill(value);
                break;
            case "regAddLine1":
                this.setRegAddLine1(value);
                break;
            case "regAddLine2":
                this.setRegAddLine2(value);
                break;
            case "regAddCity":
                this.setRegAddCity(value);
                break;
            case "regAddState":
                this.setRegAddState(value);
                break;
            case "regAddCountry":
                this.setRegAddCountry(value);
                break;
            case "regAddPincode":
                this.setRegAddPincode(value);
                break;
            case "brandName":
                this.setBrandName(value);
                break;
            case "brandPhone":
                this.setBrandPhone(value);
                break;
            case "brandEmail":
                this.setBrandEmail(value);
                break;
            case "managerName":
                this.setManagerName(value);
                break;
            case "managerPhone":
                this.setManagerPhone(value);
                break;
            // endDateLocal has a key here but startDateLocal does not, so a start date must be set
            // through setStartDateLocal.
            case "endDateLocal":
                this.setEndDateLocal(value);
                break;
            // The key is lowercase "timezone" and the setter is setTimezone, while Category's
            // accessors for the same idea are spelled getTimeZone and setTimeZone.
            case "timezone":
                this.setTimezone(value);
                break;
            case "tinNumber":
                this.setTinNumber(value);
                break;
            case "cinNumber":
                this.setCinNumber(value);
                break;
            case "receiptHeader":
                this.setReceiptHeader(value);
                break;
            case "receiptFooter":
                this.setReceiptFooter(value);
                break;
            // The only boolean this switch fills; the text is turned into a boolean by
            // StringUtils.parseBoolean.
            case "isBasicInfoUpdated" :
                this.setBasicInfoUpdated(StringUtils.parseBoolean(value));
                break;
            case "imageLocation":
                this.setImageLocation(value);
                break;
            case "imageType":
                this.setImageType(value);
                break;
            case "serviceTaxNumber" :
                this.setServiceTaxNumber(value);
                break;
            case "gstNumber" :
                this.setGstNumber(value);
                break;
            case "qrInfo" :
                this.setQrInfo(value);
                break;
            case "industry" :
                this.setIndustry(value);
                break;
            case "industrySubType" :
                this.setIndustrySubType(value);
                break;
            // The four pineLabs* keys and the two thirdPartyPayment* keys below store their text
            // unchanged, with no format check.
            case "pineLabsApiKey" :
                this.setPineLabsApiKey(value);
                break;
            case "pineLabsMerchantID" :
                this.setPineLabsMerchantID(value);
                break;
            case "pineLabsSecurityToken" :
                this.setPineLabsSecurityToken(value);
                break;
            case "pineLabsPostCode" :
                this.setPineLabsPostCode(value);
                break;
            case "brandFSSAINo" :
                this.setBrandFSSAINo(value);
                break;
            case "thirdPartyPaymentAppKey" :
                this.setThirdPartyPaymentAppKey(value);
                break;
            case "thirdPartyPaymentUsername" :
                this.setThirdPartyPaymentUsername(value);
                break;

        }
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    /**
     * Returns null on a fresh object, because storeName has no initializer and setChainField never
     * sets it.
     */
    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getChainGUID() {
        return chainGUID;
    }

    public void setChainGUID(String chainGUID) {
        this.chainGUID = chainGUID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyOnBill() {
        return currencyOnBill;
    }

    public void setCurrencyOnBill(String currencyOnBill) {
        this.currencyOnBill = currencyOnBill;
    }

    public String getRegAddLine1() {
        return regAddLine1;
    }

    public void setRegAddLine1(String regAddLine1) {
        this.regAddLine1 = regAddLine1;
    }

    public String getRegAddLine2() {
        return regAddLine2;
    }

    public void setRegAddLine2(String regAddLine2) {
        this.regAddLine2 = regAddLine2;
    }

    public String getRegAddCity() {
        return regAddCity;
    }

    public void setRegAddCity(String regAddCity) {
        this.regAddCity = regAddCity;
    }

    public String getRegAddState() {
        return regAddState;
    }

    public void setRegAddState(String regAddState) {
        this.regAddState = regAddState;
    }

    public String getRegAddCountry() {
        return regAddCountry;
    }

    public void setRegAddCountry(String regAddCountry) {
        this.regAddCountry = regAddCountry;
    }

    public String getRegAddPincode() {
        return regAddPincode;
    }

    public void setRegAddPincode(String regAddPincode) {
        this.regAddPincode = regAddPincode;
    }

    /**
     * Can return null until a brandName key or setBrandName supplies a value, because brandName
     * has no initializer.
     */
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandPhone() {
        return brandPhone;
    }

    public void setBrandPhone(String brandPhone) {
        this.brandPhone = brandPhone;
    }

    public String getBrandEmail() {
        return brandEmail;
    }

    public void setBrandEmail(String brandEmail) {
        this.brandEmail = brandEmail;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    /**
     * Returns "" on a fresh object; only setStartDateLocal changes it, since setChainField has no
     * startDateLocal case.
     */
    public String getStartDateLocal() {
        return startDateLocal;
    }

    public void setStartDateLocal(String startDateLocal) {
        this.startDateLocal = startDateLocal;
    }

    public String getEndDateLocal() {
        return endDateLocal;
    }

    public void setEndDateLocal(String endDateLocal) {
        this.endDateLocal = endDateLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Returns null until a tinNumber key or setTinNumber supplies a value; cinNumber below behaves
     * the same way.
     */
    public String getTinNumber() {
        return tinNumber;
    }

    public void setTinNumber(String tinNumber) {
        this.tinNumber = tinNumber;
    }

    public String getCinNumber() {
        return cinNumber;
    }

    public void setCinNumber(String cinNumber) {
        this.cinNumber = cinNumber;
    }

    public String getReceiptHeader() {
        return receiptHeader;
    }

    public void setReceiptHeader(String receiptHeader) {
        this.receiptHeader = receiptHeader;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }

    public void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter;
    }

    public String getServiceTaxNumber() {
        return serviceTaxNumber;
    }

    /**
     * Reports the flag that starts true and is rewritten by setChainField's isBasicInfoUpdated
     * case.
     */
    public boolean isBasicInfoUpdated() {
        return isBasicInfoUpdated;
    }

    public void setBasicInfoUpdated(boolean basicInfoUpdated) {
        isBasicInfoUpdated = basicInfoUpdated;
    }

    public void setServiceTaxNumber(String serviceTaxNumber) {
        this.serviceTaxNumber = serviceTaxNumber;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(String qrInfo) {
        this.qrInfo = qrInfo;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustrySubType() {
        return industrySubType;
    }

    public void setIndustrySubType(String industrySubType) {
        this.industrySubType = industrySubType;
    }

    public String getPineLabsApiKey() {
        return pineLabsApiKey;
    }

    public void setPineLabsApiKey(String pineLabsApiKey) {
        this.pineLabsApiKey = pineLabsApiKey;
    }

    public String getPineLabsMerchantID() {
        return pineLabsMerchantID;
    }

    public void setPineLabsMerchantID(String pineLabsMerchantID) {
        this.pineLabsMerchantID = pineLabsMerchantID;
    }

    public String getPineLabsSecurityToken() {
        return pineLabsSecurityToken;
    }

    public void setPineLabsSecurityToken(String pineLabsSecurityToken) {
        this.pineLabsSecurityToken = pineLabsSecurityToken;
    }

    public String getPineLabsPostCode() {
        return pineLabsPostCode;
    }

    public void setPineLabsPostCode(String pineLabsPostCode) {
        this.pineLabsPostCode = pineLabsPostCode;
    }

    /**
     * Starts false and in this class changes only through setEnableAccounting.
     */
    public boolean isEnableAccounting() {
        return enableAccounting;
    }

    public void setEnableAccounting(boolean enableAccounting) {
        this.enableAccounting = enableAccounting;
    }

    public String getBrandFSSAINo() {
        return brandFSSAINo;
    }

    public void setBrandFSSAINo(String brandFSSAINo) {
        this.brandFSSAINo = brandFSSAINo;
    }

    public String getThirdPartyPaymentAppKey() {
        return thirdPartyPaymentAppKey;
    }

    public void setThirdPartyPaymentAppKey(String thirdPartyPaymentAppKey) {
        this.thirdPartyPaymentAppKey = thirdPartyPaymentAppKey;
    }

    public String getThirdPartyPaymentUsername() {
        return thirdPartyPaymentUsername;
    }

    public void setThirdPartyPaymentUsername(String thirdPartyPaymentUsername) {
        this.thirdPartyPaymentUsername = thirdPartyPaymentUsername;
    }
}
