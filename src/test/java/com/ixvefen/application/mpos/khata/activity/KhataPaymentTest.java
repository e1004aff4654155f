package com.ixvefen.application.mpos.khata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAccount;

import java.io.Serializable;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A payment collected in cash through KhataTransactionActivity's KhataPaymentFragment is debited from the
 * customer's khata account and lowers the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class KhataPaymentTest {

    @Test
    public void cashPaymentLowersTheBalance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray().put(new JSONObject()
                .put("accountID", 1).put("accountName", "Cash").put("accountType", "CASH"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray().put(new JSONObject()
                .put("key", "PAYMENT_CASH").put("paymentsUIDisplayText", "Cash").put("accountID", 1)
                .put("isActive", 1).put("isSystemIntegrated", 0))));
        CustomerAccount account = new CustomerAccount();
        account.setCustomerID(21);
        account.setCustomerName("Sita");
        account.setPhone("9812000021");
        account.setStoreID(1);
        account.setAmmountCredit(500);
        account.setAvailabeBalace(500);
        KhataDao.addKhataCustomer(account);
        Customer customer = new Customer();
        customer.setCustomerID(21);
        customer.setFirstName("Sita");
        customer.setLastName("Rai");
        customer.setPhone("9812000021");
        customer.setCustomerPhone("9812000021");
        QBApp.getInstance().setCustomerList(Collections.singletonList(customer));

        KhataTransactionActivity activity = openPaymentPage(customer, "200");
        // The payment types load off the main thread into the list's adapter.
        RecyclerView types = null;
        for (int i = 0; i < 200 && (types == null || types.getAdapter() == null || types.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            types = activity.findViewById(R.id.rv_payment_type);
        }
        assertEquals(1, types.getAdapter().getItemCount());
        // fragment_new_payment2 gives this list no layout manager (and the fragment sets none), so no row is laid
        // out; the cash row is bound through the list's own adapter and tapped.
        RecyclerView.ViewHolder cash = types.getAdapter().createViewHolder(new FrameLayout(activity), types.getAdapter().getItemViewType(0));
        types.getAdapter().bindViewHolder(cash, 0);
        cash.itemView.findViewById(R.id.ll_payment_type).performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_discard).performClick();
        ShadowLooper.idleMainLooper();

        account = KhataDao.getKhataCustomer("9812000021");
        assertEquals(500, account.getAmmountCredit(), 0.001);
        assertEquals(200, account.getAmountDebit(), 0.001);
        assertEquals(300, account.getAvailabeBalace(), 0.001);
    }

    /** The payment page's back arrow goes back to the amount (it did nothing, so a person could not leave the page unpaid). */
    @Test
    public void paymentPagesBackReturnsToTheAmount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        Customer customer = new Customer();
        customer.setCustomerID(21);
        customer.setFirstName("Sita");
        customer.setPhone("9812000021");
        QBApp.getInstance().setCustomerList(Collections.singletonList(customer));
        KhataTransactionActivity activity = openPaymentPage(customer, "200");
        ShadowLooper.idleMainLooper();
        android.view.View payment = activity.findViewById(R.id.fragment_container);
        org.junit.Assert.assertTrue(payment.isShown());
        payment.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        org.junit.Assert.assertFalse("the payment page still shown", payment.isShown());
        org.junit.Assert.assertTrue(activity.findViewById(R.id.et_enter_amount).isShown());
    }

    /** Accept payment for the customer: the amount keyed in and saved, which opens the payment page. */
    private static KhataTransactionActivity openPaymentPage(Customer customer, String amount) {
        KhataTransactionActivity activity = Robolectric.buildActivity(KhataTransactionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KhataTransactionActivity.class)
                        .putExtra("selectedCustomer", (Serializable) customer).putExtra("selectedOption", "debit")).setup().get();
        // The save button ignores taps within 1.3 s of the last; a device has been up longer than that.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((EditText) activity.findViewById(R.id.et_enter_amount)).setText(amount);
        activity.findViewById(R.id.tv_save).performClick();
        return activity;
    }
}
