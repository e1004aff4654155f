/*
 * Maps a customer's key-value pairs onto typed fields. setField first turns the alias keys into
 * field names, then hands the pair to setCustomerField, which picks the setter for that name, and
 * finally mirrors the address keys into the nested Address. Only setField keeps the flat address
 * fields and the Address in step; calling setCity or another plain setter, or replacing the
 * Address with setAddress, changes one side alone. Keys that match no field are dropped silently,
 * and a repeated key simply overwrites the earlier value.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

/**
 * A customer as the server's customer list sends it (the keys of Customer2.getListOfAllField),
 * saved in bulk to the customers table. The address lines are kept both as fields and in an
 * Address, which the order screens show.
 */
public class Customer3 {

    /**
     * Stays 0 until a custID key is set, since it is a primitive int.
     */
    int custID;
    String firstName;
    String lastName;
    String name;
    String email;
    String phone;
    String DOB;
    String birthday;
    String gender;
    String notes;
    String anniversary;
    String customerType;
    String addressLine1;
    String addressLine2;
    String pincode;
    String city;
    String state;
    String country;
    String companyContactPersonName;
    String companyContactPersonPhone;
    String gstNumber;
    String panNumber;
    String aadhaarNumber;
    /**
     * Only the account's name is kept, with no account ID field, unlike CustomerInfo2, which
     * carries both.
     */
    String customerAccountName;
    /**
     * Created with the object so setField can write into it at once; setAddress may replace it,
     * even with null.
     */
    Address address = new Address();

    /**
     * Sets one field from the server's key; "address1"/"address2" are the same lines as
     * "addressLine1"/"addressLine2". The address lines, city, state, country and pincode are
     * copied into the Address too.
     */
    public void setField(String key, String value) {
        // Only the key is renamed and the value passes unchanged. For example,
        // setField("address1", "12 Main St") stores the text in addressLine1 and in the Address's
        // first line, just as setField("addressLine1", ...) would.
        switch (key) {
            case "address1" -> key = "addressLine1";
            case "address2" -> key = "addressLine2";
            default -> {
            }
        }
        // Runs on the renamed key, so both the flat fields and the Address switch below see the
        // same field name.
        setCustomerField(key, value);
        // Recreates the Address if setAddress(null) cleared it, so the copy below has somewhere to
        // go; the new Address starts empty and holds only the line about to be set.
        if (address == null) address = new Address();
        // Only these six keys reach the Address. A landmark key is dropped everywhere, since this
        // class has no such field, and keys such as phone or gstNumber stay on the flat fields
        // only.
        switch (key) {
            case "addressLine1" -> address.setAddressLine1(value);
            case "addressLine2" -> address.setAddressLine2(value);
            case "city" -> address.setCity(value);
            case "state" -> address.setState(value);
            case "country" -> address.setCountry(value);
            case "pincode" -> address.setPincode(value);
            default -> {
            }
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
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

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
    }

    public String getCustomerAccountName() {
        return customerAccountName;
    }

    public void setCustomerAccountName(String customerAccountName) {
        this.customerAccountName = customerAccountName;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Replacing the Address does not update the flat address fields, and null is accepted; the
     * next setField call then makes a fresh one.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    private void setCustomerField(String column, String value) {
        switch (column) {
            // This is the one numeric column: the text goes through StringUtils.parseInt, and what
            // comes back for text that is not a number rests with that parser.
            case "custID" -> setCustID(StringUtils.parseInt(value));
            case "firstName" -> setFirstName(value);
            case "lastName" -> setLastName(value);
            // The full name is stored as sent; it is not built from firstName and lastName here.
            case "name" -> setName(value);
            case "email" -> setEmail(value);
            case "phone" -> setPhone(value);
            // DOB and birthday are separate keys and fields, and setting one leaves the other
            // untouched.
            case "DOB" -> setDOB(value);
            case "birthday" -> setBirthday(value);
            case "gender" -> setGender(value);
            case "notes" -> setNotes(value);
            case "anniversary" -> setAnniversary(value);
            case "customerType" -> setCustomerType(value);
            case "addressLine1" -> setAddressLine1(value);
            case "addressLine2" -> setAddressLine2(value);
            case "pincode" -> setPincode(value);
            case "city" -> setCity(value);
            case "state" -> setState(value);
            case "country" -> setCountry(value);
            case "companyContactPersonName" -> setCompanyContactPersonName(value);
            case "companyContactPersonPhone" -> setCompanyContactPersonPhone(value);
            case "gstNumber" -> setGstNumber(value);
            case "panNumber" -> setPanNumber(value);
            case "aadhaarNumber" -> setAadhaarNumber(value);
            case "customerAccountName" -> setCustomerAccountName(value);
            // Unknown columns fall here and change nothing, including "address1" and "address2" if
            // this method were reached without setField's renaming.
            default -> {
            }
        }
    }
}
