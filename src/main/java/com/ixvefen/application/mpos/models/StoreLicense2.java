/*
 * Holds one store's license and billing record: identifying strings, dates kept as raw strings,
 * counters, and several amounts and plan rates. Instances start with empty strings, -1 for
 * storeID, trialDuration and daysToExpire, and zero amounts. They are then filled by passing name
 * and string pairs to setField, which converts numbers through StringUtils before calling the
 * matching setter. getFields lists names that setField accepts, the copy constructor duplicates a
 * record, and equals treats two records as the same license when their licenseNumber strings
 * match.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class StoreLicense2 {
    /**
     * licenseNumber is the only field equals compares, so it serves as the record's identity.
     */
    String licenseNumber;
    String serialNumber;
    int storeID;
    String storeName;
    String paymentPlan;
    /**
     * The three dates are kept as raw strings; nothing in this class parses, formats or compares
     * them.
     */
    String lastPaymentDate;
    int trialDuration;
    String nextDueDate;
    String liveSinceDate;
    double licenseAmount;
    /**
     * daysToExpire and trialDuration are stored as received and are never recomputed from the date
     * strings.
     */
    int daysToExpire;
    double planRate;
    double amount;
    double taxRate;
    /**
     * The six plan values are plain doubles that start at 0.0 and are set, read and copied
     * individually.
     */
    double mPlan1;
    double hPlan1;
    double yPlan1;
    double mPlan2;
    double hPlan2;
    double yPlan2;


    /**
     * Keys are matched case-sensitively, and a name with no case leaves the record unchanged.
     * fieldName must be non-null, since a switch on a null String throws NullPointerException.
     * String-typed fields take fieldValue unchanged, while int and double fields are converted
     * first with StringUtils.parseInt or parseDouble.
     */
    public void setField(String fieldName, String fieldValue) {
        switch (fieldName) {
            case "licenseNumber": setLicenseNumber(fieldValue); break;
            case "serialNumber": setSerialNumber(fieldValue); break;
            case "storeID": setStoreID(StringUtils.parseInt(fieldValue)); break;
            case "storeName": setStoreName(fieldValue); break;
            case "paymentPlan": setPaymentPlan(fieldValue); break;
            case "lastPaymentDate": setLastPaymentDate(fieldValue); break;
            case "trialDuration": setTrialDuration(StringUtils.parseInt(fieldValue)); break;
            case "nextDueDate": setNextDueDate(fieldValue); break;
            case "liveSinceDate": setLiveSinceDate(fieldValue); break;
            case "licenseAmount": setLicenseAmount(StringUtils.parseDouble(fieldValue)); break;
            case "daysToExpire": setDaysToExpire(StringUtils.parseInt(fieldValue)); break;
            case "planRate": setLicenseAmount(StringUtils.parseDouble(fieldValue)); break;
            case "amount": setLicenseAmount(StringUtils.parseDouble(fieldValue)); break;
            case "taxRate": setTaxRate(StringUtils.parseDouble(fieldValue)); break;
            case "mPlan1": setmPlan1(StringUtils.parseDouble(fieldValue)); break;
            case "hPlan1": sethPlan1(StringUtils.parseDouble(fieldValue)); break;
            case "yPlan1": setyPlan1(StringUtils.parseDouble(fieldValue)); break;
            case "mPlan2": setmPlan2(StringUtils.parseDouble(fieldValue)); break;
            case "hPlan2": sethPlan2(StringUtils.parseDouble(fieldValue)); break;
            case "yPlan2": setyPlan2(StringUtils.parseDouble(fieldValue)); break;
        }
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPaymentPlan() {
        return paymentPlan;
    }

    public void setPaymentPlan(String paymentPlan) {
        this.paymentPlan = paymentPlan;
    }

    public String getLastPaymentDate() {
        return lastPaymentDate;
    }

    public void setLastPaymentDate(String lastPaymentDate) {
        this.lastPaymentDate = lastPaymentDate;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    public String getNextDueDate() {
        return nextDueDate;
    }

    public void setNextDueDate(String nextDueDate) {
        this.nextDueDate = nextDueDate;
    }

    public String getLiveSinceDate() {
        return liveSinceDate;
    }

    public void setLiveSinceDate(String liveSinceDate) {
        this.liveSinceDate = liveSinceDate;
    }

    public double getLicenseAmount() {
        return licenseAmount;
    }

    public void setLicenseAmount(double licenseAmount) {
        this.licenseAmount = licenseAmount;
    }

    public int getDaysToExpire() {
        return daysToExpire;
    }

    public void setDaysToExpire(int daysToExpire) {
        this.daysToExpire = daysToExpire;
    }

    public double getPlanRate() {
        return planRate;
    }

    public void setPlanRate(double planRate) {
        this.planRate = planRate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public double getmPlan1() {
        return mPlan1;
    }

    public void setmPlan1(double mPlan1) {
        this.mPlan1 = mPlan1;
    }

    public double gethPlan1() {
        return hPlan1;
    }

    public void sethPlan1(double hPlan1) {
        this.hPlan1 = hPlan1;
    }

    public double getyPlan1() {
        return yPlan1;
    }

    public void setyPlan1(double yPlan1) {
        this.yPlan1 = yPlan1;
    }

    public double getmPlan2() {
        return mPlan2;
    }

    public void setmPlan2(double mPlan2) {
        this.mPlan2 = mPlan2;
    }

    public double gethPlan2() {
        return hPlan2;
    }

    public void sethPlan2(double hPlan2) {
        this.hPlan2 = hPlan2;
    }

    public double getyPlan2() {
        return yPlan2;
    }

    public void setyPlan2(double yPlan2) {
        this.yPlan2 = yPlan2;
    }

    /**
     * The value -1 marks storeID, trialDuration and daysToExpire as not yet set, distinct from a
     * real zero. Strings start empty rather than null, so equals can call licenseNumber.equals on
     * a fresh record without a NullPointerException.
     */
    public StoreLicense2() {
        this.licenseNumber = "";
        this.serialNumber = "";
        this.storeID = -1;
        this.storeName = "";
        this.paymentPlan = "";
        this.lastPaymentDate = "";
        this.trialDuration = -1;
        this.nextDueDate = "";
        this.liveSinceDate = "";
        this.licenseAmount = 0;
        this.daysToExpire = -1;
        this.planRate = 0.0;
        this.amount = 0.0;
        this.taxRate = 0.0;
        this.mPlan1 = 0.0;
        this.hPlan1 = 0.0;
        this.yPlan1 = 0.0;
        this.mPlan2 = 0.0;
        this.hPlan2 = 0.0;
        this.yPlan2 = 0.0;
    }

    /**
     * Copies every field through the source's getters, so the copy equals the source and later
     * setter calls on either object leave the other untouched. The strings are shared, and String
     * is immutable. The argument, named like the class, must be non-null.
     */
    public StoreLicense2(StoreLicense2 StoreLicense2) {
        this.licenseNumber = StoreLicense2.getLicenseNumber();
        this.serialNumber = StoreLicense2.getSerialNumber();
        this.storeID = StoreLicense2.getStoreID();
        this.storeName = StoreLicense2.getStoreName();
        this.paymentPlan = StoreLicense2.getPaymentPlan();
        this.lastPaymentDate = StoreLicense2.getLastPaymentDate();
        this.trialDuration = StoreLicense2.getTrialDuration();
        this.nextDueDate = StoreLicense2.getNextDueDate();
        this.liveSinceDate = StoreLicense2.getLiveSinceDate();
        this.licenseAmount = StoreLicense2.getLicenseAmount();
        this.daysToExpire = StoreLicense2.getDaysToExpire();
        this.planRate = StoreLicense2.getPlanRate();
        this.amount = StoreLicense2.getAmount();
        this.taxRate = StoreLicense2.getTaxRate();
        this.mPlan1 = StoreLicense2.getmPlan1();
        this.hPlan1 = StoreLicense2.gethPlan1();
        this.yPlan1 = StoreLicense2.getyPlan1();
        this.mPlan2 = StoreLicense2.getmPlan2();
        this.hPlan2 = StoreLicense2.gethPlan2();
        this.yPlan2 = StoreLicense2.getyPlan2();
    }

    /**
     * Builds a new list on each call, so a caller can add or remove entries without changing later
     * results. The order is fixed as written, and every name in the list is a key that setField
     * recognises.
     */
    public static List<String> getFields() {
        List<String> fieldsList = new ArrayList<>();
        fieldsList.add("licenseNumber");
        fieldsList.add("serialNumber");
        fieldsList.add("storeID");
        fieldsList.add("storeName");
        fieldsList.add("lastPaymentDate");
        fieldsList.add("trialDuration");
        fieldsList.add("nextDueDate");
        fieldsList.add("liveSinceDate");
        fieldsList.add("licenseAmount");
        fieldsList.add("daysToExpire");
        fieldsList.add("planRate");
        fieldsList.add("amount");
        fieldsList.add("taxRate");
        fieldsList.add("mPlan1");
        fieldsList.add("hPlan1");
        fieldsList.add("yPlan1");
        fieldsList.add("mPlan2");
        fieldsList.add("hPlan2");
        fieldsList.add("yPlan2");
        return fieldsList;
    }

    /**
     * Identity rests on licenseNumber alone: two records with licenseNumber "A1" but storeID 5 and
     * 9 compare equal. Null, or any object that is not a StoreLicense2, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StoreLicense2) {
            StoreLicense2 StoreLicense2 = (StoreLicense2) obj;
            if (this.licenseNumber.equals(StoreLicense2.getLicenseNumber())) return true;
        }
        return false;
    }

}
