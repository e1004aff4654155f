/*
 * Holds one booking slot for a store as Gson reads it from JSON. Each field is bound to its
 * @SerializedName key and reached through getters and setters that do no checking. Fields missing
 * from the JSON stay at 0 or null, since the implicit no-argument constructor sets nothing.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is an int or a String, both of which Java serialization handles without extra code.
 */
public class BookingSlotData implements Serializable {
    @SerializedName("slotID")
    @Expose
    private int slotID;
    @SerializedName("storeID")
    @Expose
    private int storeID;
    /**
     * The date, the day and the start and end times stay as raw strings; nothing here checks that
     * the end follows the start or that slotDuration matches them.
     */
    @SerializedName("slotDate")
    @Expose
    private String slotDate;
    @SerializedName("slotDay")
    @Expose
    private String slotDay;
    @SerializedName("slotStartTime")
    @Expose
    private String slotStartTime;
    @SerializedName("slotEndTime")
    @Expose
    private String slotEndTime;
    @SerializedName("slotDuration")
    @Expose
    private int slotDuration;
    /**
     * activeBookings, availableForBooking and bookingsAllowed are separate ints taken as given.
     * None is derived from the others here, so they can disagree if the JSON does.
     */
    @SerializedName("activeBookings")
    @Expose
    private int activeBookings;
    /**
     * The guest limits are stored per slot with no check that the minimum is at most the maximum.
     */
    @SerializedName("minGuestPerBooking")
    @Expose
    private int minGuestPerBooking;
    @SerializedName("maxGuestPerBooking")
    @Expose
    private int maxGuestPerBooking;
    @SerializedName("availableForBooking")
    @Expose
    private int availableForBooking;
    /**
     * isActive is an int flag, not a boolean, matching the numeric JSON value.
     */
    @SerializedName("isActive")
    @Expose
    private int isActive;
    @SerializedName("bookingsAllowed")
    @Expose
    private int bookingsAllowed;

    public int getSlotID() {
        return slotID;
    }

    public void setSlotID(int slotID) {
        this.slotID = slotID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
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

    public int getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(int slotDuration) {
        this.slotDuration = slotDuration;
    }

    public int getBookingsAllowed() {
        return bookingsAllowed;
    }

    public void setBookingsAllowed(int bookingsAllowed) {
        this.bookingsAllowed = bookingsAllowed;
    }

    public int getActiveBookings() {
        return activeBookings;
    }

    public void setActiveBookings(int activeBookings) {
        this.activeBookings = activeBookings;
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

    public int getAvailableForBooking() {
        return availableForBooking;
    }

    public void setAvailableForBooking(int availableForBooking) {
        this.availableForBooking = availableForBooking;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
