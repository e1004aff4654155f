/*
 * Holds one customer record for the point-of-sale app and lets it travel by four routes: Android
 * Parcel transport, Java serialization, Gson JSON (with addressList read from the key
 * "customerAddress"), and name-keyed string updates through setField. Instances are built empty,
 * from a CustomerInfo2 sync record, as a copy of another Customer, or from just a phone and a
 * name. The Parcel constructor and writeToParcel must handle the same fields in the same order,
 * because a Parcel is a plain stream with no field names. equals and hashCode make two customers
 * equal when their phone strings match, ignoring case, so collections treat them as the same
 * customer.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implement the customer entity and related reference.
 *
 */
public class Customer implements Parcelable, Serializable {
    /**
     * Set to -1 by the no-argument and phone/name constructors. setField fills it from either the
     * "customerID" or the "custID" key.
     */
    int customerID;
    String salutation;
    String firstName;
    String middleName;
    String lastName;
    /**
     * setField writes this from both the "DOB" and the "birthday" keys. The CustomerInfo2
     * constructor takes it from getBirthday().
     */
    String DOB;
    String gender;
    String phone;
    String workPhone;
    String homePhone;
    String email;
    String nationality;
    String anniversary;
    String spouseName;
    String photoLoc1;
    String photoLoc2;
    String createdOnLocal;
    String lastModifiedTime;
    String timezone;
    /**
     * Defaults to true in every constructor that sets it explicitly. It is stored in the Parcel as
     * a single byte, 1 for true and 0 for false.
     */
    boolean isContactAllowed;
    String remarks;
    String systemRemarks;
    boolean isActive;
    /**
     * Gson maps the JSON key "customerAddress" to this field, so a JSON payload must use that name
     * rather than "addressList".
     */
    @SerializedName("customerAddress")
    List<CustomerAddress> addressList;
    /**
     * setField sets this from both the "availablePoints" and the "points" keys. Both values are
     * parsed with StringUtils.parseDouble.
     */
    double availablePoints;
    List<String> orders;
    String notes;
    /**
     * The no-argument and phone/name constructors start every customer as "Individual". The other
     * constructors copy it from their source object.
     */
    String customerType;

    String companyContactPersonName;
    String companyContactPersonPhone;
    String gstNumber;
    String groupIDs;
    /**
     * This counter is kept as an int, unlike the double-valued statistics that follow it.
     */
    int loyaltyPointsRedeemed;
    /**
     * These six per-customer statistics are doubles. The no-argument and phone/name constructors
     * zero them, and the other constructors copy them from the source.
     */
    double orderCount;
    double purchase;
    double discountCount;
    double discount;
    double revenuePerOrder;
    double discountPerOrder;

    /**
     * The no-argument constructor sets this to -1. setField parses it from a string with
     * StringUtils.parseInt.
     */
    int customerAccountID;
    /**
     * In the CustomerInfo2 constructor this value comes from a string, parsed by
     * StringUtils.parseDouble.
     */
    double balance;
    /**
     * This is a boxed Boolean, so it can hold null. The Parcel encodes it in one byte: 2 for null,
     * otherwise 1 or 0 for true or false.
     */
    Boolean applyIGST;
    String customerPhone;
    String customerAccountName;
    String panNumber;
    String aadharNumber;
    /**
     * Read and written through the CompanyContactPersonPhoneCountryCode accessors, not through
     * accessors named after the field.
     */
    String countryCodeForCompanyPerson;

    public String getTaxType() {
        return taxType;
    }

    /**
     * setField reaches this setter through the "TxpType" key.
     */
    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    /**
     * Field initializers run before the body of every constructor here. So taxType is already ""
     * in the CustomerInfo2 constructor, which never assigns it, and in the Parcel constructor
     * until readString replaces it.
     */
    String taxType = "";

    String countryCode;

    int easyRewardzPointRedeemed;


