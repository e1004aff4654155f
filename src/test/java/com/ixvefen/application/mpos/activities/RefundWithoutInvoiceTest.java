/*
 * Runs the refund-without-invoice flow from a product tap to checkout against a local HTTP server
 * whose status and body each test picks. refund seeds two payment accounts, their payment types
 * and a customer. It then taps through price entry, the preview, customer search and the invoice
 * dialog, and returns once the server has received a request. The server is kept in a field so
 * tearDown can stop it after any test, and tearDown also clears the till fixture. One test checks
 * the stored order, its customer and its credit-note payment; one checks the account type in the
 * record kept for void sync; one checks that a 422 stores nothing and shows the server's error.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.fragments.RefundWithoutInvoicePreviewFragment;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods returned without their invoice are refunded to a customer's credit note once the server has the sale. */
@RunWith(RobolectricTestRunner.class)
public class RefundWithoutInvoiceTest {

    /**
     * The field is set inside refund so that tearDown can reach the server whichever test started
     * it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The field is still null when a test fails before refund starts the server.
        if (server != null) {
            JobState.stop(server);
        }
        SellingFixture.tearDown();
    }

    @Test
    public void returnedItemIsRefundedAsCreditNote() throws Exception {
        // The server takes the returned sale first, answering as the app's order upload reads it.
        StringBuilder received = new StringBuilder();
        RefundWithoutInvoicePreviewFragment preview = refund(received, 200, "{\"orderCreationReport\":{\"status\":\"Created\"}}");
        // The other waitFor calls pass List.of(1) for true and an empty list for false, so this
        // waits until at least one order id is stored.
        SellingFixture.waitFor(() -> OrderRepository.getOrderIdList());
        SellingFixture.settle();

        // It ends on the success panel with nothing over it, so its Done can be tapped (the "Please Wait . . ."
        // progress and the invoice dialog stayed over it).
        assertTrue(preview.isSuccessPageShowing());
        // Every dialog shown during the flow must be closed by now, not just the latest one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.getClass().getSimpleName() + " over the success panel", shown.isShowing());
        }

        List<String> orders = OrderRepository.getOrderIdList();
        assertEquals(1, orders.size());
        String orderID = orders.get(0);
        // The request body holding the stored order's id ties the upload to that order.
        assertTrue(received.toString(), received.toString().contains(orderID));
        Order refunded = OrderRepository.getOrder(orderID);
        assertEquals("ORST_CANCELLED", refunded.getStatus());
        assertEquals("9812345678", refunded.getCustomerList().get(0).getPhone());
        // Index 1 is the second payment entry, the credit note; the first entry is not checked
        // here.
        OrderPayment credit = OrderRepository.getOrderPaymentTypes(orderID).get(1);
        assertEquals("TRN_ORDER_CANCEL", credit.getTransactionType());
        assertEquals("PAYMENT_CREDIT_NOTE", credit.getPaymentType());
        // The amount is the 110 price entered, negative because it is paid back.
        assertEquals(-110.0, credit.getAmount(), 0.001);
    }

    /** The refund kept for sync carries its credit note payment's account type (the account's taxID and chargeID columns overwrote it, so it went without one). */
    @Test
    public void refundKeepsTheCreditNotesAccountType() throws Exception {
        refund(new StringBuilder(), 200, "{\"orderCreationReport\":{\"status\":\"Created\"}}");
        SellingFixture.waitFor(() -> OrderRepository.getOrderIdList());
        SellingFixture.settle();
        // The cursor is closed by try-with-resources; the column holds the refund as JSON, which
        // getRefundOrderFromJson parses.
        try (android.database.Cursor kept = DatabaseHelper.getsInstance(RuntimeEnvironment.getApplication())
                .rawQuery("SELECT orderInformation FROM VoidOrderInformation", null)) {
            assertTrue(kept.moveToFirst());
            // In this kept record the credit note is the first payment, while in the order's
            // payment list it is the second.
            OrderPayment credit = com.ixvefen.application.mpos.database.VoidOrderStore.getRefundOrderFromJson(kept.getString(0)).getPaymentList().get(0);
            assertEquals("PAYMENT_CREDIT_NOTE", credit.getPaymentType());
            // PAYMENT is the accountType seeded for account 22, which the credit-note payment type
            // points to.
            assertEquals("PAYMENT", credit.getAccountType());
        }
    }

