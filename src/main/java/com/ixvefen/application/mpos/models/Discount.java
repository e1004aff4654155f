/*
 * Holds one discount rule's settings (product lists, date range, amounts, limits and flags) and
 * moves it between Android components through a Parcel. writeToParcel and the Parcel constructor
 * handle the same fields in the same sequence, so a field added to one must go at the matching
 * position in the other, or every later read shifts. Each nullable list is preceded by a presence
 * byte, and three Boolean fields carry a 2/1/0 byte so null survives. The no-argument constructor
 * fills in defaults, while the copy constructor and clone share list objects with their source.
 * Equality and hashing depend only on discountID.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Parcelable for Android Parcel transfer, Serializable for Java serialization, and
 * Cloneable so that the clone override can call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class Discount implements Parcelable, Serializable, Cloneable {
    private String discountProductList;
    private String discountName;
    private String discountType;
    private String discountLevel;
    private String startDateUTC;
    private String startDateLocal;
    private String endDateUTC;
    private String endDateLocal;
    private String timezone;
    private String targetProductList;
    /**
     * Public, yet also reached through its getter and setter; it defaults to an empty string and
     * is parceled as a plain string.
     */
    public String orderLevelDiscountType;
    /**
     * Identity of the discount: equals and hashCode read only this value, and the no-argument
     * constructor sets it to -1.
     */
    private int discountID;
    public boolean isVoucherEnable;
    /**
     * The no-argument constructor sets this to an empty list, but it may come back null from a
     * Parcel, because a null list is recorded with a 0 flag and read back as null.
     */
    private List<DiscountProductCount> productMap;
    private List<DiscountProductCount> baseProductMapIfTargetApplicable;
    private boolean isApplicableToAllVariants;
    private boolean isAppliedToBaseProductOnly;
    private boolean isAutoApplied;
    private boolean isActive;
    private double maximumOff;
    private double targetProductNum;
    private double discountValue;
    private double discountPrice;
    private double orderLevelAppliedDiscountValue;
    /**
     * Boxed so that null can act as a third state; the parcel code writes null as 2, so true,
     * false and null all survive a round trip.
     */
    Boolean applyDiscToTargetProductList;
    /**
     * Boxed, but writeToParcel stores 1 only when the value is Boolean.TRUE and 0 otherwise, so a
     * null value reads back as false.
     */
    Boolean isMembershipDiscount;
    double loyaltyPointsBalance;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * Unlike the other text fields, this starts as null in the no-argument constructor; Parcel
     * writeString and readString carry a null string through unchanged.
     */
    String couponCode;

    public double getLoyaltyPointsBalance() {
        return loyaltyPointsBalance;
    }

    public void setLoyaltyPointsBalance(double loyaltyPointsBalance) {
        this.loyaltyPointsBalance = loyaltyPointsBalance;
    }

    public int getDiscountId(){
        return this.discountID;
    }
    public String getDiscountName(){
        return  this.discountName;
    }
    public String getDiscountType() {
        return  this.discountType;
    }
    public double getDiscountValue() { return this.discountValue; }
    public String getDiscountLevel() { return this.discountLevel; }
    public boolean isAutoApplied() {
        return this.isAutoApplied;
    }
    public double getMaximumOff() { return this.maximumOff; }
    public boolean isAppliedToBaseProductOnly() {return this.isAppliedToBaseProductOnly; }
    public String getStartDateUTC() {
        return this.startDateUTC;
    }
    public String getStartDateLocal() {
        return this.startDateLocal;
    }
    public String getEndDateUTC() {
        return this.endDateUTC;
    }
    public String getEndDateLocal(){
        return this.endDateLocal;
    }
    public String getTimezone() {return this.timezone;}
    public boolean isActive() {
        return this.isActive;
    }
    public List<DiscountProductCount> getProductMap() {
        return this.productMap;
    }
    public boolean isApplicableToAllVariants() {
        return this.isApplicableToAllVariants;
    }
    public List<DiscountProductCount> getBaseProductMapIfTargetApplicable() {
        return this.baseProductMapIfTargetApplicable;
    }

    public void setDiscountId(int id) {this.discountID = id; }
    public void setDiscountName(String name) {this.discountName = name; }
    public void setDiscountType(String type) {this.discountType = type; }
    /**
     * Takes a boxed Double and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setDiscountValue(Double discountValue) { this.discountValue = discountValue; }
    public void setDiscountLevel(String discountLevel) { this.discountLevel = discountLevel; }
    public void setIsAutoApplied(boolean isAutoApplied) {this.isAutoApplied = isAutoApplied; }
    /**
     * The boxed argument is unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setMaximumOff(Double maximumOff){this.maximumOff = maximumOff; }
    public void setIsAppliedToBaseProductOnly(boolean isAppliedToBaseProductOnly) { this.isAppliedToBaseProductOnly = isAppliedToBaseProductOnly; }
    public void setStartDateUTC(String startDateUTC) {this.startDateUTC = startDateUTC; }
    public void setStartDateLocal(String startDateLocal) {this.startDateLocal = startDateLocal; }
    public void setEndDateUTC(String endDateUTC) {this.endDateUTC = endDateUTC; }
    public void setEndDateLocal(String endDateLocal) {this.endDateLocal = endDateLocal; }
    public void setTimezone(String timezone) {this.timezone = timezone; }
    public void setIsActive(boolean isActive) {this.isActive = isActive; }
    public void setProductMap(List<DiscountProductCount> productMap) {this.productMap = productMap; }
    public void setApplicableToAllVariants(boolean isApplicableToAllVariants) {this.isApplicableToAllVariants = isApplicableToAllVariants; }
    public void setBaseProductMapIfTargetApplicable(List<DiscountProductCount> baseProductMapIfTargetApplicable) {this.baseProductMapIfTargetApplicable = baseProductMapIfTargetApplicable; }


    public String getDiscountProductList() {
        return discountProductList;
    }

    public void setDiscountProductList(String discountProductList) {
        this.discountProductList = discountProductList;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }
    String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public List<Integer> getStores() {
        return stores;
    }

    public void setStores(List<Integer> stores) {
        this.stores = stores;
    }

    String creatingTimeLocal;

    public String getCreatingTimeLocal() {
        return creatingTimeLocal;
    }

    public void setCreatingTimeLocal(String creatingTimeLocal) {
        this.creatingTimeLocal = creatingTimeLocal;
    }

    int userID;

    public int getUserID() {
        return userID;
    }

    /**
     * Unboxes the Integer into the int field, so a null argument throws NullPointerException.
     */
    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    /**
     * Empty list by default. It is parceled behind a presence flag and read back with Integer
     * elements, or as null when the flag is 0.
     */
    List<Integer> stores;
    String oldStoreList;

    public String getOldStoreList() {
        return oldStoreList;
    }

    public void setOldStoreList(String oldStoreList) {
        this.oldStoreList = oldStoreList;
    }

    int accountID;

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    String accountName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    /**
     * Object.clone copies field values only, so the clone shares productMap, stores,
     * eligibleOrderItemList and the other list with the original, and a change made through either
     * object shows in both. Unlike the copy constructor it calls no getters, so null Boolean
     * fields are copied without being unboxed.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    public int getMinimumProductsRequired() {
        return minimumProductsRequired;
    }

    public void setMinimumProductsRequired(int minimumProductsRequired) {
        this.minimumProductsRequired = minimumProductsRequired;
    }

    /**
     * Defaults to -1 in the no-argument constructor, not 0, and it keeps that value through a
     * parcel round trip.
     */
    int minimumProductsRequired;

    boolean isRuntimeDiscount;

    public boolean isRuntimeDiscount() {
        return isRuntimeDiscount;
    }

    public void setRuntimeDiscount(boolean runtimeDiscount) {
        isRuntimeDiscount = runtimeDiscount;
    }

    boolean isTaxed;

    public boolean isTaxed() {
        return isTaxed;
    }

    public void setTaxed(boolean taxed) {
        isTaxed = taxed;
    }

    public double getOrderLevelAppliedDiscountValue() {
        return orderLevelAppliedDiscountValue;
    }

    public void setOrderLevelAppliedDiscountValue(double orderLevelAppliedDiscountValue) {
        this.orderLevelAppliedDiscountValue = orderLevelAppliedDiscountValue;
    }

    public String getOrderLevelDiscountType() {
        return orderLevelDiscountType;
    }

    public void setOrderLevelDiscountType(String orderLevelDiscountType) {
        this.orderLevelDiscountType = orderLevelDiscountType;
    }

    public String getTargetProductList() {
        return targetProductList;
    }

    public void setTargetProductList(String targetProductList) {
        this.targetProductList = targetProductList;
    }

    public double getTargetProductNum() {
        return targetProductNum;
    }

    public void setTargetProductNum(double targetProductNum) {
        this.targetProductNum = targetProductNum;
    }

    public Boolean getApplyDiscToTargetProductList() {
        return applyDiscToTargetProductList;
    }

    public void setApplyDiscToTargetProductList(Boolean applyDiscToTargetProductList) {
        this.applyDiscToTargetProductList = applyDiscToTargetProductList;
    }

    /**
     * Empty list by default. It is written behind a presence flag, and its elements are rebuilt
     * with OrderItem's class loader.
     */
    ArrayList<OrderItem> eligibleOrderItemList;

    public ArrayList<OrderItem> getEligibleOrderItemList() {
        return eligibleOrderItemList;
    }

    public void setEligibleOrderItemList(ArrayList<OrderItem> eligibleOrderItemList) {
        this.eligibleOrderItemList = eligibleOrderItemList;
    }

    double minimumAmount;

    public double getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(double minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public Boolean getMembershipDiscount() {
        return isMembershipDiscount;
    }

    public void setMembershipDiscount(Boolean membershipDiscount) {
        isMembershipDiscount = membershipDiscount;
    }

    int loyaltyPointsUsed;

    public int getLoyaltyPointsUsed() {
        return loyaltyPointsUsed;
    }

    public void setLoyaltyPointsUsed(int loyaltyPointsUsed) {
        this.loyaltyPointsUsed = loyaltyPointsUsed;
    }

    public String discountRemarks;

    public String getDiscountRemarks() {
        return discountRemarks;
    }

    public void setDiscountRemarks(String discountRemarks) {
        this.discountRemarks = discountRemarks;
    }

    public int getDiscountQty() {
        return discountQty;
    }

    public void setDiscountQty(int discountQty) {
        this.discountQty = discountQty;
    }

    public int discountQty;
    public boolean isVoucherEnable() {
        return isVoucherEnable;
    }

    public void setVoucherEnable(boolean voucherEnable) {
        isVoucherEnable = voucherEnable;
    }

    /**
     * Boxed, and three-state in the parcel format, while isDynamicDiscount and setDynamicDiscount
     * use a primitive boolean.
     */
    private Boolean dynamicDiscount;
    /**
     * Unboxes the field. If it is null, which only the Parcel constructor can produce when it
     * reads the marker 2, this throws NullPointerException, and so does the copy constructor,
     * which calls this method.
     */
    public boolean isDynamicDiscount() {
        return dynamicDiscount;
    }

    public void setDynamicDiscount(boolean dynamicDiscount) {
        this.dynamicDiscount = dynamicDiscount;
    }

    /**
     * Returns the boxed value directly, so a null reaches the caller as null.
     */
    public Boolean getSlotted() {
        return isSlotted;
    }

    public void setSlotted(Boolean slotted) {
        isSlotted = slotted;
    }

    /**
     * Three-state like applyDiscToTargetProductList: it defaults to false, setSlotted can set it
     * to null, and a null value survives the parcel round trip as marker 2.
     */
    private Boolean isSlotted;

    /**
     * Two Discount objects are equal whenever their discountID values match, whatever their other
     * fields hold. For example, two objects from the no-argument constructor both have ID -1 and
     * compare equal. A non-Discount argument, including null, gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Discount) {
            Discount ddc = (Discount) o;
            if (discountID == ddc.getDiscountId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return discountID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor reads back one for one.
     * Primitive booleans become a 1 or 0 byte, and each list is prefixed with 1 when present or 0
     * when null. The boxed applyDiscToTargetProductList, dynamicDiscount and isSlotted use 2 for
     * null, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.discountID);
        dest.writeString(this.discountName);
        dest.writeString(this.discountType);
        dest.writeDouble(this.discountValue);
        dest.writeString(this.discountLevel);
        dest.writeByte(this.isAutoApplied ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.maximumOff);
        dest.writeByte(this.isAppliedToBaseProductOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.startDateUTC);
        dest.writeString(this.startDateLocal);
        dest.writeString(this.endDateUTC);
        dest.writeString(this.endDateLocal);
        dest.writeString(this.timezone);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeByte(isVoucherEnable ? (byte) 1 : (byte) 0);
        // Presence flag: the reader checks for 1 before calling readList, so a null list takes one
        // byte and no list data.
        if (this.productMap == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            // writeList writes each DiscountProductCount element, and the reader passes
            // DiscountProductCount's class loader to rebuild them.
            dest.writeList(this.productMap);
        }
        if (this.baseProductMapIfTargetApplicable == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeList(this.baseProductMapIfTargetApplicable);
        }
        dest.writeByte(this.isApplicableToAllVariants ? (byte) 1 : (byte) 0);
        dest.writeString(this.discountProductList);
        dest.writeDouble(this.discountPrice);
        dest.writeInt(this.minimumProductsRequired);
        dest.writeInt(this.userID);
        if (this.stores == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeList(this.stores);
        }
        dest.writeString(this.oldStoreList);
        dest.writeString(this.creatingTimeLocal);
        dest.writeString(this.deviceID);
        dest.writeInt(this.accountID);
        dest.writeString(this.accountName);
        dest.writeByte(this.isRuntimeDiscount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTaxed ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.orderLevelAppliedDiscountValue);
        dest.writeString(this.orderLevelDiscountType);
        dest.writeString(this.targetProductList);
        dest.writeDouble(this.targetProductNum);

        // Tri-state encoding: null writes 2, so a reader that sees 2 restores null instead of
        // false.
        if (applyDiscToTargetProductList == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte(applyDiscToTargetProductList ? (byte) 1 : (byte) 0);
        }

        if (this.eligibleOrderItemList == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeList(this.eligibleOrderItemList);
        }
        dest.writeDouble(this.minimumAmount);
        // Boolean.TRUE.equals avoids unboxing, so a null isMembershipDiscount is written as 0
        // rather than throwing.
        dest.writeByte(Boolean.TRUE.equals(this.isMembershipDiscount) ? (byte) 1 : (byte) 0);
        dest.writeInt(this.loyaltyPointsUsed);
        dest.writeString(this.discountRemarks);
        dest.writeInt(this.discountQty);
        dest.writeString(this.couponCode);
        dest.writeDouble(this.loyaltyPointsBalance);
        // Same 2/1/0 scheme; testing for null first keeps the ternary from unboxing a null
        // Boolean.
        if (dynamicDiscount == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte(dynamicDiscount ? (byte) 1 : (byte) 0);
        }
        // The last byte written, so the Parcel constructor's final read must stay in step with it.
        if (isSlotted == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte(isSlotted ? (byte) 1 : (byte) 0);
        }
    }

    /**
     * Defaults are -1 for discountID, userID, accountID and minimumProductsRequired, empty strings
     * for text fields, empty lists, zero amounts and false flags. There are two exceptions:
     * isAppliedToBaseProductOnly starts true and couponCode starts null.
     */
    public Discount() {
        this.discountID = -1;
        this.discountName = "";
        this.discountType = "";
        this.discountValue = 0.0;
        this.discountLevel = "";
        this.isAutoApplied = false;
        this.maximumOff = 0.0;
        this.isAppliedToBaseProductOnly = true;
        this.startDateUTC = "";
        this.startDateLocal = "";
        this.endDateUTC = "";
        this.endDateLocal = "";
        this.timezone = "";
        this.isActive = false;
        this.isVoucherEnable = false;
        this.productMap = new ArrayList<DiscountProductCount>();
        this.baseProductMapIfTargetApplicable = new ArrayList<DiscountProductCount>();
        this.isApplicableToAllVariants = false;

        this.discountProductList = "";
        this.discountPrice = 0;

        this.userID = -1;
        this.deviceID = "";
        this.creatingTimeLocal = "";
        this.stores = new ArrayList<>();
        this.oldStoreList = "";
        this.accountID = -1;
        this.accountName = "";

        this.minimumProductsRequired = -1;

        this.isRuntimeDiscount = false;
        this.isTaxed = false;
        this.orderLevelAppliedDiscountValue = 0.0;
        this.orderLevelDiscountType = "";
        this.targetProductList = "";
        this.targetProductNum = 0.0;
        this.applyDiscToTargetProductList = false;
        this.eligibleOrderItemList = new ArrayList<OrderItem>();
        this.minimumAmount = 0;
        this.isMembershipDiscount = false;
        this.loyaltyPointsUsed = 0;
        this.discountRemarks = "";
        this.discountQty = 0;
        this.couponCode = null;
        this.loyaltyPointsBalance = 0;
        this.dynamicDiscount = false;
        this.isSlotted = false;
    }

    /**
     * Copies d's values through its getters, giving a separate Discount that equals d because
     * discountID is copied. The copy is shallow: the four lists are the same objects as in d, so
     * adding a product to one discount's productMap also changes the other's.
     */
    public Discount(Discount d) {
        this.discountID = d.getDiscountId();
        this.discountName = d.getDiscountName();
        this.discountType = d.getDiscountType();
        this.discountValue = d.getDiscountValue();
        this.discountLevel = d.getDiscountLevel();
        this.isAutoApplied = d.isAutoApplied();
        this.maximumOff = d.getMaximumOff();
        this.orderLevelAppliedDiscountValue = d.getOrderLevelAppliedDiscountValue();
        this.orderLevelDiscountType = d.getOrderLevelDiscountType();
        this.isAppliedToBaseProductOnly = d.isAppliedToBaseProductOnly();
        this.startDateUTC = d.getStartDateUTC();
        this.startDateLocal = d.getStartDateLocal();
        this.endDateUTC = d.getEndDateUTC();
        this.endDateLocal = d.getEndDateLocal();
        this.timezone = d.getTimezone();
        this.isActive = d.isActive();
        this.isVoucherEnable = d.isVoucherEnable();
        this.productMap = d.getProductMap();
        this.baseProductMapIfTargetApplicable = d.getBaseProductMapIfTargetApplicable();
        this.isApplicableToAllVariants = d.isApplicableToAllVariants();

        this.discountProductList = d.getDiscountProductList();
        this.discountPrice = d.getDiscountPrice();

        // The copy's userID is the same as the source's userID.
        this.userID = d.getUserID();
        this.deviceID = d.getDeviceID();
        this.creatingTimeLocal = d.getCreatingTimeLocal();
        this.stores = d.getStores();
        this.oldStoreList = d.getOldStoreList();
        this.accountID = d.getAccountID();
        this.accountName = d.getAccountName();

        this.minimumProductsRequired = d.getMinimumProductsRequired();
        this.isRuntimeDiscount = d.isRuntimeDiscount();
        this.isTaxed = d.isTaxed();
        // The boxed Boolean is copied as is, so null stays null. dynamicDiscount differs, because
        // it passes through isDynamicDiscount and is unboxed.
        this.applyDiscToTargetProductList = d.getApplyDiscToTargetProductList();
        this.eligibleOrderItemList = d.getEligibleOrderItemList();
        this.targetProductNum = d.getTargetProductNum();
        this.minimumAmount = d.getMinimumAmount();
        this.isMembershipDiscount = d.getMembershipDiscount();
        this.loyaltyPointsUsed = d.getLoyaltyPointsUsed();
        this.loyaltyPointsBalance = d.getLoyaltyPointsBalance();
        this.discountRemarks = d.getDiscountRemarks();
        this.targetProductList = d.getTargetProductList();
        this.discountQty = d.getDiscountQty();

        // Reads the field directly rather than calling getCouponCode; both give the same value.
        this.couponCode = d.couponCode;
        // isDynamicDiscount returns a primitive, so the copy gets true or false re-boxed, and a
        // null source field throws NullPointerException here.
        this.dynamicDiscount = d.isDynamicDiscount();
        // getSlotted returns the boxed value, so a null is copied unchanged.
        this.isSlotted = d.getSlotted();
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and a missing or extra read
     * shifts every later value. Absent lists come back as null, not as the empty lists the
     * no-argument constructor would give.
     */
    protected Discount(Parcel in) {
        this.discountID = in.readInt();
        this.discountName = in.readString();
        this.discountType = in.readString();
        this.discountValue = in.readDouble();
        this.discountLevel = in.readString();
        this.isAutoApplied = in.readByte() != 0;
        this.maximumOff = in.readDouble();
        this.isAppliedToBaseProductOnly = in.readByte() != 0;
        this.startDateUTC = in.readString();
        this.startDateLocal = in.readString();
        this.endDateUTC = in.readString();
        this.endDateLocal = in.readString();
        this.timezone = in.readString();
        this.isActive = in.readByte() != 0;
        this.isVoucherEnable = in.readByte() != 0;
        // Only flag 1 triggers readList; any other byte, normally 0, leaves the list null.
        if (in.readByte() == 1) {
            this.productMap = new ArrayList<DiscountProductCount>();
            in.readList(this.productMap, DiscountProductCount.class.getClassLoader());
        } else {
            this.productMap = null;
        }
        if (in.readByte() == 1) {
            this.baseProductMapIfTargetApplicable = new ArrayList<DiscountProductCount>();
            in.readList(this.baseProductMapIfTargetApplicable, DiscountProductCount.class.getClassLoader());
        } else {
            this.baseProductMapIfTargetApplicable = null;
        }
        this.isApplicableToAllVariants = in.readByte() != 0;

        this.discountProductList = in.readString();
        this.discountPrice = in.readDouble();
        this.minimumProductsRequired = in.readInt();
        this.userID = in.readInt();

        if (in.readByte() == 1) {
            this.stores = new ArrayList<Integer>();
            // Integer's class loader is enough here because the stored elements are boxed platform
            // integers.
            in.readList(this.stores, Integer.class.getClassLoader());
        } else {
            this.stores = null;
        }
        this.oldStoreList = in.readString();
        this.creatingTimeLocal = in.readString();
        this.deviceID = in.readString();
        this.accountID = in.readInt();
        this.accountName = in.readString();

        this.isRuntimeDiscount = in.readByte() != 0;
        this.isTaxed = in.readByte() != 0;
        this.orderLevelAppliedDiscountValue = in.readDouble();
        this.orderLevelDiscountType = in.readString();
        this.targetProductList = in.readString();
        this.targetProductNum = in.readDouble();

        // 2 marks a null Boolean, 1 true, 0 false
        byte b = in.readByte();
        // For example, a stored true arrives as byte 1, so b != 0 yields true, while a 0 byte
        // yields false.
        applyDiscToTargetProductList = b == 2 ? null : b != 0;

        if (in.readByte() == 1) {
            this.eligibleOrderItemList = new ArrayList<OrderItem>();
            in.readList(this.eligibleOrderItemList, OrderItem.class.getClassLoader());
        } else {
            this.eligibleOrderItemList = null;
        }
        this.minimumAmount = in.readDouble();
        // Any nonzero byte reads as true. Because the writer never writes a null marker for this
        // field, it is never null after unparceling.
        this.isMembershipDiscount = in.readByte() != 0;
        this.loyaltyPointsUsed = in.readInt();
        this.discountRemarks = in.readString();
        this.discountQty = in.readInt();
        this.couponCode = in.readString();
        this.loyaltyPointsBalance = in.readDouble();
        byte d = in.readByte();
        // Restores the three-state flag: 2 gives null, 1 gives true and 0 gives false.
        dynamicDiscount = d == 2 ? null : d != 0;
        byte dS = in.readByte();
        isSlotted = dS == 2 ? null : dS != 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Discount objects.
     * createFromParcel hands the parcel to the protected constructor, and newArray allocates typed
     * arrays when a Discount array is unparceled.
     */
    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
}
