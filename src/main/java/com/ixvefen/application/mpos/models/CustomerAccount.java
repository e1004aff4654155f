/*
 * Holds one customer's account with a store: IDs, name, type, contact details, and credit, debit
 * and balance amounts. Fields start at fixed defaults and can be filled through the typed setters
 * or by name through setField, which converts string input with StringUtils. getListOfAllField
 * returns the same ten names setField accepts, so a caller can walk that list and pass each name
 * with its string value.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class CustomerAccount {
    /**
     * Both IDs start at -1 from the constructor, so -1 means no setter has stored an ID yet.
     */
    int customerID , storeID;
    double ammountCredit,amountDebit,availabeBalace;
    String customerName,storeName,customerType , phone,email;


    /**
     * Gives every text field an empty string rather than null, so getters return non-null text
     * until a setter stores null.
     */
    public CustomerAccount(){

        customerID = -1;
        ammountCredit = 0;
        amountDebit = 0;
        availabeBalace = 0;
        customerName = "";
        storeID = -1;
        storeName = "";
        customerType = "";
        phone = "";
        email = "";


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

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public double getAmountDebit() {
        return amountDebit;
    }

    public void setAmountDebit(double amountDebit) {
        this.amountDebit = amountDebit;
    }

    public double getAmmountCredit() {
        return ammountCredit;
    }

    public void setAmmountCredit(double ammountCredit) {
        this.ammountCredit = ammountCredit;
    }

    public double getAvailabeBalace() {
        return availabeBalace;
    }

    public void setAvailabeBalace(double availabeBalace) {
        this.availabeBalace = availabeBalace;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    /**
     * Maps a field name to its typed setter: IDs go through StringUtils.parseInt, amounts through
     * parseDouble, and text is stored as given. A name with no matching case, including one that
     * differs only in letter case, leaves the object unchanged. A null field throws
     * NullPointerException from the string switch. Example: setField("storeID", "12") calls
     * setStoreID with the parsed value.
     */
    public void setField(String field , String value){
        switch (field){

            case "customerID":
                setCustomerID(StringUtils.parseInt(value));
                break;
            case "customerName":
                setCustomerName(value);
                break;
            case "customerType":
                setCustomerType(value);
                break;
            case "storeID":
                setStoreID(StringUtils.parseInt(value));
                break;
            case "storeName":
                setStoreName(value);
                break;
            case "amountDebit":
                setAmountDebit(StringUtils.parseDouble(value));
                break;
            case "ammountCredit":
                setAmmountCredit(StringUtils.parseDouble(value));
                break;
            case "availabeBalace":
                setAvailabeBalace(StringUtils.parseDouble(value));
                break;
            case "phone":
                setPhone(value);
                break;
            case "email":
                setEmail(value);
                break;

        }
    }



    /**
     * Builds a fresh list on each call, so callers may change it without affecting later calls;
     * each of its ten names has a matching case in setField.
     */
    public static List<String> getListOfAllField(){
        List<String> fieldList = new ArrayList<String>();
        fieldList.add("customerID");
        fieldList.add("ammountCredit");
        fieldList.add("amountDebit");
        fieldList.add("availabeBalace");
        fieldList.add("customerName");
        fieldList.add("storeID");
        fieldList.add("storeName");
        fieldList.add("customerType");
        fieldList.add("phone");
        fieldList.add("email");
        return  fieldList;
    }
}
