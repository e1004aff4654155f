/*
 * Describes one custom attribute definition and the value given for it. Most fields map to JSON
 * keys through Gson's @SerializedName and @Expose. setField fills the same fields from string key
 * and value pairs, converting numeric and boolean text through StringUtils. Two attributes count
 * as equal when their attributeID matches and their attibuteValue matches ignoring case, and
 * hashCode uses only attributeID. A copy constructor clones every field, and a default constructor
 * gives every field a fixed starting value.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomAttributes implements Serializable {
    @Expose
    @SerializedName("attributeID")
    private int attributeID;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("options")
    private String options;
    @Expose
    @SerializedName("unit")
    private String unit;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("linkedTo")
    private String linkedTo;
    /**
     * isMandatory, isUnique, isActive and printOnBill are held as ints rather than booleans.
     * setField fills them from text through StringUtils.parseInt, and the default constructor sets
     * each one to -1.
     */
    @Expose
    @SerializedName("isMandatory")
    private int isMandatory;
    @Expose
    @SerializedName("isUnique")
    private int isUnique;
    @Expose
    @SerializedName("isActive")
    private int isActive;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("creationTimeLocal")
    private String creationTimeLocal;
    @Expose
    @SerializedName("creationTimeUTC")
    private String creationTimeUTC;
    @Expose
    @SerializedName("printOnBill")
    private int printOnBill;
    int ID;
    String attibuteValue;
    private int isSystem;

    @Expose
    @SerializedName("maxLength")
    private int maxLength;
    @Expose
    @SerializedName("minLength")
    private int minLength;
    /**
     * Unlike the other flags this is a real boolean, and the default constructor sets it to true
     * rather than false.
     */
    @Expose
    @SerializedName("showBarcodeScanOption")
    private boolean showBarcodeScanOption;

    public int getAttributeID() {
        return attributeID;
    }

    public void setAttributeID(int attributeID) {
        this.attributeID = attributeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkedTo() {
        return linkedTo;
    }

    public void setLinkedTo(String linkedTo) {
        this.linkedTo = linkedTo;
    }

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public int getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(int isUnique) {
        this.isUnique = isUnique;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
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

    public String getCreationTimeUTC() {
        return creationTimeUTC;
    }

    public void setCreationTimeUTC(String creationTimeUTC) {
        this.creationTimeUTC = creationTimeUTC;
    }

    public int getPrintOnBill() {
        return printOnBill;
    }

    public void setPrintOnBill(int printOnBill) {
        this.printOnBill = printOnBill;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAttibuteValue() {
        return attibuteValue;
    }

    public void setAttibuteValue(String attibuteValue) {
        this.attibuteValue = attibuteValue;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public boolean isShowBarcodeScanOption() {
        return showBarcodeScanOption;
    }

    public void setShowBarcodeScanOption(boolean showBarcodeScanOption) {
        this.showBarcodeScanOption = showBarcodeScanOption;
    }

    /**
     * Dispatches on the key to the matching setter, so the keys are the JSON names plus ID and
     * isSystem. attibuteValue has no case and cannot be set here. An unmatched key falls through
     * the switch and changes nothing. A null key makes the String switch throw
     * NullPointerException. Int fields go through StringUtils.parseInt and showBarcodeScanOption
     * goes through StringUtils.parseBoolean, so whatever those helpers return for bad text is what
     * gets stored.
     */
    public void setField(String key, String value) {
        switch (key) {
            case "attributeID":
                setAttributeID(StringUtils.parseInt(value));
                break;
            case "name":
                setName(value);
                break;
            case "category":
                setCategory(value);
                break;
            case "type":
                setType(value);
                break;
            case "options":
                setOptions(value);
                break;
            case "unit":
                setUnit(value);
                break;
            case "description":
                setDescription(value);
                break;
            case "linkedTo":
                setLinkedTo(value);
                break;
            case "isMandatory":
                setIsMandatory(StringUtils.parseInt(value));
                break;
            case "isUnique":
                setIsUnique(StringUtils.parseInt(value));
                break;
            case "isActive":
                setIsActive(StringUtils.parseInt(value));
                break;
            case "timezone":
                setTimezone(value);
                break;
            case "creationTimeLocal":
                setCreationTimeLocal(value);
                break;
            case "creationTimeUTC":
                setCreationTimeUTC(value);
                break;
            case "printOnBill":
                setPrintOnBill(StringUtils.parseInt(value));
                break;
            case "ID":
                setID(StringUtils.parseInt(value));
                break;
            case "isSystem":
                setIsSystem(StringUtils.parseInt(value));
                break;
            case "maxLength":
                setMaxLength(StringUtils.parseInt(value));
                break;
            case "minLength":
                setMinLength(StringUtils.parseInt(value));
                break;
            case "showBarcodeScanOption":
                setShowBarcodeScanOption(StringUtils.parseBoolean(value));
                break;
        }

    }


    /**
     * Equality ignores every field except attributeID and attibuteValue, and the value comparison
     * ignores case. For example, two attributes with attributeID 5 and values "Red" and "RED" are
     * equal. With values "Red" and "Blue" they are not equal but still share the hash 5, which
     * hashCode allows. Objects of any other type, including null, give false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomAttributes) {
            CustomAttributes customAttributes = (CustomAttributes) o;
            return (this.attributeID == customAttributes.getAttributeID() && this.attibuteValue.equalsIgnoreCase(customAttributes.getAttibuteValue()));
        } else {
            return false;
        }
    }

    /**
     * Uses only attributeID, so attributes that equals treats as the same always share a hash.
     */
    @Override
    public int hashCode() {
        return attributeID;
    }

    /**
     * Copies each field one by one. The strings are immutable, so sharing their references leaves
     * the copy independent of later setter calls on the source.
     */
    public CustomAttributes(CustomAttributes copyAttribute) {
        this.attributeID = copyAttribute.getAttributeID();
        this.name = copyAttribute.getName();
        this.category = copyAttribute.getCategory();
        this.type = copyAttribute.getType();
        this.options = copyAttribute.getOptions();
        this.unit = copyAttribute.unit;
        this.description = copyAttribute.getDescription();
        this.linkedTo = copyAttribute.getLinkedTo();
        this.isMandatory = copyAttribute.getIsMandatory();
        this.isUnique = copyAttribute.getIsUnique();
        this.isActive = copyAttribute.getIsActive();
        this.timezone = copyAttribute.getTimezone();
        this.creationTimeLocal = copyAttribute.getCreationTimeLocal();
        this.creationTimeUTC = copyAttribute.getCreationTimeUTC();
        this.printOnBill = copyAttribute.getPrintOnBill();
        this.ID = copyAttribute.getID();
        this.attibuteValue = copyAttribute.getAttibuteValue();
        this.isSystem = copyAttribute.getIsSystem();
        this.maxLength = copyAttribute.getMaxLength();
        this.minLength = copyAttribute.getMinLength();
        this.showBarcodeScanOption = copyAttribute.isShowBarcodeScanOption();
    }

    /**
     * Fills every string with empty text instead of null, so the case-insensitive comparison in
     * equals has a non-null attibuteValue on a freshly built object. The attributeID, ID, isSystem
     * and int flag fields start at -1. maxLength and minLength start at 0.
     */
    public CustomAttributes() {
        this.attributeID = -1;
        this.name = "";
        this.category = "";
        this.type = "";
        this.options = "";
        this.unit = "";
        this.description = "";
        this.linkedTo = "";
        this.isMandatory = -1;
        this.isUnique = -1;
        this.isActive = -1;
        this.timezone = "";
        this.creationTimeLocal = "";
        this.creationTimeUTC = "";
        this.printOnBill = -1;
        this.ID = -1;
        this.attibuteValue = "";
        this.isSystem = -1;
        this.maxLength = 0;
        this.minLength = 0;
        this.showBarcodeScanOption = true;

    }


}