    /**
     * Builds an empty customer: strings are "", lists are new and empty, counts are zero, and both
     * IDs are -1. photoLoc fields and taxType are set too, so no String field is left null.
     */
    public Customer (){

        this.customerID = -1 ;

        this.salutation = "" ;
        this.firstName = "" ;
        this.middleName = "" ;
        this.lastName = "" ;
        this.DOB = "" ;
        this.gender = "" ;
        this.phone = "" ;
        this.workPhone = "" ;
        this.homePhone = "" ;
        this.email = "" ;
        this.nationality = "" ;
        this.anniversary = "" ;
        this.spouseName = "" ;
        this.photoLoc1 = "" ;
        this.photoLoc2 = "" ;
        this.createdOnLocal = "" ;
        this.lastModifiedTime = "" ;
        this.timezone = "" ;
        this.isContactAllowed = true ;
        this.remarks = "" ;
        this.systemRemarks = "" ;
        this.isActive = true ;
        this.addressList = new ArrayList<>();
        this.availablePoints = 0;
        this.orders = new ArrayList<>();
        this.notes = "" ;
        this.customerType = "Individual" ;

        this.companyContactPersonName = "";
        this.companyContactPersonPhone = "";
        this.gstNumber = "";
        this.groupIDs = "" ;
        this.loyaltyPointsRedeemed = 0;

        this.orderCount = 0 ;
        this.purchase = 0 ;
        this.discountCount = 0 ;
        this.discount = 0 ;
        this.revenuePerOrder = 0 ;
        this.discountPerOrder = 0 ;

        this.customerAccountID = -1 ;
        this.balance = 0.0;

        this.applyIGST = false ;
        this.customerPhone = "";
        this.customerAccountName = "";
        this.panNumber = "";
        this.aadharNumber ="";

        this.countryCode = "";
        this.countryCodeForCompanyPerson = "";
        this.easyRewardzPointRedeemed = 0;
        this.taxType = "";

    }

    /**
     * Rebuilds a customer from a Parcel. Each read must match the type and position of the
     * matching write in writeToParcel. Adding, removing or reordering a field on one side only
     * shifts every later value and corrupts the object.
     */
    protected Customer(Parcel in) {
        // Both IDs come first, then the names and type, then the six statistics. This is the exact
        // order in which writeToParcel emits them.
        customerID = in.readInt();
        customerAccountID = in.readInt();
        salutation = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        customerType = in.readString();

        orderCount = in.readDouble();
        purchase = in.readDouble();
        discountCount = in.readDouble();
        discount = in.readDouble();
        revenuePerOrder = in.readDouble();
        discountPerOrder = in.readDouble();

        DOB = in.readString();
        gender = in.readString();
        phone = in.readString();
        workPhone = in.readString();
        homePhone = in.readString();
        email = in.readString();
        nationality = in.readString();
        anniversary = in.readString();
        spouseName = in.readString();
        photoLoc1 = in.readString();
        photoLoc2 = in.readString();
        createdOnLocal = in.readString();
        lastModifiedTime = in.readString();
        timezone = in.readString();
        // Booleans travel as bytes. Any nonzero byte reads back as true.
        isContactAllowed = in.readByte() != 0;
        remarks = in.readString();
        systemRemarks = in.readString();
        availablePoints = in.readDouble();
        isActive = in.readByte() != 0;
        notes = in.readString();
        gstNumber = in.readString();
        companyContactPersonName = in.readString();
        companyContactPersonPhone = in.readString();
        groupIDs = in.readString();
        // A leading byte of 0x01 means writeToParcel wrote a list after it. Any other value means
        // the list was null, so the field is restored as null and no list data is read.
        if (in.readByte() == 0x01) {
            addressList = new ArrayList<CustomerAddress>();
            // The CustomerAddress class loader is passed so readList can recreate the Parcelable
            // elements it finds in the stream.
            in.readList(addressList, CustomerAddress.class.getClassLoader());
        } else {
            addressList = null;
        }
        loyaltyPointsRedeemed = in.readInt();
        // This uses the same presence-flag scheme as addressList. A null orders list stays null
        // after the round trip instead of becoming an empty list.
        if (in.readByte() == 0x01) {
            orders = new ArrayList<String>();
            in.readList(orders, String.class.getClassLoader());
        } else {
            orders = null;
        }
        balance = in.readDouble();

        // 2 marks a null value, otherwise 0/1 for false/true
        byte tmpApplyIGST = in.readByte();
        // Gives back the three states writeToParcel encodes. For example, byte 2 becomes null, 1
        // becomes true and 0 becomes false.
        applyIGST = tmpApplyIGST == 2 ? null : tmpApplyIGST != 0;

        customerPhone = in.readString();
        customerAccountName = in.readString();
        panNumber = in.readString();
        aadharNumber = in.readString();

        countryCode = in.readString();
        countryCodeForCompanyPerson = in.readString();
        easyRewardzPointRedeemed = in.readInt();
        // taxType is the last value in the stream. Any new field must be read after it and written
        // after it in writeToParcel.
        taxType = in.readString();
    }

