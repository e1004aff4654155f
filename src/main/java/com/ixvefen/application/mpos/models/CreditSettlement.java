/*
 * Collects the data of one credit settlement so it can be posted as JSON. Callers fill it field by
 * field through setters and read it back through getters; nothing is computed or checked here. The
 * chain ID has two setters, one taking the number and one taking its text, and the compiler picks
 * one by the argument's type. The two lists are held by reference, so changes a caller makes to
 * them after setting them still show in what is posted.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.List;

/**
 * The settlement of a customer's credit invoices, posted to the server as JSON: which orders it
 * pays, the customer and account, the payments, the total paid, remarks, and where, when and by
 * whom it was taken.
 */
public class CreditSettlement {

    int chainID;
    int storeID;
    String deviceID;
    int userID;
    String userName;
    int customerID;
    int customerAccountID;
    /**
     * Order IDs are kept as strings, one per settled order, and the getter hands back this same
     * list rather than a copy.
     */
    List<String> orderIDArray;
    List<OrderPayment> paymentList;
    /**
     * Stored as given; nothing here checks it against the sum of the payments in paymentList.
     */
    double totalAmountDue;
    boolean noCharge;
    String orderRemarks;
    /**
     * The three time fields are free text; this class applies no format or zone to them.
     */
    String billSettledTimeLocal;
    String posDate;
    String timezone;

    /**
     * The chain ID as text (from the stored preferences) is taken as its number.
     */
    public void setChainID(String chainID) {
        // Whatever StringUtils.parseInt returns for the text is stored as-is, so the result for
        // empty or non-numeric text depends on that parser.
        this.chainID = StringUtils.parseInt(chainID);
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public int getCustomerAccountID() {
        return customerAccountID;
    }

    public void setCustomerAccountID(int customerAccountID) {
        this.customerAccountID = customerAccountID;
    }

    public List<String> getOrderIDArray() {
        return orderIDArray;
    }

    public void setOrderIDArray(List<String> orderIDArray) {
        this.orderIDArray = orderIDArray;
    }

    public List<OrderPayment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<OrderPayment> paymentList) {
        this.paymentList = paymentList;
    }

    public double getTotalAmountDue() {
        return totalAmountDue;
    }

    public void setTotalAmountDue(double totalAmountDue) {
        this.totalAmountDue = totalAmountDue;
    }

    public boolean isNoCharge() {
        return noCharge;
    }

    public void setNoCharge(boolean noCharge) {
        this.noCharge = noCharge;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public String getBillSettledTimeLocal() {
        return billSettledTimeLocal;
    }

    public void setBillSettledTimeLocal(String billSettledTimeLocal) {
        this.billSettledTimeLocal = billSettledTimeLocal;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
