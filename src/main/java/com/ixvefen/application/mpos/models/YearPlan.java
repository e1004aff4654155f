/*
 * Holds a title and a first-year plan text, set once in the constructor and read through getters.
 * No member assigns mSecondYearPlan, so getSecondYearPlan returns null.
 */
package com.ixvefen.application.mpos.models;

public class YearPlan {
    private String mTitleResource;
    private String mFirstYearPlan;
    private String mSecondYearPlan;

    public YearPlan(String title, String firstYearDescription) {
        this.mTitleResource = title;
        this.mFirstYearPlan = firstYearDescription;
    }

    public String getFirstYearPlan() {
        return mFirstYearPlan;
    }

    public String getSecondYearPlan() {
        return mSecondYearPlan;
    }

    public String getTitle() {
        return mTitleResource;
    }
}
