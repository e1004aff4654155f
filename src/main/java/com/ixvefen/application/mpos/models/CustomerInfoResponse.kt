/*
 * Models a customer-information reply, with each Kotlin property tied to a JSON key through
 * SerializedName. Because of that tie, renaming a property leaves parsing intact, but editing a
 * key string changes which field is read. The top level carries a status flag and a message beside
 * one data block. That data block nests lists of customer details, earn-and-burn history rows and
 * coupon history. Each class replaces its generated toString with a hand-written one whose leading
 * label is fixed in the literal.
 */
package com.ixvefen.application.mpos.models

import com.google.gson.annotations.SerializedName

data class CustomerInfoResponse(
    @SerializedName("data")
    val data: CustomerInfoData,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Boolean
) {
    /**
     * The printed label is the one in the literal, not the class name, so a log search for this
     * object has to use that label.
     */
    override fun toString(): String {
        return "GetMloyalCustomerInfo(data=$data, message=$message, status=$status)"
    }

    /**
     * When Gson parses this, a key missing from the JSON leaves its list null despite the non-null
     * type, since Gson sets fields by reflection and skips Kotlin's null checks. couponHistory is
     * List<Any>, so its elements come back as Gson's generic maps, lists, strings or Doubles.
     */
    data class CustomerInfoData(
        @SerializedName("COUPON_HISTORY")
        val couponHistory: List<Any>,
        @SerializedName("CUSTOMER_DETAILS")
        val customerDetails: List<CustomerDetails>,
        @SerializedName("EARN_BURN_HISTORY")
        val earnBurnHistory: List<EarnBurnHistory>
    ) {
        override fun toString(): String {
            return "Data(couponHistory=$couponHistory, customerDetails=$customerDetails, earnBurnHistory=$earnBurnHistory)"
        }

        /**
         * customerCode is typed Any?, so it accepts a number, a string or null. Gson reads an
         * untyped JSON number as a Double, so a code sent as 1001 arrives as 1001.0.
         */
        data class CustomerDetails(
            @SerializedName("BonusPoints")
            val bonusPoints: Double,
            @SerializedName("BurningPoints")
            val burningPoints: Double,
            @SerializedName("city")
            val city: String,
            @SerializedName("customer_code")
            val customerCode: Any?,
            @SerializedName("Doa")
            val doa: String,
            @SerializedName("Dob")
            val dob: String,
            @SerializedName("EarningPoints")
            val earningPoints: Double,
            @SerializedName("EmailId")
            val emailId: String,
            @SerializedName("gender")
            val gender: String,
            @SerializedName("LastVisit")
            val lastVisit: String,
            @SerializedName("LoyalityPoints")
            val loyalityPoints: Double,
            @SerializedName("LoyalityPointsValue")
            val loyalityPointsValue: Double,
            @SerializedName("Name")
            val name: String,
            @SerializedName("Point_Per_Value")
            val pointPerValue: Double,
            @SerializedName("PrepaidPoints")
            val prepaidPoints: Double,
            @SerializedName("PurchaseAmount")
            val purchaseAmount: Double,
            @SerializedName("Slab")
            val slab: String
        ) {
            override fun toString(): String {
                return "CustomerDetails(bonusPoints=$bonusPoints, burningPoints=$burningPoints, city=$city, customerCode=$customerCode, doa=$doa, dob=$dob, earningPoints=$earningPoints, emailId=$emailId, gender=$gender, lastVisit=$lastVisit, loyalityPoints=$loyalityPoints, loyalityPointsValue=$loyalityPointsValue, name=$name, pointPerValue=$pointPerValue, prepaidPoints=$prepaidPoints, purchaseAmount=$purchaseAmount, slab=$slab)"
            }
        }

        /**
         * billAmount, billDate and expiredOn arrive as text, so an amount must be parsed before
         * any arithmetic. points and storeId are read as numbers.
         */
        data class EarnBurnHistory(
            @SerializedName("BillAmount")
            val billAmount: String,
            @SerializedName("BillDate")
            val billDate: String,
            @SerializedName("BillNo")
            val billNo: String,
            @SerializedName("Detail")
            val detail: String,
            @SerializedName("ExpiredOn")
            val expiredOn: String,
            @SerializedName("Points")
            val points: Double,
            @SerializedName("StoreCode")
            val storeCode: String,
            @SerializedName("StoreId")
            val storeId: Int,
            @SerializedName("StoreName")
            val storeName: String
        ) {
            override fun toString(): String {
                return "EarnBurnHistory(billAmount=$billAmount, billDate=$billDate, billNo=$billNo, detail=$detail, expiredOn=$expiredOn, points=$points, storeCode=$storeCode, storeId=$storeId, storeName=$storeName)"
            }
        }
    }
}
