/*
 * Lets the user create a vendor invoice, or edit one passed in the fragment arguments, then sends
 * it to the server and mirrors the result in local vendor records. onCreateView binds the views,
 * reads the argument invoice, fills the vendor spinner and wires the date picker; in edit mode it
 * also copies the invoice into the fields. The save button builds or updates vendorInvoice, and
 * createJson posts it through PostDataAsyncTask. taskCompleted receives the reply, stores the
 * invoice locally, recomputes its paid status and closes the screen through the host
 * VendorInvoiceActivity. Deletion runs when request 1 is confirmed; it removes the invoice locally
 * and queues the removal for sync.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.VendorInvoiceActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddVendorInvoiceFragment extends Fragment implements PostDataAsyncTask.OnTaskCompleted,
        GlobalDialog.ItemSelectedListener, WarningDialog.OnActionButtonClick {
    /**
     * Host captured in onCreateView; used for preferences, database access and the
     * VendorInvoiceActivity callbacks.
     */
    private Activity activity;
    @BindView(R.id.tv_invoice_due_date)
    TextView tvInvoiceDate;
    @BindView(R.id.et_amount)
    EditText etInvoiceAmount;
    @BindView(R.id.spinner_vendor_name)
    Spinner spinnerVendorName;
    @BindView(R.id.et_invoice_no)
    EditText etInvoiceNumber;
    @BindView(R.id.et_invoice_remarks)
    EditText etInvoiceRemarks;
    private View rootView;
    private Unbinder unbinder;
    DatePickerDialog datePickerDialog;
    ArrayAdapter<String> vendorAdapter;
    /**
     * Invoice being edited or created. Null means create mode until save builds one; taskCompleted
     * also resets it to null when an insert fails.
     */
    private Invoice2 vendorInvoice = null;
    /**
     * Set by createJson to "update" or "insert" so that taskCompleted, which runs later, knows
     * which kind of request it is answering.
     */
    String actionType;

    boolean pendingChanges = false;
    /**
     * Vendors loaded by setVendorSpinner; getVendorID searches this list to map a spinner name
     * back to an id.
     */
    List<Vendor> vendorList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for the options-menu callbacks; onPrepareOptionsMenu below
        // leaves the menu untouched.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vendor_invoice, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();

        // This order is required: the argument invoice must be read before the spinner is built,
        // because setVendorSpinner checks it to decide which inactive vendors to list. The spinner
        // adapter must exist before setVendorValues selects an entry in it.
        setSelectedVendorInvoice();
        setVendorSpinner();
        setupDatePicker();

        // In create mode the due date starts as today's date in display format.
        if (vendorInvoice != null) {
            setVendorValues();
        } else {
            tvInvoiceDate.setText(CommonUtils.changeDateFormat(CommonUtils.getCurrentDate()));
        }

        // Save handler. In edit mode it sends an update only when checkChangesMade reports a
        // difference. When editing with no changes, neither branch runs and nothing is sent.
        rootView.findViewById(R.id.vendor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String vendorStr = spinnerVendorName.getSelectedItem().toString();
                    // Position 0 of the spinner is the select_vendor placeholder, so choosing it
                    // only shows a toast.
                    if (vendorStr.equalsIgnoreCase(getString(R.string.select_vendor))) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.select_vendor));
                        return;
                    }
                    if (vendorInvoice != null && checkChangesMade()) {
                        vendorInvoice.setInvoiceNumber(etInvoiceNumber.getText().toString());
                        vendorInvoice.setVendorName(vendorStr);
                        vendorInvoice.setVendorID(getVendorID(vendorStr));
                        vendorInvoice.setAmountDue(StringUtils.parseDouble(etInvoiceAmount.getText().toString()));
                        // The due date is shown in readable form and converted back to the stored
                        // format before it is sent.
                        vendorInvoice.setInvoiceDueDate(CommonUtils.changeToOriginalFormat(tvInvoiceDate.getText().toString()));
                        vendorInvoice.setInvoiceCreationDate(vendorInvoice.getInvoiceCreationDate());
                        vendorInvoice.setRemarks(((EditText) rootView.findViewById(R.id.et_invoice_remarks)).getText().toString());
                        // invoiceID is kept equal to the local ID here; after an insert,
                        // taskCompleted replaces both with the server's id.
                        vendorInvoice.setInvoiceID(vendorInvoice.getID());

                        // The store's timezone is attached only when store info exists; otherwise
                        // the invoice keeps its current timezone.
                        Store store = StoreDbUtils.getStoreInfo();
                        if (store != null) {
                            vendorInvoice.setTimezone(store.getTimezone());
                        }
                        createJson("update");
                    } else if (vendorInvoice == null) {
                        vendorInvoice = new Invoice2();
                        // New invoices get negative local IDs until the server assigns one
                        int vendorInvoiceID = AppPreferences.getLastVendorInvoiceID(activity) - 1;
                        // Saving the decremented value keeps local IDs unique. For example, if the
                        // stored last ID is -3, this invoice gets -4, -4 is saved, and the next
                        // new invoice gets -5.
                        AppPreferences.saveLastVendorInvoiceID(activity, vendorInvoiceID);

                        vendorInvoice.setID(vendorInvoiceID);
                        vendorInvoice.setInvoiceNumber(((EditText) rootView.findViewById(R.id.et_invoice_no)).getText().toString());
                        vendorInvoice.setVendorName(vendorStr);
                        vendorInvoice.setVendorID(getVendorID(vendorStr));
                        vendorInvoice.setAmountDue(StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_amount)).getText().toString()));
                        vendorInvoice.setInvoiceDueDate(CommonUtils.changeToOriginalFormat(tvInvoiceDate.getText().toString()));
                        vendorInvoice.setInvoiceCreationDate(CommonUtils.getCurrentDateTime());
                        vendorInvoice.setRemarks(((EditText) rootView.findViewById(R.id.et_invoice_remarks)).getText().toString());
                        vendorInvoice.setInvoiceID(vendorInvoice.getID());
                        Store store = StoreDbUtils.getStoreInfo();
                        if (store != null) {
                            vendorInvoice.setTimezone(store.getTimezone());
                        }
                        createJson("insert");
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
        return rootView;
    }

    /**
     * The dialog is seeded by converting the displayed month-name date with
     * convertMonthWiseToNormal. Done writes the chosen date back in readable form, which the save
     * handler later converts with changeToOriginalFormat.
     */
    private void setupDatePicker() {
        tvInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String dateStr = CommonUtils.convertMonthWiseToNormal(tvInvoiceDate.getText().toString());
                datePickerDialog = new DatePickerDialog(activity, dateStr, new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int day) {
                        datePickerDialog.dismiss();
                        tvInvoiceDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                    }
                });
                datePickerDialog.show();
            }
        });
    }

    /**
     * Copies the edited invoice into the fields. The amount is written as a double string, such as
     * "250.0", which is the same form checkChangesMade compares against. Empty due date, number or
     * remarks leave their fields as they are.
     */
    public void setVendorValues() {
        setSelectedInfoSpinner();
        ((EditText) rootView.findViewById(R.id.et_amount)).setText(vendorInvoice.getAmountDue() + "");

        if (!StringUtils.isEmpty(vendorInvoice.getInvoiceDueDate())) {
            tvInvoiceDate.setText(vendorInvoice.getInvoiceDueDate());
        }
        if (!StringUtils.isEmpty(vendorInvoice.getInvoiceNumber())) {
            ((EditText) rootView.findViewById(R.id.et_invoice_no)).setText(vendorInvoice.getInvoiceNumber());
        }
        if (!StringUtils.isEmpty(vendorInvoice.getRemarks())) {
            ((EditText) rootView.findViewById(R.id.et_invoice_remarks)).setText(vendorInvoice.getRemarks());
        }
    }

    /**
     * A missing argument bundle or a missing "vendorInvoice" key leaves vendorInvoice null, which
     * puts the screen in create mode.
     */
    public void setSelectedVendorInvoice() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            vendorInvoice = bundle.getParcelable("vendorInvoice");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Closes the screen by calling the host's onBackPressed, but only when the host is a
     * VendorInvoiceActivity; otherwise nothing happens.
     */
    public void finishTask() {
        if (activity != null && activity instanceof VendorInvoiceActivity) {
            ((VendorInvoiceActivity) activity).onBackPressed();
        }
    }

    /**
     * Returns true at the first field that differs case-insensitively from the invoice, and false
     * in create mode. For example, a stored amount of 250.0 against a typed "250" counts as
     * changed, because "250" differs from "250.0". Null names, due dates and remarks are passed
     * through StringUtils.checkNull before comparing.
     */
    public boolean checkChangesMade() {
        if (vendorInvoice != null) {
            if (!spinnerVendorName.getSelectedItem().toString().equalsIgnoreCase(StringUtils.checkNull(vendorInvoice.getVendorName()))) {
                return true;
            } else if (!etInvoiceNumber.getText().toString().equalsIgnoreCase(String.valueOf(vendorInvoice.getInvoiceNumber()))) {
                return true;
            } else if (!etInvoiceAmount.getText().toString().equalsIgnoreCase(String.valueOf(vendorInvoice.getAmountDue()))) {
                return true;
            } else if (!tvInvoiceDate.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendorInvoice.getInvoiceDueDate()))) {
                return true;
            } else if (!etInvoiceRemarks.getText().toString().equalsIgnoreCase(StringUtils.checkNull(vendorInvoice.getRemarks()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a confirmed action with id 2 closes the screen; every other id or a cancel is ignored.
     */
    @Override
    public void onActionSelected(int id, boolean confirmed) {
        if (confirmed) {
            if (id == 2) {
                finishTask();
            }
        }
    }


    /**
     * A confirmed request with id 1 deletes the current invoice; any other request is ignored.
     */
    @Override
    public void onActionSelected(boolean confirmed, int requestID) {
        if (confirmed) {
            if (requestID == 1) {
                deleteItem();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onCreateView created the binder.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Stamps the local creation time, user and device, serializes the whole invoice with Gson, and
     * posts it. keyMap and valueMap share the key "VENDOR", pairing the URL with its JSON body.
     * "update" selects the edit URL; any other action selects the add URL.
     */
    public void createJson(String action) {
        actionType = action;
        StoreDbUtils.getStoreInfo();

        vendorInvoice.setCreationTimeLocal(CommonUtils.getCurrentTime());
        vendorInvoice.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
        vendorInvoice.setDeviceID(DatabaseHelper.getsInstance(activity).getDeviceID());

        String vendorJson = GsonFactory.getGson().toJson(vendorInvoice);
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("VENDOR", action.equalsIgnoreCase("update") ? ApiUrls.getEditVendorInvoiceUrl() : ApiUrls.getAddVendorInvoiceUrl());
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("VENDOR", vendorJson);

        // The task reports back to this fragment, so the result arrives in taskCompleted.
        PostDataAsyncTask postDataAsyncTask = new PostDataAsyncTask(getActivity(), this, getString(R.string.sending_data), true);
        postDataAsyncTask.execute(keyMap, valueMap);
    }

    /**
     * Deletes the local row first, then queues a VENDOR_INVOICE sync entity, marks the app as
     * changed and starts the SyncAdapter service to push the deletion. It then refreshes the
     * host's list and closes the screen. The queue key joins "VendorInvoice" and the ID, so ID 57
     * gives "VendorInvoice57". With no invoice the method does nothing.
     */
    public void deleteItem() {
        if (vendorInvoice != null) {
            VendorRecords.deleteVendorInvoice(vendorInvoice.getID());

            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("VENDOR_INVOICE");
            syncEntity.setEntityID(vendorInvoice.getID());
            syncEntity.setUserID(DatabaseHelper.getsInstance(activity).getLoggedInUserID());
            String json = GsonFactory.getGson().toJson(syncEntity);
            SyncQueueStore.removeEntity("VendorInvoice" + vendorInvoice.getID(), "vendorInvoice",
                    "delete", json);

            a_2.make(getActivity(),
                    getActivity().getString(R.string.invoice_deleted),
                    getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources().getColor(R.color.colorPrimary));
            QBApp.getInstance().setChanges(true);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));

            if (activity != null && activity instanceof VendorInvoiceActivity) {
                ((VendorInvoiceActivity) activity).updateVendorList();
            }
            finishTask();
        }
    }

    /**
     * Builds the spinner list with the select_vendor placeholder at position 0, followed by the
     * vendor names in list order. It also reassigns vendorList, which getVendorID relies on.
     */
    public void setVendorSpinner() {
        vendorList = VendorRecords.getVendorList(true);
        List<String> vendorNameList = new ArrayList<>();
        vendorNameList.add(getString(R.string.select_vendor));
        if (vendorList != null && vendorList.size() > 0) {
            for (Vendor vendor : vendorList) {
                if (!vendor.getActive()) {
                    // Inactive vendors are only listed when the edited invoice belongs to them
                    if (vendorInvoice != null && vendorInvoice.getVendorName().equalsIgnoreCase(vendor.getVendorName())) {
                        vendorNameList.add(vendor.getVendorName());
                    }
                } else {
                    vendorNameList.add(vendor.getVendorName());
                }
            }
        }
        vendorAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_black, vendorNameList);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_vendor_name);
        spinner.setAdapter(vendorAdapter);
    }

    public void setSelectedInfoSpinner() {
        // Finds the invoice's vendor by exact name in the adapter; ArrayAdapter.getPosition
        // returns -1 when the name is absent.
        int selectedIndex = vendorAdapter.getPosition(vendorInvoice.getVendorName());
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner_vendor_name);
        spinner.setSelection(selectedIndex);
    }

    /**
     * Returns the id of the first vendor whose name matches case-insensitively, or -1 when none
     * does, for example the placeholder or a vendor missing from vendorList.
     */
    public int getVendorID(String vendorName) {
        int vendorID = -1;
        for (Vendor vendor : vendorList) {
            if (vendor.getVendorName().equalsIgnoreCase(vendorName)) {
                vendorID = vendor.getVendorID();
                return vendorID;
            }
        }
        return vendorID;
    }

    @Override
    public void taskCompleted(boolean taskSuccessful, HashMap<Integer, String> responseMap, String apiKeyUrl) {
        try {
            if (ErrorHelper.isResponseValid(responseMap)) {
                if (actionType.equalsIgnoreCase("update")) {
                    VendorRecords.updateVendorInvoice(vendorInvoice);
                    a_2.make(getActivity(),
                            getActivity().getString(R.string.vendor_invoice_update),
                            getActivity().getResources().getColor(R.color.colorPrimary),
                            getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    // The response body is looked up in responseMap under the response's own
                    // status code.
                    JSONObject body = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                    // The server's invoiceID replaces the negative local ID only when status is
                    // "true". Otherwise nothing is stored, an error is shown and the screen stays
                    // open.
                    if (body.has("status") && body.getString("status").equalsIgnoreCase("true")) {
                        int invoiceID = body.getInt("invoiceID");
                        vendorInvoice.setID(invoiceID);
                        vendorInvoice.setInvoiceID(invoiceID);
                        VendorRecords.insertVendorInvoice(vendorInvoice);
                    } else {
                        vendorInvoice = null;
                        a_2.make(getActivity(),
                                getActivity().getString(R.string.error_in_sending),
                                getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                        return;
                    }

                    a_2.make(getActivity(),
                            getActivity().getString(R.string.vendor_invoice_saved),
                            getActivity().getResources().getColor(R.color.colorPrimary),
                            getActivity().getResources().getColor(R.color.colorPrimary));
                }

                // amountLeft is amountDue minus amountPaid. For example, with 100 due: paid 0
                // gives 100 left, which equals the due amount, so UNPAID; paid 40 gives 60 left,
                // so PARTIALLY_PAID; paid 100 gives 0 left, so PAID.
                vendorInvoice.setAmountLeft(vendorInvoice.getAmountDue() - vendorInvoice.getAmountPaid());
                if (vendorInvoice.getAmountLeft() == vendorInvoice.getAmountDue()
                        ) {
                    vendorInvoice.setInvoiceStatus("UNPAID");
                } else if (vendorInvoice.getAmountLeft() > 0 && vendorInvoice.getAmountLeft() != vendorInvoice.getAmountDue()) {
                    vendorInvoice.setInvoiceStatus("PARTIALLY_PAID");
                } else {
                    vendorInvoice.setInvoiceStatus("PAID");
                }
                // The recomputed amount and status are saved for both inserts and updates.
                VendorRecords.updateVendorInvoiceAmount(vendorInvoice);
                if (activity != null && activity instanceof VendorInvoiceActivity) {
                    ((VendorInvoiceActivity) activity).updateVendorList();
                }
                finishTask();
            } else {
                // A failed insert discards the built invoice, so the next save creates a new one
                // with a fresh negative ID. A failed update keeps the edited object and its
                // changed values.
                if (!actionType.equalsIgnoreCase("update")) {
                    vendorInvoice = null;
                }
                a_2.make(getActivity(),
                        getActivity().getString(R.string.error_in_sending),
                        getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources().getColor(R.color.colorPrimary));
            }

        } catch (Exception e) {
            // Exceptions, such as a missing status or invoiceID in the body, are only logged; no
            // message is shown and the screen stays open.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * This fragment posts a single request, so the multi-request callback has no body.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean allSuccessful, HashMap<String, HashMap<Integer, String>> responses, HashMap<String, String> errorResponses) {

    }
}
