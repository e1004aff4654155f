/*
 * Carries one booked slot as Gson reads it from the server's JSON. Each field is bound to its key
 * by @SerializedName, so fields can be renamed without breaking parsing. The accessors only read
 * and write the fields; nothing here parses the times or checks the counts.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reservation in a booking slot: who booked, for how many guests, and the slot's ID and times.
 */
public class ReservationListData {

    /**
     * A String, unlike the int slotID, so it is compared as text; a missing key leaves it null,
     * while a missing slotID becomes 0.
     */
    @SerializedName("reservationID")
    @Expose
    String reservationID;
    @SerializedName("slotID")
    @Expose
    int slotID;
    /**
     * Start and end times stay as the raw strings sent, so any ordering or formatting needs
     * parsing by the caller.
     */
    @SerializedName("slotStartTime")
    @Expose
    String slotStartTime;
    @SerializedName("slotEndTime")
    @Expose
    String slotEndTime;
    @SerializedName("contactName")
    @Expose
    String contactName;
    @SerializedName("phone")
    @Expose
    String phone;
    /**
     * A primitive int, so an absent key reads as 0 guests rather than null.
     */
    @SerializedName("guestCount")
    @Expose
    int guestCount;

    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public int getSlotID() {
        return slotID;
    }

    public void setSlotID(int slotID) {
        this.slotID = slotID;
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

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }
}
