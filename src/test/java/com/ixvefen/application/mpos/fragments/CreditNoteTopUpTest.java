/*
 * Runs the customer list's add-money flow and the credit-note spending layouts under Robolectric,
 * with no real server. The first test sets up the device and a single cash tender and starts a
 * local HTTP server whose traffic collects in received. It then opens the top-up screen for a
 * customer, checks that the checkout-only rows are hidden, picks the one tender, enters 500 and
 * accepts. Last, it reads the /postAdvancePayment request out of received. The second test only
 * inflates two layouts and needs no activity or server.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.models.Customer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Money received in cash tops up a customer's credit note balance through the server. */
@RunWith(RobolectricTestRunner.class)
public class CreditNoteTopUpTest {

    @Test
    public void cashTopUpIsPostedAsAnAdvancePayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        SellingFixture.setUpCashTender();
        StringBuilder received = new StringBuilder();
        // The server answers with status 201 and a body whose status is true, and received is only
        // read after the accept click below.
        HttpServer server = JobState.serve(received, 201, "{\"status\":true}");
        try {
            CustomerListActivity activity = Robolectric.buildActivity(CustomerListActivity.class,
                    new Intent(app, CustomerListActivity.class)).setup().get();
            Customer customer = new Customer();
            customer.setCustomerID(12);
            customer.setCustomerAccountID(7);
            customer.setFirstName("Ravi");
            customer.setPhone("9812345678");
            // The customer detail's "add money" button.
            activity.showAddMoneyFragment(customer);
            SellingFixture.settle();
            View screen = activity.getSupportFragmentManager().findFragmentByTag(ReceiveCreditNoteFragment.TAG).getView();
            // The checkout's own rows of the shared payment layout, which nothing on a top-up uses, are not shown.
            for (int row : new int[]{R.id.tv_split_bill, R.id.rl_shareWhatsApp, R.id.tv_share, R.id.tv_return_amount,
                    R.id.textView_ebayBill, R.id.textView_punjabMuncipleBill, R.id.tv_view_invoice, R.id.tv_remove_taxes}) {
                assertFalse(screen.findViewById(row).isShown());
            }
            // The figure beside "Total amount", which a top-up never sets, does not repeat its label's words.
            assertEquals("", ((android.widget.TextView) screen.findViewById(R.id.tv_total_amount)).getText().toString());
            RecyclerView tenders = screen.findViewById(R.id.rv_payment_type);
            // Exactly one tender is expected, the cash one set up above, and the adapter may fill
            // in later, so the test waits for it.
            assertTrue(StoreSetup.await(() -> tenders.getAdapter() != null && tenders.getAdapter().getItemCount() == 1));
            // A RecyclerView creates its child rows only once it is measured and laid out, so
            // without these steps getChildAt(0) below would have no row to click.
            tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            tenders.layout(0, 0, 800, 800);
            tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
            ((EditText) screen.findViewById(R.id.et_amount)).setText("500");
            screen.findViewById(R.id.tv_accept_amount).performClick();

            // On failure the message shows everything the server received, which makes a wrong
            // path visible.
            assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("/postAdvancePayment")));
            // Only the text from the path onward is checked, so anything sent earlier cannot
            // satisfy the checks below.
            String posted = received.substring(received.indexOf("/postAdvancePayment"));
            // The account ID 7 set above must be posted, not the customer ID 12.
            assertTrue(posted, posted.contains("\"customerAccountID\":7"));
            assertTrue(posted, posted.contains("\"paymentType\":\"PAYMENT_CASH\""));
            assertTrue(posted, posted.contains("500"));
        } finally {
            // Runs in finally so the server stops even when an assertion fails.
            JobState.stop(server);
        }
    }

    /** Spending: the payment's credit notes scroll into view under its amount, each with a labelled Select. */
    @Test
    public void creditNotesScrollIntoViewWithTheirSelect() {
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The credit note screen's root must scroll, so notes below the amount can be brought into
        // view.
        assertTrue(inflater.inflate(R.layout.fragment_credit_note, null) instanceof androidx.core.widget.NestedScrollView);
        View check = inflater.inflate(R.layout.credit_note_list_item, null).findViewById(R.id.layout_check);
        // The Select label is the second child of layout_check, and getText gives a CharSequence,
        // so contentEquals is used to compare it.
        assertTrue("Select".contentEquals(((android.widget.TextView) ((android.view.ViewGroup) check).getChildAt(1)).getText()));
    }
}
