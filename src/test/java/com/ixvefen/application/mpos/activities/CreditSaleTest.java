/*
 * Drives the credit invoices screen in Robolectric against a local stub server that replies with
 * fixed JSON and records each request's text in a StringBuilder. In the first test, a search by
 * mobile number sends the lookup. The reply fills the customer name and the order list. The test
 * then ticks and unticks the select-all box, checks that a repeated search clears the selection,
 * and goes through the amount dialog to the new payment fragment. The second test attaches
 * CreditPaymentFragment directly with a serialized invoice. Each test stops its server in finally.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.fragments.CreditPaymentFragment;
import com.ixvefen.application.mpos.fragments.NewCreditPaymentFragment;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The credit invoices screen looks up a customer's unpaid orders on the server by mobile number; the
 * user ticks them all, takes the amount due and goes on to the settlement's payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditSaleTest {

    @Test
    public void unpaidOrdersAreFetchedAndTakenToSettlement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        // The stub's reply holds one partly paid order, 500 billed and 300 still owed, a total due
        // of 300, and the customer "Ravi". The recorded requests serve as every assertion's
        // failure message.
        HttpServer server = JobState.serve(received, "{\"data\":[{\"orderID\":\"1-3\",\"grossBill\":\"500\","
                + "\"amountDue\":\"300\",\"paymentStatus\":\"PARTIALLY_PAID\"}],\"totalAmountDue\":300,"
                + "\"customerAccountID\":7,\"name\":\"Ravi\",\"customerID\":12}");
        try {
            CreditInvoiceHistory activity = Robolectric.buildActivity(CreditInvoiceHistory.class,
                    new Intent(app, CreditInvoiceHistory.class)).setup().get();
            EditText search = activity.findViewById(R.id.et_item_search);
            search.setText("9812345678");
            // The search key's editor action sends the lookup, so the reply is awaited on the next
            // lines rather than read at once.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            CheckBox selectAll = activity.findViewById(R.id.cb_order_select);
            TextView customer = activity.findViewById(R.id.tv_added_customer_name);
            // Waiting for the customer's name ensures the order list is filled before the
            // select-all box is touched.
            assertTrue(received.toString(), StoreSetup.await(() -> "Ravi".contentEquals(customer.getText())));

            assertTrue(received.toString(), received.toString().contains("/unpaidOrders"));
            assertTrue(received.toString(), received.toString().contains("9812345678"));
            selectAll.setChecked(true);
            // Ticking and then unticking leaves nothing selected, and in that state the button
            // must read "Settle amount".
            selectAll.setChecked(false);
            assertEquals("Settle amount", ((TextView) activity.findViewById(R.id.tv_record_payment)).getText().toString());
            selectAll.setChecked(true);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // a search again lists the orders unticked, the box too
            // The box is reset only once the fresh reply is handled, so it is polled instead of
            // read straight after the search.
            assertTrue(StoreSetup.await(() -> !selectAll.isChecked()));
            selectAll.setChecked(true);
            // With the one order ticked, the dialog prefills the total due: 300 from the reply
            // shows as "300.0".
            activity.findViewById(R.id.tv_record_payment).performClick();
            Dialog amount = ShadowDialog.getLatestDialog();
            assertEquals("300.0", ((EditText) amount.findViewById(R.id.et_amount)).getText().toString());
            assertEquals("Next", ((TextView) amount.findViewById(R.id.tv_amount_next)).getText().toString());
            amount.findViewById(R.id.tv_amount_next).performClick();
            // Idling the main looper lets the fragment transaction from Next commit before the
            // lookup by tag.
            ShadowLooper.idleMainLooper();

            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(NewCreditPaymentFragment.TAG));
        } finally {
            JobState.stop(server);
        }
    }

    /** The payment screen asks for the invoice's amount due (it asked for 0, so any payment was an overpayment recorded as 0). */
    @Test
    public void paymentScreenAsksForTheInvoicesAmountDue() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        HttpServer server = JobState.serve(new StringBuilder(), "{\"status\":true}");
        try {
            CreditInvoiceHistory activity = Robolectric.buildActivity(CreditInvoiceHistory.class,
                    new Intent(app, CreditInvoiceHistory.class)).setup().get();
            // An invoice with 300 due and an empty order list, not a missing one, is all the
            // fragment is given.
            CreditInvoice invoice = new CreditInvoice();
            invoice.setTotalAmountDue(300);
            invoice.setmOrders(new java.util.ArrayList<>());
            Bundle args = new Bundle();
            args.putSerializable("CREDIT_INVOICE", invoice);
            CreditPaymentFragment payment = new CreditPaymentFragment();
            payment.setArguments(args);
            // commitNow attaches the fragment synchronously, so its view exists on the next line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, payment).commitNow();

            String toPay = ((TextView) payment.getView().findViewById(R.id.tv_amount_to_pay)).getText().toString();
            // Only the ending is checked, so any label or currency text ahead of " 300.0" is
            // allowed.
            assertTrue(toPay, toPay.endsWith(" 300.0"));
        } finally {
            // partialPayment is static and outlives this test, so it is reset before later tests
            // run in the same JVM.
            CreditPaymentFragment.partialPayment = false;
            JobState.stop(server);
        }
    }
}
