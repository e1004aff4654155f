/*
 * Builds the JSON body that ties this device to a new store. All eight values are passed to the
 * constructor, and Gson writes each under the key in its @SerializedName. The nested Store is
 * written with its own field mapping. The setters allow single values to be changed before the
 * request is sent.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body that registers this device with a new store: the device's identifiers (app serial
 * number, model, manufacturer, hardware serial, app name, partner reference), the store and the
 * user adding it. The keys are those of the request sent for an existing store.
 */
public class StoreRequest {

    /**
     * serialNumber and deviceSerialNumber go under different keys, app serial and hardware serial,
     * and both are Strings, so swapping them compiles but sends wrong data.
     */
    @SerializedName("serialNumber")
    @Expose
    String serialNumber;
    @SerializedName("modelNumber")
    @Expose
    String modelNumber;
    /**
     * Serialized as a nested object under store, with keys taken from Store's own annotations.
     */
    @SerializedName("store")
    @Expose
    Store store;
    @SerializedName("userID")
    @Expose
    String userID;
    @SerializedName("manufacturer")
    @Expose
    String manufacturer;
    @SerializedName("deviceSerialNumber")
    @Expose
    String deviceSerialNumber;
    @SerializedName("apkName")
    @Expose
    String apkName;
    /**
     * If this is null, the key is left out of the body, unless the Gson instance is built to
     * serialize nulls.
     */
    @SerializedName("partnerDeviceRefID")
    @Expose
    String partnerDeviceRefID;

    /**
     * Arguments are positional, and seven of the eight are Strings, so a change in argument order
     * still compiles; check each call site against this order.
     */
    public StoreRequest(String serialNumber, String modelNumber, Store store, String userID, String manufacturer,
                        String deviceSerialNumber, String apkName, String partnerDeviceRefID) {
        this.serialNumber = serialNumber;
        this.modelNumber = modelNumber;
        this.store = store;
        this.userID = userID;
        this.manufacturer = manufacturer;
        this.deviceSerialNumber = deviceSerialNumber;
        this.apkName = apkName;
        this.partnerDeviceRefID = partnerDeviceRefID;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getPartnerDeviceRefID() {
        return partnerDeviceRefID;
    }

    public void setPartnerDeviceRefID(String partnerDeviceRefID) {
        this.partnerDeviceRefID = partnerDeviceRefID;
    }
}