    @Test
    public void saleTheServerRejectsIsNotRefunded() throws Exception {
        StringBuilder received = new StringBuilder();
        refund(received, 422, "{\"errorMessage\":\"Invoice INV-77 not found\"}");
        // String.valueOf turns a missing toast into the text null, so polling can start before any
        // toast exists.
        SellingFixture.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("INV-77")
                ? List.of(1) : List.of());

        // The toast must be exactly the reply's errorMessage field.
        assertEquals("Invoice INV-77 not found", ShadowToast.getTextOfLatestToast());
        // A rejected upload must leave no order stored.
        assertTrue(OrderRepository.getOrderIdList().isEmpty());
    }

    /**
     * Returns the product for 110 to the stored customer Ravi as the user does: price it, preview, add the customer,
     * check out with the invoice number and date; the local server answers the sale upload with status and reply.
     * Returns the refund preview.
     */
    private RefundWithoutInvoicePreviewFragment refund(StringBuilder received, int status, String reply) throws Exception {
        SellingFixture.setUpTill();
        // Both accounts are of type PAYMENT; 22 is the one the credit-note payment type links to
        // below.
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray()
                .put(new JSONObject().put("accountID", 21).put("accountName", "Cash").put("accountType", "PAYMENT"))
                .put(new JSONObject().put("accountID", 22).put("accountName", "Credit Note").put("accountType", "PAYMENT"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray()
                .put(new JSONObject().put("isActive", 1).put("isSystemIntegrated", 0).put("key", "PAYMENT_CASH")
                        .put("paymentsUIDisplayText", "Cash").put("accountID", 21))
                .put(new JSONObject().put("isActive", 1).put("isSystemIntegrated", 0).put("key", "PAYMENT_CREDIT_NOTE")
                        .put("paymentsUIDisplayText", "Credit Note").put("accountID", 22))));
        Customer ravi = new Customer();
        ravi.setFirstName("Ravi");
        ravi.setPhone("9812345678");
        ravi.setCustomerType("INDIVIDUAL");
        // Ravi's phone number is what the customer search further down finds with its first five
        // digits.
        CustomerDatabase.insertCustomer(ravi);
        // The server is listening before the activity exists, so the upload at checkout has
        // somewhere to go.
        server = JobState.serve(received, status, reply);
        RefundWithoutInvoiceActivity activity = Robolectric.buildActivity(RefundWithoutInvoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RefundWithoutInvoiceActivity.class)).setup().get();
        SellingFixture.settle();

        // A product tap asks the price paid.
        activity.onProductItemClick(DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID),
                1, 0, 0, null, 0);
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.editTextProductPrice)).setText("110");
        price.findViewById(R.id.textViewSaveInvoiceData).performClick();
        // With the price saved, tv_save opens the refund preview fragment.
        activity.findViewById(R.id.tv_save).performClick();
        SellingFixture.settle();
        RefundWithoutInvoicePreviewFragment preview = (RefundWithoutInvoicePreviewFragment) activity
                .getSupportFragmentManager().findFragmentByTag(RefundWithoutInvoicePreviewFragment.TAG);
        assertNotNull("the refund preview opens", preview);

        preview.getView().findViewById(R.id.imageViewAddCustomer).performClick();
        SellingFixture.settle();
        AutoCompleteTextView search = activity.getSupportFragmentManager()
                .findFragmentByTag("CustomerDetailsFragment").getView()
                .findViewById(R.id.et_item_search);
        // 98123 is the start of Ravi's stored phone number.
        search.setText("98123");
        SellingFixture.settle();
        ListAdapter found = search.getAdapter();
        // The search results may arrive later, so the test waits until the adapter has at least
        // one row.
        SellingFixture.waitFor(() -> found.getCount() > 0 ? List.of(1) : List.of());
        // Row 0 is built with a throwaway parent, and tapping its container opens a dialog whose
        // add button puts the customer on the order.
        found.getView(0, null, new FrameLayout(activity)).findViewById(R.id.customer_details_container).performClick();
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_customer_to_order).performClick();
        SellingFixture.settle();

        // Checkout opens the dialog asking for the invoice number and date.
        preview.getView().findViewById(R.id.bt_checkout).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        ((EditText) invoice.findViewById(R.id.editTextInvoiceNumber)).setText("INV-77");
        ((EditText) invoice.findViewById(R.id.editTextInvoiceDate)).setText("01-12-2026"); // as its date picker writes it
        invoice.findViewById(R.id.textViewSaveInvoiceData).performClick();
        // Returning once the server has received anything lets each test go straight to what the
        // reply caused.
        SellingFixture.waitFor(() -> received.length() > 0 ? List.of(1) : List.of());
        return preview;
    }
}
