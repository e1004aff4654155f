/*
 * Gson-mapped model of a coupon lookup reply: a wrapper carrying a status flag, a message and one
 * nested CouponData record, each with a hand-written toString that replaces the generated one.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key must match the JSON field exactly, since Gson binds by that key rather
 * than by the Kotlin property name.
 */
data class CouponResponse(
    @SerializedName("data") val data: CouponData,
    @SerializedName("message") val message: String,
    @SerializedName("status") val status: Boolean
) {

    // Text form keeps the service's own response name
    override fun toString(): String =
        "GetMloyalCouponResponse(data=" + data + ", message=" + message + ", status=" + status + ")"

    /**
     * Keys are mostly snake_case, but referenceNo is camelCase, so it must stay as written;
     * mobileno is a Long because a ten-digit number can exceed Int's 2,147,483,647.
     */
    data class CouponData(
        @SerializedName("applicable_on") val applicableOn: String,
        @SerializedName("applicable_type") val applicableType: String,
        @SerializedName("coupon_value") val couponValue: Int,
        @SerializedName("deal_code") val dealCode: String,
        @SerializedName("expired_on") val expiredOn: String,
        @SerializedName("issued_on") val issuedOn: String,
        @SerializedName("minimum_amt") val minimumAmt: Int,
        @SerializedName("mobileno") val mobileno: Long,
        @SerializedName("not_applicable_on") val notApplicableOn: String,
        @SerializedName("offer_name") val offerName: String,
        @SerializedName("otp_applicable") val otpApplicable: String,
        @SerializedName("passcode") val passcode: String,
        @SerializedName("referenceNo") val referenceNo: String,
        @SerializedName("remarks") val remarks: String,
        @SerializedName("value_type") val valueType: String
    ) {

        /**
         * Labels itself "Data" instead of CouponData; the outer toString embeds this text through
         * data.
         */
        override fun toString(): String =
            "Data(applicableOn=" + applicableOn + ", applicableType=" + applicableType + ", couponValue=" +
                couponValue + ", dealCode=" + dealCode + ", expiredOn=" + expiredOn + ", issuedOn=" + issuedOn +
                ", minimumAmt=" + minimumAmt + ", mobileno=" + mobileno + ", notApplicableOn=" + notApplicableOn +
                ", offerName=" + offerName + ", otpApplicable=" + otpApplicable + ", passcode=" + passcode +
                ", referenceNo=" + referenceNo + ", remarks=" + remarks + ", valueType=" + valueType + ")"
    }
}