    /**
     * Android uses this factory to rebuild customers and arrays of customers from Parcels.
     * createFromParcel hands the stream to the Parcel constructor.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills the
            // slots later.
            return new Customer[size];
        }
    };

    /**
     * Sets one field from a key name and a string value, such as a column name and cell text. Text
     * fields are stored as given. Boolean and number fields go through StringUtils.parseBoolean,
     * parseDouble or parseInt first. A key that matches no case falls through the switch, so the
     * customer is left unchanged.
     */
    public void setField (String fieldName, String value){

        switch (fieldName){

            case "salutation" :
                this.setSalutation(value);
                break;

            case "firstName" :
                this.setFirstName(value);
                break;

            case "middleName" :
                this.setMiddleName(value);
                break;

            case "lastName" :
                this.setLastName(value);
                break;

            case "DOB" :
                this.setDOB(value);
                break;

            // "birthday" is a second key for DOB. It reaches the same setter as "DOB".
            case "birthday" :
                this.setDOB(value);
                break;

            case "gender" :
                this.setGender(value);
                break;

            case "phone" :
                this.setPhone(value);
                break;

            case "workPhone" :
                this.setWorkPhone(value);
                break;

            case "homePhone" :
                this.setHomePhone(value);
                break;

            case "email" :
                this.setEmail(value);
                break;

            case "nationality" :
                this.setNationality(value);
                break;

            case "anniversary" :
                this.setAnniversary(value);
                break;

            case "spouseName" :
                this.setSpouseName(value);
                break;

            case "photoLoc1" :
                this.setPhotoLoc1(value);
                break;

            case "photoLoc2" :
                this.setPhotoLoc2(value);
                break;

            case "createdOnLocal" :
                this.setCreatedOnLocal(value);
                break;

            case "lastModifiedTime" :
                this.setLastModifiedTime(value);
                break;

            case "timezone" :
                this.setTimezone(value);
                break;

            case "isContactAllowed" :
                // Only these two keys go through StringUtils.parseBoolean. Every other non-numeric
                // key stores its value unchanged.
                this.setIsContactAllowed(StringUtils.parseBoolean(value));
                break;

            case "remarks" :
                this.setRemarks(value);
                break;

            case "systemRemarks" :
                this.setSystemRemarks(value);
                break;

            case "isActive" :
                this.setIsActive(StringUtils.parseBoolean(value));
                break;

            case "availablePoints" :
                // Numeric keys are parsed before storing, so the text "12.5" becomes the double
                // 12.5 in availablePoints.
                this.setAvailablePoints(StringUtils.parseDouble(value));
                break;

            case "notes" :
                this.setNotes(value);
                break;

            case "customerType" :
                this.setCustomerType(value);
                break;

            case "companyContactPersonName" :
                this.setCompanyContactPersonName(value);
                break;

            case "companyContactPersonPhone" :
                this.setCompanyContactPersonPhone(value);
                break;

            case "gstNumber" :
                this.setGstNumber(value);
                break;

            case "groupIDs" :
                this.setGroupIDs(value);
                break;

            case "orderCount" :
                this.setOrderCount(StringUtils.parseDouble(value));
                break;

            case "purchase" :
                this.setPurchase(StringUtils.parseDouble(value));
                break;

            case "discountCount" :
                this.setDiscountCount(StringUtils.parseDouble(value));
                break;

            case "revenuePerOrder" :
                this.setRevenuePerOrder(StringUtils.parseDouble(value));
                break;

            case "discountPerOrder" :
                this.setDiscountPerOrder(StringUtils.parseDouble(value));
                break;

            case "customerAccountID" :
                // The two ID keys, "customerAccountID" and "customerID"/"custID", are the only
                // ones parsed as integers.
                this.setCustomerAccountID(StringUtils.parseInt(value));
                break;

            case "balance" :
                this.setBalance(StringUtils.parseDouble(value));
                break;

            case "customerPhone" :
                this.setCustomerPhone(value);
                break;

            case "customerAccountName" :
                this.setCustomerAccountName(value);
                break;

            case "countryCodeForCompanyPerson" :
                // The key matches the field name countryCodeForCompanyPerson, but the value goes
                // through the setter named for the company contact person's phone country code.
                this.setCompanyContactPersonPhoneCountryCode(value);
                break;

            case "countryCode" :
                this.setCountryCode(value);
                break;

            // "points" is a second key for availablePoints. A later key for the same field
            // overwrites an earlier one.
            case "points" :
                this.setAvailablePoints(StringUtils.parseDouble(value));
                break;

            // Both spellings, "aadharNumber" and "aadhaarNumber", store into the same aadharNumber
            // field.
            case "aadharNumber" :
                this.setCustomerAadhaarNumber(value);
                break;
            case "aadhaarNumber" :
                this.setCustomerAadhaarNumber(value);
                break;

            case "panNumber" :
                this.setPanNumber(value);
                break;

            case "customerID" :
                this.setCustomerID(StringUtils.parseInt(value));
                break;

            // "custID" matches the name that CustomerInfo2 uses for the ID, getCustID, and sets
            // the same field as "customerID".
            case "custID" :
                this.setCustomerID(StringUtils.parseInt(value));
                break;

            case "discount" :
                this.setDiscount(StringUtils.parseDouble(value));
                break;
            // The key for taxType is spelled "TxpType", so a caller must use that exact string.
            case "TxpType" :
                this.setTaxType(value);
                break;
        }
    }

