/*
 * Stores two delivered orders dated today through the same repository call the checkout uses, then
 * opens SummaryActivity. It checks the order count, the net sales figure, that the no-charge rows
 * are hidden, the label beside net sales, that the void figure can be reached on a phone, and that
 * the date filter offers a today choice. storeOrder sets each field the summary may read and
 * derives taxes as gross minus net.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** SummaryActivity totals today's delivered orders as the checkout stores them. */
@RunWith(RobolectricTestRunner.class)
public class SalesSummaryTest {

    @Test
    public void summaryTotalsTodaysOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // The two nets, 100 and 250, add up to the 350 expected in net sales.
        storeOrder("1-1", 100, 110);
        storeOrder("1-2", 250, 275);

        SummaryActivity activity = Robolectric.buildActivity(SummaryActivity.class,
                new Intent(app, SummaryActivity.class)).setup().get();
        // Idling lets any work the screen posted to the main looper finish before its text is
        // read.
        ShadowLooper.idleMainLooper();

        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_total_orders)).getText().toString());
        String net = ((TextView) activity.findViewById(R.id.tv_net_sales)).getText().toString();
        // Grouping commas are stripped and only containment is checked, so a currency sign or
        // decimals around 350 still pass.
        assertTrue(net, net.replace(",", "").contains("350"));
        // No no-charge orders: their rows stay hidden.
        assertEquals(false, activity.findViewById(R.id.tv_nocharge_amount).isShown());
        // Each figure has its label beside it, the column scrolls to the last, and the date choices sit in the filter sheet.
        assertEquals("Net sales", ((TextView) ((ViewGroup) activity.findViewById(R.id.tv_net_sales).getParent()).getChildAt(0)).getText().toString());
        assertTrue(JobState.reachableOnPhone(activity, activity.findViewById(R.id.tv_void_orders)));
        assertNotNull(activity.findViewById(R.id.layout_report_filter).findViewById(R.id.tv_today));
    }

    private static void storeOrder(String orderID, double net, double gross) throws Exception {
        Order order = new Order();
        order.setOrderID(orderID);
        // Both the creation time and the POS date are now, so the order counts as today's.
        order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        order.setPosDate(CommonUtils.getCurrentDate());
        order.setNetBill(net);
        order.setGrossBill(gross);
        // Taxes are gross minus net, e.g. 110 - 100 = 10.
        order.setTaxes(gross - net);
        order.setStatus("ORST_DELIVERED");
        order.setIsNoCharge(false);
        order.setNoInvoiceSale(false);
        order.setBillingUsername("owner");
        order.setBatchID("-1");
        order.setProductsList(new ArrayList<>());
        // The order is passed both as Gson JSON and as the object itself.
        OrderRepository.storeInDBSync(GsonFactory.getGson().toJson(order), order);
    }
}
