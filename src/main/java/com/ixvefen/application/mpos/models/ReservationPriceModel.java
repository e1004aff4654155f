/*
 * Carries one price entry tied to a reservation as a serializable bean: ticket type, price, guest
 * count, store, an active flag and four free-text attribute slots. The constructor seeds non-null
 * defaults. setField then fills fields by name from text, parsing the numeric ones through
 * StringUtils, so a loader can apply name/value pairs in any order and unnamed fields keep their
 * defaults.
 */
package com.ixvefen.application.mpos.models;

import java.io.Serializable;

import com.ixvefen.application.mpos.error.StringUtils;

public class ReservationPriceModel implements Serializable
{
    private Integer id;
    private Integer isActive;
    /**
     * reservationID is an Integer here, whereas ReservationAttribute keeps its reservationID as a
     * String, so linking the two needs a conversion.
     */
    private Integer reservationID;
    private String ticketType;

    private String attr1;
    private String attr2;
    private String attr3;
    private String attr4;
    private Integer storeID;

    /**
     * price is a primitive double, so it can never be null and starts at 0 rather than the -1 used
     * for the Integer fields.
     */
    private double price;
    private Integer guestCount;

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Defaults are -1 for id, reservationID, storeID and guestCount, 0 for price, 1 for isActive
     * and empty strings for the text fields, so no getter returns null on a fresh instance.
     */
    public ReservationPriceModel() {
        super();

        this.id				= -1;
        this.isActive			= 1;
        this.reservationID	= -1;
        this.attr1				= "";
        this.attr2				= "";
        this.attr3				= "";
        this.attr4				= "";
        this.storeID			= -1;
        this.price				= 0;
        this.guestCount		= -1;
        this.ticketType = "";
    }

    /**
     * Matches fiedName exactly and case-sensitively through a string switch; a null name throws
     * NullPointerException and an unknown name changes nothing. Numeric values are converted by
     * StringUtils.parseInt or parseDouble before they are stored.
     */
    public void setField(String fiedName,String fieldValue)
    {
        switch (fiedName) {
            case "storeID":
                this.setStoreID(StringUtils.parseInt(fieldValue));
                break;
            case "guestCount":
                this.setGuestCount(StringUtils.parseInt(fieldValue));
                break;
            case "isActive":
                this.setIsActive(StringUtils.parseInt(fieldValue));
                break;
            // The key for id is upper-case "ID"; a lower-case "id" matches no case and leaves id
            // unchanged.
            case "ID":
                this.setId(StringUtils.parseInt(fieldValue));
                break;
            case "attr1":
                this.setAttr1(fieldValue);
                break;
            case "attr2":
                this.setAttr2(fieldValue);
                break;
            case "attr3":
                this.setAttr3(fieldValue);
                break;
            case "attr4":
                this.setAttr4(fieldValue);
                break;
            // price is the only field here parsed as a double; every other numeric key goes
            // through parseInt.
            case "price":
                this.setPrice(StringUtils.parseDouble(fieldValue));
                break;
            case "reservationID":
                this.setReservationID(StringUtils.parseInt(fieldValue));
                break;
            case "ticketType":
                this.setTicketType(fieldValue);
                break;
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getReservationID() {
        return reservationID;
    }

    public void setReservationID(Integer reservationID) {
        this.reservationID = reservationID;
    }

    public Integer getStoreID() {
        return storeID;
    }

    public void setStoreID(Integer storeID) {
        this.storeID = storeID;
    }

    public Integer getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(Integer guestCount) {
        this.guestCount = guestCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public String getAttr4() {
        return attr4;
    }

    public void setAttr4(String attr4) {
        this.attr4 = attr4;
    }

    /**
     * isActive is an Integer flag rather than a boolean, starts at 1 and is set by setField under
     * "isActive".
     */
    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }
}
