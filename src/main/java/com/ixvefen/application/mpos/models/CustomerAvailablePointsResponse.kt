/*
 * Models the JSON reply for a customer's available points: a message and status wrapper around one
 * AvailablePointData object, which Gson fills by its @SerializedName keys.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

data class CustomerAvailablePointsResponse(
    @SerializedName("message")
    val message: String? = "",

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("data")
    val data: AvailablePointData
) {
    /**
     * Prints under the label CustomerAvailablePointsModel and nests the data's own string.
     */
    override fun toString(): String {
        return "CustomerAvailablePointsModel(message=$message, status=$status, data=$data)"
    }

    /**
     * The point amounts, value and rate are Double, so fractional values survive parsing. The
     * return code and the text fields are stored as received.
     */
    data class AvailablePointData(
        @SerializedName("ReturnCode")
        val returnCode: Int,

        @SerializedName("AvailablePoints")
        val availablePoints: Double,

        @SerializedName("ReferralPoints")
        val referralPoints: Double,

        @SerializedName("ReturnMessage")
        val returnMessage: String,

        @SerializedName("PartnerName")
        val partnerName: String,

        @SerializedName("EasyId")
        val easyId: String,

        @SerializedName("PointValue")
        val pointValue: Double,

        @SerializedName("PointRate")
        val pointRate: Double
    ) {
        /**
         * This covers all eight fields, so a new field must be added here to appear in logs.
         */
        override fun toString(): String {
            return "AvailablePointData(returnCode=$returnCode, availablePoints=$availablePoints, " +
                    "referralPoints=$referralPoints, returnMessage=$returnMessage, partnerName=$partnerName, " +
                    "easyId=$easyId, pointValue=$pointValue, pointRate=$pointRate)"
        }
    }
}
