/*
 * Builds the cash-declaration dialogs used when a batch opens and closes, plus a remark dialog for
 * closing mismatches. Both public entry points go through openCurrencyDialog. Each passes a save
 * handler, which receives a map of currency code to entered amount, and a cancel handler. The
 * object keeps two maps shared across calls: the entered amounts and the row view shown for each
 * currency, so only one currency dialog should be open at a time. Saving asks for confirmation
 * first, and the closing save handler may then open the remark dialog.
 */
package com.ixvefen.application.mpos.utils

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.CurrencyInfo
import com.ixvefen.application.mpos.models.CurrencyValidator
import com.ixvefen.application.mpos.views.EditTextRegular
import kotlin.jvm.internal.Ref
import kotlin.math.abs

object CurrencyDeclarationDialogs {

    /**
     * Currency code to entered amount: the add button fills it, a row's cross removes entries, and
     * the save handler receives this same map object.
     */
    private val currencyValidator = HashMap<String, Double>()
    /**
     * Currency code to the row view showing its amount, kept so a re-entry or a cross click can
     * remove the matching row from the layout.
     */
    private val currencyValidatorViews = HashMap<String, View>()

    /**
     * Opening declaration: the saver stores each amount as an opening figure for the open batch,
     * then runs onDone.
     */
    fun showDialogOnStart(context: Context, onDone : ()-> Unit, onCancel : ()-> Unit) {
        openCurrencyDialog(context, InitialValidationSaver(onDone), OpeningDialogCancelForwarder(onCancel))
    }

    /**
     * Closing declaration: the saver works out each currency's difference against sales and
     * refunds, and may ask for a remark before onDone.
     */
    fun showDialogOnClose(context: Context, onDone : ()-> Unit, onCancel : ()-> Unit) {
        openCurrencyDialog(context, CurrencyDeclarationSaver(context, onDone), DialogCancelForwarder(onCancel))
    }

