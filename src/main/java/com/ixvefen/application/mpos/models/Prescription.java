/*
 * Holds a flat, mutable record of string values grouped by name prefix (refracto, kerato, testing,
 * prescription, lens, read), plus order, customer, visit, doctor and note fields and one int visit
 * count. Values come in through the individual setters or through setField, which maps a string
 * key to the matching setter, so a caller can fill the object from key–value data one pair at a
 * time. getPrescriptionFields returns a new list of key strings spelled like the field names. No
 * field is validated or derived from another, so each getter returns the initial value or whatever
 * was last stored.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with the initializers
 * below: empty strings almost everywhere, noOfVisits at -1 and the two refracto add fields at
 * null. There is no synchronization, and fields have package access, so code in the same package
 * can assign them directly without passing through the setters.
 */
public class Prescription {
    /**
     * Identifiers and both visit dates are kept as raw strings; nothing in this class parses or
     * checks a date or ID format, so whatever text a caller stores is returned unchanged by the
     * getters.
     */
    String orderID = ""
            ,lastLinkedOrderID = ""
            ,visitDate= ""
            ,nextVisitDate = ""
            ,customerID= "";

    /**
     * The only numeric field starts at -1 rather than 0, so a freshly built object reports -1 from
     * getNoOfVisits until a value is set. When set through setField, the stored number is whatever
     * StringUtils.parseInt returns for the given text, so that method alone decides what
     * non-numeric input becomes.
     */
    int noOfVisits = -1;
    //Refracto
    String refractoReSph = "", refractoLeSph = "", refractoReCyl= "",
            refractoLeCyl  = "" , refractoReAxis = "", refractoLeAxis = "";
    /**
     * Unlike every other string field these two have no initializer, so they start as null and
     * getRefractoReAdd and getRefractoLeAdd return null on a new object. No setField case names
     * them and getPrescriptionFields does not list them, so they change only through their own
     * setters or direct package access.
     */
    String refractoReAdd, refractoLeAdd;

    //Kerato
    String keratoReHorizontal = "", keratoLeHorizontal = "", keratoReHorizontalAxis= "", keratoReVerticalAxis = "",
            keratoLeHorizontalAxis = "", keratoLeVerticalAxis = "",keratoReVertical= "", keratoLeVertical= "",
            meanKeratoRe = "", meanKeratoLe= "";

    //Testing
    String testingReSph = "", testingLeSph = "", testingReCyl= "",
            testingLeCyl = "",testingReAxis = "", testingLeAxis= "",
            testingReVision = "", testingLeVision= "", testingReAdd= "", testingLeAdd = "";

    /**
     * Like the rest of the testing block, each value is an independent string with no link to the
     * prescription or lens blocks; carrying a test value into a prescription field takes a
     * separate set call.
     */
    String testingReAddVision = "", testingLeAddVision = "";

    //Prescription
    String prescriptionReSph= "", prescriptionLeSph= "", prescriptionReCyl= "", prescriptionLeCyl= "",
            prescriptionReAxis= "",prescriptionLeAxis= "",prescriptionReVision= "",prescriptionLeVision= "";
    /**
     * The prescription add and add-vision values default to empty strings, so an unset one reads
     * back as "" rather than null.
     */
    String prescriptionReAdd= "",prescriptionLeAdd= "";
    String prescriptionReAddVision= "",prescriptionLeAddVision= "";

    /**
     * These per-side base curve values are separate from the single baseCurve field further down;
     * setField keys "baseCurveRe", "baseCurveLe" and "baseCurve" each write a different field.
     */
    String  baseCurveRe= "", baseCurveLe= "";

    /**
     * General text fields for doctor, lens choice, reference and notes. IPD keeps its upper-case
     * spelling in the setField key and the field list, and because string switches match exactly,
     * only "IPD" reaches it by name.
     */
    String doctorInHouse= "", doctorOutHouse= "", recommendation= "", prescribedLensCode= "", prescribedLensName= "",
            reference= "", remarks= "", notes= "", IPD= "";

    //Lens precription
    String  lensReSph= "",lensLeSph= "",lensReCyl= "",lensLeCyl= "",lensReAxis= "",lensLeAxis= "",lensReVision= "",lensLeVision= "",
            lensReDiameter= "",lensLeDiameter= "",lensReWater= "",lensLeWater= "";
    /**
     * The lens add values follow the same empty-string default as the lens sphere, cylinder, axis,
     * diameter and water fields above them.
     */
    String lensReAdd= "",lensLeAdd= "";
    String lensReAddVision= "",lensLeAddVision= "";

