/*
 * Holds one customer's details as plain strings, each with a getter and setter, and lists its keys
 * through getListOfAllField so callers can walk a customer object key by key instead of naming
 * each field. That key list and the field list have to change together: a field left out of the
 * list is never read by such a caller, and a key with no matching field has nowhere to go. Because
 * it is Serializable and holds only Strings, an instance can be written whole with Java
 * serialization.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer as the server's customer and reservation data carry it (read with Gson): names,
 * contact, dates, type, tax and identity numbers, company contact and phone country codes.
 */
public class CustomerInfo implements Serializable {

    String firstName;
    String lastName;
    String phone;
    /**
     * The customer's phone and its country code are separate fields, and the company contact's
     * phone has its own code in countryCodeForCompanyPerson.
     */
    String countryCode;
    String email;
    String gender;
    /**
     * DOB and birthday are kept apart, with no conversion or link between them.
     */
    String DOB;
    String birthday;
    String anniversary;
    String notes;
    String customerType;
    String panNumber;
    String aadhaarNumber;
    String gstNumber;
    String companyContactPersonName;
    String companyContactPersonPhone;
    String countryCodeForCompanyPerson;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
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

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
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

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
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

    public String getCountryCodeForCompanyPerson() {
        return countryCodeForCompanyPerson;
    }

    public void setCountryCodeForCompanyPerson(String countryCodeForCompanyPerson) {
        this.countryCodeForCompanyPerson = countryCodeForCompanyPerson;
    }

    /**
     * The customer keys this class holds, which the proforma parser reads from a customer object.
     */
    public static List<String> getListOfAllField() {
        // A new list is built on each call, so a caller may add to it or remove from it without
        // affecting other callers.
        List<String> fields = new ArrayList<>();
        // The 17 keys match the 17 field names in declaration order, and each string must be
        // spelled exactly as its field, including the capitalised DOB.
        fields.add("firstName");
        fields.add("lastName");
        fields.add("phone");
        fields.add("countryCode");
        fields.add("email");
        fields.add("gender");
        fields.add("DOB");
        fields.add("birthday");
        fields.add("anniversary");
        fields.add("notes");
        fields.add("customerType");
        fields.add("panNumber");
        fields.add("aadhaarNumber");
        fields.add("gstNumber");
        fields.add("companyContactPersonName");
        fields.add("companyContactPersonPhone");
        // The company contact's code is keyed countryCodeForCompanyPerson here, not the longer
        // name CustomerInfo2 uses, so the keys of the two classes do not line up.
        fields.add("countryCodeForCompanyPerson");
        return fields;
    }
}
