/*
 * Applies one remark to every row it was given and saves each row. It then clears the variance
 * flag and queues the rows for sync, since the mismatch now has an explanation.
 */
package com.ixvefen.application.mpos.utils

import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.models.CurrencyValidator

internal class RemarkSaver(
    private val currencyValidators: List<CurrencyValidator>
) : (String) -> Unit {
    override fun invoke(newRemark: String) {
        for (currencyValidator in currencyValidators) {
            currencyValidator.remark = newRemark
            currencyValidator.update()
        }
        AppPreferences.setCurrencyVariance(QBApp.getInstance(), false)
        CurrencyValidator.addCurrencyDeclarationForSyncing(currencyValidators)
    }

}
