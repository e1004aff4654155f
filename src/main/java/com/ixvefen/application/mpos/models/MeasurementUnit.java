/*
 * Holds one measurement-unit row, filled column by column through setField from the column name
 * and its stored text. Identity rests on unitID alone: equals and hashCode ignore every other
 * field, so a unit reloaded with a changed name, factor or flag still matches the copy already
 * held in a list or set.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A unit that products are sold or stocked in (a row of the measurementUnits table). A unit
 * converts into toUnit by conversionFactor; principal units are the chain's base units and
 * uneditable ones come with the system.
 */
public class MeasurementUnit implements Serializable {

    /**
     * The unit's identity. equals and hashCode read nothing else, so change it only while the
     * object is outside any HashSet or HashMap key; otherwise lookups search the wrong bucket and
     * miss it.
     */
    int unitID;
    String name;
    String description;
    double conversionFactor;
    int toUnit;
    String baseUnit;
    boolean isUneditable;
    boolean isPrincipalUnit;
    boolean isActive;
    String timezone;
    String creationTimeLocal;
    int userID;
    String deviceID;

    /**
     * Two units with unitID 4 are equal even when their names, factors or flags differ. Any other
     * type, null included, gives false, and a subclass of MeasurementUnit also compares by unitID
     * alone.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MeasurementUnit && ((MeasurementUnit) obj).unitID == unitID;
    }

    @Override
    public int hashCode() {
        // Returns unitID itself, so units that are equal by ID always share a hash; unit 4 hashes
        // to 4.
        return unitID;
    }

    public int getUnitID() {
        return unitID;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(double conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public int getToUnit() {
        return toUnit;
    }

    public void setToUnit(int toUnit) {
        this.toUnit = toUnit;
    }

    public String getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public boolean isUneditable() {
        return isUneditable;
    }

    public void setUneditable(boolean isUneditable) {
        this.isUneditable = isUneditable;
    }

    public boolean isPrincipalUnit() {
        return isPrincipalUnit;
    }

    public void setPrincipalUnit(boolean isPrincipalUnit) {
        this.isPrincipalUnit = isPrincipalUnit;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        // Column names match exactly and case-sensitively, and a null column throws
        // NullPointerException, as any switch on a String does. The text columns store value
        // unchanged, so a null text leaves that field null.
        switch (column) {
            case "unitID" -> setUnitID(StringUtils.parseInt(value));
            case "name" -> setName(value);
            case "description" -> setDescription(value);
            case "conversionFactor" -> setConversionFactor(StringUtils.parseDouble(value));
            case "toUnit" -> setToUnit(StringUtils.parseInt(value));
            case "baseUnit" -> setBaseUnit(value);
            case "isUneditable" -> setUneditable(StringUtils.parseBoolean(value));
            case "isPrincipalUnit" -> setPrincipalUnit(StringUtils.parseBoolean(value));
            case "isActive" -> setIsActive(StringUtils.parseBoolean(value));
            case "timezone" -> setTimezone(value);
            // creationTimeLocal, userID, deviceID and any unknown column land here, so those
            // fields keep whatever their setters last stored.
            default -> {
            }
        }
    }
}