    /**
     * Converts a CustomerInfo2 record into a Customer. It copies the identity, contact, company,
     * tax-number and statistics fields, and fills the fields the record does not supply with "" or
     * fixed defaults.
     */
    public Customer ( CustomerInfo2 customerInfo2){

        // The source ID is read from getCustID(). This matches the "custID" key that setField
        // accepts.
        this.customerID = customerInfo2.getCustID();

        this.salutation = "" ;
        this.firstName = customerInfo2.getFirstName();
        this.middleName = customerInfo2.getMiddleName();
        this.lastName = customerInfo2.getLastName();
        this.DOB = customerInfo2.getBirthday();
        this.gender = customerInfo2.getGender();
        this.phone = customerInfo2.getPhone();
        this.workPhone = "" ;
        this.homePhone = "" ;
        this.email = customerInfo2.getEmail();
        this.nationality = "" ;
        this.anniversary = customerInfo2.getAnniversary();
        this.spouseName = "" ;
        this.createdOnLocal = "" ;
        this.lastModifiedTime = "" ;
        this.timezone = "" ;
        this.isContactAllowed = true ;
        this.remarks = "" ;
        // Every customer built from a CustomerInfo2 gets this fixed systemRemarks text. Customers
        // from the other constructors start with "" instead.
        this.systemRemarks = "customerSyncData" ;
        this.isActive = true ;
        this.addressList = new ArrayList<>();
        // The source's points value becomes availablePoints, which matches the "points" alias in
        // setField.
        this.availablePoints = customerInfo2.getPoints();
        this.orders = new ArrayList<>();
        this.notes = customerInfo2.getNotes();
        this.customerType = customerInfo2.getCustomerType() ;
        this.companyContactPersonName = customerInfo2.getCompanyContactPersonName();
        this.companyContactPersonPhone = customerInfo2.getCompanyContactPersonPhone();
        this.gstNumber = customerInfo2.getGstNumber();
        this.groupIDs = "" ;

        this.loyaltyPointsRedeemed = 0;
        this.orderCount = customerInfo2.getOrderCount();
        this.purchase = customerInfo2.getPurchase();
        this.discountCount = customerInfo2.getDiscountCount();
        this.discount = customerInfo2.getDiscount();
        this.revenuePerOrder = customerInfo2.getRevenuePerOrder();
        this.discountPerOrder = customerInfo2.getDiscountPerOrder();

        this.customerAccountID = customerInfo2.getCustomerAccountID();
        // The source supplies balance as a string, which is parsed here. The result of parsing odd
        // input depends on StringUtils.parseDouble.
        this.balance = StringUtils.parseDouble(customerInfo2.getBalance());

        this.applyIGST = false ;
        // customerPhone is set from the same getPhone() value as phone, so both fields start
        // equal.
        this.customerPhone = customerInfo2.getPhone() ;
        this.customerAccountName = customerInfo2.getCustomerAccountName();
        this.panNumber = customerInfo2.getPanNumber();
        this.aadharNumber = customerInfo2.getCustomerAadhaarNumber();
        // photoLoc1 and photoLoc2 are not assigned in this constructor, so they keep Java's
        // default of null rather than "".
        this.easyRewardzPointRedeemed = 0 ;

        this.countryCode = customerInfo2.getCountryCode();
        this.countryCodeForCompanyPerson = customerInfo2.getCompanyContactPersonPhoneCountryCode();

    }

