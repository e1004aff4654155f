/*
 * Walks ComboActivty's nested screens, from the combo form to the product set form to
 * AssignProductsFragment and back, idling the main looper after each click so every fragment
 * transaction commits before the next lookup by tag. A phone-size layout is forced before the rows
 * and Save buttons are checked for height. Afterwards the combo is read back through the last
 * product id in AppPreferences, and its queued sync row through Combo followed by that id.
 */
package com.ixvefen.application.mpos.activities.Combo;

import com.ixvefen.application.mpos.JobState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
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

/**
 * A combo named and priced in the add form, with one product set holding the stored product
 * (picked on the assign screen), is stored as a COMBO product with its group and queued for sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ComboTest {

    @Test
    public void addsCombo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);
        // Tea, id 7 and variant 70, is the only product, so Select all assigns exactly it.
        Product tea = new Product();
        tea.setProductID(7);
        tea.setVariantID(70);
        tea.setProductName("Masala Tea");
        tea.setProductPrice(25.0);
        tea.setProductType("OTHER");
        ProductDao.addProductItem(tea);

        ComboActivty activity = Robolectric.buildActivity(ComboActivty.class,
                new Intent(app, ComboActivty.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        ShadowLooper.idleMainLooper();
        Fragment combo = activity.getSupportFragmentManager().findFragmentByTag("AddNewComboFragment");
        ((EditText) combo.getView().findViewById(R.id.et_combo_box_name)).setText("Breakfast");
        ((EditText) combo.getView().findViewById(R.id.et_combo_selling_price)).setText("60");
        combo.getView().findViewById(R.id.cl_add_product_set).performClick();
        ShadowLooper.idleMainLooper();

        Fragment set = activity.getSupportFragmentManager().findFragmentByTag("AddProductSetFragment");
        ((EditText) set.getView().findViewById(R.id.et_item_name)).setText("Drinks");
        set.getView().findViewById(R.id.cl_add_product).performClick();
        ShadowLooper.idleMainLooper();
        Fragment assign = activity.getSupportFragmentManager().findFragmentByTag(AssignProductsFragment.TAG);
        RecyclerView items = assign.getView().findViewById(R.id.item_listview);
        // Select all is ticked only once the adapter has at least one item, so there is something
        // to select.
        assertTrue(StoreSetup.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0));
        ((CheckBox) assign.getView().findViewById(R.id.checkbox_select_all)).setChecked(true);
        assign.getView().findViewById(R.id.tv_save_assigned_items).performClick();
        ShadowLooper.idleMainLooper();
        // At phone size the set's product row and Save, then the combo's set row and Save, have room.
        RecyclerView setItems = set.getView().findViewById(R.id.recyclerview_product_list);
        JobState.layOutOnPhone(activity);
        // Exactly one row, for Tea, must be laid out with a height above zero.
        assertTrue("the set's product row shows", setItems.getChildCount() == 1 && setItems.getChildAt(0).getHeight() > 0);
        assertTrue(set.getView().findViewById(R.id.combo_group_save).getHeight() > 0);
        // Saving the set returns to the combo form, whose set list should then hold one row.
        set.getView().findViewById(R.id.combo_group_save).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView sets = combo.getView().findViewById(R.id.rv_product_set);
        JobState.layOutOnPhone(activity);
        assertTrue("the combo's set row shows", sets.getChildCount() == 1 && sets.getChildAt(0).getHeight() > 0);
        assertTrue(combo.getView().findViewById(R.id.combo_save).getHeight() > 0);
        combo.getView().findViewById(R.id.combo_save).performClick();
        ShadowLooper.idleMainLooper();

        // The newest product id is read from AppPreferences and must be negative, like the
        // device-side ids in the category tests.
        int id = AppPreferences.getLastProductID(app);
        assertTrue(id < 0);
        Product stored = ProductDao.getProductById(id);
        assertNotNull(stored);
        assertEquals("Breakfast", stored.getProductName());
        assertEquals("COMBO", stored.getProductType());
        assertEquals(60.0, stored.getProductPrice(), 1e-9);
        // The queue row is found by Combo followed by the id, for example Combo-1 for id -1.
        try (Cursor queued = helper.rawQuery("SELECT operations, fieldInformation FROM catalogueSyncTable WHERE logID = ?",
                new String[]{"Combo" + id})) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
            // Both the set name and Tea's productID 7 must appear in the queued JSON, so the group
            // and its product go out with the insert.
            assertTrue(queued.getString(1), queued.getString(1).contains("Drinks"));
            assertTrue(queued.getString(1), queued.getString(1).contains("\"productID\":7"));
        }
    }
}
