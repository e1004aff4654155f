/*
 * Checks order replication from the payment success panel. payOneTeaInCash stores a cash tender,
 * allows replication with a limit of 5 and grants the replication permission. It then sells one
 * product for 120.0 and confirms payment, leaving exactly one order. askForCopies taps the
 * replication row as a phone touch, types the copy count into the dialog and presses done. Asking
 * for 2 copies must yield three orders, each with its own invoice number. Asking for 6, beyond the
 * limit of 5, must leave only the original.
 */
package com.ixvefen.application.mpos.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PermissionStore;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.AppPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A paid order replicated twice from the payment's success panel (tapped on a phone, real fonts) is stored as two more orders, each its own invoice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplicateOrderTest {

    /**
     * Runs after every test, even a failing one, so the fixture state does not carry over.
     */
    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void paidOrderIsCopiedTwice() throws Exception {
        // After this call one paid order of 120.0 already exists.
        NewPaymentFragment payment = payOneTeaInCash();

        askForCopies(payment, "2");
        // An empty list is returned until at least three ids exist, so waitFor keeps polling until
        // the original and both copies are stored.
        List<String> orders = SellingFixture.waitFor(() -> {
            List<String> ids = OrderRepository.getOrderIdList();
            return ids.size() < 3 ? List.<String>of() : ids;
        });

        assertEquals(3, orders.size());
        Set<String> invoices = new HashSet<>();
        for (String id : orders) {
            Order order = OrderRepository.getOrder(id);
            assertNotNull(order);
            // Each copy repeats the original's gross of 120.0.
            assertEquals(120.0, order.getGrossBill(), 0.001);
            invoices.add(order.getInvoiceNumber());
        }
        // Three distinct invoice numbers across three orders mean no copy reused the original's
        // invoice or another copy's.
        assertEquals("each copy has its own invoice number", 3, invoices.size());
    }

    @Test
    public void moreCopiesThanTheStoreLimitMakesNone() throws Exception {
        NewPaymentFragment payment = payOneTeaInCash();

        askForCopies(payment, "6");
        // No new order is expected, so there is nothing for waitFor to wait on; a fixed pause lets
        // any copying that did start finish before the count is checked.
        Thread.sleep(500);
        SellingFixture.settle();

        // 6 exceeds the limit of 5, so only the original order may remain.
        assertEquals(1, OrderRepository.getOrderIdList().size());
    }

    /** Taps Order replication where the success panel shows it on a phone, as a finger does, and asks for the copies. */
    private static void askForCopies(NewPaymentFragment payment, String count) {
        // tapOnPhone delivers a touch as on a phone layout rather than calling performClick, so
        // the row must be reachable where the panel draws it.
        JobState.tapOnPhone(payment.getActivity(), payment.getView().findViewById(R.id.rl_orderReplication));
        ShadowLooper.idleMainLooper();
        Dialog copies = ShadowDialog.getLatestDialog();
        // The count is typed into the dialog field with id editText_assessmentNumber.
        EditText number = copies.findViewById(R.id.editText_assessmentNumber);
        assertNotNull("the tap opened no Replicate Orders dialog", number);
        number.setText(count);
        copies.findViewById(R.id.textView_doneTMC).performClick();
    }

    /** One tea paid in cash, replication allowed up to 5 copies; returns the payment screen after payment. */
    private static NewPaymentFragment payOneTeaInCash() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpCashTender();
        // The store settings and the employee's permission (id 1) as the setup download saves them.
        AppPreferences.setAllowMultipleReplicationOfOrders(true);
        // The store limit used by the over-limit test: 6 copies exceeds this 5.
        AppPreferences.setOrderReplicationMaxLimit(5);
        // Grants ENABLE_MULTIPLE_REPLICATION_OF_ORDERS under permission id 1, the employee
        // permission the replication row depends on.
        PermissionStore.storeInDB(new JSONObject("{\"permissionsList\":[{\"permissionID\":1,"
                + "\"permissionName\":\"ENABLE_MULTIPLE_REPLICATION_OF_ORDERS\",\"isActive\":1}]}"));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.waitFor(activity::getStorePaymentTypes);
        // Adds one unit of the fixture's product to the cart; the 120.0 gross asserted later comes
        // from this line.
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 1.0, -1, "");
        SellingFixture.settle();
        activity.showPaymentFragment();
        SellingFixture.settle();
        NewPaymentFragment payment = (NewPaymentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NewPaymentFragment.TAG);
        RecyclerView tenders = payment.getView().findViewById(R.id.rv_payment_type);
        // Measuring and laying out the tender list creates its rows, so getChildAt(0) is not null.
        tenders.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tenders.layout(0, 0, 800, 800);
        tenders.getChildAt(0).findViewById(R.id.ll_payment_type).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        payment.getView().findViewById(R.id.tv_confirm_payment).performClick();
        // Exactly one order must exist before replication, so later counts measure copies only.
        assertEquals(1, SellingFixture.waitFor(OrderRepository::getOrderIdList).size());
        SellingFixture.settle();

        return payment;
    }
}
