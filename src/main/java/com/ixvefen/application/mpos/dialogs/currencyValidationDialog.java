/*
 * Collects a user-entered closing balance for one currency or card and reports it through
 * CurrencyBalanceListener. A non-null cashSummary is edited in place; otherwise a new
 * DailyCashSummary is built from currencyInfo, which must then be non-null. Settle checks that the
 * input is non-empty and parses as a double. It then stores the balance and its difference from
 * the system balance, calls the listener and closes the dialog. Close dismisses without any
 * callback.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.DailyCashSummary;

public class currencyValidationDialog {

    LayoutInflater inflater;
    Dialog dialog;
    CurrencyBalanceListener balanceListener;

    /**
     * Returns the shown dialog so the caller can hold it; listener receives the result, and
     * balanceListener keeps a reference to it.
     */
    public Dialog showDialog(Context context, LayoutInflater layoutInflater, CurrencyInfo currencyInfo, DailyCashSummary cashSummary, CurrencyBalanceListener listener) {
        inflater = layoutInflater;
        balanceListener = listener;
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_currency_validation);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // When editing, the field is prefilled with the previous user balance. An empty card type
        // labels the entry by currency code and a non-empty one by name; with no summary, the
        // currencyInfo card flag makes the same choice.
        if (cashSummary != null) {
            ((EditText) dialog.findViewById(R.id.et_currency_balance)).setText(String.valueOf(cashSummary.getClosingBalanceUser()));
            if (StringUtils.isEmpty(cashSummary.getCardType()))
                ((TextView) dialog.findViewById(R.id.sub_header)).setText("Currency: " + cashSummary.getCurrencyCode());
            else
                ((TextView) dialog.findViewById(R.id.sub_header)).setText(cashSummary.getCurrencyName());
        } else if (currencyInfo.getCard()) {
            ((TextView) dialog.findViewById(R.id.sub_header)).setText(currencyInfo.getCurrencyName());
        } else {
            ((TextView) dialog.findViewById(R.id.sub_header)).setText("Currency: " + currencyInfo.getCurrencyCode());
        }

        dialog.findViewById(R.id.bt_settle_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field marks an error and keeps the dialog open.
                if (StringUtils.isEmpty(((EditText) dialog.findViewById(R.id.et_currency_balance)).getText().toString())) {
                    ((EditText) dialog.findViewById(R.id.et_currency_balance)).setError("Enter Currency Balance");
                    ((EditText) dialog.findViewById(R.id.et_currency_balance)).requestFocus();
                    return;
                }
                // A trial parse rejects text such as "abc" before anything is changed, so the
                // later Double.valueOf calls on the same text cannot fail.
                try {
                    Double.valueOf(((EditText) dialog.findViewById(R.id.et_currency_balance)).getText().toString());
                } catch (NumberFormatException e) {
                    ((EditText) dialog.findViewById(R.id.et_currency_balance)).setError("Enter Currency Balance");
                    ((EditText) dialog.findViewById(R.id.et_currency_balance)).requestFocus();
                    return;
                }
                if (cashSummary != null) {
                    cashSummary.setClosingBalanceUser(Double.valueOf(((EditText) dialog.findViewById(R.id.et_currency_balance)).getText().toString()));
                    // Difference is system minus user, so a system balance of 500 and a counted
                    // 480 give 20.
                    cashSummary.setDifference(cashSummary.getClosingBalanceSystem() - cashSummary.getClosingBalanceUser());
                    listener.onCurrencyBalanceListener(cashSummary);
                } else {
                    // This local shadows the captured null parameter. Its opening balance is 0,
                    // and its system balance is computed from the new object's own sales and
                    // refunds totals.
                    DailyCashSummary cashSummary = new DailyCashSummary();
                    cashSummary.setOpeningBalance(0d);
                    if (currencyInfo.getCard()) {
                        // Card entries take the chain's currency code and record the card type,
                        // which makes a later edit label the entry by name.
                        cashSummary.setCurrencyCode(ChainReceiptSync.getChainInfo().getCurrencyCode());
                        cashSummary.setClosingBalanceSystem(cashSummary.getTotalSalesValue() - cashSummary.getTotalRefundsValue());
                        cashSummary.setCurrencyName(currencyInfo.getCurrencyName());
                        cashSummary.setCardType(currencyInfo.getGlobalTypeValue());
                    } else {
                        cashSummary.setCurrencyCode(currencyInfo.getCurrencyCode());
                        cashSummary.setClosingBalanceSystem(cashSummary.getTotalSalesValue() - cashSummary.getTotalRefundsValue());
                        cashSummary.setCurrencyName(currencyInfo.getCurrencyName());
                        // An empty card type marks a cash entry, which a later edit labels by
                        // currency code.
                        cashSummary.setCardType("");
                    }
                    cashSummary.setClosingBalanceUser(Double.valueOf(((EditText) dialog.findViewById(R.id.et_currency_balance)).getText().toString()));
                    cashSummary.setDifference(cashSummary.getClosingBalanceSystem() - cashSummary.getClosingBalanceUser());
                    listener.onCurrencyBalanceListener(cashSummary);
                }
                // Reached only after the listener has run, on either branch.
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Callback that receives the edited or newly built summary once a valid balance is settled.
     */
    public interface CurrencyBalanceListener {
        void onCurrencyBalanceListener(DailyCashSummary summary);
    }
}
