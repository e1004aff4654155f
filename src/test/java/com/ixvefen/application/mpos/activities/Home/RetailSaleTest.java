package com.ixvefen.application.mpos.activities.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 14: a product from the store's catalogue goes into the cart of the sell screen. */
@RunWith(RobolectricTestRunner.class)
public class RetailSaleTest {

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

        Product product = DatabaseHelper.getsInstance(activity).getProduct(activity, SellingFixture.PRODUCT_ID);
        assertNotNull(product);
        sell.addItemToCart(product, 1.0, -1, "");
        sell.addItemToCart(product, 1.0, -1, "");
        ShadowLooper.idleMainLooper();

        assertEquals(1, QBApp.getInstance().getCartItems().size());
        OrderItem line = QBApp.getInstance().getCartItems().get(0);
        assertEquals("Tea 250g", line.getProductName());
        assertEquals(2.0, line.getQuantityOrdered(), 0.0);
    }
}
