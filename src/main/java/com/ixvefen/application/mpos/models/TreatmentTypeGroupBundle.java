/*
 * Pairs one TreatmentGroup with a list of TreatmentType objects and keeps both as plain mutable
 * references behind getters and setters.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;

public class TreatmentTypeGroupBundle {

    TreatmentGroup treatmentTypeGroup;
    ArrayList<TreatmentType> treatmentTypeArrayList;

    /**
     * Stores the list reference as given, without copying it. Later changes to the caller's list
     * therefore show through getTreatmentTypeArrayList.
     */
    public TreatmentTypeGroupBundle(TreatmentGroup treatmentTypeGroup, ArrayList<TreatmentType> treatmentTypeArrayList) {
        this.treatmentTypeGroup = treatmentTypeGroup;
        this.treatmentTypeArrayList = treatmentTypeArrayList;
    }

    public TreatmentGroup getTreatmentTypeGroup() {
        return treatmentTypeGroup;
    }

    public void setTreatmentTypeGroup(TreatmentGroup treatmentTypeGroup) {
        this.treatmentTypeGroup = treatmentTypeGroup;
    }

    public ArrayList<TreatmentType> getTreatmentTypeArrayList() {
        return treatmentTypeArrayList;
    }

    public void setTreatmentTypeArrayList(ArrayList<TreatmentType> treatmentTypeArrayList) {
        this.treatmentTypeArrayList = treatmentTypeArrayList;
    }

}
