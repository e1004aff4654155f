package com.ixvefen.application.mpos.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.activities.CustomerListForShareCatalogueActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Share catalogue: Setup's Share catalogue opens a dialog that only its Cancel closes; it is drawn on a
 * background of its own and its Cancel reads as one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCatalogueTest {

    @Test
    public void theDialogIsReadableAndCancelClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        HttpServer server = JobState.serve(new StringBuilder(), "{}");
        try {
            Intent intent = new Intent(app, MainActivity.class);
            intent.putExtra("MODULE", "settingsModule");
            intent.putExtra("CHAIN", ChainReceiptSync.getChainInfo());
            intent.putExtra("EMPLOYEE", EmployeeStore.getLoggedInEmployee());
            intent.putExtra("STORE", StoreDbUtils.getStoreInfo());
            intent.putExtra("RECEIPT", ChainReceiptSync.getReceiptInfo());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            SetupInfoFragment setup = (SetupInfoFragment) JobState.awaitFragment(main, main.getString(R.string.setting));
            setup.requireView().findViewById(R.id.layout_share_catalogue).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // the layout's own background (the window is transparent; without it the hub showed through)
            assertNotNull(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground());
            TextView cancel = dialog.findViewById(R.id.tv_cancel);
            assertEquals("Cancel", cancel.getText().toString()); // was empty
            cancel.performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        } finally {
            JobState.stop(server);
        }
    }

    /**
     * Share via SMS's Add new asks for the number on a transparent window, so the dialog draws its own background;
     * the message sent starts as one a customer can read, inviting them to the store's online catalogue.
     */
    @Test
    public void theNumberDialogIsReadableAndSendsTheInvitation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        com.ixvefen.application.mpos.utils.AppPreferences.setEstoreUrl("http://estore.example.com/store1");
        Intent intent = new Intent(app, CustomerListForShareCatalogueActivity.class).putExtra("via", "sms");
        CustomerListForShareCatalogueActivity list = Robolectric.buildActivity(CustomerListForShareCatalogueActivity.class, intent)
                .setup().get();
        list.findViewById(R.id.tv_add_new).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        // without it the list's rows showed through the number field (the old layout: no background)
        assertNotNull(((android.view.ViewGroup) number.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        ((android.widget.EditText) number.findViewById(R.id.et_customer_phone)).setText("9876543210");
        number.findViewById(R.id.tv_send).performClick();
        Intent sms = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals("Shop from " + StoreDbUtils.getStoreInfo().getStoreName() + " online: http://estore.example.com/store1",
                sms.getStringExtra("sms_body")); // was "Template"
    }

    /** The SMS list loads the chain's customers and stores the new one; one already kept is not stored again. */
    @Test
    public void theListStoresEachCustomerOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        ContentValues asha = new ContentValues();
        asha.put("firstName", "Asha");
        asha.put("phone", "9800000001");
        asha.put("customerType", "Individual");
        DatabaseHelper.getsInstance(app).insert("customers", asha);
        HttpServer server = JobState.serve(new StringBuilder(), "{\"status\":true,\"data\":["
                + "{\"firstName\":\"Asha\",\"phone\":\"9800000001\"},{\"firstName\":\"Bina\",\"phone\":\"9800000002\"}]}");
        try {
            CustomerListForShareCatalogueActivity list = Robolectric.buildActivity(CustomerListForShareCatalogueActivity.class,
                    new Intent(app, CustomerListForShareCatalogueActivity.class).putExtra("via", "sms")).setup().get();
            StoreSetup.await(() -> list.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
            StringBuilder rows = new StringBuilder();
            try (android.database.Cursor c = DatabaseHelper.getsInstance(app).rawQuery(
                    "SELECT firstName, phone FROM customers ORDER BY phone", null)) {
                while (c.moveToNext()) {
                    rows.append(c.getString(0)).append(' ').append(c.getString(1)).append('\n');
                }
            }
            assertEquals("Asha 9800000001\nBina 9800000002\n", rows.toString());
        } finally {
            JobState.stop(server);
        }
    }
}
