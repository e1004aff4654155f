/*
 * Describes one KOT print: order ID, KOT number, operation, print count, local and UTC print
 * times, timezone and remarks. It implements Android's Parcelable so it can travel in a Parcel.
 * writeToParcel writes eight values, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. A copy constructor builds a separate object from another KotPrint.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class KotPrint implements Parcelable {

    String orderID,operation,printTimeLocal,printTimeUTC,timezone,printRemarks;
    int kotNumber,printCount;




    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }



    public int getKotNumber() {
        return kotNumber;
    }

    public void setKotNumber(int kotNumber) {
        this.kotNumber = kotNumber;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getPrintCount() {
        return printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public String getPrintTimeLocal() {
        return printTimeLocal;
    }

    public void setPrintTimeLocal(String printTimeLocal) {
        this.printTimeLocal = printTimeLocal;
    }

    public String getPrintTimeUTC() {
        return printTimeUTC;
    }

    public void setPrintTimeUTC(String printTimeUTC) {
        this.printTimeUTC = printTimeUTC;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getPrintRemarks() {
        return printRemarks;
    }

    public void setPrintRemarks(String printRemarks) {
        this.printRemarks = printRemarks;
    }

    /**
     * printCount starts at 1 while kotNumber starts at -1; text fields start empty rather than
     * null.
     */
    public KotPrint() {
        orderID="";
        kotNumber=-1;
        operation="";
        printCount=1;
        printTimeLocal="";
        printTimeUTC="";
        timezone="";
        printRemarks="";
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild KotPrint objects and arrays
     * from a Parcel.
     */
    public static final Creator<KotPrint> CREATOR = new Creator<KotPrint>() {
        @Override
        public KotPrint createFromParcel(Parcel in) {
            return new KotPrint(in);
        }

        @Override
        public KotPrint[] newArray(int size) {
            return new KotPrint[size];
        }
    };



    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method but not the other shifts every later value, so a string could be read
     * where an int was written.
     */
    protected KotPrint(Parcel in) {
        orderID = in.readString();
        kotNumber = in.readInt();
        operation = in.readString();
        printCount=in.readInt();
        printTimeLocal=in.readString();
        printTimeUTC=in.readString();
        timezone=in.readString();
        printRemarks=in.readString();
    }


    /**
     * Copies each field through the getters. The string fields share the source's references, but
     * Strings cannot change, so later setter calls on either object do not affect the other.
     */
    public KotPrint(KotPrint kotPrint) {

        this.orderID=kotPrint.getOrderID();
        this.kotNumber=kotPrint.getKotNumber();
        this.operation=kotPrint.getOperation();
        this.printCount=kotPrint.getPrintCount();
        this.printTimeLocal=kotPrint.getPrintTimeLocal();
        this.printTimeUTC=kotPrint.getPrintTimeUTC();
        this.timezone=kotPrint.getTimezone();
        this.printRemarks=kotPrint.getPrintRemarks();

    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(orderID);
        parcel.writeInt(kotNumber);
        parcel.writeString(operation);
        parcel.writeInt(printCount);
        parcel.writeString(printTimeLocal);
        parcel.writeString(printTimeUTC);
        parcel.writeString(timezone);
        parcel.writeString(printRemarks);
    }
}
