/*
 * Holds one card record that Gson reads from JSON, with each @SerializedName key such as "Balance"
 * or "IsCreditCard" filling the field beneath it. The same fifteen fields can also be written to
 * and read from an Android Parcel. The Parcel constructor and writeToParcel must keep one shared
 * field order, because values are stored by position and not by name. The rest is plain getters
 * and setters with no checks, so a field whose JSON key is absent keeps its Java default of null,
 * 0 or false.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardDetails {

    @SerializedName("CardNumber")
    @Expose
    String cardNumber;
    @SerializedName("CardString")
    @Expose
    String cardString;
    /**
     * Filled from the JSON key "Balance", not "CardValue". Renaming the Java field keeps the
     * mapping, but changing the annotation breaks it.
     */
    @SerializedName("Balance")
    @Expose
    double cardValue;
    @SerializedName("securityDeposit")
    @Expose
    double securityDeposit;
    @SerializedName("Status")
    @Expose
    int cardStatus;
    @SerializedName("Type")
    @Expose
    String cardType;
    @SerializedName("TypeName")
    @Expose
    String typeName;
    @SerializedName("IssueDate")
    @Expose
    String issueDate;
    @SerializedName("TotalRecharge")
    @Expose
    double totalRechargeAmount;
    @SerializedName("ValidFrom")
    @Expose
    String cardValidityFrom;
    @SerializedName("ValidTo")
    @Expose
    String cardValidityTo;
    /**
     * Kept as text rather than a number, so a caller must parse it before using it in any
     * calculation.
     */
    @SerializedName("DiscountPercentage")
    @Expose
    String discountPercentage;
    @SerializedName("ApplicableOn")
    @Expose
    String applicableOn;
    /**
     * The Java field name commentes differs from the JSON key "Comments". The mapping relies only
     * on the annotation.
     */
    @SerializedName("Comments")
    @Expose
    String commentes;
    @SerializedName("IsCreditCard")
    @Expose
    boolean isCreditCard;

    /**
     * Rebuilds a card from a Parcel by reading values in exactly the order writeToParcel wrote
     * them. readValue returns boxed objects because writeValue stored a type tag with each value,
     * and the casts then unbox Double, Integer and Boolean into the primitive fields. Adding a
     * field means adding a read here and a write in writeToParcel at the same position.
     */
    protected CardDetails(Parcel in) {
        cardNumber = (String) in.readValue(String.class.getClassLoader());
        cardString = (String) in.readValue(String.class.getClassLoader());
        // Unboxing cannot meet null here, because writeToParcel boxes the primitive cardValue
        // before writing it.
        cardValue = (Double) in.readValue(Double.class.getClassLoader());
        securityDeposit = (Double) in.readValue(Double.class.getClassLoader());
        cardStatus = (Integer) in.readValue(int.class.getClassLoader());
        cardType = (String) in.readValue(String.class.getClassLoader());
        typeName = (String) in.readValue(String.class.getClassLoader());
        issueDate = (String) in.readValue(String.class.getClassLoader());
        totalRechargeAmount = (Double) in.readValue(Double.class.getClassLoader());
        cardValidityFrom = (String) in.readValue(String.class.getClassLoader());
        cardValidityTo = (String) in.readValue(int.class.getClassLoader());
        discountPercentage = (String) in.readValue(String.class.getClassLoader());
        applicableOn = (String) in.readValue(int.class.getClassLoader());
        commentes = (String) in.readValue(String.class.getClassLoader());
        isCreditCard = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Writes each field with writeValue, which records its type so the Parcel constructor can read
     * it back with readValue. The flags argument is not consulted.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cardNumber);
        dest.writeValue(cardString);
        dest.writeValue(cardValue);
        dest.writeValue(securityDeposit);
        dest.writeValue(cardStatus);
        dest.writeValue(cardType);
        dest.writeValue(typeName);
        dest.writeValue(issueDate);
        dest.writeValue(totalRechargeAmount);
        dest.writeValue(cardValidityFrom);
        dest.writeValue(cardValidityTo);
        dest.writeValue(discountPercentage);
        dest.writeValue(applicableOn);
        dest.writeValue(commentes);
        dest.writeValue(isCreditCard);
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardString() {
        return cardString;
    }

    public void setCardString(String cardString) {
        this.cardString = cardString;
    }

    public double getCardValue() {
        return cardValue;
    }

    public void setCardValue(double cardValue) {
        this.cardValue = cardValue;
    }

    public double getSecurityDeposit() {
        return securityDeposit;
    }

    public void setSecurityDeposit(double securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public double getTotalRechargeAmount() {
        return totalRechargeAmount;
    }

    public void setTotalRechargeAmount(double totalRechargeAmount) {
        this.totalRechargeAmount = totalRechargeAmount;
    }

    public String getCardValidityFrom() {
        return cardValidityFrom;
    }

    public void setCardValidityFrom(String cardValidityFrom) {
        this.cardValidityFrom = cardValidityFrom;
    }

    public String getCardValidityTo() {
        return cardValidityTo;
    }

    public void setCardValidityTo(String cardValidityTo) {
        this.cardValidityTo = cardValidityTo;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getApplicableOn() {
        return applicableOn;
    }

    public void setApplicableOn(String applicableOn) {
        this.applicableOn = applicableOn;
    }

    public String getCommentes() {
        return commentes;
    }

    public void setCommentes(String commentes) {
        this.commentes = commentes;
    }

    /**
     * The boolean getter uses the is-prefix form, so its matching setter is setCreditCard rather
     * than setIsCreditCard.
     */
    public boolean isCreditCard() {
        return isCreditCard;
    }

    public void setCreditCard(boolean creditCard) {
        isCreditCard = creditCard;
    }

}
