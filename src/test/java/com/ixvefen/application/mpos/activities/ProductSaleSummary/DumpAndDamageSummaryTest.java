/*
 * Drives DumpAndDamageSummaryActivity against a local server from JobState.serve, whose requests
 * are read back from the received builder and whose reply is one canned stock-out row. The test
 * stores three remarks, opens the activity and waits for the list to fill. It then checks the
 * recorded path, store source and remarks sent, and binds the first row to check the product name
 * and quantity shown.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DumpAndDamageSummaryActivity asks the server for today's stock-out of this store under every
 * stock-out remark the store keeps, and lists each product with the quantity taken out.
 */
@RunWith(RobolectricTestRunner.class)
public class DumpAndDamageSummaryTest {

    @Test
    public void listsWastageUnderStockOutRemarks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // Two remarks are STOCK_OUT and one is STOCK_IN, so the request shows the type filter:
        // Damaged and Expired must be sent and Found must not.
        RemarkStore.storeInDB(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("remarkID", 1).put("remark", "Damaged").put("remarkTypeVal", "STOCK_OUT"))
                .put(new JSONObject().put("remarkID", 2).put("remark", "Expired").put("remarkTypeVal", "STOCK_OUT"))
                .put(new JSONObject().put("remarkID", 3).put("remark", "Found").put("remarkTypeVal", "STOCK_IN"))));
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true,\"count\":1,\"data\":[{\"productID\":11,"
                + "\"productName\":\"Rice 1kg\",\"stockOutQuantity\":3}]}");
        try {
            DumpAndDamageSummaryActivity activity = Robolectric.buildActivity(DumpAndDamageSummaryActivity.class,
                    new Intent(app, DumpAndDamageSummaryActivity.class)).setup().get();
            RecyclerView list = activity.findViewById(R.id.rcv_product_sale);
            // The list fills only once the reply has been handled, so the test waits until the
            // adapter holds the one canned row before reading what was sent.
            assertTrue(StoreSetup.await(() -> list.getAdapter().getItemCount() == 1));
            String asked = received.toString();
            // The trailing space ends the path, so a longer path that begins the same way would
            // not match.
            assertTrue(asked, asked.contains("/merchant/1/prodStockOutSummary "));
            assertTrue(asked, asked.contains("\"source\":\"STORE_1\""));
            assertTrue(asked, asked.contains("Damaged") && asked.contains("Expired") && !asked.contains("Found"));

            // Row 0 is created and bound by hand, so the check does not depend on the list having
            // been measured and laid out.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
            list.getAdapter().bindViewHolder(row, 0);
            String shown = texts(row.itemView);
            assertTrue(shown, shown.contains("|Rice 1kg|") && shown.contains("|3 "));
        } finally {
            JobState.stop(server);
        }
    }

    private static String texts(View view) {
        // Each TextView's text is wrapped in pipes, and groups join their children's pieces in
        // order, so the "|3 " check matches a view whose text starts with 3 and a space, and not
        // one reading 30.
        if (view instanceof TextView) return "|" + ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
