/*
 * Drives PurchaseOrderActivity through its steps, found by fragment tag, and checks what reaches
 * the server. Placing an order uses JobState's recording server, and the posted JSON is read back
 * from its log. The filter tests use a server.Backend seeded with two orders and reached through
 * the HttpClient server property, which each of those tests clears in finally. The private helpers
 * share one flow: newOrderDetails picks the vendor and store, orderLine adds a product row, and
 * step fetches the shown fragment's view or fails on its tag.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.fragments.StockProductsFragment;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A purchase order made in PurchaseOrderActivity (vendor and store picked, product ordered, placed) is
 * posted to the server and the success sheet shows the order id the server gave it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {

    /** The stock-in screen can be made as the fragment manager makes it (its field looked up a string before it had a context, and threw). */
    @Test
    public void stockInScreenCanBeMade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        PurchaseOrderActivity activity = Robolectric.buildActivity(PurchaseOrderActivity.class,
                new Intent(app, PurchaseOrderActivity.class)).setup().get();
        // instantiate builds the fragment by its no-argument constructor with no context attached,
        // so a field initialiser that needs resources would throw here.
        assertNotNull(activity.getSupportFragmentManager().getFragmentFactory().instantiate(app.getClassLoader(),
                com.ixvefen.application.mpos.fragments.StockInFragment.class.getName()));
    }

    @Test
    public void placedOrderIsPostedAndNumbered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // The store list and two products with ids 11 and 12 are stored locally, and the vendor
        // with id 31 is the one the posted order must name.
        JobState.addStoreList();
        JobState.addProduct(11, "Rice 1kg", 50, 10);
        JobState.addProduct(12, "Dal 1kg", 70, 10);
        VendorRecords.storeVendors(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("vendorID", 31).put("vendorName", "Fresh Farms").put("isActive", 1))));
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received,
                "{\"status\":\"true\",\"orderSummary\":{\"purchaseOrderID\":\"PO-9\"}}");
        try {
            PurchaseOrderActivity activity = Robolectric.buildActivity(PurchaseOrderActivity.class,
                    new Intent(app, PurchaseOrderActivity.class)).setup().get();
            View details = newOrderDetails(activity);
            // The order is mailed to the vendor: an address typed into the email field (no address chip made).
            ContactsCompletionView email = details.findViewById(R.id.et_po_email_id);
            email.setText("orders@freshfarms.example");
            ShadowLooper.idleMainLooper();
            // Typing alone makes no address chip, and the order must still go through with the
            // email objects empty.
            assertTrue(email.getObjects().isEmpty());
            details.findViewById(R.id.tv_stock_details_next).performClick();
            ShadowLooper.idleMainLooper();

            // Row positions 0 and 1 go with products 11 and 12, and the quantity and price strings
            // feed the totalCost check below.
            orderLine(activity, 11, 0, "20", "38");
            orderLine(activity, 12, 1, "5", "70");
            step(activity, "StockProductsFragment").findViewById(R.id.tv_stock_products_next).performClick();
            ShadowLooper.idleMainLooper();
            View review = step(activity, "PurchaseOrderReviewFragment");
            // At phone size the review draws both order lines, not just the first.
            RecyclerView lines = review.findViewById(R.id.added_stock_listview);
            // onPhoneScreen must hold first, so the count of two drawn children is taken at phone
            // size and not in a taller view.
            assertTrue(JobState.onPhoneScreen(activity, lines));
            assertEquals(2, lines.getChildCount());
            review.findViewById(R.id.tv_place_order).performClick();

            TextView poID = activity.findViewById(R.id.tv_header_id);
            // PO-9 comes from the canned reply's orderSummary, so the header shows it only after
            // the place-order response is parsed.
            assertTrue(StoreSetup.await(() -> "PO-9".contentEquals(poID.getText())));
            String posted = received.toString();
            assertTrue(posted, posted.contains("/v1/merchant/1/purchaseOrder {"));
            assertTrue(posted, posted.contains("\"vendorID\":31"));
            assertTrue(posted, posted.contains("\"productID\":11"));
            // 760 plus 350 gives the 1110.0 expected.
            assertTrue(posted, posted.contains("\"totalCost\":1110.0")); // 20 at 38 and 5 at 70
            // Done on the success sheet lands on the list, fetched again with the new order, Add new and Filter there for the next.
            assertTrue(StoreSetup.await(() -> received.toString().split("/oldPurchaseOrderDetail", -1).length >= 3));
            activity.findViewById(R.id.tv_done).performClick();
            ShadowLooper.idleMainLooper();
            // isShown is true only when the view and all its ancestors are visible, so the list
            // screen must really be in front again.
            assertTrue(activity.findViewById(R.id.iv_add_new).isShown() && activity.findViewById(R.id.iv_filter).isShown());
        } finally {
            JobState.stop(server);
        }
    }

    /** A taxed line's tax goes into the placed order once, as the sum of its line taxes. */
    @Test
    public void placedOrderCountsItsTaxOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addStoreList();
        // addTaxedProduct gives product 11 a tax, so its order line carries a taxes array.
        JobState.addTaxedProduct(11, "Rice 1kg", 50, 10);
        VendorRecords.storeVendors(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("vendorID", 31).put("vendorName", "Fresh Farms").put("isActive", 1))));
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received,
                "{\"status\":\"true\",\"orderSummary\":{\"purchaseOrderID\":\"PO-9\"}}");
        try {
            PurchaseOrderActivity activity = Robolectric.buildActivity(PurchaseOrderActivity.class,
                    new Intent(app, PurchaseOrderActivity.class)).setup().get();
            View details = newOrderDetails(activity);
            details.findViewById(R.id.tv_stock_details_next).performClick();
            ShadowLooper.idleMainLooper();
            orderLine(activity, 11, 0, "20", "38");
            step(activity, "StockProductsFragment").findViewById(R.id.tv_stock_products_next).performClick();
            ShadowLooper.idleMainLooper();
            step(activity, "PurchaseOrderReviewFragment").findViewById(R.id.tv_place_order).performClick();
            // Waits for the post itself, since the order body is read from the log straight after.
            assertTrue(StoreSetup.await(() -> received.toString().contains("/v1/merchant/1/purchaseOrder {")));

            // The log is read as the path, a space and the body on one line, so the text after the
            // first purchaseOrder path up to the next newline is the posted JSON.
            String posted = received.toString().split("/v1/merchant/1/purchaseOrder ", 2)[1].split("\n", 2)[0];
            JSONObject order = new JSONObject(posted);
            double lineTax = order.getJSONArray("transactionProducts").getJSONObject(0).getJSONArray("taxes")
                    .getJSONObject(0).getDouble("taxValue");
            assertTrue(posted, lineTax > 0);
            // With one line holding one tax, the order-level taxes must equal that single
            // taxValue; counting it twice would double it.
            assertEquals(lineTax, order.getDouble("taxes"), 0.001);
        } finally {
            JobState.stop(server);
        }
    }

    @Test
    public void placedOrderIsPaidFromItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        PurchaseOrderActivity activity = Robolectric.buildActivity(PurchaseOrderActivity.class,
                new Intent(app, PurchaseOrderActivity.class)).setup().get();
        // The order is built in memory with no server: delivered, with 1110 still owed.
        StockTransaction order = new StockTransaction();
        order.setPurchaseOrderID("PO-9");
        order.setOrderCreationTimeLocal("2026-12-17 06:00:00");
        order.setStatus("ORST_DELIVERED");
        order.setAmountLeft(1110);
        // onPurchaseOrderClick is called directly, and idling the looper lets the detail fragment
        // it shows be found by tag.
        activity.onPurchaseOrderClick(order);
        ShadowLooper.idleMainLooper();
        // A placed order's detail offers Payment; its payment step covers the detail with Add payment on a phone's screen.
        View pay = step(activity, "PODetailFragment").findViewById(R.id.tv_payment);
        assertTrue(JobState.reachableOnPhone(activity, pay));
        pay.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(JobState.reachableOnPhone(activity, step(activity, "PoInvoicePaymentFragment").findViewById(R.id.add_payment)));
    }

    @Test
    public void paidFilterFindsThePaidOrder() throws Exception {
        server.Backend backend = twoOrdersBackend();
        try {
            PurchaseOrderActivity activity = Robolectric.buildActivity(PurchaseOrderActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.purchase_order_list_view);
            // Both seeded orders must be listed before any filter is applied, so the later counts
            // of 1 come from the filter and not from a partial load.
            assertTrue(StoreSetup.await(() -> list.getAdapter().getItemCount() == 2));
            activity.findViewById(R.id.iv_filter).performClick();
            // The filter sheet scrolls its payment choices and Apply filter onto a phone's screen.
            assertTrue(JobState.reachableOnPhone(activity, activity.findViewById(R.id.tv_Paid)));
            assertTrue(JobState.reachableOnPhone(activity, activity.findViewById(R.id.tv_apply_filter)));
            activity.findViewById(R.id.tv_Paid).performClick();
            activity.findViewById(R.id.tv_apply_filter).performClick();
            // Store and vendor stay at their "all" choices: only the paid order is listed.
            assertEquals(1, list.getAdapter().getItemCount());
            // Unpaid finds the order with nothing paid; the store picked in the Store row (all payments) finds both.
            activity.findViewById(R.id.tv_unpaid).performClick();
            activity.findViewById(R.id.tv_apply_filter).performClick();
            // Unpaid leaves PO-2 alone, the order with nothing paid.
            assertEquals(1, list.getAdapter().getItemCount());
            activity.findViewById(R.id.tv_all_payment).performClick();
            pickStore(activity, "Main Street");
            activity.findViewById(R.id.tv_apply_filter).performClick();
            // Both orders come from store 1, so picking that store with all payments brings back
            // both rows.
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            // The property set in twoOrdersBackend is cleared before the backend stops, so it does
            // not outlive this test in the same JVM.
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    @Test
    public void paidUnfulfilledAndStoreFiltersTogetherFindTheOrder() throws Exception {
        server.Backend backend = twoOrdersBackend();
        try {
            PurchaseOrderActivity activity = Robolectric.buildActivity(PurchaseOrderActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.purchase_order_list_view);
            assertTrue(StoreSetup.await(() -> list.getAdapter().getItemCount() == 2));
            activity.findViewById(R.id.iv_filter).performClick();
            activity.findViewById(R.id.tv_Paid).performClick();
            activity.findViewById(R.id.tv_unfulfilled).performClick();
            pickStore(activity, "Main Street");
            activity.findViewById(R.id.tv_apply_filter).performClick();
            // Both orders are Unfulfilled and from store 1, so only the payment filter narrows the
            // list, down to PO-1.
            assertEquals("paid, unfulfilled, Main Street", 1, list.getAdapter().getItemCount());
        } finally {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
            backend.stop();
        }
    }

    /** A backend holding a paid PO and one with nothing paid (kept as the credit owed), both for Main Street. */
    private static server.Backend twoOrdersBackend() throws Exception {
        // Sets up the device and store list, seeds one store and two orders into the backend,
        // starts it, and sets the returned base address as the HttpClient server property; callers
        // must clear that property and stop the backend.
        JobState.setUpDevice(RuntimeEnvironment.getApplication());
        JobState.addStoreList();
        server.Backend backend = new server.Backend();
        backend.records.put("stores", new JSONObject().put("storeID", 1).put("storeName", "Main Street"), null);
        backend.records.put("purchaseOrders", order("PO-1", "PAID", 300), null);
        backend.records.put("purchaseOrders", order("PO-2", "PAYMENT_CREDIT", 0), null);
        System.setProperty(HttpClient.SERVER_PROPERTY, backend.start(0));
        return backend;
    }

    /** The filter's Store row, then the store of that name in its list. */
    private static void pickStore(PurchaseOrderActivity activity, String name) {
        // Opens the store picker dialog and clicks every row whose text contains the name, so a
        // name that matches several rows clicks each of them.
        activity.findViewById(R.id.layout_stores).performClick();
        ListView stores = ShadowDialog.getLatestDialog().findViewById(R.id.sorting_list);
        for (int i = 0; i < stores.getCount(); i++) {
            if (String.valueOf(stores.getItemAtPosition(i)).contains(name)) stores.performItemClick(null, i, i);
        }
    }

    private static JSONObject order(String id, String paymentStatus, double paid) throws Exception {
        // Both orders share totalCost 300, source store 1, the Unfulfilled status and the current
        // time as creation time; only the payment status and amount paid differ.
        return new JSONObject().put("purchaseOrderID", id).put("paymentStatus", paymentStatus).put("amountPaid", paid)
                .put("totalCost", 300).put("sourceID", 1).put("sourceType", "STORE").put("fulfillmentStatus", "Unfulfilled")
                .put("orderCreationTimeLocal", CommonUtils.getCurrentDateTime());
    }

    /** Add new on the list, then the first vendor and the store Main Street picked: the details step. */
    private static View newOrderDetails(PurchaseOrderActivity activity) {
        // Add new opens the details step. The vendor is chosen by clicking global_layout in the
        // view the adapter builds for row 0, while the store is chosen by an item click on the row
        // equal to the store name.
        activity.findViewById(R.id.iv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        View details = step(activity, "StockDetailsFragment");
        details.findViewById(R.id.layout_vendor).performClick();
        ListView vendors = ShadowDialog.getLatestDialog().findViewById(R.id.sorting_list);
        vendors.getAdapter().getView(0, null, vendors).findViewById(R.id.global_layout).performClick();
        details.findViewById(R.id.layout_destination).performClick();
        ListView places = ShadowDialog.getLatestDialog().findViewById(R.id.sorting_list);
        for (int i = 0; i < places.getCount(); i++) {
            if ("Main Street".equals(places.getItemAtPosition(i))) places.performItemClick(null, i, i);
        }
        return details;
    }

    /** The product at the given row picked on the products step, its quantity and price typed, and added. */
    private static void orderLine(PurchaseOrderActivity activity, int productID, int position, String quantity,
                                  String price) {
        // Only the product id is set on the Product passed in; the quantity and price fields are
        // then read from the products fragment's own view and filled before Done adds the line.
        StockProductsFragment products = (StockProductsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("StockProductsFragment");
        Product product = new Product();
        product.setProductID(productID);
        products.onProductItemClick(product, position, 1, 0, null, 0);
        View sheet = products.getView();
        ((EditText) sheet.findViewById(R.id.et_quantity)).setText(quantity);
        ((EditText) sheet.findViewById(R.id.et_purchase_price)).setText(price);
        sheet.findViewById(R.id.tv_add_stock_done).performClick();
    }

    private static View step(PurchaseOrderActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A missing fragment fails with its tag as the message instead of a NullPointerException
        // on getView.
        assertNotNull(tag, fragment);
        return fragment.getView();
    }
}
