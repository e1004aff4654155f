package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.BookTable.BookTableFragment;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.TableOrderDetailsFragment;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.PrintHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A line sent to the kitchen on a running table order is voided from the cart; the void is queued for sync. */
@RunWith(RobolectricTestRunner.class)
public class VoidRunningOrderTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void voidedKotLineLeavesTheOrderAndIsQueued() throws Exception {
        MainActivity activity = openVoidScreen("Manager");
        DeleteFineDineOrderFragment voiding = SellingFixture.shown(activity, "DeleteFineDineOrderFragment",
                DeleteFineDineOrderFragment.class);
        assertTrue("Remove product has room at phone size", JobState.onPhoneScreen(activity, voiding.getView().findViewById(R.id.tv_remove_product)));
        voiding.getView().findViewById(R.id.tv_remove_product).performClick();
        SellingFixture.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_appointment_cancel_reason)).setText("Guest changed mind");
        confirm.findViewById(R.id.tv_discard).performClick(); // "Yes, print"
        SellingFixture.settle();

        assertEquals(1.0, activity.getmKotOrder().getProductsList().get(0).getQuantityOrdered(), 0.0);
        assertEquals(1.0, QBApp.getInstance().getCartItems().get(0).getQuantityOrdered(), 0.0);
        try (Cursor queued = DatabaseHelper.getsInstance(activity).rawQuery("SELECT logID, operations, fieldInformation"
                + " FROM catalogueSyncTable WHERE tableName = 'daysInfo'", null)) {
            assertTrue(queued.moveToFirst());
            assertEquals(activity.getmKotOrder().getOrderID(), queued.getString(0));
            assertEquals("insert", queued.getString(1));
            assertTrue(queued.getString(2), queued.getString(2).contains("Guest changed mind"));
        }
    }

    @Test
    public void staffMayNotVoid() throws Exception {
        MainActivity activity = openVoidScreen("Staff");
        SellingFixture.shown(activity, "DeleteFineDineOrderFragment", DeleteFineDineOrderFragment.class).getView()
                .findViewById(R.id.tv_remove_product).performClick();
        SellingFixture.settle();

        assertEquals(activity.getString(R.string.err_no_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(2.0, activity.getmKotOrder().getProductsList().get(0).getQuantityOrdered(), 0.0);
        try (Cursor queued = DatabaseHelper.getsInstance(activity).rawQuery("SELECT logID FROM catalogueSyncTable"
                + " WHERE tableName = 'daysInfo'", null)) {
            assertFalse(queued.moveToFirst());
        }
    }

    /** The void KOT a Wi-Fi kitchen printer gets ends with the paper cut (GS V 66 0), not the command array's name. */
    @Test
    public void voidKotEndsWithThePaperCut() throws Exception {
        SellingFixture.setUpTill();
        OrderLineItem line = new OrderLineItem();
        line.setProductName("Tea");
        line.setVoidQuantity(1.0);
        line.setOpenItem(true);
        OrderRecord voided = new OrderRecord();
        voided.setOrderItemList(new ArrayList<>(List.of(line)));
        Order order = new Order();
        order.setTableName("T2");
        PrinterSettings printer = new PrinterSettings();
        printer.setConnectionType("WI-FI Printer");
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        PrintWriter writer = new PrintWriter(sent);
        PrintHelper.printThroughStream(new DataOutputStream(sent), writer, 80, voided, order, printer);
        writer.flush();

        String ticket = sent.toString("ISO-8859-1");
        assertTrue(ticket, ticket.contains("Void KOT\nT2\n"));
        assertTrue(ticket, ticket.contains("\u001dVB\u0000"));
    }

    /**
     * A restaurant whose logged-in owner has the given role: a new order on table T1 with 2 x Tea sent to the kitchen,
     * the cart's delete opening the void screen and one of the two marked to void.
     */
    private static MainActivity openVoidScreen(String role) throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        RoleStore.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject() // the owner's role
                .put("roleID", 1).put("roleName", role).put("displayName", role).put("isActive", 1))));
        MainActivity activity = SellingFixture.openBilling();
        BookTableFragment tables = (BookTableFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        RecyclerView grid = tables.getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? List.of(1) : List.of());
        layOut(grid);
        grid.getChildAt(0).performClick(); // table T1
        SellingFixture.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // "New order"
        SellingFixture.settle();
        activity.getSupportFragmentManager().findFragmentByTag(TableOrderDetailsFragment.TAG).getView()
                .findViewById(R.id.tv_start_order).performClick();
        for (int i = 0; i < 50 && activity.getHomeFragment() == null; i++) { // saved off the main thread
            Thread.sleep(100);
            SellingFixture.settle();
        }
        assertNotNull("the order opens for items", activity.getHomeFragment());

        Product tea = DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID);
        activity.getHomeFragment().addItemToCart(tea, 1.0, -1, ""); // a product tap: fine dine opens the item screen
        SellingFixture.settle();
        View item = SellingFixture.shown(activity, CartItemDetailFragment.TAG, CartItemDetailFragment.class).getView();
        ((EditText) item.findViewById(R.id.et_quantity)).setText("2");
        item.findViewById(R.id.tv_apply_changes).performClick();
        SellingFixture.settle();
        activity.prepareKotPrintDetails(); // the cart's "Print KOT" after its confirmation
        SellingFixture.settle();
        assertEquals(1, activity.getmKotOrder().getProductsList().get(0).getKotNumber());

        activity.getHomeFragment().getView().findViewById(R.id.ll_review_cart).performClick(); // the cart
        SellingFixture.settle();
        SellingFixture.shown(activity, OrderDetailsFragment.TAG, OrderDetailsFragment.class).getView().findViewById(R.id.iv_delete).performClick();
        SellingFixture.settle();
        DeleteFineDineOrderFragment voiding = SellingFixture.shown(activity, "DeleteFineDineOrderFragment", DeleteFineDineOrderFragment.class);
        assertNotNull("the cart's delete opens the void screen", voiding);
        RecyclerView lines = voiding.getView().findViewById(R.id.rv_cart_list);
        layOut(lines);
        lines.getChildAt(0).findViewById(R.id.bt_plus).performClick(); // void one of the two
        return activity;
    }

    /** The lists sit in weighted layouts the host leaves unmeasured; give them the screen's size. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1000);
    }
}
