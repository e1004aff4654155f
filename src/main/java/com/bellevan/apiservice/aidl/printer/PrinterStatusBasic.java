/*
 * Carries the paper-present flag, printhead temperature and print gray across binder calls as a
 * Parcelable. It uses the same first three fields and order as PrinterStatus but has no
 * low-battery int. The write, the Parcel constructor and readFromParcel must keep one order.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

public class PrinterStatusBasic implements Parcelable {
    /**ture:有纸，false：无纸*/
    private Boolean havePaper;
    /**Printhead Temperature*/
    private int temperature;
    /**print gray*/
    private int gray;


    public Boolean getmIsHavePaper() {
        return havePaper;
    }

    public int getmTemperature() {
        return temperature;
    }

    public int getmGray() {
        return gray;
    }


    /**
     * Leaves havePaper null and temperature and gray at 0 until filled from a Parcel.
     */
    public PrinterStatusBasic() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Boolean goes out through writeValue, which tags its type and keeps a null value
        // distinct from false.
        dest.writeValue(this.havePaper);
        dest.writeInt(this.temperature);
        dest.writeInt(this.gray);
    }

    protected PrinterStatusBasic(Parcel in) {
        this.havePaper = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.temperature = in.readInt();
        this.gray = in.readInt();
    }

    /**
     * Refills an existing instance from a Parcel in the order writeToParcel wrote it.
     */
    public void readFromParcel(Parcel dest) {
        this.havePaper = (Boolean) dest.readValue(Boolean.class.getClassLoader());
        this.temperature = dest.readInt();
        this.gray = dest.readInt();
    }

    public static final Parcelable.Creator<PrinterStatusBasic> CREATOR = new Parcelable.Creator<PrinterStatusBasic>() {
        @Override
        public PrinterStatusBasic createFromParcel(Parcel source) {
            return new PrinterStatusBasic(source);
        }

        @Override
        public PrinterStatusBasic[] newArray(int size) {
            return new PrinterStatusBasic[size];
        }
    };
}
