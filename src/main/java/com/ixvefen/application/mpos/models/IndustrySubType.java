/*
 * Holds one industry sub-type record as plain String fields, each with a getter and setter.
 * Nothing is validated or converted, so every value, including the ID and the active flag, is
 * stored exactly as given and may be null.
 */
package com.ixvefen.application.mpos.models;

public class IndustrySubType {
    private String industrySubTypeName;
    private String industryID;
    private String ID;
    private String industrySubTypePrintName;
    private String description;
    /**
     * Kept as text rather than a boolean, so callers compare or parse it themselves; like every
     * field here it starts as null.
     */
    private String isActive;


    public String getIndustrySubTypeName() {
        return industrySubTypeName;
    }

    public void setIndustrySubTypeName(String industrySubTypeName) {
        this.industrySubTypeName = industrySubTypeName;
    }

    public String getIndustryID() {
        return industryID;
    }

    public void setIndustryID(String industryID) {
        this.industryID = industryID;
    }

    public String getIndustrySubTypePrintName() {
        return industrySubTypePrintName;
    }

    public void setIndustrySubTypePrintName(String industrySubTypePrintName) {
        this.industrySubTypePrintName = industrySubTypePrintName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
