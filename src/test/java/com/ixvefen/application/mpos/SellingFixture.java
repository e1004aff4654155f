package com.ixvefen.application.mpos;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The state a set-up till has, written through the app's own stores as its setup writes it (device list, chain,
 * store, employees with one logged in, the product list), and the billing screen opened as the home screen's
 * Billing tile opens it: MainActivity with the MODULE, CHAIN, EMPLOYEE, STORE and RECEIPT extras.
 */
public final class SellingFixture {

    public static final int PRODUCT_ID = 11;

    private SellingFixture() {
    }

    private static HttpServer server;

    /**
     * The till with its server: a local one that knows nothing (404), so the screens' own requests (the
     * licence info MainActivity fetches) stay off the network and no licence is written. Undo with tearDown.
     */
    public static void setUpTill() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app, new JSONObject().put("currencyCode", "INR").put("regAddCountry", "India"),
                new JSONObject().put("currencyCode", "INR"));
        // The store setting "show products on the home page", as SettingsImporter saves it (the category tiles
        // are left out: their row layout has no backgrounds yet).
        AppPreferences.setShowProductOnHome(app, true);
        // The store setting "billing user on payment" off: the till bills as the logged-in employee (on, the payment
        // screen asks for a billing user first).
        AppPreferences.setShowBillingUserOnPayment(app, false);
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", PRODUCT_ID).put("variantID", 0).put("productName", "Tea 250g").put("price", 120.0)
                .put("soldInValue", "PIECE").put("soldIn", 1).put("productType", "OTHER").put("categoryID", 1)
                .put("isActive", 1).put("sellOnStore", 1))));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    public static void tearDown() {
        // The billing screen is closed as the user leaves it, so what it started stops with it.
        if (billing != null) {
            billing.pause().stop().destroy();
            billing = null;
        }
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The store's cash tender as the setup downloads it: its account and its active payment type. */
    public static void setUpCashTender() throws Exception {
        AccountDataStore.storeInDB(new JSONObject().put("accountsInformation", new JSONArray().put(new JSONObject()
                .put("accountID", 21).put("accountName", "Cash").put("accountType", "PAYMENT"))));
        PaymentTypeDao.storeInDB(new JSONObject().put("payments", new JSONArray().put(new JSONObject()
                .put("isActive", 1).put("isSystemIntegrated", 0).put("key", "PAYMENT_CASH")
                .put("paymentsUIDisplayText", "Cash").put("accountID", 21))));
    }

    /**
     * A fine-dine restaurant: the chain's industry sub-type FINE_DINE, the store's layout as the table download
     * stores it (floor 1 "Ground", room 2 "Hall", table 3 "T1"), and its unit "Piece" (the item screen lists it).
     */
    public static void setUpFineDine() throws Exception {
        com.ixvefen.application.mpos.database.MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("unitID", 1).put("name", "Piece").put("toUnit", 1).put("conversionFactor", "1")
                        .put("isPrincipalUnit", 1))));
        ChainReceiptSync.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("chainID", 1).put("companyName", "Spice Route").put("industry", "FOOD")
                .put("industrySubType", "FINE_DINE").put("currencyCode", "INR").put("regAddCountry", "India"))));
        com.ixvefen.application.mpos.database.TableRepository.saveIntoDb(new JSONObject("{\"data\":{"
                + "\"floors\":[{\"floorID\":1,\"storeID\":1,\"floorName\":\"Ground\",\"isActive\":1,"
                + "\"includeFloorInTableAvailabilityCalculations\":1}],"
                + "\"rooms\":[{\"roomID\":2,\"floorID\":1,\"storeID\":1,\"roomName\":\"Hall\",\"isActive\":1,"
                + "\"includeRoomInTableAvailabilityCalculations\":1}],"
                + "\"tables\":[{\"tableID\":3,\"roomID\":2,\"floorID\":1,\"storeID\":1,\"tableName\":\"T1\","
                + "\"isActive\":1,\"includeTableInTableAvailabilityCalculations\":1}]}}"), 1);
    }

    /** Lets the screen run what it posted, at a user's pace (the app ignores taps within a second). */
    public static void settle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the app's background work makes the answer non-empty (at most 10 s). */
    public static <T extends Collection<?>> T waitFor(Supplier<T> answer) throws InterruptedException {
        T result = answer.get();
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            result = answer.get();
        }
        return result;
    }

    /** Clicks the visible view showing the text, or the nearest clickable view around it, as a user would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            StringBuilder shown = new StringBuilder();
            texts(root, shown);
            throw new AssertionError("no \"" + text + "\" on the screen:" + shown);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void texts(View view, StringBuilder shown) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            shown.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** How many shown views show the text. */
    public static int timesShown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown());
        return found.size();
    }

    /** The visible view showing the text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ActivityController<MainActivity> billing;

    /** The screen of the given class the billing screen shows under the tag it was opened with, or null. */
    public static <T extends androidx.fragment.app.Fragment> T shown(MainActivity activity, String tag, Class<T> type) {
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return type.isInstance(fragment) && fragment.isAdded() ? type.cast(fragment) : null;
    }

    /** The billing screen as the home screen's Billing tile starts it. */
    public static MainActivity openBilling() {
        return openBilling(new Intent());
    }

    /** The billing screen started with the extras of the given intent too (a notification's "type"). */
    public static MainActivity openBilling(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class).putExtras(extras);
        intent.putExtra("MODULE", "billingModule");
        intent.putExtra("CHAIN", ChainReceiptSync.getChainInfo());
        intent.putExtra("EMPLOYEE", EmployeeStore.getLoggedInEmployee());
        intent.putExtra("STORE", StoreDbUtils.getStoreInfo());
        intent.putExtra("RECEIPT", ChainReceiptSync.getReceiptInfo());
        billing = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return billing.get();
    }
}
