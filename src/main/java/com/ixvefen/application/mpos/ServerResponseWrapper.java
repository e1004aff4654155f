/*
 * Gson model that maps the JSON field serverResp to a CardTransactionInfo, read through
 * getServerResp.
 */
package com.ixvefen.application.mpos;

import com.google.gson.annotations.SerializedName;

public class ServerResponseWrapper {

    @SerializedName("serverResp")
    private CardTransactionInfo serverResponse;

    public CardTransactionInfo getServerResp() {
        return serverResponse;
    }

}
