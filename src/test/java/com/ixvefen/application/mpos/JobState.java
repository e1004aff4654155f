package com.ixvefen.application.mpos;

import android.content.Context;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import com.ixvefen.application.mpos.connections.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The state the app's setup leaves on a set-up device (as in StartApp): the licence number login keeps, the
 * device list, chain, store 1, a
 * logged-in employee with every permission and the setup-complete flag, all written through the app's own stores.
 */
public final class JobState {

    private JobState() {
    }

    public static DatabaseHelper setUpDevice(Context app) throws Exception {
        // Login keeps the merchant's licence number from the server's answer; every request carries it as a header.
        AppPreferences.saveLicenceNumber(app, "LIC-0001");
        return StoreSetup.setUp(app, new JSONObject().put("currencyCode", "NPR").put("regAddCountry", "Nepal"),
                new JSONObject().put("currencyCode", "NPR").put("timezone", "Asia/Kathmandu"));
    }

    /** The chain's store list as the setup download keeps it (the stock screens look stores up in it): 1 and 2. */
    public static void addStoreList() throws Exception {
        StoreDbUtils.storeListInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("storeID", 1).put("chainID", 1).put("storeName", "Main Street").put("isActive", 1))
                .put(new JSONObject().put("storeID", 2).put("chainID", 1).put("storeName", "Lake Road").put("isActive", 1))));
    }

    /** The stock transactions saved for sync, one "type destinationID totalCost isSync" line each, oldest first. */
    public static String stockTransactions(DatabaseHelper helper) {
        StringBuilder rows = new StringBuilder();
        try (android.database.Cursor c = helper.rawQuery("SELECT transactionType, destinationID, totalCost, isSync"
                + " FROM stockTransactionSummary ORDER BY ID", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(' ').append(c.getInt(1)).append(' ').append(c.getDouble(2))
                        .append(' ').append(c.getInt(3)).append('\n');
            }
        }
        return rows.toString();
    }

    /** One product (variant 0) with the given stock, as the catalogue download stores it. */
    public static void addProduct(int productID, String name, double price, double stock) throws Exception {
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(product(productID, name, price, stock))));
    }

    /** A 5% tax (ID 1, "VAT") and one product (variant 0) carrying it, as the catalogue download stores them. */
    public static void addTaxedProduct(int productID, String name, double price, double stock) throws Exception {
        TaxRepository.storeInDB(new JSONObject().put("taxList", new JSONArray().put(new JSONObject().put("taxID", 1)
                .put("taxName", "VAT").put("nameOnBill", "VAT").put("taxPercentage", 5).put("isActive", 1))));
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray()
                .put(product(productID, name, price, stock).put("taxIDs", "1"))));
    }

    private static JSONObject product(int productID, String name, double price, double stock) throws Exception {
        return new JSONObject().put("productID", productID).put("variantID", 0).put("productName", name)
                .put("categoryID", 1).put("price", price).put("costPrice", price).put("inventoryQuantity", stock)
                .put("isActive", 1).put("isInventoryManaged", 1);
    }

    /**
     * A paid cash sale of the stored product, stored as the checkout stores it: the cart line built from the product
     * by QBApp.addItemToCart (building only), the order (OrderRepository.storeInDBSync) and its cash payment row
     * (storePaymentsInfoOrder), on today's POS date.
     */
    public static Order storePaidOrder(String orderID, int productID, double quantity, double total) throws Exception {
        return storePaidOrder(orderID, productID, quantity, total, false);
    }

    /** The same; synced as the online billing stores an order the server has taken (storeInDBSyncWithSyncTrue). */
    public static Order storePaidOrder(String orderID, int productID, double quantity, double total, boolean synced)
            throws Exception {
        OrderItem item = QBApp.getInstance().addItemToCart(
                DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(null, productID),
                quantity, -1, "", new ArrayList<>(), 0, new ArrayList<>(), StoreDbUtils.getStoreInfo(), "owner",
                "", "", "", new ArrayList<>(), true);
        item.setStatus("ORST_DELIVERED");
        OrderPayment cash = new OrderPayment();
        cash.setPaymentType("PAYMENT_CASH");
        cash.setAccountId(21);
        cash.setAccountName("Cash");
        cash.setAmount(total);
        Order order = new Order();
        order.setOrderID(orderID);
        order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        order.setPosDate(CommonUtils.getCurrentDate());
        order.setNetBill(total);
        order.setGrossBill(total);
        order.setStatus("ORST_DELIVERED");
        order.setPaymentStatus("PAID");
        order.setIsNoCharge(false);
        order.setNoInvoiceSale(false);
        order.setUserName("owner");
        order.setBillingUsername("owner");
        order.setBatchID("-1");
        order.setProductsList(new ArrayList<>(List.of(item)));
        order.setPaymentList(new ArrayList<>(List.of(cash)));
        if (synced) {
            OrderRepository.storeInDBSyncWithSyncTrue(GsonFactory.getGson().toJson(order), order);
        } else {
            OrderRepository.storeInDBSync(GsonFactory.getGson().toJson(order), order);
        }
        OrderRepository.storePaymentsInfoOrder(order);
        return order;
    }

    /**
     * A local server named by the mpos.server setting: each request's path and body are appended to received, and
     * every request is answered 200 with reply. Stop it with stop.
     */
    public static HttpServer serve(StringBuilder received, String reply) throws Exception {
        return serve(received, 200, path -> reply);
    }

    /** The same, answering with the given status (the Retrofit calls take only 201 as success). */
    public static HttpServer serve(StringBuilder received, int status, String reply) throws Exception {
        return serve(received, status, path -> reply);
    }

    /** As serve, answering each request with replyFor(its path), 404 where that is null. */
    public static HttpServer serve(StringBuilder received, java.util.function.UnaryOperator<String> replyFor) throws Exception {
        return serve(received, 200, replyFor);
    }

    private static HttpServer serve(StringBuilder received, int status, java.util.function.UnaryOperator<String> replyFor) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (received) {
                received.append(exchange.getRequestURI().getPath()).append(' ').append(body.toString("UTF-8")).append('\n');
            }
            String reply = replyFor.apply(exchange.getRequestURI().getPath());
            if (reply == null) { // a path the server does not know
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    public static void stop(HttpServer server) {
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop(0);
    }

    /** Runs the main looper until the activity shows the fragment with the tag (at most 10 s); fails without it. */
    public static androidx.fragment.app.Fragment awaitFragment(androidx.fragment.app.FragmentActivity activity, String tag)
            throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.getView() != null) {
                return fragment;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no fragment " + tag + " on " + activity.getSupportFragmentManager().getFragments());
    }

    /** Whether a person sees the view on a phone's screen (320 x 470): shown and laid out within it, not in a closed sheet below. */
    public static boolean onPhoneScreen(android.app.Activity activity, android.view.View view) {
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        layOutOnPhone(activity);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && view.getHeight() > 0 && at[1] < 470 && at[1] + view.getHeight() > 0;
    }

    /** Whether a person reaches the view on a phone's screen: on it, or brought onto it by the scroll view above it. */
    public static boolean reachableOnPhone(android.app.Activity activity, android.view.View view) {
        layOutOnPhone(activity);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return onPhoneScreen(activity, view);
    }

    /** Lays the activity's window out as a phone's screen (320 x 470). */
    public static void layOutOnPhone(android.app.Activity activity) {
        android.view.View screen = activity.getWindow().getDecorView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
    }

    /** A finger's tap at the middle of the view as the phone's screen lays it out; the window hands it to what is drawn there. */
    public static void tapOnPhone(android.app.Activity activity, android.view.View view) {
        layOutOnPhone(activity);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** Keys the text into the field on a phone's keyboard, as a person types it (its input type filters the keys). */
    public static void keyIn(android.widget.EditText field, String text) {
        field.requestFocus();
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    /** The window's y of the first view showing the heading and that of the figure, which a report puts level. */
    public static int[] rowsOf(android.app.Activity activity, String heading, android.view.View figure) {
        ArrayList<android.view.View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, heading, android.view.View.FIND_VIEWS_WITH_TEXT);
        int[] label = new int[2];
        int[] value = new int[2];
        found.get(0).getLocationInWindow(label);
        figure.getLocationInWindow(value);
        return new int[]{label[1], value[1]};
    }

    /** The boxed fields under the view whose box and field both carry a label, drawn over each other ("box/field "). */
    public static String doubleLabels(android.view.View view) {
        if (view instanceof com.google.android.material.textfield.TextInputLayout) {
            com.google.android.material.textfield.TextInputLayout box = (com.google.android.material.textfield.TextInputLayout) view;
            android.widget.EditText field = box.getEditText();
            // A TextInputEditText answers its box's label as its own.
            return android.text.TextUtils.isEmpty(box.getHint()) || field instanceof com.google.android.material.textfield.TextInputEditText
                    || android.text.TextUtils.isEmpty(field.getHint()) ? "" : box.getHint() + "/" + field.getHint() + " ";
        }
        StringBuilder found = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found.append(doubleLabels(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return found.toString();
    }
}
