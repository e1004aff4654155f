/*
 * Holds one state record (name, short code, country, id and active flag). setFields fills it from
 * string key/value pairs and parses ID and isActive through StringUtils.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class StateInfo {
    String country;
    /**
     * Primitive, so it is false until set.
     */
    boolean isActive;
    String shortCode;
    /**
     * ID starts at -1 and stateName starts empty, while country and shortCode start null.
     */
    int ID = -1;
    String stateName = "";

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Matches keys exactly, and any other key leaves the object unchanged.
     */
    public void setFields(String key, String value) {
        switch (key) {
            case "ID":
                setID(StringUtils.parseInt(value));
                break;
            case "stateName":
                setStateName(value);
                break;
            case "country":
                setCountry(value);
                break;
            // The boolean comes from StringUtils.parseBoolean, so that method decides how text
            // such as "1" or "True" is read.
            case "isActive":
                setActive(StringUtils.parseBoolean(value));
                break;
            case "shortCode":
                setShortCode(value);
                break;
        }
    }
}