    /**
     * Lists each currency with a nonzero difference and its sign. Back press and outside touches
     * are disabled, so the only way out is saving a non-empty remark.
     */
    fun openRemarkDialog(context: Context, currencyList: List<CurrencyValidator>, onSave: (String) -> Unit) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_remark)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        val currencyContainer = dialog.findViewById<LinearLayout>(R.id.currency_difference)!!
        for (currency in currencyList) {
            // Balanced currencies are skipped, so only mismatches are listed.
            if (currency.difference != 0.0) {
                val currencyCode = currency.currencyCode!!
                // The sign is written as text and the magnitude formatted on its own; e.g. a
                // difference of -12.5 shows as "- " followed by 12.5 formatted for that currency.
                val currencyAmount: String = if (currency.difference > 0.0) {
                    "+ " + StringUtils.getCurrencyFormate(abs(currency.difference), StringUtils.getCountryCode(currency.currencyCode))
                } else {
                    "- " + StringUtils.getCurrencyFormate(abs(currency.difference), StringUtils.getCountryCode(currency.currencyCode))
                }
                val view = addCurrencyView(context, currencyCode, currencyAmount, currencyContainer)
                // These rows are read-only, so the remove cross from the shared row layout is
                // hidden.
                view.findViewById<ImageView>(R.id.iv_cross)!!.visibility = View.GONE

            }
        }

        dialog.findViewById<TextView>(R.id.save_remark)!!.setOnClickListener {
                val etRemark = dialog.findViewById<EditText>(R.id.enter_remark)!!

                // An empty remark keeps the dialog open with a toast; onSave runs only with text.
                if (!StringUtils.isEmpty(etRemark.text.toString())) {
                    onSave(etRemark.text.toString())
                    dialog.dismiss()
                } else {
                    CommonUtils.showToast("Enter Remark Please!")
                }
            }

        // The size fraction passed depends on whether the device is a tablet; CommonUtils decides
        // how it is applied.
        if (context.resources.getBoolean(R.bool.isTablet)) {
            dialog.window!!.attributes = CommonUtils.getDialogSizeWithoutHeight(dialog, context, 0.60)
        } else {
            dialog.window!!.attributes = CommonUtils.getDialogSizeWithoutHeight(dialog, context, 0.10)
        }

        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.show()
    }

    private fun openCurrencyDialog(
        context: Context,
        onSave: (HashMap<String, Double>) -> Unit,
        onCancel: () -> Unit,
    ) {
        // The amounts map survives between dialogs, so without clearing, entries from an earlier
        // dialog would be saved again. The row map is normally empty already, as a dismiss clears
        // it.
        currencyValidator.clear()
        currencyValidatorViews.clear()
        // The chain's own currency is appended to the stored currency list with rate 1.0, so it
        // can be declared whether or not the table holds it.
        val defaultCurrency = ChainReceiptSync.getChainInfo()
        val currencyList = DatabaseHelper.getsInstance(context).allCurrencyList.toMutableList()
        currencyList.add(CurrencyInfo(defaultCurrency.currencyCode, defaultCurrency.currencyCode, 1.0, defaultCurrency.currency, defaultCurrency.currency))
        val updatedCurrencyList = currencyList.toList()

        val dialog = Dialog(context, R.style.DialogTheme)
        dialog.setContentView(R.layout.dialog_currency_declaration)

        val spinCurrency = dialog.findViewById<Spinner>(R.id.currency_list)!!

        // Shared with the spinner listener, which replaces it on every selection
        val selectedCurrency = Ref.ObjectRef<CurrencyInfo>()
        // Starts on the chain currency, which the list always contains after the append above.
        selectedCurrency.element = updatedCurrencyList.find { it.currencyCode == defaultCurrency.currencyCode } ?: updatedCurrencyList[0]
        // The spinner shows codes in the same order as updatedCurrencyList, so the listener can
        // map a position straight to an entry.
        val dataAdapter = ArrayAdapter(context, R.layout.spinner_item_black, updatedCurrencyList.map { it.currencyCode })
        spinCurrency.adapter = dataAdapter
        // The element was taken from the list itself, so indexOf finds its position.
        spinCurrency.setSelection(updatedCurrencyList.indexOf(selectedCurrency.element))
        val currencyContainer = dialog.findViewById<LinearLayout>(R.id.currency_parent)!!

        spinCurrency.onItemSelectedListener = CurrencySpinnerListener(
            selectedCurrency,
            updatedCurrencyList
        )

        // The close icon dismisses the dialog and calls onCancel itself, because dismiss does not
        // fire the cancel listener. onCancel therefore runs once.
        dialog.findViewById<ImageView>(R.id.iv_cross)!!.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }


        dialog.findViewById<TextView>(R.id.add_currency)!!.setOnClickListener {
            val etAmount = dialog.findViewById<EditTextRegular>(R.id.currency)!!
            if (!TextUtils.isEmpty(etAmount.text.toString())) {
                // Entering an amount again for the same currency replaces its earlier row instead
                // of adding a second one; the map value is simply overwritten.
                if (currencyValidator.containsKey(selectedCurrency.element.currencyCode)) {
                    currencyContainer.removeView(currencyValidatorViews[selectedCurrency.element.currencyCode])
                }
                currencyValidator[selectedCurrency.element.currencyCode] = StringUtils.parseDouble(etAmount.text.toString())
                currencyContainer.visibility = View.VISIBLE
                dialog.findViewById<View>(R.id.line)!!.visibility = View.VISIBLE

                // The row shows the parsed, stored value formatted for that currency rather than
                // the raw text.
                val currencyAmount: String = StringUtils.getCurrencyFormate(currencyValidator[selectedCurrency.element.currencyCode] ?: 0.0, StringUtils.getCountryCode(selectedCurrency.element.currencyCode))
                val view = addCurrencyView(context, selectedCurrency.element.currencyCode, currencyAmount, currencyContainer)
                currencyValidatorViews[selectedCurrency.element.currencyCode] = view
                // Clears the input for the next currency; the spinner selection is left as it is.
                etAmount.setText("")
            } else {
                CommonUtils.showToast(context.getString(R.string.please_enter_the_amount))
            }
        }

        dialog.findViewById<TextView>(R.id.save_currency)!!.setOnClickListener {
            // Saving needs at least one entered amount.
            if (currencyValidator.keys.size > 0) {
                // hide rather than dismiss keeps the dialog and its rows alive, so cancelling the
                // confirmation shows them again intact. A dismiss would also clear the row map.
                dialog.hide()
                showConfirmationDialog(context, {
                    dialog.show()
                }, {
                    // Passes the shared map itself; the closing saver adds zero entries to it.
                    onSave(currencyValidator)
                    CommonUtils.showToast("Currency Added")
                    dialog.dismiss()
                }
                )
            } else {
                CommonUtils.showToast("Please select currency from the dropdown")
            }
        }

        // A back press reaches onCancel through here, because this dialog stays cancelable.
        dialog.setOnCancelListener {
            onCancel()
        }

        // Row views hold the dialog's context, so they are dropped once the dialog closes.
        dialog.setOnDismissListener {
            currencyValidatorViews.clear()
        }

        if (context.resources.getBoolean(R.bool.isTablet)) {
            dialog.window!!.attributes = CommonUtils.getDialogSizeWithoutHeight(dialog, context, 0.60)
        } else {
            dialog.window!!.attributes = CommonUtils.getDialogSizeWithoutHeight(dialog, context, 0.10)
        }

        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.show()
    }

    /**
     * Yes/no prompt before saving. Either button, or a back press, dismisses it first and then
     * runs onCancel or onDone. The dialog is returned already shown.
     */
    private fun showConfirmationDialog(context: Context, onCancel: () -> Unit, onDone: () -> Unit): Dialog {
        val dialog = Dialog(context, R.style.DialogTheme)
        dialog.setContentView(R.layout.finalsettlement_confirmation_dialog)

        val textView = dialog.findViewById<TextView>(R.id.textViewSettlementTitle)!!
        textView.text = "Are you sure you want to declare these currencies?"

        dialog.findViewById<TextView>(R.id.textViewbuttonCancelSettleMent)!!.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }

        dialog.findViewById<TextView>(R.id.textViewProceedToFinalSettlement)!!.setOnClickListener {
            dialog.dismiss()
            onDone()

        }
        dialog.setOnCancelListener {
            dialog.dismiss()
            onCancel()
        }
        dialog.show()
        return dialog
    }


    /**
     * Inflates one currency row into parent and wires its cross to remove that currency from the
     * amount map and the layout. The view to remove is looked up by name when clicked, so after a
     * re-entry the newest row is the one removed. Inflating with attachToRoot false and then
     * calling addView gives the row the parent's layout params.
     */
    private fun addCurrencyView(context: Context, currencyName: String, amount: String, parent: LinearLayout): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_currency_view, parent, false) as ViewGroup
        val tvCurrency = view.findViewById<TextView>(R.id.currency_name)!!
        val tvAmount = view.findViewById<TextView>(R.id.currency_amount)!!
        val ivCross = view.findViewById<ImageView>(R.id.iv_cross)!!
        tvCurrency.text = currencyName
        tvAmount.text = amount
        ivCross.setOnClickListener {
            currencyValidator.remove(currencyName)
            parent.removeView(currencyValidatorViews[currencyName])
        }
        parent.addView(view)
        return view
    }

}
