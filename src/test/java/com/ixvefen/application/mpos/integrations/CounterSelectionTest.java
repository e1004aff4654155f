package com.ixvefen.application.mpos.integrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.SellingFixture;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.CounterRepository;
import com.ixvefen.application.mpos.utils.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * With counter management on and no counter chosen, opening sales asks for the counter; the one picked
 * (an unavailable one is not offered) is kept as the till's counter.
 */
@RunWith(RobolectricTestRunner.class)
public class CounterSelectionTest {

    @After
    public void tearDown() {
        SellingFixture.tearDown();
    }

    @Test
    public void salesAsksForTheCounterAndKeepsThePickedOne() throws Exception {
        Dialog dialog = openSales();
        Spinner counters = dialog.findViewById(R.id.spinnerCounterList);
        assertEquals("Select Counter, Front, Back", items(counters));
        counters.setSelection(2);
        SellingFixture.settle();
        dialog.findViewById(R.id.textView_saveDetails).performClick();
        SellingFixture.settle();

        assertEquals("Back", AppPreferences.getSelectedCounterName());
        assertEquals("5", AppPreferences.getSelectedCounterId());
    }

    @Test
    public void savingWithoutPickingACounterKeepsNone() throws Exception {
        Dialog dialog = openSales();
        dialog.findViewById(R.id.textView_saveDetails).performClick();
        SellingFixture.settle();

        assertEquals("", AppPreferences.getSelectedCounterName());
        assertTrue("the dialog stays for a choice", dialog.isShowing());
    }

    /** Sales opened from the drawer with counter management on and three counters stored; the dialog it shows. */
    private static Dialog openSales() throws Exception {
        SellingFixture.setUpTill();
        // The store setting and the store's counters as the setup download saves them.
        AppPreferences.setEnableCounterManagement(true);
        CounterRepository.storeCounterInDB(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("counterID", 3).put("counterName", "Front").put("storeID", 1).put("isAvailable", 1))
                .put(new JSONObject().put("counterID", 4).put("counterName", "Busy").put("storeID", 1).put("isAvailable", 0))
                .put(new JSONObject().put("counterID", 5).put("counterName", "Back").put("storeID", 1).put("isAvailable", 1))));

        MainActivity activity = SellingFixture.openBilling();
        SellingFixture.settle();
        // The drawer's Sales item, as FragmentDrawer hands it to the billing screen.
        activity.onDrawerItemClick(activity.getString(R.string.sales), false);
        SellingFixture.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.spinnerCounterList));
        return dialog;
    }

    private static String items(Spinner spinner) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(spinner.getAdapter().getItem(i));
        }
        return names.toString();
    }
}
