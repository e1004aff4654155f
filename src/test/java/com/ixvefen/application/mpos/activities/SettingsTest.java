package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.SettingsImporter;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A switch turned on in SettingActivity is sent to the server and stored once the server accepts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void switchIsSentThenStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        AppPreferences.savePrinterType(app, "Other Bluetooth Printer (2 inch)");
        AppPreferences.setAllowOpenItem(app, false);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"message\":\"saved\"}");
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                    new Intent(app, SettingActivity.class)).setup().get();
            activity.findViewById(R.id.switch_custom_item).performClick();
            assertFalse(AppPreferences.getAllowOpenItem(app));
            activity.findViewById(R.id.tv_save_settings).performClick();
            // The post runs on an AsyncTask; its answer comes back through the main looper.
            for (int i = 0; i < 600 && !AppPreferences.getAllowOpenItem(app); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(received.toString(), received.toString().contains("/updateAppSettings"));
            assertTrue(received.toString(), received.toString().contains("\"allowOpenItem\":true"));
            assertTrue(AppPreferences.getAllowOpenItem(app));
            // Saving the settings keeps the receipt printer type the device is set up with.
            assertEquals("the printer type after a settings save",
                    "Other Bluetooth Printer (2 inch)", AppPreferences.getPrinterType(app));
        } finally {
            JobState.stop(server);
        }
    }

    /** Once a printer is saved, the printer list shows it without "No printers added" beside it; no dead buttons. */
    @Test
    public void savedPrinterReplacesTheEmptyNote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class, new Intent(app, PrinterActivity.class)).setup().get();
        assertTrue(activity.findViewById(R.id.layout_emplty).isShown());
        assertNull(activity.findViewById(R.id.close_button)); // the card reader's printer buttons are not the list's
        PrinterSettings printer = new PrinterSettings();
        printer.setPrinterName("Counter");
        printer.setConnectionType("WI-FI Printer");
        printer.setIpAddress("127.0.0.1");
        PrinterDao.insertPrinterInfo(printer);
        activity.updatePrinterList(); // what the add-printer form calls once the server saved it
        assertFalse(activity.findViewById(R.id.layout_emplty).isShown());
    }

    /** The settings download stores the day-close sync switch under its own key, and goes on past it. */
    @Test
    public void dayCloseSyncSettingIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        SettingsImporter.storeInDB(new JSONObject("{\"app\":{\"enableMandatorySyncOnDayClose\":0,\"hideStockLevel\":1}}"));
        assertFalse(AppPreferences.isSyncMandatoryOnDayCloseEnabled(app));
        assertTrue(AppPreferences.getHideStockLevel(app));
    }

    /** Taking a printer off a product removes that printer's ID only, not the same digits inside another ID. */
    @Test
    public void removingAPrinterKeepsTheOtherIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        JobState.addProduct(1, "Tea", 10, 5);
        Product tea = new Product();
        tea.setProductID(1);
        tea.setPrinterIDs("2,12,3");
        PrinterDao.removeProductFromPrinters(List.of(tea), 2);
        assertEquals("12,3", DatabaseHelper.getsInstance(app).getLastProductPrinterIDs(1));
    }

    /** Done in a terminal's login dialog with the name left empty keeps the dialog open with its error (it closed). */
    @Test
    public void emptyTerminalLoginKeepsItsDialogOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        activity.findViewById(R.id.layout_payment_terminal).performClick();
        ShadowLooper.idleMainLooper();
        android.widget.ListView terminals = activity.findViewById(R.id.terminal_list);
        for (int i = 0; i < terminals.getCount(); i++) {
            if (String.valueOf(terminals.getItemAtPosition(i)).contains("Rennetix")) {
                terminals.performItemClick(null, i, i);
            }
        }
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) login.findViewById(R.id.et_user_name)).setText("");
        login.findViewById(R.id.bt_done).performClick();
        assertTrue(login.isShowing());
        assertEquals("Enter Name", String.valueOf(((android.widget.EditText) login.findViewById(R.id.et_user_name)).getError()));
    }
}
