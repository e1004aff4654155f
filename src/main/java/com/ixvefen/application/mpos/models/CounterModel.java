/*
 * Holds one counter record: counterID, userID and storeID, four descriptive strings, and two
 * Integer flags. The constructor at the bottom of the class fills the defaults. setCounterFields
 * applies string key/value pairs, converting the ID and flag keys with StringUtils.parseInt and
 * storing the string keys as given.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.io.Serializable;

public class CounterModel implements Serializable{
    private Integer counterID, userID, storeID;
    private String counterType, counterName, counterCode, counterDescription;
    /**
     * Both flags are Integers rather than booleans and start at 1 in the constructor.
     */
    private Integer isActive, isAvailable;

    /**
     * Matches keys exactly and case-sensitively. Unknown keys are ignored, a repeated key
     * overwrites the earlier value, and a null key throws NullPointerException from the String
     * switch. Example: setCounterFields("isAvailable", "0") stores in isAvailable whatever
     * StringUtils.parseInt returns for "0".
     */
    public void setCounterFields(String key, String value) {
        switch (key) {
            case "counterID" :
                this.setCounterID(StringUtils.parseInt(value));
                break;
            case "userID" :
                this.setUserID(StringUtils.parseInt(value));
                break;
            case "storeID" :
                this.setStoreID(StringUtils.parseInt(value));
                break;
            case "counterType" :
                this.setCounterType(value);
                break;
            case "counterName" :
                this.setCounterName(value);
                break;
            case "counterCode" :
                this.setCounterCode(value);
                break;
            case "counterDescription" :
                this.setCounterDescription(value);
                break;
            case "isActive" :
                this.setIsActive(StringUtils.parseInt(value));
                break;
            case "isAvailable" :
                this.setIsAvailable(StringUtils.parseInt(value));
                break;
        }
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getStoreID() {
        return storeID;
    }

    public void setStoreID(Integer storeID) {
        this.storeID = storeID;
    }

    public Integer getCounterID() {
        return counterID;
    }

    public void setCounterID(Integer counterID) {
        this.counterID = counterID;
    }

    public String getCounterType() {
        return counterType;
    }

    public void setCounterType(String counterType) {
        this.counterType = counterType;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public String getCounterCode() {
        return counterCode;
    }

    public void setCounterCode(String counterCode) {
        this.counterCode = counterCode;
    }

    public String getCounterDescription() {
        return counterDescription;
    }

    public void setCounterDescription(String counterDescription) {
        this.counterDescription = counterDescription;
    }

    public Integer getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Integer isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    /**
     * The three IDs start at -1 and the four strings at "". The chained assignment sets
     * isAvailable to 1 and then gives isActive the same value, so no field of a fresh object is
     * null.
     */
    public CounterModel() {
        counterID = -1 ;
        userID = -1;
        storeID = -1;
        counterType = "";
        counterName = "";
        counterCode = "";
        counterDescription = "";
        isActive = isAvailable = 1;
    }
}
