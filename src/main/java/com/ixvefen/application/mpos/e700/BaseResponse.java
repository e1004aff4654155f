/*
 * Holds the result fields shared by every reply, named for JSON by SerializedName; toString
 * returns Gson JSON of the runtime object, including subclass fields.
 */
package com.ixvefen.application.mpos.e700;

import com.google.gson.annotations.SerializedName;

import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
public class BaseResponse {

    @SerializedName("OperationType")
    private int operationType;

    @SerializedName("ResponseCode")
    private int responseCode;

    @SerializedName("ResponseMessage")
    private String responseMessage;

    @Override
    public String toString() {
        return JsonUtils.fromJsonToString(this);
    }
}
