/*
 * Holds one point-of-sale order as plain fields: bill amounts, timestamps, payment and delivery
 * details, table and kot data, eway-bill lists, bill-payment identifiers and store details, each
 * with a getter and setter. Values come in through the setters, through setProductFields (which
 * maps a field name and a string value to the matching setter), through the Parcel constructor or
 * through the copy constructor. Values go out through the getters, writeToParcel and clone.
 * writeToParcel and the Parcel constructor share one fixed field order that both must keep. Two
 * orders count as equal when their orderID strings match ignoring case.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Supports three copying routes. Android Parcelable uses writeToParcel, CREATOR and the Parcel
 * constructor. Java Serializable uses standard field serialization, which skips the transient
 * cardSequence. Cloneable uses clone. Only orderID takes part in equals and hashCode, so every
 * other field can change without changing an order's identity in a set or map.
 */
public class Order implements Parcelable, Serializable, Cloneable {

    /**
     * Identity key for equals and hashCode. It starts as an empty string, so two freshly built
     * orders compare equal, because "" equals "" ignoring case, until at least one of them is
     * given an ID.
     */
    String orderID = "";
    /**
     * This run of string fields, down to organizationId, starts as empty strings. Each field is
     * accepted by setProductFields under its exact field name, is copied by the copy constructor,
     * and is parcelled in one block after the eway-bill lists, ewaybillsNo and IRN.
     */
    String billDetailForPunjabMunciple = "";

    String challanNumberForPunjabMunciple = "";

    String assessmentNumber = "";

    String oldAssessmentNumber = "";

    String TMCAcesstoken = "";

    String PMCAcesstoken = "";

    String PBMTransactionNumber = "";

    String TMCReceiptNumber = "";
    String ServiceRequestNumber = "";
    String WardNumber = "";
    String applicantName = "";
    String organizationId = "";
    /**
     * Copied by the copy constructor and parcelled after the isBillPrinted byte. setProductFields
     * has no key for it.
     */
    String tempOrderID = "";

    String currency = "";
    String userName = "";
    String deviceID = "";
    /**
     * Amounts are boxed Doubles so they can hold null. Each one gets a presence byte in the
     * parcel: 0 means null and nothing follows, and 1 means a double follows. setNetBill,
     * setTaxes, setRounding and setGrossBill pass the value through StringUtils.roundDouble with
     * 4. setProductLevelAdditionalChargeValue stores its value unchanged.
     */
    Double netBill = (double) 0;
    Double taxes = (double) 0;
    Double totalProductLevelAdditionalCharges = (double) 0;
    Double rounding = (double) 0;
    Double grossBill = (double) 0;
    /**
     * These timestamps are kept as plain strings. No parsing or formatting happens in this class,
     * so whatever text a caller or setProductFields supplies is stored and parcelled as it is.
     */
    String orderCreationTimeLocal = "";
    String billSettledTimeLocal = "";
    String lastModifiedTimeLocal = "";
    /**
     * This is the first value in the parcel stream, written as a full int (1 or 0) rather than a
     * byte. The Parcel constructor reads it back with readInt in the same first position.
     */
    boolean isSplitted = false;
    // initialised by the no-argument constructor only
    transient Integer cardSequence;
    String timezone = "";
    /**
     * A boxed Integer that starts at 0. It is parcelled behind a presence byte like the nullable
     * amounts, so a null here survives a parcel round trip as null.
     */
    Integer numReceiptPrints = 0;
    int counterID = 0;
    /**
     * Stored exactly as given, with no rounding step, unlike netBill. Both cashTendered and
     * changeAmount may be null and are parcelled behind a 0/1 presence byte.
     */
    Double cashTendered = (double) 0;
    Double changeAmount = (double) 0;
    String discountType = "";
    /**
     * A nullable Boolean carried in the parcel as a three-state byte: 2 for null, 1 for true, 0
     * for false. setProductFields reaches it through both the "isNoCharge" key and the
     * "isNocharge" key.
     */
    Boolean isNoCharge = false;

    String posDate = "";
    String Status = "";
    String invoiceNumber = "";
    String batchID = "";
    /**
     * Stored as given with no rounding. It is parcelled with a presence byte and reachable from
     * setProductFields under "discountValue".
     */
    Double discountValue = (double) 0;
    /**
     * Has no initial value, so it stays null until setGrossAmountDecimal, setProductFields or the
     * Parcel constructor assigns it. The copy constructor does not carry it over.
     */
    Double grossAmountDecimal;
    /**
     * Starts at -1 instead of the int default of 0. The same holds for totalItems, voucherID,
     * orderDeliveryUserID, tableID, serverID, splitTableID and storeID. Each keeps -1 until a
     * setter, setProductFields or the Parcel constructor assigns a value.
     */
    int loyaltyID = -1;
    boolean isOrderRounded;
    boolean isSync;
    String paymentStatus = "";
    /**
     * A primitive, so it can never be null. It is written with writeDouble and no presence byte,
     * which differs from the boxed amounts above.
     */
    double amountDue;
    int totalItems = -1;
    String PINumber = "";
    int voucherID = -1;

    /**
     * These delivery fields are parcelled one after another between voucherID and prescriptionID.
     * orderDeliveryAmount is a primitive double written without a presence byte.
     */
    String orderDeliveredTimeLocal = "";
    String orderDeliveryUser = "";
    String orderDeliveryDeviceID = "";
    double orderDeliveryAmount = 0;
    String orderDeliveryRemarks = "";
    String deliveryStatus = "";
    String deliveryDate = "";
    int orderDeliveryUserID = -1;
    String prescriptionID = "";
    String orderType = "";
    String appointmentID = "";

    int tableID = -1;
    String tableName = "";
    int serverID = -1;
    /**
     * The kot lists start empty. In the parcel each list gets a 1 byte followed by its contents,
     * or a lone 0 byte when the list is null. A list that was null before parcelling therefore
     * comes back null, not empty.
     */
    List<KotPrint> kotDetails = new ArrayList<>();
    /**
     * A plain int parcelled between kotDetails and kotVoidDetails. Its position in the stream must
     * stay fixed for the Parcel constructor to read the lists that follow it.
     */
    int lastKotValue = 0;
    List<OrderItem> kotVoidDetails = new ArrayList<>();
    /**
     * Exposed only through getEwayBill and setEwayBill, whose names do not mention IRN. In the
     * parcel it comes right after samvat and ahead of ewayBills.
     */
    private List<EwayBillIRN> ewayBillIRN = new ArrayList<>();
    private List<EwayBill> ewayBills = new ArrayList<>();

    List<OrderItem> kotNotPrintedProductsList = new ArrayList<>();
    /**
     * Written to the parcel as a plain 0/1 byte with no null marker. writeToParcel therefore
     * unboxes it, and it must be non-null at that point. isBillPrinted follows the same rule.
     */
    Boolean isKotReprint = false;

    String billPrintTimeLocal = "";
    Boolean isBillPrinted = false;
    int splitTableID = -1;
    String splitTableName = "";
    /**
     * Read and written through getAdditionalChargeValue and setAdditionalChargeValue.
     * setProductFields uses the key "totalChargeValue", not the accessor name.
     */
    double totalChargeValue = (double) 0;
    double pinelabAmount = (double) 0;
    /**
     * A nullable Boolean parcelled as a three-state byte: 2, 1 or 0. Its accessors isPielabCloud
     * and setPielabCloud work with a primitive boolean, so the getter unboxes the field.
     */
    Boolean isPinelabCloud = false;
    /**
     * Parcelled as a three-state byte: 2 for null, 1 for true, 0 for false. setProductFields
     * parses "isOnlineOrder" with StringUtils.parseBoolean before storing it.
     */
    Boolean isOnlineOrder = false;
    String pineLabTransactionID = "";
    String QbOrderStatus = "";
    /**
     * Both buildVariant and appVersion start with fixed strings. The copy constructor and the
     * Parcel constructor overwrite them with the source's values, so an order read from a parcel
     * keeps the values of the order that was written.
     */
    private String buildVariant = "release";
    private String appVersion = "3.45";
    private double payableAmount = (double) 0;
    private double cardBalance = (double) 0;
    /**
     * Primitive coordinates written as raw doubles in the parcel, after tmcPaymentDetails.
     * getColumns lists longitude before latitude, which does not matter for the parcel, where
     * latitude comes first.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String queueNumber = "";
    private String cardNumber = "";
    private String externalOrderID = "";
    private String deliveryPlatform = "";
    /**
     * A boxed Boolean parcelled as a three-state byte. isQuickBill and setQuickBill work with a
     * primitive boolean, so the field is unboxed when read and autoboxed when set.
     */
    Boolean isQuickBill = false;
    private String samvat = "";
    private String IRN = "";
    /**
     * Filled by setEwaybillsNo, whose parameter is named IRN even though it writes this field and
     * not the IRN field.
     */
    private String ewaybillsNo = "";
    /**
     * This consumer-bill group is parcelled after the coordinates. netAmount and outstandingAmount
     * are primitives written as raw doubles, and setProductFields parses both through
     * StringUtils.parseDouble.
     */
    String tmcPaymentDetails = "";
    String consumerNumber = "";
    String UPPCLBillID = "";
    String connectionType = "";
    String uppclDiscom = "";
    String uppclDivisionName = "";
    String uppclConsumnerName = "";
    String dueDate = "";
    double netAmount;
    double outstandingAmount;
    String consumerName = "";
    String CANumber = "";
    String billNumber = "";
    String counterName = "";
    String tmcData = "";
    String radiusInfo = "";
    /**
     * A nullable Boolean parcelled as a three-state byte just before storeID. setProductFields
     * fills it from the "isNoInvoiceSale" key.
     */
    Boolean isNoInvoiceSale = false;

