/*
 * Describes a coupon redemption response for Gson: an outer envelope with a message and status
 * wraps a nested record of redemption details. Gson binds each field through its SerializedName
 * key, so Kotlin property names can differ from the JSON keys.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key missing from the JSON can leave status or data null
 * despite their non-null types.
 */
data class RedeemEasyRewardzCouponModel(
    @SerializedName("message")
    val message: String? ="",
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("data")
    val data: RedeemEasyRewardzCouponData
) {
    /**
     * Each property mirrors one PascalCase JSON key; keys typed Double accept whole or fractional
     * numbers, while keys typed Int make Gson fail on fractional values.
     */
    data class RedeemEasyRewardzCouponData(

            @SerializedName("ReturnCode")
        val returnCode: Int,

            @SerializedName("ReturnMessage")
        val returnMessage: String,

            @SerializedName("RequestID")
        val requestID: String,

            @SerializedName("DiscountType")
        val discountType: String,

            @SerializedName("DiscountValue")
        val discountValue: Double,

            @SerializedName("MaxDiscountValue")
        val maxDiscountValue: Double,

            @SerializedName("BalanceToPay")
        val balanceToPay: Double,

            @SerializedName("AllowAccrual")
        val allowAccrual: Double,

            @SerializedName("AllowRedemption")
        val allowRedemption: Double,

            @SerializedName("BonusPoints")
        val bonusPoints: Double,

            @SerializedName("OTPRequired")
        val otpRequired: Int,

        @SerializedName("POSPromo")
        val posPromo: String,

    @SerializedName("EligibilityType")
    val eligibilityType: Int,

    @SerializedName("MinAmount")
    val minAmount: Double,

    @SerializedName("PaymentTypes")
    val paymentTypes: String,

        @SerializedName("PaymentSources")
        val paymentSources: Int,

        @SerializedName("BinGroups")
        val binGroups: String,

        @SerializedName("MaxItemQty")
        val maxItemQty: Double,

        @SerializedName("MinItemQty")
        val minItemQty: Double,

        @SerializedName("SpecialMessage")
        val specialMessage: String,

        @SerializedName("IssuanceOnRedemption")
        val issuanceOnRedemption: Int,

        @SerializedName("AppliedOn")
        val appliedOn: String,
    )
}
