/*
 * Immutable record of one currency's amounts within a batch; every field defaults to zero or
 * empty, so it builds without arguments.
 */
package com.ixvefen.application.mpos.models

data class NewCurrencyValidator(
    val id: Int = 0,
    val batchId: String = "",
    val currencyCode: String = "",
    val baseCurrency: String = "",
    val remark: String = "",
    val openingAmount: Double = 0.0,
    val closingAmount: Double = 0.0,
    val totalSales: Double = 0.0,
    val totalRefund: Double = 0.0,
    val difference: Double = 0.0,
)