    //Reading precription
    String readReSph= "",readLeSph= "",readReCyl= "",readLeCyl= "",readReAxis= "",readLeAxis= "",readReVision= "",readLeVision= "";
    /**
     * The read add and add-vision values complete the reading block; like the other blocks they
     * default to empty strings, so an unset reading value reads as "" rather than null.
     */
    String readReAdd= "", readLeAdd= "";
    String readReAddVision= "", readLeAddVision= "";

    /**
     * The field named type is read and written through getPrescriptionType and
     * setPrescriptionType, while its setField key and list entry are the plain string "type".
     */
    String baseCurve= "", type= "";
    /**
     * Declared last and handled last both in setField and in getPrescriptionFields, but it has no
     * special role in either; it is set and read like any other string.
     */
    String prescriptionID = "";


    // Sets the field with the given name; unknown names are ignored.
    public void setField(String fieldName,  String value){

        // Java's string switch compares with equals, so matching is exact and case-sensitive, and
        // a null fieldName throws NullPointerException before any case is tried. The value is
        // passed through untouched, so a null value replaces the field's empty-string default with
        // null.
        switch (fieldName) {
            case "orderID":
                this.setOrderID(value);
                break;
            case "lastLinkedOrderID":
                this.setLastLinkedOrderID(value);
                break;
            case "visitDate":
                this.setVisitDate(value);
                break;
            case "nextVisitDate":
                this.setNextVisitDate(value);
                break;
            case "customerID":
                this.setCustomerID(value);
                break;
            // This is the only case that converts its input: the text goes through
            // StringUtils.parseInt and the resulting int goes to setNoOfVisits, whereas every
            // other case hands the string straight to its setter.
            case "noOfVisits":
                this.setNoOfVisits(StringUtils.parseInt((value)));
                break;
            case "refractoReSph":
                this.setRefractoReSph(value);
                break;
            case "refractoLeSph":
                this.setRefractoLeSph(value);
                break;
            case "refractoReCyl":
                this.setRefractoReCyl(value);
                break;
            case "refractoLeCyl":
                this.setRefractoLeCyl(value);
                break;
            case "refractoReAxis":
                this.setRefractoReAxis(value);
                break;
            case "refractoLeAxis":
                this.setRefractoLeAxis(value);
                break;
            // Java rejects duplicate case labels at compile time, so each key maps to at most one
            // setter; the order of the cases has no effect on which one runs, which is why
            // meanKeratoLe may come before meanKeratoRe and the kerato axis keys can sit near the
            // end.
            case "keratoReHorizontal":
                this.setKeratoReHorizontal(value);
                break;
            case "keratoLeHorizontal":
                this.setKeratoLeHorizontal(value);
                break;
            case "keratoReVertical":
                this.setKeratoReVertical(value);
                break;
            case "keratoLeVertical":
                this.setKeratoLeVertical(value);
                break;
            case "meanKeratoLe":
                this.setMeanKeratoLe(value);
                break;
            case "meanKeratoRe":
                this.setMeanKeratoRe(value);
                break;
            case "testingReSph":
                this.setTestingReSph(value);
                break;
            case "testingLeSph":
                this.setTestingLeSph(value);
                break;
            case "testingReCyl":
                this.setTestingReCyl(value);
                break;
            case "testingLeCyl":
                this.setTestingLeCyl(value);
                break;
            case "testingReAxis":
                this.setTestingReAxis(value);
                break;
            case "testingLeAxis":
                this.setTestingLeAxis(value);
                break;
            case "testingReVision":
                this.setTestingReVision(value);
                break;
            case "testingLeVision":
                this.setTestingLeVision(value);
                break;
            case "testingReAdd":
                this.setTestingReAdd(value);
                break;
            case "testingLeAdd":
                this.setTestingLeAdd(value);
                break;
            case "testingReAddVision":
                this.setTestingReAddVision(value);
                break;
            case "testingLeAddVision":
                this.setTestingLeAddVision(value);
                break;
            case "prescriptionReSph":
                this.setPrescriptionReSph(value);
                break;
            case "prescriptionLeSph":
                this.setPrescriptionLeSph(value);
                break;
            case "prescriptionReCyl":
                this.setPrescriptionReCyl(value);
                break;
            case "prescriptionLeCyl":
                this.setPrescriptionLeCyl(value);
                break;
            case "prescriptionReAxis":
                this.setPrescriptionReAxis(value);
                break;
            case "prescriptionLeAxis":
                this.setPrescriptionLeAxis(value);
                break;
            case "prescriptionReVision":
                this.setPrescriptionReVision(value);
                break;
            case "prescriptionLeVision":
                this.setPrescriptionLeVision(value);
                break;
            case "prescriptionReAdd":
                this.setPrescriptionReAdd(value);
                break;
            case "prescriptionLeAdd":
                this.setPrescriptionLeAdd(value);
                break;
            case "prescriptionReAddVision":
                this.setPrescriptionReAddVision(value);
                break;
            case "prescriptionLeAddVision":
                this.setPrescriptionLeAddVision(value);
                break;
            case "baseCurveRe":
                this.setBaseCurveRe(value);
                break;
            case "baseCurveLe":
                this.setBaseCurveLe(value);
                break;
            case "doctorInHouse":
                this.setDoctorInHouse(value);
                break;
            case "doctorOutHouse":
                this.setDoctorOutHouse(value);
                break;
            case "recommendation":
                this.setRecommendation(value);
                break;
            case "prescribedLensCode":
                this.setPrescribedLensCode(value);
                break;
            case "prescribedLensName":
                this.setPrescribedLensName(value);
                break;
            case "reference":
                this.setReference(value);
                break;
            case "remarks":
                this.setRemarks(value);
                break;
            case "notes":
                this.setNotes(value);
                break;
            // For example, setField("IPD", "63") calls setIPD and getIPD then returns "63", while
            // setField("ipd", "63") matches no case and leaves IPD as it was.
            case "IPD":
                this.setIPD(value);
                break;
            case "lensReSph":
                this.setLensReSph(value);
                break;
            case "lensLeSph":
                this.setLensLeSph(value);
                break;
            case "lensReCyl":
                this.setLensReCyl(value);
                break;
            case "lensLeCyl":
                this.setLensLeCyl(value);
                break;
            case "lensReAxis":
                this.setLensReAxis(value);
                break;
            case "lensLeAxis":
                this.setLensLeAxis(value);
                break;
            case "lensReVision":
                this.setLensReVision(value);
                break;
            case "lensLeVision":
                this.setLensLeVision(value);
                break;
            case "lensReDiameter":
                this.setLensReDiameter(value);
                break;
            case "lensLeDiameter":
                this.setLensLeDiameter(value);
                break;
            case "lensReWater":
                this.setLensReWater(value);
                break;
            case "lensLeWater":
                this.setLensLeWater(value);
                break;
            case "lensReAdd":
                this.setLensReAdd(value);
                break;
            case "lensLeAdd":
                this.setLensLeAdd(value);
                break;
            case "lensReAddVision":
                this.setLensReAddVision(value);
                break;
            case "lensLeAddVision":
                this.setLensLeAddVision(value);
                break;
            case "baseCurve":
                this.setBaseCurve(value);
                break;
            // The one case where the key and the setter's name differ: the key "type" calls
            // setPrescriptionType, which writes the field named type.
            case "type":
                this.setPrescriptionType(value);
                break;
            case "keratoReHorizontalAxis":
                this.setKeratoReHorizontalAxis(value);
                break;
            case "keratoLeHorizontalAxis":
                this.setKeratoLeHorizontalAxis(value);
                break;
            case "keratoReVerticalAxis":
                this.setKeratoReVerticalAxis(value);
                break;
            case "keratoLeVerticalAxis":
                this.setKeratoLeVerticalAxis(value);
                break;
            // After this last case the switch ends with no default branch, so a key with no case
            // here leaves every field as it was and reports nothing to the caller.
            case "prescriptionID":
                this.setPrescriptionID(value);
                break;
            }
    }

