package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A paid order the checkout stored shows in today's order history and opens in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void storedOrderIsListedAndItsDetailOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addProduct(11, "Tea 250g", 120, 50);
        JobState.storePaidOrder("1-7", 11, 2, 240);

        // The Orders hub starts the history with a plain intent; the orders load on an AsyncTask.
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(app, OrderHistoryActivity.class)).setup().get();
        assertTrue("no order list shown", StoreSetup.await(() -> activity.orderAdapter != null));

        ExpandableListView list = activity.findViewById(R.id.order_list);
        assertEquals(1, activity.orderAdapter.getGroupCount());
        assertEquals(1, activity.orderAdapter.getChildrenCount(0));
        // At phone size the list has room for a whole order's row under the search row (the filter views sit in the
        // closed sheet): it was 144 px under 343 px rows, one order drawn in part.
        android.view.View row = activity.orderAdapter.getChildView(0, 0, false, null, list);
        row.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth(), android.view.View.MeasureSpec.EXACTLY), 0);
        assertTrue("list " + list.getHeight() + ", row " + row.getMeasuredHeight(), row.getMeasuredHeight() < list.getHeight());
        TextView count = row.findViewById(R.id.tv_item_count);
        assertEquals("1 Items", count.getText().toString());
        // The user taps the order under today's date header (flat position 1).
        list.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();

        HistoryOrderDetailFragment detail = (HistoryOrderDetailFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HistoryOrderDetailFragment.TAG);
        assertNotNull(detail);
        assertEquals("1-7", activity.getOrderDetails().getOrderID());
        String shown = ((TextView) detail.getView().findViewById(R.id.tv_order_id)).getText().toString();
        assertTrue(shown, shown.startsWith("1-7"));
        // The detail covers the list (not half of it), and its back icon returns to the list.
        android.view.View container = activity.findViewById(R.id.fragment_container);
        assertTrue("detail height " + container.getHeight(), container.getHeight() > list.getHeight());
        detail.getView().findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, container.getVisibility());
    }

    @Test
    public void clearedSearchShowsTheOrdersAgainAndARowTapOpensItsOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addProduct(11, "Tea 250g", 120, 50);
        JobState.storePaidOrder("1-7", 11, 1, 120);
        JobState.storePaidOrder("1-8", 11, 2, 240);
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(app, OrderHistoryActivity.class)).setup().get();
        assertTrue("no order list shown", StoreSetup.await(() -> activity.orderAdapter != null));
        ExpandableListView list = activity.findViewById(R.id.order_list);
        android.widget.EditText search = activity.findViewById(R.id.et_item_search);
        search.setText("no such order");
        search.setText("");
        // The day's group is open again with both orders under it (it came back collapsed: no order drawn).
        assertTrue(list.isGroupExpanded(0));
        assertEquals(2, activity.orderAdapter.getChildrenCount(0));
        String second = ((com.ixvefen.application.mpos.models.Order) activity.orderAdapter.getChild(0, 1)).getOrderID();
        activity.orderAdapter.getChildView(0, 1, true, null, list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(second, activity.getOrderDetails().getOrderID());
    }

    /**
     * The Orders hub the drawer adds over the sell screen hides it and takes the taps on it: it was see-through, the
     * sell screen's texts drawn among its rows, with a tap on its empty part left to the screen below.
     */
    @Test
    public void ordersHubCoversTheSellScreen() throws Exception {
        com.ixvefen.application.mpos.SellingFixture.setUpTill();
        try {
            MainActivity main = com.ixvefen.application.mpos.SellingFixture.openBilling();
            main.onDrawerItemClick(main.getString(R.string.orders), false);
            com.ixvefen.application.mpos.SellingFixture.settle();
            android.view.View hub = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.orders)).getView();
            assertTrue("the hub is see-through", hub.getBackground() != null
                    && hub.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
            assertTrue(hub.isClickable());
        } finally {
            com.ixvefen.application.mpos.SellingFixture.tearDown();
        }
    }
}