    /**
     * Copies a customer field by field through its getters. Strings and primitives are copied as
     * values, but addressList and orders come from getters that return the fields themselves.
     */
    public Customer ( Customer customer){

        this.customerID = customer.getCustomerID();

        this.salutation = customer.getSalutation() ;
        this.firstName = customer.getFirstName();
        this.middleName = customer.getMiddleName();
        this.lastName = customer.getLastName();
        this.DOB = customer.getDOB();
        this.gender = customer.getGender();
        this.phone = customer.getPhone();
        this.workPhone = customer.getWorkPhone() ;
        this.homePhone = customer.getHomePhone() ;
        this.email = customer.getEmail();
        this.nationality = customer.getNationality() ;
        this.anniversary = customer.getAnniversary();
        this.spouseName = customer.getSpouseName() ;
        this.photoLoc1 = customer.getPhotoLoc1() ;
        this.photoLoc2 = customer.getPhotoLoc2() ;
        this.createdOnLocal = customer.getCreatedOnLocal() ;
        this.lastModifiedTime = customer.getLastModifiedTime() ;
        this.timezone = customer.getTimezone() ;
        this.isContactAllowed = customer.isContactAllowed() ;
        this.remarks = customer.getRemarks() ;
        this.systemRemarks = customer.getSystemRemarks() ;
        this.isActive = customer.isActive() ;
        // This is the same list object as in the source customer. Adding or removing an address
        // through either customer changes both.
        this.addressList = customer.getAddressList();
        this.availablePoints = customer.getAvailablePoints();
        // orders is shared in the same way as addressList.
        this.orders = customer.getOrders();
        this.notes = customer.getNotes();
        this.customerType = customer.getCustomerType();
        this.companyContactPersonName = customer.getCompanyContactPersonName();
        this.companyContactPersonPhone = customer.getCompanyContactPersonPhone();
        this.gstNumber = customer.getGstNumber();
        this.groupIDs = customer.getGroupIDs();

        // isSelected is not copied, so the new customer always starts unselected.
        this.loyaltyPointsRedeemed = customer.getLoyaltyPointsRedeemed() ;
        this.orderCount = customer.getOrderCount();
        this.purchase = customer.getPurchase();
        this.discountCount = customer.getDiscountCount();
        this.discount = customer.getDiscount();
        this.revenuePerOrder = customer.getRevenuePerOrder();
        this.discountPerOrder = customer.getDiscountPerOrder();

        this.customerAccountID =customer.getCustomerAccountID();
        this.balance = customer.getBalance();

        // isApplyIGST unboxes the source's Boolean into a primitive, and the assignment boxes it
        // again.
        this.applyIGST = customer.isApplyIGST() ;
        this.customerPhone = customer.getCustomerPhone() ;
        this.customerAccountName = customer.getCustomerAccountName();
        this.panNumber = customer.getPanNumber();
        this.aadharNumber = customer.getCustomerAadhaarNumber();

        this.countryCode = customer.getCountryCode();
        this.countryCodeForCompanyPerson = customer.getCompanyContactPersonPhoneCountryCode();
        this.easyRewardzPointRedeemed = customer.getEasyRewardzPointRedeemed();
        this.taxType = customer.getTaxType();
    }

