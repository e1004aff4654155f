/*
 * Holds a chain's online-ordering and online-payment settings as plain fields, filled by Gson for
 * the @Expose-marked fields or rebuilt from an Android Parcel through CREATOR. The Parcel
 * constructor reads three ints, five strings and a final int in a fixed sequence, so whatever
 * writes the parcel has to put values in that same sequence. Getters and setters do no checking or
 * conversion, and the numeric flags and the duration are stored exactly as received.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OnlineChainSettings implements Serializable {

    @Expose
    private int allowOnlineOrdering;
    @Expose
    private int automaticEcomOrderExpiryDuration;
    @Expose
    private int enableQBEcomOnlinePayment;
    @Expose
    private String onlinePaymentKeyID;
    @Expose
    private String onlinePaymentMerchantID;
    @Expose
    private String onlinePaymentSecretKey;
    @Expose
    private String image;
    @Expose
    private String imageType;
    @Expose
    private int showImageOnOnlineStore;

    public int getAllowOnlineOrdering() {
        return allowOnlineOrdering;
    }

    public void setAllowOnlineOrdering(int allowOnlineOrdering) {
        this.allowOnlineOrdering = allowOnlineOrdering;
    }

    public int getAutomaticEcomOrderExpiryDuration() {
        return automaticEcomOrderExpiryDuration;
    }

    public void setAutomaticEcomOrderExpiryDuration(int automaticEcomOrderExpiryDuration) {
        this.automaticEcomOrderExpiryDuration = automaticEcomOrderExpiryDuration;
    }

    public int getEnableQBEcomOnlinePayment() {
        return enableQBEcomOnlinePayment;
    }

    public void setEnableQBEcomOnlinePayment(int enableQBEcomOnlinePayment) {
        this.enableQBEcomOnlinePayment = enableQBEcomOnlinePayment;
    }

    public String getOnlinePaymentKeyID() {
        return onlinePaymentKeyID;
    }

    public void setOnlinePaymentKeyID(String onlinePaymentKeyID) {
        this.onlinePaymentKeyID = onlinePaymentKeyID;
    }

    public String getOnlinePaymentMerchantID() {
        return onlinePaymentMerchantID;
    }

    public void setOnlinePaymentMerchantID(String onlinePaymentMerchantID) {
        this.onlinePaymentMerchantID = onlinePaymentMerchantID;
    }

    public String getOnlinePaymentSecretKey() {
        return onlinePaymentSecretKey;
    }

    public void setOnlinePaymentSecretKey(String onlinePaymentSecretKey) {
        this.onlinePaymentSecretKey = onlinePaymentSecretKey;
    }

    public int getShowImageOnOnlineStore() {
        return showImageOnOnlineStore;
    }

    public void setShowImageOnOnlineStore(int showImageOnOnlineStore) {
        this.showImageOnOnlineStore = showImageOnOnlineStore;
    }

    /**
     * Lets Android rebuild instances from a Parcel: createFromParcel delegates to the protected
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<OnlineChainSettings> CREATOR = new Parcelable.Creator<OnlineChainSettings>() {
        @Override
        public OnlineChainSettings createFromParcel(Parcel in) {
            return new OnlineChainSettings (in);
        }

        @Override
        public OnlineChainSettings[] newArray(int size) {
            return new OnlineChainSettings[size];
        }
    };


    /**
     * A Parcel carries no field names, so values are matched purely by position; reading out of
     * this order would put each value into the wrong field.
     */
    protected OnlineChainSettings(Parcel in) {
            allowOnlineOrdering= in.readInt();
            automaticEcomOrderExpiryDuration= in.readInt();
            enableQBEcomOnlinePayment= in.readInt();
            onlinePaymentKeyID= in.readString();
            onlinePaymentMerchantID= in.readString();
            onlinePaymentSecretKey= in.readString();
            image= in.readString();
            imageType= in.readString();
            showImageOnOnlineStore= in.readInt();
    }

    /**
     * Fields left unset here stay 0 or null; Gson uses a no-argument constructor when one exists
     * and then sets only the fields present in the JSON.
     */
    public OnlineChainSettings() {

    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
