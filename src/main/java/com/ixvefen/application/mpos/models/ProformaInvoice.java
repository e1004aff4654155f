/*
 * Holds one proforma invoice for an Android point-of-sale client: identifiers, bill amounts,
 * delivery details, coupon data and nested lists of items, taxes, charges, customers, delivery
 * entries and payment records. The object moves between components as a Parcelable, and the Parcel
 * constructor must read every field in exactly the order writeToParcel writes it, or every later
 * value is misread. It is also Serializable. Callers can fill it by field-name strings through
 * setProductFields, with numbers and booleans parsed by StringUtils, and getColumns supplies a
 * fixed list of such names. Equality and hashing depend only on the invoice ID, compared without
 * regard to case.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both Parcelable and Serializable, so one instance can travel in an Intent or Bundle
 * and through Java serialization; a new field must be added to writeToParcel and to the Parcel
 * constructor at the same position to survive parceling.
 */
public class ProformaInvoice implements Parcelable, Serializable {
    /**
     * The no-arg constructor sets this to an empty list, but after unparceling it is null whenever
     * the writer's list was null, so readers of getPIPayment should allow for null.
     */
    private List<ProformaInvoiceRecord> PIPayment;

    /**
     * Set to -1 by the no-arg constructor, not the int default 0, so a fresh invoice reports -1
     * here until setLocalityID is called; storeID follows the same pattern.
     */
    int localityID;

    /**
     * Written to and read from the Parcel between localityID and status, but the no-arg
     * constructor leaves it null.
     */
    String dummy6;

    String batchID;

    /**
     * Same null rule as PIPayment: empty after the no-arg constructor, possibly null after
     * unparceling.
     */
    private List<OrderSummary> orderDeliveryTracker;

    String discountCouponName;

    String discountCouponValue;

    String deliveryUserID;

    String deliveryUserPhone;

    String deliveryUserAltPhone;

    String otp;

    String externalOrderID;

    String remarks;

    String proformaInvoiceID;

    /**
     * The no-arg constructor does not set this, so it starts at 0; no key in setProductFields or
     * getColumns reaches it, so only setItems or unparceling changes it.
     */
    int items;

    String status;

    /**
     * Reads chainID, which is declared just below; it is 0 until setChainID or unparceling assigns
     * it.
     */
    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    int chainID;

    /**
     * Amounts use Double rather than double so they can hold null; the constructor starts them at
     * 0.0, and writeToParcel writes a presence byte before each one so a null survives the round
     * trip.
     */
    Double totalProductLevelAdditionalCharges;

    String currency;

    String userName;

    String deviceID;

    Double netBill;

    Double taxes;

    Double rounding;

    Double grossBill;

    String PICreationTimeLocal;

    String timezone;

    List<AdditionalCharge> additionalCharges;

    Double discountValue;

    String discountType;

    List<Tax> taxList;

    String posDate;

    String PIRemarks;

    String billingUsername;

    /**
     * Line items; setProductFields replaces this only under the key "productList", and then with
     * its list argument rather than the string value.
     */
    List<OrderItem> productsList = new ArrayList<>();

    /**
     * The OpenBill object and the isOpenBill flag below are separate fields; each setOpenBill
     * overload changes only one of them, so they can disagree.
     */
    OpenBill openBill;

    boolean isOpenBill;

    List<Customer> customers;

    /**
     * Integer so a parcelled invoice can carry null; starts at 0 in the no-arg constructor.
     */
    Integer numReceiptPrints;

    int storeID;

    String lastModifiedTimeLocal;

    String deliveryUser;

    String deliveryDueDate;

    String expirationDate;

    /**
     * Plain int with no presence byte in the Parcel; starts at 0 and is carried by the copy
     * constructor.
     */
    private int totalProformaInvoice;

    String deliveryPlatform;

    String aggregatorOrderID;

    String PITaxIDs;

