/*
 * Models an invoice with vendor, amount, date, status and source fields, filled by setters, by
 * setField from name/value string pairs, or by unparceling. The no-argument constructor seeds
 * defaults: -1 for integer IDs, 0 for amounts, and empty strings and lists. The Parcel constructor
 * restores the values writeToParcel wrote, in exactly the same order. CREATOR is the entry point
 * Android uses to rebuild instances from a Parcel, so the write and read sequences must change
 * together.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Invoice2 implements Parcelable {

        String invoiceNumber;
        /**
         * Separate from invoiceID; setField sets each from its own key, "ID" and "invoiceID", and
         * the parcel carries both.
         */
        int ID;
        int vendorID;
        String vendorName;
        double amountDue;
        double amountPaid;
        double amountLeft;
        String invoiceCreationDate;
        String invoiceCreationTimeUTC;

        String timezone;

        String invoiceDueDate;
        String invoiceStatus;
        String remarks;
        String creationTimeLocal;
        int userID;
        String deviceID;
        int invoiceID;
        int vendorAccountID;
        String vendorAccountName;
        int sourceID;
        String sourceType;
        String billSettledTimeLocal;
        /**
         * May be null after unparceling; the parcel format carries a presence byte so that a null
         * list comes back as null.
         */
        List<String> purchaseOrderIDArray;
        double totalAmountPaid;
        String posDate;
        List<OrderPayment> paymentList;


    /**
     * Sets the field named by fieldName from its string value; unknown names are ignored.
     * @param fieldName name of the field
     * @param fieldValue value to set, parsed to a number where the field is numeric
     */
    public void setField(String fieldName, String fieldValue) {
        // Keys match exactly and case-sensitively. A null fieldName throws NullPointerException
        // from the string switch, and keys without a case, such as "posDate" or "userID", are
        // ignored.
        switch(fieldName) {
            case "invoiceNumber":
                setInvoiceNumber(fieldValue);
                break;
            case "vendorID":
                // Numeric keys go through the StringUtils parsing helpers, so what blank or
                // malformed text becomes is decided there, not here.
                setVendorID(StringUtils.parseInt(fieldValue));
                break;
            case "ID":
                setID(StringUtils.parseInt(fieldValue));
                break;
            case "vendorName":
                setVendorName(fieldValue);
                break;
            case "amountDue":
                setAmountDue(StringUtils.parseDouble(fieldValue));
                break;
            case "amountPaid":
                setAmountPaid(StringUtils.parseDouble(fieldValue));
                break;
            case "amountLeft":
                setAmountLeft(StringUtils.parseDouble(fieldValue));
                break;
            case "invoiceCreationDate":
                setInvoiceCreationDate(fieldValue);
                break;
            case "invoiceDueDate":
                setInvoiceDueDate(fieldValue);
                break;
            case "remarks":
                setRemarks(fieldValue);
                break;
            // The incoming key is "invoiceCreationUTC", not the field name invoiceCreationTimeUTC;
            // a caller sending the field name matches no case.
            case "invoiceCreationUTC":
                setInvoiceCreationTimeUTC(fieldValue);
                break;
            case "timezone":
                setTimezone(fieldValue);
                break;
            case "invoiceStatus":
                setInvoiceStatus(fieldValue);
                break;
            case "invoiceID":
                setInvoiceID(StringUtils.parseInt(fieldValue));
                break;

        }
    }

    public String getInvoiceNumber() {
            return invoiceNumber;
        }
        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public int getID() {
            return ID;
        }
        public void setID(int ID) {
            this.ID = ID;
        }

        public String getInvoiceCreationTimeUTC() { return invoiceCreationTimeUTC; }
        public void setInvoiceCreationTimeUTC(String invoiceCreationTimeUTC) { this.invoiceCreationTimeUTC = invoiceCreationTimeUTC; }

        public String getTimezone() {
            return timezone;
        }
        public void setTimezone(String timezone) { this.timezone = timezone; }

        public int getVendorID() { return vendorID; }
        public void setVendorID(int vendorID) { this.vendorID = vendorID; }

        public String getVendorName() { return vendorName; }
        public void setVendorName(String vendorName) { this.vendorName = vendorName; }

        public double getAmountDue() { return amountDue; }
        public void setAmountDue(double amountDue) { this.amountDue = amountDue; }

        public double getAmountPaid() {
            return amountPaid;
        }
        public void setAmountPaid(double amountPaid) {
            this.amountPaid = amountPaid;
        }

        public double getAmountLeft() {
            return amountLeft;
        }
        public void setAmountLeft(double amountLeft) { this.amountLeft = amountLeft; }

        public String getInvoiceCreationDate() { return invoiceCreationDate; }
        public void setInvoiceCreationDate(String invoiceCreationDate) { this.invoiceCreationDate = invoiceCreationDate; }

        public String getInvoiceDueDate() { return invoiceDueDate; }
        public void setInvoiceDueDate(String invoiceDueDate) { this.invoiceDueDate = invoiceDueDate; }

        public String getRemarks() { return remarks; }
        public void setRemarks(String remarks) { this.remarks = remarks; }

        public String getCreationTimeLocal() { return creationTimeLocal; }
        public void setCreationTimeLocal(String creationTimeLocal) { this.creationTimeLocal = creationTimeLocal; }

        public int getUserID() { return userID; }
        public void setUserID(int userID) { this.userID = userID; }

        public String getDeviceID() { return deviceID; }
        public void setDeviceID(String deviceID) { this.deviceID = deviceID; }

        public String getInvoiceStatus() { return invoiceStatus; }
        public void setInvoiceStatus(String invoiceStatus) { this.invoiceStatus = invoiceStatus; }

        public int getInvoiceID() { return invoiceID; }
        public void setInvoiceID(int invoiceID) { this.invoiceID = invoiceID; }

        public int getVendorAccountID() { return vendorAccountID; }
        public void setVendorAccountID(int vendorAccountID) { this.vendorAccountID = vendorAccountID; }

        public String getVendorAccountName() { return vendorAccountName; }
        public void setVendorAccountName(String vendorAccountName) { this.vendorAccountName = vendorAccountName; }

        public int getSourceID() { return sourceID; }
        public void setSourceID(int sourceID) { this.sourceID = sourceID; }

        public String getSourceType() { return sourceType; }
        public void setSourceType(String sourceType) { this.sourceType = sourceType; }

        public String getBillSettledTimeLocal() { return billSettledTimeLocal; }
        public void setBillSettledTimeLocal(String billSettledTimeLocal) { this.billSettledTimeLocal = billSettledTimeLocal; }

        /**
         * Returns the stored list itself, so callers that modify it modify this invoice.
         */
        public List<String> getPurchaseOrderIDArray() { return purchaseOrderIDArray; }
        public void setPurchaseOrderIDArray(List<String> purchaseOrderIDArray) { this.purchaseOrderIDArray = purchaseOrderIDArray; }

        public double getTotalAmountPaid() { return totalAmountPaid; }
        public void setTotalAmountPaid(double totalAmountPaid) { this.totalAmountPaid = totalAmountPaid; }

        public String getPosDate() { return posDate; }
        public void setPosDate(String posDate) { this.posDate = posDate; }

        /**
         * As with the purchase order list, the list object is shared rather than copied.
         */
        public List<OrderPayment> getPaymentList() { return paymentList; }
        public void setPaymentList(List<OrderPayment> paymentList) { this.paymentList = paymentList; }

        /**
         * Integer IDs start at -1 and amounts at 0, while strings and both lists start non-null
         * and empty, so callers can read any field without a null check until a setter stores
         * null.
         */
        public Invoice2() {/*No Argument Constructor*/
            this.invoiceNumber = "";
            this.ID = -1;
            this.vendorID = -1;
            this.vendorName = "";
            this.amountDue = 0;
            this.amountPaid = 0;
            this.amountLeft = 0;
            this.invoiceCreationDate = "";
            this.invoiceCreationTimeUTC = "";
            this.timezone = "";
            this.invoiceDueDate = "";
            this.invoiceStatus = "";
            this.remarks = "";
            this.userID = -1;
            this.deviceID = "";
            this.creationTimeLocal = "";
            this.invoiceID = -1;
            this.vendorAccountID = -1;
            this.vendorAccountName = "";
            this.posDate = "";
            this.totalAmountPaid = 0;
            this.paymentList = new ArrayList<>();
            this.billSettledTimeLocal = "";
            this.sourceID = -1;
            this.sourceType = "";
            this.purchaseOrderIDArray = new ArrayList<>();
        }

    /**
     * Reads fields in the exact order writeToParcel writes them. Parcel values are positional, so
     * adding, removing or reordering a read without the matching write shifts every later field.
     * This order differs from the declaration order: remarks comes before invoiceStatus, and
     * timezone comes after creationTimeLocal.
     */
    protected Invoice2(Parcel in) {

        invoiceNumber = in.readString();
        ID = in.readInt();
        vendorID = in.readInt();
        vendorName = in.readString();
        amountDue = in.readDouble();
        amountPaid = in.readDouble();
        amountLeft = in.readDouble();
        invoiceCreationDate = in.readString();
        invoiceCreationTimeUTC = in.readString();
        invoiceDueDate = in.readString();
        remarks = in.readString();
        invoiceStatus = in.readString();
        creationTimeLocal = in.readString();
        timezone = in.readString();
        userID = in.readInt();
        deviceID = in.readString();
        invoiceID = in.readInt();
        vendorAccountID = in.readInt();
        vendorAccountName = in.readString();
        sourceID = in.readInt();
        sourceType = in.readString();
        billSettledTimeLocal = in.readString();
        // Presence marker from writeToParcel: 1 means a list follows, and any other value leaves
        // the field null without reading list data.
        byte tmpPurchaseOrderIDArrayList = in.readByte();
        if (tmpPurchaseOrderIDArrayList == 1) {
            purchaseOrderIDArray = new ArrayList<String>();
            // readList fills the list created just above; the String class loader suffices because
            // the elements are plain strings.
            in.readList(purchaseOrderIDArray, String.class.getClassLoader());
        } else {
            purchaseOrderIDArray = null;
        }
        totalAmountPaid = in.readDouble();
        posDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes positionally, in the order the Parcel constructor reads; the flags argument is
        // not used.
        dest.writeString(invoiceNumber);
        dest.writeInt(ID);
        dest.writeInt(vendorID);
        dest.writeString(vendorName);
        dest.writeDouble(amountDue);
        dest.writeDouble(amountPaid);
        dest.writeDouble(amountLeft);
        dest.writeString(invoiceCreationDate);
        dest.writeString(invoiceCreationTimeUTC);
        dest.writeString(invoiceDueDate);
        dest.writeString(remarks);
        dest.writeString(invoiceStatus);
        dest.writeString(creationTimeLocal);
        dest.writeString(timezone);
        dest.writeInt(userID);
        dest.writeString(deviceID);
        dest.writeInt(invoiceID);
        dest.writeInt(vendorAccountID);
        dest.writeString(vendorAccountName);
        dest.writeInt(sourceID);
        dest.writeString(sourceType);
        dest.writeString(billSettledTimeLocal);
        // A null list becomes a single 0 byte, and a non-null list becomes a 1 byte followed by
        // the list. An empty list therefore writes 1 and then zero elements, and it comes back
        // empty rather than null.
        if (purchaseOrderIDArray == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(purchaseOrderIDArray);
        }
        // totalAmountPaid and posDate follow the list block, so on both sides that block must stay
        // between billSettledTimeLocal and these two fields.
        dest.writeDouble(totalAmountPaid);
        dest.writeString(posDate);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Invoice2> CREATOR = new Parcelable.Creator<Invoice2>() {
        @Override
        public Invoice2 createFromParcel(Parcel in) {
            return new Invoice2(in);
        }

        @Override
        public Invoice2[] newArray(int size) {
            return new Invoice2[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no special contents such as file descriptors.
        return 0;
    }
}
