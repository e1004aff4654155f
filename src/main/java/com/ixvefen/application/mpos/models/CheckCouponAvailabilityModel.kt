/*
 * Holds the JSON reply of a coupon availability check: an outer envelope with a message and status
 * flag wraps a nested object of coupon details. Gson fills each property from its SerializedName
 * key, so the key string, not the property name, must match the JSON field.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * Gson creates this class without running the Kotlin constructor, so the message default is not
 * applied and a missing key leaves even non-null properties, such as data, null.
 */
data class CheckCouponAvailabilityModel(
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("data")
    val data: CheckCouponAvailabilityData
) {
    /**
     * Amount fields mix types: couponValue and discountValue are Int, maxDiscountValue is a String
     * and minAmount is a Double, so callers must convert them before comparing.
     */
    data class CheckCouponAvailabilityData(
        @SerializedName("ReturnCode")
        val returnCode: Int,

        @SerializedName("ReturnMessage")
        val returnMessage: String,

        @SerializedName("MemberId")
        val memberId: String,

        @SerializedName("CouponStatus")
        val couponStatus: String,

        @SerializedName("CouponExpiryDate")
        val couponExpiryDate: String,

        @SerializedName("CouponOfferName")
        val couponOfferName: String,

        @SerializedName("POSPromo")
        val posPromo: String,

        @SerializedName("CouponNarration")
        val couponNarration: String,

        @SerializedName("DiscountType")
        val discountType: String,

        @SerializedName("CouponValue")
        val couponValue: Int,

        @SerializedName("MaxDiscountValue")
        val maxDiscountValue: String,

        @SerializedName("AllowAccrual")
        val allowAccrual: Int,

        @SerializedName("DiscountValue")
        val discountValue: Int,

        @SerializedName("EligibilityType")
        val eligibilityType: Int,

        @SerializedName("MinAmount")
        val minAmount: Double,

        @SerializedName("SpecialMessage")
        val specialMessage: String,

        @SerializedName("MaxItemQty")
        val maxItemQty: Int,

        @SerializedName("MinItemQty")
        val minItemQty: Int,

        @SerializedName("AppliedOn")
        val appliedOn: String,

        @SerializedName("AllowRedemption")
        val allowRedemption: Boolean
    )
}
