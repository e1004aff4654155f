package com.ixvefen.application.mpos.activities.BookTable;

import com.ixvefen.application.mpos.JobState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.models.Order;

import java.util.ArrayList;

import org.json.JSONObject;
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
        JobState.layOutOnPhone(activity);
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

    /** Job 43, change table: the running order on T1 moves to T2, picked by floor, room and table in the change dialog. */
    @Test
    public void runningOrderMovesToTheChosenTable() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        TableRepository.saveIntoDb(new JSONObject("{\"data\":{\"floors\":[{\"floorID\":1,\"storeID\":1,\"floorName\":\"Ground\","
                + "\"isActive\":1,\"includeFloorInTableAvailabilityCalculations\":1}],\"rooms\":[{\"roomID\":2,\"floorID\":1,"
                + "\"storeID\":1,\"roomName\":\"Hall\",\"isActive\":1,\"includeRoomInTableAvailabilityCalculations\":1}],\"tables\":["
                + "{\"tableID\":3,\"roomID\":2,\"floorID\":1,\"storeID\":1,\"tableName\":\"T1\",\"isActive\":1,"
                + "\"includeTableInTableAvailabilityCalculations\":1},{\"tableID\":4,\"roomID\":2,\"floorID\":1,\"storeID\":1,"
                + "\"tableName\":\"T2\",\"isActive\":1,\"includeTableInTableAvailabilityCalculations\":1}]}}"), 1);
        MainActivity activity = SellingFixture.openBilling();
        BookTableFragment tables = (BookTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag);
        RecyclerView grid = tables.getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 1 ? java.util.List.of(1) : java.util.List.of());
        grid.getChildAt(0).performClick(); // T1
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // "New order"
        SellingFixture.settle();
        activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView()
                .findViewById(R.id.tv_start_order).performClick();
        SellingFixture.waitFor(() -> OngoingOrderStore.getOrdersForTable(3));
        SellingFixture.settle();

        grid.getChildAt(0).performClick(); // T1, now occupied
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_change_table).performClick();
        SellingFixture.settle();
        android.app.Dialog change = ShadowDialog.getLatestDialog();
        for (int[] pick : new int[][]{{R.id.spinner_floor, 1}, {R.id.spinner_room, 1}, {R.id.spinner_table, 2}}) { // Ground, Hall, T2
            android.widget.Spinner spinner = change.findViewById(pick[0]);
            SellingFixture.waitFor(() -> spinner.getCount() > pick[1] ? java.util.List.of(1) : java.util.List.of());
            spinner.setSelection(pick[1]);
            SellingFixture.settle();
        }
        change.findViewById(R.id.tv_change_table).performClick();

        ArrayList<Order> moved = SellingFixture.waitFor(() -> OngoingOrderStore.getOrdersForTable(4));
        // the toast tells a refused move (no table chosen, table not empty) from a slow one
        assertEquals("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), 1, moved.size());
        assertEquals("T2", moved.get(0).getTableName());
        assertTrue(OngoingOrderStore.getOrdersForTable(3).isEmpty());
    }
}
