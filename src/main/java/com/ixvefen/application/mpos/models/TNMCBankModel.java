/*
 * Parses the list of accepted banks. Gson fills status, message and BankItem rows from keys given
 * by @SerializedName, and the accessors only read and write fields.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banks the municipal corporation accepts cheques and drafts from: a status flag, a message
 * and the banks (ID and name).
 */
public class TNMCBankModel {

    @SerializedName("status")
    @Expose
    boolean status;
    @SerializedName("message")
    @Expose
    String message;
    /**
     * Null when the key is absent; check it before iterating.
     */
    @SerializedName("data")
    @Expose
    List<BankItem> data;

    /**
     * Rows are read-only outside Gson. bankID is a primitive int, so a row whose key is missing
     * reads as bank 0, and that cannot be told apart from a real ID of 0.
     */
    public static class BankItem {
        @SerializedName("bankID")
        @Expose
        int bankID;
        @SerializedName("bankName")
        @Expose
        String bankName;

        public int getBankID() {
            return bankID;
        }

        public String getBankName() {
            return bankName;
        }
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BankItem> getData() {
        return data;
    }

    public void setData(List<BankItem> data) {
        this.data = data;
    }
}
