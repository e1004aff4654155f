/*
 * Holds one store's booking configuration as Gson maps it from JSON. Each field is bound to the
 * key in its @SerializedName and reached through a plain getter and setter, with no validation or
 * conversion. No constructor is declared, so keys missing from the JSON leave ints at 0 and
 * strings at null.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingSetting implements Serializable {
    /**
     * The JSON key is upper-case "ID" while the field is iD; renaming the field keeps the mapping,
     * but changing the annotation breaks it.
     */
    @SerializedName("ID")
    @Expose
    private int iD;
    @SerializedName("storeID")
    @Expose
    private int storeID;
    @SerializedName("activeDays")
    @Expose
    private String activeDays;
    /**
     * The opening and closing times, like activeDays, lastBookingDate and disabledSlots, stay as
     * the raw strings the JSON carries; nothing here parses them.
     */
    @SerializedName("storeBookingOpeningTime")
    @Expose
    private String storeBookingOpeningTime;
    @SerializedName("storeBookingClosingTime")
    @Expose
    private String storeBookingClosingTime;
    /**
     * slotDuration, bookingPerSlot, the guest limits and reservationSlotDays are plain ints with
     * no range checks, so a minimum larger than the maximum is stored as given.
     */
    @SerializedName("slotDuration")
    @Expose
    private int slotDuration;
    @SerializedName("bookingPerSlot")
    @Expose
    private int bookingPerSlot;
    @SerializedName("minGuestPerBooking")
    @Expose
    private int minGuestPerBooking;
    @SerializedName("reservationSlotDays")
    @Expose
    private int reservationSlotDays;
    @SerializedName("maxGuestPerBooking")
    @Expose
    private int maxGuestPerBooking;
    @SerializedName("lastBookingDate")
    @Expose
    private String lastBookingDate;
    /**
     * Both flags in this class are ints rather than booleans, matching the numeric JSON values, so
     * callers compare the numbers themselves.
     */
    @SerializedName("isActive")
    @Expose
    private int isActive;
    @SerializedName("disabledSlots")
    @Expose
    private String disabledSlots;
    @SerializedName("allowOnlineReservationForStore")
    @Expose
    private int allowOnlineReservationForStore;

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(String activeDays) {
        this.activeDays = activeDays;
    }

    public String getStoreBookingOpeningTime() {
        return storeBookingOpeningTime;
    }

    public void setStoreBookingOpeningTime(String storeBookingOpeningTime) {
        this.storeBookingOpeningTime = storeBookingOpeningTime;
    }

    public String getStoreBookingClosingTime() {
        return storeBookingClosingTime;
    }

    public void setStoreBookingClosingTime(String storeBookingClosingTime) {
        this.storeBookingClosingTime = storeBookingClosingTime;
    }

    public int getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(int slotDuration) {
        this.slotDuration = slotDuration;
    }

    public int getBookingPerSlot() {
        return bookingPerSlot;
    }

    public void setBookingPerSlot(int bookingPerSlot) {
        this.bookingPerSlot = bookingPerSlot;
    }

    public int getMinGuestPerBooking() {
        return minGuestPerBooking;
    }

    public void setMinGuestPerBooking(int minGuestPerBooking) {
        this.minGuestPerBooking = minGuestPerBooking;
    }

    public int getMaxGuestPerBooking() {
        return maxGuestPerBooking;
    }

    public void setMaxGuestPerBooking(int maxGuestPerBooking) {
        this.maxGuestPerBooking = maxGuestPerBooking;
    }

    public String getLastBookingDate() {
        return lastBookingDate;
    }

    public void setLastBookingDate(String lastBookingDate) {
        this.lastBookingDate = lastBookingDate;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getDisabledSlots() {
        return disabledSlots;
    }

    public void setDisabledSlots(String disabledSlots) {
        this.disabledSlots = disabledSlots;
    }

    public int getAllowOnlineReservationForStore() {
        return allowOnlineReservationForStore;
    }

    public void setAllowOnlineReservationForStore(int allowOnlineReservationForStore) {
        this.allowOnlineReservationForStore = allowOnlineReservationForStore;
    }

    public int getReservationSlotDays() {
        return reservationSlotDays;
    }

    public void setReservationSlotDays(int reservationSlotDays) {
        this.reservationSlotDays = reservationSlotDays;
    }
}
