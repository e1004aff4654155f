package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * A card sale on the integrated Ezetap reader, chosen in Settings > Payment terminal. The reader is paired
 * over Bluetooth; with Bluetooth off the user is asked to switch it on and nothing is recorded as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTerminalTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void withBluetoothOffTheReaderIsNotReachedAndTheBillStaysUnpaid() throws Exception {
        setUpTillWithCardTender();
        // What the payment terminal screen saves for Ezetap: its API key and user name, then the terminal.
        AppPreferences.saveEzetapApiKey(RuntimeEnvironment.getApplication(), "key-1");
        AppPreferences.saveEzeTapUsername(RuntimeEnvironment.getApplication(), "9800000001");
        AppPreferences.savePaymentTerminal(RuntimeEnvironment.getApplication(), "Ezetap");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        NewPaymentFragment payment = pickCardForTwoItems();
        MainActivity activity = (MainActivity) payment.requireActivity();
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        // The tenders are still offered: nothing has been taken towards the bill.
        assertEquals(View.VISIBLE, payment.getView().findViewById(R.id.ll_payment_type_view).getVisibility());
        assertTrue(OrderRepository.getOrderIdList().isEmpty());
    }

    /** On a PAX terminal the card tender goes to the Paytm EDC app; 4.35 typed must be asked for as 435 paise. */
    @Test
    public void paytmCardAmountIsSentInWholePaiseWithoutLosingOne() throws Exception {
        setUpTillWithCardTender();
        ShadowBuild.setManufacturer("PAX");
        ResolveInfo paytm = new ResolveInfo();
        paytm.activityInfo = new ActivityInfo();
        paytm.activityInfo.packageName = "com.paytm.pos";
        paytm.activityInfo.name = "com.paytm.pos.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.paytm.pos"), paytm);

        NewPaymentFragment payment = pickCardForTwoItems();
        MainActivity activity = (MainActivity) payment.requireActivity();
        ((EditText) payment.getView().findViewById(R.id.et_amount)).setText("4.35");
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertNotNull(asked);
        String deeplink = asked.getStringExtra("deeplink");
        assertTrue(deeplink, deeplink.contains("&amount=435&"));
    }

    /** A till whose one tender is the integrated card (account 51). */
    private static void setUpTillWithCardTender() throws Exception {
        SellingFixture.setUpTill();
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray().put(new JSONObject()
                .put("accountID", 51).put("accountName", "Card").put("accountType", "PAYMENT"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray().put(new JSONObject()
                .put("isActive", 1).put("isSystemIntegrated", 1).put("key", "PAYMENT_CARD")
                .put("paymentsUIDisplayText", "Card").put("accountID", 51))));
    }

    /** Billing with two of the product in the cart, the payment page open and its card tender tapped. */
    private static NewPaymentFragment pickCardForTwoItems() throws Exception {
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 2.0, -1, "");
        SellingFixture.settle();
        activity.showPaymentFragment();
        SellingFixture.settle();
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tenders.layout(0, 0, 800, 800);
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        return payment;
    }
}
