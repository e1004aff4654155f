package com.ixvefen.application.mpos.models;

/**
 * A customer's postal address as it comes with synced customer data; Address is built from it.
 */
public class CustomerSyncData {
    Integer custID;
    String addressLine1;
    String addressLine2;
    String landmark;
    String city;
    String state;
    String country;
    String pincode;

    public Integer getCustID() {
        return custID;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }
}
