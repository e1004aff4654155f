/*
 * Models the reply to a loyalty points redemption: a message, a status flag and the point figures
 * in data.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key status is read into the property named success, so code reading this flag uses
 * success.
 */
data class RedeemMloyaltyPointsResponse(
    @SerializedName("data")
    val data: Data,

    @SerializedName("message")
    val message: String,

    @SerializedName("status")
    val success: Boolean
) {
    /**
     * The point amounts are Doubles, so fractional points are kept; referenceNo is the only
     * camel-case key here.
     */
    data class Data(
        @SerializedName("balance_points")
        val balancePoints: Double,

        @SerializedName("points_value")
        val pointsValue: Double,

        @SerializedName("redeem_points")
        val redeemPoints: Double,

        @SerializedName("referenceNo")
        val referenceNo: String
    )
}
