/*
 * Gives Gson a shape to fill from the customer list. CustomerInfoListItem takes the top-level
 * status, message and data array, and each element of data becomes one CustomerInfo2 filled field
 * by field. The outer fields carry no annotations, so Gson matches JSON keys to the field names
 * exactly: a key with no field is skipped, and a missing key leaves the field at Java's default, 0
 * for numbers and null for text. Besides contact and address data, each customer carries sales
 * figures stored as received, with nothing computed here.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A customer as the customer app's list sends it: contact details, address, company details and
 * the sales figures (orders, purchases, discounts, points, khata balance).
 */
public class CustomerInfo2 {

    /**
     * Left at 0 when the key is absent, so a 0 ID cannot be told apart from a missing one.
     */
    int custID;
    String firstName;
    /**
     * Only this class holds a middle name; CustomerInfo and Customer3 do not.
     */
    String middleName;
    String lastName;
    String phone;
    String countryCode;
    String email;
    String gender;
    String birthday;
    String anniversary;
    String notes;
    String customerType;
    String companyContactPersonName;
    String companyContactPersonPhone;
    /**
     * The company contact's phone code; CustomerInfo names this countryCodeForCompanyPerson.
     */
    String companyContactPersonPhoneCountryCode;
    String gstNumber;
    String panNumber;
    /**
     * Keyed customerAadhaarNumber here, whereas CustomerInfo and Customer3 use aadhaarNumber, so
     * the same JSON does not fill both.
     */
    String customerAadhaarNumber;
    String addressLine1;
    String addressLine2;
    /**
     * Landmark is kept here but not in Customer3, whose setField drops a landmark key.
     */
    String landmark;
    String city;
    String state;
    /**
     * There is no pincode field, unlike Customer3, so a pincode in the JSON is ignored when
     * filling this class.
     */
    String country;
    /**
     * Points are a double, so fractional points are kept as sent.
     */
    double points;
    /**
     * Counts are typed double, so a count of 12 reads back as 12.0, and a fractional JSON value is
     * accepted as is.
     */
    double orderCount;
    double purchase;
    double discountCount;
    double discount;
    /**
     * Stored as given; nothing here divides purchase or discount by orderCount to get these
     * figures.
     */
    double revenuePerOrder;
    double discountPerOrder;
    /**
     * The customer's account ID and name come together here, unlike Customer3, which keeps only
     * the name.
     */
    int customerAccountID;
    String customerAccountName;
    /**
     * The balance is text, not a number, so callers must parse it before doing arithmetic; Gson
     * stores a numeric JSON value here in its string form.
     */
    String balance;

    /**
     * One page of the customer list: the status flag, a message and the customers.
     */
    public static class CustomerInfoListItem {
        /**
         * The explicit names equal the field names, so they only pin the keys: renaming these
         * fields keeps the JSON keys the same.
         */
        @SerializedName("status")
        boolean status;
        @SerializedName("message")
        String message;
        /**
         * Null when the response has no data key; an empty array gives an empty list.
         */
        @SerializedName("data")
        List<CustomerInfo2> data;

        /**
         * There are no setters; Gson writes these fields by reflection.
         */
        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<CustomerInfo2> getData() {
            return data;
        }
    }

    public int getCustID() {
        return custID;
    }

    public void setCustID(int custID) {
        this.custID = custID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCompanyContactPersonName() {
        return companyContactPersonName;
    }

    public void setCompanyContactPersonName(String companyContactPersonName) {
        this.companyContactPersonName = companyContactPersonName;
    }

    public String getCompanyContactPersonPhone() {
        return companyContactPersonPhone;
    }

    public void setCompanyContactPersonPhone(String companyContactPersonPhone) {
        this.companyContactPersonPhone = companyContactPersonPhone;
    }

    public String getCompanyContactPersonPhoneCountryCode() {
        return companyContactPersonPhoneCountryCode;
    }

    public void setCompanyContactPersonPhoneCountryCode(String companyContactPersonPhoneCountryCode) {
        this.companyContactPersonPhoneCountryCode = companyContactPersonPhoneCountryCode;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getCustomerAadhaarNumber() {
        return customerAadhaarNumber;
    }

    public void setCustomerAadhaarNumber(String customerAadhaarNumber) {
        this.customerAadhaarNumber = customerAadhaarNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public double getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(double orderCount) {
        this.orderCount = orderCount;
    }

    public double getPurchase() {
        return purchase;
    }

    public void setPurchase(double purchase) {
        this.purchase = purchase;
    }

    public double getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(double discountCount) {
        this.discountCount = discountCount;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getRevenuePerOrder() {
        return revenuePerOrder;
    }

    public void setRevenuePerOrder(double revenuePerOrder) {
        this.revenuePerOrder = revenuePerOrder;
    }

    public double getDiscountPerOrder() {
        return discountPerOrder;
    }

    public void setDiscountPerOrder(double discountPerOrder) {
        this.discountPerOrder = discountPerOrder;
    }

    public int getCustomerAccountID() {
        return customerAccountID;
    }

    public void setCustomerAccountID(int customerAccountID) {
        this.customerAccountID = customerAccountID;
    }

    public String getCustomerAccountName() {
        return customerAccountName;
    }

    public void setCustomerAccountName(String customerAccountName) {
        this.customerAccountName = customerAccountName;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Takes the balance as text and accepts any string, or null, without checks.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }
}
