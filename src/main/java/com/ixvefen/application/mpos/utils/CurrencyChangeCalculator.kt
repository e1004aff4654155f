/*
 * Holds the state of a change calculation for a payable amount: the amount received, the currency
 * it was received in and the currency change is returned in. The setters keep a country code for
 * each currency in step with it. calculateCurrencyConversion converts an amount between two
 * CurrencyInfo values by way of the base currency, dividing by a conversion factor to reach base
 * and multiplying to leave it.
 */
package com.ixvefen.application.mpos.utils

import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.CurrencyInfo

class CurrencyChangeCalculator(val baseCurrency: CurrencyInfo, var mCurrentPayable: Double) {
    var amountReceived: Double? = null
    var returnCurrency: CurrencyInfo = baseCurrency
    set(value) {
        field = value
        returnCountryCode = StringUtils.getCountryCode(field.currencyCode)
    }
    var receivedCurrency: CurrencyInfo = baseCurrency
    set(value) {
        field = value
        receivedCountryCode = StringUtils.getCountryCode(field.currencyCode)
    }

    init {
        receivedCurrency = baseCurrency
        returnCurrency = baseCurrency
    }

    var receivedCountryCode: String = StringUtils.getCountryCode(baseCurrency.currencyCode)
    var returnCountryCode: String = StringUtils.getCountryCode(baseCurrency.currencyCode)
    var mCurrentChangeBack = 0.0

    /**
     * For example, 10 in a non-base currency with factor 2, converted to a non-base currency with
     * factor 3, gives 10 / 2 * 3 = 15. Converted to the base currency, it gives 10 / 2 = 5.
     */
    fun calculateCurrencyConversion(initialCurrency: Double, newCurrency: CurrencyInfo, currentCurrency: CurrencyInfo) : Double {
        return if (newCurrency.currencyCode.equals(newCurrency.baseCurrencyCode, true)) {
            initialCurrency / currentCurrency.conversionFactor
        } else {
            val baseAmount = if (currentCurrency.currencyCode.equals(currentCurrency.baseCurrencyCode, true)) {
                initialCurrency
            } else {
                initialCurrency / currentCurrency.conversionFactor
            }
            baseAmount * newCurrency.conversionFactor
        }
    }
}
