/*
 * Holds one brand's details and linked products, filled through setters or key by key through
 * setField, and shown as its name through toString. Together, the field initializers and the
 * constructor give a new Brand brandID and userID of -1, isActive true, enableLockPrice 0, empty
 * strings and two empty lists.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Brand implements Serializable {
     int brandID = -1;
     String brandName = "";
     String description = "";
     boolean isActive = true;
     /**
      * prodList is created in the constructor rather than here; either way, a new Brand has an
      * empty list before any setter runs.
      */
     List<Integer> prodList;
     List<String> oldProdList = new ArrayList<>();
     String timezone = "",  deviceID = "",  creationTimeLocal = "";
     int  userID = -1;
     int enableLockPrice = 0;
     String priceChangeAuthorizedUsers = "";

    public String getPriceChangeAuthorizedUsers() {
        return priceChangeAuthorizedUsers;
    }

    public void setPriceChangeAuthorizedUsers(String priceChangeAuthorizedUsers) {
        this.priceChangeAuthorizedUsers = priceChangeAuthorizedUsers;
    }

    public int getEnableLockPrice() {
        return enableLockPrice;
    }

    public void setEnableLockPrice(int enableLockPrice) {
        this.enableLockPrice = enableLockPrice;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public List<String> getOldProdList() {
        return oldProdList;
    }

    public void setOldProdList(List<String> oldProdList) {
        this.oldProdList = oldProdList;
    }

    public List<Integer> getProdList() {
        return prodList;
    }

    public void setProdList(List<Integer> prodList) {
        this.prodList = prodList;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Matches tk exactly against six keys and converts tv with StringUtils for the int and boolean
     * fields. Other keys, including timezone, deviceID, userID and the product lists, are ignored
     * without error, and a null tk throws NullPointerException.
     */
    public void setField(String tk, String tv) {
        switch (tk) {
            case "brandID":
                setBrandID(StringUtils.parseInt(tv));
                break;
            case "brandName":
                setBrandName(tv);
                break;
            case "description":
                setDescription(tv);
                break;
            case "isActive":
                // setActive takes a primitive boolean, so this field never holds null.
                setActive(StringUtils.parseBoolean(tv));
                break;
            case "enableLockPrice":
                setEnableLockPrice(StringUtils.parseInt(tv));
                break;
            case "priceChangeAuthorizedUsers":
                setPriceChangeAuthorizedUsers(tv);
                break;
        }
    }

     public Brand(){
         prodList =  new ArrayList<>();
     }

    /**
     * Returns only brandName, so any text built from a Brand shows just its name; a name set to
     * null returns null.
     */
    @Override
    public String toString() {
        return brandName;
    }
}
