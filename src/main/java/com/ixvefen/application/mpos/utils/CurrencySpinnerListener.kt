/*
 * Keeps the currency dialog's shared selection holder in step with the spinner. Each pick stores
 * the list entry at that position, which relies on the adapter using the same order. An empty
 * selection keeps the previous value.
 */
package com.ixvefen.application.mpos.utils

import android.view.View
import android.widget.AdapterView
import com.ixvefen.application.mpos.models.CurrencyInfo
import kotlin.jvm.internal.Ref

class CurrencySpinnerListener(
    private val selectedCurrency: Ref.ObjectRef<CurrencyInfo>,
    private val currencyList: List<CurrencyInfo>
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectedCurrency.element = currencyList[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
