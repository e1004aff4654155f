/*
 * Holds one khata entry and moves it three ways. setField fills it by key from stored rows or
 * JSON, getListOfAllField lists those keys, and the Parcelable half writes and reads every field,
 * customerList included, in one fixed order. The class is also Serializable, so the same object
 * can go into a screen's extras either way. The reads in the Parcel constructor must match
 * writeToParcel entry for entry. Adding a field means adding it at the same position in both
 * places, and to setField and getListOfAllField if it comes from stored keys.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a customer's khata (credit ledger): a credit sale or a payment received, with the
 * amount, how it was paid and where. Read from the server's JSON and the khataTransactions table by
 * key, and passed to the edit screens as a Serializable.
 */
public class KhataTransactions implements Parcelable, Serializable {

    /**
     * transactionID and transactionSubID are text keys, unlike customerID and storeID, so setField
     * stores them as read without parsing.
     */
    String transactionID;
    String transactionSubID;
    int customerID;
    String customerName;
    String phone;
    int storeID;
    String deviceID;
    int userID;
    String transactionType;
    String transactionActivity;
    /**
     * The only double field. setField reads it through StringUtils.parseDouble, and the parcel
     * carries it as a boxed Double.
     */
    double transactionAmount;
    String paymentType;
    String paymentTransactionID;
    String referenceId;
    String lastTransactionID;
    String posDate;
    String transactionTimeLocal;
    String lastUpdatedAtLocal;
    String timezone;
    String transactionRemarks;
    String imageLocation;
    /**
     * Its accessors are isActive and setActive; setField reads the "isActive" key through
     * StringUtils.parseBoolean.
     */
    boolean isActive;
    int accountID;
    String accountName;
    String accountType;
    /**
     * The card details are all text, including expDate and lastFourDigits, so no format is checked
     * here.
     */
    String cardType;
    String cardHolderName;
    String lastFourDigits;
    String expDate;
    /**
     * setField has no key for this list, so it is filled only through setCustomerList or by
     * reading a parcel. Java serialization of the entry needs Customer to be serializable, and the
     * parcel needs Customer to be a type Parcel.writeValue supports.
     */
    ArrayList<Customer> customerList;