    /**
     * Most strings start as "" and the amounts as 0.0, so their getters return non-null values on
     * a fresh invoice; PIRemarks and dummy6 are not assigned and stay null, and items, chainID and
     * totalProformaInvoice stay 0.
     */
    public ProformaInvoice() {
        proformaInvoiceID = "";
        currency = "";
        userName = "";
        deviceID = "";
        netBill = 0.0;
        taxes = 0.0;
        totalProductLevelAdditionalCharges = 0.0;
        rounding = 0.0;
        grossBill = 0.0;
        PICreationTimeLocal = "";
        timezone = "";
        numReceiptPrints = 0;
        productsList = new ArrayList<>();
        additionalCharges = new ArrayList<>();
        discountType = "";
        taxList = new ArrayList<>();
        posDate = "";
        status = "";
        customers = new ArrayList<>();
        batchID = "";
        discountValue = 0.0;
        // An invoice starts with no OpenBill object and the flag false; the two must be set
        // separately to mark it as an open bill.
        openBill = null;
        isOpenBill = false;
        billingUsername = "";
        // storeID and localityID start at -1 instead of 0, so code that checks for an unassigned
        // store should compare with -1.
        storeID = -1;
        lastModifiedTimeLocal = "";
        deliveryUser = "";
        deliveryDueDate = "";
        expirationDate = "";
        deliveryPlatform = "";
        aggregatorOrderID = "";
        PITaxIDs = "";
        remarks = "";
        discountCouponName = "";
        discountCouponValue = "";
        deliveryUserID = "";
        deliveryUserPhone = "";
        deliveryUserAltPhone = "";
        otp = "";
        externalOrderID = "";
        orderDeliveryTracker = new ArrayList<>();
        PIPayment = new ArrayList<>();
        localityID = -1;
    }
    /**
     * Used by CREATOR to rebuild an invoice, and reads fields in exactly the order writeToParcel
     * writes them; reordering or skipping a single read shifts every value after it, for example a
     * string read where an int was written.
     */
    protected ProformaInvoice(Parcel in) {
        proformaInvoiceID = in.readString();
        items = in.readInt();
        localityID = in.readInt();
        dummy6 = in.readString();
        status = in.readString();
        chainID = in.readInt();
        storeID = in.readInt();

        // A presence byte of 0 means null, and no double follows; any other byte is followed by
        // the double, so bytes 1 then 4.5 give 4.5, while byte 0 gives null and the next read
        // moves on to currency.
        if (in.readByte() == 0) {
            totalProductLevelAdditionalCharges = null;
        } else {
            totalProductLevelAdditionalCharges = in.readDouble();
        }

        currency = in.readString();
        userName = in.readString();
        deviceID = in.readString();
        if (in.readByte() == 0) {
            netBill = null;
        } else {
            netBill = in.readDouble();
        }
        if (in.readByte() == 0) {
            taxes = null;
        } else {
            taxes = in.readDouble();
        }
        if (in.readByte() == 0) {
            rounding = null;
        } else {
            rounding = in.readDouble();
        }
        if (in.readByte() == 0) {
            grossBill = null;
        } else {
            grossBill = in.readDouble();
        }
        PICreationTimeLocal = in.readString();
        timezone = in.readString();
        // List markers are compared with exactly 0x01, unlike the Double markers, which treat any
        // nonzero byte as present; the list is filled by readList into a fresh ArrayList using the
        // element class's loader.
        if (in.readByte() == 0x01) {
            additionalCharges = new ArrayList<>();
            in.readList(additionalCharges, AdditionalCharge.class.getClassLoader());
        } else {
            additionalCharges = null;
        }

        if (in.readByte() == 0) {
            discountValue = null;
        } else {
            discountValue = in.readDouble();
        }

        discountType = in.readString();

        if (in.readByte() == 0x01) {
            taxList = new ArrayList<>();
            in.readList(taxList, Tax.class.getClassLoader());
        } else {
            taxList = null;
        }
        posDate = in.readString();
        PIRemarks = in.readString();
        billingUsername = in.readString();
        // readValue decodes the type tag that writeValue stored, so a null openBill comes back as
        // null and a non-null one is cast back to OpenBill.
        openBill = (OpenBill) in.readValue(OpenBill.class.getClassLoader());
        if (in.readByte() == 0x01) {
            productsList = new ArrayList<>();
            in.readList(productsList, OrderItem.class.getClassLoader());
        } else {
            productsList = null;
        }
        if (in.readByte() == 0x01) {
            customers = new ArrayList<>();
            in.readList(customers, Customer.class.getClassLoader());
        } else {
            customers = null;
        }

        if (in.readByte() == 0) {
            numReceiptPrints = null;
        } else {
            numReceiptPrints = in.readInt();
        }

        batchID = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0 here.
        isOpenBill = in.readByte() != 0;

        lastModifiedTimeLocal = in.readString();
        deliveryUser = in.readString();
        deliveryDueDate = in.readString();
        expirationDate = in.readString();
        // Read with no presence byte, matching the plain writeInt in writeToParcel.
        totalProformaInvoice = in.readInt();
        deliveryPlatform = in.readString();
        aggregatorOrderID = in.readString();
        PITaxIDs = in.readString();
        remarks = in.readString();
        discountCouponName = in.readString();
        discountCouponValue = in.readString();
        deliveryUserID = in.readString();
        deliveryUserPhone = in.readString();
        deliveryUserAltPhone = in.readString();
        otp = in.readString();
        externalOrderID = in.readString();

        // The two list fields written last are read last; a new field appended to writeToParcel
        // must be appended here too.
        if (in.readByte() == 0x01) {
            orderDeliveryTracker = new ArrayList<>();
            in.readList(orderDeliveryTracker, OrderSummary.class.getClassLoader());
        } else {
            orderDeliveryTracker = null;
        }

        if (in.readByte() == 0x01) {
            PIPayment = new ArrayList<>();
            in.readList(PIPayment, ProformaInvoiceRecord.class.getClassLoader());
        } else {
            PIPayment = null;
        }



    }

