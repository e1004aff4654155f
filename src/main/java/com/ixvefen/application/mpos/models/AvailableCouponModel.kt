/*
 * Describes a coupon-list JSON reply that Gson reads through the @SerializedName keys. A status
 * flag and message wrap a data object, which holds a return code, a return message and a wrapper
 * whose one list carries the coupon offers.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * Only message has a default, so status and data must be supplied by the JSON or by the caller.
 */
data class AvailableCouponModel(
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("data")
    val data: AvailableCouponData
) {
    data class AvailableCouponData(
        @SerializedName("ReturnCode")
        val ReturnCode: Int,
        @SerializedName("ReturnMessage")
        val ReturnMessage: String,
        @SerializedName("lstCouponOfferList")
        val lstCouponOfferList: ListCouponOfferList
    )

    /**
     * This wrapper mirrors the JSON nesting, so coupons are reached as
     * data.lstCouponOfferList.CouponOfferList.
     */
    data class ListCouponOfferList(
        @SerializedName("CouponOfferList")
        val CouponOfferList: List<CouponOfferList>
    )

    /**
     * Every coupon field is kept as a raw String, including amounts, dates and use counts, and
     * none is parsed here.
     */
    data class CouponOfferList(
        @SerializedName("CouponOfferName")
        val CouponOfferName: String,
        @SerializedName("CouponOfferCode")
        val CouponOfferCode: String,
        @SerializedName("CouponCode")
        val CouponCode: String,
        @SerializedName("CouponNarration")
        val CouponNarration: String,
        @SerializedName("CouponStatus")
        val CouponStatus: String,
        @SerializedName("Uses")
        val Uses: String,
        @SerializedName("ExpiryDate")
        val ExpiryDate: String,
        @SerializedName("POSPromoAmount")
        val POSPromoAmount: String,
        @SerializedName("ClaimedDate")
        val ClaimedDate: String,
        @SerializedName("IssuedDate")
        val IssuedDate: String,
        @SerializedName("RedeemBrandList")
        val RedeemBrandList: String,
        @SerializedName("POSPromo")
        val POSPromo: String,
        @SerializedName("TransactionNumber")
        val TransactionNumber: String,
    )
}
