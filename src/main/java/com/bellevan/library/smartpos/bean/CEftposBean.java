/*
 * Holds twenty-one EFTPOS tag values in string fields named by position, each starting empty.
 * equals and hashCode cover twenty of them, every field except sixthTagValue, and they agree with
 * each other, so beans that differ only in that field are equal and hash alike. toString returns
 * an empty string instead of listing the values.
 */
package com.bellevan.library.smartpos.bean;

import java.io.Serializable;
import java.util.Objects;

// /< EFTPOS 参数 >/
public class CEftposBean implements Serializable {

    /**
     * Fields carry positions rather than tag numbers, and each starts as an empty string rather
     * than null.
     */
    protected String firstTagValue = "";
    protected String secondTagValue = "";
    protected String thirdTagValue = "";
    protected String fourthTagValue = "";
    protected String fifthTagValue = "";
    // not compared in equals
    protected String sixthTagValue = "";
    protected String seventhTagValue = "";
    protected String eighthTagValue = "";
    protected String ninthTagValue = "";
    protected String tenthTagValue = "";
    protected String eleventhTagValue = "";
    protected String twelfthTagValue = "";
    protected String thirteenthTagValue = "";
    protected String fourteenthTagValue = "";
    protected String fifteenthTagValue = "";
    protected String sixteenthTagValue = "";
    protected String seventeenthTagValue = "";
    protected String eighteenthTagValue = "";
    protected String nineteenthTagValue = "";
    protected String twentiethTagValue = "";
    protected String twentyFirstTagValue = "";

    /**
     * Checks the twenty compared fields in a mixed order rather than declaration order; the order
     * does not change the result, because any single mismatch returns false. For example, two
     * beans that are the same except for a sixthTagValue of "A" against "B" still compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CEftposBean that = (CEftposBean) o;
        return (!Objects.equals(that.firstTagValue, firstTagValue)
                || !Objects.equals(that.secondTagValue, secondTagValue)
                || !Objects.equals(that.thirdTagValue, thirdTagValue)
                || !Objects.equals(that.fourthTagValue, fourthTagValue)
                || !Objects.equals(that.fifthTagValue, fifthTagValue)
                || !Objects.equals(that.seventeenthTagValue, seventeenthTagValue)
                || !Objects.equals(that.ninthTagValue, ninthTagValue)
                || !Objects.equals(that.twelfthTagValue, twelfthTagValue)
                || !Objects.equals(that.thirteenthTagValue, thirteenthTagValue)
                || !Objects.equals(that.seventhTagValue, seventhTagValue)
                || !Objects.equals(that.eighthTagValue, eighthTagValue)
                || !Objects.equals(that.eleventhTagValue, eleventhTagValue)
                || !Objects.equals(that.fourteenthTagValue, fourteenthTagValue)
                || !Objects.equals(that.fifteenthTagValue, fifteenthTagValue)
                || !Objects.equals(that.sixteenthTagValue, sixteenthTagValue)
                || !Objects.equals(that.tenthTagValue, tenthTagValue)
                || !Objects.equals(that.twentyFirstTagValue, twentyFirstTagValue)
                || !Objects.equals(that.eighteenthTagValue, eighteenthTagValue)
                || !Objects.equals(that.twentiethTagValue, twentiethTagValue)
                || !Objects.equals(that.nineteenthTagValue, nineteenthTagValue)) ? false : true;
    }

    /**
     * Hashes the same twenty fields as equals, in the same order, so sixthTagValue never changes
     * the hash; keeping the two lists identical is what lets equal beans hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(firstTagValue, secondTagValue, thirdTagValue, fourthTagValue,
                fifthTagValue, seventeenthTagValue, ninthTagValue, twelfthTagValue,
                thirteenthTagValue, seventhTagValue, eighthTagValue, eleventhTagValue,
                fourteenthTagValue, fifteenthTagValue, sixteenthTagValue, tenthTagValue,
                twentyFirstTagValue, eighteenthTagValue, twentiethTagValue, nineteenthTagValue);
    }

    /**
     * Always returns an empty string, so logging or concatenating this bean shows no field values.
     */
    @Override
    public String toString() {
        return "";
    }
}
