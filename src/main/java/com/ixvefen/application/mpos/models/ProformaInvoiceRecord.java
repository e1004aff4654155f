/*
 * Carries one proforma invoice record between JSON and Android components. Gson maps each field to
 * the JSON key in its SerializedName, for example pITimeLocal to PITimeLocal and iD to ID.
 * writeToParcel writes the eighteen fields in declaration order, and the Parcel constructor reads
 * them back in exactly that order. A field added, removed or moved must change both methods the
 * same way, or every later value is read into the wrong field.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProformaInvoiceRecord implements Parcelable {

    /**
     * Expose only has an effect when the Gson instance is built to exclude fields without it.
     * Every field here carries it, so all of them are serialized either way.
     */
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("storeID")
    private Integer storeID;
    @Expose
    @SerializedName("proformaInvoiceID")
    private String proformaInvoiceID;
    @Expose
    @SerializedName("PITimeLocal")
    private String pITimeLocal;
    @Expose
    @SerializedName("PITimeUTC")
    private String pITimeUTC;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("paymentType")
    private String paymentType;
    @Expose
    @SerializedName("paymentSubID")
    private Integer paymentSubID;
    @Expose
    @SerializedName("transactionType")
    private String transactionType;
    /**
     * amount is a primitive, so it defaults to 0 rather than null and is always written to the
     * parcel as a boxed Double.
     */
    @Expose
    @SerializedName("amount")
    private double amount;
    @Expose
    @SerializedName("partyID")
    private String partyID;
    @Expose
    @SerializedName("partyName")
    private String partyName;
    @Expose
    @SerializedName("partyType")
    private String partyType;
    @Expose
    @SerializedName("transactionID")
    private String transactionID;
    @Expose
    @SerializedName("lastFourDigits")
    private String lastFourDigits;
    @Expose
    @SerializedName("cardType")
    private String cardType;
    @Expose
    @SerializedName("cardHolderName")
    private String cardHolderName;
    /**
     * expDate, like the other card fields, is kept as plain text with no format check.
     */
    @Expose
    @SerializedName("expDate")
    private String expDate;

    // Reads the values in the form writeToParcel writes them
    protected ProformaInvoiceRecord(Parcel in) {
        // readValue returns null for a value written as null, so the boxed Integer and String
        // fields come back null where they were null.
        iD = (Integer) in.readValue(Integer.class.getClassLoader());
        storeID = (Integer) in.readValue(Integer.class.getClassLoader());
        proformaInvoiceID = (String) in.readValue(String.class.getClassLoader());
        pITimeLocal = (String) in.readValue(String.class.getClassLoader());
        pITimeUTC = (String) in.readValue(String.class.getClassLoader());
        timezone = (String) in.readValue(String.class.getClassLoader());
        paymentType = (String) in.readValue(String.class.getClassLoader());
        paymentSubID = (Integer) in.readValue(Integer.class.getClassLoader());
        transactionType = (String) in.readValue(String.class.getClassLoader());
        // Cast to Double and unboxed into the primitive; this works because writeToParcel always
        // writes amount as a non-null Double.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        partyID = (String) in.readValue(String.class.getClassLoader());
        partyName = (String) in.readValue(String.class.getClassLoader());
        partyType = (String) in.readValue(String.class.getClassLoader());
        transactionID = (String) in.readValue(String.class.getClassLoader());
        lastFourDigits = (String) in.readValue(String.class.getClassLoader());
        cardType = (String) in.readValue(String.class.getClassLoader());
        cardHolderName = (String) in.readValue(String.class.getClassLoader());
        expDate = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android uses this static CREATOR to rebuild records from a parcel and to make typed arrays
     * of them.
     */
    public static final Creator<ProformaInvoiceRecord> CREATOR = new Creator<ProformaInvoiceRecord>() {
        @Override
        public ProformaInvoiceRecord createFromParcel(Parcel in) {
            return new ProformaInvoiceRecord(in);
        }

        @Override
        public ProformaInvoiceRecord[] newArray(int size) {
            return new ProformaInvoiceRecord[size];
        }
    };

    /**
     * Leaves every object field null and amount at 0.
     */
    public ProformaInvoiceRecord() {
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getStoreID() {
        return storeID;
    }

    public void setStoreID(Integer storeID) {
        this.storeID = storeID;
    }

    public String getProformaInvoiceID() {
        return proformaInvoiceID;
    }

    public void setProformaInvoiceID(String proformaInvoiceID) {
        this.proformaInvoiceID = proformaInvoiceID;
    }

    public String getPITimeLocal() {
        return pITimeLocal;
    }

    public void setPITimeLocal(String pITimeLocal) {
        this.pITimeLocal = pITimeLocal;
    }

    public String getPITimeUTC() {
        return pITimeUTC;
    }

    public void setPITimeUTC(String pITimeUTC) {
        this.pITimeUTC = pITimeUTC;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getPaymentSubID() {
        return paymentSubID;
    }

    public void setPaymentSubID(Integer paymentSubID) {
        this.paymentSubID = paymentSubID;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyType() {
        return partyType;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets the constructor read it back with
        // readValue; null Integers and Strings are written as null.
        dest.writeValue(iD);
        dest.writeValue(storeID);
        dest.writeValue(proformaInvoiceID);
        dest.writeValue(pITimeLocal);
        dest.writeValue(pITimeUTC);
        dest.writeValue(timezone);
        dest.writeValue(paymentType);
        dest.writeValue(paymentSubID);
        dest.writeValue(transactionType);
        // The double is boxed to Double here, which matches the Double cast on read.
        dest.writeValue(amount);
        dest.writeValue(partyID);
        dest.writeValue(partyName);
        dest.writeValue(partyType);
        dest.writeValue(transactionID);
        dest.writeValue(lastFourDigits);
        dest.writeValue(cardType);
        dest.writeValue(cardHolderName);
        dest.writeValue(expDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
