/*
 * Robolectric tests of the sell screen on SellingFixture's till and product. They cover adding the
 * same product twice, charging a priced modifier picked on the item details, and keeping ticks
 * attached to their modifiers when a group above is collapsed. That last check runs both on the
 * item details and on the standalone modifier sheet, whose choice arrives by local broadcast. A
 * reverse-tax calculation for an inclusive modifier and the service user dialog's password check
 * are also tested. Modifier data is written through the same DAO store calls, each given a JSON
 * object with a data array.
 */
package com.ixvefen.application.mpos.activities.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.dialogs.SelectUserDialog;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A product from the store's catalogue goes into the cart of the sell screen. */
@RunWith(RobolectricTestRunner.class)
public class RetailSaleTest {

    /**
     * JUnit runs this after every test, even one whose assertion fails, so fixture cleanup always
     * happens.
     */
    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void productClickAddsALineToTheCart() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        HomeFragmentNew sell = activity.getHomeFragment();
        assertNotNull("billing opens the sell screen", sell);
        assertFalse("no Back arrow that nothing listens to", sell.getView().findViewById(R.id.iv_back).isShown());

        Product product = DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID);
        assertNotNull(product);
        // The same product is added twice at quantity 1.0, and the cart is expected to merge these
        // into one line of quantity 2.0, not two lines.
        sell.addItemToCart(product, 1.0, -1, "");
        sell.addItemToCart(product, 1.0, -1, "");
        // Runs the main looper's queued tasks, so work posted by the two adds is done before the
        // cart is read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, QBApp.getInstance().getCartItems().size());
        OrderItem line = QBApp.getInstance().getCartItems().get(0);
        assertEquals("Tea 250g", line.getProductName());
        assertEquals(2.0, line.getQuantityOrdered(), 0.0);
    }

    /** A modifier priced on the product is charged on the line (the line went out with modifierValue 0). */
    @Test
    public void modifierTickedInItemDetailsIsCharged() throws Exception {
        SellingFixture.setUpTill();
        com.ixvefen.application.mpos.database.MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("unitID", 1).put("name", "Piece").put("toUnit", 1).put("conversionFactor", "1")
                        .put("isPrincipalUnit", 1))));
        ModifierDao.storeModifiers(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("modifierID", 5).put("modifierName", "Extra Chutney").put("isActive", 1))));
        // Links modifier 5 to the test product at variant 0 with price 15, the value the line must
        // carry as its modifierValue.
        ModifierDao.storeModifiersProduct(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("modifierID", 5).put("productID", SellingFixture.PRODUCT_ID).put("variantID", 0).put("modifierPrice", 15))));
        MainActivity activity = SellingFixture.openBilling();
        Product product = DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID);
        activity.getHomeFragment().addItemToCart(product, 1.0, -1, "");
        SellingFixture.settle();
        android.view.View details = activity.getSupportFragmentManager().findFragmentByTag(
                com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment.TAG).getView();
        // The modifier is ticked by its visible name, then the quantity is set to 1 before Add
        // Product commits the line.
        SellingFixture.click(details, "Extra Chutney");
        ((android.widget.EditText) details.findViewById(com.ixvefen.application.mpos.R.id.et_quantity)).setText("1");
        SellingFixture.click(details, "Add Product");
        SellingFixture.settle();

        OrderItem line = QBApp.getInstance().getCartItems().get(0);
        assertEquals(15.0, line.getModifierValue(), 0.0);
        // With one unit, 135 is the line's item sales with the 15 modifier included, so leaving
        // the modifier uncharged would change this figure.
        assertEquals(135.0, line.getItemsSales(), 0.0);
        // The cart's line says how many modifiers it carries, with no layout words ("Discount amount") under it.
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        android.view.View cart = activity.getWindow().getDecorView();
        // The searched text is "1 " followed by the modifiers_added string, counting the single
        // ticked modifier.
        assertNotNull(SellingFixture.find(cart, "1 " + activity.getString(com.ixvefen.application.mpos.R.string.modifiers_added)));
        // A null result means no view in the cart window shows that text.
        assertNull(SellingFixture.find(cart, "Discount amount"));
    }

    /** Modifiers ticked in two groups stay with their modifiers when the group above is closed (the ticks stayed on the rows' old places). */
    @Test
    public void modifierTicksStayWhenAGroupAboveCloses() throws Exception {
        SellingFixture.setUpTill();
        com.ixvefen.application.mpos.database.MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("unitID", 1).put("name", "Piece").put("toUnit", 1).put("conversionFactor", "1")
                        .put("isPrincipalUnit", 1))));
        storeTwoModifierGroups();
        MainActivity activity = SellingFixture.openBilling();
        Product product = DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID);
        activity.getHomeFragment().addItemToCart(product, 1.0, -1, "");
        SellingFixture.settle();
        android.view.View details = activity.getSupportFragmentManager().findFragmentByTag(
                com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment.TAG).getView();
        // rv_modifier lists both groups' headers and modifier rows in one scrolling list, with
        // Sauces above Extras.
        androidx.recyclerview.widget.RecyclerView list = details.findViewById(R.id.rv_modifier);
        // The same tick-close-tick sequence is used here and in the sheet test, so the two tests
        // expect the same result.
        tickExtraSugarThenCloseSaucesThenTickLemon(details, list);
        ((android.widget.EditText) details.findViewById(R.id.et_quantity)).setText("1");
        SellingFixture.click(details, "Add Product");
        SellingFixture.settle();

        List<String> ticked = new ArrayList<>();
        for (com.ixvefen.application.mpos.models.Modifier modifier : QBApp.getInstance().getCartItems().get(0).getOrderModifierList()) {
            ticked.add(modifier.getModifierName());
        }
        // List equality requires exactly these two names in this order, with Extra Chutney absent
        // because only Sauces' header was clicked, not its modifier.
        assertEquals(List.of("Extra Sugar", "Lemon"), ticked);
    }

    /** The modifier sheet: modifiers ticked in two groups stay with their modifiers when the group above is closed. */
    @Test
    public void modifierSheetTicksStayWhenAGroupAboveCloses() throws Exception {
        SellingFixture.setUpTill();
        storeTwoModifierGroups();
        MainActivity activity = SellingFixture.openBilling();
        Product product = DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID);
        List<String> ticked = new ArrayList<>();
        // The sheet reports its choice by a local "ASSIGN_MODIFIERS" broadcast, not into the cart.
        // The receiver is registered before the sheet opens, so that broadcast is collected into
        // ticked.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, android.content.Intent intent) {
                ArrayList<com.ixvefen.application.mpos.models.Modifier> chosen = intent.getParcelableArrayListExtra("SELECTED_MODIFIERS");
                for (com.ixvefen.application.mpos.models.Modifier modifier : chosen) {
                    ticked.add(modifier.getModifierName());
                }
            }
        }, new android.content.IntentFilter("ASSIGN_MODIFIERS"));
        // As the item details open it for a combo's line.
        com.ixvefen.application.mpos.activities.Modifier.ModifierFragment sheet =
                com.ixvefen.application.mpos.activities.Modifier.ModifierFragment.newInstance(product, 0, new ArrayList<>());
        sheet.show(activity.getSupportFragmentManager(), com.ixvefen.application.mpos.activities.Modifier.ModifierFragment.TAG);
        SellingFixture.settle();
        android.view.View view = sheet.requireView();
        androidx.recyclerview.widget.RecyclerView list = view.findViewById(R.id.rv_modifier);
        tickExtraSugarThenCloseSaucesThenTickLemon(view, list);
        // ticked is filled only if Add leads to the broadcast being delivered while settle runs,
        // and the assertion below reads it straight after.
        SellingFixture.click(view, "Add");
        SellingFixture.settle();

        assertEquals(List.of("Extra Sugar", "Lemon"), ticked);
    }

    /** Ticks Extra Sugar, closes the Sauces group above it, then ticks Lemon, as a person scrolling the list does. */
    private static void tickExtraSugarThenCloseSaucesThenTickLemon(android.view.View view, androidx.recyclerview.widget.RecyclerView list) {
        list.scrollToPosition(3); // a swipe down to Extras' rows
        SellingFixture.settle();
        SellingFixture.click(view, "Extra Sugar");
        // Scrolls back to the top so the Sauces header is on screen to be clicked.
        list.scrollToPosition(0);
        SellingFixture.settle();
        // Closing Sauces moves every Extras row up the list, so a tick tied to a row position
        // rather than to a modifier would land on the wrong one.
        SellingFixture.click(view, "Sauces");
        SellingFixture.settle();
        // Scrolls down again after the close has changed the list, so Lemon's row is on screen.
        list.scrollToPosition(3);
        SellingFixture.settle();
        SellingFixture.click(view, "Lemon");
        SellingFixture.settle();
    }

    /** Two groups of the product's modifiers, as the modifier download stores them: Sauces (Extra Chutney), Extras (Extra Sugar, Lemon). */
    private static void storeTwoModifierGroups() throws Exception {
        ModifierDao.storeModifiers(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("modifierID", 5).put("modifierName", "Extra Chutney").put("isActive", 1))
                .put(new JSONObject().put("modifierID", 6).put("modifierName", "Extra Sugar").put("isActive", 1))
                .put(new JSONObject().put("modifierID", 7).put("modifierName", "Lemon").put("isActive", 1))));
        ModifierDao.storeModifierGroup(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("modifierGroupID", 10).put("modifierGroupName", "Sauces").put("isActive", 1))
                .put(new JSONObject().put("modifierGroupID", 11).put("modifierGroupName", "Extras").put("isActive", 1))));
        // Groups map Sauces (10) to modifier 5, and Extras (11) to modifiers 6 and 7.
        ModifierDao.storeModifiersGroupMap(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("modifierGroupID", 10).put("modifierID", 5))
                .put(new JSONObject().put("modifierGroupID", 11).put("modifierID", 6))
                .put(new JSONObject().put("modifierGroupID", 11).put("modifierID", 7))));
        // Prices for the product at variant 0 are 15, 5 and 10 for modifiers 5, 6 and 7.
        ModifierDao.storeModifiersProduct(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("modifierID", 5).put("productID", SellingFixture.PRODUCT_ID).put("variantID", 0).put("modifierPrice", 15))
                .put(new JSONObject().put("modifierID", 6).put("productID", SellingFixture.PRODUCT_ID).put("variantID", 0).put("modifierPrice", 5))
                .put(new JSONObject().put("modifierID", 7).put("productID", SellingFixture.PRODUCT_ID).put("variantID", 0).put("modifierPrice", 10))));
    }

    /** A price-inclusive modifier on a line with a tax and its child tax: the child counts as its share of the parent's rate (the rates were divided). */
    @Test
    public void inclusiveModifierTakesOffAChildTax() {
        Tax gst = new Tax();
        gst.setTaxID(1);
        gst.setTaxPercent(10);
        Tax cess = new Tax();
        cess.setTaxID(2);
        // setParentTaxID(1) ties cess to gst's taxID, so its 50 is read as half of gst's 10, which
        // is 5 points, for a combined 15%.
        cess.setParentTaxID(1);
        cess.setTaxPercent(50);
        // The calculator is given this list as both of its tax arguments and a blank OrderItem as
        // the line. 115 / 1.15 gives 100, and the 0.001 delta absorbs floating-point rounding.
        List<Tax> taxes = Arrays.asList(gst, cess);

        // 10% plus half of it: 115 inclusive is 100 net.
        assertEquals(100.0, OrderTaxCalculator.calculateModifierReverseTaxableAmount(taxes, 115, taxes, new OrderItem()), 0.001);
    }

    /** The user picked for a combo's service on the item details is taken only with that user's own password. */
    @Test
    public void serviceUserIsTakenOnlyWithTheirPassword() throws Exception {
        SellingFixture.setUpTill();
        MainActivity activity = SellingFixture.openBilling();
        List<Integer> picked = new ArrayList<>();
        // The callback records each picked user ID, so an empty list after a try means the
        // callback never ran.
        new SelectUserDialog(activity, (name, userId) -> picked.add(userId)).showUserLoginDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password)).setText("4321");
        // "4321" does not match any user's password in the fixture, and the same dialog object is
        // typed into again below.
        dialog.findViewById(R.id.bt_done).performClick();
        assertEquals("a wrong password picks nobody", List.of(), picked);
        ((EditText) dialog.findViewById(R.id.et_password)).setText("1234");
        dialog.findViewById(R.id.bt_done).performClick();
        // "1234" is accepted and gives user ID 1, the only pick recorded.
        assertEquals(List.of(1), picked);
    }
}
