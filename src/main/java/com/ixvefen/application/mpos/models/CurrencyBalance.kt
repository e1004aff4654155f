/*
 * Pairs a currency code with the amount still left in that currency, and gives it a string form
 * under its own label.
 */
package com.ixvefen.application.mpos.models

data class CurrencyBalance(
    val currencyCode: String,
    val remainingAmount: Double
) {
    override fun toString(): String {
        return "AddCurrencyDataModel(currencyCode=$currencyCode, remainingAmount=$remainingAmount)"
    }
}
