package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cart is paid in cash on the payment screen and the order is stored with its payment.
 * Held: OrderRepository.storeInDBSync inserts isSync into UpdatedOrderInformation and netSale, discountValue,
 * totalTaxes, totalCharges, rounding, orderType into OrderInformation, columns the schema (values/schema.xml)
 * does not have yet, so the insert fails and no order is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutCashTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void cashForTheWholeBillStoresTheOrderWithItsPayment() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpCashTender();
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        // With free storage the billing screen opens without the free-storage dialog.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown == null || !shown.isShowing() || shown.findViewById(R.id.iv_appSettingClose) == null);
        // Settings saved meanwhile (Save settings broadcasts the change) reach the open billing screen.
        CommonUtils.sendSettingBroadCast(activity);
        SellingFixture.settle();
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();
        // The open cart covers the sell grid beneath it (white, taking the taps).
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        View cart = activity.getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG).getView();
        assertTrue(cart.isClickable() && cart.getBackground() != null);

        activity.showPaymentFragment();
        SellingFixture.settle();
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        assertNotNull(payment);
        // The payment page covers the cart in turn (white, taking the taps on its empty parts).
        assertTrue(payment.getView().isClickable() && payment.getView().getBackground() != null);
        // At phone size the tenders' grid has its height; the order's Upload image waits for the order.
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        assertTrue("tenders height " + tenders.getHeight(), tenders.getHeight() > 0);
        assertFalse(payment.getView().findViewById(R.id.rlUploadImage).isShown());
        View cash = tenders.getChildAt(0);
        assertEquals("Cash", ((TextView) cash.findViewById(R.id.tv_payment_type)).getText().toString());
        cash.findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_confirm_payment).performClick();

        List<String> orders = SellingFixture.waitFor(OrderRepository::getOrderIdList);
        assertEquals(1, orders.size());
        assertEquals(240.0, OrderRepository.getOrder(orders.get(0)).getGrossBill(), 0.001);
        List<OrderPayment> payments = OrderRepository.getOrderPaymentTypes(orders.get(0));
        assertEquals(1, payments.size());
        assertEquals("PAYMENT_CASH", payments.get(0).getPaymentType());
        assertEquals(240.0, payments.get(0).getAmount(), 0.001);
    }

    /** Cash typed above the bill (1000 for 240) is taken, and the done panel shows the change, 760, on the screen. */
    @Test
    public void cashAboveTheBillShowsTheChange() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpCashTender();
        View payment = openPaymentPageWithTwoItems();
        RecyclerView tenders = payment.findViewById(R.id.rv_payment_type);
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        ((android.widget.EditText) payment.findViewById(R.id.et_amount)).setText("1000");
        SellingFixture.settle();
        payment.findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        // Confirm payment is reached by scrolling the page down, as a person does at phone size.
        View confirm = payment.findViewById(R.id.tv_confirm_payment);
        confirm.requestRectangleOnScreen(new Rect(0, 0, confirm.getWidth(), confirm.getHeight()), true);
        SellingFixture.settle();
        confirm.performClick();
        SellingFixture.waitFor(OrderRepository::getOrderIdList);
        SellingFixture.settle();

        TextView change = payment.findViewById(R.id.tv_change_amount);
        assertTrue(change.isShown());
        // The done panel is laid over the page however it was scrolled: the change and New sale are on the screen.
        Rect seen = new Rect();
        assertTrue(change.getGlobalVisibleRect(seen) && payment.findViewById(R.id.tv_new_sale).getGlobalVisibleRect(seen));
        assertTrue(change.getText().toString(), change.getText().toString().contains("760.00"));
    }

    /** On a tablet: the cheque's date is confirmed with the date dialog's tick, which lies on the dialog's window, and the cheque pays the bill. */
    @Test
    @Config(qualifiers = "w960dp-h600dp-land")
    public void atTabletSizeTheChequesDateIsConfirmedAndTheChequePays() throws Exception {
        SellingFixture.setUpTill();
        // The store's cheque tender as the setup downloads it.
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray().put(new JSONObject()
                .put("accountID", 22).put("accountName", "Cheque").put("accountType", "PAYMENT"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray().put(new JSONObject()
                .put("isActive", 1).put("isSystemIntegrated", 0).put("key", "PAYMENT_CHEQUE")
                .put("paymentsUIDisplayText", "Cheque").put("accountID", 22))));
        View payment = openPaymentPageWithTwoItems();
        SellingFixture.click(payment, "Cheque");
        SellingFixture.settle();
        ((android.widget.EditText) payment.findViewById(R.id.et_cheque_no)).setText("123456");
        payment.findViewById(R.id.etDate).performClick();
        SellingFixture.settle();
        View done = ShadowDialog.getLatestDialog().findViewById(R.id.ic_calender_done);
        Rect seen = new Rect();
        assertTrue("the tick is off the dialog's window", done.getGlobalVisibleRect(seen) && seen.height() == done.getHeight());
        done.performClick();
        SellingFixture.settle();
        payment.findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        payment.findViewById(R.id.tv_confirm_payment).performClick();

        List<String> orders = SellingFixture.waitFor(OrderRepository::getOrderIdList);
        assertEquals(1, orders.size());
        assertEquals("PAYMENT_CHEQUE", OrderRepository.getOrderPaymentTypes(orders.get(0)).get(0).getPaymentType());
    }

    /** Billing, two of the product put in the cart, the payment page opened: the page's view. */
    private static View openPaymentPageWithTwoItems() throws Exception {
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();
        activity.showPaymentFragment();
        SellingFixture.settle();
        return activity.getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG).getView();
    }

    /** Change between two currencies other than the chain's goes through the chain's currency (it was multiplied by the new rate alone). */
    @Test
    public void changeBetweenTwoForeignCurrenciesGoesThroughTheBase() {
        CurrencyInfo inr = new CurrencyInfo("INR", "INR", 1d, "Rupee", "Rupee");
        CurrencyInfo usd = new CurrencyInfo("USD", "INR", 0.5, "Dollar", "Rupee");
        CurrencyInfo eur = new CurrencyInfo("EUR", "INR", 0.25, "Euro", "Rupee");
        CurrencyChangeCalculator calculator = new CurrencyChangeCalculator(inr, 100);

        // 10 USD is 20 INR, which is 5 EUR.
        assertEquals(5.0, calculator.calculateCurrencyConversion(10, eur, usd), 1e-9);
    }
}