    /**
     * Leaves the ints at 0, the amount at 0.0, the flag false and every reference null, ready for
     * setField calls.
     */
    public KhataTransactions() {
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionSubID() {
        return transactionSubID;
    }

    public void setTransactionSubID(String transactionSubID) {
        this.transactionSubID = transactionSubID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionActivity() {
        return transactionActivity;
    }

    public void setTransactionActivity(String transactionActivity) {
        this.transactionActivity = transactionActivity;
    }

    public double getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(double transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentTransactionID() {
        return paymentTransactionID;
    }

    public void setPaymentTransactionID(String paymentTransactionID) {
        this.paymentTransactionID = paymentTransactionID;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getLastTransactionID() {
        return lastTransactionID;
    }

    public void setLastTransactionID(String lastTransactionID) {
        this.lastTransactionID = lastTransactionID;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public String getTransactionTimeLocal() {
        return transactionTimeLocal;
    }

    public void setTransactionTimeLocal(String transactionTimeLocal) {
        this.transactionTimeLocal = transactionTimeLocal;
    }

    public String getLastUpdatedAtLocal() {
        return lastUpdatedAtLocal;
    }

    public void setLastUpdatedAtLocal(String lastUpdatedAtLocal) {
        this.lastUpdatedAtLocal = lastUpdatedAtLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTransactionRemarks() {
        return transactionRemarks;
    }

    public void setTransactionRemarks(String transactionRemarks) {
        this.transactionRemarks = transactionRemarks;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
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

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public ArrayList<Customer> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(ArrayList<Customer> customerList) {
        this.customerList = customerList;
    }

    /**
     * The keys (server JSON and table columns) that setField reads.
     */
    public static List<String> getListOfAllField() {
        // Builds a new list on each call, so a caller may change it freely. Its 29 keys appear in
        // the same order as setField's cases, and each key has a matching case there.
        List<String> fields = new ArrayList<>();
        fields.add("transactionID");
        fields.add("transactionSubID");
        fields.add("customerID");
        fields.add("customerName");
        fields.add("phone");
        fields.add("storeID");
        fields.add("deviceID");
        fields.add("userID");
        fields.add("transactionType");
        fields.add("transactionActivity");
        fields.add("transactionAmount");
        fields.add("paymentType");
        fields.add("paymentTransactionID");
        fields.add("referenceId");
        fields.add("lastTransactionID");
        fields.add("posDate");
        fields.add("transactionTimeLocal");
        fields.add("lastUpdatedAtLocal");
        fields.add("timezone");
        fields.add("transactionRemarks");
        fields.add("imageLocation");
        fields.add("isActive");
        fields.add("accountID");
        fields.add("accountName");
        fields.add("accountType");
        fields.add("cardType");
        fields.add("cardHolderName");
        fields.add("lastFourDigits");
        fields.add("expDate");
        // customerList is absent here, matching setField, which has no case for it.
        return fields;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        // A String switch matches exactly and case-sensitively, and it throws NullPointerException
        // for a null column. Unmatched keys fall to the empty default and leave the entry
        // unchanged.
        switch (column) {
            case "transactionID" -> setTransactionID(value);
            case "transactionSubID" -> setTransactionSubID(value);
            case "customerID" -> setCustomerID(StringUtils.parseInt(value));
            case "customerName" -> setCustomerName(value);
            case "phone" -> setPhone(value);
            case "storeID" -> setStoreID(StringUtils.parseInt(value));
            case "deviceID" -> setDeviceID(value);
            case "userID" -> setUserID(StringUtils.parseInt(value));
            case "transactionType" -> setTransactionType(value);
            case "transactionActivity" -> setTransactionActivity(value);
            case "transactionAmount" -> setTransactionAmount(StringUtils.parseDouble(value));
            case "paymentType" -> setPaymentType(value);
            case "paymentTransactionID" -> setPaymentTransactionID(value);
            case "referenceId" -> setReferenceId(value);
            case "lastTransactionID" -> setLastTransactionID(value);
            case "posDate" -> setPosDate(value);
            case "transactionTimeLocal" -> setTransactionTimeLocal(value);
            case "lastUpdatedAtLocal" -> setLastUpdatedAtLocal(value);
            case "timezone" -> setTimezone(value);
            case "transactionRemarks" -> setTransactionRemarks(value);
            case "imageLocation" -> setImageLocation(value);
            case "isActive" -> setActive(StringUtils.parseBoolean(value));
            case "accountID" -> setAccountID(StringUtils.parseInt(value));
            case "accountName" -> setAccountName(value);
            case "accountType" -> setAccountType(value);
            case "cardType" -> setCardType(value);
            case "cardHolderName" -> setCardHolderName(value);
            case "lastFourDigits" -> setLastFourDigits(value);
            case "expDate" -> setExpDate(value);
            default -> {
            }
        }
    }

    /**
     * Type erasure means the cast of the read value to ArrayList<Customer> cannot be checked at
     * run time, which is why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    protected KhataTransactions(Parcel in) {
        // The class loader is passed so that readValue can load the classes of the values it
        // reads, such as the Customer objects inside customerList.
        ClassLoader cl = KhataTransactions.class.getClassLoader();
        transactionID = (String) in.readValue(cl);
        transactionSubID = (String) in.readValue(cl);
        // readValue returns the boxed Integer that writeValue stored for the int field. Unboxing
        // it here needs that entry to be non-null, which holds because a primitive is never
        // written as null.
        customerID = (Integer) in.readValue(cl);
        customerName = (String) in.readValue(cl);
        phone = (String) in.readValue(cl);
        storeID = (Integer) in.readValue(cl);
        deviceID = (String) in.readValue(cl);
        userID = (Integer) in.readValue(cl);
        transactionType = (String) in.readValue(cl);
        transactionActivity = (String) in.readValue(cl);
        // The same unboxing applies to the amount (Double) and, further down, to isActive
        // (Boolean) and accountID (Integer).
        transactionAmount = (Double) in.readValue(cl);
        paymentType = (String) in.readValue(cl);
        paymentTransactionID = (String) in.readValue(cl);
        referenceId = (String) in.readValue(cl);
        lastTransactionID = (String) in.readValue(cl);
        posDate = (String) in.readValue(cl);
        transactionTimeLocal = (String) in.readValue(cl);
        lastUpdatedAtLocal = (String) in.readValue(cl);
        timezone = (String) in.readValue(cl);
        transactionRemarks = (String) in.readValue(cl);
        imageLocation = (String) in.readValue(cl);
        isActive = (Boolean) in.readValue(cl);
        accountID = (Integer) in.readValue(cl);
        accountName = (String) in.readValue(cl);
        accountType = (String) in.readValue(cl);
        cardType = (String) in.readValue(cl);
        cardHolderName = (String) in.readValue(cl);
        lastFourDigits = (String) in.readValue(cl);
        expDate = (String) in.readValue(cl);
        // The last entry, matching the last write. A list written as null comes back as null.
        customerList = (ArrayList<Customer>) in.readValue(cl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly, because the first value
        // written is the first one read. Swapping two writes of the same type would silently swap
        // those fields, and swapping writes of different types would make the casts fail on read.
        dest.writeValue(transactionID);
        dest.writeValue(transactionSubID);
        // writeValue boxes the int and records its type, which is why the reading side gets an
        // Integer back.
        dest.writeValue(customerID);
        dest.writeValue(customerName);
        dest.writeValue(phone);
        dest.writeValue(storeID);
        dest.writeValue(deviceID);
        dest.writeValue(userID);
        dest.writeValue(transactionType);
        dest.writeValue(transactionActivity);
        dest.writeValue(transactionAmount);
        dest.writeValue(paymentType);
        dest.writeValue(paymentTransactionID);
        dest.writeValue(referenceId);
        dest.writeValue(lastTransactionID);
        dest.writeValue(posDate);
        dest.writeValue(transactionTimeLocal);
        dest.writeValue(lastUpdatedAtLocal);
        dest.writeValue(timezone);
        dest.writeValue(transactionRemarks);
        dest.writeValue(imageLocation);
        dest.writeValue(isActive);
        dest.writeValue(accountID);
        dest.writeValue(accountName);
        dest.writeValue(accountType);
        dest.writeValue(cardType);
        dest.writeValue(cardHolderName);
        dest.writeValue(lastFourDigits);
        dest.writeValue(expDate);
        // writeValue writes the list element by element, passing each Customer through writeValue
        // again.
        dest.writeValue(customerList);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object from a
     * parcel; createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<KhataTransactions> CREATOR = new Creator<KhataTransactions>() {
        @Override
        public KhataTransactions createFromParcel(Parcel in) {
            return new KhataTransactions(in);
        }

        @Override
        public KhataTransactions[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the platform to fill.
            return new KhataTransactions[size];
        }
    };
}
