package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.BookTable.BookTableFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Split bill: a table's bill split in two (saved as SplitBillFragment's Done saves its parts: one running
 * order per part on the table) is paid part by part: tapping the table lists the parts (SplitBillPayDialog), and
 * a part's "Pay now" takes its lines to the sell screen. The payment screen's own "Split bill" button is hidden by
 * NewPaymentFragment for every store, as the first commit has it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplitBillTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void eachPartOfTheTablesBillIsPaidOnItsOwn() throws Exception {
        SellingFixture.setUpTill();
        SellingFixture.setUpFineDine();
        savePart("105", "T1", 1);
        savePart("105-A", "T1-A", 3);

        MainActivity activity = SellingFixture.openBilling();
        BookTableFragment tables = (BookTableFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(BookTableFragment.tag);
        RecyclerView grid = tables.getView().findViewById(R.id.rv_tables);
        SellingFixture.waitFor(() -> grid.getChildCount() > 0 ? List.of(1) : List.of());
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        grid.getChildAt(0).performClick();
        SellingFixture.settle();

        RecyclerView parts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_item_list);
        parts.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parts.layout(0, 0, 720, 1000);
        assertEquals(2, parts.getChildCount());
        View second = parts.getChildAt(1);
        assertEquals("105-A", ((TextView) second.findViewById(R.id.tv_order_id)).getText().toString());
        SellingFixture.click(second, "Pay now");
        SellingFixture.settle();

        assertNotNull(SellingFixture.shown(activity, HomeFragmentNew.TAG, HomeFragmentNew.class));
        List<OrderItem> cart = QBApp.getInstance().getCartItems();
        assertEquals(1, cart.size());
        assertEquals(3.0, cart.get(0).getQuantityOrdered(), 0.0);
    }

    /** One part of the split bill, as SplitBillFragment.saveTableStatus stores it for table T1 (id 3). */
    private static void savePart(String orderID, String tableName, double teas) throws Exception {
        OrderItem tea = new OrderItem();
        tea.setProductID(SellingFixture.PRODUCT_ID);
        tea.setProductName("Tea 250g");
        tea.setQuantityOrdered(teas);
        Order part = new Order();
        part.setOrderID(orderID);
        part.setTableID(3);
        part.setTableName(tableName);
        part.setOrderType("Dine In");
        part.setProductsList(new java.util.ArrayList<>(List.of(tea)));
        ContentValues values = new ContentValues();
        values.put("tableID", 3);
        values.put("tableStatus", "ORDER_RUNNING");
        values.put("orderInformation", GsonFactory.getGson().toJson(part));
        values.put("orderID", orderID);
        values.put("tableName", tableName);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("currentTableStatus", values);
    }
}
