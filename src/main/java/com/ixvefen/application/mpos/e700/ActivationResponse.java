/*
 * Adds app version and status to the base reply; Gson writes them under the keys AppVersion and
 * appStatus.
 */
package com.ixvefen.application.mpos.e700;

import com.google.gson.annotations.SerializedName;

import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
public class ActivationResponse extends BaseResponse {

    @SerializedName("AppVersion")
    private String appVersion;

    @SerializedName("appStatus")
    private Integer appStatus;
}
