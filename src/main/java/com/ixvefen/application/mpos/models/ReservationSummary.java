/*
 * Holds a reservation's summary as Gson reads it, each field bound to its JSON key by
 * @SerializedName. It implements Serializable, and every field is a String, int or double, so Java
 * serialization can write an instance along with any object that holds it. @Expose only has effect
 * when the Gson instance is built to require it. The accessors do no conversion or checking.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The summary of a reservation: who booked (name, phone), for how many guests, at which store and
 * slot, the amount and the booking status.
 */
public class ReservationSummary implements Serializable {

    @SerializedName("reservationID")
    @Expose
    String reservationID;
    @SerializedName("contactName")
    @Expose
    String contactName;
    /**
     * The key is contactPhone here but phone in ReservationListData, so the two classes cannot
     * parse each other's JSON for this value.
     */
    @SerializedName("contactPhone")
    @Expose
    String contactPhone;
    /**
     * An absent key gives 0 guests, not null.
     */
    @SerializedName("guestCount")
    @Expose
    int guestCount;
    @SerializedName("storeName")
    @Expose
    String storeName;
    /**
     * Date and day arrive as separate strings; nothing here checks that they agree.
     */
    @SerializedName("slotDate")
    @Expose
    String slotDate;
    @SerializedName("slotDay")
    @Expose
    String slotDay;
    @SerializedName("slotStartTime")
    @Expose
    String slotStartTime;
    @SerializedName("slotEndTime")
    @Expose
    String slotEndTime;
    /**
     * Stored as a double, so amounts such as 0.1 are not exact; an absent key reads as 0.0, the
     * same as a free booking.
     */
    @SerializedName("bookingAmount")
    @Expose
    double bookingAmount;
    /**
     * Free text from the server, compared as a string; null when the key is missing.
     */
    @SerializedName("bookingStatus")
    @Expose
    String bookingStatus;

    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    public String getSlotDay() {
        return slotDay;
    }

    public void setSlotDay(String slotDay) {
        this.slotDay = slotDay;
    }

    public String getSlotStartTime() {
        return slotStartTime;
    }

    public void setSlotStartTime(String slotStartTime) {
        this.slotStartTime = slotStartTime;
    }

    public String getSlotEndTime() {
        return slotEndTime;
    }

    public void setSlotEndTime(String slotEndTime) {
        this.slotEndTime = slotEndTime;
    }

    public double getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(double bookingAmount) {
        this.bookingAmount = bookingAmount;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }
}
