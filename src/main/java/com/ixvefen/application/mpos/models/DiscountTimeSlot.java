/*
 * Describes one time window for a discount: a day-of-week number, start and end times as strings
 * in both local and UTC form, a timezone and an active flag. Instances start with -1 ids and empty
 * strings. They are filled through setters or through setField with string values, or copied from
 * another slot.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class DiscountTimeSlot  {

    private int discountID;
    private int slotID;
    private int dayOfWeek;
    private String slotStartLocal;
    private String slotStartUTC;
    private String slotEndLocal;
    private String slotEndUTC;
    private String timezone;
    private boolean isActive;

    public int getDiscountID() {
        return discountID;
    }

    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }

    public int getSlotID() {
        return slotID;
    }

    public void setSlotID(int slotID) {
        this.slotID = slotID;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getSlotStartLocal() {
        return slotStartLocal;
    }

    public void setSlotStartLocal(String slotStartLocal) {
        this.slotStartLocal = slotStartLocal;
    }

    public String getSlotStartUTC() {
        return slotStartUTC;
    }

    public void setSlotStartUTC(String slotStartUTC) {
        this.slotStartUTC = slotStartUTC;
    }

    public String getSlotEndLocal() {
        return slotEndLocal;
    }

    public void setSlotEndLocal(String slotEndLocal) {
        this.slotEndLocal = slotEndLocal;
    }

    public String getSlotEndUTC() {
        return slotEndUTC;
    }

    public void setSlotEndUTC(String slotEndUTC) {
        this.slotEndUTC = slotEndUTC;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Sends a key and a string value to the matching setter. Numeric fields and isActive are
     * converted with StringUtils; the time and timezone strings are stored as given. An unknown
     * key leaves the slot unchanged.
     */
    public void setField(String key, String value) {
        switch (key) {
            case "discountID":
                setDiscountID(StringUtils.parseInt(value));
                break;
            case "slotID":
                setSlotID(StringUtils.parseInt(value));
                break;
            case "dayOfWeek":
                setDayOfWeek(StringUtils.parseInt(value));
                break;
            case "slotStartLocal":
                setSlotStartLocal(value);
                break;
            case "slotStartUTC":
                setSlotStartUTC(value);
                break;
            case "slotEndLocal":
                setSlotEndLocal(value);
                break;
            case "slotEndUTC":
                setSlotEndUTC(value);
                break;
            case "timezone":
                setTimezone(value);
                break;
            case "isActive":
                setActive(StringUtils.parseBoolean(value));
                break;
        }
    }

    /**
     * -1 marks discountID, slotID and dayOfWeek as not set. Strings start as "" so getters do not
     * return null, and a new slot is inactive.
     */
    public DiscountTimeSlot()
    {
        discountID = -1;
        slotID = -1;
        dayOfWeek = -1;
        slotStartLocal = "";
        slotStartUTC = "";
        slotEndLocal = "";
        slotEndUTC = "";
        timezone = "";
        isActive = false;
    }

    /**
     * Copies every field from the source. All of them are primitives or Strings, so later setter
     * calls on either slot do not affect the other.
     */
    public DiscountTimeSlot(DiscountTimeSlot timeSlot) {
        dayOfWeek = timeSlot.getDayOfWeek();
        discountID = timeSlot.getDiscountID();
        slotID = timeSlot.getSlotID();
        slotStartLocal = timeSlot.getSlotStartLocal();
        slotStartUTC = timeSlot.getSlotStartUTC();
        slotEndLocal = timeSlot.getSlotEndLocal();
        slotEndUTC = timeSlot.getSlotEndUTC();
        timezone = timeSlot.getTimezone();
        isActive = timeSlot.isActive();
    }
}
