/*
 * Carries e-way bill details as one flat object: a user id, trans id and name, transport document
 * number and date, vehicle number and type, shipping and dispatch address blocks, remarks,
 * distance and transport mode. Callers fill it through the setters, and the @SerializedName keys
 * give the JSON names Gson uses for each field. The class itself validates, formats and computes
 * nothing, so each value reaches the JSON exactly as it was set.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable like the other models, so an instance can be passed whole through Java
 * serialization; every field is boxed or a String, so each one is null until it is set.
 */
public class EwayBillIRN implements Serializable {

    @SerializedName("userID")
    @Expose
    private Integer userID;
    /**
     * Mapped to the key "TransID" with a capital T, unlike the camel-case keys around it; the JSON
     * uses this string, not the field name.
     */
    @SerializedName("TransID")
    @Expose
    private String transID;
    @SerializedName("transName")
    @Expose
    private String transName;
    /**
     * The document date is a plain String: no parsing or format check happens here, so whatever
     * text a caller sets is passed on unchanged.
     */
    @SerializedName("transDocDate")
    @Expose
    private String transDocDate;
    @SerializedName("transDocNo")
    @Expose
    private String transDocNo;
    @SerializedName("vehicleNumber")
    @Expose
    private String vehicleNumber;
    @SerializedName("vehicleType")
    @Expose
    private String vehicleType;
    @SerializedName("shippingAddLine1")
    @Expose
    private String shippingAddLine1;
    @SerializedName("shippingAddLine2")
    @Expose
    private String shippingAddLine2;
    @SerializedName("shippingLocation")
    @Expose
    private String shippingLocation;
    /**
     * Pincodes are Strings rather than numbers, so leading zeros and any non-digit text pass
     * through untouched.
     */
    @SerializedName("shippingPincode")
    @Expose
    private String shippingPincode;
    @SerializedName("shippingState")
    @Expose
    private String shippingState;
    /**
     * The dispatch block repeats the shipping block field for field and adds dispatchName, which
     * has no shipping counterpart.
     */
    @SerializedName("dispatchName")
    @Expose
    private String dispatchName;
    @SerializedName("dispatchAddLine1")
    @Expose
    private String dispatchAddLine1;
    @SerializedName("dispatchAddLine2")
    @Expose
    private String dispatchAddLine2;
    @SerializedName("dispatchLocation")
    @Expose
    private String dispatchLocation;
    @SerializedName("dispatchPincode")
    @Expose
    private String dispatchPincode;
    @SerializedName("dispatchState")
    @Expose
    private String dispatchState;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    /**
     * Distance and transMode are Integer, so an unset value stays null; with Gson's default
     * settings, null fields are left out of the written JSON rather than sent as 0.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;
    @SerializedName("transMode")
    @Expose
    private Integer transMode;

    public Integer getTransMode() {
        return transMode;
    }

    public void setTransMode(Integer transMode) {
        this.transMode = transMode;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }


    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public String getTransID() {
        return transID;
    }

    public void setTransID(String transID) {
        this.transID = transID;
    }


    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }


    public String getTransDocDate() {
        return transDocDate;
    }

    public void setTransDocDate(String transDocDate) {
        this.transDocDate = transDocDate;
    }

    public String getTransDocNo() {
        return transDocNo;
    }

    public void setTransDocNo(String transDocNo) {
        this.transDocNo = transDocNo;
    }


    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getShippingAddLine1() {
        return shippingAddLine1;
    }

    public void setShippingAddLine1(String shippingAddLine1) {
        this.shippingAddLine1 = shippingAddLine1;
    }

    public String getShippingAddLine2() {
        return shippingAddLine2;
    }

    public void setShippingAddLine2(String shippingAddLine2) {
        this.shippingAddLine2 = shippingAddLine2;
    }

    public String getShippingLocation() {
        return shippingLocation;
    }

    public void setShippingLocation(String shippingLocation) {
        this.shippingLocation = shippingLocation;
    }

    public String getShippingPincode() {
        return shippingPincode;
    }

    public void setShippingPincode(String shippingPincode) {
        this.shippingPincode = shippingPincode;
    }

    public String getShippingState() {
        return shippingState;
    }

    public void setShippingState(String shippingState) {
        this.shippingState = shippingState;
    }


    public String getDispatchName() {
        return dispatchName;
    }

    public void setDispatchName(String dispatchName) {
        this.dispatchName = dispatchName;
    }

    public String getDispatchAddLine1() {
        return dispatchAddLine1;
    }

    public void setDispatchAddLine1(String dispatchAddLine1) {
        this.dispatchAddLine1 = dispatchAddLine1;
    }

    public String getDispatchAddLine2() {
        return dispatchAddLine2;
    }

    public void setDispatchAddLine2(String dispatchAddLine2) {
        this.dispatchAddLine2 = dispatchAddLine2;
    }

    public String getDispatchLocation() {
        return dispatchLocation;
    }

    public void setDispatchLocation(String dispatchLocation) {
        this.dispatchLocation = dispatchLocation;
    }

    public String getDispatchPincode() {
        return dispatchPincode;
    }

    public void setDispatchPincode(String dispatchPincode) {
        this.dispatchPincode = dispatchPincode;
    }

    public String getDispatchState() {
        return dispatchState;
    }

    public void setDispatchState(String dispatchState) {
        this.dispatchState = dispatchState;
    }


    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
