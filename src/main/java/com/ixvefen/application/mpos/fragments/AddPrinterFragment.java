/*
 * Keeps the form's state in fields so that it holds whether PrinterActivity calls setPrinter
 * before or after the view exists. setPrinter and updateMacAddress store their values and touch
 * views only while unbinder is non-null, and onCreateView fills the form from a printer that is
 * already set. Each spinner is built from one of the constant arrays, so every selected position
 * reads back through that same array. save checks the form, copies it into a PrinterSettings and
 * starts SavePrinterTask, which posts JSON off the main thread and, on a valid reply, stores the
 * printer and its product links through PrinterDao before closing the form.
 */
package com.ixvefen.application.mpos.fragments;

import android.content.Context;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.PrinterActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.TestPrintHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Adds a printer, or edits the one PrinterActivity passes to setPrinter: name, model, receipt or
 * kitchen use, connection (Bluetooth, WI-FI or USB) with its address, paper size, automatic print
 * and copies, and the products whose kitchen tickets it prints. A Bluetooth printer is picked
 * through PrinterActivity.searchPrinter, which reports the address back with updateMacAddress.
 * Save sends the printer to the server, then stores it on the device.
 */
public class AddPrinterFragment extends Fragment {

    /**
     * Paper widths kept as text for the spinner; save parses the chosen one back to an int, and
     * fillPrinter matches String.valueOf of the stored size against these entries.
     */
    private static final String[] SIZES = {"58", "80"};
    /**
     * The chosen entry's text is what gets stored and sent as the model; fillPrinter matches it
     * ignoring case.
     */
    private static final String[] MODELS = {"OTHER", "Sunmi", "PAX", "iMin", "Rennetix", "PineTree", "DX8000"};
    private static final String[] TYPES = {"RECEIPT", "KITCHEN", "BOTH"};
    /**
     * showConnectionFields, printTest and save compare against these exact texts, so renaming an
     * entry means changing those literals as well.
     */
    private static final String[] CONNECTIONS = {"Bluetooth Printer", "WI-FI Printer", "USB Printer"};

    @BindView(R.id.et_printer_name) EditText etPrinterName;
    @BindView(R.id.et_ip_address) EditText etIpAddress;
    @BindView(R.id.size_spinner) Spinner sizeSpinner;
    @BindView(R.id.printer_model) Spinner modelSpinner;
    @BindView(R.id.printer_type) Spinner printerType;
    @BindView(R.id.connection_type) Spinner connectionTypeSpinner;
    @BindView(R.id.save_printer) TextView savePrinter;
    @BindView(R.id.switch_automatic_print) Switch automaticPrint;
    @BindView(R.id.et_no_of_print) EditText numberOfPrint;
    @BindView(R.id.tv_search) TextView tvSearchPrinter;
    @BindView(R.id.input_ip_address) TextInputLayout layoutIpAddress;
    @BindView(R.id.test_print) TextView testPrint;
    @BindView(R.id.size_label) TextView sizeLabel;
    @BindView(R.id.connection_label) TextView connectionLabel;
    @BindView(R.id.model_label) TextView modelLabel;
    @BindView(R.id.type_label) TextView typeLabel;
    @BindView(R.id.layout_ip_address) RelativeLayout layoutAddress;
    @BindView(R.id.usb_printer_spinner) Spinner usbPrinterSpinner;
    @BindView(R.id.usb_printer_label) TextView usbPrinterLabel;
    @BindView(R.id.tv_add_product) TextView assignItems;
    @BindView(R.id.tv_no_product) TextView tvNumAssignProducts;
    @BindView(R.id.ip_label) TextView tvIpLabel;

    /**
     * Non-null only between onCreateView and onDestroyView; setPrinter, updateMacAddress and
     * updateAssignedCount check it to know whether the views can be touched.
     */
    private Unbinder unbinder;
    /**
     * The printer being edited, or null when adding; its nullness decides add versus update, and
     * save writes onto it so its printerID is kept.
     */
    private PrinterSettings printer;
    /**
     * Bluetooth address reported by PrinterActivity; "" means none yet, which makes printTest and
     * save start the search instead.
     */
    private String macAddress = "";
    /**
     * Product IDs ticked in chooseProducts; save copies them into the printer and SavePrinterTask
     * links these products to it.
     */
    private final List<Integer> assignedProductIds = new ArrayList<>();
    /**
     * Names of the USB devices attached when the view was created; its order matches the USB
     * spinner's positions.
     */
    private final List<String> usbDeviceNames = new ArrayList<>();