    int storeID = -1;
    String storeName = "";
    String easyRewardzOtp = "";
    /**
     * Parcelled third, right after orderID. The copy constructor does not copy it and
     * setProductFields has no key for it, so only setChainID and the Parcel constructor assign it.
     */
    int chainID;
    String orderRemarks;
    /**
     * Has no getter or setter. It is only written by writeToParcel and read back by the Parcel
     * constructor, after billingUsername.
     */
    int itemCount;
    String serverUserName;
    String serverName;
    /**
     * Parcelled after appVersion and listed in getColumns. setProductFields has no key for it, and
     * the copy constructor does not copy it.
     */
    private String paymentTerminal;

    /**
     * Both eposBankCode and eposTxnType default to 0. They are parcelled together after
     * paymentTerminal, and setProductFields parses both with StringUtils.parseInt.
     */
    private int eposBankCode;

    private int eposTxnType;
    private String pineLabsClientID;

    private String orderSource;

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    public String getOldAssessmentNumber() {
        return oldAssessmentNumber;
    }

    public void setOldAssessmentNumber(String oldAssessmentNumber) {
        this.oldAssessmentNumber = oldAssessmentNumber;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getWardNumber() {
        return WardNumber;
    }

    public void setWardNumber(String wardNumber) {
        this.WardNumber = wardNumber;
    }

    /**
     * Reads ServiceRequestNumber even though the method name drops "Number". setProductFields uses
     * the key "ServiceRequestNumber".
     */
    public String getServiceRequest() {
        return ServiceRequestNumber;
    }

    public void setServiceRequest(String ServiceRequestNumber) {
        this.ServiceRequestNumber = ServiceRequestNumber;
    }

    public String getTMCReceiptNumber() {
        return TMCReceiptNumber;
    }

    public void setTMCReceiptNumber(String TMCReceiptNumber) {
        this.TMCReceiptNumber = TMCReceiptNumber;
    }

    public String getPMCAcesstoken() {
        return PMCAcesstoken;
    }

    public void setPMCAcesstoken(String PMCAcesstoken) {
        this.PMCAcesstoken = PMCAcesstoken;
    }

    public String getPBMTransactionNumber() {
        return PBMTransactionNumber;
    }

    public void setPBMTransactionNumber(String PBMTransactionNumber) {
        this.PBMTransactionNumber = PBMTransactionNumber;
    }

    public String getTMCAcesstoken() {
        return TMCAcesstoken;
    }

    public void setTMCAcesstoken(String TMCAcesstoken) {
        this.TMCAcesstoken = TMCAcesstoken;
    }




    public String getPineLabsClientID() {
        return pineLabsClientID;
    }

    public void setPineLabsClientID(String pineLabsClientID) {
        this.pineLabsClientID = pineLabsClientID;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * Returns the ewayBillIRN list itself, not a copy, so changes a caller makes to the list show
     * up in this order.
     */
    public List<EwayBillIRN> getEwayBill() {
        return ewayBillIRN;
    }

    public void setEwayBill(List<EwayBillIRN> ewayBill) {
        this.ewayBillIRN = ewayBill;
    }

    public List<EwayBill> getEwayBills() {
        return ewayBills;
    }

    public void setEwayBills(List<EwayBill> ewayBills) {
        this.ewayBills = ewayBills;
    }

    public String getEwaybillsNo() {
        return ewaybillsNo;
    }

    /**
     * The parameter is named IRN, but the value goes into ewaybillsNo. Use setIRN to set the IRN
     * field.
     */
    public void setEwaybillsNo(String IRN) {
        this.ewaybillsNo = IRN;
    }

    public String getIRN() {
        return IRN;
    }

    public void setIRN(String IRN) {
        this.IRN = IRN;
    }

    public String getAssessmentNumber() {
        return assessmentNumber;
    }

    public void setAssessmentNumber(String assessmentNumber) {
        this.assessmentNumber = assessmentNumber;
    }

    public Boolean getNoInvoiceSale() {
        return isNoInvoiceSale;
    }

    public void setNoInvoiceSale(Boolean noInvoiceSale) {
        isNoInvoiceSale = noInvoiceSale;
    }


    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setbillDetailForPunjabMunciple(String billDetailForPunjabMunciple) {
        this.billDetailForPunjabMunciple = billDetailForPunjabMunciple;
    }

    public void setchallanNumberForPunjabMunciple(String challanNumberForPunjabMunciple) {
        this.challanNumberForPunjabMunciple = challanNumberForPunjabMunciple;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Stores the result of StringUtils.roundDouble(netBill, 4) rather than the raw argument. The
     * copy constructor assigns netBill, taxes, rounding and grossBill directly and does not go
     * through this setter.
     */
    public void setNetBill(Double netBill) {
        this.netBill = StringUtils.roundDouble(netBill, 4);
    }

    public boolean isSplitted() {
        return isSplitted;
    }

    public void setSplitted(boolean splitted) {
        isSplitted = splitted;
    }

    public void setTaxes(Double taxes) {
        this.taxes = StringUtils.roundDouble(taxes, 4);
    }

    public void setRounding(Double rounding) {
        this.rounding = StringUtils.roundDouble(rounding, 4);
    }

    public void setGrossBill(Double grossBill) {
        this.grossBill = StringUtils.roundDouble(grossBill, 4);
    }

    public void setOrderCreationTimeLocal(String orderCreationTimeLocal) {
        this.orderCreationTimeLocal = orderCreationTimeLocal;
    }

    public void setBillSettledTimeLocal(String billSettledTimeLocal) {
        this.billSettledTimeLocal = billSettledTimeLocal;
    }

    public void setLastModifiedTimeLocal(String lastModifiedTimeLocal) {
        this.lastModifiedTimeLocal = lastModifiedTimeLocal;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setNumReceiptPrints(Integer numReceiptPrints) {
        this.numReceiptPrints = numReceiptPrints;
    }

    /**
     * Declared here in the middle of the accessors, yet initialised like the other fields before
     * any constructor body runs. Each new order starts with its own empty list.
     */
    List<OrderItem> productsList = new ArrayList<>();

    /**
     * Keeps the caller's list reference, so the order and the caller share one list. The copy
     * constructor relies on this setter, so a copied order shares its products list with the
     * source.
     */
    public void setProductsList(List<OrderItem> productsList) {
        this.productsList = productsList;
    }

    /**
     * setProductFields has no key for paymentList or additionalCharges. Their accessors are named
     * getAdditionalChargeList and setAdditionalChargeList, while getColumns uses the field name
     * "additionalCharges".
     */
    List<OrderPayment> paymentList = new ArrayList<>();
    List<AdditionalCharge> additionalCharges = new ArrayList<>();

    public void setPaymentList(List<OrderPayment> paymentList) {
        this.paymentList = paymentList;
    }

    public void setAdditionalChargeList(List<AdditionalCharge> additionalChargeList) {
        this.additionalCharges = additionalChargeList;
    }

    public void setCashTendered(Double cashTendered) {
        this.cashTendered = cashTendered;
    }

    public void setChangeAmount(Double changeAmount) {
        this.changeAmount = changeAmount;
    }

    /**
     * The only setter for the transient cardSequence. The no-arg constructor sets it to -1. A copy
     * made with the copy constructor, or an object read by Java deserialization, holds null here.
     */
    public void setCardSequence(Integer cardSequence) {
        this.cardSequence = cardSequence;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setIsNoCharge(Boolean isNoCharge) {
        this.isNoCharge = isNoCharge;
    }

    List<Tax> taxList = new ArrayList<>();

    public void setTaxList(List<Tax> taxList) {
        this.taxList = taxList;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getbillDetailForPunjabMunciple() {
        return billDetailForPunjabMunciple;
    }

    /**
     * This getter has no get prefix. The copy constructor calls it to copy
     * challanNumberForPunjabMunciple.
     */
    public String challanNumberForPunjabMunciple() {
        return challanNumberForPunjabMunciple;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUserName() {
        return userName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public Double getNetBill() {
        return netBill;
    }

    public Double getTaxes() {
        return taxes;
    }

    public Double getRounding() {
        return rounding;
    }

    public Double getGrossBill() {
        return grossBill;
    }

    public String getOrderCreationTimeLocal() {
        return orderCreationTimeLocal;
    }

    public String getBillSettledTimeLocal() {
        return billSettledTimeLocal;
    }

    public String getLastModifiedTimeLocal() {
        return lastModifiedTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getNumReceiptPrints() {
        return numReceiptPrints;
    }

    public List<OrderItem> getProductsList() {
        return productsList;
    }

    public List<OrderPayment> getPaymentList() {
        return paymentList;
    }

    public List<AdditionalCharge> getAdditionalChargeList() {
        return additionalCharges;
    }

    public Double getCashTendered() {
        return cashTendered;
    }

    public Double getChangeAmount() {
        return changeAmount;
    }

    /**
     * Returns -1 after the no-arg constructor, the parcelled value after the Parcel constructor,
     * and null after the copy constructor or Java deserialization, because the field is transient
     * and has no initializer.
     */
    public Integer getCardSequence() {
        return cardSequence;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Boolean getIsNoCharge() {
        return isNoCharge;
    }

    public List<Tax> getTaxList() {
        return taxList;
    }

    public String getPosDate() {
        return posDate;
    }

    public int getCounterID() {
        return counterID;
    }

    public void setCounterID(int counterID) {
        this.counterID = counterID;
    }

    public int getChainID() {
        return chainID;
    }

    public void setChainID(int chainID) {
        this.chainID = chainID;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Returns totalProductLevelAdditionalCharges. The value may be null after a parcel round trip
     * in which the presence byte was 0.
     */
    public Double getProductLevelAdditionalChargeValue() {
        return totalProductLevelAdditionalCharges;
    }

    public void setProductLevelAdditionalChargeValue(Double value) {
        this.totalProductLevelAdditionalCharges = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The return type is primitive, so the Double field is unboxed. grossAmountDecimal must have
     * been set first, because the field has no initial value.
     */
    public double getGrossAmountDecimal() {
        return grossAmountDecimal;
    }

    public void setGrossAmountDecimal(Double grossAmountDecimal) {
        this.grossAmountDecimal = grossAmountDecimal;
    }

    List<Customer> customers = new ArrayList<>();

    /**
     * Returns the live list. The copy constructor never shares this list: it builds a new one
     * holding at most a copy of the first customer.
     */
    public List<Customer> getCustomerList() {
        return customers;
    }

    public void setCustomerList(List<Customer> customers) {
        this.customers = customers;
    }

    public String getBatchID() {
        return batchID;
    }

    public void setBatchID(String batchID) {
        this.batchID = batchID;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Double discountValue) {
        this.discountValue = discountValue;
    }

    public int getLoyaltyID() {
        return loyaltyID;
    }

    public void setLoyaltyID(int loyaltyID) {
        this.loyaltyID = loyaltyID;
    }

    /**
     * Parcelled with writeValue and read back with readValue, which store and restore the value's
     * type along with it. A null openBill is therefore written and read back as null.
     */
    OpenBill openBill = null;
    boolean isOpenBill = false;

    public OpenBill getOpenBill() {
        return openBill;
    }

    public void setOpenBill(OpenBill openBill) {
        this.openBill = openBill;
    }

    /**
     * isOpenBill and openBill are separate fields. Setting one does not change the other, and the
     * parcel writes them one after the other.
     */
    public boolean isOpenBill() {
        return isOpenBill;
    }

    public void setIsOpenBill(boolean OpenBill) {
        this.isOpenBill = OpenBill;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public double getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(double amountDue) {
        this.amountDue = amountDue;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public boolean isOrderRounded() {
        return isOrderRounded;
    }

    public void setOrderRounded(boolean orderRounded) {
        isOrderRounded = orderRounded;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    String billingUsername = "";

    public String getBillingUsername() {
        return billingUsername;
    }

    public void setBillingUsername(String billingUsername) {
        this.billingUsername = billingUsername;
    }

    public String getPINumber() {
        return PINumber;
    }

    public void setPINumber(String PINumber) {
        this.PINumber = PINumber;
    }

    public int getVoucherID() {
        return voucherID;
    }

    public void setVoucherID(int voucherID) {
        this.voucherID = voucherID;
    }

    public String getOrderDeliveredTimeLocal() {
        return orderDeliveredTimeLocal;
    }

    public void setOrderDeliveredTimeLocal(String orderDeliveredTimeLocal) {
        this.orderDeliveredTimeLocal = orderDeliveredTimeLocal;
    }

    public String getOrderDeliveryUser() {
        return orderDeliveryUser;
    }

    public void setOrderDeliveryUser(String orderDeliveryUser) {
        this.orderDeliveryUser = orderDeliveryUser;
    }

    public String getOrderDeliveryDeviceID() {
        return orderDeliveryDeviceID;
    }

    public void setOrderDeliveryDeviceID(String orderDeliveryDeviceID) {
        this.orderDeliveryDeviceID = orderDeliveryDeviceID;
    }

    /**
     * Boxes the primitive orderDeliveryAmount, so the result is never null, unlike getNetBill and
     * the other boxed amounts.
     */
    public Double getOrderDeliveryAmount() {
        return orderDeliveryAmount;
    }

    public void setOrderDeliveryAmount(double orderDeliveryAmount) {
        this.orderDeliveryAmount = orderDeliveryAmount;
    }

    public String getOrderDeliveryRemarks() {
        return orderDeliveryRemarks;
    }

    public void setOrderDeliveryRemarks(String orderDeliveredRemarks) {
        this.orderDeliveryRemarks = orderDeliveredRemarks;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getOrderDeliveryUserID() {
        return orderDeliveryUserID;
    }

    public void setOrderDeliveryUserID(int orderDeliveryUserID) {
        this.orderDeliveryUserID = orderDeliveryUserID;
    }

    public String getPrescriptionID() {
        return prescriptionID;
    }

    public void setPrescriptionID(String prescriptionID) {
        this.prescriptionID = prescriptionID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public String getServerUserName() {
        return serverUserName;
    }

    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }

    public int getTableID() {
        return tableID;
    }

    public void setTableID(int tableID) {
        this.tableID = tableID;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }


    public List<KotPrint> getKotDetails() {
        return kotDetails;
    }

    public void setKotDetails(List<KotPrint> kotDetails) {
        this.kotDetails = kotDetails;
    }

    public int getLastKotValue() {
        return lastKotValue;
    }

    public void setLastKotValue(int lastKotValue) {
        this.lastKotValue = lastKotValue;
    }

    public List<OrderItem> getKotVoidDetails() {
        return kotVoidDetails;
    }

    public void setKotVoidDetails(List<OrderItem> kotVoidDetails) {
        this.kotVoidDetails = kotVoidDetails;
    }

    public List<OrderItem> getKotNotPrintedProductsList() {
        return kotNotPrintedProductsList;
    }

    public void setKotNotPrintedProductsList(List<OrderItem> kotNotPrintedProductsList) {
        this.kotNotPrintedProductsList = kotNotPrintedProductsList;
    }

    public Boolean getKotReprint() {
        return isKotReprint;
    }

    public void setKotReprint(Boolean kotReprint) {
        isKotReprint = kotReprint;
    }

    public String getBillPrintTimeLocal() {
        return billPrintTimeLocal;
    }

    public void setBillPrintTimeLocal(String billPrintTimeLocal) {
        this.billPrintTimeLocal = billPrintTimeLocal;
    }

    public Boolean getBillPrinted() {
        return isBillPrinted;
    }

    public void setBillPrinted(Boolean billPrinted) {
        isBillPrinted = billPrinted;
    }


    /**
     * Returns paxSize, which is declared below these accessors and defaults to 0. It is parcelled
     * between appointmentID and serverUserName.
     */
    public int getPaxSize() {
        return paxSize;
    }

    public void setPaxSize(int paxSize) {
        this.paxSize = paxSize;
    }

    int paxSize;

    public String getTempOrderID() {
        return tempOrderID;
    }

    public void setTempOrderID(String tempOrderID) {
        this.tempOrderID = tempOrderID;
    }

    public int getSplitTableID() {
        return splitTableID;
    }

    public void setSplitTableID(int splitTableID) {
        this.splitTableID = splitTableID;
    }
    public String getSplitTableName() {
        return splitTableName;
    }

    public void setSplitTableName(String splitTableName) {
        this.splitTableName = splitTableName;
    }
    public double getAdditionalChargeValue() {
        return totalChargeValue;
    }

    public void setAdditionalChargeValue(double totalChargeValue) {
        this.totalChargeValue = totalChargeValue;
    }
    /**
     * Unboxes the Boolean isPinelabCloud to a primitive. The copy constructor passes this result
     * into setPielabCloud.
     */
    public boolean isPielabCloud() {
        return isPinelabCloud;
    }

    public void setPielabCloud(boolean pielabCloud) {
        isPinelabCloud = pielabCloud;
    }
    public Boolean getOnlineOrder() {
        return isOnlineOrder;
    }

    public void setOnlineOrder(Boolean onlineOrder) {
        isOnlineOrder = onlineOrder;
    }
    public String getPineLabTransactionID() {
        return pineLabTransactionID;
    }

    public void setPineLabTransactionID(String pineLabTransactionID) {
        this.pineLabTransactionID = pineLabTransactionID;
    }
    public double getPinelabAmount() {
        return pinelabAmount;
    }

    public void setPinelabAmount(double pinelabAmount) {
        this.pinelabAmount = pinelabAmount;
    }
    public String getBuildVariant() {
        return buildVariant;
    }

    public void setBuildVariant(String buildVariant) {
        this.buildVariant = buildVariant;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPaymentTerminal() {
        return paymentTerminal;
    }

    public void setPaymentTerminal(String paymentTerminal) {
        this.paymentTerminal = paymentTerminal;
    }

    public String getQbOrderStatus() {
        return QbOrderStatus;
    }

    public void setQbOrderStatus(String qbOrderStatus) {
        QbOrderStatus = qbOrderStatus;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public double getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(double cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getQueueNumber() {
        return queueNumber;
    }

    public void setQueueNumber(String queueNumber) {
        this.queueNumber = queueNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExternalOrderID() {
        return externalOrderID;
    }

    public void setExternalOrderID(String externalOrderID) {
        this.externalOrderID = externalOrderID;
    }

    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    public void setDeliveryPlatform(String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    /**
     * Returns the Boolean isQuickBill as a primitive by unboxing it. The copy constructor copies
     * the flag through this method and setQuickBill.
     */
    public boolean isQuickBill() {
        return isQuickBill;
    }

    public void setQuickBill(boolean quickBill) {
        isQuickBill = quickBill;
    }

    public String getSamvat() {
        return samvat;
    }

    public void setSamvat(String samvat) {
        this.samvat = samvat;
    }

    public String getTmcPaymentDetails() {
        return tmcPaymentDetails;
    }

    public void setTmcPaymentDetails(String tmcPaymentDetails) {
        this.tmcPaymentDetails = tmcPaymentDetails;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public String getUPPCLBillID() {
        return UPPCLBillID;
    }

    public void setUPPCLBillID(String UPPCLBillID) {
        this.UPPCLBillID = UPPCLBillID;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getUppclDiscom() {
        return uppclDiscom;
    }

    public void setUppclDiscom(String uppclDiscom) {
        this.uppclDiscom = uppclDiscom;
    }

    public String getUppclDivisionName() {
        return uppclDivisionName;
    }

    public void setUppclDivisionName(String uppclDivisionName) {
        this.uppclDivisionName = uppclDivisionName;
    }

    public String getUppclConsumnerName() {
        return uppclConsumnerName;
    }

    public void setUppclConsumnerName(String uppclConsumnerName) {
        this.uppclConsumnerName = uppclConsumnerName;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getCANumber() {
        return CANumber;
    }

    public void setCANumber(String CANumber) {
        this.CANumber = CANumber;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public double getOutstandingAmount() {
        return outstandingAmount;
    }

    public void setOutstandingAmount(double outstandingAmount) {
        this.outstandingAmount = outstandingAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }
    public String getTmcData() {
        return tmcData;
    }

    public void setTmcData(String tmcData) {
        this.tmcData = tmcData;
    }
    public String getRadiusInfo() {
        return radiusInfo;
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

    public String getEasyRewardzOtp() {
        return easyRewardzOtp;
    }

    public void setEasyRewardzOtp(String easyRewardzOtp) {
        this.easyRewardzOtp = easyRewardzOtp;
    }

    public void setRadiusInfo(String radiusInfo) {
        this.radiusInfo = radiusInfo;
    }


    /**
     * Assigns one field chosen by name from a string value. Numeric and boolean values are
     * converted first with StringUtils.parseInt, parseDouble or parseBoolean, and then passed to
     * the regular setter, so setRounding, setTaxes, setNetBill and setGrossBill still apply their
     * rounding. The productList argument is used only by the "productList" key.
     */
    public void setProductFields(String field, String value,List<OrderItem> productList){
        // The keys match field names, not setter names. For example, "ServiceRequestNumber" calls
        // setServiceRequest and "totalChargeValue" calls setAdditionalChargeValue. A name with no
        // matching case changes nothing. A null field name throws NullPointerException, because a
        // switch on a String rejects null.
        switch (field) {
            case "orderID" -> setOrderID(value);
            case "orderType" -> setOrderType(value);
            case "currency" -> setCurrency(value);
            case "userName" -> setUserName(value);
            case "deviceID" -> setDeviceID(value);
            case "timezone" -> setTimezone(value);
            case "deliveryDate" -> setDeliveryDate(value);
            case "orderCreationTimeLocal" -> setOrderCreationTimeLocal(value);
            case "lastModifiedTimeLocal" -> setLastModifiedTimeLocal(value);
            case "billSettledTimeLocal" -> setBillSettledTimeLocal(value);
            case "posDate" -> setPosDate(value);
            case "Status" -> setStatus(value);
            case "CANumber" -> setCANumber(value);
            // setStoreID receives whatever StringUtils.parseInt returns for the text. The value
            // passes through without any range check here.
            case "storeID" -> setStoreID(StringUtils.parseInt(value));
            case "storeName" -> setStoreName(value);
            case "easyRewardzOtp" -> setEasyRewardzOtp(value);
            case "consumerName" -> setConsumerName(value);
            case "consumerNumber" -> setConsumerNumber(value);
            case "counterName" -> setCounterName(value);
            case "billNumber" -> setBillNumber(value);
            case "organizationId" -> setOrganizationId(value);
            case "applicantName" -> setApplicantName(value);
            case "assessmentNumber" -> setAssessmentNumber(value);
            case "PBMTransactionNumber" -> setPBMTransactionNumber(value);
            case "TMCReceiptNumber" -> setTMCReceiptNumber(value);
            case "TMCAcesstoken" -> setTMCAcesstoken(value);
            case "PMCAcesstoken" -> setPMCAcesstoken(value);
            case "WardNumber" -> setWardNumber(value);
            case "ServiceRequestNumber" -> setServiceRequest(value);
            case "oldAssessmentNumber" -> setOldAssessmentNumber(value);
            case "IRN" -> setIRN(value);
            case "ewaybillsNo" -> setEwaybillsNo(value);
            case "samvat" -> setSamvat(value);
            case "billingUsername" -> setBillingUsername(value);
            case "dueDate" -> setDueDate(value);
            case "outstandingAmount" -> setOutstandingAmount(StringUtils.parseDouble(value));
            case "netAmount" -> setNetAmount(StringUtils.parseDouble(value));
            case "isOrderRounded" -> setOrderRounded(StringUtils.parseBoolean(value));
            case "orderRemarks" -> setOrderRemarks(value);
            case "invoiceNumber" -> setInvoiceNumber(value);
            // This key fills totalChargeValue through setAdditionalChargeValue. The next key fills
            // totalProductLevelAdditionalCharges through setProductLevelAdditionalChargeValue.
            // They are two separate fields.
            case "totalChargeValue" -> setAdditionalChargeValue(StringUtils.parseDouble(value));
            case "totalProductLevelAdditionalCharges" -> setProductLevelAdditionalChargeValue(StringUtils.parseDouble(value));
            case "totalItems" -> setTotalItems(StringUtils.parseInt(value));
            // Goes through setRounding, so the parsed value is passed through
            // StringUtils.roundDouble with 4 before it is stored. The same holds for taxes,
            // netBill and grossBill below.
            case "rounding" -> setRounding(StringUtils.parseDouble(value));
            case "changeAmount" -> setChangeAmount(StringUtils.parseDouble(value));
            case "taxes" -> setTaxes(StringUtils.parseDouble(value));
            case "netBill" -> setNetBill(StringUtils.parseDouble(value));
            case "amountDue" -> setAmountDue(StringUtils.parseDouble(value));
            case "discountValue" -> setDiscountValue(StringUtils.parseDouble(value));
            case "discountType" -> setDiscountType(value);
            case "voucherID" -> setVoucherID(StringUtils.parseInt(value));
            case "grossAmountDecimal" -> setGrossAmountDecimal(StringUtils.parseDouble(value));
            case "grossBill" -> setGrossBill(StringUtils.parseDouble(value));
            case "cashTendered" -> setCashTendered(StringUtils.parseDouble(value));
            case "pineLabsClientID" -> setPineLabsClientID(value);
            case "orderSource" -> setOrderSource(value);
            case "tmcData" -> setTmcData(value);
            case "radiusInfo" -> setRadiusInfo(value);
            case "billDetailForPunjabMunciple" -> setbillDetailForPunjabMunciple(value);
            case "tmcPaymentDetails" -> setTmcPaymentDetails(value);
            case "numReceiptPrints" -> setNumReceiptPrints(StringUtils.parseInt(value));
            case "loyaltyID" -> setLoyaltyID(StringUtils.parseInt(value));
            case "paymentStatus" -> setPaymentStatus(value);
            case "queueNumber" -> setQueueNumber(value);
            case "cardNumber" -> setCardNumber(value);
            case "cardBalance" -> setCardBalance(StringUtils.parseDouble(value));
            case "prescriptionID" -> setPrescriptionID(value);
            case "payableAmount" -> setPayableAmount(StringUtils.parseDouble(value));
            case "eposTxnType" -> setEposTxnType(StringUtils.parseInt(value));
            case "eposBankCode" -> setEposBankCode(StringUtils.parseInt(value));
            // Both this lowercase-c spelling and "isNoCharge" further down call setIsNoCharge, and
            // getColumns lists both spellings.
            case "isNocharge" -> setIsNoCharge(StringUtils.parseBoolean(value));
            case "QbOrderStatus" -> setQbOrderStatus(value);
            case "isOnlineOrder" -> setOnlineOrder(StringUtils.parseBoolean(value));
            case "isNoInvoiceSale" -> setNoInvoiceSale(StringUtils.parseBoolean(value));
            case "orderDeliveryUserID" -> setOrderDeliveryUserID(StringUtils.parseInt(value));
            case "orderDeliveryUser" -> setOrderDeliveryUser(value);
            case "orderDeliveryAmount" -> setOrderDeliveryAmount(StringUtils.parseDouble(value));
            case "orderDeliveryDeviceID" -> setOrderDeliveryDeviceID(value);
            case "orderDeliveredTimeLocal" -> setOrderDeliveredTimeLocal(value);
            case "orderDeliveryRemarks" -> setOrderDeliveryRemarks(value);
            case "deliveryStatus" -> setDeliveryStatus(value);
            case "connectionType" -> setConnectionType(value);
            case "uppclDivisionName" -> setUppclDivisionName(value);
            case "UPPCLBillID" -> setUPPCLBillID(value);
            case "uppclDiscom" -> setUppclDiscom(value);
            case "challanNumberForPunjabMunciple" -> setchallanNumberForPunjabMunciple(value);
            case "deliveryPlatform" -> setDeliveryPlatform(value);
            case "batchID" -> setBatchID(value);
            case "externalOrderID" -> setExternalOrderID(value);
            case "counterID" -> setCounterID(StringUtils.parseInt(value));
            case "latitude" -> setLatitude(StringUtils.parseDouble(value));
            case "longitude" -> setLongitude(StringUtils.parseDouble(value));
            case "isSync" -> setSync(StringUtils.parseBoolean(value));
            case "isOpenBill" -> setIsOpenBill(StringUtils.parseBoolean(value));
            case "isNoCharge" -> setIsNoCharge(StringUtils.parseBoolean(value));
            // The only case that uses the productList argument. Every other key ignores it, so
            // callers setting scalar fields can pass any list, null included.
            case "productList" -> setProductsList(productList);
        }
    }

    public int getEposBankCode() {
        return eposBankCode;
    }

    public void setEposBankCode(int eposBankCode) {
        this.eposBankCode = eposBankCode;
    }



    public int getEposTxnType() {
        return eposTxnType;
    }

    public void setEposTxnType(int eposTxnType) {
        this.eposTxnType = eposTxnType;
    }



    /**
     * Android's Parcelable mechanism calls this object to rebuild an Order from a Parcel through
     * the protected constructor. newArray only allocates an array of the given size filled with
     * nulls.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * The field initializers run first, then this body gives the transient cardSequence its -1.
     * The other constructors do not set it this way.
     */
    public Order() {
        cardSequence = -1;
    }

    /**
     * The field initializers run first, and then every value read here overwrites them. Reads must
     * follow exactly the order and types used in writeToParcel. One extra or missing read shifts
     * every later field and breaks the rest of the decoding.
     */
    protected Order(Parcel in) {
        isSplitted = in.readInt() == 1;
        orderID = in.readString();
        chainID = in.readInt();
        counterID = in.readInt();
        // The presence byte decides whether a double follows. If writeToParcel saw 2.5, the stream
        // holds 1 then 2.5 and the field becomes 2.5. If it saw null, the stream holds only 0 and
        // the field becomes null.
        byte tmpTotalProductLevelAdditionalCharges = in.readByte();
        totalProductLevelAdditionalCharges = tmpTotalProductLevelAdditionalCharges == 0 ? null : in.readDouble();
        invoiceNumber = in.readString();
        currency = in.readString();
        userName = in.readString();
        deviceID = in.readString();
        byte tmpNetBill = in.readByte();
        netBill = tmpNetBill == 0 ? null : in.readDouble();
        byte tmpTaxes = in.readByte();
        taxes = tmpTaxes == 0 ? null : in.readDouble();
        byte tmpRounding = in.readByte();
        rounding = tmpRounding == 0 ? null : in.readDouble();
        byte tmpGrossBill = in.readByte();
        grossBill = tmpGrossBill == 0 ? null : in.readDouble();
        orderCreationTimeLocal = in.readString();
        billSettledTimeLocal = in.readString();
        lastModifiedTimeLocal = in.readString();
        byte tmpCardSequence = in.readByte();
        cardSequence = tmpCardSequence == 0 ? null : in.readInt();
        timezone = in.readString();
        byte tmpNumReceiptPrints = in.readByte();
        numReceiptPrints = tmpNumReceiptPrints == 0 ? null : in.readInt();
        // Each list is rebuilt into a new ArrayList, using its element class's loader so readList
        // can recreate the elements. A 0 flag leaves the list null instead of the empty default.
        if (in.readByte() == 1) {
            productsList = new ArrayList<>();
            in.readList(productsList, OrderItem.class.getClassLoader());
        } else {
            productsList = null;
        }
        if (in.readByte() == 1) {
            paymentList = new ArrayList<>();
            in.readList(paymentList, OrderPayment.class.getClassLoader());
        } else {
            paymentList = null;
        }
        if (in.readByte() == 1) {
            additionalCharges = new ArrayList<>();
            in.readList(additionalCharges, AdditionalCharge.class.getClassLoader());
        } else {
            additionalCharges = null;
        }
        byte tmpCashTendered = in.readByte();
        cashTendered = tmpCashTendered == 0 ? null : in.readDouble();
        byte tmpChangeAmount = in.readByte();
        changeAmount = tmpChangeAmount == 0 ? null : in.readDouble();
        byte tmpDiscountValue = in.readByte();
        discountValue = tmpDiscountValue == 0 ? null : in.readDouble();
        discountType = in.readString();
        byte tmpIsNoCharge = in.readByte();
        // Decodes the three-state byte: 2 gives null, 1 gives true, and 0 gives false, because any
        // value other than 0 reads as true once null has been ruled out.
        isNoCharge = tmpIsNoCharge == 2 ? null : tmpIsNoCharge != 0;
        Status = in.readString();
        paymentStatus = in.readString();
        if (in.readByte() == 1) {
            taxList = new ArrayList<>();
            in.readList(taxList, Tax.class.getClassLoader());
        } else {
            taxList = null;
        }
        posDate = in.readString();
        orderRemarks = in.readString();
        billingUsername = in.readString();
        itemCount = in.readInt();
        byte tmpgrossAmountDecimal = in.readByte();
        grossAmountDecimal = tmpgrossAmountDecimal == 0 ? null : in.readDouble();
        if (in.readByte() == 1) {
            customers = new ArrayList<>();
            in.readList(customers, Customer.class.getClassLoader());
        } else {
            customers = null;
        }
        batchID = in.readString();
        loyaltyID = in.readInt();
        // readValue returns null when the writer stored a null. Otherwise the cast assumes the
        // stored value is an OpenBill.
        openBill = (OpenBill) in.readValue(OpenBill.class.getClassLoader());
        isOpenBill = in.readByte() != 0;
        amountDue = in.readDouble();
        totalItems = in.readInt();
        isOrderRounded = in.readByte() != 0;
        isSync = in.readByte() != 0;
        PINumber = in.readString();
        voucherID = in.readInt();
        orderDeliveredTimeLocal = in.readString();
        orderDeliveryUser = in.readString();
        orderDeliveryDeviceID = in.readString();
        orderDeliveryAmount = in.readDouble();
        orderDeliveryRemarks = in.readString();
        deliveryStatus = in.readString();
        deliveryDate = in.readString();
        orderDeliveryUserID = in.readInt();
        prescriptionID = in.readString();
        orderType = in.readString();
        appointmentID = in.readString();
        paxSize = in.readInt();
        serverUserName = in.readString();
        tableID = in.readInt();
        tableName = in.readString();
        serverName = in.readString();
        serverID = in.readInt();
        if (in.readByte() == 1) {
            kotDetails = new ArrayList<>();
            in.readList(kotDetails, KotPrint.class.getClassLoader());
        } else {
            kotDetails = null;
        }
        lastKotValue = in.readInt();
        if (in.readByte() == 1) {
            kotVoidDetails = new ArrayList<>();
            in.readList(kotVoidDetails, OrderItem.class.getClassLoader());
        } else {
            kotVoidDetails = null;
        }
        if (in.readByte() == 1) {
            kotNotPrintedProductsList = new ArrayList<>();
            in.readList(kotNotPrintedProductsList, OrderItem.class.getClassLoader());
        } else {
            kotNotPrintedProductsList = null;
        }
        // Plain flag bytes have no null marker. Any non-zero byte becomes true, so these Boolean
        // fields always come back non-null.
        isKotReprint = in.readByte() != 0;
        billPrintTimeLocal = in.readString();
        isBillPrinted = in.readByte() != 0;
        tempOrderID = in.readString();
        splitTableID = in.readInt();
        splitTableName = in.readString();
        totalChargeValue = in.readDouble();
        byte tmpIsPinelabCloud = in.readByte();
        isPinelabCloud = tmpIsPinelabCloud == 2 ? null : tmpIsPinelabCloud != 0;
        byte tmpIsOnlineOrder = in.readByte();
        isOnlineOrder = tmpIsOnlineOrder == 2 ? null : tmpIsOnlineOrder != 0;
        pineLabTransactionID = in.readString();
        QbOrderStatus = in.readString();
        pinelabAmount = in.readDouble();
        buildVariant = in.readString();
        appVersion = in.readString();
        paymentTerminal = in.readString();
        eposBankCode = in.readInt();
        eposTxnType = in.readInt();
        pineLabsClientID = in.readString();
        orderSource = in.readString();
        payableAmount = in.readDouble();
        cardBalance = in.readDouble();
        queueNumber = in.readString();
        cardNumber = in.readString();
        externalOrderID = in.readString();
        deliveryPlatform = in.readString();
        byte tmpIsQuickBill = in.readByte();
        isQuickBill = tmpIsQuickBill == 2 ? null : tmpIsQuickBill != 0;
        samvat = in.readString();

        // The two eway-bill lists follow samvat in the same 1/0 flag format as the other lists,
        // with ewayBillIRN first and ewayBills second, matching writeToParcel.
        if (in.readByte() == 1) {
            ewayBillIRN = new ArrayList<>();
            in.readList(ewayBillIRN, EwayBillIRN.class.getClassLoader());
        } else {
            ewayBillIRN = null;
        }
        if (in.readByte() == 1) {
            ewayBills = new ArrayList<>();
            in.readList(ewayBills, EwayBill.class.getClassLoader());
        } else {
            ewayBills = null;
        }
        ewaybillsNo = in.readString();
        IRN = in.readString();
        billDetailForPunjabMunciple = in.readString();
        challanNumberForPunjabMunciple = in.readString();
        assessmentNumber = in.readString();
        oldAssessmentNumber = in.readString();
        TMCAcesstoken = in.readString();
        PMCAcesstoken = in.readString();
        PBMTransactionNumber = in.readString();
        TMCReceiptNumber = in.readString();
        ServiceRequestNumber = in.readString();
        WardNumber = in.readString();
        applicantName = in.readString();
        organizationId = in.readString();
        tmcPaymentDetails = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        consumerNumber = in.readString();
        UPPCLBillID = in.readString();
        connectionType = in.readString();
        uppclDiscom = in.readString();
        uppclDivisionName = in.readString();
        uppclConsumnerName = in.readString();
        dueDate = in.readString();
        CANumber = in.readString();
        billNumber = in.readString();
        counterName = in.readString();
        consumerName = in.readString();
        netAmount = in.readDouble();
        outstandingAmount = in.readDouble();
        tmcData = in.readString();
        radiusInfo = in.readString();
        // Decodes the three-state byte for isNoInvoiceSale. The reads that follow for storeID,
        // storeName and easyRewardzOtp are the last three values writeToParcel emits.
        byte tmpNoInvoiceSale = in.readByte();
        isNoInvoiceSale = tmpNoInvoiceSale == 2 ? null : tmpNoInvoiceSale != 0;
        storeID = in.readInt();
        storeName = in.readString();
        easyRewardzOtp = in.readString();
    }

    /**
     * Builds a field-by-field copy through getters and setters. Fields it never assigns keep their
     * declared initial values: chainID 0, grossAmountDecimal null, cardSequence null, and
     * paymentTerminal null. List fields and openBill are shared with the source, not duplicated.
     */
    public Order(Order _order) {
        setInvoiceNumber(_order.getInvoiceNumber());
        setbillDetailForPunjabMunciple(_order.getbillDetailForPunjabMunciple());
        setchallanNumberForPunjabMunciple(_order.challanNumberForPunjabMunciple());
        setAssessmentNumber(_order.getAssessmentNumber());
        setOldAssessmentNumber(_order.getOldAssessmentNumber());
        setTMCAcesstoken(_order.getTMCAcesstoken());
        setPMCAcesstoken(_order.getPMCAcesstoken());
        setPBMTransactionNumber(_order.getPBMTransactionNumber());
        setTMCReceiptNumber(_order.getTMCReceiptNumber());
        setServiceRequest(_order.getServiceRequest());
        setWardNumber(_order.getWardNumber());
        setApplicantName(_order.getApplicantName());
        setOrganizationId(_order.getOrganizationId());
        setOrderID(_order.getOrderID());
        setCurrency(_order.getCurrency());
        setUserName(_order.getUserName());
        setDeviceID(_order.getDeviceID());
        // These four amounts are assigned directly instead of through their setters. Values pass
        // over unchanged with no second rounding step, and a null in the source stays null.
        netBill = _order.getNetBill();
        taxes = _order.getTaxes();
        setProductLevelAdditionalChargeValue(_order.getProductLevelAdditionalChargeValue());
        rounding = _order.getRounding();
        grossBill = _order.getGrossBill();
        setTimezone(_order.getTimezone());
        setNumReceiptPrints(_order.getNumReceiptPrints());
        setCounterID(_order.getCounterID());
        // The products, payment, additional-charge and tax lists are the source's own list
        // objects. Adding or removing an item through either order changes both.
        setProductsList(_order.getProductsList());
        setPaymentList(_order.getPaymentList());
        setAdditionalChargeList(_order.getAdditionalChargeList());
        setOrderCreationTimeLocal(_order.getOrderCreationTimeLocal());
        setBillSettledTimeLocal(_order.getBillSettledTimeLocal());
        setLastModifiedTimeLocal(_order.getLastModifiedTimeLocal());
        setCashTendered(_order.getCashTendered());
        setChangeAmount(_order.getChangeAmount());
        setDiscountType(_order.getDiscountType());
        setSplitted(_order.isSplitted());
        setIsNoCharge(_order.getIsNoCharge());
        setTaxList(_order.getTaxList());
        setPosDate(_order.getPosDate());
        // Unlike the other lists, customers get a fresh list. It holds one entry built from the
        // source's first customer through the Customer copy constructor, or no entry when the
        // source list is null or empty. Customers after the first are not carried over.
        List<Customer> customers = new ArrayList<>();
        if (_order.getCustomerList() != null && _order.getCustomerList().size() > 0)
            customers.add(new Customer(_order.getCustomerList().get(0)));
        setCustomerList(customers);
        setBatchID(_order.getBatchID());
        setDiscountValue(_order.getDiscountValue());
        setLoyaltyID(_order.getLoyaltyID());
        setIsOpenBill(_order.isOpenBill());
        // The same OpenBill object is referenced by both orders afterwards.
        setOpenBill(_order.getOpenBill());
        setPaymentStatus(_order.getPaymentStatus());
        setAmountDue(_order.getAmountDue());
        setTotalItems(_order.getTotalItems());
        setOrderRounded(_order.isOrderRounded());
        setSync(_order.isSync());
        setBillingUsername(_order.getBillingUsername());
        setPINumber(_order.getPINumber());
        setVoucherID(_order.getVoucherID());
        setOrderDeliveredTimeLocal(_order.getOrderDeliveredTimeLocal());
        setOrderDeliveryUser(_order.getOrderDeliveryUser());
        setOrderDeliveryDeviceID(_order.getOrderDeliveryDeviceID());
        setOrderDeliveryAmount(_order.getOrderDeliveryAmount());
        setOrderDeliveryRemarks(_order.getOrderDeliveryRemarks());
        setDeliveryStatus(_order.getDeliveryStatus());
        setOrderDeliveryUserID(_order.getOrderDeliveryUserID());
        setPrescriptionID(_order.getPrescriptionID());
        setOrderType(_order.getOrderType());
        setServerUserName(_order.getServerUserName());
        setPaxSize(_order.getPaxSize());
        setTableName(_order.getTableName());
        setTableID(_order.getTableID());
        setServerID(_order.getServerID());
        setKotDetails(_order.getKotDetails());
        setLastKotValue(_order.getLastKotValue());
        setKotVoidDetails(_order.getKotVoidDetails());
        setEwayBill(_order.getEwayBill());
        setEwayBills(_order.getEwayBills());
        setKotNotPrintedProductsList(_order.getKotNotPrintedProductsList());
        setKotReprint(_order.getKotReprint());
        setOrderRemarks(_order.getOrderRemarks());
        setServerName(_order.getServerName());
        setBillPrintTimeLocal(_order.getBillPrintTimeLocal());
        setStatus(_order.getStatus());
        setBillPrinted(_order.getBillPrinted());
        setDeliveryDate(_order.getDeliveryDate());
        setAppointmentID(_order.getAppointmentID());
        setTempOrderID(_order.getTempOrderID());
        setSplitTableID(_order.getSplitTableID());
        setSplitTableName(_order.getSplitTableName());
        setAdditionalChargeValue(_order.getAdditionalChargeValue());
        setPineLabTransactionID(_order.getPineLabTransactionID());
        setQbOrderStatus(_order.getQbOrderStatus());
        setPielabCloud(_order.isPielabCloud());
        setOnlineOrder(_order.getOnlineOrder());
        setPinelabAmount(_order.getPinelabAmount());
        setBuildVariant(_order.getBuildVariant());
        setAppVersion(_order.getAppVersion());

        setPineLabsClientID(_order.getPineLabsClientID());
        setOrderSource(_order.getOrderSource());
        setPayableAmount(_order.getPayableAmount());
        setCardBalance(_order.getCardBalance());
        setLatitude(_order.getLatitude());
        setLongitude(_order.getLongitude());
        setQueueNumber(_order.getQueueNumber());
        setCardNumber(_order.getCardNumber());
        setExternalOrderID(_order.getExternalOrderID());
        setDeliveryPlatform(_order.getDeliveryPlatform());
        setQuickBill(_order.isQuickBill());
        setSamvat(_order.getSamvat());
        setIRN(_order.getIRN());
        setEwaybillsNo(_order.getEwaybillsNo());
        setEwayBill(_order.getEwayBill());
        setEwayBills(_order.getEwayBills());
        setTmcPaymentDetails(_order.getTmcPaymentDetails());
        setConsumerNumber(_order.getConsumerNumber());

        setUPPCLBillID(_order.getUPPCLBillID());
        setConnectionType(_order.getConnectionType());
        setUppclDiscom(_order.getUppclDiscom());

        setUppclDivisionName(_order.getUppclDivisionName());
        setUppclConsumnerName(_order.getUppclConsumnerName());
        setDueDate(_order.getDueDate());
        setCANumber(_order.getCANumber());
        setBillNumber(_order.getBillNumber());
        setCounterName(_order.getCounterName());
        setConsumerName(_order.getConsumerName());
        setNetAmount(_order.getNetAmount());
        setOutstandingAmount(_order.getOutstandingAmount());

        setTmcData(_order.getTmcData());
        setRadiusInfo(_order.getRadiusInfo());
        setNoInvoiceSale(_order.getNoInvoiceSale());
        setStoreID(_order.getStoreID());
        setStoreName(_order.getStoreName());
        setEasyRewardzOtp(_order.getEasyRewardzOtp());

    }


    /**
     * Returns a new ArrayList on every call, in insertion order, so a caller may change the result
     * without affecting later calls. The entries are field-style names, such as "customerList" and
     * "additionalCharges", not getter names.
     */
    public static List<String> getColumns() {
        List<String> columns = new ArrayList<>();

        columns.add("orderID");
        columns.add("billDetailForPunjabMunciple");
        columns.add("challanNumberForPunjabMunciple");
        columns.add("assessmentNumber");
        columns.add("oldAssessmentNumber");
        columns.add("TMCAcesstoken");
        columns.add("PMCAcesstoken");
        columns.add("PBMTransactionNumber");
        columns.add("TMCReceiptNumber");
        columns.add("ServiceRequestNumber");

        columns.add("WardNumber");
        columns.add("applicantName");
        columns.add("organizationId");
        columns.add("currency");
        columns.add("userName");
        columns.add("deviceID");
        columns.add("netBill");
        columns.add("taxes");
        columns.add("totalProductLevelAdditionalCharges");
        columns.add("discountValue");
        columns.add("rounding");
        columns.add("grossBill");
        columns.add("orderCreationTimeLocal");
        columns.add("billSettledTimeLocal");
        columns.add("lastModifiedTimeLocal");
        columns.add("cardSequence");
        columns.add("timezone");
        // The list-valued names here have no case in setProductFields: paymentList,
        // additionalCharges, taxList, customerList and openBill. The same goes for cardSequence,
        // isSplitted and paymentTerminal. Adding a name to this list does not make
        // setProductFields accept it, because each key needs its own case there.
        columns.add("paymentList");
        columns.add("additionalCharges");
        columns.add("cashTendered");
        columns.add("numReceiptPrints");
        columns.add("counterID");
        columns.add("changeAmount");
        columns.add("isSplitted");
        columns.add("discountType");
        // Both spellings are returned. setProductFields maps each of them to setIsNoCharge.
        columns.add("isNoCharge");
        columns.add("isNocharge");

        columns.add("taxList");
        columns.add("posDate");
        columns.add("Status");
        columns.add("invoiceNumber");
        columns.add("customerList");
        columns.add("batchID");
        columns.add("loyaltyID");
        columns.add("grossAmountDecimal");
        columns.add("openBill");
        columns.add("isOpenBill");
        columns.add("paymentStatus");
        columns.add("amountDue");
        columns.add("totalItems");
        columns.add("isOrderRounded");
        columns.add("isSync");
        columns.add("billingUsername");
        columns.add("voucherID");
        columns.add("orderRemarks");

        columns.add("orderDeliveredTimeLocal");
        columns.add("orderDeliveryUser");
        columns.add("orderDeliveryDeviceID");
        columns.add("orderDeliveryAmount");
        columns.add("orderDeliveryRemarks");
        columns.add("deliveryStatus");
        columns.add("orderDeliveryUserID");
        columns.add("prescriptionID");
        columns.add("orderType");
        columns.add("deliveryDate");
        columns.add("totalChargeValue");
        columns.add("paymentTerminal");
        columns.add("orderSource");
        columns.add("payableAmount");
        columns.add("cardBalance");
        columns.add("longitude");
        columns.add("latitude");
        columns.add("queueNumber");
        columns.add("cardNumber");
        columns.add("externalOrderID");
        columns.add("deliveryPlatform");
        columns.add("isQuickBill");
        columns.add("samvat");
        columns.add("IRN");
        columns.add("ewaybillsNo");
        columns.add("tmcPaymentDetails");
        columns.add("consumerNumber");
        columns.add("UPPCLBillID");
        columns.add("connectionType");
        columns.add("uppclDiscom");
        columns.add("uppclDivisionName");
        columns.add("uppclConsumnerName");
        columns.add("isNoInvoiceSale");
        columns.add("storeID");
        columns.add("storeName");
        columns.add("easyRewardzOtp");
        return columns;


    }

    /**
     * Compares only orderID, ignoring case. An order with ID "ORD-7" equals one with "ord-7" even
     * when every other field differs. A non-Order argument, or an Order whose getOrderID returns
     * null, gives false, because String.equalsIgnoreCase returns false for null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Order) {
            Order anotherItem = (Order) obj;
            if (orderID.equalsIgnoreCase(anotherItem.getOrderID()))
                return true;
        }
        return false;
    }

    /**
     * Hashes orderID through StringUtils.hashCodeIgnoreCase, which pairs with the case-insensitive
     * equals so that orders equal by ID can land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return StringUtils.hashCodeIgnoreCase(orderID);
    }

    /**
     * Returns 0, the Parcelable value for content that carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parcelled field in one fixed order that the Parcel constructor reads back in
     * the same sequence. Nullable Doubles, Integers and lists get a 0/1 presence byte first.
     * Nullable Booleans use a single byte of 2, 1 or 0. Primitives are written directly. Any field
     * added here must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isSplitted ? 1 : 0);
        dest.writeString(orderID);
        dest.writeInt(chainID);
        dest.writeInt(counterID);
        // The encoding for every nullable number: a lone 0 byte for null, or a 1 byte followed by
        // the value. For example, a null totalProductLevelAdditionalCharges uses one byte, while
        // 4.0 uses one byte plus eight for the double.
        if (totalProductLevelAdditionalCharges == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(totalProductLevelAdditionalCharges);
        }
        dest.writeString(invoiceNumber);
        dest.writeString(currency);
        dest.writeString(userName);
        dest.writeString(deviceID);
        if (netBill == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(netBill);
        }
        if (taxes == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(taxes);
        }
        if (rounding == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(rounding);
        }
        if (grossBill == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(grossBill);
        }
        dest.writeString(orderCreationTimeLocal);
        dest.writeString(billSettledTimeLocal);
        dest.writeString(lastModifiedTimeLocal);
        if (cardSequence == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(cardSequence);
        }
        dest.writeString(timezone);
        if (numReceiptPrints == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(numReceiptPrints);
        }
        if (productsList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(productsList);
        }
        if (paymentList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(paymentList);
        }
        if (additionalCharges == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(additionalCharges);
        }
        if (cashTendered == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(cashTendered);
        }
        if (changeAmount == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(changeAmount);
        }
        if (discountValue == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(discountValue);
        }
        dest.writeString(discountType);
        // Uses 2 as the null marker so that true (1) and false (0) stay distinct. The same scheme
        // is used for isPinelabCloud, isOnlineOrder, isQuickBill and isNoInvoiceSale.
        if (isNoCharge == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isNoCharge ? 1 : 0));
        }
        dest.writeString(Status);
        dest.writeString(paymentStatus);
        if (taxList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(taxList);
        }
        dest.writeString(posDate);
        dest.writeString(orderRemarks);
        dest.writeString(billingUsername);
        // itemCount has no accessor but is still part of the stream. Removing this write without
        // removing the matching read in the Parcel constructor would shift every later field.
        dest.writeInt(itemCount);
        if (grossAmountDecimal == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(grossAmountDecimal);
        }
        if (customers == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(customers);
        }
        dest.writeString(batchID);
        dest.writeInt(loyaltyID);
        // writeValue records the value's kind along with the data, so the constructor's readValue
        // can restore an OpenBill or a null.
        dest.writeValue(openBill);
        dest.writeByte((byte) (isOpenBill ? 1 : 0));
        dest.writeDouble(amountDue);
        dest.writeInt(totalItems);
        dest.writeByte((byte) (isOrderRounded ? 1 : 0));
        dest.writeByte((byte) (isSync ? 1 : 0));
        dest.writeString(PINumber);
        dest.writeInt(voucherID);
        dest.writeString(orderDeliveredTimeLocal);
        dest.writeString(orderDeliveryUser);
        dest.writeString(orderDeliveryDeviceID);
        dest.writeDouble(orderDeliveryAmount);
        dest.writeString(orderDeliveryRemarks);
        dest.writeString(deliveryStatus);
        dest.writeString(deliveryDate);
        dest.writeInt(orderDeliveryUserID);
        dest.writeString(prescriptionID);
        dest.writeString(orderType);
        dest.writeString(appointmentID);
        dest.writeInt(paxSize);
        dest.writeString(serverUserName);
        dest.writeInt(tableID);
        dest.writeString(tableName);
        dest.writeString(serverName);
        dest.writeInt(serverID);
        if (kotDetails == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(kotDetails);
        }
        dest.writeInt(lastKotValue);
        if (kotVoidDetails == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(kotVoidDetails);
        }
        if (kotNotPrintedProductsList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(kotNotPrintedProductsList);
        }
        // isKotReprint and isBillPrinted are unboxed here, so both must be non-null when an order
        // is parcelled. The Parcel constructor always restores them as non-null.
        dest.writeByte((byte) (isKotReprint ? 1 : 0));
        dest.writeString(billPrintTimeLocal);
        dest.writeByte((byte) (isBillPrinted ? 1 : 0));
        dest.writeString(tempOrderID);
        dest.writeInt(splitTableID);
        dest.writeString(splitTableName);
        dest.writeDouble(totalChargeValue);
        if (isPinelabCloud == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isPinelabCloud ? 1 : 0));
        }
        if (isOnlineOrder == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isOnlineOrder ? 1 : 0));
        }
        dest.writeString(pineLabTransactionID);
        dest.writeString(QbOrderStatus);
        dest.writeDouble(pinelabAmount);
        dest.writeString(buildVariant);
        dest.writeString(appVersion);
        dest.writeString(paymentTerminal);
        dest.writeInt(eposBankCode);
        dest.writeInt(eposTxnType);
        dest.writeString(pineLabsClientID);
        dest.writeString(orderSource);
        dest.writeDouble(payableAmount);
        dest.writeDouble(cardBalance);
        dest.writeString(queueNumber);
        dest.writeString(cardNumber);
        dest.writeString(externalOrderID);
        dest.writeString(deliveryPlatform);
        if (isQuickBill == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isQuickBill ? 1 : 0));
        }
        dest.writeString(samvat);

        // Writes the two eway-bill lists with the same 1/0 presence byte as the other lists, just
        // after samvat and in the same order the constructor reads them.
        if (ewayBillIRN == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(ewayBillIRN);
        }
        if (ewayBills == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(ewayBills);
        }
        dest.writeString(ewaybillsNo);
        dest.writeString(IRN);
        dest.writeString(billDetailForPunjabMunciple);
        dest.writeString(challanNumberForPunjabMunciple);
        dest.writeString(assessmentNumber);
        dest.writeString(oldAssessmentNumber);
        dest.writeString(TMCAcesstoken);
        dest.writeString(PMCAcesstoken);
        dest.writeString(PBMTransactionNumber);
        dest.writeString(TMCReceiptNumber);
        dest.writeString(ServiceRequestNumber);
        dest.writeString(WardNumber);
        dest.writeString(applicantName);
        dest.writeString(organizationId);
        dest.writeString(tmcPaymentDetails);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(consumerNumber);
        dest.writeString(UPPCLBillID);
        dest.writeString(connectionType);
        dest.writeString(uppclDiscom);
        dest.writeString(uppclDivisionName);
        dest.writeString(uppclConsumnerName);
        dest.writeString(dueDate);
        dest.writeString(CANumber);
        dest.writeString(billNumber);
        dest.writeString(counterName);
        dest.writeString(consumerName);
        dest.writeDouble(netAmount);
        dest.writeDouble(outstandingAmount);
        dest.writeString(tmcData);
        dest.writeString(radiusInfo);
        // The final Boolean uses the three-state byte. The store fields after it close the stream,
        // and they are also the last values the Parcel constructor reads.
        if (isNoInvoiceSale == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isNoInvoiceSale ? 1 : 0));
        }
        dest.writeInt(storeID);
        dest.writeString(storeName);
        dest.writeString(easyRewardzOtp);

    }

    /**
     * Relies on Object.clone, which copies each field's value into a new Order without running any
     * constructor. The lists, openBill and the other object fields end up shared between the
     * original and the clone. Because the class implements Cloneable, the declared
     * CloneNotSupportedException is not thrown here.
     */
    @Override
    public Order clone() throws CloneNotSupportedException {
        return (Order) super.clone();
    }


}
