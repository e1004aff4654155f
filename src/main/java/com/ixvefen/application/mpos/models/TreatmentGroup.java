package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A group of treatments: a row of the treatmentTypeGroups table.
 */
public class TreatmentGroup implements Serializable {

    int ID;
    String typeName;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        switch (column) {
            case "ID" -> setID(StringUtils.parseInt(value));
            case "typeName" -> setTypeName(value);
            default -> {
            }
        }
    }
}
