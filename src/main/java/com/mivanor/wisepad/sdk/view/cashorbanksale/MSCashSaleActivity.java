/*
 * Shows a cash or bank sale amount and immediately submits the sale built from the launching
 * Intent's extras. onCreate lets the base class open its progress dialog, picks bank or cash mode,
 * formats the amount for display, copies the extras into saleData with each missing string read as
 * empty, and calls the base class's submitBankSale or submitCashSale. The result Intent is set
 * later by the base class's response listener or error paths. Pressing back ends the screen early
 * with a cancelled result.
 */
package com.mivanor.wisepad.sdk.view.cashorbanksale;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanor.wisepad.sdk.AppResources;
import com.mivanor.wisepad.sdk.data.SaleDetails;

/**
 * Adds no state of its own; it fills the inherited saleData and isBankSale before the submit call
 * that reads them.
 */
public class MSCashSaleActivity extends SaleActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run first, because the base class creates and shows the progress
        // dialog there, and that dialog stays up while the request runs.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.layoutSale);

        // A bank sale is labelled and submitted if either the "isBankSale" or the "mIsBankSale"
        // extra is set, so the label and the sale actually submitted always agree.
        isBankSale = (getIntent().getBooleanExtra("isBankSale",false))
                || (getIntent().getBooleanExtra("mIsBankSale",false));

        if(isBankSale == true) {
            ((TextView)findViewById(AppResources.IdRes.saleTypeLabel)).setText("bank sale");
        }
        else {
            ((TextView)findViewById(AppResources.IdRes.saleTypeLabel)).setText("cash sale");
        }

        // Keeps amount non-null from here on, so the display code only has to deal with text that
        // may not parse.
        String amount = getIntent().getStringExtra("amount");
        if (amount == null) {
            amount = "";
        }

        // Stays empty when the amount does not parse (an empty or non-numeric extra), so the
        // amount view shows blank text at the 60sp size.
        String formatedAmount="";

        try {
            // Rounds to two decimals in the default locale's number format, e.g. "1234.5" becomes
            // "1234.50". Any parse failure is swallowed by the catch below.
            formatedAmount = String.format("%.2f", Double.parseDouble(amount));
        }
        catch(Exception e) {

        }

        RelativeLayout rootLayout = (RelativeLayout) findViewById(AppResources.IdRes.rootLayout);
        rootLayout.setBackgroundColor(getResources().getColor(AppResources.ColorRes.backgroundColor));

        TextView amountView = (TextView) findViewById(AppResources.IdRes.amountView);
        // Seven or more characters switch to the smaller size: "1234.50" (7 characters) is drawn
        // at 40sp, while "99.50" (5 characters) is drawn at 60sp.
        if (formatedAmount.length() >= 7) {
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        }
        else {
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);
        }

        amountView.setText(formatedAmount);

        // A fresh SaleDetails is made on every create. The submit methods and the success path of
        // the response listener read it through the inherited field.
        saleData = new SaleDetails();

        // Both branches read the same extras, but only the bank branch also copies the cheque and
        // formatedDate extras, which submitBankSale passes to the controller.
        if(isBankSale == true) {
            // amount and totalAmount both come from the raw amount extra, not from the formatted
            // display text, so the submitted value keeps whatever precision the caller sent.
            saleData.amount = (getIntent().getStringExtra("amount")==null ? "" : getIntent().getStringExtra("amount"));
            saleData.totalAmount = (getIntent().getStringExtra("amount")==null ? "" : getIntent().getStringExtra("amount"));
            saleData.mailId = (getIntent().getStringExtra("mailId")==null ? "" : getIntent().getStringExtra("mailId"));
            saleData.mobileNumber = (getIntent().getStringExtra("mobileNumber")==null ? "" : getIntent().getStringExtra("mobileNumber"));
            saleData.notes = (getIntent().getStringExtra("notes")==null ? "" : getIntent().getStringExtra("notes"));
            // The receipt is read from the extra key "reciept" exactly as spelled, so a caller
            // sending any other key leaves it empty.
            saleData.receipt = (getIntent().getStringExtra("reciept")==null ? "" : getIntent().getStringExtra("reciept"));
            saleData.cheque = (getIntent().getStringExtra("cheque")==null ? "" : getIntent().getStringExtra("cheque"));
            saleData.formattedDate = (getIntent().getStringExtra("formatedDate")==null ? "" : getIntent().getStringExtra("formatedDate"));
            // A missing isSignatureRequired extra is read as false.
            saleData.signatureRequired = (getIntent().getBooleanExtra("isSignatureRequired",false));
            saleData.extra1 = (getIntent().getStringExtra("extra1")==null ? "" : getIntent().getStringExtra("extra1"));
            saleData.extra2 = (getIntent().getStringExtra("extra2")==null ? "" : getIntent().getStringExtra("extra2"));
            saleData.extra3 = (getIntent().getStringExtra("extra3")==null ? "" : getIntent().getStringExtra("extra3"));
            saleData.extra4 = (getIntent().getStringExtra("extra4")==null ? "" : getIntent().getStringExtra("extra4"));
            saleData.extra5 = (getIntent().getStringExtra("extra5")==null ? "" : getIntent().getStringExtra("extra5"));
            saleData.extra6 = (getIntent().getStringExtra("extra6")==null ? "" : getIntent().getStringExtra("extra6"));
            saleData.extra7 = (getIntent().getStringExtra("extra7")==null ? "" : getIntent().getStringExtra("extra7"));
            saleData.extra8 = (getIntent().getStringExtra("extra8")==null ? "" : getIntent().getStringExtra("extra8"));
            saleData.extra9 = (getIntent().getStringExtra("extra9")==null ? "" : getIntent().getStringExtra("extra9"));
            saleData.extra10 = (getIntent().getStringExtra("extra10") ==null ? "" : getIntent().getStringExtra("extra10"));
            saleData.latitude = (getIntent().getStringExtra("latitude") ==null ? "" : getIntent().getStringExtra("latitude"));
            saleData.longitude = (getIntent().getStringExtra("longitude") ==null ? "" : getIntent().getStringExtra("longitude"));
            // The request starts at once with no confirmation step. The screen closes only when a
            // response or an error sets the result, or when back is pressed.
            submitBankSale();
        }
        else {
            saleData.amount = (getIntent().getStringExtra("amount")==null ? "" : getIntent().getStringExtra("amount"));
            saleData.totalAmount = (getIntent().getStringExtra("amount")==null ? "" : getIntent().getStringExtra("amount"));
            saleData.mailId = (getIntent().getStringExtra("mailId")==null ? "" : getIntent().getStringExtra("mailId"));
            saleData.mobileNumber = (getIntent().getStringExtra("mobileNumber")==null ? "" : getIntent().getStringExtra("mobileNumber"));
            saleData.notes = (getIntent().getStringExtra("notes")==null ? "" : getIntent().getStringExtra("notes"));
            saleData.receipt = (getIntent().getStringExtra("reciept")==null ? "" : getIntent().getStringExtra("reciept"));
            saleData.signatureRequired = (getIntent().getBooleanExtra("isSignatureRequired",false));
            saleData.extra1 = (getIntent().getStringExtra("extra1") ==null ? "" : getIntent().getStringExtra("extra1"));
            saleData.extra2 = (getIntent().getStringExtra("extra2") ==null ? "" : getIntent().getStringExtra("extra2"));
            saleData.extra3 = (getIntent().getStringExtra("extra3") ==null ? "" : getIntent().getStringExtra("extra3"));
            saleData.extra4 = (getIntent().getStringExtra("extra4") ==null ? "" : getIntent().getStringExtra("extra4"));
            saleData.extra5 = (getIntent().getStringExtra("extra5") ==null ? "" : getIntent().getStringExtra("extra5"));
            saleData.extra6 = (getIntent().getStringExtra("extra6") ==null ? "" : getIntent().getStringExtra("extra6"));
            saleData.extra7 = (getIntent().getStringExtra("extra7") ==null ? "" : getIntent().getStringExtra("extra7"));
            saleData.extra8 = (getIntent().getStringExtra("extra8") ==null ? "" : getIntent().getStringExtra("extra8"));
            saleData.extra9 = (getIntent().getStringExtra("extra9") ==null ? "" : getIntent().getStringExtra("extra9"));
            saleData.extra10 = (getIntent().getStringExtra("extra10") ==null ? "" : getIntent().getStringExtra("extra10"));
            saleData.latitude = (getIntent().getStringExtra("latitude") ==null ? "" : getIntent().getStringExtra("latitude"));
            saleData.longitude = (getIntent().getStringExtra("longitude") ==null ? "" : getIntent().getStringExtra("longitude"));
            // Same extras as the bank branch, minus cheque and formattedDate, which submitCashSale
            // does not pass.
            submitCashSale();
        }
    }

    /**
     * Back is consumed by returning true and ends the screen with RESULT_CANCELED, status false,
     * and the cancelled message under both errMsg and statusMessage, the same keys the base
     * class's failure paths use. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intentCancel = new Intent();
            intentCancel.putExtra("status",false);
            intentCancel.putExtra("errMsg",getString(AppResources.StringRes.cancelledMessage));
            intentCancel.putExtra("statusMessage",getString(AppResources.StringRes.cancelledMessage));
            setResult(RESULT_CANCELED, intentCancel);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
