/*
 * Collects the e-way bill fields for the mode that the IRN preference selects when the fragment is
 * created, and shows only that mode's views. onCreate reads the mode, any saved bill from the
 * arguments and the first customer in QBApp's list. onCreateView binds the views, fills the
 * spinners, sets visibility, copies the saved bill into the fields and wires the listeners.
 * Continue runs validate; saveBill then writes the trimmed field text into the saved bill or a new
 * one, passes it to MainActivity through that mode's setter and pops the back stack. The two
 * address checkboxes copy the customer's first address or the store's outlet address into the
 * shipping or dispatch fields.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

import java.util.Calendar;
import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * E-way bill details for the order's customer. With e-invoicing (IRN) on, it takes the transport,
 * shipping and dispatch details of an EwayBillIRN; otherwise the supply type, document and
 * transport details of an EwayBill. A saved bill comes back in the arguments ("ewaybill" /
 * "ewaybillNormal") to be edited; Continue hands the bill to MainActivity and closes.
 */
public class EwayBillFragment extends Fragment {

    public static final String TAG = "EwayBillFragment";

    /**
     * Labels for the sub-supply spinner. saveBill stores the label at the selected position and
     * selectValue finds a saved label here ignoring case, so this array and the spinner adapter
     * must keep the same order.
     */
    private static final String[] SUB_SUPPLY_TYPES = {"Supply", "Import", "Export", "Job Work", "For Own Use",
            "Job work Returns", "Sales Return", "Others", "SKD/CKD", "Line Sales", "Recipient Not Known", "Exhibition or Fairs"};
    /**
     * The document type spinner uses this array the same way: its adapter is built from it, and
     * saveBill indexes it by the spinner's selected position.
     */
    private static final String[] DOCUMENT_TYPES = {"Tax Invoice", "Bill of Supply", "Bill of Entry", "Delivery Challan", "Others"};

