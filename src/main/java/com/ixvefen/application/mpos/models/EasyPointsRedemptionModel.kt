/*
 * Carries the parsed reply of a points redemption call. Gson fills message and status from the
 * top-level JSON keys and builds the nested data object from the "data" key, matching each field
 * by its @SerializedName key rather than its Kotlin name.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

data class EasyPointsRedemptionModel(
    @SerializedName("message")
    val message: String?="",
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("data")
    val data: EasyPointsRedemptionData
) {
    /**
     * The points-plus-cash and redeem-without-OTP flags, the vouchers and the bill number arrive
     * as strings, so callers must compare text rather than read a Boolean.
     */
    data class EasyPointsRedemptionData(
        @SerializedName("ReturnCode")
        val returnCode: Int,
        @SerializedName("EasyPoints")
        val easyPoints: Int,
        @SerializedName("CashWorthPoints")
        val cashWorthPoints: Int,
        @SerializedName("BalanceToPay")
        val balanceToPay: Int,
        @SerializedName("BillAmountPoints")
        val billAmountPoints: Int,
        @SerializedName("IsPointsPlusCash")
        val isPointsPlusCash: String,
        @SerializedName("ReturnMessage")
        val returnMessage: String,
        @SerializedName("Vouchers")
        val Vouchers: String,
        @SerializedName("BillNo")
        val BillNo: String,
        @SerializedName("IsRedeemWithOutOTP")
        val IsRedeemWithOutOTP: String
    )
}