    /**
     * Makes a minimal customer from a phone and a name, for example one typed in at checkout. The
     * whole name goes into firstName, and the phone goes into phone, not customerPhone.
     */
    public Customer (String phone, String name){

        this.customerID = -1 ;

        this.salutation = "" ;
        // The name is not split, so "Asha Rao" becomes firstName "Asha Rao" and lastName "".
        this.firstName = name ;
        this.middleName = "" ;
        this.lastName = "" ;
        this.DOB = "" ;
        this.gender = "" ;
        // Because equals compares phone, this value alone decides whether the new customer matches
        // an existing one.
        this.phone = phone ;
        this.workPhone = "" ;
        this.homePhone = "" ;
        this.email = "" ;
        this.nationality = "" ;
        this.anniversary = "" ;
        this.spouseName = "" ;
        this.photoLoc1 = "" ;
        this.photoLoc2 = "" ;
        this.createdOnLocal = "" ;
        this.lastModifiedTime = "" ;
        this.timezone = "" ;
        this.isContactAllowed = true ;
        this.remarks = "" ;
        this.systemRemarks = "" ;
        this.isActive = true ;
        this.addressList = new ArrayList<>();
        this.availablePoints = 0;
        this.orders = new ArrayList<>();
        this.notes = "" ;
        this.customerType = "Individual" ;

        this.companyContactPersonName = "" ;
        this.companyContactPersonPhone = "" ;
        this.gstNumber = "" ;
        this.groupIDs = "" ;
        this.loyaltyPointsRedeemed = 0;

        this.orderCount = 0 ;
        this.purchase = 0 ;
        this.discountCount = 0 ;
        this.discount = 0 ;
        this.revenuePerOrder = 0 ;
        this.discountPerOrder = 0 ;

        this.customerAccountID = -1 ;
        this.customerAccountID = 0 ;
        this.applyIGST = false ;
        this.customerPhone = "" ;
        this.customerAccountName = "" ;
        this.panNumber = "";
        this.aadharNumber = "";

        this.countryCode = "";
        this.countryCodeForCompanyPerson = "";
        this.easyRewardzPointRedeemed = 0;
        this.taxType = "";

    }

    /**
     * The setters below store their argument without checks, so null or empty values are kept as
     * given.
     */
    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public void setPhotoLoc1(String photoLoc1) {
        this.photoLoc1 = photoLoc1;
    }

    public void setPhotoLoc2(String photoLoc2) {
        this.photoLoc2 = photoLoc2;
    }