    /**
     * Accessors from here on are plain reads and writes: getters return the stored reference as is
     * and setters assign without trimming, checking or copying, so a setter called with null makes
     * the matching getter return null from then on.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getLastLinkedOrderID() {
        return lastLinkedOrderID;
    }

    public void setLastLinkedOrderID(String lastLinkedOrderID) {
        this.lastLinkedOrderID = lastLinkedOrderID;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getNextVisitDate() {
        return nextVisitDate;
    }

    public void setNextVisitDate(String nextVisitDate) {
        this.nextVisitDate = nextVisitDate;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     * Returns -1 on an object whose visit count was never set, since that is the field's
     * initializer.
     */
    public int getNoOfVisits() {
        return noOfVisits;
    }

    /**
     * Takes an int directly, so callers holding a number skip the StringUtils.parseInt step that
     * setField applies to the "noOfVisits" key.
     */
    public void setNoOfVisits(int noOfVisits) {
        this.noOfVisits = noOfVisits;
    }

    public String getRefractoReSph() {
        return refractoReSph;
    }

    public void setRefractoReSph(String refractoReSph) {
        this.refractoReSph = refractoReSph;
    }

    public String getRefractoLeSph() {
        return refractoLeSph;
    }

    public void setRefractoLeSph(String refractoLeSph) {
        this.refractoLeSph = refractoLeSph;
    }

