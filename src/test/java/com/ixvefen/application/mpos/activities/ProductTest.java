/*
 * Sets up a store database, opens ProductActivity and taps Add new to get the ProductFragment
 * form, then fills in the name, selling price and stock level and saves. The stored product is
 * read back by the id the app last handed out, and the sync queue table is queried for an insert
 * entry keyed on that id.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A product named, priced and given its stock level in the add form is stored through ProductDao and queued for sync. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @Test
    public void addsProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);

        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent(app, ProductActivity.class)).setup().get();
        // Idling the main looper runs the work the activity posted during setup and after the
        // click, before the form is looked up.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment form = activity.getSupportFragmentManager().findFragmentByTag("ProductFragment");
        // Each price field, whose hint the form sets to the same sample amount, has a label above it naming the price.
        for (int price : new int[]{R.id.et_purchase_price, R.id.et_mrp, R.id.et_selling_price, R.id.et_online_selling}) {
            android.view.ViewGroup column = (android.view.ViewGroup) form.getView().findViewById(price).getParent();
            // The view just before each price field in its parent must name that field as its
            // labelFor target, so the label has to stay directly above the field.
            assertEquals(price, column.getChildAt(column.indexOfChild(form.getView().findViewById(price)) - 1).getLabelFor());
        }
        ((EditText) form.getView().findViewById(R.id.et_product_name)).setText("Masala Tea");
        ((EditText) form.getView().findViewById(R.id.et_selling_price)).setText("25");
        ((EditText) form.getView().findViewById(R.id.et_stock_level)).setText("10");
        form.getView().findViewById(R.id.tv_save_product).performClick();
        ShadowLooper.idleMainLooper();

        int id = AppPreferences.getLastProductID(app);
        // The saved product must carry a negative id, which the queue key below is built from.
        assertTrue(id < 0);
        Product product = ProductDao.getProductById(id);
        assertNotNull(product);
        assertEquals("Masala Tea", product.getProductName());
        assertEquals(25.0, product.getProductPrice(), 1e-9);
        assertEquals(10.0, product.getInventoryAmount(), 1e-9);
        assertEquals(1, ProductDao.allProductCount());
        // The queue key is the prefix TempProd joined to the id, so an id of -1 is looked up as
        // TempProd-1.
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE logID = ?",
                new String[]{"TempProd" + id})) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }
}
