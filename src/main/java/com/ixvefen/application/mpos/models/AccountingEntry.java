package com.ixvefen.application.mpos.models;

/**
 * One accounting posting of an order or order line: the account (ID -1 until it is looked up),
 * its type (ACC_TAX, charge, discount ...) and the tax, charge or discount it comes from.
 */
public class AccountingEntry {

    Integer accountID;
    String accountName;
    String accountType;
    int taxID;
    int chargeID;
    int discountID;

    public Integer getAccountID() {
        return accountID;
    }

    public void setAccountID(Integer accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getTaxID() {
        return taxID;
    }

    public void setTaxID(int taxID) {
        this.taxID = taxID;
    }

    public int getChargeID() {
        return chargeID;
    }

    public void setChargeID(int chargeID) {
        this.chargeID = chargeID;
    }

    public int getDiscountID() {
        return discountID;
    }

    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }
}
