package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

/**
 * A treatment (service type) of a salon/spa chain: a row of the treatmentTypes table, grouped by
 * treatmentType, the ID of its treatmentTypeGroups row.
 */
public class TreatmentType implements Serializable {

    int treatmentID;
    String treatmentName;

    public int getTreatmentID() {
        return treatmentID;
    }

    public void setTreatmentID(int treatmentID) {
        this.treatmentID = treatmentID;
    }

    public String getTreatmentName() {
        return treatmentName;
    }

    public void setTreatmentName(String treatmentName) {
        this.treatmentName = treatmentName;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        switch (column) {
            case "treatmentID" -> setTreatmentID(StringUtils.parseInt(value));
            case "treatmentName" -> setTreatmentName(value);
            default -> {
            }
        }
    }
}
