/*
 * Shows a dialog for choosing or creating a stock batch entry for one product, which arrives in
 * the "OTHER" argument. If batch variants match the product's barcode, they are listed for
 * selection and search. If there are none, or the user taps add new, a form of custom attribute
 * rows is shown instead. Attribute definitions load on a background task into the shared
 * attributes list; populateAttributes filters that list and builds one row per entry. saveItem
 * reads the rows back by index, adds the product to the cart through QBApp and hands a
 * StockCustomAttributes to the AddStockBatchListener given to the constructor.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.adapter.ProductGroupVariantsAdapter;
import com.ixvefen.application.mpos.adapter.StockCustomAttributes;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class InventoryProductFragment extends DialogFragment {

    public static String TAG = "InventoryProductFragment";
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.search)
    View searchView;
    @BindView(R.id.batch_variant_listview)
    RecyclerView batchVariantListView;
    @BindView(R.id.ll_search)
    RelativeLayout llSearch;
    @BindView(R.id.ll_attribute)
    LinearLayout llAttribute;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_add_new)
    TextView tvAddNew;
    @BindView(R.id.textViewQuantity)
    TextView textViewQuantity;
    @BindView(R.id.textInputLayoutQuantity)
    TextInputLayout textInputLayoutQuantity;
    @BindView(R.id.iv_scan_imei)
    ImageView ivScanImei;
    @BindView(R.id.iv_scan_serial)
    ImageView ivScanSerial;
    @BindView(R.id.iv_scan_barcode)
    ImageView ivScanBarcode;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_barcode)
    EditText etBarcode;
    @BindView(R.id.et_imei)
    EditText etImei;
    @BindView(R.id.et_serial_number)
    EditText etSerialNumber;
    @BindView(R.id.etQuantityAttribute)
    EditText etQuantityAttribute;

    /**
     * Created by showVariants and read by VariantSearchTextWatcher, so it stays null while the
     * dialog is in add-new mode from the start.
     */
    ProductGroupVariantsAdapter variantsAdapter;
    /**
     * Replaced for every attribute row in saveItem; when the loop ends it holds the object built
     * for the last row, and that object is what addToBatch receives.
     */
    StockCustomAttributes stockAttributes;
    AddStockBatchListener batchListener;
    private View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;
    private ArrayList<ProductBatchVariant> batchVariants;
    /**
     * Field initialisers run when the fragment object is constructed, so the store and employee
     * are read once at that moment and not refreshed later.
     */
    Store store = StoreDbUtils.getStoreInfo();
    public Product product;
    Employee employee = EmployeeStore.getLoggedInEmployee();
    /**
     * True only while the add-new form was opened from the variant list, which tells the cancel
     * icon to return to the list instead of closing the screen.
     */
    boolean addingNew;
    double amount = 0;
    private int pickerHour;
    private int pickerMinute;

    Dialog barcodeDialog;
    /**
     * Records which target the next scan belongs to: 1 for IMEI, 2 for serial number, 3 for
     * barcode, or an attribute row position; -1 until a scan is started.
     */
    int scanTarget = -1;
    /**
     * Written by the background task, then replaced by the filtered list in populateAttributes.
     * Its order must match the order of rows in llAttribute, because saveItem pairs them by index.
     */
    ArrayList<CustomAttributes> attributes = new ArrayList<>();

    /**
     * Filled from the "attributeValue" argument when the dialog is opened for an existing batch,
     * and passed on as the previous value in saveItem.
     */
    private String lastAttributeValue = "";

    /**
     * Flips on each scan request on devices that use the host activity's scanner, so the same icon
     * alternately starts and stops it.
     */
    boolean rennetixScanning = false;


    public InventoryProductFragment(AddStockBatchListener batchListener) {
        this.batchListener = batchListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog and its view are built, or it
        // would not be applied.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizing the activity window lets the attribute form shift above the soft keyboard
        // rather than being covered by it.
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager
                                .LayoutParams
                                .SOFT_INPUT_ADJUST_RESIZE
        );
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_inventory_product, container, false);
        // Binding has to come before getBundleData and setupListeners, because both of them touch
        // the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        getBundleData();
        setupListeners();
        // Runs on the thread pool so the attribute query stays off the main thread; the rows are
        // built only when it finishes.
        new InventoryProductFragment.AttributeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        etItemSearch.setHint(getString(R.string.search_item));


        return rootView;
    }

    /**
     * Expects arguments holding a non-null product under "OTHER". A non-empty variant list opens
     * the dialog in selection mode; an empty or null list opens the add-new form directly.
     */
    public void getBundleData() {
        product = getArguments().getParcelable("OTHER");
        batchVariants = (ArrayList<ProductBatchVariant>) DatabaseHelper.getsInstance(getContext()).getProductbatchVariantByBarcode(product.getBarcode());
         if (batchVariants != null && batchVariants.size()>0){
             searchView.setVisibility(View.VISIBLE);
             batchVariantListView.setVisibility(View.VISIBLE);
             tvSave.setVisibility(View.GONE);
             showVariants(batchVariants);
             llInfo.setVisibility(View.GONE);
             tvAddNew.setVisibility(View.VISIBLE);
             tvHeader.setText(getString(R.string.select_product_group));
         }
         else {
             tvAddNew.setVisibility(View.GONE);
             searchView.setVisibility(View.GONE);
             batchVariantListView.setVisibility(View.GONE);
             tvSave.setVisibility(View.VISIBLE);
             llInfo.setVisibility(View.VISIBLE);
             tvHeader.setText(getString(R.string.add_new));
         }
         getArguments().getBoolean("isBatchClick");


    }

    /**
     * Keeps only the attributes whose linkedTo value is in the product's comma-separated stock
     * attribute IDs; if the product has no IDs, every attribute is kept. For example, IDs "A,B"
     * keep the attributes linked to A or B. Old rows are removed first, so calling this again
     * rebuilds the form rather than appending to it.
     */
    private void populateAttributes(ArrayList<CustomAttributes> attributes2) {
        llAttribute.removeAllViews();
        List<String> linkedIds = new ArrayList();
        if(!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            linkedIds = Arrays.asList(product.getStockAttributeIDs().split(","));
        }
        List<CustomAttributes> tempAttributes = new ArrayList<>();
        for (int i=0; i<attributes2.size(); i++) {
            if (linkedIds != null && linkedIds.size() > 0) {
                if (linkedIds.contains(attributes2.get(i).getLinkedTo())) {
                    tempAttributes.add(attributes2.get(i));
                }
            } else {
                tempAttributes.add(attributes2.get(i));
            }
        }
        // The filtered list becomes the field, and rows are added below for exactly the same items
        // in the same order, which keeps row index i matching attributes.get(i).
        attributes = (ArrayList<CustomAttributes>) tempAttributes;
            try {
                for (int i = 0; i < attributes2.size(); i++) {

                    if (linkedIds != null && linkedIds.size() > 0) {
                        if (linkedIds.contains(attributes2.get(i).getLinkedTo())) {
                            // The position passed on is the index in the unfiltered input list,
                            // and it becomes the scan target if that row's barcode icon is tapped.
                            addView(attributes2.get(i), i);
                        }
                    } else {
                        addView(attributes2.get(i), i);
                    }
                }
            } catch (Exception ex) {
                // If any row fails to build, the remaining rows are skipped and the error is only
                // logged.
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }


    /**
     * Inflates one attribute row and shapes its input by type. TEXT and NUMERIC set the keyboard
     * type. LIST hides the text field and icon and shows a spinner of the options. DATE, TIME and
     * DATETIME block typing so that a tap opens a picker.
     */
    public void addView(CustomAttributes customAttributes, int position) {
        List<CharSequence> linkedIds = new ArrayList();
        // Splits on commas and trims the spaces around each one, so "Red , Blue" gives the two
        // options Red and Blue.
        linkedIds.addAll(Arrays.asList(customAttributes.getOptions().split("\\s*,\\s*")));
        ViewGroup attributeRow = (ViewGroup) inflater.inflate(R.layout.item_dynamic_attribute, null);
        ImageView ivAttribute = (ImageView) attributeRow.findViewById(R.id.iv_barcode);
        TextView tvTitle = (TextView) attributeRow.findViewById(R.id.tv_title);
        EditText etAttributeValue = (EditText) attributeRow.findViewById(R.id.et_attribute_value);
        Spinner attributesSpinner = (Spinner) attributeRow.findViewById(R.id.attribute_spinner);
        switch (customAttributes.getType()) {
            case "TEXT":
                etAttributeValue.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "NUMERIC":
                etAttributeValue.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "LIST":
                attributesSpinner.setVisibility(View.VISIBLE);
                etAttributeValue.setVisibility(View.GONE);
                ivAttribute.setVisibility(View.GONE);
                // The placeholder goes at index 0 and is selected by default; saveItem compares it
                // case-insensitively to tell that no real option was chosen.
                linkedIds.add(0, "Select Option");
                attributesSpinner.setAdapter(new ArrayAdapter<CharSequence>(getContext(), R.layout.spinner_item_black, linkedIds));
                break;
            case "DATE":
                etAttributeValue.setFocusable(false);
                etAttributeValue.setFocusableInTouchMode(false);
                etAttributeValue.setClickable(false);
                etAttributeValue.setCursorVisible(false);
                etAttributeValue.setInputType(InputType.TYPE_NULL);
                break;
            case "TIME":
                etAttributeValue.setFocusable(false);
                etAttributeValue.setFocusableInTouchMode(false);
                etAttributeValue.setClickable(false);
                etAttributeValue.setCursorVisible(false);
                etAttributeValue.setInputType(InputType.TYPE_NULL);
                break;
            case "DATETIME":
                etAttributeValue.setFocusable(false);
                etAttributeValue.setFocusableInTouchMode(false);
                etAttributeValue.setClickable(false);
                etAttributeValue.setCursorVisible(false);
                etAttributeValue.setInputType(InputType.TYPE_NULL);
                break;
        }

        llAttribute.addView(attributeRow);
        // Mandatory attributes get " *" added to their title, and markRequired then colours that
        // asterisk red.
        if (customAttributes.getIsMandatory() == 1) {
            tvTitle.setText(customAttributes.getName() + " *");
            markRequired(tvTitle, "*");
        } else {
            tvTitle.setText(customAttributes.getName());
        }

        etAttributeValue.setHint(customAttributes.getDescription());
        // When the dialog is opened from an existing batch, every row is prefilled with the same
        // "attributeValue" argument.
        if (getArguments().getBoolean("isBatchClick")) {
            etAttributeValue.setText(getArguments().getString("attributeValue"));
            lastAttributeValue = getArguments().getString("attributeValue");
        }
        if (customAttributes.getType().equals("DATETIME")) {
            etAttributeValue.setOnClickListener(v -> {
                etAttributeValue.setInputType(InputType.TYPE_NULL);
                datePicker(etAttributeValue, customAttributes.getType());
            });

        }
        if (customAttributes.getType().equals("DATE")) {
            etAttributeValue.setOnClickListener(v -> {
                etAttributeValue.setInputType(InputType.TYPE_NULL);
                datePicker(etAttributeValue, customAttributes.getType());
            });

        }

        if (customAttributes.getType().equals("TIME")) {
            etAttributeValue.setOnClickListener(v -> {
                etAttributeValue.setInputType(InputType.TYPE_NULL);
                showTimePicker(etAttributeValue, null);
            });

        }


        ivAttribute.setOnClickListener(v -> {
            showBarcodeDialog(position);
        });
    }


    /**
     * Colours the first match of text in the view's label red. With "Size *" and "*", start is 5
     * and end is 6. If the text is missing, start is -1 and setSpan throws; the exception is
     * caught and its message is shown as a toast.
     */
    private void markRequired(TextView textView, String text) {
        try {
            int start = textView.getText().toString().trim().indexOf(text);
            int end = start + text.trim().length();
            Spannable s = Spannable.Factory.getInstance().newSpannable(textView.getText());
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            CommonUtils.showToast(e.getMessage());
        }
    }

    /**
     * Opens a date picker set to today. The chosen date is written as dd-MM-yyyy, with the month
     * index incremented because Calendar months start at 0; day 5 with month index 2 gives
     * "05-03-" followed by the year. DATE writes that string directly, while DATETIME passes it on
     * to the time picker. Any other type writes nothing.
     */
    public void datePicker(EditText editText, String dateWithTime) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The dialog theme is chosen by platform level: one style above KITKAT_WATCH and the other
        // at or below it.
        int style = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.style.datepickerlolipop : R.style.datepickerkitkat;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), style, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String mDay;
                String mMonth;
                String mYear;
                if (day < 10) {
                    mDay = "0" + day;
                } else {
                    mDay = "" + day;
                }
                if ((month + 1) < 10) {
                    mMonth = "0" + (month + 1);
                } else {
                    mMonth = "" + (month + 1);
                }
                if (year < 10) {
                    mYear = "0" + year;
                } else {
                    mYear = "" + year;
                }
                if (dateWithTime.equals("DATETIME")) {
                    showTimePicker(editText, mDay + "-" + mMonth + "-" + mYear);
                } else if (dateWithTime.equals("DATE")) {
                    editText.setText(mDay + "-" + mMonth + "-" + mYear);
                }
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour time picker preset to the current time. The hour is written unpadded and the
     * minute padded, so 9 and 5 give "9:05". With a date the result is "05-03-yyyy  9:05", with
     * two spaces; without a date it is the time alone.
     */
    private void showTimePicker(EditText editText, String date) {
        Calendar c = Calendar.getInstance();
        pickerHour = c.get(Calendar.HOUR_OF_DAY);
        pickerMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String mMinute = minute < 10 ? "0" + minute : "" + minute;
                if (editText != null && date != null) {
                    editText.setText(date + "  " + hourOfDay + ":" + mMinute);
                } else {
                    editText.setText(hourOfDay + ":" + mMinute);
                }
            }
        }, pickerHour, pickerMinute, false);
        timePickerDialog.show();
    }

    /**
     * Starts a scan for the given target. Devices whose manufacturer and model string contains
     * "Vertex" or "MF9" toggle the host activity's scanner. Other devices open a camera dialog
     * that cannot be closed by touching outside it. Both paths cast the activity to MainActivity,
     * so they require that host.
     */
    public void showBarcodeDialog(int i) {
        scanTarget = i;
        if (!(CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("MF9"))) {
            barcodeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
            barcodeDialog.setContentView(R.layout.dialog_barcode);
            barcodeDialog.setCanceledOnTouchOutside(false);
            DecoratedBarcodeView barcodeScanner = (DecoratedBarcodeView) barcodeDialog.findViewById(R.id.barcode_scanner_view);
            BarcodeCaptureManager barcodeCapture = new BarcodeCaptureManager(getActivity(), barcodeScanner);
            barcodeCapture.initializeFromIntent(getActivity().getIntent(), ((MainActivity) getActivity()).getSavedInstanceState());
            barcodeCapture.decode();
            barcodeCapture.onResume();
            barcodeDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    barcodeDialog.dismiss();
                }
            });
            // Pausing and destroying the capture on dismiss releases the camera however the dialog
            // is closed, not only through the cross icon.
            barcodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (barcodeCapture != null) {
                        barcodeCapture.onPause();
                        barcodeCapture.onDestroy();
                    }
                }
            });

            barcodeDialog.show();

        } else {
            if (rennetixScanning) {
                rennetixScanning = false;
                ((MainActivity) getActivity()).stopRennetixScanner();
            } else {
                rennetixScanning = true;
                ((MainActivity) getActivity()).startRennetixScanner();
            }
        }
    }

    private void setupListeners() {

        // In add-new mode reached from the list, cancel restores the variant list and clears the
        // flag; otherwise it leaves the screen through the activity's back handling.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addingNew == true) {
                    searchView.setVisibility(View.VISIBLE);
                    batchVariantListView.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.GONE);
                    showVariants(batchVariants);
                    llInfo.setVisibility(View.GONE);
                    tvAddNew.setVisibility(View.VISIBLE);
                    tvHeader.setText(getString(R.string.select_product_group));
                    addingNew = false;
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etItemSearch.setText("");
            }
        });
        etItemSearch.addTextChangedListener(new VariantSearchTextWatcher(this));
        ivScanBarcode.setOnClickListener(v -> {
            onScanBarcodeClick(v);
        });
        ivScanImei.setOnClickListener(v -> {
            onScanImeiClick(v);
        });
        ivScanSerial.setOnClickListener(v -> {
            onScanSerialClick(v);
        });

        // Switches to the attribute form, and sets addingNew so that cancel can come back to the
        // list.
        tvAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addingNew = true;
                tvAddNew.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                batchVariantListView.setVisibility(View.GONE);
                tvSave.setVisibility(View.VISIBLE);
                llInfo.setVisibility(View.VISIBLE);
                tvHeader.setText(getString(R.string.add_new));

            }
        });

        tvSave.setOnClickListener(v -> {
            saveItem(v);
        });


    }

    private void onScanBarcodeClick(View v) {
        showBarcodeDialog(3);
    }

    private void onScanImeiClick(View v) {
        showBarcodeDialog(1);
    }

    private void onScanSerialClick(View v) {
        showBarcodeDialog(2);
    }


    /**
     * Validates and saves the attribute form. It walks the rows by index, paired with the
     * attributes list, and reads child 1 as the text field and child 3 as the spinner, which
     * relies on the layout of item_dynamic_attribute. If a mandatory row is empty, or its spinner
     * still shows the placeholder, a toast is shown, that row is focused, and the method returns
     * before anything is added.
     */
    private void saveItem(View v) {
        // The quantity field is checked only for emptiness, and only while it is visible.
        if (etQuantityAttribute.getVisibility() == View.VISIBLE && etQuantityAttribute.getText().toString().isEmpty()) {
            CommonUtils.showToast("Please enter quantity");
        } else {
            int quantity = 1;
            double productPrice = product.getProductPrice();
            double productMRP = product.getMRP();
            double productPurchase = product.getCostPrice();
            double punjabCalculation = 0.0;
            for (int i = 0; i < llAttribute.getChildCount(); i++) {
                RelativeLayout rl = (RelativeLayout) llAttribute.getChildAt(i);
                EditText etAttributeValue = (EditText) rl.getChildAt(1);
                Spinner attributesSpinner = (Spinner) rl.getChildAt(3);
                if (attributes.get(i).getIsMandatory() == 1) {
                    if (!(attributesSpinner.getVisibility() == View.VISIBLE)) {
                        if (StringUtils.isEmpty(etAttributeValue.getText().toString())) {
                            CommonUtils.showToast("Please enter "+attributes.get(i).getName());
                            etAttributeValue.requestFocus();
                            return;
                        }
                    } else {
                        if (attributesSpinner.getVisibility() == View.VISIBLE && attributesSpinner.getSelectedItem().toString().equalsIgnoreCase("select option")) {
                            CommonUtils.showToast("Please enter " + attributes.get(i).getName());
                            attributesSpinner.requestFocus();
                            return;
                        }
                    }
                }
                // A spinner left on the placeholder stores an empty value, a spinner with a choice
                // stores that choice, and a text row stores its text.
                attributes.get(i).setAttibuteValue(attributesSpinner.getVisibility() == View.VISIBLE && attributesSpinner.getSelectedItem().toString().equalsIgnoreCase("select option") ? "" : attributesSpinner.getVisibility() == View.VISIBLE ? attributesSpinner.getSelectedItem().toString() : etAttributeValue.getText().toString());

                // System attributes linked to sellingPrice, MRP or costPrice override the
                // product's matching value with the number typed in their row.
                if (attributes.get(i).getLinkedTo().equalsIgnoreCase("sellingPrice") && attributes.get(i).getIsSystem() > 0) {
                    productPrice = StringUtils.parseDouble(etAttributeValue.getText().toString());
                }
                if (attributes.get(i).getLinkedTo().equalsIgnoreCase("MRP") && attributes.get(i).getIsSystem() > 0) {
                    productMRP = StringUtils.parseDouble(etAttributeValue.getText().toString());
                }
                if (attributes.get(i).getLinkedTo().equalsIgnoreCase("costPrice") && attributes.get(i).getIsSystem() > 0) {
                    productPurchase = StringUtils.parseDouble(etAttributeValue.getText().toString());
                }
                // When this preference is on and its type is "punjab", the price is the sum of the
                // rows named tax, cgst, sgst and fee, whatever their case. For example, 10, 2.5,
                // 2.5 and 5 give 20.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab") ){
                    if (attributes.get(i).getName().equalsIgnoreCase("tax")){
                        punjabCalculation+=StringUtils.parseDouble(etAttributeValue.getText().toString());
                    }
                    if (attributes.get(i).getName().equalsIgnoreCase("cgst")){
                        punjabCalculation+=StringUtils.parseDouble(etAttributeValue.getText().toString());
                    }
                    if (attributes.get(i).getName().equalsIgnoreCase("sgst")){
                        punjabCalculation+=StringUtils.parseDouble(etAttributeValue.getText().toString());
                    }
                    if (attributes.get(i).getName().equalsIgnoreCase("fee")){
                        punjabCalculation+=StringUtils.parseDouble(etAttributeValue.getText().toString());
                    }
                }
                // The two branches differ only in the previous value: a new entry repeats the
                // current value, while an existing batch keeps lastAttributeValue.
                if (!getArguments().getBoolean("isBatchClick")) {
                    stockAttributes = new StockCustomAttributes();
                    stockAttributes.setAttributeID(attributes.get(i).getAttributeID());
                    stockAttributes.setLinkedTo(attributes.get(i).getLinkedTo());
                    stockAttributes.setName(attributes.get(i).getName());
                    stockAttributes.setAttributeValue(attributes.get(i).getAttibuteValue());
                    stockAttributes.setPreviousAttributeValue(attributes.get(i).getAttibuteValue());
                    stockAttributes.setIsMandatory(attributes.get(i).getIsMandatory());
                    stockAttributes.setIsUnique(attributes.get(i).getIsUnique());
                    if (etQuantityAttribute.getVisibility() == View.VISIBLE) {
                        stockAttributes.setAttributeQuantity(Double.parseDouble(etQuantityAttribute.getText().toString()));
                    } else {
                        stockAttributes.setAttributeQuantity(0.0);
                    }
                    stockAttributes.setListID(getArguments().getInt("batchPosition"));
                } else {
                    stockAttributes = new StockCustomAttributes();
                    stockAttributes.setAttributeID(attributes.get(i).getAttributeID());
                    stockAttributes.setLinkedTo(attributes.get(i).getLinkedTo());
                    stockAttributes.setName(attributes.get(i).getName());
                    stockAttributes.setAttributeValue(attributes.get(i).getAttibuteValue());
                    stockAttributes.setPreviousAttributeValue(lastAttributeValue);
                    stockAttributes.setIsMandatory(attributes.get(i).getIsMandatory());
                    stockAttributes.setIsUnique(attributes.get(i).getIsUnique());
                    stockAttributes.setListID(getArguments().getInt("batchPosition"));
                    if (etQuantityAttribute.getVisibility() == View.VISIBLE) {
                        stockAttributes.setAttributeQuantity(Double.parseDouble(etQuantityAttribute.getText().toString()));
                    } else {
                        stockAttributes.setAttributeQuantity(0.0);
                    }
                }
            }
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab") ){
                product.setProductPrice(punjabCalculation);
            }else {
                product.setProductPrice(productPrice);
            }
            // Adds one unit with the edited attributes, under the group id one below the last
            // stored product group id.
            QBApp.getInstance()
                    .addItemToCart(product, quantity * 1.0, AppPreferences.getLastProductGroupId(getContext()) - 1, "",
                            new ArrayList<>(), 0.0, new ArrayList<>(), store, employee.getUserName(), "", "", "", attributes, false
                    );

            if (getActivity() instanceof AddStockActivity) {
                int quantityInCart = ((AddStockActivity) getActivity()).getDisplayCount();

                // While fewer items are in the cart than the product's quantity, the form is
                // rebuilt from the current attributes. Rebuilding clears the rows but keeps their
                // definitions.
                if (quantityInCart < (int) product.getQuantity()) {
                    populateAttributes(attributes);
                }
            }else if(getActivity() instanceof StockTransferActivity){
                int quantityInCart = ((StockTransferActivity) getActivity()).getDisplayCount();

                if (quantityInCart < (int) product.getQuantity()) {
                    populateAttributes(attributes);
                }
            }
            // The listener gets the last row's attribute object and the "batchPosition" argument;
            // the dialog then closes through the activity's back handling.
            batchListener.addToBatch(stockAttributes,getArguments().getInt("batchPosition"), product);
            etQuantityAttribute.setText("");
            CommonUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        }
    }

    /**
     * Binds the variant list. When one-click ordering is on, a tap first copies the variant's MRP
     * and selling price onto the product. A product with modifiers then opens
     * CartItemDetailFragment. Otherwise one unit is added with the variant's id, name, serial,
     * IMEI and barcode, cart totals are recalculated and the screen is closed.
     */
    private void showVariants(List<ProductBatchVariant> list) {


        variantsAdapter = new ProductGroupVariantsAdapter(getActivity(), (ArrayList<ProductBatchVariant>) list, inflater, new ProductGroupVariantsAdapter.VariantClickListener() {

            @Override
            public void onVariantClick(ProductBatchVariant productBatchVariant, double quantity) {
                if (ModifierDao.hasModifier(product.getProductID())) {

                    if (AppPreferences.getEnableOneClickOrdering()) {
                        product.setMRP(productBatchVariant.getMRP());
                        product.setProductPrice(productBatchVariant.getSellingPrice());
                    }
                    CartItemDetailFragment fragment = CartItemDetailFragment.newInstance(product, null);
                    ((MainActivity) getContext()).showFragment(fragment, CartItemDetailFragment.TAG, true);

                } else {
                    if (AppPreferences.getEnableOneClickOrdering()) {
                        product.setMRP(productBatchVariant.getMRP());
                        product.setProductPrice(productBatchVariant.getSellingPrice());
                    }
                    QBApp.getInstance().addItemToCart(product, (double) 1,productBatchVariant.getBatchVariantID(),productBatchVariant.getBatchVariantName(), new ArrayList<>(), 0.0, new ArrayList<>(), store, employee.getUserName(), productBatchVariant.getSerialNumber(),
                            productBatchVariant.getImeiNumber(), productBatchVariant.getBarcode(),null,false);

                    ((MainActivity) getActivity()).recalculateCartValues();
                    ((MainActivity) getActivity()).onBackPressed();
                }

            }
        }, null);

        batchVariantListView.setAdapter(variantsAdapter);
        batchVariantListView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }


    /**
     * Implemented by the host to store the attribute entry that saveItem builds, at the batch
     * position given in the arguments.
     */
    public interface AddStockBatchListener{
        void addToBatch(StockCustomAttributes stockAttributes, int batchPosition, Product product);
    }

    public class AttributeLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clears and refills the shared attributes list off the main thread; only
            // onPostExecute touches the views.
            attributes.clear();
            attributes.addAll(CustomAttributeRepository.getAttributeListForInventory());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // After onDestroy unbinds the views, this field is null, so a task that finishes late
            // does not try to build rows.
            if (llAttribute == null) {
                return;
            }
            populateAttributes(attributes);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding clears the bound view fields, which is what the null check in
        // AttributeLoadTask relies on.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