    /** Opens the form on an existing printer; called by PrinterActivity right after adding this fragment. */
    public void setPrinter(PrinterSettings printer) {
        this.printer = printer;
        // A null product list leaves the current selection as it is rather than clearing it.
        if (printer.getProdList() != null) {
            assignedProductIds.clear();
            assignedProductIds.addAll(printer.getProdList());
        }
        macAddress = StringUtils.checkNull(printer.getMacAddress());
        // Before onCreateView the views are unbound; onCreateView then fills the form itself
        // because printer is already set.
        if (unbinder != null) {
            fillPrinter();
        }
    }

    /** The Bluetooth address PrinterActivity connected to, or "" when the connection failed. */
    public void updateMacAddress(String address) {
        macAddress = address;
        if (unbinder != null) {
            // An empty address puts the add-printer text back on the search button.
            tvSearchPrinter.setText(StringUtils.isEmpty(address) ? getString(R.string.add_printer) : address);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_printer, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        sizeSpinner.setAdapter(adapterOf(SIZES));
        modelSpinner.setAdapter(adapterOf(MODELS));
        printerType.setAdapter(adapterOf(TYPES));
        connectionTypeSpinner.setAdapter(adapterOf(CONNECTIONS));
        // The list is loaded first and the adapter is built from a snapshot of it, so spinner
        // positions and list indexes agree as long as the list is not reloaded.
        loadUsbDevices();
        usbPrinterSpinner.setAdapter(adapterOf(usbDeviceNames.toArray(new String[0])));

        connectionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes CONNECTIONS because the adapter was built from that array.
                showConnectionFields(CONNECTIONS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected the Bluetooth fields are shown.
                showConnectionFields(CONNECTIONS[0]);
            }
        });
        // The host must be a PrinterActivity; it runs the Bluetooth search and reports the result
        // through updateMacAddress.
        tvSearchPrinter.setOnClickListener(v -> ((PrinterActivity) getActivity()).searchPrinter());
        testPrint.setOnClickListener(v -> printTest());
        assignItems.setOnClickListener(v -> chooseProducts());
        savePrinter.setOnClickListener(v -> save());

