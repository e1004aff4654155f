/*
 * Models the send verification reply: a status flag and a message, plus a points count and its
 * value.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * Response model for send verification API endpoint
 */
data class SendMloyalVerificationResponse(
    @SerializedName("data")
    val data: Data,

    @SerializedName("message")
    val message: String,

    @SerializedName("status")
    val status: Boolean,
) {
    /**
     * Both figures are Doubles read from points and points_value, so fractional amounts are
     * accepted.
     */
    data class Data(
        @SerializedName("points")
        val points: Double,

        @SerializedName("points_value")
        val pointsValue: Double
    )
}
