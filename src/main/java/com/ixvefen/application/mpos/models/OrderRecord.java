/*
 * Holds one order's data as a mutable bean: identifiers, user and device, bill totals, payments,
 * line items, accounting entries, charges and customers, each read and written through a plain
 * getter and setter that computes nothing. Three constructors fill it in different ways. The
 * no-argument one gives almost every field a non-null starting value. The copy constructor takes
 * every field from another OrderRecord. The third takes a subset from an Order. Most fields are
 * package-private, so classes in this package can read them without the accessors.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

public class OrderRecord {
    String orderID;
    /**
     * Starts at -1 in the no-argument constructor but stays 0 when built from an Order, because
     * that constructor never assigns it.
     */
    int voidUserID;
    String userName;
    String deviceID;
    String paymentType;
    String voidRemarks;
    /**
     * Boxed Double, so it can be null if a caller or source passes null; only the no-argument
     * constructor sets it to 0.0.
     */
    Double rounding;
    String voidTimeLocal;
    String refundSettledTime;
    String timezone;
    /**
     * Capitalised field behind getStatus and setStatus.
     */
    String Status;
    /**
     * Reached through getPaymentList and setPaymentList, not accessors named after the field.
     */
    List<OrderPayment> refundPayments;
    /**
     * Reached through getOrderItemList and setOrderItemList.
     */
    List<OrderLineItem> refundsList;
    Double grossBill;
    Double netBill;
    Double taxes;
    /**
     * Reached through getDiscountValues and setDiscountValues.
     */
    Double discountValue;
    /**
     * Reached through getRoundingList and setRoundingList.
     */
    List<AccountingEntry> roundingUpdate;
    List<AccountingEntry> orderLevelAccounting;
    String posDate;
    Double voidAmount;
    Double productAdditionalCharge;
    /**
     * Primitive double, so unlike the boxed amounts above it can never be null and reads 0 in
     * every constructor that leaves it unset.
     */
    double totalChargeValue;
    boolean isLoyaltyPaymentUsed;
    List<AdditionalCharge> additionalCharges;
    /**
     * Three fields declared on one line; each has its own getter and setter.
     */
    String tableName,voidUserName,orderSource;
    String batchID;
    double payableAmount;
    String samvat;
    String tmcData;
    String ServiceRequestNumber;
    /**
     * Reached through getStoreID and setStoreID.
     */
    int refundStoreID;
    /**
     * The only private field; everything else is package-private.
     */
    private String appVersion;

    /**
     * Never set by the no-argument constructor, so getCustomers returns null until setCustomers is
     * called.
     */
    List<Customer> customers;
    /**
     * Reached through getRefundOrderNo and setRefundOrderNo; like customers, it starts null.
     */
    String refundOrderID;

    public void setOrderID(String orderID){
        this.orderID = orderID;
    }
    public void setUserName(String userName){
        this.userName = userName;
    }
    public void setDeviceID(String deviceID){
        this.deviceID = deviceID;
    }
    public void setPaymentType(String paymentType){
        this.paymentType = paymentType;
    }
    public void setVoidRemarks(String voidRemarks){
        this.voidRemarks = voidRemarks;
    }
    public void setRounding(Double rounding){
        this.rounding = rounding;
    }
    public void setVoidTimeLocal(String voidTimeLocal){
        this.voidTimeLocal = voidTimeLocal;
    }
    public void setRefundSettledTime(String refundSettledTime){
        this.refundSettledTime = refundSettledTime;
    }
    public void setTimezone(String timezone){
        this.timezone = timezone;
    }
    public void setStatus(String status){
        this.Status = status;
    }
    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in this record.
     */
    public void setPaymentList(List<OrderPayment> refundPayments){
        this.refundPayments = refundPayments;
    }
    public void setOrderItemList(List<OrderLineItem> refundsList){
        this.refundsList = refundsList;
    }
    public void setGrossBill(Double grossBill){
        this.grossBill = grossBill;
    }
    public void setNetBill(Double netBill){
        this.netBill = netBill;
    }
    public void setTaxes(Double taxes){
        this.taxes = taxes;
    }
    public void setRoundingList(List<AccountingEntry> roundingUpdate){
        this.roundingUpdate = roundingUpdate;
    }
    public void setPosDate(String posDate){
        this.posDate = posDate;
    }
    public void setOrderLevelAccounting(List<AccountingEntry> orderLevelAccounting){
        this.orderLevelAccounting = orderLevelAccounting;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderID(){
        return this.orderID;
    }
    public String getUserName(){
        return this.userName;
    }
    public String getDeviceID(){
        return this.deviceID;
    }
    public String getPaymentType(){
        return this.paymentType;
    }
    public String getVoidRemarks(){
        return this.voidRemarks;
    }
    public Double getRounding(){
        return this.rounding;
    }
    public String getVoidTimeLocal(){
        return this.voidTimeLocal;
    }
    public String getRefundSettledTime(){
        return  this.refundSettledTime;
    }
    public String getTimezone(){
        return this.timezone;
    }
    public String getStatus(){
        return this.Status;
    }
    public List<OrderPayment> getPaymentList(){
        return this.refundPayments;
    }
    public List<OrderLineItem> getOrderItemList(){
        return this.refundsList;
    }
    public Double getGrossBill(){
        return this.grossBill;
    }
    public Double getNetBill(){
        return
                this.netBill;
    }
    public Double getTaxes() {
        return this.taxes;
    }

    public List<AccountingEntry> getRoundingList(){
        return this.roundingUpdate;
    }
    public String getPosDate(){
        return this.posDate;
    }
    public List<AccountingEntry> getOrderLevelAccounting(){
        return this.orderLevelAccounting;
    }

    public Double getVoidAmount() {
        return voidAmount;
    }

    public void setVoidAmount(Double voidAmount) {
        this.voidAmount = voidAmount;
    }

    public Double getProductAdditionalCharge() {

        return productAdditionalCharge;
    }

    public Double getDiscountValues() {
        return discountValue;
    }


    public void setDiscountValues(Double discountValue) {
        this.discountValue = discountValue;
    }
    public void setProductAdditionalCharge(Double productAdditionalCharge) {
        this.productAdditionalCharge = productAdditionalCharge;
    }
    /**
     * Boolean bean style: the getter keeps the field's "is" name, and the setter drops it.
     */
    public boolean isLoyaltyPaymentUsed() {
        return isLoyaltyPaymentUsed;
    }

    public void setLoyaltyPaymentUsed(boolean loyaltyPaymentUsed) {
        isLoyaltyPaymentUsed = loyaltyPaymentUsed;
    }
    public void setCustomers(List<Customer> customers){
        this.customers = customers;
    }
    public List<Customer> getCustomers(){
        return this.customers;
    }
    public int getVoidUserID() {
        return voidUserID;
    }
    public void setVoidUserID(int voidUserID){
        this.voidUserID = voidUserID;
    }

    public String getRefundOrderNo() {
        return refundOrderID;
    }

    public void setRefundOrderNo(String refundOrderID) {
        this.refundOrderID = refundOrderID;
    }

    public double getTotalChargeValue() {
        return totalChargeValue;
    }

    public void setTotalChargeValue(double totalChargeValue) {
        this.totalChargeValue = totalChargeValue;
    }

    public List<AdditionalCharge> getAdditionalCharges() {
        return additionalCharges;
    }

    public void setAdditionalCharges(List<AdditionalCharge> additionalCharges) {
        this.additionalCharges = additionalCharges;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getVoidUserName() {
        return voidUserName;
    }

    public void setVoidUserName(String voidUserName) {
        this.voidUserName = voidUserName;
    }

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getSamvat() {
        return samvat;
    }

    public void setSamvat(String samvat) {
        this.samvat = samvat;
    }

    public String getTmcData() {
        return tmcData;
    }

    public void setTmcData(String tmcData) {
        this.tmcData = tmcData;
    }

    public String getServiceRequestNumber() {
        return ServiceRequestNumber;
    }

    public void setServiceRequestNumber(String serviceRequestNumber) {
        ServiceRequestNumber = serviceRequestNumber;
    }

    public int getStoreID() {
        return refundStoreID;
    }

    public void setStoreID(int refundStoreID) {
        this.refundStoreID = refundStoreID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Strings start empty, amounts at zero and lists as new empty ArrayLists, so callers can
     * append to lists and read strings without null checks. customers and refundOrderID are the
     * exceptions and start null. voidUserID starts at -1, and appVersion gets a fixed literal.
     */
    public OrderRecord(){
        this.orderID = "";
        this.voidUserID = -1;
        this.userName = "";
        this.deviceID = "";
        this.paymentType = "";
        this.voidRemarks = "";
        this.rounding = 0.0;
        this.voidTimeLocal = "";
        this.refundSettledTime = "";
        this.timezone = "";
        this.Status = "";
        this.refundPayments = new ArrayList<>();
        this.refundsList = new ArrayList<>();
        this.grossBill = 0.0;
        this.netBill = 0.0;
        this.taxes = 0.0;
        this.discountValue = 0.0;
        this.roundingUpdate = new ArrayList<>();
        this.orderLevelAccounting = new ArrayList<>();
        this.posDate = "";
        this.voidAmount = 0.0;
        this.productAdditionalCharge = 0.0;
        this.totalChargeValue = 0;
        this.discountValue = 0.0;
        this.isLoyaltyPaymentUsed = false;
        this.additionalCharges = new ArrayList<>();
        this.tableName = "";
        this.voidUserName = "";
        this.orderSource = "";
        this.batchID = "";
        this.payableAmount = 0;
        this.samvat = "";
        this.tmcData = "";
        this.ServiceRequestNumber = "";
        this.refundStoreID = 0;
        this.appVersion = "3.45";
    }

    /**
     * Copies field by field through the other record's getters and throws NullPointerException if
     * the argument is null. List fields end up pointing at the same list objects. For example,
     * adding a payment to the copy's getPaymentList() also adds it to the source record's list.
     */
    public OrderRecord(OrderRecord orderRecord){
        this.orderID = orderRecord.getOrderID();
        this.voidUserID = orderRecord.getVoidUserID();
        this.userName = orderRecord.getUserName();
        this.deviceID = orderRecord.getDeviceID();
        this.paymentType = orderRecord.getPaymentType();
        this.voidRemarks = orderRecord.getVoidRemarks();
        this.rounding = orderRecord.getRounding();
        this.voidTimeLocal = orderRecord.getVoidTimeLocal();
        this.refundSettledTime = orderRecord.getRefundSettledTime();
        this.timezone = orderRecord.getTimezone();
        this.Status = orderRecord.getStatus();
        this.refundPayments = orderRecord.getPaymentList();
        this.refundsList = orderRecord.getOrderItemList();
        this.grossBill = orderRecord.getGrossBill();
        this.netBill = orderRecord.getNetBill();
        this.taxes = orderRecord.getTaxes();
        this.roundingUpdate = orderRecord.getRoundingList();
        this.orderLevelAccounting = orderRecord.getOrderLevelAccounting();
        this.posDate = orderRecord.getPosDate();
        this.voidAmount = orderRecord.getVoidAmount();
        this.productAdditionalCharge = orderRecord.getProductAdditionalCharge();
        this.discountValue = orderRecord.getDiscountValues();
        this.isLoyaltyPaymentUsed = orderRecord.isLoyaltyPaymentUsed();
        this.customers = orderRecord.getCustomers();
        this.refundOrderID = orderRecord.getRefundOrderNo();
        this.additionalCharges = orderRecord.getAdditionalCharges();
        this.totalChargeValue = orderRecord.getTotalChargeValue();
        this.tableName = orderRecord.getTableName();
        this.voidUserName = orderRecord.getVoidUserName();
        this.orderSource = orderRecord.getOrderSource();
        this.batchID = orderRecord.getBatchID();
        this.payableAmount = orderRecord.getPayableAmount();
        this.samvat = orderRecord.getSamvat();
        this.tmcData = orderRecord.getTmcData();
        this.ServiceRequestNumber = orderRecord.getServiceRequestNumber();
        this.refundStoreID = orderRecord.getStoreID();
        this.appVersion = orderRecord.getAppVersion();
    }
    /**
     * Takes identifiers, totals, payments and a few text fields from an Order; voidRemarks is
     * filled from the order's remarks and ServiceRequestNumber from getServiceRequest. It does not
     * call the no-argument constructor. Every field it skips keeps the Java default instead of the
     * starting values above. refundsList, the accounting lists, additionalCharges and customers
     * are null. Skipped strings such as paymentType and appVersion are null. voidUserID and
     * totalChargeValue are 0, and isLoyaltyPaymentUsed is false.
     */
    public OrderRecord(Order orderRecord){
        this.orderID = orderRecord.getOrderID();
        this.userName = orderRecord.getUserName();
        this.deviceID = orderRecord.getDeviceID();
        this.rounding = orderRecord.getRounding();
        this.timezone = orderRecord.getTimezone();
        this.Status = orderRecord.getStatus();
        // The payment list is shared with the Order rather than copied.
        this.refundPayments = orderRecord.getPaymentList();
        this.grossBill = orderRecord.getGrossBill();
        this.netBill = orderRecord.getNetBill();
        this.taxes = orderRecord.getTaxes();
        this.posDate = orderRecord.getPosDate();
        this.voidRemarks = orderRecord.getOrderRemarks();
        this.tableName = orderRecord.getTableName();
        this.batchID = orderRecord.getBatchID();
        this.payableAmount = orderRecord.getPayableAmount();
        this.samvat = orderRecord.getSamvat();
        this.tmcData = orderRecord.getTmcData();
        this.ServiceRequestNumber = orderRecord.getServiceRequest();
        this.refundStoreID = orderRecord.getStoreID();
    }
}