    public void setCreatedOnLocal(String createdOnLocal) {
        this.createdOnLocal = createdOnLocal;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setIsContactAllowed(boolean isContactAllowed) {
        this.isContactAllowed = isContactAllowed;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSystemRemarks(String systemRemarks) {
        this.systemRemarks = systemRemarks;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getCustomerID() {
        return customerID;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDOB() {
        return DOB;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getNationality() {
        return nationality;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getPhotoLoc1() {
        return photoLoc1;
    }

    public String getPhotoLoc2() {
        return photoLoc2;
    }

    public String getCreatedOnLocal() {
        return createdOnLocal;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isContactAllowed() {
        return isContactAllowed;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSystemRemarks() {
        return systemRemarks;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * A flag used only through isSelected and setSelected. It is not written to the Parcel or
     * copied by the copy constructor, so every newly built or unparcelled customer starts with it
     * false.
     */
    boolean isSelected;

    public double getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(double availablePoints) {
        this.availablePoints = availablePoints;
    }

    /**
     * Returns the live list, not a copy. Changes through it affect this customer and any copy that
     * shares the list.
     */
    public List<String> getOrders() {
        return orders;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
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

    public String getGroupIDs() {
        return groupIDs;
    }

    public void setGroupIDs(String groupIDs) {
        this.groupIDs = groupIDs;
    }

    public int getLoyaltyPointsRedeemed() {
        return loyaltyPointsRedeemed;
    }

    public void setLoyaltyPointsRedeemed(int loyaltyPointsRedeemed) {
        this.loyaltyPointsRedeemed = loyaltyPointsRedeemed;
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

    public String getGstNumber() {
        return gstNumber;
    }

    public void setGstNumber(String gstNumber) {
        this.gstNumber = gstNumber;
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

    public int getCustomerAccountID() {
        return customerAccountID;
    }

    public void setCustomerAccountID(int customerAccountID) {
        this.customerAccountID = customerAccountID;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Returns the live address list. After a Parcel round trip it can be null if it was null when
     * written.
     */
    public List<CustomerAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<CustomerAddress> addressList) {
        this.addressList = addressList;
    }

    /**
     * Unboxes the stored Boolean to return a primitive boolean.
     */
    public boolean isApplyIGST() {
        return applyIGST;
    }

    /**
     * Accepts only a primitive, so this setter can store true or false but never null.
     */
    public void setApplyIGST(boolean applyIGST) {
        this.applyIGST = applyIGST;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    /**
     * Reports the selection flag kept in isSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCustomerAccountName() {
        return customerAccountName;
    }

    public void setCustomerAccountName(String customerAccountName) {
        this.customerAccountName = customerAccountName;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    /**
     * The accessor name spells the field as "Aadhaar", while the field itself is named
     * aadharNumber.
     */
    public String getCustomerAadhaarNumber() {
        return aadharNumber;
    }

    public void setCustomerAadhaarNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public int getEasyRewardzPointRedeemed() {
        return easyRewardzPointRedeemed;
    }

    public void setEasyRewardzPointRedeemed(int easyRewardzPointRedeemed) {
        this.easyRewardzPointRedeemed = easyRewardzPointRedeemed;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCompanyContactPersonPhoneCountryCode() {
        return countryCodeForCompanyPerson;
    }

    public void setCompanyContactPersonPhoneCountryCode(String countryCodeForCompanyPerson) {
        this.countryCodeForCompanyPerson = countryCodeForCompanyPerson;
    }

    /**
     * Builds a new list on each call with the key names used for customer fields. It includes the
     * aliases "custID", "points", "birthday" and both Aadhaar spellings alongside the main names,
     * so callers can change the list freely.
     */
    public static List<String> getListOfAllField (){

        List<String> list = new ArrayList<>();

        // "custID" and "customerID" both appear because setField sends both to customerID.
        list.add("custID");
        list.add("customerID");
        list.add("salutation");
        list.add("firstName");
        list.add("middleName");
        list.add("lastName");
        list.add("DOB");
        list.add("gender");
        list.add("phone");
        list.add("workPhone");
        list.add("homePhone");
        list.add("email");
        list.add("nationality");
        list.add("anniversary");
        list.add("photoLoc1");
        list.add("photoLoc2");
        list.add("createdOnLocal");
        list.add("lastModifiedTime");
        list.add("timezone");
        list.add("isContactAllowed");
        list.add("remarks");
        list.add("systemRemarks");
        list.add("isActive");
        list.add("notes");
        list.add("availablePoints");
        list.add("orders");

        list.add("customerType");

        list.add("companyContactPersonName");
        list.add("companyContactPersonPhone");
        list.add("gstNumber");
        list.add("groupIDs");
        list.add("loyaltyPointsRedeemed");
        list.add("orderCount");
        list.add("purchase");
        list.add("discountCount");
        list.add("discount");
        list.add("points");
        list.add("revenuePerOrder");
        list.add("discountPerOrder");

        list.add("customerAccountID");
        list.add("balance");

        list.add("customerPhone") ;
        // "birthday" is listed separately from "DOB". setField stores both in the same field.
        list.add("birthday") ;

        list.add("customerAccountName") ;
        list.add("panNumber") ;
        list.add("aadharNumber") ;
        list.add("aadhaarNumber") ;
        list.add("easyRewardzPointRedeemed") ;
        list.add("countryCode") ;
        list.add("countryCodeForCompanyPerson") ;

        return list ;
    }


    /**
     * Returns a new list of eight field names each call: first name, phone, email, customer type,
     * both company contact fields, PAN and GST. What callers check with it is up to them.
     */
    public static List<String> getCustomersMandateFields (){

        List<String> list = new ArrayList<>();

        list.add("firstName");
        list.add("phone");
        list.add("email");

        list.add("customerType");
        list.add("companyContactPersonName");
        list.add("companyContactPersonPhone");
        list.add("panNumber");
        list.add("gstNumber");

        return list ;
    }


    /**
     * Two customers are equal when their phone strings match ignoring case, so "98AB" equals
     * "98ab" whatever their names or IDs. Objects that are not Customers, including null, are
     * never equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Customer) {
            Customer existingCustomer = (Customer) o;
            // Only phone is compared. customerPhone, customerID and every other field play no part
            // in equality.
            if(this.phone.equalsIgnoreCase(existingCustomer.getPhone())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every customer returns -1. This keeps hashCode consistent with the phone-based equals, since
     * any two equal customers are guaranteed to share a hash.
     */
    @Override
    public int hashCode() {
        return -1;
    }

    /**
     * Returns 0 because the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact order that the Parcel constructor reads them. Any change here
     * must be mirrored there, value for value. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerID);
        dest.writeInt(customerAccountID);
        dest.writeString(salutation);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(customerType);

        dest.writeDouble(orderCount);
        dest.writeDouble(purchase);
        dest.writeDouble(discountCount);
        dest.writeDouble(discount);
        dest.writeDouble(revenuePerOrder);
        dest.writeDouble(discountPerOrder);

        dest.writeString(DOB);
        dest.writeString(gender);
        dest.writeString(phone);
        dest.writeString(workPhone);
        dest.writeString(homePhone);
        dest.writeString(email);
        dest.writeString(nationality);
        dest.writeString(anniversary);
        dest.writeString(spouseName);
        dest.writeString(photoLoc1);
        dest.writeString(photoLoc2);
        dest.writeString(createdOnLocal);
        dest.writeString(lastModifiedTime);
        dest.writeString(timezone);
        dest.writeByte((byte) (isContactAllowed ? 1 : 0));
        dest.writeString(remarks);
        dest.writeString(systemRemarks);
        dest.writeDouble(availablePoints);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(notes);
        dest.writeString(gstNumber);
        dest.writeString(companyContactPersonName);
        dest.writeString(companyContactPersonPhone);
        dest.writeString(groupIDs);
        // A byte of 0x00 or 0x01 goes before each list, so the reader knows whether list data
        // follows. A null list is written as just the 0x00 byte.
        if (addressList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(addressList);
        }

        dest.writeInt(loyaltyPointsRedeemed);
        if (orders == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orders);
        }

        dest.writeDouble(balance);

        // The byte 2 stands for a null applyIGST, and 1 or 0 for true or false. The Parcel
        // constructor decodes the same three values.
        if (applyIGST == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (applyIGST ? 1 : 0));
        }

        dest.writeString(customerPhone);
        dest.writeString(customerAccountName);
        dest.writeString(panNumber);
        dest.writeString(aadharNumber);

        dest.writeString(countryCode);
        dest.writeString(countryCodeForCompanyPerson);
        dest.writeInt(easyRewardzPointRedeemed);
        // taxType is the last value written, which matches its place as the last value read.
        dest.writeString(taxType);
    }
}
