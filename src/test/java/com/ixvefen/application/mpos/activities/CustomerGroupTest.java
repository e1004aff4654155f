/*
 * Builds a customer group end to end. One downloaded customer is stored, the group form is opened
 * from CustomerGroupActivity, that customer is assigned through the assign fragment's select-all,
 * and the group is saved. Loads and saves finish after the clicks, so each step polls with
 * StoreSetup.await or JobState.awaitFragment before the next. The test ends by checking that
 * exactly one group is stored, that the customer's groupIDs equal that group's id, and that the
 * form is gone or detached.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.CustomerGroupDatabase;
import com.ixvefen.application.mpos.models.CustomerGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Customer groups: a group named in CustomerGroupActivity with a downloaded customer assigned through
 * AssignCustomersFragment is stored, and the customer's row carries the new group's id.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerGroupTest {

    @Test
    public void newGroupIsStoredWithItsAssignedCustomer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        // A single individual customer gives the assign list exactly one row to select.
        CustomerDatabase.saveAllCustomer(new JSONObject("{\"data\":[{\"phone\":\"9812345678\",\"firstName\":\"Ravi\",\"customerType\":\"INDIVIDUAL\"}]}"));
        assertTrue(CustomerDatabase.isCustomerExist("9812345678"));
        CustomerGroupActivity activity = Robolectric.buildActivity(CustomerGroupActivity.class,
                new Intent(app, CustomerGroupActivity.class)).setup().get();
        activity.findViewById(R.id.tv_add_new).performClick();
        // awaitFragment waits for the form under its tag, since the add click commits it later.
        Fragment form = JobState.awaitFragment(activity, "CUSTOMER_GROUP");
        ((EditText) form.requireView().findViewById(R.id.et_brand_name)).setText("Regulars");
        form.requireView().findViewById(R.id.tv_assign_new_items).performClick();
        Fragment assign = JobState.awaitFragment(activity, "ASSIGN_PRODUCTS");
        // The assign list must reach one row, the stored customer, before any selection is made.
        StoreSetup.await(() -> assign.requireView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.item_listview)
                .getAdapter().getItemCount() == 1);
        // The rows are counted while the load is still running; its end is posted to the screen, which shows them.
        StoreSetup.await(() -> ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Running the posted end of the load lets the screen show its rows before select-all is
        // clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Select-all ticks the single row, so saving assigns that customer to the new group.
        assign.requireView().findViewById(R.id.checkbox_select_all).performClick();
        assign.requireView().findViewById(R.id.tv_save_assigned_items).performClick();
        // The assign fragment is removed after its save, which returns the form to view.
        StoreSetup.await(() -> activity.getSupportFragmentManager().findFragmentByTag("ASSIGN_PRODUCTS") == null);
        // At phone size the form covers the list and scrolls, drawing its member and reaching Save.
        StoreSetup.await(() -> form.requireView().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.category_item_listview)
                .getAdapter().getItemCount() == 1);
        assertTrue(JobState.reachableOnPhone(activity, form.requireView().findViewById(R.id.tv_save_brand)));
        // Exactly one child is drawn in the form's list, the assigned customer.
        assertEquals(1, form.requireView().<android.view.ViewGroup>findViewById(R.id.category_item_listview).getChildCount());
        form.requireView().findViewById(R.id.tv_save_brand).performClick();
        // The group save completes asynchronously, so its stored row is polled for.
        StoreSetup.await(() -> !CustomerGroupDatabase.getCustomerGroupList().isEmpty());

        List<CustomerGroup> groups = CustomerGroupDatabase.getCustomerGroupList();
        assertEquals(1, groups.size());
        assertEquals("Regulars", groups.get(0).getCustomerGroupName());
        String groupIDs = CustomerDatabase.getCustomerByPhone("9812345678").getGroupIDs();
        // With one group and one assignment, groupIDs must be exactly that group's id as text,
        // with nothing else.
        assertEquals(String.valueOf(groups.get(0).getCustomerGroupID()), groupIDs);
        // Either outcome counts as the form being closed: removed from the manager, or still held
        // but no longer added.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER_GROUP") == null
                || !activity.getSupportFragmentManager().findFragmentByTag("CUSTOMER_GROUP").isAdded());
    }
}
