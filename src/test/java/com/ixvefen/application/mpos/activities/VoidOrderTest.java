/*
 * Drives the void flow of a paid order through OrderHistoryActivity under Robolectric and checks
 * what it writes to the database. JobState seeds the device, a refund permission, an order-cancel
 * remark, one product and one paid order, then the test taps through the history detail, the void
 * screen and the refund screen in that order. ShadowLooper and SellingFixture.settle run between
 * taps so each screen exists, and accepts taps, before the next view is looked up. The outcome is
 * read back through OrderRepository: a cancelled status and a second, negated cash payment row.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PermissionStore;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.models.OrderPayment;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A paid order is voided from its history detail and its cash is refunded to the same tender. */
@RunWith(RobolectricTestRunner.class)
public class VoidOrderTest {

    @Test
    public void voidedOrderIsCancelledWithACashRefund() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // The permission and the remark are stored before the activity is built, so the screens
        // find them when they load.
        PermissionStore.storeInDB(new JSONObject("{\"permissionsList\":[{\"permissionID\":1,"
                + "\"permissionName\":\"ENABLE_REFUND_ORDER\",\"isActive\":1}]}"));
        RemarkStore.storeInDB(new JSONObject("{\"data\":[{\"remarkTypeVal\":\"ORDER_CANCEL\",\"remark\":\"Damaged\"}]}"));
        JobState.addProduct(11, "Tea 250g", 120, 50);
        // Two units of product 11 at 120 each make the 240 that the refund row later holds
        // negated.
        JobState.storePaidOrder("1-9", 11, 2, 240);

        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(app, OrderHistoryActivity.class)).setup().get();
        // The order list fills asynchronously, so the test polls until the adapter exists;
        // clicking earlier would find no rows.
        assertTrue(StoreSetup.await(() -> activity.orderAdapter != null));
        ((ExpandableListView) activity.findViewById(R.id.order_list)).performItemClick(null, 1, 0);
        // Runs the tasks the click posted to the main looper, so the detail's refund_button exists
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.refund_button).performClick();
        ShadowLooper.idleMainLooper();

        // The void screen: the user picks the line (its whole quantity) and goes on to the refund.
        RecyclerView lines = activity.findViewById(R.id.product_listview);
        // A RecyclerView creates its child rows only when measured and laid out, so without this
        // getChildAt(0) would return null.
        layOut(lines);
        // The row's action reads "Select" before it is tapped, which shows the void screen opened
        // on the order's line.
        assertEquals("Select", ((android.widget.TextView) lines.getChildAt(0).findViewById(R.id.tv_item_remove)).getText().toString());
        lines.getChildAt(0).findViewById(R.id.tv_item_remove).performClick();
        SellingFixture.settle(); // both screens ignore taps within two seconds
        activity.findViewById(R.id.tv_refund_item).performClick();
        SellingFixture.settle();

        // The refund screen: the order's cash tender, its amount, confirm; its success panel ("Done") waits for the refund.
        assertFalse(activity.findViewById(R.id.tv_new_sale).isShown());
        LinearLayout tenders = activity.findViewById(R.id.ll_left_payment_view);
        // The first child of the tender column is the order's cash tender, the one the original
        // payment used.
        tenders.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_accept_amount).performClick();
        SellingFixture.settle();
        activity.findViewById(R.id.tv_confirm_payment).performClick();
        SellingFixture.settle();
        assertTrue(activity.findViewById(R.id.tv_new_sale).isShown());

        // The order keeps its id "1-9", so the same key finds both the order and its payment rows.
        assertEquals("ORST_CANCELLED", OrderRepository.getOrder("1-9").getStatus());
        List<OrderPayment> payments = OrderRepository.getOrderPaymentTypes("1-9");
        // One row is the original payment and the second is the refund, appended after it at index
        // 1.
        assertEquals(2, payments.size());
        OrderPayment refund = payments.get(1);
        assertEquals("TRN_ORDER_CANCEL", refund.getTransactionType());
        assertEquals("PAYMENT_CASH", refund.getPaymentType());
        assertEquals(-240.0, refund.getAmount(), 0.001); // a reversing row holds the amount negated
    }

    /**
     * Measures the view at exactly 800 by 800 pixels and lays it out at that size, which makes it
     * create its child views.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 800);
    }
}