    @BindView(R.id.editText_transportMode) EditText editTextTransportMode;
    @BindView(R.id.editText_distance) EditText editTextDistance;
    @BindView(R.id.editText_transportId) EditText editTextTransportId;
    @BindView(R.id.editText_transportName) EditText editTextTransportName;
    @BindView(R.id.editText_transportDocDate) EditText editTextTransportDocDate;
    @BindView(R.id.editText_transportDocNumber) EditText editTextTransportDocNumber;
    @BindView(R.id.editText_vehicleNumber) EditText editTextVehicleNumber;
    @BindView(R.id.editText_vehicleType) EditText editTextVehicleType;
    @BindView(R.id.editText_shipAdd1) EditText editTextShipAdd1;
    @BindView(R.id.editText_shipAdd2) EditText editTextShipAdd2;
    @BindView(R.id.editText_shipLocation) EditText editTextShipLocation;
    @BindView(R.id.editText_shipPinCode) EditText editTextShipPinCode;
    @BindView(R.id.editText_shipState) AutoCompleteTextView editTextShipState;
    @BindView(R.id.editText_dispatchName) EditText editTextDispatchName;
    @BindView(R.id.editText_dispatchAdd1) EditText editTextDispatchAdd1;
    @BindView(R.id.editText_dispatchAdd2) EditText editTextDispatchAdd2;
    @BindView(R.id.editText_dispatchLocation) EditText editTextDispatchLocation;
    @BindView(R.id.editText_dispatchPinCode) EditText editTextDispatchPinCode;
    @BindView(R.id.editText_dispatchState) AutoCompleteTextView editTextDispatchState;
    @BindView(R.id.editText_remarks) EditText editTextRemarks;
    @BindView(R.id.tv_Continue) TextView tvContinue;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.textView_transportId) TextViewSemiBold textViewTransportId;
    @BindView(R.id.textView_vehicleType) TextViewSemiBold textViewVehicleType;
    @BindView(R.id.textView_dispatchName) TextViewSemiBold textViewDispatchName;
    @BindView(R.id.textView_dispatchAddress1) TextViewSemiBold textViewDispatchAddress1;
    @BindView(R.id.textView_dispatchAddress2) TextViewSemiBold textViewDispatchAddress2;
    @BindView(R.id.ll_dispatchLocationPinCode) LinearLayout llDispatchLocationPinCode;
    @BindView(R.id.textView_dispatchState) TextViewSemiBold textViewDispatchState;
    @BindView(R.id.textView_remarks) TextViewSemiBold textViewRemarks;
    @BindView(R.id.textView_customerName) TextView textViewCustomerName;
    @BindView(R.id.textView_customerPhone) TextView textViewCustomerPhone;
    @BindView(R.id.textView_customerEmail) TextView textViewCustomerEmail;
    @BindView(R.id.checkBox_customerAddress) CheckBox checkBoxCustomerAddress;
    @BindView(R.id.checkBox_storeAddress) CheckBox checkBoxStoreAddress;
    @BindView(R.id.textView_supplyType) TextViewSemiBold textViewSupplyType;
    @BindView(R.id.editText_supplyType) EditText editTextSupplyType;
    @BindView(R.id.textView_SubSupplyType) TextViewSemiBold textViewSubSupplyType;
    @BindView(R.id.spinner_SubSupplyTye) Spinner spinnerSubSupplyTye;
    @BindView(R.id.spinner_DocumentType) Spinner spinnerDocumentType;
    @BindView(R.id.textView_DocumentType) TextViewSemiBold textViewDocumentType;
    @BindView(R.id.textView_subSupplyTypeDescription) TextViewSemiBold textViewSubSupplyTypeDescription;
    @BindView(R.id.editText_SubSupplyTypeDescription) EditText editTextSubSupplyTypeDescription;
    @BindView(R.id.textView_DocumentNumber) TextViewSemiBold textViewDocumentNumber;
    @BindView(R.id.editText_DocumentNumber) EditText editTextDocumentNumber;
    @BindView(R.id.textView_transportMode) TextViewSemiBold textViewTransportMode;
    @BindView(R.id.textView_transportName) TextViewSemiBold textViewTransportName;
    @BindView(R.id.textView_distance) TextViewSemiBold textViewDistance;
    @BindView(R.id.textView_documentDate) TextViewSemiBold textViewDocumentDate;
    @BindView(R.id.textView_transportDocumentNumber) TextViewSemiBold textViewTransportDocumentNumber;
    @BindView(R.id.textView_vehicleNumber) TextViewSemiBold textViewVehicleNumber;
    @BindView(R.id.textView_shippingAdd) TextViewSemiBold textViewShippingAdd;
    @BindView(R.id.textView_shippingLocation) TextViewSemiBold textViewShippingLocation;
    @BindView(R.id.textView_shippingPincode) TextViewSemiBold textViewShippingPincode;
    @BindView(R.id.textView_shippingState) TextViewSemiBold textViewShippingState;
    @BindView(R.id.textView_dispatchLocation) TextViewSemiBold textViewDispatchLocation;
    @BindView(R.id.textView_dispatchPincode) TextViewSemiBold textViewDispatchPincode;

    private Unbinder unbinder;
    /**
     * Read once in onCreate. A preference change while the fragment lives does not switch the
     * shown fields or the kind of bill that saveBill builds.
     */
    private boolean irnMode;
    /**
     * Filled from the "ewaybill" argument. When present, saveBill updates it in place instead of
     * creating a new EwayBillIRN. It is used only when irnMode is true.
     */
    private EwayBillIRN ewayBillIrn;
    /**
     * Filled from the "ewaybillNormal" argument. It is used, and updated in place, only when
     * irnMode is false.
     */
    private EwayBill ewayBill;
    /**
     * First entry of QBApp's customer list, or null when the list is null or empty. Null leaves
     * the customer labels unset and makes the shipping checkbox uncheck itself.
     */
    private Customer customer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        irnMode = AppPreferences.getEnableIRN();
        // Both arguments are read whatever the mode; fillSavedBill later ignores the one that does
        // not match irnMode.
        if (getArguments() != null) {
            ewayBillIrn = (EwayBillIRN) getArguments().getSerializable("ewaybill");
            ewayBill = (EwayBill) getArguments().getSerializable("ewaybillNormal");
        }
        if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
            customer = QBApp.getInstance().getCustomerList().get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eway_bill, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (customer != null) {
            textViewCustomerName.setText(StringUtils.checkNull(customer.getFirstName()) + " " + StringUtils.checkNull(customer.getLastName()));
            textViewCustomerPhone.setText(StringUtils.checkNull(customer.getPhone()));
            textViewCustomerEmail.setText(StringUtils.checkNull(customer.getEmail()));
        }
        // The adapters are set before fillSavedBill so that selectValue's setSelection has items
        // to pick from. Without a saved bill, both spinners start at position 0.
        spinnerSubSupplyTye.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, SUB_SUPPLY_TYPES));
        spinnerDocumentType.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, DOCUMENT_TYPES));
        // Runs before fillSavedBill. It sets the supply type to "Outward", and fillSavedBill never
        // overwrites that, so a saved plain bill is shown again with "Outward" rather than its
        // stored supply type.
        showFieldsForMode();
        fillSavedBill();

        ivBack.setOnClickListener(v -> getActivity().onBackPressed());
        // Not focusable, so a tap opens pickDocumentDate instead of the keyboard. The field gets
        // text only from the picker or from a saved bill.
        editTextTransportDocDate.setFocusable(false);
        editTextTransportDocDate.setOnClickListener(v -> pickDocumentDate());
        // Only checking the box copies the address. Unchecking leaves the shipping fields as they
        // are, and checking again overwrites any edits.
        checkBoxCustomerAddress.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                fillShippingFromCustomer();
            }
        });
        // Works like the shipping box: checking overwrites the dispatch fields with the store's
        // outlet address, and unchecking clears nothing.
        checkBoxStoreAddress.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                fillDispatchFromStore();
            }
        });
        // saveBill does nothing when validate fails, so the fragment stays open with the error
        // shown on the first failing field.
        tvContinue.setOnClickListener(v -> saveBill());
        return rootView;
    }

    /** The IRN bill has vehicle type, shipping and dispatch details; the plain one has supply and document details. */
    private void showFieldsForMode() {
        // Visibility values for the two groups: one group is VISIBLE and the other GONE, so the
        // hidden fields take no space. The transport fields that are in neither list stay visible
        // in both modes: mode, distance, id, name, document date and number, and vehicle number.
        int irn = irnMode ? View.VISIBLE : View.GONE;
        int normal = irnMode ? View.GONE : View.VISIBLE;
        for (View view : new View[]{textViewVehicleType, editTextVehicleType,
                textViewShippingAdd, editTextShipAdd1, editTextShipAdd2, textViewShippingLocation, editTextShipLocation,
                textViewShippingPincode, editTextShipPinCode, textViewShippingState, editTextShipState, checkBoxCustomerAddress,
                textViewDispatchName, editTextDispatchName, textViewDispatchAddress1, editTextDispatchAdd1,
                textViewDispatchAddress2, editTextDispatchAdd2, llDispatchLocationPinCode, textViewDispatchState,
                editTextDispatchState, checkBoxStoreAddress, textViewRemarks, editTextRemarks}) {
            view.setVisibility(irn);
        }
        for (View view : new View[]{textViewSupplyType, editTextSupplyType, textViewSubSupplyType, spinnerSubSupplyTye,
                textViewSubSupplyTypeDescription, editTextSubSupplyTypeDescription, textViewDocumentType, spinnerDocumentType,
                textViewDocumentNumber, editTextDocumentNumber}) {
            view.setVisibility(normal);
        }
        // Set in both modes, although only the plain mode shows this field and saveBill reads it
        // only in that mode.
        editTextSupplyType.setText("Outward");
    }

    private void fillSavedBill() {
        // Only the bill that matches the current mode is copied. When the mode has no saved bill,
        // the fields keep their defaults.
        if (irnMode && ewayBillIrn != null) {
            // The IRN bill holds transport mode and distance as numbers that may be null. They are
            // turned into text here and parsed back in saveBill; null becomes an empty field.
            editTextTransportMode.setText(ewayBillIrn.getTransMode() == null ? "" : String.valueOf(ewayBillIrn.getTransMode()));
            editTextDistance.setText(ewayBillIrn.getDistance() == null ? "" : String.valueOf(ewayBillIrn.getDistance()));
            editTextTransportId.setText(ewayBillIrn.getTransID());
            editTextTransportName.setText(ewayBillIrn.getTransName());
            editTextTransportDocDate.setText(ewayBillIrn.getTransDocDate());
            editTextTransportDocNumber.setText(ewayBillIrn.getTransDocNo());
            editTextVehicleNumber.setText(ewayBillIrn.getVehicleNumber());
            editTextVehicleType.setText(ewayBillIrn.getVehicleType());
            editTextShipAdd1.setText(ewayBillIrn.getShippingAddLine1());
            editTextShipAdd2.setText(ewayBillIrn.getShippingAddLine2());
            editTextShipLocation.setText(ewayBillIrn.getShippingLocation());
            editTextShipPinCode.setText(ewayBillIrn.getShippingPincode());
            editTextShipState.setText(ewayBillIrn.getShippingState());
            editTextDispatchName.setText(ewayBillIrn.getDispatchName());
            editTextDispatchAdd1.setText(ewayBillIrn.getDispatchAddLine1());
            editTextDispatchAdd2.setText(ewayBillIrn.getDispatchAddLine2());
            editTextDispatchLocation.setText(ewayBillIrn.getDispatchLocation());
            editTextDispatchPinCode.setText(ewayBillIrn.getDispatchPincode());
            editTextDispatchState.setText(ewayBillIrn.getDispatchState());
            editTextRemarks.setText(ewayBillIrn.getRemarks());
        } else if (!irnMode && ewayBill != null) {
            editTextTransportMode.setText(ewayBill.getTransportMode());
            editTextDistance.setText(ewayBill.getDistance());
            editTextTransportName.setText(ewayBill.getTransporterName());
            editTextTransportId.setText(ewayBill.getTransporterGSTN());
            editTextTransportDocDate.setText(ewayBill.getTransportDocumentDate());
            editTextTransportDocNumber.setText(ewayBill.getTransporterDocNo());
            editTextVehicleNumber.setText(ewayBill.getVehicleNo());
            editTextDocumentNumber.setText(ewayBill.getDocumentNumber());
            editTextSubSupplyTypeDescription.setText(ewayBill.getSubSupplyDesc());
            // selectValue leaves the spinner at position 0 when the stored label is null or is not
            // in the array.
            selectValue(spinnerSubSupplyTye, SUB_SUPPLY_TYPES, ewayBill.getSubSupplyType());
            selectValue(spinnerDocumentType, DOCUMENT_TYPES, ewayBill.getDocumentType());
        }
    }

    /**
     * Selects the index of the entry that matches value, ignoring case. The loop does not stop at
     * a match, so with duplicates the last one wins. A null value matches nothing, because
     * equalsIgnoreCase returns false for null.
     */
    private static void selectValue(Spinner spinner, String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equalsIgnoreCase(value)) {
                spinner.setSelection(i);
            }
        }
    }

    private void pickDocumentDate() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. Its month is 0-based, so day 7 with month index 0 is
        // written "07/01/" followed by the four-digit year, in zero-padded dd/MM/yyyy form.
        new DatePickerDialog(getActivity(), (picker, year, month, day) ->
                editTextTransportDocDate.setText(String.format(Locale.ENGLISH, "%02d/%02d/%04d", day, month + 1, year)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void fillShippingFromCustomer() {
        // With no customer or no address, the box is unchecked again. That fires the listener with
        // checked false, which does nothing, so the fields stay unchanged.
        if (customer == null || customer.getAddressList() == null || customer.getAddressList().isEmpty()) {
            checkBoxCustomerAddress.setChecked(false);
            return;
        }
        // Only the first address in the customer's list is used, and its city goes into the
        // location field.
        editTextShipAdd1.setText(customer.getAddressList().get(0).getAddressLine1());
        editTextShipAdd2.setText(customer.getAddressList().get(0).getAddressLine2());
        editTextShipLocation.setText(customer.getAddressList().get(0).getCity());
        editTextShipPinCode.setText(customer.getAddressList().get(0).getPinCode());
        editTextShipState.setText(customer.getAddressList().get(0).getState());
    }

    private void fillDispatchFromStore() {
        // The store info is read from the local database each time the box is checked, so the
        // outlet address as stored at that moment is copied.
        Store store = StoreDbUtils.getStoreInfo();
        editTextDispatchName.setText(store.getStoreName());
        editTextDispatchAdd1.setText(store.getOutletAddLine1());
        editTextDispatchAdd2.setText(store.getOutletAddLine2());
        editTextDispatchLocation.setText(store.getOutletAddCity());
        editTextDispatchPinCode.setText(store.getOutletAddPincode());
        editTextDispatchState.setText(store.getOutletAddState());
    }

    /**
     * Every saved value goes through this. Leading and trailing spaces are dropped, and an
     * untouched field gives an empty string.
     */
    private static String textOf(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Distance and transport details are required by both kinds of bill. */
    private boolean validate() {
        // The checks run in order and stop at the first failure, so only one field shows an error
        // at a time. The error text is that field's own label.
        if (textOf(editTextDistance).isEmpty()) {
            editTextDistance.setError(textViewDistance.getText());
            return false;
        }
        // At least one of transport mode and vehicle number is required. An empty mode with any
        // vehicle number passes; if both are empty, it fails with the error on the vehicle number.
        if (textOf(editTextTransportMode).isEmpty() && textOf(editTextVehicleNumber).isEmpty()) {
            editTextVehicleNumber.setError(textViewVehicleNumber.getText());
            return false;
        }
        // The document number is required only for the plain bill; the IRN mode hides that field.
        if (!irnMode && textOf(editTextDocumentNumber).isEmpty()) {
            editTextDocumentNumber.setError(textViewDocumentNumber.getText());
            return false;
        }
        return true;
    }

    private void saveBill() {
        if (!validate()) {
            return;
        }
        if (irnMode) {
            // Reusing the bill from the arguments keeps any of its properties that this screen
            // does not edit. Only the fields set below are overwritten.
            EwayBillIRN bill = ewayBillIrn != null ? ewayBillIrn : new EwayBillIRN();
            // An empty transport mode is stored as null instead of being parsed. Distance is
            // parsed directly because validate has already rejected an empty value.
            bill.setTransMode(textOf(editTextTransportMode).isEmpty() ? null : StringUtils.parseInt(textOf(editTextTransportMode)));
            bill.setDistance(StringUtils.parseInt(textOf(editTextDistance)));
            bill.setTransID(textOf(editTextTransportId));
            bill.setTransName(textOf(editTextTransportName));
            bill.setTransDocDate(textOf(editTextTransportDocDate));
            bill.setTransDocNo(textOf(editTextTransportDocNumber));
            bill.setVehicleNumber(textOf(editTextVehicleNumber));
            bill.setVehicleType(textOf(editTextVehicleType));
            bill.setShippingAddLine1(textOf(editTextShipAdd1));
            bill.setShippingAddLine2(textOf(editTextShipAdd2));
            bill.setShippingLocation(textOf(editTextShipLocation));
            bill.setShippingPincode(textOf(editTextShipPinCode));
            bill.setShippingState(textOf(editTextShipState));
            bill.setDispatchName(textOf(editTextDispatchName));
            bill.setDispatchAddLine1(textOf(editTextDispatchAdd1));
            bill.setDispatchAddLine2(textOf(editTextDispatchAdd2));
            bill.setDispatchLocation(textOf(editTextDispatchLocation));
            bill.setDispatchPincode(textOf(editTextDispatchPinCode));
            bill.setDispatchState(textOf(editTextDispatchState));
            bill.setRemarks(textOf(editTextRemarks));
            ((MainActivity) getActivity()).setEwayBillData(bill);
        } else {
            // The plain bill is reused the same way. Its transport mode and distance stay as text.
            EwayBill bill = ewayBill != null ? ewayBill : new EwayBill();
            bill.setSupplyType(textOf(editTextSupplyType));
            // The positions index the arrays directly because each spinner's adapter was built
            // from the matching array.
            bill.setSubSupplyType(SUB_SUPPLY_TYPES[spinnerSubSupplyTye.getSelectedItemPosition()]);
            bill.setSubSupplyDesc(textOf(editTextSubSupplyTypeDescription));
            bill.setDocumentType(DOCUMENT_TYPES[spinnerDocumentType.getSelectedItemPosition()]);
            bill.setDocumentNumber(textOf(editTextDocumentNumber));
            bill.setTransportMode(textOf(editTextTransportMode));
            bill.setTransporterGSTN(textOf(editTextTransportId));
            bill.setTransporterName(textOf(editTextTransportName));
            bill.setTransporterDocNo(textOf(editTextTransportDocNumber));
            bill.setTransportDocumentDate(textOf(editTextTransportDocDate));
            bill.setVehicleNo(textOf(editTextVehicleNumber));
            bill.setDistance(textOf(editTextDistance));
            ((MainActivity) getActivity()).setEwayBillNormalData(bill);
        }
        // Pops only after the bill has been handed to MainActivity. The back arrow also leaves the
        // screen, but without passing any bill.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; the view fields must not be used
        // after this.
        unbinder.unbind();
    }
}
