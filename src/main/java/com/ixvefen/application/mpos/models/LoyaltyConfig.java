/*
 * Holds one set of loyalty-program settings as a mutable bean whose fields start at fixed
 * defaults: IDs at -1, numbers at zero, flags false, texts empty, loyaltyMode "DISCOUNT" and
 * earnPointType "ORDER". Values arrive either through the typed setters or as name and string
 * pairs passed to setField. setField converts the string with StringUtils and then calls the
 * matching setter. Nothing here validates, derives or combines values, so callers read back
 * exactly what was last set.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class LoyaltyConfig {
    /**
     * loyaltyID and chainID stay -1 until set, either directly or through setField.
     */
    int loyaltyID = -1;
    int chainID = -1;

    /**
     * The earn and redeem amounts and points are stored as given; this class performs no
     * arithmetic between them.
     */
    double purchaseAmount = 0.0;
    double purchasePoints = 0.0;
    double redeemAmount = 0.0;
    double redeemPoints = 0.0;
    /**
     * Day counts are ints defaulting to 0 and are converted with StringUtils.parseInt when set by
     * name.
     */
    int pointsExpiryDays = 0;
    int customerNotifyDays = 0;
    boolean isActive = false;
    /**
     * registrationPoints is a double while birthdayPoints and anniversaryPoints are ints, so
     * setField converts them with parseDouble and parseInt respectively.
     */
    double registrationPoints= 0.0;
    int birthdayPoints=0;
    int anniversaryPoints=0;
    /**
     * maximumPointsRedeemedPerOrder is an int defaulting to 0; no cap is enforced inside this
     * class.
     */
    int maximumPointsRedeemedPerOrder=0;

    /**
     * The order-value thresholds are plain doubles defaulting to 0; this class never compares an
     * order total against them.
     */
    double minimumOrderValueToEarnPoints=0;
    double minimumOrderValueToRedeemPoints=0;
    /**
     * The SMS and OTP flags are primitive booleans that start false; setField converts their
     * strings through StringUtils.parseBoolean.
     */
    boolean sendPointsEarnedSMS=false;
    boolean sendPointsRedeemedSMS=false;

    boolean sendOtpToRedeemPoints=false;
    /**
     * The three message texts are stored exactly as supplied; setField passes their strings
     * through without conversion, so a null value is stored as null.
     */
    String registrationText="";
    boolean sendSMSOnRegistration=false;
    String birthdayText="";
    boolean sendSMSOnBirthday=false;
    String anniversaryText="";
    boolean sendSMSOnAnniversary=false;
    /**
     * These defaults hold until setField or a setter replaces them; any string is accepted,
     * because no check limits the values to a known set.
     */
    String loyaltyMode="DISCOUNT";
    String earnPointType="ORDER";

    public double getRegistrationPoints() {
        return registrationPoints;
    }

    public void setRegistrationPoints(double registrationPoints) {
        this.registrationPoints = registrationPoints;
    }

    /**
     * Each case key is spelled exactly like the field it fills, and all 26 fields have one.
     * Matching is case-sensitive, so "LoyaltyID" or any unknown name falls through the switch and
     * leaves the object unchanged. fieldName must be non-null, because a switch on a null String
     * throws NullPointerException. Numeric and boolean values go through StringUtils.parseInt,
     * parseDouble or parseBoolean, chosen by the field's type, while text fields are stored as-is.
     */
    public void setField(String fieldName, String fieldValue) {
        switch (fieldName) {
            case "loyaltyID" : setLoyaltyID(StringUtils.parseInt(fieldValue)); break;
            case "chainID" : setChainID(StringUtils.parseInt(fieldValue)); break;
            case "purchaseAmount": setPurchaseAmount(StringUtils.parseDouble(fieldValue)); break;
            case "purchasePoints": setPurchasePoints(StringUtils.parseDouble(fieldValue)); break;
            case "redeemAmount": setRedeemAmount(StringUtils.parseDouble(fieldValue)); break;
            case "redeemPoints": setRedeemPoints(StringUtils.parseDouble(fieldValue)); break;
            case "pointsExpiryDays": setPointsExpiryDays(StringUtils.parseInt(fieldValue)); break;
            case "customerNotifyDays": setCustomerNotifyDays(StringUtils.parseInt(fieldValue)); break;
            case "isActive": setActive(StringUtils.parseBoolean(fieldValue)); break;
            case "registrationPoints": setRegistrationPoints(StringUtils.parseDouble(fieldValue)); break;
            case "birthdayPoints": setBirthdayPoints(StringUtils.parseInt(fieldValue)); break;
            case "anniversaryPoints": setAnniversaryPoints(StringUtils.parseInt(fieldValue)); break;
            case "maximumPointsRedeemedPerOrder": setMaximumPointsRedeemedPerOrder(StringUtils.parseInt(fieldValue)); break;
            case "minimumOrderValueToEarnPoints": setMinimumOrderValueToEarnPoints(StringUtils.parseDouble(fieldValue)); break;
            case "minimumOrderValueToRedeemPoints": setMinimumOrderValueToRedeemPoints(StringUtils.parseDouble(fieldValue)); break;
            case "sendPointsEarnedSMS": setSendPointsEarnedSMS(StringUtils.parseBoolean(fieldValue)); break;
            case "sendPointsRedeemedSMS": setSendPointsRedeemedSMS(StringUtils.parseBoolean(fieldValue)); break;
            case "sendOtpToRedeemPoints": setSendOtpToRedeemPoints(StringUtils.parseBoolean(fieldValue)); break;
            case "registrationText": setRegistrationText(fieldValue); break;
            case "sendSMSOnRegistration": setSendSMSOnRegistration(StringUtils.parseBoolean(fieldValue)); break;
            case "birthdayText": setBirthdayText(fieldValue); break;
            case "sendSMSOnBirthday": setSendSMSOnBirthday(StringUtils.parseBoolean(fieldValue)); break;
            case "anniversaryText": setAnniversaryText(fieldValue); break;
            // The key keeps the field's "SMS" capitalisation, while the setter it calls is spelled
            // setSendSmsOnAnniversary; renaming either side must keep this case pointing at the
            // same field.
            case "sendSMSOnAnniversary": setSendSmsOnAnniversary(StringUtils.parseBoolean(fieldValue)); break;
            // loyaltyMode and earnPointType take the raw string with no conversion.
            case "loyaltyMode": setLoyaltyMode(fieldValue); break;
            case "earnPointType": setEarnPointType(fieldValue); break;
        }
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public int getLoyaltyID() {
        return loyaltyID;
    }

    public void setLoyaltyID(int loyaltyID) {
        this.loyaltyID = loyaltyID;
    }

    public double getPurchaseAmount() {
        return purchaseAmount;
    }

    public void setPurchaseAmount(double purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public double getPurchasePoints() {
        return purchasePoints;
    }

    public void setPurchasePoints(double purchasePoints) {
        this.purchasePoints = purchasePoints;
    }

    public double getRedeemAmount() {
        return redeemAmount;
    }

    public void setRedeemAmount(double redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public int getPointsExpiryDays() {
        return pointsExpiryDays;
    }

    public void setPointsExpiryDays(int pointsExpiryDays) { this.pointsExpiryDays = pointsExpiryDays; }

    public int getCustomerNotifyDays() {
        return customerNotifyDays;
    }

    public void setCustomerNotifyDays(int customerNotifyDays) { this.customerNotifyDays = customerNotifyDays; }

    public double getRedeemPoints() { return redeemPoints; }

    public void setRedeemPoints(double redeemPoints) { this.redeemPoints = redeemPoints; }

    /**
     * Reports the primitive flag, which stays false until it is set through setActive or through
     * the "isActive" key of setField.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getBirthdayPoints() {
        return birthdayPoints;
    }

    public void setBirthdayPoints(int birthdayPoints) {
        this.birthdayPoints = birthdayPoints;
    }

    public int getAnniversaryPoints() {
        return anniversaryPoints;
    }

    public void setAnniversaryPoints(int anniversaryPoints) {
        this.anniversaryPoints = anniversaryPoints;
    }

    public int getMaximumPointsRedeemedPerOrder() {
        return maximumPointsRedeemedPerOrder;
    }

    public void setMaximumPointsRedeemedPerOrder(int maximumPointsRedeemedPerOrder) {
        this.maximumPointsRedeemedPerOrder = maximumPointsRedeemedPerOrder;
    }

    public double getMinimumOrderValueToEarnPoints() {
        return minimumOrderValueToEarnPoints;
    }

    public void setMinimumOrderValueToEarnPoints(double minimumOrderValueToEarnPoints) {
        this.minimumOrderValueToEarnPoints = minimumOrderValueToEarnPoints;
    }

    public double getMinimumOrderValueToRedeemPoints() {
        return minimumOrderValueToRedeemPoints;
    }

    public void setMinimumOrderValueToRedeemPoints(double minimumOrderValueToRedeemPoints) {
        this.minimumOrderValueToRedeemPoints = minimumOrderValueToRedeemPoints;
    }

    public boolean isSendPointsEarnedSMS() {
        return sendPointsEarnedSMS;
    }

    public void setSendPointsEarnedSMS(boolean sendPointsEarnedSMS) {
        this.sendPointsEarnedSMS = sendPointsEarnedSMS;
    }

    public boolean isSendOtpToRedeemPoints() {
        return sendOtpToRedeemPoints;
    }

    public void setSendOtpToRedeemPoints(boolean sendOtpToRedeemPoints) {
        this.sendOtpToRedeemPoints = sendOtpToRedeemPoints;
    }

    public boolean isSendSMSOnRegistration() {
        return sendSMSOnRegistration;
    }

    public void setSendSMSOnRegistration(boolean sendSMSOnRegistration) {
        this.sendSMSOnRegistration = sendSMSOnRegistration;
    }

    public String getRegistrationText() {
        return registrationText;
    }

    public void setRegistrationText(String registrationText) {
        this.registrationText = registrationText;
    }

    /**
     * This getter and setter use the "Sms" spelling but read and write the sendSMSOnAnniversary
     * field.
     */
    public boolean isSendSmsOnAnniversary() {
        return sendSMSOnAnniversary;
    }

    public void setSendSmsOnAnniversary(boolean sendSmsOnAnniversary) {
        this.sendSMSOnAnniversary = sendSmsOnAnniversary;
    }

    public String getAnniversaryText() {
        return anniversaryText;
    }

    public void setAnniversaryText(String anniversaryText) {
        this.anniversaryText = anniversaryText;
    }

    public boolean isSendSMSOnBirthday() {
        return sendSMSOnBirthday;
    }

    public void setSendSMSOnBirthday(boolean sendSMSOnBirthday) {
        this.sendSMSOnBirthday = sendSMSOnBirthday;
    }

    public String getBirthdayText() {
        return birthdayText;
    }

    public void setBirthdayText(String birthdayText) {
        this.birthdayText = birthdayText;
    }

    public String getLoyaltyMode() {
        return loyaltyMode;
    }

    public void setLoyaltyMode(String loyaltyMode) {
        this.loyaltyMode = loyaltyMode;
    }

    public boolean isSendPointsRedeemedSMS() {
        return sendPointsRedeemedSMS;
    }

    public void setSendPointsRedeemedSMS(boolean sendPointsRedeemedSMS) {
        this.sendPointsRedeemedSMS = sendPointsRedeemedSMS;
    }

    public String getEarnPointType() {
        return earnPointType;
    }

    public void setEarnPointType(String earnPointType) {
        this.earnPointType = earnPointType;
    }
}
