/*
 * Holds one expense line: its name, the account and accounting group or sub-group it belongs to, a
 * local time string, an amount, a void flag, an account type, a sub-order id and a list of Tax
 * entries, all read and written through plain getters and setters with no checks.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;
import java.util.List;

public class ExpensesList implements Serializable {
    private String expenseName;
    private String accountID;
    private String accountName;
    private String accountingGroupID;
    private String accountingGroupName;
    /**
     * accountingGroupSubID, expenseAmount, isVoid and expenseOrderSubID are primitives, so an
     * unset value reads as 0 or 0.0 and cannot be told apart from a real zero, while the String
     * fields read as null.
     */
    private int accountingGroupSubID;
    private String accountingGroupSubName;
    private String expenseTimeLocal;
    private double expenseAmount;
    /**
     * isVoid is an int rather than a boolean, and this class accepts any int value for it.
     */
    private int isVoid;
    private String accountType;
    private int expenseOrderSubID;
    /**
     * The taxes list is stored and returned by reference with no copy, so a caller that edits the
     * returned list edits this expense's taxes.
     */
    private List<Tax> taxes;

    public List<Tax> getTaxes() {
        return taxes;
    }
    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public int getExpenseOrderSubID() {
        return expenseOrderSubID;
    }

    public void setExpenseOrderSubID(int expenseOrderSubID) {
        this.expenseOrderSubID = expenseOrderSubID;
    }

    public String getExpenseName() {
        return expenseName;
    }

    public void setExpenseName(String expenseName) {
        this.expenseName = expenseName;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountingGroupID() {
        return accountingGroupID;
    }

    public void setAccountingGroupID(String accountingGroupID) {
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

    public String getExpenseTimeLocal() {
        return expenseTimeLocal;
    }

    public void setExpenseTimeLocal(String expenseTimeLocal) {
        this.expenseTimeLocal = expenseTimeLocal;
    }

    public double getExpenseAmount() {
        return expenseAmount;
    }

    public void setExpenseAmount(double expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public int getIsVoid() {
        return isVoid;
    }

    public void setIsVoid(int isVoid) {
        this.isVoid = isVoid;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
