/*
 * Parcelable settings for a treatment: a type code, who it is available for, a duration and its
 * unit, an extra-time type with its own duration and unit, and a discount value and type. The
 * no-argument constructor fills placeholder values. The Parcel constructor and writeToParcel move
 * all nine fields in one fixed order, and CREATOR uses that constructor to rebuild instances.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TreatmentSettings implements Parcelable {

    int treatmentType;
    String availableFor;
    int duration;
    String durationUnit;
    int extraTimeType;
    int extraTimeDuration;
    String extraTimeDurationUnit;
    /**
     * The default constructor does not set the discount fields, so discountValue starts at 0.0 and
     * discountType at null.
     */
    double discountValue;
    String discountType;

    /**
     * Uses -1 for both type codes, 0 for both durations and empty strings for availableFor and the
     * units, so these strings are parcelled as empty rather than null unless a setter stores null.
     */
    public  TreatmentSettings(){
        this.treatmentType = -1;
        this.availableFor = "";
        this.duration = 0;
        this.durationUnit="";
        this.extraTimeType = -1;
        this.extraTimeDuration = 0;
        this.extraTimeDurationUnit = "";
    }

    public int getTreatmentType() {
        return treatmentType;
    }

    public void setTreatmentType(int treatmentType) {
        this.treatmentType = treatmentType;
    }

    public String getAvailableFor() {
        return availableFor;
    }

    public void setAvailableFor(String availableFor) {
        this.availableFor = availableFor;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public int getExtraTimeType() {
        return extraTimeType;
    }

    public void setExtraTimeType(int extraTimeType) {
        this.extraTimeType = extraTimeType;
    }

    public int getExtraTimeDuration() {
        return extraTimeDuration;
    }

    public void setExtraTimeDuration(int extraTimeDuration) {
        this.extraTimeDuration = extraTimeDuration;
    }

    public String getExtraTimeDurationUnit() {
        return extraTimeDurationUnit;
    }

    public void setExtraTimeDurationUnit(String extraTimeDurationUnit) {
        this.extraTimeDurationUnit = extraTimeDurationUnit;
    }

    /**
     * Reads the nine fields in exactly the order writeToParcel writes them. No presence bytes are
     * needed, because the ints and the double are primitives and readString restores a null string
     * as null.
     */
    protected TreatmentSettings(Parcel in) {
        treatmentType = in.readInt();
        availableFor = in.readString();
        duration = in.readInt();
        durationUnit=in.readString();
        extraTimeType = in.readInt();
        extraTimeDuration = in.readInt();
        extraTimeDurationUnit = in.readString();
        discountValue=in.readDouble();
        discountType=in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives are written directly, and each string goes through writeString, including a
        // null discountType left by the default constructor.
        dest.writeInt(treatmentType);
        dest.writeString(availableFor);
        dest.writeInt(duration);
        dest.writeString(durationUnit);
        dest.writeInt(extraTimeType);
        dest.writeInt(extraTimeDuration);
        dest.writeString(extraTimeDurationUnit);
        // Same order as the Parcel constructor reads them back
        dest.writeDouble(discountValue);
        dest.writeString(discountType);
    }

    /**
     * Parcel readers look this field up by name, so it is needed even though nothing in this class
     * reads it; the annotation silences the unused warning.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TreatmentSettings> CREATOR = new Parcelable.Creator<TreatmentSettings>() {
        @Override
        public TreatmentSettings createFromParcel(Parcel in) {
            return new TreatmentSettings(in);
        }

        @Override
        public TreatmentSettings[] newArray(int size) {
            return new TreatmentSettings[size];
        }
    };

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }
}
