/*
 * Robolectric tests drive the fine-dine billing screens of MainActivity through SellingFixture.
 * Each test sets up a till and a fine-dine store, opens billing, then finds fragments by tag and
 * taps their views, calling settle after each tap so that posted work runs before the next check.
 * The first test starts a takeaway order with no table, comes back to the tables and reads the
 * ongoing orders board's list and adapter. The second checks the board's single Start order entry
 * and where it leads.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.BookTable.BookTableFragment;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A takeaway order started from the tables screen is listed on the ongoing orders board. */
@RunWith(RobolectricTestRunner.class)
public class OngoingOrdersTest {

    /**
     * JUnit runs this after every test, failed ones included, so each test starts from the
     * fixture's tear down.
     */
    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void startedTakeawayIsOnTheBoard() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        // This tables view is kept and tapped again after Back returns from the sell screen.
        View tables = activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag).getView();
        tables.findViewById(R.id.bt_checkout).performClick(); // "New order", no table
        SellingFixture.settle();
        View details = activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView();
        ((Spinner) details.findViewById(R.id.order_type)).setSelection(2); // Dine in, Home delivery, Takeaway
        SellingFixture.settle();
        details.findViewById(R.id.tv_start_order).performClick();
        // The order is saved in the background and the details screen closes; the phone screen then opens the
        // order's sell screen, and Back returns to the tables.
        SellingFixture.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(TableOrderDetailsFragment.TAG) == null ? List.of(1) : List.of());
        // Settling after the wait lets the sell screen's fragment transaction finish before it is
        // looked up.
        SellingFixture.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG));
        activity.onBackPressed();
        SellingFixture.settle();

        tables.findViewById(R.id.tv_hold_order_view).performClick();
        SellingFixture.settle();
        OnGoingOrderFragment board = (OnGoingOrderFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("OnGoingOrderFragment");
        assertNotNull("the ongoing orders board opens", board);
        // Added over the tables, the board hides them and takes the taps on its empty parts.
        assertTrue(board.getView().isClickable() && board.getView().getBackground() != null);
        // Each poll copies the board's list, so the snapshot stays fixed while the board may still
        // be loading; the copy stays empty until the saved order arrives.
        List<?> orders = SellingFixture.waitFor(() -> new ArrayList<>(board.getOrderList()));
        assertEquals(1, orders.size());
        // The type is compared with the app's takeaway string resource, not a literal, so the
        // check holds in any locale.
        assertEquals(activity.getString(R.string.takeaway), board.getOrderList().get(0).getOrderType());
        // The adapter's count must match the list, showing exactly one row.
        assertEquals(1, board.adapter.getItemCount());
    }

    @Test
    public void boardShowsStartOrderOnceAndItOpensANewOrder() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag).getView()
                .findViewById(R.id.tv_hold_order_view).performClick();
        SellingFixture.settle();
        View board = activity.getSupportFragmentManager().findFragmentByTag("OnGoingOrderFragment").getView();
        // A count of exactly 1 catches the entry appearing twice as well as not at all.
        assertEquals(1, SellingFixture.timesShown(board, activity.getString(R.string.start_order)));
        assertFalse("no empty picker", board.findViewById(R.id.order_type).isShown());
        SellingFixture.click(board, activity.getString(R.string.start_order));
        SellingFixture.settle();
        // The details fragment is looked up by both its tag and its class.
        assertNotNull(SellingFixture.shown(activity, TableOrderDetailsFragment.TAG, TableOrderDetailsFragment.class));
    }
}