    public String getRefractoReCyl() {
        return refractoReCyl;
    }

    public void setRefractoReCyl(String refractoReCyl) {
        this.refractoReCyl = refractoReCyl;
    }

    public String getRefractoLeCyl() {
        return refractoLeCyl;
    }

    public void setRefractoLeCyl(String refractoLeCyl) {
        this.refractoLeCyl = refractoLeCyl;
    }

    public String getRefractoReAxis() {
        return refractoReAxis;
    }

    public void setRefractoReAxis(String refractoReAxis) {
        this.refractoReAxis = refractoReAxis;
    }

    public String getRefractoLeAxis() {
        return refractoLeAxis;
    }

    public void setRefractoLeAxis(String refractoLeAxis) {
        this.refractoLeAxis = refractoLeAxis;
    }

    public String getKeratoReHorizontal() {
        return keratoReHorizontal;
    }

    public void setKeratoReHorizontal(String keratoReHorizontal) {
        this.keratoReHorizontal = keratoReHorizontal;
    }

    public String getKeratoLeHorizontal() {
        return keratoLeHorizontal;
    }

    public void setKeratoLeHorizontal(String keratoLeHorizontal) {
        this.keratoLeHorizontal = keratoLeHorizontal;
    }

    public String getKeratoReVertical() {
        return keratoReVertical;
    }

    public void setKeratoReVertical(String keratoReVertical) {
        this.keratoReVertical = keratoReVertical;
    }

    public String getKeratoLeVertical() {
        return keratoLeVertical;
    }

    public void setKeratoLeVertical(String keratoLeVertical) {
        this.keratoLeVertical = keratoLeVertical;
    }

    public String getMeanKeratoRe() {
        return meanKeratoRe;
    }

    public void setMeanKeratoRe(String meanKeratoRe) {
        this.meanKeratoRe = meanKeratoRe;
    }

    public String getMeanKeratoLe() {
        return meanKeratoLe;
    }

    public void setMeanKeratoLe(String meanKeratoLe) {
        this.meanKeratoLe = meanKeratoLe;
    }

    public String getTestingReSph() {
        return testingReSph;
    }

    public void setTestingReSph(String testingReSph) {
        this.testingReSph = testingReSph;
    }

    public String getTestingLeSph() {
        return testingLeSph;
    }

    public void setTestingLeSph(String testingLeSph) {
        this.testingLeSph = testingLeSph;
    }

    public String getTestingReCyl() {
        return testingReCyl;
    }

    public void setTestingReCyl(String testingReCyl) {
        this.testingReCyl = testingReCyl;
    }

    public String getTestingLeCyl() {
        return testingLeCyl;
    }

    public void setTestingLeCyl(String testingLeCyl) {
        this.testingLeCyl = testingLeCyl;
    }

    public String getTestingReAxis() {
        return testingReAxis;
    }

    public void setTestingReAxis(String testingReAxis) {
        this.testingReAxis = testingReAxis;
    }

    public String getTestingLeAxis() {
        return testingLeAxis;
    }

    public void setTestingLeAxis(String testingLeAxis) {
        this.testingLeAxis = testingLeAxis;
    }

    public String getTestingReVision() {
        return testingReVision;
    }