        // One copy by default for a new printer; fillPrinter overwrites this when editing.
        numberOfPrint.setText("1");
        if (printer != null) {
            fillPrinter();
        }
        // Shows the count for a new printer too, where it is 0.
        updateAssignedCount();
        return rootView;
    }

    private ArrayAdapter<String> adapterOf(String[] values) {
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, values);
    }

    /**
     * Fills usbDeviceNames from UsbManager's attached devices; with no USB service or no device
     * the list stays empty, and save then refuses a USB printer.
     */
    private void loadUsbDevices() {
        usbDeviceNames.clear();
        UsbManager usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        if (usbManager != null && usbManager.getDeviceList() != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                usbDeviceNames.add(device.getDeviceName());
            }
        }
    }

    /**
     * Shows only the address input of the chosen connection: the search button for Bluetooth, the
     * IP fields for Wi-Fi, the device spinner and label for USB.
     */
    private void showConnectionFields(String connection) {
        boolean bluetooth = connection.equalsIgnoreCase("Bluetooth Printer");
        boolean wifi = connection.equalsIgnoreCase("WI-FI Printer");
        boolean usb = connection.equalsIgnoreCase("USB Printer");
        tvSearchPrinter.setVisibility(bluetooth ? View.VISIBLE : View.GONE);
        layoutAddress.setVisibility(wifi ? View.VISIBLE : View.GONE);
        layoutIpAddress.setVisibility(wifi ? View.VISIBLE : View.GONE);
        tvIpLabel.setVisibility(wifi ? View.VISIBLE : View.GONE);
        usbPrinterLabel.setVisibility(usb ? View.VISIBLE : View.GONE);
        usbPrinterSpinner.setVisibility(usb ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the entry equal to value, ignoring case; with no match the selection is left alone,
     * and because the loop does not stop at a hit, a later equal entry would win.
     */
    private static void select(Spinner spinner, String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * Copies printer into the views; selecting the connection entry lets the spinner's listener
     * switch the visible address fields.
     */
    private void fillPrinter() {
        etPrinterName.setText(printer.getPrinterName());
        etIpAddress.setText(printer.getIpAddress());
        select(sizeSpinner, SIZES, String.valueOf(printer.getPrintSize()));
        select(modelSpinner, MODELS, printer.getPrinterModel());
        select(printerType, TYPES, printer.getPrinterType());
        select(connectionTypeSpinner, CONNECTIONS, printer.getConnectionType());
        automaticPrint.setChecked(printer.isAutomaticPrint());
        // A stored count below 1, such as 0, is shown as 1.
        numberOfPrint.setText(String.valueOf(Math.max(1, printer.getNumberOfPrint())));
        // Reuses updateMacAddress to show the stored Bluetooth address on the search button.
        updateMacAddress(macAddress);
        // For a USB printer the stored macAddress holds the device name; it is selected only if
        // that device is attached now.
        if (usbDeviceNames.contains(printer.getMacAddress())) {
            usbPrinterSpinner.setSelection(usbDeviceNames.indexOf(printer.getMacAddress()));
        }
        updateAssignedCount();
    }

    private void updateAssignedCount() {
        if (unbinder != null) {
            tvNumAssignProducts.setText(String.valueOf(assignedProductIds.size()));
        }
    }

    private void printTest() {
        // The connection comes from the spinner, not from the stored printer, so unsaved changes
        // are what gets tested.
        String connection = CONNECTIONS[connectionTypeSpinner.getSelectedItemPosition()];
        if (connection.equalsIgnoreCase("WI-FI Printer")) {
            String ip = etIpAddress.getText().toString().trim();
            if (ip.isEmpty()) {
                // The IP label's text doubles as the error message.
                etIpAddress.setError(tvIpLabel.getText());
                return;
            }
            TestPrintHelper.printThroughWifiPrinter(getActivity(), ip);
        } else if (connection.equalsIgnoreCase("Bluetooth Printer")) {
            // Without an address the search starts instead, and the test needs another tap once an
            // address has been reported.
            if (StringUtils.isEmpty(macAddress)) {
                ((PrinterActivity) getActivity()).searchPrinter();
                return;
            }
            ((PrinterActivity) getActivity()).testPrint(macAddress);
        } else {
            // For USB no test print is sent; only the USB label text is shown as a toast.
            CommonUtils.showToast(getActivity(), usbPrinterLabel.getText().toString());
        }
    }

    /** Kitchen tickets of the chosen products go to this printer. */
    private void chooseProducts() {
        // ids and names are parallel by index, as is checked below, so a dialog position maps back
        // to a product ID.
        final List<Integer> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // Reads productID and productName of the products, ordered by name, from the first cursor
        // that getData returns.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                .getData("SELECT productID, productName FROM products ORDER BY productName").get(0);
        if (cursor != null) {
            do {
                ids.add(cursor.getInt(0));
                names.add(cursor.getString(1));
            } while (cursor.moveToNext());
            cursor.close();
        }
        // Pre-ticks products already assigned; with assigned IDs [3, 7] and products 3, 5, 7 in
        // that order, checked starts as [true, false, true].
        final boolean[] checked = new boolean[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            checked[i] = assignedProductIds.contains(ids.get(i));
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(assignItems.getText())
                .setMultiChoiceItems(names.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Only OK replaces the assignment; checked changes as boxes are ticked, but
                    // Cancel leaves assignedProductIds as it was.
                    assignedProductIds.clear();
                    for (int i = 0; i < ids.size(); i++) {
                        if (checked[i]) {
                            assignedProductIds.add(ids.get(i));
                        }
                    }
                    updateAssignedCount();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * Checks the name first, then the address needed by the chosen connection; a failure shows an
     * error and returns before any task starts.
     */
    private void save() {
        String name = etPrinterName.getText().toString().trim();
        String connection = CONNECTIONS[connectionTypeSpinner.getSelectedItemPosition()];
        if (name.isEmpty()) {
            etPrinterName.setError("Enter the printer name");
            return;
        }
        // Editing writes onto the PrinterSettings given to setPrinter, which keeps its printerID;
        // adding starts from a new object.
        PrinterSettings settings = printer != null ? printer : new PrinterSettings();
        settings.setPrinterName(name);
        settings.setPrinterModel(MODELS[modelSpinner.getSelectedItemPosition()]);
        settings.setPrinterType(TYPES[printerType.getSelectedItemPosition()]);
        settings.setConnectionType(connection);
        // Parsed from the spinner text, so it is 58 or 80.
        settings.setPrintSize(StringUtils.parseInt(SIZES[sizeSpinner.getSelectedItemPosition()]));
        settings.setAutomaticPrint(automaticPrint.isChecked());
        // A count below 1, such as 0, is saved as 1.
        settings.setNumberOfPrint(Math.max(1, StringUtils.parseInt(numberOfPrint.getText().toString().trim())));
        settings.setActive(true);
        // A copy, so ticks made later in this form do not change the list being saved.
        settings.setProdList(new ArrayList<>(assignedProductIds));
        if (connection.equalsIgnoreCase("WI-FI Printer")) {
            String ip = etIpAddress.getText().toString().trim();
            if (ip.isEmpty()) {
                etIpAddress.setError(tvIpLabel.getText());
                return;
            }
            settings.setIpAddress(ip);
        } else if (connection.equalsIgnoreCase("USB Printer")) {
            if (usbDeviceNames.isEmpty()) {
                CommonUtils.showToast(getActivity(), usbPrinterLabel.getText().toString());
                return;
            }
            // The USB spinner position indexes usbDeviceNames, and the device name goes into the
            // printer's macAddress.
            settings.setMacAddress(usbDeviceNames.get(usbPrinterSpinner.getSelectedItemPosition()));
        } else {
            // Bluetooth with no address yet starts the search, and save has to be tapped again
            // afterwards.
            if (StringUtils.isEmpty(macAddress)) {
                ((PrinterActivity) getActivity()).searchPrinter();
                return;
            }
            settings.setMacAddress(macAddress);
        }
        // The store ID is kept in preferences as text and parsed to an int here.
        settings.setStoreID(StringUtils.parseInt(AppPreferences.getStoreID(QBApp.getInstance())));
        settings.setDeviceID(AppPreferences.getDeviceID(QBApp.getInstance()));
        // isNew is fixed from whether a printer was being edited; it picks both the add or update
        // URL and the local insert or update.
        new SavePrinterTask(settings, printer == null).execute();
    }

    /**
     * The response map holds the reply body under its status code, which onPostExecute finds again
     * through ErrorHelper.getStatusCode.
     */
    private class SavePrinterTask extends AsyncTask<Void, Void, HashMap<Integer, String>> {
        private final PrinterSettings settings;
        private final boolean isNew;

        SavePrinterTask(PrinterSettings settings, boolean isNew) {
            this.settings = settings;
            this.isNew = isNew;
        }

        @Override
        protected HashMap<Integer, String> doInBackground(Void... voids) {
            try {
                JSONObject body = new JSONObject();
                // printerID goes only with an update; for a new printer the server's reply
                // supplies it.
                if (!isNew) {
                    body.put("printerID", settings.getPrinterID());
                }
                body.put("printerName", settings.getPrinterName());
                body.put("printerModel", settings.getPrinterModel());
                body.put("printerType", settings.getPrinterType());
                body.put("connectionType", settings.getConnectionType());
                body.put("printSize", settings.getPrintSize());
                // Booleans are sent as 1 or 0, and isActive is always 1, as save sets the printer
                // active.
                body.put("isAutomaticPrint", settings.isAutomaticPrint() ? 1 : 0);
                body.put("numberOfPrint", settings.getNumberOfPrint());
                body.put("ipAddress", StringUtils.checkNull(settings.getIpAddress()));
                body.put("macAddress", StringUtils.checkNull(settings.getMacAddress()));
                body.put("storeID", settings.getStoreID());
                body.put("deviceID", settings.getDeviceID());
                body.put("isActive", 1);
                body.put("prodList", new JSONArray(settings.getProdList()));
                return HttpClient.postRequestForMap(isNew ? ApiUrls.getAddPrinterUrl() : ApiUrls.getUpdatePrinterUrl(),
                        null, ApiUrls.getHeaders(), body.toString());
            } catch (Exception e) {
                // Any failure while building or sending returns null, which onPostExecute treats
                // as no connection.
                ErrorHelper.LogD("Exception", e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> response) {
            // The fragment may have been removed while the request ran; then nothing that needs
            // the activity is done.
            if (!isAdded()) {
                return;
            }
            // No response or a 404 shows the no-internet message and keeps the form open, so
            // nothing is stored on the device.
            if (response == null || ErrorHelper.getStatusCode(response) == 404) {
                CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
                return;
            }
            if (!ErrorHelper.isResponseValid(response)) {
                CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                return;
            }
            try {
                JSONObject reply = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                if (isNew && reply != null) {
                    JSONObject data = reply.optJSONObject("data");
                    // The ID is read from a "data" object when there is one, otherwise from the
                    // reply itself; if neither has printerID, the current ID is kept.
                    settings.setPrinterID((data != null ? data : reply).optInt("printerID", settings.getPrinterID()));
                }
                if (isNew) {
                    PrinterDao.insertPrinterInfo(settings);
                } else {
                    PrinterDao.updatePrinter(settings);
                }
                List<Product> products = new ArrayList<>();
                // Products carrying only their IDs are enough for PrinterDao to attach this
                // printer's ID to each assigned product.
                for (Integer productId : assignedProductIds) {
                    Product product = new Product();
                    product.setProductID(productId);
                    products.add(product);
                }
                PrinterDao.appendPrinterIds(products, settings.getPrinterID());
                // Flags to the rest of the app that printer settings have changed.
                QBApp.getInstance().setPrinterSettingChanges(true);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            ((PrinterActivity) getActivity()).updatePrinterList();
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unbinder tells setPrinter and updateMacAddress that the views are gone.
        unbinder.unbind();
        unbinder = null;
    }
}
