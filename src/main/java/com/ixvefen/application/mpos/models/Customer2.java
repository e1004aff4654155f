/*
 * Holds a customer's profile, purchase figures and one Address. Most fields are Strings with
 * non-null defaults. Values can be set by typed setters or through setField, which maps several
 * alternate key spellings onto the same field. Identity rests on the phone number alone: equals
 * and hashCode both use only phone, so hash-based collections treat customers with the same phone
 * as one. getListOfAllField gives a list of reference key names.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

//compare by phone for equals
public class Customer2  {

    public int getCustID() {
        return custID;
    }

    public void setCustID(int custID) {
        this.custID = custID;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getDiscountCount() {
        return discountCount;
    }

    public void setDiscountCount(String discountCount) {
        this.discountCount = discountCount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRevenuePerOrder() {
        return revenuePerOrder;
    }

    public void setRevenuePerOrder(String revenuePerOrder) {
        this.revenuePerOrder = revenuePerOrder;
    }

    public String getDiscountPerOrder() {
        return discountPerOrder;
    }

    public void setDiscountPerOrder(String discountPerOrder) {
        this.discountPerOrder = discountPerOrder;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

   public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyGst() {
        return companyGst;
    }

    public void setCompanyGst(String companyGst) {
        this.companyGst = companyGst;
    }

    public String getCompanyContactPerson() {
        return companyContactPerson;
    }

    public void setCompanyContactPerson(String companyContactPerson) {
        this.companyContactPerson = companyContactPerson;
    }

    /**
     * -1 until an id is set directly or through the "custID" or "customerID" key.
     */
    int custID =-1;
    String orderCount ="";
    String purchase ="";
    String discountCount ="";
    String discount ="";
    String revenuePerOrder ="";
    String discountPerOrder ="";
    String email="";
    /**
     * phone has no initializer, so it is null on a new instance. equals and hashCode still work
     * then, because both go through Objects helpers.
     */
    String phone;
    String points="";
    String name="";
    String gender = "";
    String DOB = "";
    /**
     * Falls back to Java's default of false, unlike Address, whose isActive starts true.
     */
    boolean isActive;
    /**
     * Each Customer2 gets its own empty Address, so getAddress returns non-null unless
     * setAddress(null) is called.
     */
    Address address = new Address();
    String notes = "";
    String anniversary = "";
    /**
     * Defaults to "Individual". setField can change it through the "customerType" key.
     */
    String customerType = "Individual";
    String companyName = "";
    String companyEmail = "";
    String companyPhone = "";
    String companyGst = "";
    String companyContactPerson = "";

    /**
     * Maps a key to a setter, with aliases: "customerID" and "custID" both set custID, "name" and
     * "firstName" both set name, and "DOB" and "birthday" both set DOB. Only the id is converted
     * with StringUtils; other values are stored unchanged. Keys without a case are ignored.
     */
    public void setField(String key, String value) {
        switch(key){
            case "customerID":
                setCustID(StringUtils.parseInt(value));
                break;
            case "custID":
                setCustID(StringUtils.parseInt(value));
                break;
            case "orderCount":
                setOrderCount(value);
                break;
            case "purchase":
                setPurchase(value);
                break;
            case "discountCount":
                setDiscountCount(value);
                break;
            case "discount":
                setDiscount(value);
                break;
            case "discountPerOrder":
                setDiscountPerOrder(value);
                break;
            case "email":
                setEmail(value);
                break;
            case "phone":
                setPhone(value);
                break;
            case "points":
                setPoints(value);
                break;
            case "name":
                setName(value);
                break;
            case "firstName":
                setName(value);
                break;
            case "gender":
                setGender(value);
                break;
            case "DOB":
                setDOB(value);
                break;
            case "birthday":
                setDOB(value);
                break;
            case "notes":
                setNotes(value);
                break;
            case "customerType":
                setCustomerType(value);
                break;
            case "anniversary":
                setAnniversary(value);
                break;
        }
    }
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Customer2) {
            Customer2 anotherCustomer = (Customer2) obj;
            // Only phone is compared, so customers with custID 1 and 2 but the same phone "555"
            // are equal. Two customers whose phones are both null are also equal.
            if (Objects.equals(this.phone, anotherCustomer.getPhone()))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: it hashes only phone, and Objects.hashCode gives 0 for null.
        return Objects.hashCode(phone);
    }

    /**
     * Empty because every default comes from the field initializers.
     */
    public Customer2()
    {

    }

    /**
     * Returns a new list of key names on each call. It includes address names such as
     * addressLine1, pincode and city that also appear in Address.getAddressFields.
     * Customer2.setField handles only some of the names, such as custID, email and name.
     */
    public static List<String> getListOfAllField(){
        List<String> refFields = new ArrayList<>();
        refFields.add("custID");
        refFields.add("email");
        refFields.add("DOB");
        refFields.add("gender");
        refFields.add("phone");
        refFields.add("address");
        refFields.add("name");
        refFields.add("firstName");
        refFields.add("notes");
        refFields.add("anniversary");
        refFields.add("birthday");
        refFields.add("customerType");
        refFields.add("address");
        refFields.add("addressLine1");
        refFields.add("addressLine2");
        refFields.add("address1");
        refFields.add("address2");
        refFields.add("pincode");
        refFields.add("city");
        refFields.add("state");
        refFields.add("country");
        refFields.add("companyContactPersonPhone");
        refFields.add("gstNumber");
        refFields.add("companyContactPersonName");
        refFields.add("customerAccountName");
        refFields.add("panNumber");

        return refFields;
    }
}
