package com.ixvefen.application.mpos.activities.BookTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.models.Order;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 43: in a fine-dine restaurant, billing opens the tables; a new order on a table occupies it. */
@RunWith(RobolectricTestRunner.class)
public class TableServiceTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void newOrderOnATableOccupiesIt() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        BookTableFragment tables = (BookTableFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        assertNotNull("fine dine billing opens the tables", tables);
        RecyclerView grid = tables.getView().findViewById(R.id.rv_tables);
        // On a phone's screen (320 x 470) the tables have room below the screen's bar and buttons.
        android.view.View screen = activity.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? java.util.List.of(1) : java.util.List.of());
        assertTrue("the table grid has room: " + grid.getHeight(), grid.getHeight() >= 100);
        grid.getChildAt(0).performClick();
        SellingFixture.settle();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // "New order"
        SellingFixture.settle();
        TableOrderDetailsFragment details = (TableOrderDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TableOrderDetailsFragment.TAG);
        assertNotNull("the table's order details open", details);
        details.getView().findViewById(R.id.tv_start_order).performClick();

        // The order is saved in the background.
        ArrayList<Order> orders = SellingFixture.waitFor(() -> OngoingOrderStore.getOrdersForTable(3));
        assertTrue(OngoingOrderStore.isOrderRunning(3));
        assertEquals(1, orders.size());
        assertEquals("T1", orders.get(0).getTableName());
        assertEquals("Dine In", orders.get(0).getOrderType());
    }
}