    /**
     * Copies values through the source's getters. The list fields and openBill end up as the same
     * objects the source holds, so adding an item to the copy's productsList also changes the
     * source's list. A null orderInfo throws NullPointerException on the first getter call.
     */
    public ProformaInvoice(ProformaInvoice orderInfo) {
        this.proformaInvoiceID = orderInfo.getProformaInvoiceID();
        this.currency = orderInfo.getCurrency();
        this.userName = orderInfo.getUserName();
        this.deviceID = orderInfo.getDeviceID();
        this.netBill = orderInfo.getNetBill();
        this.taxes = orderInfo.getTaxes();
        this.totalProductLevelAdditionalCharges = orderInfo.getTotalProductLevelAdditionalCharges();
        this.rounding = orderInfo.getRounding();
        this.grossBill = orderInfo.getGrossBill();
        this.PICreationTimeLocal = orderInfo.getPICreationTimeLocal();
        this.timezone = orderInfo.getTimezone();
        this.numReceiptPrints = orderInfo.getNumReceiptPrints();
        this.productsList = orderInfo.getProductsList();
        this.additionalCharges = orderInfo.getAdditionalCharges();
        this.discountType = orderInfo.getDiscountType();
        this.taxList = orderInfo.getTaxList();
        this.posDate = orderInfo.getPosDate();
        this.status = orderInfo.getStatus();
        this.customers = orderInfo.getCustomers();
        this.batchID = orderInfo.getBatchID();
        this.discountValue = orderInfo.getDiscountValue();
        this.openBill = orderInfo.getOpenBill();
        this.isOpenBill = orderInfo.isOpenBill();
        this.billingUsername = orderInfo.getBillingUsername();
        this.storeID = orderInfo.getStoreID();
        this.lastModifiedTimeLocal = orderInfo.getLastModifiedTimeLocal();
        this.deliveryUser = orderInfo.getDeliveryUser();
        this.deliveryDueDate = orderInfo.getDeliveryDueDate();
        this.deliveryPlatform = orderInfo.getDeliveryPlatform();
        this.aggregatorOrderID = orderInfo.getAggregatorOrderID();
        this.PITaxIDs = orderInfo.getPITaxIDs();
        this.remarks = orderInfo.getRemarks();
        this.discountCouponName = orderInfo.getDiscountCouponName();
        this.discountCouponValue = orderInfo.getDiscountCouponValue();
        this.deliveryUserID = orderInfo.getDeliveryUserID();
        this.deliveryUserPhone = orderInfo.getDeliveryUserPhone();
        this.deliveryUserAltPhone = orderInfo.getDeliveryUserAltPhone();
        this.otp = orderInfo.getOtp();
        this.externalOrderID = orderInfo.getExternalOrderID();
        this.orderDeliveryTracker = orderInfo.getOrderDeliveryTracker();
        this.PIPayment = orderInfo.getPIPayment();
        this.localityID = orderInfo.getLocalityID();
        // getPIRemarks and getOrderRemarks both return PIRemarks, so either getter could be used
        // here.
        this.PIRemarks = orderInfo.getPIRemarks();
        this.totalProformaInvoice = orderInfo.getTotalProformaInvoice();
    }