    public void setTestingReVision(String testingReVision) {
        this.testingReVision = testingReVision;
    }

    public String getTestingLeVision() {
        return testingLeVision;
    }

    public void setTestingLeVision(String testingLeVision) {
        this.testingLeVision = testingLeVision;
    }

    public String getPrescriptionReSph() {
        return prescriptionReSph;
    }

    public void setPrescriptionReSph(String prescriptionReSph) {
        this.prescriptionReSph = prescriptionReSph;
    }

    public String getPrescriptionLeSph() {
        return prescriptionLeSph;
    }

    public void setPrescriptionLeSph(String prescriptionLeSph) {
        this.prescriptionLeSph = prescriptionLeSph;
    }

    public String getPrescriptionReCyl() {
        return prescriptionReCyl;
    }

    public void setPrescriptionReCyl(String prescriptionReCyl) {
        this.prescriptionReCyl = prescriptionReCyl;
    }

    public String getPrescriptionLeCyl() {
        return prescriptionLeCyl;
    }

    public void setPrescriptionLeCyl(String prescriptionLeCyl) {
        this.prescriptionLeCyl = prescriptionLeCyl;
    }

    public String getPrescriptionLeAxis() {
        return prescriptionLeAxis;
    }

    public void setPrescriptionLeAxis(String prescriptionLeAxis) {
        this.prescriptionLeAxis = prescriptionLeAxis;
    }

    public String getPrescriptionReAxis() {
        return prescriptionReAxis;
    }

    public void setPrescriptionReAxis(String prescriptionReAxis) {
        this.prescriptionReAxis = prescriptionReAxis;
    }

    public String getPrescriptionReVision() {
        return prescriptionReVision;
    }

    public void setPrescriptionReVision(String prescriptionReVision) {
        this.prescriptionReVision = prescriptionReVision;
    }

    public String getPrescriptionLeVision() {
        return prescriptionLeVision;
    }

    public void setPrescriptionLeVision(String prescriptionLeVision) {
        this.prescriptionLeVision = prescriptionLeVision;
    }

    public String getBaseCurveRe() {
        return baseCurveRe;
    }

    public void setBaseCurveRe(String baseCurveRe) {
        this.baseCurveRe = baseCurveRe;
    }

    public String getBaseCurveLe() {
        return baseCurveLe;
    }

    public void setBaseCurveLe(String baseCurveLe) {
        this.baseCurveLe = baseCurveLe;
    }

    public String getDoctorInHouse() {
        return doctorInHouse;
    }

    public void setDoctorInHouse(String doctorInHouse) {
        this.doctorInHouse = doctorInHouse;
    }

    public String getDoctorOutHouse() {
        return doctorOutHouse;
    }

