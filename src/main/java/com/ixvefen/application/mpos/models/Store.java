/*
 * Holds one outlet's configuration as a Serializable bean: identity, currency, address, contacts,
 * operating and reporting times, and tax and registration numbers. Values usually arrive as
 * name/value string pairs through setStoreFields. That method sends each name to its typed setter,
 * and StringUtils converts the three int fields and the active flag. Every other field is read
 * back through plain getters. The constructor gives every String field an empty string, so getters
 * return "" rather than null until a setter stores null.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

public class Store implements Serializable {

    /**
     * The constructor starts this at -1, and it changes only through setStoreID or a "storeID"
     * pair passed to setStoreFields.
     */
    int storeID;
    /**
     * Kept as an int parsed by StringUtils.parseInt rather than a boolean. A store whose data
     * never carried this field keeps the constructor's -1.
     */
    int showStoreOnDeliveryPlatform;
    String storeName;
    String storeType;
    String shortCode;
    String currencyCode;
    String currency;
    String currencyOnBill;
    String outletAddLine1;
    String outletAddLine2;
    String outletAddCity;
    String outletAddPincode;
    String outletAddState;
    String outletAddCountry;
    String outletEmail;
    String outletPhone;
    String managerName;
    String managerPhone;
    String startDateLocal;
    String endDateLocal;
    String password;
    String timezone;
    /**
     * A primitive that defaults to true from the constructor, so isActive() can never return null.
     */
    boolean isActive;
    String openingTime;
    String closingTime;
    String dayCloseTimeForReporting;
    String dayCloseDayForReporting;
    String storeTaxNumber;
    /**
     * Unlike storeID, the constructor never assigns this, so it keeps Java's default of 0 until a
     * "chainID" pair or setChainID sets it.
     */
    int chainID;
    String tinNumber;
    String cinNumber;
    String gstNumber;
    String outletFSSAINo;
    String iemsShopCode;
    String panNumber;
    /**
     * No case in setStoreFields matches this name, so only setIRDRegistrationType changes it from
     * its empty default.
     */
    String IRDRegistrationType;
    String upiID;

   /**
    * Matches fieldName with String.equals, so matching is exact and case-sensitive. A name with no
    * case, such as "StoreID" or "IRDRegistrationType", falls through with no change and no error.
    * A null fieldName throws NullPointerException from the switch. Only storeID, chainID and
    * showStoreOnDeliveryPlatform pass through StringUtils.parseInt, and isActive through
    * StringUtils.stringToBoolean. All other values are stored as given, so a null fieldValue
    * replaces the empty default with null. Example: ("chainID", "12") calls setChainID with the
    * value parsed from "12".
    */
   public void setStoreFields(String fieldName,String fieldValue){
        switch(fieldName){
            case "storeID" : setStoreID(StringUtils.parseInt(fieldValue));break;
            case "storeName" : setStoreName(fieldValue);break;
            case "storeType" : setStoreType(fieldValue);break;
            case "shortCode" : setShortCode(fieldValue);break;
            case "currencyCode" : setCurrencyCode(fieldValue);break;
            case "currency" : setCurrency(fieldValue);break;
            case "currencyOnBill" : setCurrencyOnBill(fieldValue);break;
            case "outletAddLine1" : setOutletAddLine1(fieldValue);break;
            case "outletAddLine2" : setOutletAddLine2(fieldValue);break;
            case "outletAddCity" : setOutletAddCity(fieldValue);break;
            case "outletAddPincode" : setOutletAddPincode(fieldValue);break;
            case "outletAddState" : setOutletAddState(fieldValue);break;
            case "outletAddCountry" : setOutletAddCountry(fieldValue);break;
            case "outletEmail" : setOutletEmail(fieldValue);break;
            case "outletPhone" : setOutletPhone(fieldValue);break;
            case "managerName" : setManagerName(fieldValue);break;
            case "managerPhone" : setManagerPhone(fieldValue);break;
            case "startDateLocal" : setStartDateLocal(fieldValue);break;
            case "endDateLocal" : setEndDateLocal(fieldValue);break;
            case "password" : setPassword(fieldValue);break;
            case "timezone" : setTimezone(fieldValue);break;
            // This model converts the flag with StringUtils.stringToBoolean, while the batch and
            // day models use StringUtils.parseBoolean inside methods declared to throw Exception.
            // setStoreFields declares no checked exception.
            case "isActive" : setIsActive(StringUtils.stringToBoolean(fieldValue));break;
            case "openingTime" : setOpeningTime(fieldValue);break;
            case "closingTime" : setClosingTime(fieldValue);break;
            case "dayCloseTimeForReporting" : setDayCloseTimeForReporting(fieldValue);break;
            case "dayCloseDayForReporting" : setDayCloseDayForReporting(fieldValue);break;
            case "chainID" : setChainID(StringUtils.parseInt(fieldValue));break;
            case "tinNumber" : setTinNumber(fieldValue);break;
            case "cinNumber" : setCinNumber(fieldValue);break;
            case "gstNumber" : setGstNumber(fieldValue);break;
            case "storeTaxNumber" : setStoreTaxNumber(fieldValue);break;
            case "showStoreOnDeliveryPlatform": setShowStoreOnDeliveryPlatform(StringUtils.parseInt(fieldValue));break;
            case "outletFSSAINo": setOutletFSSAINo(fieldValue);break;
            case "iemsShopCode": setIemsShopCode(fieldValue);break;
            case "panNumber": setPanNumber(fieldValue);break;
            case "upiID": setUpiID(fieldValue);break;
        }
    }

    /**
     * Sets every String field to "", storeID and showStoreOnDeliveryPlatform to -1 and isActive to
     * true. Callers can then compare or concatenate getter results without null checks on a new
     * store. chainID is not touched here and stays 0.
     */
    public Store(){
        storeID = -1;
        showStoreOnDeliveryPlatform = -1;
        storeName = "";
        storeType = "";
        shortCode = "";
        currencyCode = "";
        currency = "";
        currencyOnBill = "";
        outletAddLine1 = "";
        outletAddLine2 = "";
        outletAddCity = "";
        outletAddPincode = "";
        outletAddState = "";
        outletAddCountry = "";
        outletEmail = "";
        outletPhone = "";
        managerName = "";
        managerPhone = "";
        startDateLocal = "";
        endDateLocal = "";
        password = "";
        timezone = "";
        isActive = true;
        openingTime = "";
        closingTime = "";
        dayCloseDayForReporting = "";
        dayCloseTimeForReporting = "";
        tinNumber = "";
        cinNumber = "";
        gstNumber ="";
        storeTaxNumber = "";
        outletFSSAINo = "";
        iemsShopCode = "";
        panNumber = "";
        IRDRegistrationType = "";
        upiID = "";
    }

    /**
     * Like every setter in this class, this stores the value as given with no range check. Callers
     * that want -1 to mean "unset" must not pass -1 for a real store.
     */
    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setPassword(String password) {this.password = password;}

    public void setOutletAddCountry(String outletAddCountry) {
        this.outletAddCountry = outletAddCountry;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTimezone(String timezone) {this.timezone = timezone;}

    public void setOutletAddLine1(String outletAddLine1) {
        this.outletAddLine1 = outletAddLine1;
    }

    public void setOutletAddLine2(String outletAddLine2) {
        this.outletAddLine2 = outletAddLine2;
    }

    public void setOutletAddCity(String outletAddCity) {
        this.outletAddCity = outletAddCity;
    }

    public void setOutletAddPincode(String outletAddPincode) {
        this.outletAddPincode = outletAddPincode;
    }

    public void setOutletEmail(String outletEmail) {
        this.outletEmail = outletEmail;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public void setOutletPhone(String outletPhone) {
        this.outletPhone = outletPhone;
    }

    public void setEndDateLocal(String endDateLocal) { this.endDateLocal = endDateLocal;}

    /**
     * Pairs with the getter isActive(), not getIsActive, so the two names differ in form.
     */
    public void setIsActive(boolean isActive) { this.isActive = isActive;}

    public void setManagerName(String managerName) { this.managerName = managerName;}

    public void setStartDateLocal(String startDateLocal) {
        this.startDateLocal = startDateLocal;
    }

    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode;}

    public void setCurrencyOnBill(String currencyOnBill){ this.currencyOnBill = currencyOnBill;}

    public void setOutletAddState(String outletAddState){ this.outletAddState = outletAddState;}

    public void setOpeningTime(String openingTime){ this.openingTime = openingTime;}

    public void setClosingTime(String closingTime){ this.closingTime = closingTime;}

    public void setDayCloseDayForReporting(String dayCloseDayForReporting){ this.dayCloseDayForReporting = dayCloseDayForReporting; }

    public void setDayCloseTimeForReporting(String dayCloseTimeForReporting){this.dayCloseTimeForReporting = dayCloseTimeForReporting; }

    public void setStoreTaxNumber(String storeTaxNumber) {this.storeTaxNumber = storeTaxNumber;}

    /**
     * Returns the value stored by setStoreTaxNumber or by a "storeTaxNumber" pair, or "" if
     * neither ran.
     */
    public String getStoreTaxNumber() {return storeTaxNumber;}

    public int getStoreID() {
        return storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyOnBill() { return currencyOnBill;}

    public String getOutletAddLine1() {
        return outletAddLine1;
    }

    public String getOutletAddLine2() {
        return outletAddLine2;
    }

    public String getOutletAddCity() {
        return outletAddCity;
    }

    public String getOutletAddPincode() {
        return outletAddPincode;
    }

    public String getOutletAddState() { return outletAddState;}

    /**
     * Returns the value stored by setOutletAddCountry or by an "outletAddCountry" pair given to
     * setStoreFields.
     */
    public String getOutletAddcountry() {
        return outletAddCountry;
    }

    public String getOutletEmail() {
        return outletEmail;
    }

    public String getOutletPhone() {
        return outletPhone;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getStartDateLocal() {
        return startDateLocal;
    }

    public String getEndDateLocal() { return endDateLocal; }

    public String getPassword() { return password; }

    public String getTimezone() { return timezone; }

    /**
     * Reads the primitive field, so the result is true for a new store until a false flag is
     * stored.
     */
    public boolean isActive() { return isActive; }

    public String getOpeningTime() { return openingTime; }

    public String getClosingTime() { return closingTime;}

    public String getDayCloseTimeForReporting() { return dayCloseTimeForReporting; }

    public String getDayCloseDayForReporting() { return dayCloseDayForReporting; }

    /**
     * Returns 0 for a store built by the constructor whose data carried no "chainID".
     */
    public int getChainID() {return chainID;}

    public void setChainID(int chainID) {this.chainID = chainID;}

    public String getTinNumber() {return tinNumber;}

    public void setTinNumber(String tinNumber) {this.tinNumber = tinNumber;}

    public String getCinNumber() {return cinNumber;}

    public void setCinNumber(String cinNumber) {this.cinNumber = cinNumber;}

    public String getGstNumber() {return gstNumber;}

    public void setGstNumber(String gstNumber) {this.gstNumber = gstNumber;}

    /**
     * Returns -1 when no "showStoreOnDeliveryPlatform" value has been stored.
     */
    public int getShowStoreOnDeliveryPlatform() {
        return showStoreOnDeliveryPlatform;
    }

    public void setShowStoreOnDeliveryPlatform(int showStoreOnDeliveryPlatform) {
        this.showStoreOnDeliveryPlatform = showStoreOnDeliveryPlatform;
    }

    public String getOutletFSSAINo() {
        return outletFSSAINo;
    }

    public void setOutletFSSAINo(String outletFSSAINo) {
        this.outletFSSAINo = outletFSSAINo;
    }

    public String getIemsShopCode() {
        return iemsShopCode;
    }

    public void setIemsShopCode(String iemsShopCode) {
        this.iemsShopCode = iemsShopCode;
    }

    public String getPanNumber() {return panNumber;}

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    /**
     * Returns "" unless setIRDRegistrationType was called, because setStoreFields never routes to
     * it.
     */
    public String getIRDRegistrationType() {return IRDRegistrationType;}

    public void setIRDRegistrationType(String IRDRegistrationType) {this.IRDRegistrationType = IRDRegistrationType;}

    /**
     * Returns the value from setUpiID or a "upiID" pair, or "" for a new store.
     */
    public String getUpiID() {
        return upiID;
    }

    public void setUpiID(String upiID) {
        this.upiID = upiID;
    }
}
