/*
 * On a click, dismisses the dialog, returns cardData to transactionView's caller as a "CARD_DATA"
 * extra with RESULT_OK, and finishes that activity. All three fields must be set before any click.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mivanor.wisepad.sdk.data.CardSaleResponseData;

class DismissAndReturnListener implements View.OnClickListener {
	Dialog dialog;
	CardSaleResponseData cardData;
	CardSaleTransactionView transactionView;
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		Intent output = new Intent();
		output.putExtra("CARD_DATA", cardData);
		transactionView.setResult(Activity.RESULT_OK, output);
		transactionView.finish();
	}

}
