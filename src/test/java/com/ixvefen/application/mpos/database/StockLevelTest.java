/*
 * Checks, on a product table seeded through JobState, how three DatabaseHelper updates change a
 * variant's stock level. The level is read back after each call with getStockLevel, so each step
 * starts from the level the one before left. A second product is seeded and checked last to show
 * that the updates touch only the variant in the list.
 */
package com.ixvefen.application.mpos.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.models.StockProduct;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stock-level rules the inventory jobs (63 stock in, 64 stock out, 65 transfer, 67 count) write through:
 * stock in adds, stock out subtracts (below zero too), a count overwrites; each only touches its own variant.
 */
@RunWith(RobolectricTestRunner.class)
public class StockLevelTest {

    @Test
    public void stockInOutAndCountMoveTheLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = JobState.setUpDevice(app);
        JobState.addProduct(11, "Rice 1kg", 50, 10);
        JobState.addProduct(12, "Dal 1kg", 90, 4);

        // Stock in adds: 10 + 5 = 15.
        helper.updateStockLevelOnStockIn(line(11, 5));
        assertEquals(15, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);

        // Stock out subtracts even past zero: 15 - 18 = -3.
        helper.updateStockLevelOnStockOut(line(11, 18));
        assertEquals(-3, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);

        // A count replaces the level: -3 becomes 7.
        helper.updateStockLevelOnStockValidation(line(11, 7));
        assertEquals(7, DatabaseHelper.getStockLevel(11, 0).getInventoryAmount(), 0.001);

        // Product 12 keeps the 4 it was seeded with.
        assertEquals(4, DatabaseHelper.getStockLevel(12, 0).getInventoryAmount(), 0.001);
    }

    /**
     * Wraps one product, variant 0, with the given quantity in the single-item list the update
     * methods take.
     */
    private static List<StockProduct> line(int productID, double quantity) {
        StockProduct product = new StockProduct();
        product.setProductID(productID);
        product.setVariantID(0);
        product.setQuantity(quantity);
        return Collections.singletonList(product);
    }
}
