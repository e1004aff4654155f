/*
 * Carries a printer status snapshot (paper presence, printhead temperature, print gray and a
 * low-voltage flag) across binder calls as a Parcelable. writeToParcel, the Parcel constructor and
 * readFromParcel all use one fixed field order, and CREATOR builds instances from a Parcel through
 * the constructor.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterStatus implements Parcelable {
    /**ture:有纸，false：无纸*/
    private Boolean havePaper;
    /**Printhead Temperature*/
    private int temperature;
    /**print gray*/
    private int gray;
    /**0:null，1：low Voltage*/
    private int lowBattery;


    public Boolean getmIsHavePaper() {
        return havePaper;
    }

    public int getmTemperature() {
        return temperature;
    }

    public int getmGray() {
        return gray;
    }

    public int getmIsLowBaterry() {
        return lowBattery;
    }


    /**
     * Leaves havePaper null and the three ints at 0; there are no setters, so a populated instance
     * comes from a Parcel.
     */
    public PrinterStatus() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Boolean so that a null havePaper survives the round
        // trip and comes back as null.
        dest.writeValue(this.havePaper);
        dest.writeInt(this.temperature);
        dest.writeInt(this.gray);
        dest.writeInt(this.lowBattery);
    }

    protected PrinterStatus(Parcel in) {
        this.havePaper = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.temperature = in.readInt();
        this.gray = in.readInt();
        this.lowBattery = in.readInt();
    }

    /**
     * Overwrites this object's fields in the same order the constructor reads them. This layout
     * ends with a fourth int that PrinterStatusBasic does not write, so parcels of the two classes
     * are not interchangeable.
     */
    public void readFromParcel(Parcel dest) {
        this.havePaper = (Boolean) dest.readValue(Boolean.class.getClassLoader());
        this.temperature = dest.readInt();
        this.gray = dest.readInt();
        this.lowBattery = dest.readInt();
    }

    public static final Parcelable.Creator<PrinterStatus> CREATOR = new Parcelable.Creator<PrinterStatus>() {
        @Override
        public PrinterStatus createFromParcel(Parcel source) {
            return new PrinterStatus(source);
        }

        @Override
        public PrinterStatus[] newArray(int size) {
            return new PrinterStatus[size];
        }
    };
}
