package com.ixvefen.application.mpos.activities.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart line's item screen: its search icon slides the search bar in over the product selector (the bar sits
 * in a RelativeLayout, whose params the screen resets), and the bar's back arrow brings the selector back.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsSearchTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void searchBarOpensAndClosesOnTheCartLinesItemScreen() throws Exception {
        SellingFixture.setUpTill();
        // The store's unit "Piece", as the setup downloads it (the item screen lists it).
        MeasurementUnitDao.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("unitID", 1).put("name", "Piece").put("toUnit", 1).put("conversionFactor", "1")
                .put("isPrincipalUnit", 1))));
        MainActivity activity = SellingFixture.openBilling();
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 1.0, -1, "");
        SellingFixture.settle();
        activity.showOrderDetailsFragment(); // the sell screen's checkout button opens the cart
        SellingFixture.settle();
        RecyclerView lines = activity.getOrderDetailsFragment().getView().findViewById(R.id.cartItemListView);
        lines.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 720, 1000);
        SellingFixture.click(lines.getChildAt(0), "Tea 250g"); // the cart line
        SellingFixture.settle();
        CartItemDetailFragment item = SellingFixture.shown(activity, CartItemDetailFragment.TAG, CartItemDetailFragment.class);
        assertNotNull("the cart line opens its item screen", item);
        View screen = item.getView();

        View search = screen.findViewById(R.id.iv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        SellingFixture.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_cart_search).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout).getVisibility());
        assertTrue(((EditText) screen.findViewById(R.id.et_item_search)).hasFocus());

        screen.findViewById(R.id.iv_search_back).performClick();
        SellingFixture.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.rl_cart_search).getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    /**
     * A line's price typed on its item screen, for a product sold in unit 1 (its chain's Piece), as one copied
     * from another chain's catalogue is: the units a second chain downloads from the backend hold that unit, so the
     * line's unit list is not empty (an empty one threw in getDisplayUnitName as the price was typed).
     */
    @Test
    public void aLineSoldInAnotherChainsPieceTakesATypedPrice() throws Exception {
        SellingFixture.setUpTill();
        server.Backend backend = new server.Backend();
        String address = backend.start(0) + "/API/public/v1/merchant/";
        try {
            assertTrue(units(address + "1/getUnits").contains("\"unitID\":1,"));
            MeasurementUnitDao.storeInDBUpdated(com.google.gson.JsonParser.parseString(units(address + "2/getUnits"))
                    .getAsJsonObject());
        } finally {
            backend.stop();
        }
        MainActivity activity = SellingFixture.openBilling();
        activity.getHomeFragment().addItemToCart(
                DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID), 1.0, -1, "");
        SellingFixture.settle();
        activity.showOrderDetailsFragment();
        SellingFixture.settle();
        RecyclerView lines = activity.getOrderDetailsFragment().getView().findViewById(R.id.cartItemListView);
        lines.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 720, 1000);
        SellingFixture.click(lines.getChildAt(0), "Tea 250g");
        SellingFixture.settle();
        View screen = SellingFixture.shown(activity, CartItemDetailFragment.TAG, CartItemDetailFragment.class).getView();
        ((EditText) screen.findViewById(R.id.et_price_input)).setText("240");
        SellingFixture.settle();
        assertEquals("Piece", ((android.widget.Spinner) screen.findViewById(R.id.spinner_unit)).getSelectedItem());
    }

    private static String units(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
