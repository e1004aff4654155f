/*
 * Drives the till through a dynamic-QR payment against a local HTTP server whose replies depend on
 * the request path. payByDynamicQr stores a PAYMENT_DQR tender on account 31, starts the server,
 * puts a 240.00 bill on the payment screen and taps the tender and Accept. Each test scripts the
 * create and status replies. The first shows the bill stays unpaid while the status reply says
 * PENDING and is stored after it says TXN_SUCCESS. The second shows a FAILURE create reply leaves
 * no QR and no order, and toasts the server's message.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.UnaryOperator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A dynamic-QR tender gets its QR from the server, and the bill is paid only once the server says so. */
@RunWith(RobolectricTestRunner.class)
public class DynamicQrPaymentTest {

    /**
     * Set by payByDynamicQr and read by tearDown; it stays null if setup fails before
     * JobState.serve runs, which the null check there covers.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        SellingFixture.tearDown();
        if (server != null) {
            JobState.stop(server);
        }
    }

    @Test
    public void qrFromTheServerIsShownAndTheBillIsPaidWhenTheServerSaysPaid() throws Exception {
        StringBuilder received = new StringBuilder();
        // A one-element array because the reply lambda can only capture effectively final locals;
        // writing txnStatus[0] later changes how the next status request is answered without
        // restarting the server.
        String[] txnStatus = {"PENDING"};
        // Only two paths get replies: create returns a SUCCESS body with a UPI string as qrData,
        // and the status call echoes txnStatus[0]. The function gives null for any other path.
        NewPaymentFragment payment = payByDynamicQr(received, path -> path.endsWith("/createPaytmDQR")
                ? "{\"status\":true,\"response\":{\"head\":{\"signature\":\"sig\"},\"body\":{\"resultInfo\":"
                + "{\"resultStatus\":\"SUCCESS\"},\"qrData\":\"upi://pay?pa=shop@paytm&am=240.0\"}}}"
                : path.endsWith("/paytmTransactionStatus") ? "{\"response\":{\"body\":{\"resultInfo\":{\"resultStatus\":\""
                + txnStatus[0] + "\",\"resultMsg\":\"Pending\"},\"txnId\":\"T9\",\"orderId\":\"O1\"}}}" : null);

        // received.toString() is evaluated before the wait starts, so on failure the message lists
        // the requests seen up to that point.
        assertTrue(received.toString(), StoreSetup.await(() -> payment.paymentDialog != null
                && payment.paymentDialog.isQrDialogShowing()));
        // Takes the text from the first create request for merchant 1 onward, so the checks below
        // look at that request's body and whatever was logged after it.
        String asked = received.substring(received.indexOf("/merchant/1/createPaytmDQR"));
        assertTrue(asked, asked.contains("\"amount\":\"240.0\"") && asked.contains("\"businessType\":\"UPI_QR_CODE\""));
        Dialog qr = ShadowDialog.getLatestDialog();
        // Done on the QR while the server still has the payment pending: nothing is paid.
        qr.findViewById(R.id.tv_status).performClick();
        // Waits for the status request itself, then settle lets its reply be handled before the
        // dialog and the orders are checked.
        assertTrue(StoreSetup.await(() -> received.toString().contains("/paytmTransactionStatus")));
        SellingFixture.settle();
        assertTrue(payment.paymentDialog.isQrDialogShowing());
        assertTrue(OrderRepository.getOrderIdList().isEmpty());

        // From here the status reply reports TXN_SUCCESS, so a second tap on the same dialog is
        // expected to close the QR.
        txnStatus[0] = "TXN_SUCCESS";
        qr.findViewById(R.id.tv_status).performClick();
        assertTrue(StoreSetup.await(() -> !payment.paymentDialog.isQrDialogShowing()));
        // The order is looked for only after Confirm is tapped, not when the QR closes.
        payment.getView().findViewById(R.id.tv_confirm_payment).performClick();
        List<String> orders = SellingFixture.waitFor(OrderRepository::getOrderIdList);
        assertEquals(1, orders.size());
        // The stored payment carries the PAYMENT_DQR key given to PaymentTypeDao in setup, and its
        // amount is the whole 240.00 bill.
        assertEquals("PAYMENT_DQR", OrderRepository.getOrderPaymentTypes(orders.get(0)).get(0).getPaymentType());
        assertEquals(240.0, OrderRepository.getOrderPaymentTypes(orders.get(0)).get(0).getAmount(), 0.001);
    }

    @Test
    public void aQrTheServerRefusesIsNotShownAndTheUserIsToldWhy() throws Exception {
        StringBuilder received = new StringBuilder();
        NewPaymentFragment payment = payByDynamicQr(received, path -> path.endsWith("/createPaytmDQR")
                ? "{\"status\":true,\"response\":{\"body\":{\"resultInfo\":{\"resultStatus\":\"FAILURE\","
                + "\"resultMsg\":\"Merchant not enabled for UPI\"}}}}" : null);

        // The FAILURE result's resultMsg must appear word for word as the toast text.
        assertTrue(received.toString(), StoreSetup.await(() -> ShadowToast.showedToast("Merchant not enabled for UPI")));
        // The payment dialog may never have been created, so either no dialog or a hidden QR
        // passes.
        assertTrue(payment.paymentDialog == null || !payment.paymentDialog.isQrDialogShowing());
        assertNull(OrderRepository.getInProgressOrder());
        assertTrue(OrderRepository.getOrderIdList().isEmpty());
    }

    /** The till with a dynamic-QR tender and a 240.00 bill on the payment screen; the tender is chosen and accepted. */
    private NewPaymentFragment payByDynamicQr(StringBuilder received, UnaryOperator<String> replyFor) throws Exception {
        SellingFixture.setUpTill();
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray().put(new JSONObject()
                .put("accountID", 31).put("accountName", "Paytm QR").put("accountType", "PAYMENT"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray().put(new JSONObject()
                .put("isActive", 1).put("isSystemIntegrated", 1).put("key", "PAYMENT_DQR")
                .put("paymentsUIDisplayText", "Dynamic QR").put("accountID", 31))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = JobState.serve(received, replyFor);
        MainActivity activity = SellingFixture.openBilling();
        // Waits for the store's payment types to load, so the tender list has rows when the
        // payment screen opens.
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        // Two units of the fixture's product make up the 240.00 bill.
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();
        activity.showPaymentFragment();
        SellingFixture.settle();
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        // Without a measure and layout pass the RecyclerView creates no item views and
        // getChildAt(0) would be null. 800 by 800 exact gives room for the first row, which the
        // test takes to be the Dynamic QR tender.
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tenders.layout(0, 0, 800, 800);
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        // Storage access (the QR image) is granted already, so the tap starts the QR at once.
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();

        return payment;
    }
}
