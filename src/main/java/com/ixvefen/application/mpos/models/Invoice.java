/*
 * Groups three lists read from one invoice JSON object (customerInfo, reservationSummary and
 * reservationTracker), each mapped by its own Gson key and exposed through a getter and a setter.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Invoice implements Serializable {


    /**
     * All three lists start as null and stay null when their key is absent, so callers need a null
     * check before calling size() or reading an element.
     */
    @SerializedName("customerInfo")
    @Expose
    private List<CustomerInfo> customerInfo = null;
    @SerializedName("reservationSummary")
    @Expose
    private List<ReservationSummary> reservationSummary = null;
    @SerializedName("reservationTracker")
    @Expose
    private List<ReservationTracker> reservationTracker = null;

    public List<CustomerInfo> getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(List<CustomerInfo> customerInfo) {
        this.customerInfo = customerInfo;
    }

    public List<ReservationSummary> getReservationSummary() {
        return reservationSummary;
    }

    public void setReservationSummary(List<ReservationSummary> reservationSummary) {
        this.reservationSummary = reservationSummary;
    }

    public List<ReservationTracker> getReservationTracker() {
        return reservationTracker;
    }

    public void setReservationTracker(List<ReservationTracker> reservationTracker) {
        this.reservationTracker = reservationTracker;
    }

}
