/*
 * Collects the header details of a stock operation (source, destination, vendor, remark, dates,
 * invoice number, emails) and adapts its layout and checks to whichever host activity it is
 * attached to. onAttach picks the layout and remark category from the host type, onCreateView
 * inflates and binds that layout, and onActivityCreated fills fields from a passed
 * StockTransaction, wires click handlers and sets store defaults. InventorySelectionDialog reports
 * picks back through the listener callbacks, which update the ids and labels. The Next button runs
 * the host-specific check and calls the host's next step, and the host reads the results back
 * through the public getters.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.InventorySelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for InventorySelectionDialog, so each dialog it opens passes its picks
 * straight into this fragment's fields and labels.
 */
public class StockDetailsFragment extends Fragment implements InventorySelectionDialog.onSelectionListener {
    @BindView(R.id.tv_destination_name)
    TextView tvDestinationName;
    @BindView(R.id.layout_destination)
    RelativeLayout layoutDestination;
    @BindView(R.id.layout_source)
    RelativeLayout layoutSource;
    @BindView(R.id.tv_source_name)
    TextView tvSourceName;
    @BindView(R.id.tv_stock_details_next)
    TextView tvStockDetailsNext;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_reason_label)
    TextView tvReasonLabel;
    @BindView(R.id.layout_stock_remarks)
    RelativeLayout layoutRemarks;
    @BindView(R.id.tv_invoice_date)
    TextView tvInvoiceDate;
    @BindView(R.id.layout_invoice_date)
    RelativeLayout layoutInvoiceDate;
    @BindView(R.id.et_invoice_no)
    EditText etInvoiceNo;
    @BindView(R.id.layout_vendor)
    RelativeLayout layoutVendor;
    @BindView(R.id.et_other_charges)
    EditText etOtherCharges;
    @BindView(R.id.tv_delivery_date)
    TextView tvDeliveryDate;
    @BindView(R.id.layout_expected_delivery_date)
    RelativeLayout layoutDeliveryDate;
    @BindView(R.id.et_shipment_mode)
    EditText etShipmentMode;
    @BindView(R.id.et_email_id)
    EditText etEmailID;
    @BindView(R.id.et_po_email_id)
    ContactsCompletionView etPoEmailID;
    @BindView(R.id.tv_vendor_name)
    TextView tvVendorName;
    @BindView(R.id.remarks_listview)
    ListView remarksListview;
    @BindView(R.id.et_remarks)
    EditText etRemarks;
    @BindView(R.id.input_email)
    TextInputLayout inputEmail;
    /**
     * Holds -1 until onActivityCreated, fillFromTransaction or a source pick assigns a real id.
     */
    int sourceId = -1;
    int destinationId = -1;
    /**
     * Chosen in onAttach from the host activity type and read by onCreateView, so attach must run
     * before the view is inflated.
     */
    int layoutResId;
    String sourceType = "";
    String destinationType = "";
    DatePickerDialog datePickerDialog;
    /**
     * Set by the remarks dialog callback or by the remove-stock list, and read first by
     * getRemarks.
     */
    private Remark selectedRemark;
    private LayoutInflater inflater;
    private StockTransaction stockTransaction;
    private Vendor selectedVendor;
    private Activity activity;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Remark options for the host's category, loaded in onAttach and handed to the remarks dialog
     * each time it opens.
     */
    private List<Remark> remarkList = new ArrayList<Remark>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout chosen in onAttach, so each host activity gets its own screen from
        // the same fragment code.
        rootView = inflater.inflate(layoutResId, container, false);
        // Keeps the activity for focusViewAndShowKeyboard, which needs its window.
        activity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        // Stored because the selection dialogs opened from the click handlers need an inflater.
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each host type maps to one layout and one remark category. For example, a
        // PurchaseOrderActivity host gets the PO layout and "PURCHASE_ORDER" remarks, while
        // StockCountActivity reuses the remove-stock layout with "STOCK_VARIANCE" remarks.
        if (context instanceof AddStockActivity) {
            remarkList = RemarkStore.getRemarkList("STOCK_IN");
            layoutResId = R.layout.fragment_stock_details;
        } else if (context instanceof StockTransferActivity) {
            remarkList = RemarkStore.getRemarkList("STOCK_IN");
            layoutResId = R.layout.fragment_stock_transfer_details;
        } else if (context instanceof StockRequistionActivity) {
            layoutResId = R.layout.fragment_stock_request_details;
            remarkList = RemarkStore.getRemarkList("STOCK_IN");
        } else if (context instanceof RemoveStockActivity) {
            layoutResId = R.layout.fragment_removestock_details;
            remarkList = RemarkStore.getRemarkList("STOCK_OUT");
        } else if (context instanceof PurchaseOrderActivity) {
            layoutResId = R.layout.fragment_po_stock_details;
            remarkList = RemarkStore.getRemarkList("PURCHASE_ORDER");
        } else if (context instanceof StockCountActivity) {
            remarkList = RemarkStore.getRemarkList("STOCK_VARIANCE");
            layoutResId = R.layout.fragment_removestock_details;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint shows the value 100 in the currency format for QBApp.countryCode, as an example
        // of the expected entry.
        if (etOtherCharges != null)
            etOtherCharges.setHint(StringUtils.getCurrencyFormate(100d, QBApp.countryCode));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs first, so for the four hosts checked below, the store defaults overwrite
        // any source and destination values copied from a passed transaction.
        initData();
        setClickListeners();
        if (getActivity() instanceof AddStockActivity || getActivity() instanceof StockRequistionActivity
                || getActivity() instanceof RemoveStockActivity || getActivity() instanceof StockTransferActivity) {
            tvSourceName.setText(StoreDbUtils.getStoreInfo().getStoreName());
            sourceType = "STORE";
            destinationType = "STORE";
            // Source and destination start with the same id. A stock transfer therefore fails
            // validateStockTransfer until the user picks a different destination.
            sourceId = AppPreferences.getSourceID(getActivity());
            destinationId = AppPreferences.getSourceID(getActivity());
        }
        if (getActivity() instanceof RemoveStockActivity) {
            // Only the remove-stock screen shows the inline remark list. Stock count hides both
            // the list and its label.
            setupRemarksList();
        } else if (getActivity() instanceof StockCountActivity) {
            remarksListview.setVisibility(View.GONE);
            tvReasonLabel.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // The optional "stock_transaction" argument is used to prefill the form for an
            // existing transaction.
            stockTransaction = (StockTransaction) getArguments().getSerializable("stock_transaction");
            if (stockTransaction != null) {
                fillFromTransaction();
            }
        }

        if (etPoEmailID != null) {
            List pcatList = new ArrayList<>();
            // Email suggestions come from addresses saved in preferences. CommonUtils turns them
            // into the list shown by the completion view's adapter.
            pcatList = CommonUtils.getPersonEmailArray(CommonUtils.getAllEmailIdFromPref(getActivity()));
            ArrayAdapter<String> pcatAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, pcatList);
            etPoEmailID.setAdapter(pcatAdapter);
        }
    }

    private void fillFromTransaction() {
        if (tvDeliveryDate != null)
            tvDeliveryDate.setText(CommonUtils.changeDateTimeFormat(stockTransaction.getExpectedDeliveryDate()));
        if (etShipmentMode != null)
            etShipmentMode.setText(stockTransaction.getShipmentMode());
        // Emails go to the chip-style PO field on the purchase-order screen, and to the plain
        // email field otherwise.
        if (getActivity() instanceof PurchaseOrderActivity) {
            if (etPoEmailID != null)
                etPoEmailID.setText(stockTransaction.getEmails());
        } else {
            if (etEmailID != null)
                etEmailID.setText(stockTransaction.getEmails());
        }
        if (tvInvoiceDate != null)
            tvInvoiceDate.setText(CommonUtils.changeDateFormat(stockTransaction.getInvoiceDate()));
        etInvoiceNo.setText(stockTransaction.getInvoiceNumber());
        if (tvRemarks != null)
            tvRemarks.setText(stockTransaction.getRemarks());
        if (tvSourceName != null) {
            tvSourceName.setText(stockTransaction.getSourceName());
            // Both the source and destination ids and types take the transaction's source values.
            // The same assignments repeat in the destination block when both labels exist.
            sourceId = stockTransaction.getSourceID();
            sourceType = getStockTransaction().getSourceType();
            destinationId = stockTransaction.getSourceID();
            destinationType = stockTransaction.getSourceType();
        }
        if (tvDestinationName != null) {
            tvDestinationName.setText(stockTransaction.getSourceName());
            sourceId = stockTransaction.getSourceID();
            sourceType = getStockTransaction().getSourceType();
            destinationId = stockTransaction.getSourceID();
            destinationType = stockTransaction.getSourceType();
        }

        tvVendorName.setText(stockTransaction.getVendorName());
        // Builds a Vendor from the stored id and name, so getSelectedVendor returns a value even
        // if the vendor dialog is never opened.
        selectedVendor = new Vendor();
        selectedVendor.setVendorID(stockTransaction.getVendorID());
        selectedVendor.setVendorName(stockTransaction.getVendorName());
    }

    private void setClickListeners() {

        if (layoutInvoiceDate != null)
            layoutInvoiceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInvoiceDatePicker();
                }
            });
        if (layoutDeliveryDate != null)
            layoutDeliveryDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeliveryDatePicker();
                }
            });

        if (tvStockDetailsNext != null)
            tvStockDetailsNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each host decides what Next does. Add-stock and remove-stock advance with no
                    // checks, while the other hosts validate first and only advance when the check
                    // passes.
                    if (getActivity() instanceof AddStockActivity) {
                        ((AddStockActivity) getActivity()).addStockReasonFragment();
                    } else if (getActivity() instanceof RemoveStockActivity) {
                        ((RemoveStockActivity) getActivity()).addStockProductsFragment();
                    } else if (getActivity() instanceof PurchaseOrderActivity) {
                        // When the PO email check fails, this error text replaces any error
                        // validatePoEmails set on the same field.
                        if (validatePoEmails())
                            validatePurchaseOrder();
                        else
                            etPoEmailID.setError("Enter Valid Email");
                    } else if (getActivity() instanceof StockTransferActivity) {
                        validateStockTransfer();
                    } else if (getActivity() instanceof StockRequistionActivity) {
                        // The stock request is sent to the server right from this screen, with the
                        // source label text, once the optional email passes.
                        if (validateEmail()) {
                            ((StockRequistionActivity) getActivity()).sendAddStockJsonToServer(tvSourceName.getText().toString());
                        }
                    } else if (getActivity() instanceof StockCountActivity) {
                        // "None" is compared case-insensitively as the label for no source chosen.
                        if (tvSourceName.getText().toString().equalsIgnoreCase("None")) {
                            tvSourceName.setError(getString(R.string.select_source));
                        } else {
                            ((StockCountActivity) getActivity()).addStockProductsFragment();
                        }
                    }
                }
            });
        if (layoutVendor != null)
            layoutVendor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is created on each click, with this fragment as its listener,
                    // so onVendorClick receives the pick.
                    InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(StockDetailsFragment.this);
                    inventorySelectionDialog.showVendorDialog(getActivity(), inflater);
                }
            });

        if (layoutRemarks != null)
            layoutRemarks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(StockDetailsFragment.this);
                    // The current remark text is passed so the dialog can show the existing choice
                    // alongside the category list loaded in onAttach.
                    inventorySelectionDialog.showRemarksDialog(getActivity(), inflater, tvRemarks.getText().toString(), remarkList);
                }
            });

        if (layoutSource != null)
            layoutSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On the transfer screen the source stays fixed to the store set in
                    // onActivityCreated, so clicks on it are ignored.
                    if (!(getActivity() instanceof StockTransferActivity)) {
                        InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(StockDetailsFragment.this);
                        inventorySelectionDialog.showSourceTypeData(getActivity(), inflater);
                    }
                }
            });
        if (layoutDestination != null)
            layoutDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InventorySelectionDialog inventorySelectionDialog = new InventorySelectionDialog(StockDetailsFragment.this);
                    inventorySelectionDialog.showDestinationData(getActivity(), inflater);
                }
            });

    }

    /**
     * An empty email is accepted, and only non-empty text that fails CommonUtils.isValidEmail is
     * rejected. On success the error is cleared from the input layout.
     */
    private boolean validateEmail() {
        String email = etEmailID.getText().toString().trim();
        if (!email.isEmpty() && !CommonUtils.isValidEmail(email)) {
            inputEmail.setError(getString(R.string.err_msg_email));
            focusViewAndShowKeyboard(etEmailID);
            return false;
        } else {
            inputEmail.setErrorEnabled(false);
            return true;
        }
    }

    private void validatePurchaseOrder() {
        // An empty vendor label, or one equal to the "none" string resource, blocks progress.
        // Destination is only checked after a vendor is present, so at most one error shows per
        // press.
        if (tvVendorName.getText().toString().length() == 0
                || tvVendorName.getText().toString().equalsIgnoreCase(getString(R.string.none))) {
            tvVendorName.setError(getString(R.string.enter_vendor_name));
        } else if (tvDestinationName.getText().toString().length() == 0
                || tvDestinationName.getText().toString().equalsIgnoreCase(getString(R.string.none))) {
            tvDestinationName.setError(getString(R.string.select_destination));
        } else {
            ((PurchaseOrderActivity) getActivity()).addStockProductsFragment(stockTransaction);
        }
    }

    /**
     * Checks run in order: source label, destination label, then the ids. For example, source id 4
     * and destination id 4 give the source/destination toast, while 4 and 7 advance to the
     * products step.
     */
    private void validateStockTransfer() {
        if (tvSourceName.getText().toString().equalsIgnoreCase("NONE")) {
            tvSourceName.setError(getString(R.string.select_source));
        } else if (tvDestinationName.getText().toString().equalsIgnoreCase("NONE")) {
            tvDestinationName.setError(getString(R.string.select_source));
        } else if (sourceId == destinationId) {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.source_destination_error));
        } else {
            ((StockTransferActivity) getActivity()).addStockProductsFragment();
        }
    }

    private void showInvoiceDatePicker() {
        // The current label text is reformatted and appended to the dialog title.
        String date = CommonUtils.getFormattedDate(tvInvoiceDate.getText().toString());
        datePickerDialog = new DatePickerDialog(getActivity(), "Invoice Date" + date,
                new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int day) {
                        // datePickerDialog is reassigned on every open, so the callback dismisses
                        // the dialog it belongs to.
                        datePickerDialog.dismiss();
                        tvInvoiceDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                    }
                });
        datePickerDialog.show();

    }

    private void showDeliveryDatePicker() {
        // Same flow as the invoice picker, but reading and writing the delivery date label.
        String date = CommonUtils.getFormattedDate(tvDeliveryDate.getText().toString());
        datePickerDialog = new DatePickerDialog(getActivity(), "Delivery Date" + date,
                new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int day) {
                        datePickerDialog.dismiss();
                        tvDeliveryDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                    }
                });
        datePickerDialog.show();


    }


    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in onCreateView. The null check covers the case
        // where the view was never created.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }


    @Override
    public void onSourceSelection(int sourceID, String sourceType, String name) {
        // Updates the id and type together so the getters stay consistent with the label, and
        // clears any error left by validation.
        this.sourceId = sourceID;
        this.sourceType = sourceType;
        tvSourceName.setText(name);
        tvSourceName.setError(null);
    }

    @Override
    public void onDestinationSelection(int sourceID, String sourceType, String name) {
        // The dialog reports the destination through the same parameter names as a source, and
        // they are stored here as the destination.
        this.destinationId = sourceID;
        this.destinationType = sourceType;
        tvDestinationName.setText(name);
        tvDestinationName.setError(null);
    }

    @Override
    public void onVendorClick(Vendor vendor) {
        // Replaces the vendor built from a transaction in fillFromTransaction, and clears the
        // error set by validatePurchaseOrder.
        this.selectedVendor = vendor;
        tvVendorName.setText(vendor.getVendorName());
        tvVendorName.setError(null);
    }

    @Override
    public void onRemarksSelection(Remark remark) {
        // Storing the remark makes getRemarks prefer it over a passed transaction's remark.
        tvRemarks.setText(remark.getRemark());
        this.selectedRemark = remark;
    }


    // -----------Getter Methods---------------//
    public Vendor getSelectedVendor() {
        return selectedVendor;
    }

    /**
     * On the remove-stock screen, typed text takes precedence over the list choice. Elsewhere a
     * remark picked in the dialog, or the list default, is returned; with none, the remark of a
     * passed transaction is kept. With nothing selected or passed the result is "".
     */
    public String getRemarks() {
        if (getActivity() instanceof RemoveStockActivity && etRemarks.getText().toString().length() > 0) {
            return etRemarks.getText().toString();
        } else {
            if (selectedRemark == null && stockTransaction != null && stockTransaction.getRemarks() != null)
                return stockTransaction.getRemarks();
            return selectedRemark == null ? "" : selectedRemark.getRemark();
        }
    }

    public String getInvoiveDate() {
        // The placeholder "None Selected", in any case, is returned as "". Any other label text is
        // returned as shown.
        return tvInvoiceDate.getText().toString().equalsIgnoreCase("None Selected") ? "" : tvInvoiceDate.getText().toString();
    }

    public String getInvoiceNo() {
        return etInvoiceNo.getText().toString();
    }

    public String getOtherCharges() {
        return etOtherCharges != null ? etOtherCharges.getText().toString() : "";
    }

    public String getDeliveryDate() {
        return tvDeliveryDate.getText().toString();
    }

    public String getShipmentMode() {
        return etShipmentMode.getText().toString();
    }

    public StockTransaction getStockTransaction() {
        return stockTransaction;
    }

    public int getSourceID() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public int getDestinationID() {
        return destinationId;
    }

    public String getEmailID() {
        // The request screen returns the raw email text. On the PO screen, chips are deduplicated
        // and joined by CommonUtils into one semicolon-separated string, for example three chips
        // with one repeat become two entries. Only when there are no chips is the typed text
        // returned. All other hosts get "".
        if (getActivity() instanceof StockRequistionActivity) {
            return etEmailID.getText().toString();
        } else if (getActivity() instanceof PurchaseOrderActivity) {
            if (!etPoEmailID.getObjects().isEmpty())
                return CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(etPoEmailID.getObjects()));
            else
                return etPoEmailID.getText().toString();
        } else return "";
    }

    /**
     * Part of the listener interface; unit picks do nothing on this screen.
     */
    @Override
    public void onUnitSelection(MeasurementUnit measurementUnit) {

    }

    //----------Get Remarks List-------------//

    private void setupRemarksList() {
        // Reloads the "STOCK_OUT" remarks instead of using remarkList. If there are none, the list
        // stays empty and selectedRemark stays null.
        final List<Remark> remarks = RemarkStore.getRemarkList("STOCK_OUT");
        if (remarks.size() == 0) {
            return;
        }
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < remarks.size(); i++) {
            // Each row maps "name" to the remark text and "image" to a fixed value. The from and
            // to arrays below bind these keys to the row's text and radio views.
            Map<String, String> map = new HashMap<>();
            map.put("name", remarks.get(i).getRemark());
            map.put("image", "2131232114");
            data.add(map);
        }

        String[] from = {"name", "image"};
        int[] to = {R.id.tv_sort_value, R.id.iv_sort_radio};

        final SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.layout_single_choice, from, to);
        remarksListview.setAdapter(adapter);
        // Single-choice mode lets the ListView track one checked row. clearChoices drops any
        // earlier check before the first row is set.
        remarksListview.setItemsCanFocus(true);
        remarksListview.clearChoices();
        remarksListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        // Selecting the first row and its remark up front means getRemarks returns a value even if
        // the user never taps a row.
        remarksListview.setItemChecked(0, true);
        selectedRemark = remarks.get(0);
        remarksListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same remarks list the rows were built from.
                selectedRemark = remarks.get(position);
            }
        });
    }

    private void focusViewAndShowKeyboard(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private boolean validatePoEmails() {
        // Typed text with no chips must match the email pattern, so "abc" with no chips fails
        // here. Otherwise the deduplicated chip list is checked by
        // CommonUtils.validateEmailPatter, which decides the result.
        if (etPoEmailID.getObjects().isEmpty() && etPoEmailID.getText().length() != 0 && !isValidEmail(etPoEmailID.getText())) {
            etPoEmailID.setError(getActivity().getString(R.string.enter_email_id));
            return false;
        }
        List<String> emailStringList = CommonUtils.removeDublication(etPoEmailID.getObjects());
        return CommonUtils.validateEmailPatter(emailStringList, getActivity());
    }

    /**
     * Returns false for null input, and otherwise requires the whole sequence to match Android's
     * Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
