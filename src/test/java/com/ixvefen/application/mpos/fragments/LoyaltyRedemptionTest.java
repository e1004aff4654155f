/*
 * Covers redeeming loyalty points for Ravi against a local HTTP server that answers the customer
 * lookup with 500 available points and the OTP request with 4711. openBill stores a programme
 * where 1 point is worth 0.50, a PAYMENT_LOYALTY tender and a 240.00 bill. openLoyalty then opens
 * the payment screen and picks the tender; the discount test instead reaches the loyalty screen
 * through order details and discounts. Two tests redeem 480 points (480 × 0.50 = 240.00) as
 * payment, with and without an OTP, and assertPaidWithLoyalty checks the stored order. The third
 * redeems 100 points as a discount.
 */
package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bill's customer pays with loyalty points; the balance comes from the server, the points pay the bill. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyRedemptionTest {

    /**
     * Set in openBill and stopped in tearDown; it stays null if setup fails before the server
     * starts.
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
    public void pointsFromTheServerPayTheBill() throws Exception {
        StringBuilder received = new StringBuilder();
        MainActivity activity = openLoyalty(received, "0");
        View loyalty = JobState.awaitFragment(activity, "RedeemLoyaltyFragment").getView();
        // Waits until a request with Ravi's number has reached the server, then settle lets the
        // reply with his 500 points be handled before any points are typed.
        assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("9812345678")));
        SellingFixture.settle();
        ((EditText) loyalty.findViewById(R.id.et_points)).setText("480");
        loyalty.findViewById(R.id.tv_done).performClick();
        SellingFixture.settle();

        assertPaidWithLoyalty(activity);
    }

    @Test
    public void withOtpOnOnlyTheCodeTheServerSentRedeemsThePoints() throws Exception {
        StringBuilder received = new StringBuilder();
        // With sendOtpToRedeemPoints "1", Done is expected to open an OTP dialog instead of paying
        // at once.
        MainActivity activity = openLoyalty(received, "1");
        View loyalty = JobState.awaitFragment(activity, "RedeemLoyaltyFragment").getView();
        assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("9812345678")));
        SellingFixture.settle();
        ((EditText) loyalty.findViewById(R.id.et_points)).setText("480");
        loyalty.findViewById(R.id.tv_done).performClick();

        // The wait matches only a showing dialog that has an et_otp field, so any other dialog
        // shown first does not end it.
        assertTrue(received.toString(), StoreSetup.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.et_otp) != null));
        // Reads from the first OTP request onward; that request must carry the customer's mobile
        // and the typed points, both as strings.
        String asked = received.substring(received.indexOf("/sendRedeemOtp"));
        assertTrue(asked, asked.contains("\"mobile\":\"9812345678\"") && asked.contains("\"redeemPoints\":\"480\""));
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.et_otp)).setText("1111");
        otp.findViewById(R.id.tv_otp_proceed).performClick();
        SellingFixture.settle();
        assertEquals("Enter Valid OTP", ((EditText) otp.findViewById(R.id.et_otp)).getError().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RedeemLoyaltyFragment"));

        ((EditText) otp.findViewById(R.id.et_otp)).setText("4711");
        otp.findViewById(R.id.tv_otp_proceed).performClick();
        SellingFixture.settle();
        assertPaidWithLoyalty(activity);
    }

    /** Points redeemed from the cart's discount screen (Discount mode): 100 points take 50.00 off the 240.00 bill. */
    @Test
    public void pointsRedeemedAsADiscountComeOffTheBill() throws Exception {
        StringBuilder received = new StringBuilder();
        // Discount mode with no OTP; this path never opens the payment screen.
        MainActivity activity = openBill(received, "Discount", "0");
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        activity.showDiscountFragment(QBApp.getInstance().getCartItems());
        SellingFixture.settle();
        // The loyalty screen gets the payable amount as it stands after the discount screen, still
        // 240.00 at this point.
        activity.showLoyaltyFragment(activity.getPayableAmount());
        View loyalty = JobState.awaitFragment(activity, "RedeemLoyaltyFragment").getView();
        assertTrue(received.toString(), StoreSetup.await(() -> received.toString().contains("9812345678")));
        SellingFixture.settle();
        ((EditText) loyalty.findViewById(R.id.et_points)).setText("100");
        loyalty.findViewById(R.id.tv_done).performClick();
        SellingFixture.settle();
        assertTrue(CommonUtils.isLoyaltyDiscountAdded(QBApp.getInstance().getCartItems()));
        // 100 points × 0.50 = 50.00 off, so 240.00 − 50.00 = 190.00 is left to pay.
        assertEquals(190.0, activity.getPayableAmount(), 0.001);
    }

    private MainActivity openLoyalty(StringBuilder received, String sendOtp) throws Exception {
        MainActivity activity = openBill(received, "Payment", sendOtp);
        activity.showPaymentFragment();
        SellingFixture.settle();
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tenders.layout(0, 0, 800, 800);
        // Same measure and layout pass as the dynamic-QR test, so the first row exists to be
        // tapped; it is taken to be the Loyalty tender.
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        return activity;
    }

    /**
     * The till with the loyalty programme (1 point = 0.50, redeemed in the given mode, OTP as given), a Loyalty tender,
     * Ravi (500 points on the server) on a 240.00 bill; openLoyalty then chooses the Loyalty tender on the payment screen.
     */
    private MainActivity openBill(StringBuilder received, String mode, String sendOtp) throws Exception {
        SellingFixture.setUpTill();
        AppPreferences.setLoyaltyModule(true);
        // redeemAmount 0.5 per redeemPoints 1 sets the rate all three tests' numbers rely on; mode
        // and OTP flag come from the caller.
        LoyaltyInfoDao.storeInDB(new JSONObject().put("crmDetails", new JSONArray().put(new JSONObject()
                .put("loyaltyID", 1).put("redeemAmount", 0.5).put("redeemPoints", 1).put("loyaltyMode", mode)
                .put("sendOtpToRedeemPoints", sendOtp).put("maximumPointsRedeemedPerOrder", 0).put("isActive", 1))));
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray().put(new JSONObject()
                .put("accountID", 41).put("accountName", "Loyalty").put("accountType", "PAYMENT"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray().put(new JSONObject()
                .put("isActive", 1).put("isSystemIntegrated", 0).put("key", "PAYMENT_LOYALTY")
                .put("paymentsUIDisplayText", "Loyalty").put("accountID", 41))));
        // /customers gives Ravi 500 available points and /sendRedeemOtp returns 4711. Any other
        // path gets null from the function.
        server = JobState.serve(received, path -> path.endsWith("/customers") ? "{\"customers\":[{\"phone\":\"9812345678\","
                + "\"firstName\":\"Ravi\",\"availablePoints\":\"500\",\"orders\":[]}]}"
                : path.endsWith("/sendRedeemOtp") ? "{\"OTP\":\"4711\"}" : null);
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        // Only name and phone are set locally; his points come from the server reply, and the
        // phone is what the tests wait to see in a request.
        Customer ravi = new Customer();
        ravi.setFirstName("Ravi");
        ravi.setPhone("9812345678");
        QBApp.getInstance().setCustomerList(new ArrayList<>(List.of(ravi)));
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();
        return activity;
    }

    /** Confirms the payment screen's bill and checks it was stored paid in full with 480 points (240.00). */
    private static void assertPaidWithLoyalty(MainActivity activity) throws Exception {
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        // Confirm is tapped first; waitFor is then handed the order id getter, and exactly one id
        // must come back.
        payment.getView().findViewById(R.id.tv_confirm_payment).performClick();
        List<String> orders = SellingFixture.waitFor(OrderRepository::getOrderIdList);
        assertEquals(1, orders.size());
        List<OrderPayment> payments = OrderRepository.getOrderPaymentTypes(orders.get(0));
        assertEquals(1, payments.size());
        // A single payment: the points cover all 240.00, so no second tender makes up a remainder.
        assertEquals("PAYMENT_LOYALTY", payments.get(0).getPaymentType());
        assertEquals(240.0, payments.get(0).getAmount(), 0.001);
        // The backend counts the points earned from the uploaded order's customer under the programme's id.
        com.ixvefen.application.mpos.models.Order order = OrderRepository.getOrder(orders.get(0));
        assertEquals("9812345678", order.getCustomerList().get(0).getPhone());
        // 1 is the loyaltyID that openBill stored for the programme.
        assertEquals(1, order.getLoyaltyID());
    }
}
