/*
 * Holds one expense payment as plain fields with getters and setters and no logic. Each value is
 * stored as set; the IDs and the amount default to 0, and the text fields stay null until they are
 * filled.
 */
package com.ixvefen.application.mpos.models;

/**
 * One payment of an expense, sent to the server in the expense's expensePaymentsList: the amount,
 * how it was paid (type, card, transaction), the accounts and accounting groups it is booked to,
 * the party paid and when.
 */
public class ExpensePayment {

    /**
     * paymentSubID and transactionID are ints, so an unset value reads as 0, not null.
     */
    int paymentSubID;
    int transactionID;
    /**
     * The amount is a double kept exactly as set; nothing here rounds it or checks its sign.
     */
    double amount;
    String paymentType;
    /**
     * cardType and lastFourDigits are text and stay null on a payment set up without card details.
     */
    String cardType;
    String lastFourDigits;
    /**
     * The account is carried as its ID and also as its name and type, so a reader gets all three
     * without a lookup; nothing here keeps them in step.
     */
    int accountID;
    String accountName;
    String accountType;
    /**
     * The accounting group and its subgroup follow the same pattern: an int ID paired with its
     * name as text.
     */
    int accountingGroupID;
    String accountingGroupName;
    int accountingGroupSubID;
    String accountingGroupSubName;
    /**
     * The party is an int ID plus its type as text; nothing here checks that the two agree.
     */
    int partyID;
    String partyType;
    /**
     * The time is kept as local text and as UTC text, with the timezone alongside. Nothing here
     * converts between them, so the caller must set both.
     */
    String expenseTimeLocal;
    String expenseTimeUTC;
    String timezone;

    public int getPaymentSubID() {
        return paymentSubID;
    }

    public void setPaymentSubID(int paymentSubID) {
        this.paymentSubID = paymentSubID;
    }

    public int getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(int transactionID) {
        this.transactionID = transactionID;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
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

    public int getAccountingGroupID() {
        return accountingGroupID;
    }

    public void setAccountingGroupID(int accountingGroupID) {
        this.accountingGroupID = accountingGroupID;
    }

    public String getAccountingGroupName() {
        return accountingGroupName;
    }

    public void setAccountingGroupName(String accountingGroupName) {
        this.accountingGroupName = accountingGroupName;
    }

    public int getAccountingGroupSubID() {
        return accountingGroupSubID;
    }

    public void setAccountingGroupSubID(int accountingGroupSubID) {
        this.accountingGroupSubID = accountingGroupSubID;
    }

    public String getAccountingGroupSubName() {
        return accountingGroupSubName;
    }

    public void setAccountingGroupSubName(String accountingGroupSubName) {
        this.accountingGroupSubName = accountingGroupSubName;
    }

    public int getPartyID() {
        return partyID;
    }

    public void setPartyID(int partyID) {
        this.partyID = partyID;
    }

    public String getPartyType() {
        return partyType;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public String getExpenseTimeLocal() {
        return expenseTimeLocal;
    }

    public void setExpenseTimeLocal(String expenseTimeLocal) {
        this.expenseTimeLocal = expenseTimeLocal;
    }

    public String getExpenseTimeUTC() {
        return expenseTimeUTC;
    }

    public void setExpenseTimeUTC(String expenseTimeUTC) {
        this.expenseTimeUTC = expenseTimeUTC;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