    public int getLocalityID() {
        return localityID;
    }

    public void setLocalityID(int localityID) {
        this.localityID = localityID;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this invoice.
     */
    public List<ProformaInvoiceRecord> getPIPayment() {
        return PIPayment;
    }

    public void setPIPayment(List<ProformaInvoiceRecord> PIPayment) {
        this.PIPayment = PIPayment;
    }

    public String getDummy6() {
        return dummy6;
    }

    public void setDummy6(String dummy6) {
        this.dummy6 = dummy6;
    }

    public List<OrderSummary> getOrderDeliveryTracker() {
        return orderDeliveryTracker;
    }

    public void setOrderDeliveryTracker(List<OrderSummary> orderDeliveryTracker) {
        this.orderDeliveryTracker = orderDeliveryTracker;
    }

    public int getTotalProformaInvoice() {
        return totalProformaInvoice;
    }

    public void setTotalProformaInvoice(int totalProformaInvoice) {
        this.totalProformaInvoice = totalProformaInvoice;
    }

    public String getProformaInvoiceID() {
        return proformaInvoiceID;
    }

    public void setProformaInvoiceID(String proformaInvoiceID) {
        this.proformaInvoiceID = proformaInvoiceID;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public Double getTotalProductLevelAdditionalCharges() {
        return totalProductLevelAdditionalCharges;
    }

    public void setTotalProductLevelAdditionalCharges(Double totalProductLevelAdditionalCharges) {
        this.totalProductLevelAdditionalCharges = totalProductLevelAdditionalCharges;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public Double getNetBill() {
        return netBill;
    }

    public void setNetBill(Double netBill) {
        this.netBill = netBill;
    }

    public Double getTaxes() {
        return taxes;
    }

    public void setTaxes(Double taxes) {
        this.taxes = taxes;
    }

    public Double getRounding() {
        return rounding;
    }

    public void setRounding(Double rounding) {
        this.rounding = rounding;
    }

    public Double getGrossBill() {
        return grossBill;
    }

    public void setGrossBill(Double grossBill) {
        this.grossBill = grossBill;
    }

    public String getPICreationTimeLocal() {
        return PICreationTimeLocal;
    }

    public void setPICreationTimeLocal(String PICreationTimeLocal) {
        this.PICreationTimeLocal = PICreationTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<AdditionalCharge> getAdditionalCharges() {
        return additionalCharges;
    }

    public void setAdditionalCharges(List<AdditionalCharge> additionalCharges) {
        this.additionalCharges = additionalCharges;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Double discountValue) {
        this.discountValue = discountValue;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public List<Tax> getTaxList() {
        return taxList;
    }

    public void setTaxList(List<Tax> taxList) {
        this.taxList = taxList;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    /**
     * Returns the same PIRemarks field as getPIRemarks; the separate remarks field is reached only
     * through getRemarks and setRemarks.
     */
    public String getOrderRemarks() {
        return PIRemarks;
    }

    /**
     * Writes PIRemarks, exactly as setPIRemarks does; the "PIRemarks" key in setProductFields goes
     * through this setter.
     */
    public void setOrderRemarks(String orderRemarks) {
        this.PIRemarks = orderRemarks;
    }

    public String getDiscountCouponName() {
        return discountCouponName;
    }

    public void setDiscountCouponName(String discountCouponName) {
        this.discountCouponName = discountCouponName;
    }

    public String getDiscountCouponValue() {
        return discountCouponValue;
    }

    public void setDiscountCouponValue(String discountCouponValue) {
        this.discountCouponValue = discountCouponValue;
    }

    public String getBillingUsername() {
        return billingUsername;
    }

    public void setBillingUsername(String billingUsername) {
        this.billingUsername = billingUsername;
    }

    public OpenBill getOpenBill() {
        return openBill;
    }

    public void setOpenBill(OpenBill openBill) {
        this.openBill = openBill;
    }

    /**
     * Reports only the boolean flag; it does not check whether an OpenBill object is present.
     */
    public boolean isOpenBill() {
        return isOpenBill;
    }

    /**
     * Overload of setOpenBill that takes a boolean and sets only the isOpenBill flag; the OpenBill
     * object set by the other overload stays as it was.
     */
    public void setOpenBill(boolean openBill) {
        isOpenBill = openBill;
    }

    /**
     * Returns the stored list, which is null after unparceling when the sender's list was null.
     */
    public List<OrderItem> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<OrderItem> productsList) {
        this.productsList = productsList;
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    /**
     * Can return null after unparceling, so auto-unboxing the result into an int can throw.
     */
    public Integer getNumReceiptPrints() {
        return numReceiptPrints;
    }

    public void setNumReceiptPrints(Integer numReceiptPrints) {
        this.numReceiptPrints = numReceiptPrints;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public String getLastModifiedTimeLocal() {
        return lastModifiedTimeLocal;
    }

    public void setLastModifiedTimeLocal(String lastModifiedTimeLocal) {
        this.lastModifiedTimeLocal = lastModifiedTimeLocal;
    }

    public String getDeliveryUser() {
        return deliveryUser;
    }

    public void setDeliveryUser(String deliveryUser) {
        this.deliveryUser = deliveryUser;
    }

    public String getDeliveryDueDate() {
        return deliveryDueDate;
    }

    public void setDeliveryDueDate(String deliveryDueDate) {
        this.deliveryDueDate = deliveryDueDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    public void setDeliveryPlatform(String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    public String getAggregatorOrderID() {
        return aggregatorOrderID;
    }

    public void setAggregatorOrderID(String aggregatorOrderID) {
        this.aggregatorOrderID = aggregatorOrderID;
    }

    public String getPITaxIDs() {
        return PITaxIDs;
    }

    public void setPITaxIDs(String PITaxIDs) {
        this.PITaxIDs = PITaxIDs;
    }

    public String getPIRemarks() {
        return PIRemarks;
    }

    public void setPIRemarks(String PIRemarks) {
        this.PIRemarks = PIRemarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDeliveryUserID() {
        return deliveryUserID;
    }

    public void setDeliveryUserID(String deliveryUserID) {
        this.deliveryUserID = deliveryUserID;
    }

    public String getDeliveryUserPhone() {
        return deliveryUserPhone;
    }

    public void setDeliveryUserPhone(String deliveryUserPhone) {
        this.deliveryUserPhone = deliveryUserPhone;
    }

    public String getDeliveryUserAltPhone() {
        return deliveryUserAltPhone;
    }

    public void setDeliveryUserAltPhone(String deliveryUserAltPhone) {
        this.deliveryUserAltPhone = deliveryUserAltPhone;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getExternalOrderID() {
        return externalOrderID;
    }

    public void setExternalOrderID(String externalOrderID) {
        this.externalOrderID = externalOrderID;
    }

    /**
     * Sets one field picked by its name in productInfoField. The list argument is used only by the
     * "productList" case, and every other case ignores it; for example ("storeID", "42", anyList)
     * calls setStoreID(StringUtils.parseInt("42")). A name with no case is ignored without error,
     * and a null productInfoField throws NullPointerException, because switch on a String does.
     */
    public void setProductFields(String productInfoField, String value, List<OrderItem>  productsList) {
        switch (productInfoField) {
            case "proformaInvoiceID":
                setProformaInvoiceID(value);
                break;

            case "currency":
                setCurrency(value);
                break;

            case "userName":
                setUserName(value);
                break;

            case "deviceID":
                setDeviceID(value);
                break;

            // Numeric fields go through StringUtils parsers before their setters; string fields
            // take value unchanged, including null.
            case "netBill":
                setNetBill(StringUtils.parseDouble(value));
                break;

            case "totalProductLevelAdditionalCharges":
                setTotalProductLevelAdditionalCharges(StringUtils.parseDouble(value));
                break;

            case "taxes":
                setTaxes(StringUtils.parseDouble(value));
                break;

            case "discountValue":
                setDiscountValue(StringUtils.parseDouble(value));
                break;

            case "rounding":
                setRounding(StringUtils.parseDouble(value));
                break;

            case "grossBill":
                setGrossBill(StringUtils.parseDouble(value));
                break;

            case "PICreationTimeLocal":
                setPICreationTimeLocal(value);
                break;

            case "status":
                setStatus(value);
                break;

            case "timezone":
                setTimezone(value);
                break;

            case "batchID":
                setBatchID(value);
                break;

            case "posDate":
                setPosDate(value);
                break;


            // The key here is "productList", which is not one of the names getColumns returns.
            case "productList":
                setProductsList(productsList);
                break;

            case "numReceiptPrints":
                setNumReceiptPrints(StringUtils.parseInt(value));
                break;

            case "lastModifiedTimeLocal":
                setLastModifiedTimeLocal(value);
                break;

            case "deliveryDueDate":
                setDeliveryDueDate(value);
                break;

            case "deliveryUser":
                setDeliveryUser(value);
                break;

            case "deliveryPlatform":
                setDeliveryPlatform(value);
                break;

            case "aggregatorOrderID":
                setAggregatorOrderID(value);
                break;


            // Writes PIRemarks through setOrderRemarks; "remarks" below sets the separate remarks
            // field.
            case "PIRemarks":
                setOrderRemarks(value);
                break;

            case "remarks":
                setRemarks(value);
                break;

            case "deliveryUserID":
                setDeliveryUserID(value);
                break;

            case "deliveryUserPhone":
                setDeliveryUserPhone(value);
                break;

            case "deliveryUserAltPhone":
                setDeliveryUserAltPhone(value);
                break;

            case "otp":
                setOtp(value);
                break;

            case "externalOrderID":
                setExternalOrderID(value);
                break;

            case "discountCouponValue":
                setDiscountCouponValue(value);
                break;

            case "discountCouponName":
                setDiscountCouponName(value);
                break;

            // Picks the boolean overload of setOpenBill, so this key changes the flag and never
            // the OpenBill object.
            case "isOpenBill":
                setOpenBill(StringUtils.parseBoolean(value));
                break;

            case "discountType":
                setDiscountType(value);
                break;

            // storeID is an int, so whatever StringUtils.parseInt returns is unboxed if it is a
            // wrapper type.
            case "storeID":
                setStoreID(StringUtils.parseInt(value));
                break;

            case "billingUsername":
                setBillingUsername(value);
                break;
        }
    }


    /**
     * Two invoices are equal when their IDs match without regard to case, for example "PI-7" and
     * "pi-7"; no other field is compared, so two copies with different totals but the same ID are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProformaInvoice) {
            ProformaInvoice tmp = (ProformaInvoice) obj;
            // Calls equalsIgnoreCase on this invoice's own ID, so that ID must not be null; a null
            // ID on the other invoice just gives false.
            if (this.proformaInvoiceID.equalsIgnoreCase(tmp.getProformaInvoiceID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes only the ID, the same field that equals compares, through a case-ignoring helper;
     * this keeps the pair consistent for hash-based collections.
     */
    @Override
    public int hashCode() {
        return StringUtils.hashCodeIgnoreCase(proformaInvoiceID);
    }

    /**
     * Builds a new list of field names on every call, in a fixed order. Not every name has a case
     * in setProductFields: for example additionalCharges, taxList, customerList and openBill do
     * not. Some names, such as loyaltyID, grossAmountDecimal and isOrderRounded, have no field in
     * this class.
     */
    public static List<String> getColumns() {
        List<String> fields = new ArrayList<>();
        fields.add("proformaInvoiceID");
        fields.add("currency");
        fields.add("userName");
        fields.add("deviceID");
        fields.add("netBill");
        fields.add("taxes");
        fields.add("totalProductLevelAdditionalCharges");
        fields.add("discountValue");
        fields.add("rounding");
        fields.add("grossBill");
        fields.add("PICreationTimeLocal");
        fields.add("timezone");
        fields.add("additionalCharges");
        fields.add("numReceiptPrints");
        fields.add("discountType");
        fields.add("taxList");
        fields.add("posDate");
        fields.add("status");
        fields.add("customerList");
        fields.add("batchID");
        fields.add("loyaltyID");
        fields.add("grossAmountDecimal");
        fields.add("openBill");
        fields.add("isOpenBill");
        fields.add("isOrderRounded");
        fields.add("billingUsername");
        fields.add("PIRemarks");
        fields.add("lastModifiedTimeLocal");
        fields.add("storeID");
        fields.add("deliveryUser");
        fields.add("deliveryDueDate");
        fields.add("deliveryPlatform");
        fields.add("aggregatorOrderID");
        fields.add("PITaxIDs");
        fields.add("remarks");
        fields.add("discountCouponName");
        fields.add("discountCouponValue");
        fields.add("deliveryUserID");
        fields.add("deliveryUserPhone");
        fields.add("deliveryUserAltPhone");
        fields.add("otp");
        fields.add("externalOrderID");

        return fields;
    }

    /**
     * The layout written here is the contract the Parcel constructor reads back; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proformaInvoiceID);
        dest.writeInt(items);
        dest.writeInt(localityID);
        dest.writeString(dummy6);
        dest.writeString(status);
        dest.writeInt(chainID);
        dest.writeInt(storeID);

        // Each nullable Double becomes a 0 byte alone, or a 1 byte followed by the value, so a
        // null netBill takes one byte and 12.5 takes one byte plus a double.
        if (totalProductLevelAdditionalCharges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalProductLevelAdditionalCharges);
        }
        dest.writeString(currency);
        dest.writeString(userName);
        dest.writeString(deviceID);

        if (netBill == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(netBill);
        }

        if (taxes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(taxes);
        }

        if (rounding == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(rounding);
        }

        if (grossBill == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(grossBill);
        }

        dest.writeString(PICreationTimeLocal);
        dest.writeString(timezone);

        // Lists get a 0x01 marker followed by writeList, or a single 0 byte for null, which the
        // reader turns back into a null field rather than an empty list.
        if (additionalCharges == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(additionalCharges);
        }

        if (discountValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(discountValue);
        }

        dest.writeString(discountType);

        if (taxList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(taxList);
        }
        dest.writeString(posDate);
        dest.writeString(PIRemarks);
        dest.writeString(billingUsername);
        // writeValue stores a type tag before the object, so this works only if OpenBill is a type
        // Parcel can write.
        dest.writeValue(openBill);

        if (productsList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(productsList);
        }

        if (customers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(customers);
        }

        if (numReceiptPrints == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(numReceiptPrints);
        }

        dest.writeString(batchID);
        // Written as a byte because the Parcel API in use here has no plain boolean write.
        dest.writeByte((byte) (isOpenBill ? 0x01 : 0x00));

        dest.writeString(lastModifiedTimeLocal);
        dest.writeString(deliveryUser);
        dest.writeString(deliveryDueDate);
        dest.writeString(expirationDate);
        // Plain int with no presence byte, since totalProformaInvoice can never be null.
        dest.writeInt(totalProformaInvoice);
        dest.writeString(deliveryPlatform);
        dest.writeString(aggregatorOrderID);
        dest.writeString(PITaxIDs);
        dest.writeString(remarks);
        dest.writeString(discountCouponName);
        dest.writeString(discountCouponValue);
        dest.writeString(deliveryUserID);
        dest.writeString(deliveryUserPhone);
        dest.writeString(deliveryUserAltPhone);
        dest.writeString(otp);
        dest.writeString(externalOrderID);

        if (orderDeliveryTracker == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orderDeliveryTracker);
        }

        // Last value in the layout; new fields should be appended after it and read in the same
        // place by the Parcel constructor.
        if (PIPayment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(PIPayment);
        }


    }

    /**
     * Returns 0 because the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to unparcel the class; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Creator<ProformaInvoice> CREATOR = new Creator<ProformaInvoice>() {
        @Override
        public ProformaInvoice createFromParcel(Parcel in) {
            return new ProformaInvoice(in);
        }

        @Override
        public ProformaInvoice[] newArray(int size) {
            return new ProformaInvoice[size];
        }
    };
}
