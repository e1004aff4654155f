/*
 * Holds one pricing entry: an id, reservationID and channelID, an Integer active flag, a guest
 * count, a ticket type, four free-form attribute strings and a double price. The constructor sets
 * every field to a default. setField then fills fields from string key/value pairs: it converts
 * the id, flag and count keys with StringUtils.parseInt and the price with
 * StringUtils.parseDouble, and stores the string keys as given.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.io.Serializable;

public class ChannelPricingModel implements Serializable{
    /**
     * These are boxed Integers, so their setters accept null; isActive is a number, 1 by default,
     * rather than a boolean.
     */
    private Integer id , isActive , reservationID , channelID ;
    private String attr1 , attr2 , attr3 , attr4 ;
    private double price ;
    private Integer guestCount ;
    private String ticketType ;

    /**
     * The three IDs and guestCount start at -1, isActive at 1, price at 0 and every string at "",
     * so no field of a fresh object is null.
     */
    public ChannelPricingModel() {
        id = -1 ;
        isActive = 1 ;
        reservationID = -1 ;
        channelID = -1 ;
        attr1 = "" ;
        attr2 = "" ;
        attr3 = "" ;
        attr4 = "" ;
        price = 0 ;
        guestCount = -1 ;
        ticketType = "" ;
    }

    /**
     * Keys are matched exactly and case-sensitively. The id field is filled from the upper-case
     * key "ID", so a key "id" is ignored like any unknown key. Example: setField("price", "12.5")
     * stores in price whatever StringUtils.parseDouble returns for "12.5", while the attr keys
     * store the text unchanged. A null key throws NullPointerException from the String switch.
     */
    public void setField(String key , String value) {
        switch (key) {
            case "ID" :
                this.setId(StringUtils.parseInt(value));
                break;
            case "isActive" :
                this.setIsActive(StringUtils.parseInt(value));
                break;
            case "reservationID" :
                this.setReservationID(StringUtils.parseInt(value));
                break;
            case "channelID" :
                this.setChannelID(StringUtils.parseInt(value));
                break;
            case "guestCount" :
                this.setGuestCount(StringUtils.parseInt(value));
                break;
            case "attr1" :
                this.setAttr1(value);
                break;
            case "attr2" :
                this.setAttr2(value);
                break;
            case "attr3" :
                this.setAttr3(value);
                break;
            case "attr4" :
                this.setAttr4(value);
                break;
            case "price" :
                this.setPrice(StringUtils.parseDouble(value));
                break;
            case "ticketType" :
                this.setTicketType(value);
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

    public Integer getChannelID() {
        return channelID;
    }

    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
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

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }
}
