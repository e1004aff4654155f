/*
 * Holds one stock transaction: source and destination, user, vendor and invoice details, money
 * totals, payment and fulfillment state, and lists of products and payments. It is a mutable bean
 * that can travel between Android components as a Parcel or be written by Java serialization. An
 * object starts from the no-arg constructor's defaults and is then filled through the typed
 * setters or through setField. setField takes a string key and a string value and converts numbers
 * and flags with StringUtils, and getFieldList returns key names that setField accepts.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR connects that constructor to Android's Parcelable machinery.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private, so other classes in the models package can read and write them
 * directly without the setters. No setter checks a value or keeps fields consistent with each
 * other; each one only stores what it receives.
 */
public class StockTransaction implements Parcelable, Serializable {
    /**
     * Integer IDs start at -1 in the no-arg constructor. setField fills them from text through
     * StringUtils.parseInt.
     */
    int transactionID;
    int sourceID;
    int destinationID;
    String sourceType;
    String destinationType;

    /**
     * Starts at -1 rather than 0, so a freshly built object reports -1 until a count is assigned.
     */
    int totalItemNumber;
    int user;
    /**
     * Read and written through getUsetName and setUsetName. The matching setField key is
     * "userName".
     */
    String userName;

    /**
     * Time and timezone values are kept as plain strings; nothing in this class parses them or
     * converts between zones.
     */
    String transactionTimeLocal;
    String timezone;
    String remarks;

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    /**
     * Defaults to -1, while transactionIDForChild and transactionIDForParent default to 0. Code
     * testing whether one of these links is unset must compare against that field's own default.
     */
    int parentID;

    public int getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(int transactionID) {
        this.transactionID = transactionID;
    }

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    public int getDestinationID() {
        return destinationID;
    }

