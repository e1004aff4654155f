/*
 * Holds a reservation-slot response that Gson builds from JSON: a message, a status flag and a
 * list of per-date Datum entries. Each Datum carries day-level counts plus a list of SlotData
 * records for single time slots. Every field has @SerializedName for its JSON key and @Expose, so
 * the mapping holds even when Gson is set to skip unexposed fields. The classes only store values,
 * and nothing here computes or checks a count.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReservationSlotModel implements Serializable {

    /**
     * Boxed types are used throughout, so a key missing from the JSON leaves the field null;
     * auto-unboxing status or any Integer getter result without a null check throws
     * NullPointerException.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Null when the key is absent and possibly empty when present, so callers should check for
     * null before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing ReservationSlotModel.
     * Creating one in code needs an outer instance (model.new Datum()), and Java serialization of
     * a Datum also writes that outer model.
     */
    public  class Datum  implements Serializable {

        /**
         * The date stays the raw JSON string, with no parsing or format check here.
         */
        @SerializedName("slotDate")
        @Expose
        private String slotDate;

        /**
         * The day-level counts below are stored as received and nothing checks them against each
         * other or against slots, so totalSlots 5 with a three-element slots list is kept as is.
         */
        @SerializedName("totalSlots")
        @Expose
        private Integer totalSlots;

        @SerializedName("totalBookings")
        @Expose
        private Integer totalBookings;

        @SerializedName("fullyOccupiedSlots")
        @Expose
        private Integer fullyOccupiedSlots;

        @SerializedName("activeBookings")
        @Expose
        private Integer activeBookings;

        @SerializedName("availableForBooking")
        @Expose
        private Integer availableForBooking;

        /**
         * Per-slot records for this date, returned and stored by reference like data above.
         */
        @SerializedName("slots")
        @Expose
        private List<SlotData> slots;


        public Integer getFullyOccupiedSlots() {
            return fullyOccupiedSlots;
        }

        public void setFullyOccupiedSlots(Integer fullyOccupiedSlots) {
            this.fullyOccupiedSlots = fullyOccupiedSlots;
        }

        public Integer getTotalSlots() {
            return totalSlots;
        }

        public void setTotalSlots(Integer totalSlots) {
            this.totalSlots = totalSlots;
        }

        public Integer getTotalBookings() {
            return totalBookings;
        }

        public void setTotalBookings(Integer totalBookings) {
            this.totalBookings = totalBookings;
        }

        public Integer getAvailableForBooking() {
            return availableForBooking;
        }

        public void setAvailableForBooking(Integer availableForBooking) {
            this.availableForBooking = availableForBooking;
        }

        public Integer getActiveBookings() {
            return activeBookings;
        }

        public void setActiveBookings(Integer activeBookings) {
            this.activeBookings = activeBookings;
        }

        public String getSlotDate() {
            return slotDate;
        }

        public void setSlotDate(String slotDate) {
            this.slotDate = slotDate;
        }

        public List<SlotData> getSlots() {
            return slots;
        }

        public void setSlots(List<SlotData> slots) {
            this.slots = slots;
        }
    }

    /**
     * Static nested class, unlike Datum, so a SlotData can be created and serialized without any
     * enclosing model.
     */
    public static class SlotData implements Serializable{

        @SerializedName("slotID")
        @Expose
        private Integer slotID;
        @SerializedName("reservationProductID")
        @Expose
        private Integer reservationProductID;
        @SerializedName("storeID")
        @Expose
        private Integer storeID;
        /**
         * Date, day, start and end times are plain strings taken from the JSON unchanged.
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
        private Integer slotDuration;
        /**
         * bookingsAllowed, activeBookings, remainingBookings and availableForBooking are separate
         * fields and none is derived from another, so setting one leaves the others unchanged.
         */
        @SerializedName("bookingsAllowed")
        @Expose
        private Integer bookingsAllowed;
        /**
         * Minimum and maximum limits for tickets and guests are stored independently, with no
         * check that a minimum is at most its maximum.
         */
        @SerializedName("minTicketPerBooking")
        @Expose
        private Integer minTicketPerBooking;
        @SerializedName("maxTicketPerBooking")
        @Expose
        private Integer maxTicketPerBooking;
        @SerializedName("activeBookings")
        @Expose
        private Integer activeBookings;

        @SerializedName("minGuestPerBooking")
        @Expose
        private Integer minGuestPerBooking;

        @SerializedName("maxGuestPerBooking")
        @Expose
        private Integer maxGuestPerBooking;

        @SerializedName("remainingBookings")
        @Expose
        private Integer remainingBookings;
        @SerializedName("availableForBooking")
        @Expose
        private Integer availableForBooking;
        /**
         * An Integer rather than a Boolean, so it holds the JSON number as is and callers compare
         * it themselves; it is null if the key is absent.
         */
        @SerializedName("isActive")
        @Expose
        private Integer isActive;

        public Integer getSlotID() {
            return slotID;
        }

        public void setSlotID(Integer slotID) {
            this.slotID = slotID;
        }

        public Integer getReservationProductID() {
            return reservationProductID;
        }

        public void setReservationProductID(Integer reservationProductID) {
            this.reservationProductID = reservationProductID;
        }

        public Integer getStoreID() {
            return storeID;
        }

        public void setStoreID(Integer storeID) {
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

        public Integer getSlotDuration() {
            return slotDuration;
        }

        public void setSlotDuration(Integer slotDuration) {
            this.slotDuration = slotDuration;
        }

        public Integer getBookingsAllowed() {
            return bookingsAllowed;
        }

        public void setBookingsAllowed(Integer bookingsAllowed) {
            this.bookingsAllowed = bookingsAllowed;
        }

        public Integer getActiveBookings() {
            return activeBookings;
        }

        public void setActiveBookings(Integer activeBookings) {
            this.activeBookings = activeBookings;
        }

        public Integer getMinGuestPerBooking() {
            return minGuestPerBooking;
        }

        public void setMinGuestPerBooking(Integer minGuestPerBooking) {
            this.minGuestPerBooking = minGuestPerBooking;
        }

        public Integer getMaxGuestPerBooking() {
            return maxGuestPerBooking;
        }

        public void setMaxGuestPerBooking(Integer maxGuestPerBooking) {
            this.maxGuestPerBooking = maxGuestPerBooking;
        }

        public Integer getAvailableForBooking() {
            return availableForBooking;
        }

        public void setAvailableForBooking(Integer availableForBooking) {
            this.availableForBooking = availableForBooking;
        }

        public Integer getIsActive() {
            return isActive;
        }

        public void setIsActive(Integer isActive) {
            this.isActive = isActive;
        }

        public Integer getMinTicketPerBooking() {
            return minTicketPerBooking;
        }

        public void setMinTicketPerBooking(Integer minTicketPerBooking) {
            this.minTicketPerBooking = minTicketPerBooking;
        }

        public Integer getMaxTicketPerBooking() {
            return maxTicketPerBooking;
        }

        public void setMaxTicketPerBooking(Integer maxTicketPerBooking) {
            this.maxTicketPerBooking = maxTicketPerBooking;
        }

        public Integer getRemainingBookings() {
            return remainingBookings;
        }

        public void setRemainingBookings(Integer remainingBookings) {
            this.remainingBookings = remainingBookings;
        }
    }
}
