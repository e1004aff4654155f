/*
 * Holds seven numeric plan and tax values read from text columns. setField and getFields use the
 * same seven names, so a caller can walk getFields to pick columns and pass each value to
 * setField. A name added to one but not the other would be skipped without error.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanTaxSettings {

    /**
     * All seven values start at 0 until setField or a setter replaces them.
     */
    double mPlan1 = 0;
    double hPlan1 = 0;
    double yPlan1 = 0;
    double mPlan2 = 0;
    double hPlan2 = 0;
    double yPlan2 = 0;
    double taxRate = 0;

    /**
     * Parses each value with StringUtils.parseDouble; an unknown field name leaves every value
     * unchanged.
     */
    public void setField(String field,String value){
        switch (field){
            case "mPlan1" :
                setmPlan1(StringUtils.parseDouble(value));
                break;
            case "hPlan1" :
                sethPlan1(StringUtils.parseDouble(value));
                break;
            case "yPlan1" :
                setyPlan1(StringUtils.parseDouble(value));
                break;
            case "mPlan2" :
                setmPlan2(StringUtils.parseDouble(value));
                break;
            case "hPlan2" :
                sethPlan2(StringUtils.parseDouble(value));
                break;
            case "yPlan2" :
                setyPlan2(StringUtils.parseDouble(value));
                break;
            case "taxRate" :
                // taxRate is stored as parsed, with no scaling or range check.
                setTaxRate(StringUtils.parseDouble(value));
                break;
        }
    }

    public double getmPlan1() {
        return mPlan1;
    }

    public void setmPlan1(double mPlan1) {
        this.mPlan1 = mPlan1;
    }

    public double gethPlan1() {
        return hPlan1;
    }

    public void sethPlan1(double hPlan1) {
        this.hPlan1 = hPlan1;
    }

    public double getyPlan1() {
        return yPlan1;
    }

    public void setyPlan1(double yPlan1) {
        this.yPlan1 = yPlan1;
    }

    public double getmPlan2() {
        return mPlan2;
    }

    public void setmPlan2(double mPlan2) {
        this.mPlan2 = mPlan2;
    }

    public double gethPlan2() {
        return hPlan2;
    }

    public void sethPlan2(double hPlan2) {
        this.hPlan2 = hPlan2;
    }

    public double getyPlan2() {
        return yPlan2;
    }

    public void setyPlan2(double yPlan2) {
        this.yPlan2 = yPlan2;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }


    public PlanTaxSettings(){ }

    /**
     * Builds a new list on each call, in the order the fields are declared, so a caller may change
     * it without affecting later calls.
     */
    public static List<String> getFields()
    {
        List<String> fields = new ArrayList<>();
        fields.add("mPlan1");
        fields.add("hPlan1");
        fields.add("yPlan1");
        fields.add("mPlan2");
        fields.add("hPlan2");
        fields.add("yPlan2");
        fields.add("taxRate");

        return fields;
    }
}
