/*
 * Finishes a closing declaration for the open batch. It merges the entered closing amounts with
 * validator rows already stored for the batch and with each currency the batch took payments in.
 * Each currency's difference is opening plus sales minus refunds minus closing. Rows are then
 * updated or inserted. If any difference is nonzero, a variance flag is set and the remark dialog
 * opens, and RemarkSaver queues the rows after the remark; otherwise they are queued at once.
 */
package com.ixvefen.application.mpos.utils

import android.content.Context
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.BatchStore
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.models.CurrencyValidator
import java.math.BigDecimal

internal class CurrencyDeclarationSaver(
    private val context: Context,
    private val onDone: () -> Unit
) : (HashMap<String, Double>) -> Unit {
    override fun invoke(data: HashMap<String, Double>) {
        val openBatchInfo = BatchStore.getOpenBatchInfo()
        val chainInfo = ChainReceiptSync.getChainInfo()
        val currencyList = CurrencyValidator.getBatchPaymentsCurrency(openBatchInfo.batchID).toMutableList()
        val validatorList = CurrencyValidator.getAllCurrencyValidators(openBatchInfo.batchID).toMutableList()

        // Keeps only payment currencies that have neither a stored row nor an entered amount.
        // Below they get a closing amount of zero, so money taken in them but not declared still
        // shows up as a difference.
        currencyList.removeIf { currencyCode -> validatorList.any { it.currencyCode == currencyCode } || data.containsKey(currencyCode) }
        for (currency in currencyList) {
            data[currency] = 0.0
        }

        // Sales and refunds are read again from the batch for each declared or zero-filled
        // currency.
        for (currencyCode in data.keys) {
            val totalSales = CurrencyValidator.getTotalSales(
                openBatchInfo.batchID,
                currencyCode
            )
            val totalRefund = CurrencyValidator.totalRefund(
                openBatchInfo.batchID,
                currencyCode
            )
            val currencyValidator = validatorList.find { it.currencyCode == currencyCode }
            // A stored row, such as one from the opening declaration, keeps its opening amount;
            // only closing, sales, refunds and difference change.
            if (currencyValidator != null) {
                currencyValidator.closingAmount = data[currencyCode] ?: 0.0
                currencyValidator.totalSales = totalSales
                currencyValidator.totalRefund = totalRefund
                currencyValidator.difference = decimalDifference(
                    currencyValidator.openingAmount, currencyValidator.totalSales, currencyValidator.totalRefund, data[currencyCode] ?: 0.0)
            } else {
                // A currency with no stored row starts from an opening amount of zero.
                validatorList.add(
                    CurrencyValidator(
                        openBatchInfo.batchID,
                        openBatchInfo.posDate,
                        currencyCode,
                        chainInfo.currencyCode,
                        null,
                        0.0,
                        data[currencyCode] ?: 0.0,
                        totalSales,
                        totalRefund,
                        decimalDifference(0.0, totalSales, totalRefund, data[currencyCode] ?: 0.0)
                    )
                )
            }
        }

        // Stored rows that were not declared this time are refreshed too. Their difference uses a
        // closing amount of zero, while their stored closing amount is left unchanged.
        for (currencyValidator in validatorList.filter { !data.containsKey(it.currencyCode) }) {
            val currencyCode = currencyValidator.currencyCode!!
            val totalSales = CurrencyValidator.getTotalSales(
                openBatchInfo.batchID,
                currencyCode
            )
            val totalRefund = CurrencyValidator.totalRefund(
                openBatchInfo.batchID,
                currencyCode
            )
            val batchCurrencyValidator = validatorList.find { it.currencyCode == currencyValidator.currencyCode }
            if (batchCurrencyValidator != null) {
                batchCurrencyValidator.totalSales = totalSales
                batchCurrencyValidator.totalRefund = totalRefund
                batchCurrencyValidator.difference = decimalDifference(
                    batchCurrencyValidator.openingAmount, batchCurrencyValidator.totalSales, batchCurrencyValidator.totalRefund, 0.0)
            }
        }

        val differenceList = ArrayList<CurrencyValidator>()
        for (currencyValidator in validatorList) {
            // isExist chooses between update and insert, so loaded rows and newly built ones are
            // written the same way.
            if (currencyValidator.isExist()) {
                currencyValidator.update()
            } else {
                currencyValidator.insert()
            }
            if (currencyValidator.difference != 0.0) {
                differenceList.add(currencyValidator)
            }
        }

        if (differenceList.isNotEmpty()) {
            AppPreferences.setCurrencyVariance(QBApp.getInstance(), true)
            AppPreferences.setCurrencyVarianceBatchId(QBApp.getInstance(), openBatchInfo.batchID)
            // Only unbalanced rows are shown, but RemarkSaver gets the full list, so every row
            // receives the remark and is queued.
            CurrencyDeclarationDialogs.openRemarkDialog(
                context,
                differenceList,
                RemarkSaver(validatorList)
            )
        } else {
            AppPreferences.setCurrencyVariance(QBApp.getInstance(), false)
            CurrencyValidator.addCurrencyDeclarationForSyncing(validatorList)
        }

        // Runs straight away, without waiting for the remark to be entered.
        onDone()
    }

    /**
     * Works on the decimal forms of the doubles: opening 100, sales 250, refund 20, closing 320
     * gives 10. Inputs such as 0.1 + 0.2 - 0.3 come out as exactly 0, so balanced currencies
     * compare equal to 0.0.
     */
    private fun decimalDifference(opening: Double, sales: Double, refund: Double, closing: Double): Double =
        BigDecimal.valueOf(opening).add(BigDecimal.valueOf(sales))
            .subtract(BigDecimal.valueOf(refund)).subtract(BigDecimal.valueOf(closing)).toDouble()

}
