/*
 * Models the JSON reply to confirming a points redemption. An outer wrapper holds a message, a
 * status flag and one data object, and Gson fills each field by its @SerializedName key. The
 * wrapper's toString embeds the nested data's toString, so logging the wrapper prints every field
 * on one line.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

/**
 * The message defaults to an empty string only when the class is built in Kotlin without one. The
 * data field is a single object, not a list, so the JSON data key must hold an object.
 */
data class ConfirmEasyPointsRedemptionResponse(
    @SerializedName("message")
    val message: String? = "",

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("data")
    val data: ConfirmEasyPointsRedemptionData
) {
    /**
     * The output is labelled ConfirmEasyPointsRedemptionModel rather than the class name, and a
     * null message prints as message=null.
     */
    override fun toString(): String {
        return "ConfirmEasyPointsRedemptionModel(message=$message, status=$status, data=$data)"
    }

    /**
     * The keys are PascalCase and must match the JSON exactly, including case. Vouchers,
     * isEligibleForTier and endDate are kept as raw strings and are not parsed here.
     */
    data class ConfirmEasyPointsRedemptionData(
        @SerializedName("ReturnCode")
        val returnCode: Int,

        @SerializedName("PointsEarned")
        val pointsEarned: Int,

        @SerializedName("SmsStatus")
        val smsStatus: Int,

        @SerializedName("EmailStatus")
        val emailStatus: Int,

        @SerializedName("TPEnrollStatus")
        val tpEnrollStatus: Int,

        @SerializedName("EREnrollStatus")
        val erEnrollStatus: Int,

        @SerializedName("ProgramStatus")
        val programStatus: Int,

        @SerializedName("BonusPoints")
        val bonusPoints: Int,

        @SerializedName("CCIPoints")
        val cciPoints: Int,

        @SerializedName("ReturnMessage")
        val returnMessage: String,

        @SerializedName("RedemptionId")
        val redemptionId: Int,

        @SerializedName("EOSSPoints")
        val eossPoints: Int,

        @SerializedName("NonEOSSPoints")
        val nonEOSSPoints: Int,

        @SerializedName("Vouchers")
        val vouchers: String,

        @SerializedName("OfferModeId")
        val offerModeId: Int,

        @SerializedName("WalletName")
        val walletName: String,

        @SerializedName("StoreOrderId")
        val storeOrderId: Int,

        @SerializedName("PointsTransactionId")
        val pointsTransactionId: Int,

        @SerializedName("IsEligibleForTier")
        val isEligibleForTier: String,

        @SerializedName("EndDate")
        val endDate: String
    ) {
        /**
         * This lists all twenty fields in declaration order. A field added to the constructor must
         * also be added here, or it will not appear in the logged text.
         */
        override fun toString(): String {
            return "ConfirmEasyPointsRedemptionData(returnCode=$returnCode, pointsEarned=$pointsEarned, " +
                    "smsStatus=$smsStatus, emailStatus=$emailStatus, tpEnrollStatus=$tpEnrollStatus, " +
                    "erEnrollStatus=$erEnrollStatus, programStatus=$programStatus, bonusPoints=$bonusPoints, " +
                    "cciPoints=$cciPoints, returnMessage=$returnMessage, redemptionId=$redemptionId, " +
                    "eossPoints=$eossPoints, nonEOSSPoints=$nonEOSSPoints, vouchers=$vouchers, " +
                    "offerModeId=$offerModeId, walletName=$walletName, storeOrderId=$storeOrderId, " +
                    "pointsTransactionId=$pointsTransactionId, isEligibleForTier=$isEligibleForTier, " +
                    "endDate=$endDate)"
        }
    }
}
