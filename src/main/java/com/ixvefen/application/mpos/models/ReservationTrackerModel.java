/*
 * Wraps the reservation tracker's response: Gson fills status and a list of ReservationItem rows
 * from the JSON. Outside Gson, each item can only be read, except its booking status, which has a
 * setter. The outer fields have no @SerializedName, so their keys are taken from the field names.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of table/slot reservations for the reservation tracker: a status flag and the
 * reservations (who, when, which slot, channel, amount, booking status, linked online order).
 */
public class ReservationTrackerModel {

    boolean status;
    List<ReservationItem> data;

    /**
     * Gson sets these fields by reflection, so the lack of setters does not stop parsing. Code
     * outside can change only bookingStatus.
     */
    public static class ReservationItem {
        @SerializedName("reservationID")
        String reservationID;
        @SerializedName("ecomOrderID")
        String ecomOrderID;
        /**
         * A boxed Integer, so a missing key stays null; unboxing it into an int without a null
         * check throws a NullPointerException.
         */
        @SerializedName("storeID")
        Integer storeID;
        @SerializedName("contactName")
        String contactName;
        @SerializedName("phone")
        String phone;
        @SerializedName("reservationDate")
        String reservationDate;
        @SerializedName("reservationTime")
        String reservationTime;
        @SerializedName("slotDate")
        String slotDate;
        @SerializedName("slotDay")
        String slotDay;
        @SerializedName("slotStartTime")
        String slotStartTime;
        @SerializedName("slotEndTime")
        String slotEndTime;
        @SerializedName("channelName")
        String channelName;
        /**
         * Boxed like storeID: null when absent, and unboxing null throws. A present value is a
         * double, so it is not exact for most decimals.
         */
        @SerializedName("bookingAmount")
        Double bookingAmount;
        @SerializedName("bookingStatus")
        String bookingStatus;

        public String getReservationID() {
            return reservationID;
        }

        public String getEcomOrderID() {
            return ecomOrderID;
        }

        public Integer getStoreID() {
            return storeID;
        }

        public String getContactName() {
            return contactName;
        }

        public String getPhone() {
            return phone;
        }

        public String getReservationDate() {
            return reservationDate;
        }

        public String getReservationTime() {
            return reservationTime;
        }

        public String getSlotDate() {
            return slotDate;
        }

        public String getSlotDay() {
            return slotDay;
        }

        public String getSlotStartTime() {
            return slotStartTime;
        }

        public String getSlotEndTime() {
            return slotEndTime;
        }

        public String getChannelName() {
            return channelName;
        }

        public Double getBookingAmount() {
            return bookingAmount;
        }

        public String getBookingStatus() {
            return bookingStatus;
        }

        /**
         * Changes only this in-memory item, for example after a status update; nothing here sends
         * the change to the server.
         */
        public void setBookingStatus(String bookingStatus) {
            this.bookingStatus = bookingStatus;
        }
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ReservationItem> getData() {
        return data;
    }

    public void setData(List<ReservationItem> data) {
        this.data = data;
    }
}