    public void setDoctorOutHouse(String doctorOutHouse) {
        this.doctorOutHouse = doctorOutHouse;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public String getPrescribedLensCode() {
        return prescribedLensCode;
    }

    public void setPrescribedLensCode(String prescribedLensCode) {
        this.prescribedLensCode = prescribedLensCode;
    }

    public String getPrescribedLensName() {
        return prescribedLensName;
    }

    public void setPrescribedLensName(String prescribedLensName) {
        this.prescribedLensName = prescribedLensName;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Can return null, because refractoReAdd has no initializer and no setField key; only this
     * class's setter or same-package code fills it.
     */
    public String getRefractoReAdd() {
        return refractoReAdd;
    }

    public void setRefractoReAdd(String refractoReAdd) {
        this.refractoReAdd = refractoReAdd;
    }

    public String getRefractoLeAdd() {
        return refractoLeAdd;
    }

    public void setRefractoLeAdd(String refractoLeAdd) {
        this.refractoLeAdd = refractoLeAdd;
    }

    public String getTestingReAdd() {
        return testingReAdd;
    }

    public void setTestingReAdd(String testingReAdd) {
        this.testingReAdd = testingReAdd;
    }

    public String getTestingLeAdd() {
        return testingLeAdd;
    }

    public void setTestingLeAdd(String testingLeAdd) {
        this.testingLeAdd = testingLeAdd;
    }

    public String getTestingReAddVision() {
        return testingReAddVision;
    }

    public void setTestingReAddVision(String testingReAddVision) {
        this.testingReAddVision = testingReAddVision;
    }

    public String getTestingLeAddVision() {
        return testingLeAddVision;
    }

    public void setTestingLeAddVision(String testingLeAddVision) {
        this.testingLeAddVision = testingLeAddVision;
    }

    public String getPrescriptionReAdd() {
        return prescriptionReAdd;
    }

    public void setPrescriptionReAdd(String prescriptionReAdd) {
        this.prescriptionReAdd = prescriptionReAdd;
    }

    public String getPrescriptionLeAdd() {
        return prescriptionLeAdd;
    }

    public void setPrescriptionLeAdd(String prescriptionLeAdd) {
        this.prescriptionLeAdd = prescriptionLeAdd;
    }

    public String getPrescriptionReAddVision() {
        return prescriptionReAddVision;
    }

    public void setPrescriptionReAddVision(String prescriptionReAddVision) {
        this.prescriptionReAddVision = prescriptionReAddVision;
    }

    public String getPrescriptionLeAddVision() {
        return prescriptionLeAddVision;
    }

    public void setPrescriptionLeAddVision(String prescriptionLeAddVision) {
        this.prescriptionLeAddVision = prescriptionLeAddVision;
    }

    public String getLensReSph() {
        return lensReSph;
    }

    public void setLensReSph(String lensReSph) {
        this.lensReSph = lensReSph;
    }

    public String getLensLeSph() {
        return lensLeSph;
    }

    public void setLensLeSph(String lensLeSph) {
        this.lensLeSph = lensLeSph;
    }

    public String getLensReCyl() {
        return lensReCyl;
    }

    public void setLensReCyl(String lensReCyl) {
        this.lensReCyl = lensReCyl;
    }

    public String getLensLeCyl() {
        return lensLeCyl;
    }

    public void setLensLeCyl(String lensLeCyl) {
        this.lensLeCyl = lensLeCyl;
    }

    public String getLensReAxis() {
        return lensReAxis;
    }

    public void setLensReAxis(String lensReAxis) {
        this.lensReAxis = lensReAxis;
    }

    public String getLensLeAxis() {
        return lensLeAxis;
    }

    public void setLensLeAxis(String lensLeAxis) {
        this.lensLeAxis = lensLeAxis;
    }

    public String getLensReVision() {
        return lensReVision;
    }

    public void setLensReVision(String lensReVision) {
        this.lensReVision = lensReVision;
    }

    public String getLensLeVision() {
        return lensLeVision;
    }

    public void setLensLeVision(String lensLeVision) {
        this.lensLeVision = lensLeVision;
    }

    public String getLensReDiameter() {
        return lensReDiameter;
    }

    public void setLensReDiameter(String lensReDiameter) {
        this.lensReDiameter = lensReDiameter;
    }

    public String getLensLeDiameter() {
        return lensLeDiameter;
    }

    public void setLensLeDiameter(String lensLeDiameter) {
        this.lensLeDiameter = lensLeDiameter;
    }

    public String getLensReWater() {
        return lensReWater;
    }

    public void setLensReWater(String lensReWater) {
        this.lensReWater = lensReWater;
    }

    public String getLensLeWater() {
        return lensLeWater;
    }

    public void setLensLeWater(String lensLeWater) {
        this.lensLeWater = lensLeWater;
    }

    public String getLensReAdd() {
        return lensReAdd;
    }

    public void setLensReAdd(String lensReAdd) {
        this.lensReAdd = lensReAdd;
    }

    public String getLensLeAdd() {
        return lensLeAdd;
    }

    public void setLensLeAdd(String lensLeAdd) {
        this.lensLeAdd = lensLeAdd;
    }

    public String getLensReAddVision() {
        return lensReAddVision;
    }

    public void setLensReAddVision(String lensReAddVision) {
        this.lensReAddVision = lensReAddVision;
    }

    public String getLensLeAddVision() {
        return lensLeAddVision;
    }

    public void setLensLeAddVision(String lensLeAddVision) {
        this.lensLeAddVision = lensLeAddVision;
    }

    /**
     * The reading getters and setters behave like the other blocks: plain field access with
     * empty-string defaults and no link to the prescription or lens values.
     */
    public String getReadReSph() {
        return readReSph;
    }

    public void setReadReSph(String readReSph) {
        this.readReSph = readReSph;
    }

    public String getReadLeSph() {
        return readLeSph;
    }

    public void setReadLeSph(String readLeSph) {
        this.readLeSph = readLeSph;
    }

    public String getReadReCyl() {
        return readReCyl;
    }

    public void setReadReCyl(String readReCyl) {
        this.readReCyl = readReCyl;
    }

    public String getReadLeCyl() {
        return readLeCyl;
    }

    public void setReadLeCyl(String readLeCyl) {
        this.readLeCyl = readLeCyl;
    }

    public String getReadReAxis() {
        return readReAxis;
    }

    public void setReadReAxis(String readReAxis) {
        this.readReAxis = readReAxis;
    }

    public String getReadLeAxis() {
        return readLeAxis;
    }

    public void setReadLeAxis(String readLeAxis) {
        this.readLeAxis = readLeAxis;
    }

    public String getReadReVision() {
        return readReVision;
    }

    public void setReadReVision(String readReVision) {
        this.readReVision = readReVision;
    }

    public String getReadLeVision() {
        return readLeVision;
    }

    public void setReadLeVision(String readLeVision) {
        this.readLeVision = readLeVision;
    }

    public String getReadReAdd() {
        return readReAdd;
    }

    public void setReadReAdd(String readReAdd) {
        this.readReAdd = readReAdd;
    }

    public String getReadLeAdd() {
        return readLeAdd;
    }

    public void setReadLeAdd(String readLeAdd) {
        this.readLeAdd = readLeAdd;
    }

    public String getReadReAddVision() {
        return readReAddVision;
    }

    public void setReadReAddVision(String readReAddVision) {
        this.readReAddVision = readReAddVision;
    }

    public String getReadLeAddVision() {
        return readLeAddVision;
    }

    public void setReadLeAddVision(String readLeAddVision) {
        this.readLeAddVision = readLeAddVision;
    }

    public String getBaseCurve() {
        return baseCurve;
    }

    public void setBaseCurve(String baseCurve) {
        this.baseCurve = baseCurve;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns the field named IPD, reached by setField only under the exact key "IPD".
     */
    public String getIPD() {
        return IPD;
    }

    public void setIPD(String IPD) {
        this.IPD = IPD;
    }

    /**
     * Reads the field named type; a caller working from setField keys must use "type" for it, not
     * "prescriptionType".
     */
    public String getPrescriptionType() {
        return type;
    }

    /**
     * Target of the setField key "type"; stores the string unchanged, as the other setters do.
     */
    public void setPrescriptionType(String type) {
        this.type = type;
    }

    public String getKeratoReHorizontalAxis() {
        return keratoReHorizontalAxis;
    }

    public void setKeratoReHorizontalAxis(String keratoReHorizontalAxis) {
        this.keratoReHorizontalAxis = keratoReHorizontalAxis;
    }

    public String getKeratoLeHorizontalAxis() {
        return keratoLeHorizontalAxis;
    }

    public void setKeratoLeHorizontalAxis(String keratoLeHorizontalAxis) {
        this.keratoLeHorizontalAxis = keratoLeHorizontalAxis;
    }

    public String getKeratoReVerticalAxis() {
        return keratoReVerticalAxis;
    }

    public void setKeratoReVerticalAxis(String keratoReVerticalAxis) {
        this.keratoReVerticalAxis = keratoReVerticalAxis;
    }

    public String getKeratoLeVerticalAxis() {
        return keratoLeVerticalAxis;
    }

    public void setKeratoLeVerticalAxis(String keratoLeVerticalAxis) {
        this.keratoLeVerticalAxis = keratoLeVerticalAxis;
    }

    /**
     * Returns the value stored under the "prescriptionID" key, an empty string until something
     * sets it.
     */
    public String getPrescriptionID() {
        return prescriptionID;
    }

    public void setPrescriptionID(String prescriptionID) {
        this.prescriptionID = prescriptionID;
    }

    /**
     * Returns 88 key strings in a fixed order: ids and visit data first, then the refracto,
     * kerato, testing, prescription, base curve, doctor and note, lens and read groups, then
     * baseCurve, type and prescriptionID. Each entry is spelled like a field name, so the "type"
     * entry is the key of the field read by getPrescriptionType.
     */
    public static List<String> getPrescriptionFields(){
        // A new ArrayList is built on every call, so the caller owns the returned list and can
        // add, remove or reorder entries without affecting later calls.
        List<String> fields = new ArrayList<>();
        // The first six names cover the order, visit and customer fields and the visit count;
        // "noOfVisits" is the one listed key whose setField value is converted to an int.
        fields.add("orderID");
        fields.add("lastLinkedOrderID");
        fields.add("visitDate");
        fields.add("nextVisitDate");
        fields.add("customerID");
        fields.add("noOfVisits");
        fields.add("refractoReSph");
        fields.add("refractoLeSph");
        fields.add("refractoReCyl");
        fields.add("refractoLeCyl");
        fields.add("refractoReAxis");
        fields.add("refractoLeAxis");
        // The ten kerato names list horizontal values, then the four axis values, then vertical
        // values, then the two means, an order that differs from their case order in setField but
        // has no effect there.
        fields.add("keratoReHorizontal");
        fields.add("keratoLeHorizontal");
        fields.add("keratoReHorizontalAxis");
        fields.add("keratoReVerticalAxis");
        fields.add("keratoLeHorizontalAxis");
        fields.add("keratoLeVerticalAxis");
        fields.add("keratoReVertical");
        fields.add("keratoLeVertical");
        fields.add("meanKeratoRe");
        fields.add("meanKeratoLe");
        // Twelve testing names, in right-then-left pairs for sphere, cylinder, axis, vision, add
        // and add vision.
        fields.add("testingReSph");
        fields.add("testingLeSph");
        fields.add("testingReCyl");
        fields.add("testingLeCyl");
        fields.add("testingReAxis");
        fields.add("testingLeAxis");
        fields.add("testingReVision");
        fields.add("testingLeVision");
        fields.add("testingReAdd");
        fields.add("testingLeAdd");
        fields.add("testingReAddVision");
        fields.add("testingLeAddVision");
        // Twelve prescription names in the same pair order as the testing block.
        fields.add("prescriptionReSph");
        fields.add("prescriptionLeSph");
        fields.add("prescriptionReCyl");
        fields.add("prescriptionLeCyl");
        fields.add("prescriptionReAxis");
        fields.add("prescriptionLeAxis");
        fields.add("prescriptionReVision");
        fields.add("prescriptionLeVision");
        fields.add("prescriptionReAdd");
        fields.add("prescriptionLeAdd");
        fields.add("prescriptionReAddVision");
        fields.add("prescriptionLeAddVision");
        // The per-side base curve keys are listed here, while the single "baseCurve" key appears
        // near the end, matching the three separate fields.
        fields.add("baseCurveRe");
        fields.add("baseCurveLe");
        fields.add("doctorInHouse");
        fields.add("doctorOutHouse");
        fields.add("recommendation");
        fields.add("prescribedLensCode");
        fields.add("prescribedLensName");
        fields.add("reference");
        fields.add("remarks");
        fields.add("notes");
        fields.add("IPD");
        // Sixteen lens names: the testing-style pairs plus diameter and water, then add and add
        // vision.
        fields.add("lensReSph");
        fields.add("lensLeSph");
        fields.add("lensReCyl");
        fields.add("lensLeCyl");
        fields.add("lensReAxis");
        fields.add("lensLeAxis");
        fields.add("lensReVision");
        fields.add("lensLeVision");
        fields.add("lensReDiameter");
        fields.add("lensLeDiameter");
        fields.add("lensReWater");
        fields.add("lensLeWater");
        fields.add("lensReAdd");
        fields.add("lensLeAdd");
        fields.add("lensReAddVision");
        fields.add("lensLeAddVision");
        // The twelve read names follow the lens names, in the same right-then-left pair order as
        // their fields.
        fields.add("readReSph");
        fields.add("readLeSph");
        fields.add("readReCyl");
        fields.add("readLeCyl");
        fields.add("readReAxis");
        fields.add("readLeAxis");
        fields.add("readReVision");
        fields.add("readLeVision");
        fields.add("readReAdd");
        fields.add("readLeAdd");
        fields.add("readReAddVision");
        fields.add("readLeAddVision");
        fields.add("baseCurve");
        // Listed as "type", the same key setField uses, rather than the PrescriptionType accessor
        // name.
        fields.add("type");
        fields.add("prescriptionID");

        // The list is returned without an unmodifiable wrapper; since each call builds its own
        // list, changes made by one caller are never seen by another.
        return fields;

    }
}