    public void setDestinationID(int destinationID) {
        this.destinationID = destinationID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public int getTotalItemNumber() {
        return totalItemNumber;
    }

    public void setTotalItemNumber(int totalItemNumber) {
        this.totalItemNumber = totalItemNumber;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getUsetName() {
        return userName;
    }

    public void setUsetName(String userName) {
        this.userName = userName;
    }

    public String getTransactionTimeLocal() {
        return transactionTimeLocal;
    }

    public void setTransactionTimeLocal(String transactionTimeLocal) {
        this.transactionTimeLocal = transactionTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Parcelled as ints straight after remarks. setField accepts keys with exactly these names.
     */
    int transactionIDForChild;
    int transactionIDForParent;

    public int getTransactionIDForChild() {
        return transactionIDForChild;
    }

    public void setTransactionIDForChild(int transactionIDForChild) {
        this.transactionIDForChild = transactionIDForChild;
    }

    public int getTransactionIDForParent() {
        return transactionIDForParent;
    }

    public void setTransactionIDForParent(int transactionIDForParent) {
        this.transactionIDForParent = transactionIDForParent;
    }

    /**
     * setField sets this from both the "Status" and the "status" key.
     */
    String status;
    String transactionType;

    /**
     * Parsed by setField with StringUtils.parseDouble, and written to the parcel right after
     * taxes.
     */
    double totalCost;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Has no setField key, so only the setter, direct field access or the parcel can fill it. The
     * getter hands back the stored list itself, so a caller's changes to it show up in this
     * object.
     */
    List<StockProduct> transactionProducts;

    public List<StockProduct> getTransactionProducts() {
        return transactionProducts;
    }

    public void setTransactionProducts(List<StockProduct> transactionProducts) {
        this.transactionProducts = transactionProducts;
    }

    /**
     * Like transactionProducts, these lists have no setField keys. On the parcel each one is
     * preceded by a presence byte.
     */
    List<StockProduct> productsList;
    List<OrderPayment> paymentList;
    /**
     * A Boolean object rather than a primitive, so it can hold null as well as true and false. The
     * parcel encoding keeps all three states apart.
     */
    Boolean isSync;

    public List<StockProduct> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<StockProduct> productsList) {
        this.productsList = productsList;
    }

    public List<OrderPayment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<OrderPayment> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * Can return null if null was set or came from a parcel. Unboxing the result into a boolean
     * would then throw NullPointerException.
     */
    public Boolean getSync() {
        return isSync;
    }

    public void setSync(Boolean sync) {
        isSync = sync;
    }

    /**
     * Starts as an empty list. It is parcelled second among the four lists, after
     * transactionProducts.
     */
    List<StockProduct> discrepancyProducts;

    public List<StockProduct> getDiscrepancyProducts() {
        return discrepancyProducts;
    }

    public void setDiscrepancyProducts(List<StockProduct> discrepancyProducts) {
        this.discrepancyProducts = discrepancyProducts;
    }

    int vendorID;
    String vendorName;

    String invoiceNumber;
    String invoiceDate;
    /**
     * A String, unlike the double money fields, so setField stores the raw text without parsing
     * it.
     */
    String freightCharge;

    /**
     * Both bills are parsed by setField with StringUtils.parseDouble. On the parcel they come
     * right after the isSync byte.
     */
    double netBill;
    double grossBill;

    /**
     * A primitive flag parcelled as a single byte, 0x01 or 0x00.
     */
    boolean draftMode;

    double adjustment;
    double rounding;

    String orderCreationTimeLocal;
    String emails;

    String posDate;

    public String getOrderCreationTimeLocal() {
        return orderCreationTimeLocal;
    }

    public void setOrderCreationTimeLocal(String orderCreationTimeLocal) {
        this.orderCreationTimeLocal = orderCreationTimeLocal;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public int getVendorID() {
        return vendorID;
    }

    public void setVendorID(int vendorID) {
        this.vendorID = vendorID;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getFreightCharge() {
        return freightCharge;
    }

    public void setFreightCharge(String freightCharge) {
        this.freightCharge = freightCharge;
    }

    public double getNetBill() {
        return netBill;
    }

    public void setNetBill(double netBill) {
        this.netBill = netBill;
    }

    public double getGrossBill() {
        return grossBill;
    }

    public void setGrossBill(double grossBill) {
        this.grossBill = grossBill;
    }

    public boolean isDraftMode() {
        return draftMode;
    }

    public void setDraftMode(boolean draftMode) {
        this.draftMode = draftMode;
    }

    public double getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(double adjustment) {
        this.adjustment = adjustment;
    }

    public double getRounding() {
        return rounding;
    }

    public void setRounding(double rounding) {
        this.rounding = rounding;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public double getTaxes() {
        return taxes;
    }

    public void setTaxes(double taxes) {
        this.taxes = taxes;
    }

    public String getExpectedDeliveryDate() {
        return expectedDeliveryDate;
    }

    public void setExpectedDeliveryDate(String expectedDeliveryDate) {
        this.expectedDeliveryDate = expectedDeliveryDate;
    }

    public String getShipment() {
        return shipment;
    }

    public void setShipment(String shipment) {
        this.shipment = shipment;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    public String getNumReceiptPrints() {
        return numReceiptPrints;
    }

    public void setNumReceiptPrints(String numReceiptPrints) {
        this.numReceiptPrints = numReceiptPrints;
    }

    public String getPurchaseOrderID() {
        return purchaseOrderID;
    }

    public void setPurchaseOrderID(String purchaseOrderID) {
        this.purchaseOrderID = purchaseOrderID;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Declared after their accessors. Declaration order affects neither Java nor the parcel, whose
     * order is fixed by writeToParcel alone.
     */
    String currency;
    String deviceID;
    double taxes;
    String expectedDeliveryDate;
    String shipment;
    double discountValue;
    /**
     * Kept as text. setField stores the value without parsing it into a number.
     */
    String numReceiptPrints;
    String purchaseOrderID;
    String sourceName;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getFulfillmentStatus() {
        return fulfillmentStatus;
    }

    public void setFulfillmentStatus(String fulfillmentStatus) {
        this.fulfillmentStatus = fulfillmentStatus;
    }

    public double getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(double amountDue) {
        this.amountDue = amountDue;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(double amountPaid) {
        this.amountPaid = amountPaid;
    }

    public double getAmountLeft() {
        return amountLeft;
    }

    public void setAmountLeft(double amountLeft) {
        this.amountLeft = amountLeft;
    }

    String paymentStatus;
    String fulfillmentStatus;

    /**
     * None of the three amounts has a setField key or a getFieldList entry. The class never
     * derives amountLeft from amountDue and amountPaid, so each one must be set on its own.
     */
    double amountDue;
    double amountPaid;
    double amountLeft;

    /**
     * Written to the parcel right after vendorName and ahead of invoiceNumber, which differs from
     * where it is declared.
     */
    int vendorAccountID;

    public int getVendorAccountID() {
        return vendorAccountID;
    }

    public void setVendorAccountID(int vendorAccountID) {
        this.vendorAccountID = vendorAccountID;
    }

    public String getVendorAccountName() {
        return vendorAccountName;
    }

    public void setVendorAccountName(String vendorAccountName) {
        this.vendorAccountName = vendorAccountName;
    }

    String vendorAccountName;

    String orderRemarks;
    String shipmentMode;
    String requisitionID;
    /**
     * mailTo has no getter, setter or setField key. Only the Parcel constructor assigns it, and
     * the no-arg constructor leaves it null. It is still written to and read from the parcel, so
     * whatever value it holds survives a round trip.
     */
    String mailTo;

    /**
     * Returns orderRemarks. Its setter is setOrderRemarks, and the setField key is "orderRemarks".
     */
    public String getOrderRemakrs() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public String getShipmentMode() {
        return shipmentMode;
    }

    public void setShipmentMode(String shipmentMode) {
        this.shipmentMode = shipmentMode;
    }

    public String getRequisitionID() {
        return requisitionID;
    }

    public void setRequisitionID(String requisitionID) {
        this.requisitionID = requisitionID;
    }

    /**
     * Gives every field except mailTo a starting value. Ints are mostly -1, doubles 0, strings
     * empty, flags false and lists new empty ArrayLists, so most getters on a fresh object return
     * non-null values.
     */
    public StockTransaction() {

        this.transactionID = -1;
        this.sourceID = -1;
        this.destinationID = -1;
        this.sourceType = "";
        this.destinationType = "";
        this.totalItemNumber = -1;
        this.user = -1;
        userName = "";
        this.transactionTimeLocal = "";
        this.timezone = "";
        this.remarks = "";
        // Lists start as new, separate ArrayLists, so callers can add items to a getter's result
        // on a fresh object without a null check.
        this.transactionProducts = new ArrayList<StockProduct>();
        // These two links start at 0, unlike the other IDs.
        this.transactionIDForChild = 0;
        this.transactionIDForParent = 0;
        this.status = "";
        this.transactionType = "";
        this.totalCost = 0;
        // Starts false, not null, even though the Boolean field can hold null later.
        this.isSync = false;
        this.discrepancyProducts = new ArrayList<StockProduct>();
        this.vendorID = -1;
        this.vendorName = "";
        this.invoiceNumber = "";
        this.invoiceDate = "";
        this.freightCharge = "";
        this.netBill = 0;
        this.netBill = 0;
        this.grossBill = 0;
        this.draftMode = false;
        this.adjustment = 0;
        this.rounding = 0;
        this.orderCreationTimeLocal = "";
        this.emails = "";
        this.posDate = "";
        this.productsList = new ArrayList<StockProduct>();
        this.paymentList = new ArrayList<OrderPayment>();
        this.currency = "";
        this.deviceID = "";
        this.taxes = 0;
        this.expectedDeliveryDate = "";
        this.shipment = "";
        this.discountValue = 0;
        this.numReceiptPrints = "";
        this.purchaseOrderID = "";
        this.sourceName = "";
        this.paymentStatus = "";
        this.fulfillmentStatus = "";
        this.amountDue = 0;
        this.amountPaid = 0;
        this.amountLeft = 0;
        // Vendor account and vendor ID both start at -1, like the other integer IDs.
        this.vendorAccountID = -1;
        this.vendorAccountName = "";
        this.orderRemarks = "";
        this.shipmentMode = "";
        this.requisitionID = "";
        this.parentID = -1;
    }

    /**
     * Routes a key and a string value to the matching setter. Numeric and flag values are
     * converted with StringUtils.parseInt, parseDouble or parseBoolean, and other values are
     * stored as given. Keys match exactly and case-sensitively. An unknown key matches no case and
     * changes nothing, and a null key makes the String switch throw NullPointerException. For
     * example, setField("status", "done") and setField("Status", "done") both end in
     * setStatus("done").
     */
    public void setField(String key, String value) {
        switch (key) {
            case "transactionID":
                setTransactionID(StringUtils.parseInt(value));
                break;
            case "sourceID":
                setSourceID(StringUtils.parseInt(value));
                break;
            case "destinationID":
                setDestinationID(StringUtils.parseInt(value));
                break;
            case "sourceType":
                setSourceType(value);
                break;
            case "destinationType":
                setDestinationType(value);
                break;
            case "totalItemNumber":
                setTotalItemNumber(StringUtils.parseInt(value));
                break;
            case "user":
                setUser(StringUtils.parseInt(value));
                break;
            case "userName":
                setUsetName(value);
                break;
            case "transactionTimeLocal":
                setTransactionTimeLocal(value);
                break;
            case "timezone":
                setTimezone(value);
                break;
            case "remarks":
                setRemarks(value);
                break;
            case "transactionIDForChild":
                setTransactionIDForChild(StringUtils.parseInt(value));
                break;
            case "transactionIDForParent":
                setTransactionIDForParent(StringUtils.parseInt(value));
                break;
            // Both spellings reach setStatus, and getFieldList yields the capitalized "Status"
            // form.
            case "Status":
                setStatus(value);
                break;
            case "status":
                setStatus(value);
                break;
            case "transactionType":
                setTransactionType(value);
                break;
            case "totalCost":
                setTotalCost(StringUtils.parseDouble(value));
                break;
            // The parsed flag goes through setSync into the Boolean field.
            case "isSync":
                setSync(StringUtils.parseBoolean(value));
                break;
            case "vendorID":
                setVendorID(StringUtils.parseInt(value));
                break;
            case "vendorName":
                setVendorName(value);
                break;
            case "invoiceNumber":
                setInvoiceNumber(value);
                break;
            case "invoiceDate":
                setInvoiceDate(value);
                break;
            case "freightCharge":
                setFreightCharge(value);
                break;
            case "netBill":
                setNetBill(StringUtils.parseDouble(value));
                break;
            case "grossBill":
                setGrossBill(StringUtils.parseDouble(value));
                break;
            case "draftMode":
                setDraftMode(StringUtils.parseBoolean(value));
                break;
            case "adjustment":
                setAdjustment(StringUtils.parseDouble(value));
                break;
            case "rounding":
                setRounding(StringUtils.parseDouble(value));
                break;
            case "orderCreationTimeLocal":
                setOrderCreationTimeLocal(value);
                break;
            case "emails":
                setEmails(value);
                break;
            case "posDate":
                setPosDate(value);
                break;
            case "currency":
                setCurrency(value);
                break;
            case "deviceID":
                setDeviceID(value);
                break;
            case "taxes":
                setTaxes(StringUtils.parseDouble(value));
                break;
            case "expectedDeliveryDate":
                setExpectedDeliveryDate(value);
                break;
            case "shipment":
                setShipment(value);
                break;
            case "discountValue":
                setDiscountValue(StringUtils.parseDouble(value));
                break;
            case "numReceiptPrints":
                setNumReceiptPrints(value);
                break;
            case "purchaseOrderID":
                setPurchaseOrderID(value);
                break;
            case "sourceName":
                setSourceName(value);
                break;
            case "paymentStatus":
                setPaymentStatus(value);
                break;
            case "fulfillmentStatus":
                setFulfillmentStatus(value);
                break;
            case "vendorAccountName":
                setVendorAccountName(value);
                break;
            case "vendorAccountID":
                setVendorAccountID(StringUtils.parseInt(value));
                break;
            case "orderRemarks":
                setOrderRemarks(value);
                break;
            case "shipmentMode":
                setShipmentMode(value);
                break;
            case "requisitionID":
                setRequisitionID(value);
                break;
            // parentID is the last key handled. Any key after it, or absent from this switch, is
            // ignored without an error.
            case "parentID":
                setParentID(StringUtils.parseInt(value));
                break;
        }
    }

    /**
     * Builds a new list on each call, so callers may change it freely. Every name it returns is a
     * key setField handles. It leaves out the list fields, the three amounts and mailTo, and its
     * order does not follow the parcel order.
     */
    public static List<String> getFieldList() {
        List<String> fieldList = new ArrayList<>();
        fieldList.add("transactionID");
        fieldList.add("sourceID");
        fieldList.add("sourceType");
        fieldList.add("destinationID");
        fieldList.add("destinationType");
        fieldList.add("totalItemNumber");
        fieldList.add("user");
        fieldList.add("userName");
        fieldList.add("transactionTimeLocal");
        fieldList.add("timezone");
        fieldList.add("remarks");
        fieldList.add("transactionIDForChild");
        fieldList.add("transactionIDForParent");
        // The capitalized form, which setField maps to setStatus just as it does "status".
        fieldList.add("Status");
        fieldList.add("transactionType");
        fieldList.add("vendorID");
        fieldList.add("vendorName");
        fieldList.add("invoiceNumber");
        fieldList.add("invoiceDate");
        fieldList.add("freightCharge");
        fieldList.add("currency");
        fieldList.add("invoiceNumber");
        fieldList.add("deviceID");
        fieldList.add("taxes");
        fieldList.add("totalCost");
        fieldList.add("isSync");
        fieldList.add("netBill");
        fieldList.add("grossBill");
        fieldList.add("draftMode");
        fieldList.add("adjustment");
        fieldList.add("rounding");
        fieldList.add("orderCreationTimeLocal");
        fieldList.add("emails");
        fieldList.add("posDate");
        fieldList.add("expectedDeliveryDate");
        fieldList.add("shipment");
        fieldList.add("discountValue");
        fieldList.add("numReceiptPrints");
        fieldList.add("purchaseOrderID");
        fieldList.add("sourceName");
        fieldList.add("paymentStatus");
        fieldList.add("fulfillmentStatus");
        fieldList.add("vendorAccountName");
        fieldList.add("vendorAccountID");
        fieldList.add("orderRemarks");
        fieldList.add("shipmentMode");
        fieldList.add("requisitionID");
        fieldList.add("parentID");
        return fieldList;
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them. If a field is added, removed
     * or moved in only one of the two methods, every value after that point is read from the wrong
     * position. Strings come back as written, including null, so unlike the no-arg constructor
     * this path can leave string fields null.
     */
    protected StockTransaction(Parcel in) {
        transactionID = in.readInt();
        sourceID = in.readInt();
        destinationID = in.readInt();
        sourceType = in.readString();
        destinationType = in.readString();
        totalItemNumber = in.readInt();
        user = in.readInt();
        userName = in.readString();
        transactionTimeLocal = in.readString();
        timezone = in.readString();
        remarks = in.readString();
        transactionIDForChild = in.readInt();
        transactionIDForParent = in.readInt();
        status = in.readString();
        transactionType = in.readString();
        vendorID = in.readInt();
        vendorName = in.readString();
        // The vendor account pair sits between vendorName and invoiceNumber, matching the write
        // order.
        vendorAccountID = in.readInt();
        vendorAccountName = in.readString();
        invoiceNumber = in.readString();
        invoiceDate = in.readString();
        freightCharge = in.readString();
        currency = in.readString();
        deviceID = in.readString();
        taxes = in.readDouble();
        totalCost = in.readDouble();
        // A presence byte precedes each list. 0x01 means the contents follow and are read into a
        // new ArrayList with the element class's loader. Any other byte gives null, so a list
        // written as null comes back null.
        if (in.readByte() == 0x01) {
            transactionProducts = new ArrayList<StockProduct>();
            in.readList(transactionProducts, StockProduct.class.getClassLoader());
        } else {
            transactionProducts = null;
        }
        if (in.readByte() == 0x01) {
            discrepancyProducts = new ArrayList<StockProduct>();
            in.readList(discrepancyProducts, StockProduct.class.getClassLoader());
        } else {
            discrepancyProducts = null;
        }
        if (in.readByte() == 0x01) {
            productsList = new ArrayList<StockProduct>();
            in.readList(productsList, StockProduct.class.getClassLoader());
        } else {
            productsList = null;
        }
        if (in.readByte() == 0x01) {
            // Payments use OrderPayment's class loader, while the three product lists use
            // StockProduct's.
            paymentList = new ArrayList<OrderPayment>();
            in.readList(paymentList, OrderPayment.class.getClassLoader());
        } else {
            paymentList = null;
        }
        // 0x02 marks a null isSync
        byte isSyncVal = in.readByte();
        // Only 0x02 restores null. Any other byte is true unless it is 0x00, so 0x01 gives true
        // and 0x00 gives false.
        isSync = isSyncVal == 0x02 ? null : isSyncVal != 0x00;
        netBill = in.readDouble();
        grossBill = in.readDouble();
        // Any non-zero byte reads back as true.
        draftMode = in.readByte() != 0x00;
        adjustment = in.readDouble();
        rounding = in.readDouble();
        orderCreationTimeLocal = in.readString();
        emails = in.readString();
        posDate = in.readString();
        expectedDeliveryDate = in.readString();
        shipment = in.readString();
        discountValue = in.readDouble();
        numReceiptPrints = in.readString();
        purchaseOrderID = in.readString();
        sourceName = in.readString();
        paymentStatus = in.readString();
        fulfillmentStatus = in.readString();
        amountDue = in.readDouble();
        amountPaid = in.readDouble();
        amountLeft = in.readDouble();
        // The only place mailTo receives a value, read between amountLeft and orderRemarks.
        mailTo = in.readString();
        orderRemarks = in.readString();
        shipmentMode = in.readString();
        requisitionID = in.readString();
        // parentID is the last value on the parcel, so it is read last.
        parentID = in.readInt();
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors one for one. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(transactionID);
        dest.writeInt(sourceID);
        dest.writeInt(destinationID);
        dest.writeString(sourceType);
        dest.writeString(destinationType);
        dest.writeInt(totalItemNumber);
        dest.writeInt(user);
        dest.writeString(userName);
        dest.writeString(transactionTimeLocal);
        dest.writeString(timezone);
        dest.writeString(remarks);
        dest.writeInt(transactionIDForChild);
        dest.writeInt(transactionIDForParent);
        dest.writeString(status);
        dest.writeString(transactionType);
        dest.writeInt(vendorID);
        dest.writeString(vendorName);
        dest.writeInt(vendorAccountID);
        dest.writeString(vendorAccountName);
        dest.writeString(invoiceNumber);
        dest.writeString(invoiceDate);
        dest.writeString(freightCharge);
        dest.writeString(currency);
        dest.writeString(deviceID);
        dest.writeDouble(taxes);
        dest.writeDouble(totalCost);
        // Each list gets a presence byte: 0x00 for null, or 0x01 followed by writeList of its
        // contents. writeList writes each element through Parcel's own value rules, so list items
        // must be of a type Parcel can write.
        if (transactionProducts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(transactionProducts);
        }
        if (discrepancyProducts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(discrepancyProducts);
        }
        if (productsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(productsList);
        }
        if (paymentList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(paymentList);
        }
        // A three-state byte: 0x02 for null, 0x01 for true, 0x00 for false. A null isSync
        // therefore comes back null instead of false; for example, null writes 0x02 and the reader
        // restores null.
        if (isSync == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isSync ? 0x01 : 0x00));
        }
        dest.writeDouble(netBill);
        dest.writeDouble(grossBill);
        // draftMode is a primitive, so two byte values are enough here.
        dest.writeByte((byte) (draftMode ? 0x01 : 0x00));
        dest.writeDouble(adjustment);
        dest.writeDouble(rounding);
        dest.writeString(orderCreationTimeLocal);
        dest.writeString(emails);
        dest.writeString(posDate);
        dest.writeString(expectedDeliveryDate);
        dest.writeString(shipment);
        dest.writeDouble(discountValue);
        dest.writeString(numReceiptPrints);
        dest.writeString(purchaseOrderID);
        dest.writeString(sourceName);
        dest.writeString(paymentStatus);
        dest.writeString(fulfillmentStatus);
        dest.writeDouble(amountDue);
        dest.writeDouble(amountPaid);
        dest.writeDouble(amountLeft);
        // Written at the same position the reader expects it, between amountLeft and orderRemarks.
        dest.writeString(mailTo);
        dest.writeString(orderRemarks);
        dest.writeString(shipmentMode);
        dest.writeString(requisitionID);
        // Must stay last to match the final readInt in the Parcel constructor.
        dest.writeInt(parentID);
    }

    /**
     * Returns 0, declaring that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static final field by its name, CREATOR, when rebuilding objects
     * from a Parcel. createFromParcel passes the Parcel to the protected constructor, and newArray
     * allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<StockTransaction> CREATOR = new Parcelable.Creator<StockTransaction>() {
        @Override
        public StockTransaction createFromParcel(Parcel in) {
            return new StockTransaction(in);
        }

        @Override
        public StockTransaction[] newArray(int size) {
            return new StockTransaction[size];
        }
    };
}
