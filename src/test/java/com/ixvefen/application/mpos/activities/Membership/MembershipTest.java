/*
 * Covers the membership screens. The first test builds a membership through the add form and the
 * product picker's quantity dialog, then checks the stored MEMBERSHIP product, its membershipItem
 * row and its queued sync insert. The second seeds a downloaded membership with
 * MembershipDao.storeInDB, opens it from the list, saves it unchanged and checks its barcode.
 * JobState's phone-size layout calls give the views real heights, so the row clicks and height
 * assertions work on laid-out children.
 */
package com.ixvefen.application.mpos.activities.Membership;

import com.ixvefen.application.mpos.JobState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A membership giving one free service is stored as a MEMBERSHIP product with its item, and queued. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    @Test
    public void addsMembershipWithAFreeService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = StoreSetup.setUp(app);
        // One active SERVICE product with ID 41 at price 400 is the only item the picker can list.
        // The item row asserted below must therefore be this product.
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 41).put("variantID", 0).put("productName", "Head Massage").put("price", 400.0)
                .put("productType", "SERVICE").put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1))));

        MemberShipActivity activity = Robolectric.buildActivity(MemberShipActivity.class,
                new Intent(app, MemberShipActivity.class)).setup().get();
        // ll_new opens AddMembershipFragment. It is found by tag once the looper has run the
        // transaction.
        activity.findViewById(R.id.ll_new).performClick();
        ShadowLooper.idleMainLooper();
        View form = activity.getSupportFragmentManager().findFragmentByTag("AddMembershipFragment").getView();
        ((EditText) form.findViewById(R.id.et_membership_name)).setText("Gold");
        ((EditText) form.findViewById(R.id.et_validity_in_days)).setText("30");
        ((EditText) form.findViewById(R.id.et_membership_price)).setText("999");
        JobState.layOutOnPhone(activity); // the form scrolls: Add product and Save have room
        assertTrue(form.findViewById(R.id.ll_add_product).getHeight() > 0 && form.findViewById(R.id.membership_save).getHeight() > 0);
        // Add product opens AssignProductsFragment over the form; the form keeps its typed fields
        // for the later save.
        form.findViewById(R.id.ll_add_product).performClick();
        ShadowLooper.idleMainLooper();
        View picker = activity.getSupportFragmentManager().findFragmentByTag("AssignProductsFragment").getView();
        RecyclerView items = picker.findViewById(R.id.item_listview);
        // The picker's adapter is set and filled asynchronously, so await polls until it exists
        // and holds a row.
        assertTrue(StoreSetup.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0));
        JobState.layOutOnPhone(activity);
        assertTrue("the item list has height at phone size", items.getHeight() > 0);
        // Measuring and laying out the RecyclerView at 720 x 1000 makes it bind its rows, so
        // getChildAt(0) returns a row view rather than null.
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 720, 1000);
        items.getChildAt(0).performClick();
        // Tapping the row opens the quantity and discount dialog; getLatestDialog returns it.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bt_plus).performClick();
        // Choosing the free product is what later shows up as discountValue 100.0 on the stored
        // item.
        ask.findViewById(R.id.rb_free_product).performClick();
        ask.findViewById(R.id.tv_save_product).performClick();
        // The picked items are handed back to the form before its Save, which writes them with the
        // membership.
        picker.findViewById(R.id.tv_save_assigned_items).performClick();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.membership_save).performClick();
        ShadowLooper.idleMainLooper();

        // The new membership's product ID is read from the preferences after saving, because the
        // test cannot know in advance which ID the save assigns.
        int id = AppPreferences.getLastProductID(app);
        Product membership = ProductDao.getProductById(id);
        assertNotNull(membership);
        assertEquals("Gold", membership.getProductName());
        assertEquals("MEMBERSHIP", membership.getProductType());
        try (Cursor item = helper.rawQuery("SELECT productID, quantity, discountValue FROM membershipItem WHERE membershipID = ?",
                new String[]{"" + id})) {
            assertTrue(item.moveToFirst());
            assertEquals(41, item.getInt(0));
            assertEquals(2.0, item.getDouble(1), 0.0); // the dialog starts at 1, plus once
            // A free item is stored as discount value 100. The downloaded data in the next test
            // pairs 100 with discountType PERCENTAGE.
            assertEquals(100.0, item.getDouble(2), 0.0);
        }
        // The sync log ID is "Prod" followed by the product ID, for example "Prod50" for product
        // 50.
        try (Cursor queued = helper.rawQuery("SELECT operations FROM catalogueSyncTable WHERE logID = ?",
                new String[]{"Prod" + id})) {
            assertTrue(queued.moveToFirst());
            assertEquals("insert", queued.getString(0));
        }
    }

    /** A membership opened from the list and saved without retyping keeps its barcode (the field was left empty, so saving stored ""). */
    @Test
    public void reopenedMembershipKeepsItsBarcode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoreSetup.setUp(app);
        // Product 41 exists locally so that the membership's single item refers to a known
        // product.
        JobState.addProduct(41, "Head Massage", 400, 0);
        // The membership is product 50, variant 51, with barcode MEM-001, a price of 999 for store
        // 1 and one free Head Massage item.
        MembershipDao.storeInDB(new JSONObject().put("data", new JSONArray().put(new JSONObject()
                .put("productID", 50).put("variantID", 51).put("productName", "Gold").put("barcode", "MEM-001")
                .put("validityDuration", 30).put("isActive", 1).put("sellOnStore", 1)
                .put("storePrices", new JSONArray().put(new JSONObject().put("storeID", 1).put("price", 999.0)))
                .put("productsList", new JSONArray().put(new JSONObject().put("productID", 41).put("variantID", 0)
                        .put("productName", "Head Massage").put("quantity", 1).put("discountType", "PERCENTAGE")
                        .put("discountValue", 100).put("membershipID", 50).put("membershipVariantID", 51))))));

        MemberShipActivity activity = Robolectric.buildActivity(MemberShipActivity.class,
                new Intent(app, MemberShipActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.membership_list_view);
        // The list loads asynchronously, so the test waits for a row before laying it out and
        // tapping it.
        assertTrue(StoreSetup.await(() -> list.getAdapter().getItemCount() > 0));
        JobState.layOutOnPhone(activity);
        // The first child is the only seeded membership. Tapping it opens AddMembershipFragment
        // filled from the stored record.
        JobState.tapOnPhone(activity, list.getChildAt(0));
        View form = JobState.awaitFragment(activity, "AddMembershipFragment").getView();
        RecyclerView items = form.findViewById(R.id.rv_products);
        // Saving waits until the form's item list has loaded, so the save runs on a fully loaded
        // membership and not on one still loading.
        assertTrue(StoreSetup.await(() -> items.getAdapter().getItemCount() > 0));
        form.findViewById(R.id.membership_save).performClick();
        ShadowLooper.idleMainLooper();

        // The barcode is read back under the seeded product ID 50.
        assertEquals("MEM-001", ProductDao.getProductById(50).getBarcode());
    }
}
