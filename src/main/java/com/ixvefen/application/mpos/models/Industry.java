package com.ixvefen.application.mpos.models;

/**
 * An industry the merchant can pick at set-up (from the server's industry list): its ID, printed
 * name, description, icon address and the value sent back when chosen.
 */
public class Industry {

    String ID;
    String industryName;
    String description;
    String imageUrl;
    String value;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
