/*
 * Holds one loyalty program as received from the server, with every field kept as a plain string.
 * It is Serializable so ProgramEditDelete can pass a row to the Visit, Value and VisitValue
 * screens as an Intent extra.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import java.io.Serializable;

public class RewardModel implements Serializable {

    /**
     * Values are stored exactly as set; progDesc can be null when decoding failed. custName has a
     * setter but no getter.
     */
    String progCode, progDesc, visit, value, fromDate, toDate, progType, custName;

    public String getFromdate() {
        return fromDate;
    }

    public String getProgcode() {
        return progCode;
    }

    public String getProgdesc() {
        return progDesc;
    }

    public String getProgramType() {
        return progType;
    }

    public String getTodate() {
        return toDate;
    }

    public String getValue() {
        return value;
    }

    public String getVisit() {
        return visit;
    }

    public void setCust_name(String custName) {
        this.custName = custName;
    }

    public void setFromdate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setProgcode(String progCode) {
        this.progCode = progCode;
    }

    public void setProgdesc(String progDesc) {
        this.progDesc = progDesc;
    }

    public void setProgramType(String progType) {
        this.progType = progType;
    }

    public void setTodate(String toDate) {
        this.toDate = toDate;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }


}
