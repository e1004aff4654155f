package com.ixvefen.application.mpos.activities.BookTable;

import com.ixvefen.application.mpos.JobState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In a fine-dine restaurant, billing opens the tables; a new order on a table occupies it. */
@RunWith(RobolectricTestRunner.class)
public class TableServiceTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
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

    /** Change table: the running order on T1 moves to T2, picked by floor, room and table in the change dialog. */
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
        // A choice loads the next spinner's list off the main thread (here more than once, as each choice is heard
        // twice); a person picks once every list has come, or a late one takes the pick back to its prompt.
        java.util.concurrent.atomic.AtomicInteger loading = new java.util.concurrent.atomic.AtomicInteger();
        RxJavaPlugins.setScheduleHandler(load -> {
            loading.incrementAndGet();
            return () -> {
                try {
                    load.run();
                } finally {
                    loading.decrementAndGet();
                }
            };
        });
        for (int[] pick : new int[][]{{R.id.spinner_floor, 1}, {R.id.spinner_room, 1}, {R.id.spinner_table, 2}}) { // Ground, Hall, T2
            android.widget.Spinner spinner = change.findViewById(pick[0]);
            SellingFixture.waitFor(() -> loading.get() == 0 && spinner.getCount() > pick[1] ? java.util.List.of(1) : java.util.List.of());
            SellingFixture.settle();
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

    /** A refresh (as after Empty table, Checkout or a split) reads the tables off the main thread, but the grid's list changes only on it, never under a layout. */
    @Test
    public void tablesRefreshRefillsTheGridOnTheMainThread() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        BookTableFragment tables = (BookTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag);
        RecyclerView grid = tables.getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? List.of(1) : List.of());
        SellingFixture.settle();
        TableRepository.insertTable(TableRepository.getTableToJson("{\"tableID\":4,\"roomID\":2,\"floorID\":1,\"storeID\":1,"
                + "\"tableName\":\"T2\",\"isActive\":1,\"includeTableInTableAvailabilityCalculations\":1}"));
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        tables.fetchAndRefreshTables();
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10); // the fetch's background part, with the main looper not run
        }
        assertEquals("the grid's list before the main thread takes the fetch", 1, grid.getAdapter().getItemCount());
        SellingFixture.settle();
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** A table that is no split part says nothing of a split; T2 picked in Merge table shows as a chip with its name and a cross; merged, T1's menu names T2. */
    @Test
    public void mergeChipAndMenuNameTheMergedTable() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        TableRepository.insertTable(TableRepository.getTableToJson("{\"tableID\":4,\"roomID\":2,\"floorID\":1,\"storeID\":1,"
                + "\"tableName\":\"T2\",\"isActive\":1,\"includeTableInTableAvailabilityCalculations\":1}"));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline()); // lists load in turn
        MainActivity activity = SellingFixture.openBilling();
        RecyclerView grid = ((BookTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag))
                .getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 1 ? List.of(1) : List.of());
        grid.getChildAt(0).performClick(); // T1
        SellingFixture.settle();
        android.widget.TextView note = ShadowDialog.getLatestDialog().findViewById(R.id.tv_merged_with);
        assertEquals("a plain table's menu: " + note.getText(), android.view.View.GONE, note.getVisibility());

        ShadowDialog.getLatestDialog().findViewById(R.id.ll_merge_table).performClick();
        SellingFixture.settle();
        android.app.Dialog merge = ShadowDialog.getLatestDialog();
        merge.findViewById(R.id.tv_assign_table).performClick();
        SellingFixture.settle();
        android.app.Dialog choose = ShadowDialog.getLatestDialog();
        for (int[] pick : new int[][]{{R.id.spinner_floor, 1}, {R.id.spinner_room, 1}, {R.id.spinner_table, 2}}) { // Ground, Hall, T2
            ((android.widget.Spinner) choose.findViewById(pick[0])).setSelection(pick[1]);
            SellingFixture.settle();
        }
        choose.findViewById(R.id.tv_add_table).performClick();
        SellingFixture.settle();
        android.view.ViewGroup chip = (android.view.ViewGroup) ((android.view.ViewGroup) merge.findViewById(R.id.layout_selected_table)).getChildAt(0);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < chip.getChildCount(); i++) {
            CharSequence text = ((android.widget.TextView) chip.getChildAt(i)).getText();
            if (text.length() > 0) {
                words.add(text.toString());
            }
        }
        assertEquals("the chip reads the table's name alone", "[T2]", words.toString());
        assertNotNull("its cross shows as a control", chip.findViewById(R.id.tv_cross).getBackground());
        merge.findViewById(R.id.tv_merge_table).performClick();
        SellingFixture.settle();

        SellingFixture.waitFor(() -> grid.getChildCount() == 1 ? List.of(1) : List.of()); // T2 leaves the grid
        grid.getChildAt(0).performClick(); // T1, now merged with T2
        SellingFixture.settle();
        note = ShadowDialog.getLatestDialog().findViewById(R.id.tv_merged_with);
        assertEquals(android.view.View.VISIBLE, note.getVisibility());
        assertEquals("Merged with T2", note.getText().toString());
    }

    /** A table's Merge table dialog shows no Remove merge table, which only closes the dialog (removal is by a chip's cross). */
    @Test
    public void mergeDialogShowsNoDeadRemoveButton() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        tilesShown(SellingFixture.openBilling()).getChildAt(0).performClick(); // T1
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_merge_table).performClick();
        SellingFixture.settle();
        android.app.Dialog merge = ShadowDialog.getLatestDialog();
        assertTrue(merge.findViewById(R.id.tv_merge_table).isShown());
        assertTrue("Remove merge table shown", !merge.findViewById(R.id.tv_remove_merge_table).isShown());
    }

    /** A free table's menu shows no Edit; a running table's Edit, its icon beside it, opens the order's details at a tap. */
    @Test
    public void runningTablesEditOpensItsOrderDetails() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        RecyclerView grid = ((BookTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag))
                .getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? List.of(1) : List.of());
        grid.getChildAt(0).performClick(); // T1, free
        SellingFixture.settle();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertNull("a free table's menu shows no Edit", shownText(menu, "Edit"));
        assertTrue("nor its icon", !menu.findViewById(R.id.iv_plus).isShown());
        menu.findViewById(R.id.tv_right_btn).performClick(); // "New order"
        SellingFixture.settle();
        activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView()
                .findViewById(R.id.tv_start_order).performClick();
        SellingFixture.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(TableOrderDetailsFragment.TAG) == null ? List.of(1) : List.of());
        SellingFixture.settle();
        activity.onBackPressed(); // the sell screen, back to the tables
        SellingFixture.settle();

        grid.getChildAt(0).performClick(); // T1, running
        SellingFixture.settle();
        menu = ShadowDialog.getLatestDialog();
        android.view.View edit = shownText(menu, "Edit");
        assertNotNull("a running table's menu shows Edit", edit);
        assertTrue("with its icon", menu.findViewById(R.id.iv_plus).isShown());
        // A finger's tap at the word, on the menu as the phone's screen lays it out.
        android.view.View window = layOutOnPhone(menu);
        int[] at = new int[2];
        edit.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + edit.getWidth() / 2f, at[1] + edit.getHeight() / 2f, 0));
        }
        SellingFixture.settle();
        assertNotNull("the order's details open", activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG));
    }

    /** A new order's details show no customer's words or icons until a customer is added; removed, Add customer shows again. */
    @Test
    public void orderDetailsShowTheCustomerOnlyOnceAdded() throws Exception {
        MainActivity activity = newOrderOnT1();
        android.view.View details = activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView();
        int[] customerViews = {R.id.tv_customer_type, R.id.tv_customer_name, R.id.tv_customer_phone, R.id.iv_customer_edit, R.id.iv_customer_del};
        for (int id : customerViews) {
            assertTrue("no customer yet: " + activity.getResources().getResourceEntryName(id), !details.findViewById(id).isShown());
        }
        com.ixvefen.application.mpos.models.Customer ravi = new com.ixvefen.application.mpos.models.Customer();
        ravi.setFirstName("Ravi");
        ravi.setPhone("9812345678");
        QBApp.getInstance().setCustomerList(new ArrayList<>(List.of(ravi)));
        activity.updateCustomerDetails(false, false); // as the customer screen does on a pick
        for (int id : customerViews) {
            assertTrue("the customer's: " + activity.getResources().getResourceEntryName(id), details.findViewById(id).isShown());
        }
        details.findViewById(R.id.iv_customer_del).performClick();
        assertTrue(!details.findViewById(R.id.tv_customer_name).isShown() && details.findViewById(R.id.tv_add_customer).isShown());
    }

    /** Split table: a free table's Split table refuses a part with no name, then splits it into two parts that show as tiles. */
    @Test
    public void freeTableSplitsIntoTheNamedParts() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        RecyclerView grid = ((BookTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag))
                .getView().findViewById(R.id.rv_tables);
        JobState.layOutOnPhone(activity);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? List.of(1) : List.of());
        grid.getChildAt(0).performClick(); // T1
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_split_table).performClick();
        SellingFixture.settle();
        android.app.Dialog split = ShadowDialog.getLatestDialog();
        android.view.ViewGroup parts = split.findViewById(R.id.ll_new_tables);
        android.view.View addRow = split.findViewById(R.id.tv_add_another_table_view);
        for (int i = 0; i < 5; i++) {
            addRow.performClick();
        }
        layOutOnPhone(split); // five rows on the phone's screen: the rest scrolls
        assertTrue("Add another table keeps its height", addRow.getHeight() > 0);
        for (int i = 0; i < 3; i++) {
            parts.getChildAt(2).findViewById(R.id.iv_remove_table).performClick();
        }
        assertEquals(2, parts.getChildCount());

        split.findViewById(R.id.tv_split_table).performClick(); // no names yet
        android.widget.EditText firstName = parts.getChildAt(0).findViewById(R.id.et_table_name);
        assertEquals("Enter Table Name", String.valueOf(firstName.getError()));
        assertTrue("refused: the dialog stays", split.isShowing());

        String[][] typed = {{"T1 A", "2"}, {"T1 B", "4"}};
        for (int i = 0; i < typed.length; i++) {
            ((android.widget.EditText) parts.getChildAt(i).findViewById(R.id.et_table_name)).setText(typed[i][0]);
            ((android.widget.EditText) parts.getChildAt(i).findViewById(R.id.et_table_capacity)).setText(typed[i][1]);
        }
        split.findViewById(R.id.tv_split_table).performClick();
        assertTrue("split: the dialog closes", !split.isShowing());
        List<String> tiles = SellingFixture.waitFor(() -> { // as a person scrolls through the grid
            List<String> names = new ArrayList<>();
            for (int at = 0; at < grid.getAdapter().getItemCount(); at++) {
                grid.scrollToPosition(at);
                JobState.layOutOnPhone(activity);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    names.add(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.table_name)).getText().toString());
                }
            }
            return names.contains("T1 B") ? names : List.of();
        });
        assertTrue("tiles: " + tiles, tiles.contains("T1 A") && tiles.contains("T1 B"));
        assertEquals("T1 B seats", 4, (int) TableRepository.fetchTableDetails(-3).getSeatCountMax());
    }

    /** A new store's first part takes no -1, the Split dialog's "new row" tag; split again with one more row, each part shows once. */
    @Test
    public void splitAgainWithOneMoreRowShowsEachPartOnce() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline()); // the parts load in turn
        RecyclerView grid = tilesShown(SellingFixture.openBilling());
        for (int count = 2; count <= 3; count++) { // T1 A and T1 B, then again with T1 C
            grid.getChildAt(0).performClick(); // T1
            SellingFixture.settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_split_table).performClick();
            SellingFixture.settle();
            android.app.Dialog split = ShadowDialog.getLatestDialog();
            android.view.ViewGroup parts = split.findViewById(R.id.ll_new_tables);
            while (parts.getChildCount() < count) {
                split.findViewById(R.id.tv_add_another_table_view).performClick();
                android.view.View row = parts.getChildAt(parts.getChildCount() - 1);
                ((android.widget.EditText) row.findViewById(R.id.et_table_name)).setText("T1 " + (char) ('A' + parts.getChildCount() - 1));
                ((android.widget.EditText) row.findViewById(R.id.et_table_capacity)).setText("2");
            }
            split.findViewById(R.id.tv_split_table).performClick();
            int tiles = count + 1; // T1 and its parts, as a person sees them before the next tap
            SellingFixture.waitFor(() -> grid.getAdapter().getItemCount() >= tiles ? List.of(1) : List.of());
        }
        assertEquals("T1 and its parts T1 A, T1 B, T1 C", 4, grid.getAdapter().getItemCount());
    }

    /** More of an item already on KOT 1 goes on KOT 2 alone; the reopened order bills 3 + 2. */
    @Test
    public void repeatedItemGoesOnTheNextKotAlone() throws Exception {
        MainActivity activity = startOrderOnT1();
        addTea(activity, "3");
        activity.prepareKotPrintDetails(); // the sell screen's Print KOT, Yes
        SellingFixture.settle();
        addTea(activity, "2");
        assertEquals("[Tea 250g 2.0]", lines(QBApp.getInstance().getNonKotPrintedItems(), false)); // what KOT 2 prints
        activity.prepareKotPrintDetails();

        // The table's order as it is reopened from the device's table store.
        List<OrderItem> reopened = SellingFixture.waitFor(() -> {
            ArrayList<Order> orders = OngoingOrderStore.getOrdersForTable(3);
            return orders.isEmpty() || orders.get(0).getProductsList().size() < 2 ? List.of() : orders.get(0).getProductsList();
        });
        assertEquals("[Tea 250g 3.0 KOT 1, Tea 250g 2.0 KOT 2]", lines(reopened, true));
    }

    /** A line not yet on a KOT can be changed in its detail, and Clear removes it alone. */
    @Test
    public void pendingLineIsEditableAndClearedAlone() throws Exception {
        MainActivity activity = startOrderOnT1();
        addTea(activity, "3");
        activity.prepareKotPrintDetails();
        SellingFixture.settle();
        addTea(activity, "1");
        OrderItem pending = QBApp.getInstance().getNonKotPrintedItems().get(0);
        activity.showCartItemDetailsFragment(pending); // the cart row's tap
        SellingFixture.settle();
        assertTrue("a pending line's quantity can be changed", SellingFixture.shown(activity, CartItemDetailFragment.TAG,
                CartItemDetailFragment.class).getView().findViewById(R.id.et_quantity).isEnabled());
        activity.onBackPressed();
        SellingFixture.settle();

        activity.getHomeFragment().clearKotNotPrintedCart(); // Clear, Yes, Clear
        assertEquals("[Tea 250g 3.0 KOT 1]", lines(QBApp.getInstance().getCartItems(), true));
    }

    /** Collapsed, the strip of pending lines shows its header on its own background, clear of Print KOT and Checkout. */
    @Test
    public void pendingStripShowsItsHeaderClearOfTheButtons() throws Exception {
        MainActivity activity = startOrderOnT1();
        addTea(activity, "2");
        android.view.View home = activity.getHomeFragment().getView();
        android.view.View strip = home.findViewById(R.id.bottom_sheet_selected_combo_details);
        android.view.View header = home.findViewById(R.id.collapsed_header);
        assertNotNull("the strip has its own background", strip.getBackground());
        JobState.layOutOnPhone(activity);
        assertEquals("the header leads the strip", y(strip), y(header));
        assertTrue("the peek shows the header whole", y(header) + header.getHeight() <= 470);
        for (int id : new int[]{R.id.ll_send_kot, R.id.bt_checkout}) {
            android.view.View button = home.findViewById(id);
            assertTrue("not under the strip", JobState.reachableOnPhone(activity, button) && y(button) + button.getHeight() <= y(strip));
        }
    }

    /** In Select room, one tap on a floor with rooms (its arrow shown) opens its rooms under it, a second closes them, a room picks its tables. */
    @Test
    public void roomPickerOpensAFloorsRoomsUnderIt() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        android.view.View tables = activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag).getView();
        tables.findViewById(R.id.ll_table_selection_view).performClick();
        android.view.ViewGroup ground = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(R.id.ll_floor_room)).getChildAt(1); // after "All rooms"
        android.view.View floorRow = ground.findViewById(R.id.rl_floor_container);
        android.view.View rooms = ground.findViewById(R.id.ll_room_list);
        assertNotNull("the arrow shows", ((android.widget.ImageView) ground.findViewById(R.id.iv_toggle)).getDrawable());
        floorRow.performClick();
        assertEquals(android.view.View.VISIBLE, rooms.getVisibility());
        assertTrue("under the floor", ground.indexOfChild(rooms) > ground.indexOfChild(floorRow));
        floorRow.performClick();
        assertEquals(android.view.View.GONE, rooms.getVisibility());
        floorRow.performClick();
        ((android.view.ViewGroup) rooms).getChildAt(0).performClick(); // Hall
        SellingFixture.settle();
        assertEquals("Hall", ((android.widget.TextView) tables.findViewById(R.id.tv_room_name)).getText().toString());
    }

    /** A table's order page shows no floor/room/table pickers nor address form; with no table, Dine In shows the pickers, Home Delivery the address form (its Country takes letters), Takeaway neither. */
    @Test
    public void orderPageShowsTheSectionsOfItsOrderType() throws Exception {
        MainActivity activity = newOrderOnT1();
        assertEquals("T1's New order", "[]", sections(activity));
        activity.onBackPressed();
        SellingFixture.settle();
        JobState.tapOnPhone(activity, activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag)
                .getView().findViewById(R.id.bt_checkout)); // the tables screen's New order
        SellingFixture.settle();
        android.view.View page = activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView();
        List<String> shown = new ArrayList<>();
        for (int type = 0; type < 3; type++) { // Dine In, Home Delivery, Takeaway
            ((android.widget.Spinner) page.findViewById(R.id.order_type)).setSelection(type);
            JobState.layOutOnPhone(activity);
            SellingFixture.settle();
            shown.add(sections(activity));
        }
        assertEquals("[[spinner_floor, spinner_room, spinner_table], [et_address_line1, et_country], []]", shown.toString());
        android.widget.EditText country = page.findViewById(R.id.et_country);
        JobState.keyIn(country, "India");
        assertEquals("India", country.getText().toString());
    }

    /** The order page reads top to bottom: the pax with its minus and plus on its row; Start order under Dine In's table pickers and under Home Delivery's address form, on the phone's screen as a person reaches their last field. */
    @Test
    public void orderPageEndsWithStartOrderUnderItsSections() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        MainActivity activity = SellingFixture.openBilling();
        tilesShown(activity);
        JobState.tapOnPhone(activity, activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag)
                .getView().findViewById(R.id.bt_checkout)); // the tables screen's New order
        SellingFixture.settle();
        android.view.View page = activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView();
        android.view.View pax = page.findViewById(R.id.et_quantity);
        android.view.View start = page.findViewById(R.id.tv_start_order);
        JobState.layOutOnPhone(activity);
        for (int id : new int[]{R.id.bt_minus, R.id.bt_plus}) {
            android.view.View button = page.findViewById(id);
            assertTrue("on the pax's row: " + y(button) + ", pax at " + y(pax), y(button) < y(pax) + pax.getHeight() && y(pax) < y(button) + button.getHeight());
        }
        for (int[] type : new int[][]{{0, R.id.spinner_table}, {1, R.id.et_country}}) { // Dine In's last picker, Home Delivery's last field
            ((android.widget.Spinner) page.findViewById(R.id.order_type)).setSelection(type[0]);
            SellingFixture.settle();
            android.view.View last = page.findViewById(type[1]);
            assertTrue(JobState.reachableOnPhone(activity, last));
            assertTrue("Start order at " + y(start) + ", the last field at " + y(last),
                    y(last) + last.getHeight() <= y(start) && JobState.onPhoneScreen(activity, start));
        }
    }

    /** The tables screen's New order, Dine In on Ground, Hall, T2, Start order: T2's tile shows it occupied. */
    @Test
    public void newOrderOnAPickedTableMarksItsTile() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        TableRepository.insertTable(TableRepository.getTableToJson("{\"tableID\":4,\"roomID\":2,\"floorID\":1,\"storeID\":1,"
                + "\"tableName\":\"T2\",\"isActive\":1,\"includeTableInTableAvailabilityCalculations\":1}"));
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline()); // lists load in turn
        MainActivity activity = SellingFixture.openBilling();
        RecyclerView grid = tilesShown(activity);
        SellingFixture.waitFor(() -> grid.getChildCount() > 1 ? List.of(1) : List.of());
        activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag).getView().findViewById(R.id.bt_checkout).performClick();
        SellingFixture.settle();
        android.view.View page = activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView();
        for (int[] pick : new int[][]{{R.id.spinner_floor, 1}, {R.id.spinner_room, 1}, {R.id.spinner_table, 2}}) { // Ground, Hall, T2
            ((android.widget.Spinner) page.findViewById(pick[0])).setSelection(pick[1]);
            SellingFixture.settle();
        }
        page.findViewById(R.id.tv_start_order).performClick();
        SellingFixture.waitFor(() -> OngoingOrderStore.getOrdersForTable(4));
        List<String> status = SellingFixture.waitFor(() -> {
            SellingFixture.settle();
            JobState.layOutOnPhone(activity);
            String shown = ((android.widget.TextView) grid.getChildAt(1).findViewById(R.id.table_status)).getText().toString();
            return shown.isEmpty() ? List.<String>of() : List.of(shown);
        });
        assertEquals("T2's tile", "[Table Occupied]", status.toString());
    }

    /** Before Print bill a fine-dine order's Cash tender lies under its Not available overlay, which takes the tap. */
    @Test
    public void unbilledOrdersCashTenderTakesNoTap() throws Exception {
        MainActivity activity = startOrderOnT1();
        addTea(activity, "2");
        activity.prepareKotPrintDetails();
        SellingFixture.settle();
        activity.showPaymentFragment();
        SellingFixture.settle();
        android.view.View payment = activity.getSupportFragmentManager()
                .findFragmentByTag(com.ixvefen.application.mpos.fragments.NewPaymentFragment.TAG).getView();
        RecyclerView tenders = payment.findViewById(R.id.rv_payment_type);
        JobState.layOutOnPhone(activity);
        android.view.View cash = tenders.getChildAt(0);
        assertTrue(JobState.reachableOnPhone(activity, cash) && cash.findViewById(R.id.ll_disabled_layout).isShown());
        JobState.tapOnPhone(activity, cash.findViewById(R.id.ll_payment_type));
        SellingFixture.settle();
        assertEquals("Cash not chosen", 0, SellingFixture.timesShown(payment, "Pay via Cash"));
    }

    /** The order page's pickers and address fields (first and last) that show. */
    private static String sections(MainActivity activity) {
        JobState.layOutOnPhone(activity);
        android.view.View page = activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView();
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.spinner_floor, R.id.spinner_room, R.id.spinner_table, R.id.et_address_line1, R.id.et_country}) {
            if (page.findViewById(id).isShown()) {
                shown.add(page.getResources().getResourceEntryName(id));
            }
        }
        return shown.toString();
    }

    /** The view of the dialog showing exactly the text, if it is shown, else null. */
    private static android.view.View shownText(android.app.Dialog dialog, String text) {
        ArrayList<android.view.View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View view : found) {
            if (view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
                return view;
            }
        }
        return null;
    }

    /** Lays the dialog's window out as a phone's screen (320 x 470) and returns it. */
    private static android.view.View layOutOnPhone(android.app.Dialog dialog) {
        android.view.View window = dialog.getWindow().getDecorView();
        window.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 470);
        return window;
    }

    private static int y(android.view.View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The tables screen's grid, once its tiles show. */
    private static RecyclerView tilesShown(MainActivity activity) throws Exception {
        RecyclerView grid = ((BookTableFragment) activity.getSupportFragmentManager().findFragmentByTag(BookTableFragment.tag))
                .getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? List.of(1) : List.of());
        return grid;
    }

    /** A new order's details on table T1 (its menu's New order), before Start order, in a store with a cash tender. */
    private static MainActivity newOrderOnT1() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        SellingFixture.setUpCashTender();
        MainActivity activity = SellingFixture.openBilling();
        JobState.layOutOnPhone(activity);
        tilesShown(activity).getChildAt(0).performClick(); // T1
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // "New order"
        SellingFixture.settle();
        return activity;
    }

    /** A new order on table T1, open for items. */
    private static MainActivity startOrderOnT1() throws Exception {
        MainActivity activity = newOrderOnT1();
        activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView()
                .findViewById(R.id.tv_start_order).performClick();
        SellingFixture.waitFor(() -> activity.getHomeFragment() == null ? List.of() : List.of(1));
        SellingFixture.settle();
        return activity;
    }

    /** A tap on Tea, the quantity typed in its item screen, Add Product. */
    private static void addTea(MainActivity activity, String quantity) {
        activity.getHomeFragment().addItemToCart(DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID),
                1.0, -1, "");
        SellingFixture.settle();
        android.view.View item = SellingFixture.shown(activity, CartItemDetailFragment.TAG, CartItemDetailFragment.class).getView();
        ((android.widget.EditText) item.findViewById(R.id.et_quantity)).setText(quantity);
        item.findViewById(R.id.tv_apply_changes).performClick();
        SellingFixture.settle();
    }

    private static String lines(List<OrderItem> items, boolean kot) {
        List<String> lines = new ArrayList<>();
        for (OrderItem item : items) {
            lines.add(item.getProductName() + " " + item.getQuantityOrdered() + (kot ? " KOT " + item.getKotNumber() : ""));
        }
        return lines.toString();
    }
}
