package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.ResponseRouter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductJsonStore;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: a reservation product on the sell screen's grid opens its slot screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ReservationSlotTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void tappedReservationProductOpensItsSlots() throws Exception {
        SellingFixture.setUpTill();
        ProductJsonStore.storeInDB(new JSONObject().put("productList", new JSONArray().put(new JSONObject()
                .put("productID", 31).put("variantID", 0).put("productName", "Court 1 hour").put("price", 500.0)
                .put("productType", "RESERVATION").put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1))));
        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();

        RecyclerView grid = activity.getHomeFragment().getView().findViewById(R.id.productListview);
        // The products load on a background task: wait until the grid holds them.
        SellingFixture.waitFor(() -> grid.getAdapter() == null ? List.of() : Collections.nCopies(grid.getAdapter().getItemCount(), 0));
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1200);
        SellingFixture.click(grid, "Court 1 hour");
        SellingFixture.settle();
        assertNotNull(SellingFixture.shown(activity, ReservationSlotFragment.LOG_TAG, ReservationSlotFragment.class));
    }

    @Test
    public void aSecondSyncKeepsEachReservationProductOnce() throws Exception {
        SellingFixture.setUpTill();
        JSONObject answer = new JSONObject().put("data", new JSONArray().put(new JSONObject().put("productID", 501)
                .put("variantID", 0).put("productName", "Snooker 30 min").put("price", 250.0).put("productType", "RESERVATION")
                .put("categoryID", 1).put("isActive", 1).put("sellOnStore", 1)));
        // Each Settings sync downloads the store's reservations again.
        ResponseRouter.Parse(ApiUrls.getReservationData(), answer);
        ResponseRouter.Parse(ApiUrls.getReservationData(), answer);
        try (android.database.Cursor c = DatabaseHelper.getsInstance(RuntimeEnvironment.getApplication())
                .rawQuery("SELECT productID FROM products WHERE productID = 501", null)) {
            assertEquals(1, c.getCount());
        }
    }
}
