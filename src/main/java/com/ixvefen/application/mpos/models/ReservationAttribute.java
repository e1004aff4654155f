/*
 * Holds one reservation slot's booking details as a plain serializable bean, read and written only
 * through its getters and setters. The class never fills any field itself. Identity is narrower
 * than the data: equals and hashCode look only at reservationID, slotID and pricingID. Two beans
 * that differ in ticket counts, contact details, status or amount therefore still count as the
 * same entry when they are put in hash-based sets or used as map keys.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;


/**
 * No constructor is declared, so every object field starts as null and bookingAmount starts as 0.0
 * until a setter runs.
 */
public class ReservationAttribute implements Serializable{

    private String channelName;
    private Integer channelID;
    private Integer minTicketPerBooking;
    private Integer maxTicketPerBooking;
    private String pricingID;
    private String reservationProductId;
    /**
     * remainingBookings, the booking flags, the guest limits and guestCount are kept as String
     * rather than Integer, so any arithmetic or comparison on them needs the caller to parse them
     * first.
     */
    private String remainingBookings;
    private String slotBookingAllowed;
    private String slotActiveBooking;
    private String maxGuestPerBooking;
    private String minGuestPerBooking;
    private String guestCount;
    /**
     * reservationID is a String here and is one of the three identity fields; equals compares it
     * ignoring case.
     */
    private String reservationID;
    /**
     * slotID is the only identity field compared exactly, through Integer.equals, so boxed values
     * match by value rather than by reference.
     */
    private Integer slotID;
    private String slotDate;
    private String slotDay;
    private String slotStartTime;
    private String slotEndTime;
    private Integer ticketCount;
    private String bookingStatus;
    /**
     * bookingAmount is the only primitive field, so it can never be null and reads 0.0 on a fresh
     * instance.
     */
    private double bookingAmount;
    private String contactName;
    private String contactPhone;
    private String bookingTimeLocal;
    /**
     * bookingIDs is a single String; nothing in this class splits it or joins values into it.
     */
    private String bookingIDs;
    private Integer customerID;
    private Integer storeID;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getChannelID() {
        return channelID;
    }

    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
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


    public String getPricingID() {
        return pricingID;
    }

    public void setPricingID(String pricingID) {
        this.pricingID = pricingID;
    }

    public String getReservationProductId() {
        return reservationProductId;
    }

    public void setReservationProductId(String reservationProductId) {
        this.reservationProductId = reservationProductId;
    }


    public String getRemainingBookings() {
        return remainingBookings;
    }

    public void setRemainingBookings(String remainingBookings) {
        this.remainingBookings = remainingBookings;
    }

    public String getSlotBookingAllowed() {
        return slotBookingAllowed;
    }

    public void setSlotBookingAllowed(String slotBookingAllowed) {
        this.slotBookingAllowed = slotBookingAllowed;
    }

    public String getSlotActiveBooking() {
        return slotActiveBooking;
    }

    public void setSlotActiveBooking(String slotActiveBooking) {
        this.slotActiveBooking = slotActiveBooking;
    }

    public String getMaxGuestPerBooking() {
        return maxGuestPerBooking;
    }

    public void setMaxGuestPerBooking(String maxGuestPerBooking) {
        this.maxGuestPerBooking = maxGuestPerBooking;
    }

    public String getMinGuestPerBooking() {
        return minGuestPerBooking;
    }

    public void setMinGuestPerBooking(String minGuestPerBooking) {
        this.minGuestPerBooking = minGuestPerBooking;
    }

    public String getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(String guestCount) {
        this.guestCount = guestCount;
    }

    public String getReservationID() {
        return reservationID;
    }

    public void setReservationID(String reservationID) {
        this.reservationID = reservationID;
    }

    public Integer getStoreID()
    {
        return storeID;
    }

    public void setStoreID(Integer storeID)
    {
        this.storeID = storeID;
    }

    public Integer getCustomerID()
    {
        return customerID;
    }

    public void setCustomerID(Integer customerID)
    {
        this.customerID = customerID;
    }

    public Integer getSlotID() {
        return slotID;
    }

    public void setSlotID(Integer slotID) {
        this.slotID = slotID;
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

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    /**
     * Returns the primitive amount directly, with no null check needed, unlike the Integer
     * getters.
     */
    public double getBookingAmount() {
        return bookingAmount;
    }

    public void setBookingAmount(double bookingAmount) {
        this.bookingAmount = bookingAmount;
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

    public String getBookingTimeLocal() {
        return bookingTimeLocal;
    }

    public void setBookingTimeLocal(String bookingTimeLocal) {
        this.bookingTimeLocal = bookingTimeLocal;
    }

    public String getBookingIDs() {
        return bookingIDs;
    }

    public void setBookingIDs(String bookingIDs) {
        this.bookingIDs = bookingIDs;
    }

    /**
     * Two beans match when reservationID and pricingID are equal ignoring case and slotID is equal
     * by value. For example, IDs "R1" and "r1", slot 5 and 5, and pricing "P" and "p" compare
     * equal. Anything that is not a ReservationAttribute, including null, gives false because
     * instanceof is false for null.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(obj instanceof ReservationAttribute)
        {
            ReservationAttribute attr = (ReservationAttribute)obj;
            if(reservationID.equalsIgnoreCase(attr.getReservationID()) && slotID.equals(attr.getSlotID()) && pricingID.equalsIgnoreCase(attr.getPricingID()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Hashes the same three fields that equals compares, passing the two string keys through the
     * ignore-case helper, so any change to the key fields must be made here and in equals
     * together.
     */
    @Override
    public int hashCode()
    {
        int result = StringUtils.hashCodeIgnoreCase(reservationID);
        // Uses the usual multiply-by-31 mix: with slotID 5 the running value becomes 31 times the
        // reservationID hash plus 5, because Integer.hashCode is the int value itself; a null
        // slotID adds 0.
        result = 31 * result + (slotID != null ? slotID.hashCode() : 0);
        result = 31 * result + StringUtils.hashCodeIgnoreCase(pricingID);
        return result;
    }
}
