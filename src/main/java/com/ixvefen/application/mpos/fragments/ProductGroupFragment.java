/*
 * Adds one product to the cart, either by choosing quantities of its batch variants or by filling
 * in a form of custom attributes taken from the product's stock attribute list. onCreateView reads
 * the arguments, picks variant-list mode or form mode, wires the buttons and starts
 * ProductPreloadTask. That task loads the matching attributes off the main thread and then builds
 * one input row per attribute; for products whose SKUs contain "spot_fine" it first fetches fine
 * service names. The save button's label doubles as the mode flag: "Done" sends the chosen
 * variants to addSelectedVariantsToCart, and any other label runs the form path in onSaveClicked.
 * The form path checks each row, maps system-linked attributes onto price, quantity, remarks and
 * customer fields, then either adds the item, posts fine or assessment data, or opens
 * RadiusBillDialog, depending on the municipal preferences.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.adapter.GenericItemAdapter;
import com.ixvefen.application.mpos.adapter.ProductGroupVariantsAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiClient;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.GiftVoucherStore;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.integrations.RadiusBillDialog;
import com.ixvefen.application.mpos.interfaces.CheckAssessmentDetails;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.GiftVoucher;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.TMCFineCategoryModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown as a dialog with no title bar. The arguments must carry the product under "OTHER" and may
 * carry batch variants under "PRODUCT_LIST"; the host activity is cast to MainActivity throughout.
 */
public class ProductGroupFragment extends DialogFragment {
    public static String FRAGMENT_TAG = "ProductGroupFragment";
    /**
     * Store and logged-in employee are read once, when the fragment object is created. Every
     * addItemToCart call and RadiusBillDialog reuse them.
     */
    Store store = StoreDbUtils.getStoreInfo();
    Employee employee = EmployeeStore.getLoggedInEmployee();
    @BindView(R.id.llVoucherHeader)
    RelativeLayout llVoucherHeader;
    @BindView(R.id.tv_validity)
    TextView tvValidity;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tvVoucherValue)
    TextView tvVoucherValue;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    /**
     * True while the form is shown after tapping tvAddNew from the variant list. ivCancel reads it
     * to decide whether to go back to the list or leave the fragment.
     */
    boolean isAddNewMode;
    /**
     * Attributes for the form, in stockAttributeIDs order. The preload task fills it on a worker
     * thread, populateAttributeViews narrows and replaces it, and after that row i of llAttribute
     * matches element i, which onSaveClicked relies on. addSelectedVariantsToCart clears and
     * rebuilds it.
     */
    ArrayList<CustomAttributes> customAttributes = new ArrayList<>();
    /*
     * Spot Fine
     */
    ArrayList<String> spotFineServiceNames = new ArrayList<>();
    /**
     * Filled in the same loop as spotFineServiceNames, so a service name's index in that list is
     * its service's index here; onSaveClicked uses this to find the service ID.
     */
    List<TMCFineCategoryModel.FineService> fineCategories = new ArrayList<>();
    @BindView((R.id.empty_msg_layout))
    LinearLayout emptyLayout;
    @BindView((R.id.tv_save))
    TextView tvSave;

    @BindView((R.id.et_item_search))
    EditText etItemSearch;

    @BindView((R.id.tv_add_new))
    TextView tvAddNew;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.batch_variant_listview)
    RecyclerView batchVariantListView;

    @BindView(R.id.search)
    View searchView;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.ll_attribute)
    LinearLayout llAttribute;
    @BindView(R.id.ll_search)
    RelativeLayout llSearch;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_barcode)
    EditText etBarcode;
    @BindView(R.id.iv_scan_barcode)
    ImageView ivScanBarcode;

    @BindView(R.id.et_serial_number)
    EditText etSerialNumber;
    @BindView(R.id.iv_scan_serial)
    ImageView ivScanSerial;

    @BindView(R.id.et_imei)
    EditText etImei;
    @BindView(R.id.iv_scan_imei)
    ImageView ivScanImei;

    /**
     * Camera scanning dialog, kept as a field so setBarcode can close it once a result arrives.
     */
    Dialog barcodeDialog;
    private View rootView;
    private LayoutInflater layoutInflater;
    private Unbinder unbinder;
    private Product product;
    private GiftVoucher giftVoucher;
    private ArrayList<ProductBatchVariant> variantList;
    private Chain chainInfo;
    private Customer customer;
    private CustomerAddress customerAddress;
    /**
     * Set to the current time each time showTimePicker runs, only to give the picker its starting
     * position.
     */
    private int timePickerHour;
    private int timePickerMinute;
    /**
     * Maps batch variant ID to chosen quantity, kept up to date by the adapter's click callback. A
     * quantity of zero removes the entry, so every stored quantity is positive.
     */
    private HashMap<Integer, Double> selectedQuantities = new HashMap<>();
    private ProductGroupVariantsAdapter variantsAdapter;
    private String lastQuery = "";

    /*
     * Barcode Scan Variable
     *
     * */
    EditText targetEditText;
    /**
     * Flipped on each scan tap on devices that use the activity's hardware scanner, so alternate
     * taps start and stop it.
     */
    boolean isRennetixScannerActive = false;
    public ProductGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar; R.style.DialogTheme supplies the rest of
        // the window look.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE lets the soft keyboard shrink the activity window instead of covering the
        // lower part of the form and the save button.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_product_group, container, false);
        // Views must be bound before getBundleData and setupListeners, because both use the bound
        // fields straight away.
        unbinder = ButterKnife.bind(this, rootView);
        getBundleData();
        setupListeners();
        // validatePhone reads this later to apply the ten-digit rule for India.
        chainInfo = ((MainActivity) getActivity()).getChainInfo();
        // Runs on the shared thread pool, not the serial default executor, so it does not queue
        // behind other AsyncTasks. Its onPostExecute builds the attribute rows.
        new ProductPreloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        etItemSearch.setHint(getString(R.string.search_item));
        // Filtering only has an effect once variantsAdapter exists; in form-only mode the search
        // box is hidden anyway.
        setupSearchWatcher();

        return rootView;
    }

    /**
     * Reads the arguments and sets the starting mode. A non-empty variant list shows search, the
     * list and a "Done" button. Otherwise the form area llInfo is shown under an "add new" header.
     * A gift voucher is looked up whenever product is non-null, so voucher products can show their
     * details.
     */
    public void getBundleData() {
        product = getArguments().getParcelable("OTHER");
        variantList = (ArrayList<ProductBatchVariant>) getArguments().getSerializable("PRODUCT_LIST");
        if (product != null)
            giftVoucher = GiftVoucherStore.INSTANCE.getGiftVoucher(product.getProductID());

        // Variant-selection mode. product is used below without a null check, so callers must pass
        // it whenever they pass variants.
        if (variantList != null && variantList.size() > 0) {

            searchView.setVisibility(View.VISIBLE);
            batchVariantListView.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.VISIBLE);
            setupVariantList(variantList);
            llInfo.setVisibility(View.GONE);
            tvAddNew.setVisibility(View.VISIBLE);

            tvHeader.setText(getString(R.string.select_product_group));
            tvSave.setText(getString(R.string.done));


            // Checking for prod type voucher
            if (product.getProductType().equalsIgnoreCase("VOUCHER")) {
                // Voucher products cannot add new variants. The header shows the product name and,
                // when a voucher record exists, its validity, amount, value and description.
                tvAddNew.setVisibility(View.GONE);
                tvHeader.setText(product.getProductName());

                if (giftVoucher != null) {
                    llVoucherHeader.setVisibility(View.VISIBLE);
                    tvValidity.setText(getString(R.string.validity, giftVoucher.getValidityDays() + ""));
                    tvAmount.setText(getString(R.string.invoice_amount) + " " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(giftVoucher.getAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

                    // ABSOLUTE vouchers show the rounded amount as currency. Any other value type
                    // shows getMaxVoucherValue followed by "%", so 15 becomes "15%".
                    if (giftVoucher.getValueType().equalsIgnoreCase("ABSOLUTE")) {
                        tvVoucherValue.setText(getString(R.string.voucher_value, StringUtils.getCurrencyFormate(StringUtils.roundDouble(giftVoucher.getAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)));
                    } else {
                        tvVoucherValue.setText(getString(R.string.voucher_value, giftVoucher.getMaxVoucherValue() + "%"));
                    }

                    tvDescription.setText(getString(R.string.description) + ": " + giftVoucher.getDescription());
                }
            }
        } else {
            // With the stock alert preference on and the product's low-stock flag set, a toast is
            // shown and the method returns before any visibility changes, so the views keep their
            // inflated defaults.
            if (AppPreferences.getEnableStockAlert(getContext()) && product.getEnableLowStockAlert()) {
                CommonUtils.showToast("No Stock Available");
                return;
            }
            // Form-only mode: there are no variants to pick, so search, list and add-new are
            // hidden and the attribute form is shown straight away.
            tvAddNew.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            batchVariantListView.setVisibility(View.GONE);
            tvSave.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.VISIBLE);
            tvHeader.setText(getString(R.string.add_new));
        }
    }

    /**
     * Fetches fine services for a spot-fine product, sending the TMC access token in the body and
     * the first attribute's description as the first call argument. On a 200 reply with status
     * true, each service name is appended to spotFineServiceNames and the form rows are built, so
     * LIST rows offer these names. Any other result only shows a toast and leaves the form without
     * rows. A progress indicator on the activity covers the call and is hidden in both callbacks.
     */
    private void fetchSpotFineValues(String description) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("token", AppPreferences.getTMCAccessToken());
            ApiClient.getClientAPIService()
                    .getSpotFineValueForTMC(description, jsonObject)
                    .enqueue(new Callback<TMCFineCategoryModel>() {
                        @Override
                        public void onResponse(Call<TMCFineCategoryModel> call, Response<TMCFineCategoryModel> response) {
                            ((MainActivity) getActivity()).hideProgress();
                            // isSuccessful accepts any 2xx code; the extra check accepts only
                            // exactly 200.
                            if (response.isSuccessful() && response.code() == 200) {
                                if (response.body().getStatus()) {
                                    fineCategories = response.body().getData();
                                    for (TMCFineCategoryModel.FineService fineService : fineCategories)
                                        spotFineServiceNames.add(fineService.getServiceName());
                                    populateAttributeViews(customAttributes);
                                } else {
                                    if (response.body().getMessage() != null) {
                                        CommonUtils.showToast(response.body().getMessage());
                                    } else {
                                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                                    }
                                }
                            } else {
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        }

                        @Override
                        public void onFailure(Call<TMCFineCategoryModel> call, Throwable t) {
                            ((MainActivity) getActivity()).hideProgress();
                            CommonUtils.showToast(t.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Despite its name, it matches on getLinkedTo (ignoring case), not on position, and returns
     * the first match. It returns null when nothing matches, and callers skip that case.
     */
    public CustomAttributes getCustomAttributeByPosition(String towardID, List<CustomAttributes> customAttributesList) {
        for (CustomAttributes element : customAttributesList) {
            if (element.getLinkedTo().equalsIgnoreCase(towardID)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Keeps only the attributes whose linkedTo appears in the product's comma-separated
     * stockAttributeIDs, or all of them when that list is empty. It stores the result in the
     * customAttributes field and inflates one row per kept attribute, in order. Existing rows are
     * removed first, so a second call replaces the rows instead of adding more. Nothing happens
     * when llAttribute is null.
     */
    private void populateAttributeViews(ArrayList<CustomAttributes> customAttributes1) {
        if (llAttribute != null) {
            llAttribute.removeAllViews();
            List<String> productAttributes = new ArrayList<>();
            if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
                // Example: "MRP,quantity" gives [MRP, quantity]; an attribute linked to
                // "sellingPrice" is then left out of the form.
                productAttributes = Arrays.asList(product.getStockAttributeIDs().split(","));
            }
            ArrayList<CustomAttributes> customAttributes = new ArrayList<>();
            for (int i = 0; i < customAttributes1.size(); i++) {
                if (productAttributes != null && productAttributes.size() > 0) {
                    if (productAttributes.contains(customAttributes1.get(i).getLinkedTo()))
                        customAttributes.add(customAttributes1.get(i));
                } else customAttributes.add(customAttributes1.get(i));
            }
            // Must be assigned before addView runs, because addView compares its index with
            // customAttributes.size() to choose the keyboard action.
            this.customAttributes = customAttributes;
            // An exception from any row ends the loop and is only logged, leaving the rows already
            // built in place.
            try {
                for (int i = 0; i < customAttributes.size(); i++) {
                    if (productAttributes != null && productAttributes.size() > 0) {
                        if (productAttributes.contains(customAttributes.get(i).getLinkedTo()))
                            addView(customAttributes.get(i), i);
                    } else {
                        addView(customAttributes.get(i), i);
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Inflates one item_dynamic_attribute row for the attribute at position i and sets up its
     * input according to the attribute type. onSaveClicked reads the value field back as child 1
     * and the list label as child 4, so the order of children in that layout matters.
     */
    public void addView(CustomAttributes attribute, int i) {
        ArrayList<String> reasonList = new ArrayList<>();

        // For spot-fine products every LIST row offers the fetched service names. Otherwise the
        // options come from the attribute's comma-separated options, with spaces around each comma
        // trimmed: "Cash , Card" gives [Cash, Card].
        if (product.getSkus().contains("spot_fine")) {
            reasonList.addAll(spotFineServiceNames);
        } else {
            reasonList.addAll(Arrays.asList(attribute.getOptions().split("\\s*,\\s*")));
        }
        ViewGroup linearLayout = (ViewGroup) layoutInflater.inflate(R.layout.item_dynamic_attribute, null);
        ImageView barcode = linearLayout.findViewById(R.id.iv_barcode);
        TextView tvTitle = linearLayout.findViewById(R.id.tv_title);
        EditText etValue = linearLayout.findViewById(R.id.et_attribute_value);
        TextView tvSpinner = linearLayout.findViewById(R.id.tv_spinner);
        // The last row gets a Done action and earlier rows get Next, so the keyboard moves through
        // the form and closes on the final field.
        if (i == customAttributes.size() - 1) {
            etValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            etValue.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // Sets the barcode icon's starting visibility only; isShowBarcodeScanOption further down
        // has the final say for every type.
        if (AppPreferences.getEnablePunjabMunciple())
            barcode.setVisibility(View.GONE);
        else barcode.setVisibility(View.VISIBLE);

        // Only these type strings change the row; any other type keeps the inflated default input.
        switch (attribute.getType()) {

            case "NUMERIC":
                // Accepts digits with a decimal point, matching the parseDouble calls used on save
                // for price, quantity, MRP and cost.
                etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case "TEXT":
                etValue.setInputType(InputType.TYPE_CLASS_TEXT);
                // PAN fields get an AllCaps filter, so whatever is entered is stored in upper
                // case.
                if (attribute.getLinkedTo().equalsIgnoreCase("customerpan")) {
                    etValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
                    etValue.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                }
                break;
            case "DATETIME":
                // Date and time fields cannot take focus or keyboard input; their values come only
                // from the pickers wired further down. setOnClickListener makes the view clickable
                // again, so taps still reach the picker.
                etValue.setFocusable(false);
                etValue.setFocusableInTouchMode(false);
                etValue.setClickable(false);
                etValue.setCursorVisible(false);
                etValue.setInputType(InputType.TYPE_NULL);
                break;

            case "TIME":
                etValue.setFocusable(false);
                etValue.setFocusableInTouchMode(false);
                etValue.setClickable(false);
                etValue.setCursorVisible(false);
                etValue.setInputType(InputType.TYPE_NULL);
                break;
            case "DATE":
                etValue.setFocusable(false);
                etValue.setFocusableInTouchMode(false);
                etValue.setClickable(false);
                etValue.setCursorVisible(false);
                etValue.setInputType(InputType.TYPE_NULL);
                break;

            // List attributes replace the text field with a tappable label that opens a searchable
            // popup of reasonList. On save, the chosen text and its index, stored as the view's
            // tag, are read back.
            case "LIST":
                tvSpinner.setVisibility(View.VISIBLE);
                etValue.setVisibility(View.GONE);
                barcode.setVisibility(View.GONE);

                tvSpinner.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSearchPopup(tvSpinner, reasonList);
                    }
                });

                break;

        }

        // Final barcode icon visibility, overriding both the preference check and the LIST case
        // above.
        if (attribute.isShowBarcodeScanOption()) {
            barcode.setVisibility(View.VISIBLE);
        } else {
            barcode.setVisibility(View.GONE);
        }

        // Rows are appended in call order, which keeps each child's index in llAttribute equal to
        // its attribute's position.
        llAttribute.addView(linearLayout);

        // Mandatory attributes get " *" appended to the title, and highlightRequiredLabel paints
        // the star red.
        if (attribute.getIsMandatory() == 1) {
            tvTitle.setText(attribute.getName() + " *");
            highlightRequiredLabel(tvTitle, "*");
        } else {
            tvTitle.setText(attribute.getName());
        }

        // DATETIME opens the date picker, which then opens the time picker; DATE writes only the
        // date.
        if (attribute.getType().equals("DATETIME")) {
            etValue.setOnClickListener(view -> {
                etValue.setInputType(InputType.TYPE_NULL);
                datePicker(etValue, attribute.getType());
            });
        }

        if (attribute.getType().equals("DATE")) {
            etValue.setOnClickListener(view -> {
                etValue.setInputType(InputType.TYPE_NULL);
                datePicker(etValue, attribute.getType());
            });
        }

        // Passing null as dateTime makes showTimePicker write only the time.
        if (attribute.getType().equals("TIME")) {
            etValue.setOnClickListener(view -> {
                etValue.setInputType(InputType.TYPE_NULL);
                showTimePicker(etValue, null);
            });
        }

        // Each row's scan icon sends its result to that row's own value field through
        // targetEditText.
        barcode.setOnClickListener(v -> {
            showBarcodeDialog(etValue);
        });
    }

    /**
     * Colours the first occurrence of label red. Example: for "Qty *", "*" is found at index 4, so
     * the span runs from 4 to 5. If the label is not found, the start index is -1, setSpan throws,
     * and the message is shown as a toast.
     */
    private void highlightRequiredLabel(TextView textView, String label) {
        try {
            String text = textView.getText().toString().trim();
            int startIndex = text.indexOf(label);
            int endIndex = startIndex + label.trim().length();
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(textView.getText());
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        } catch (Exception ex) {
            CommonUtils.showToast(ex.getMessage());
        }
    }

    /**
     * Opens a date picker on today's date and formats the choice as day-month-year, each part
     * zero-padded and joined with hyphens. The picker's month is zero-based, hence the +1: day 5
     * with month index 2 becomes "05-03-" followed by the year. For DATETIME the formatted date
     * goes to showTimePicker instead of being written to the field.
     */
    public void datePicker(EditText etValue, String attribute) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // The lollipop style is used above API level 20 (KITKAT_WATCH) and the kitkat style
        // otherwise.
        int datePickerTheme = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH ? R.style.datepickerlolipop : R.style.datepickerkitkat;
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                datePickerTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cNow = Calendar.getInstance();
                        Calendar cDob = Calendar.getInstance();

                        String date = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
                        String month = (monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
                        String yy = (year < 10) ? "0" + year : year + "";

                        if (attribute.equals("DATETIME")) {
                            showTimePicker(etValue, date + "-" + month + "-" + yy);
                        } else if (attribute.equals("DATE")) {
                            etValue.setText(date + "-" + month + "-" + yy);
                        }
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour time picker that starts at the current time. The listener gets an hour from
     * 0 to 23 and writes hour and minute without padding, so 9 and 5 become "9:5". When a dateTime
     * is given, the text is the date, two spaces, then the time.
     */
    private void showTimePicker(EditText et, String dateTime) {
        final Calendar c = Calendar.getInstance();
        timePickerHour = c.get(Calendar.HOUR_OF_DAY);
        timePickerMinute = c.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                if (et != null && dateTime != null)
                    et.setText(dateTime + "  " + selectedHour + ":" + selectedMinute);
                else et.setText(selectedHour + ":" + selectedMinute);
            }
        }, timePickerHour, timePickerMinute, false);
        mTimePicker.show();

    }

    /*
    * Camera Barcode Scan
     * */
    public void showBarcodeDialog(EditText et) {
        // Remembers which field should receive the scan; setBarcode writes into it and then clears
        // it.
        targetEditText = et;
        BarcodeCaptureManager barcodeCaptureManager;
        // When the device's manufacturer-and-model string contains one of three markers, scanning
        // goes through MainActivity's hardware scanner, started and stopped on alternate taps.
        // Other devices get a camera dialog instead.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            if (isRennetixScannerActive) {
                isRennetixScannerActive = false;
                ((MainActivity) getActivity()).stopRennetixScanner();
            } else {
                isRennetixScannerActive = true;
                ((MainActivity) getActivity()).startRennetixScanner();
            }
        } else {
            // The camera dialog cannot be closed by touching outside it. The capture manager
            // started here is released in the dismiss listener, so the camera stops whichever way
            // the dialog closes, whether from the cross or from setBarcode.
            barcodeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
            barcodeDialog.setContentView(R.layout.dialog_barcode);
            barcodeDialog.setCanceledOnTouchOutside(false);

            DecoratedBarcodeView barcodeScannerView = barcodeDialog.findViewById(R.id.barcode_scanner_view);
            barcodeCaptureManager = new BarcodeCaptureManager(getActivity(), barcodeScannerView);
            // Set up from the activity's intent and saved state; decode and onResume then start
            // scanning into the dialog's view.
            barcodeCaptureManager.initializeFromIntent(getActivity().getIntent(), ((MainActivity) getActivity()).getSavedInstanceState());
            barcodeCaptureManager.decode();
            barcodeCaptureManager.onResume();

            barcodeDialog.findViewById(R.id.iv_cross).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    barcodeDialog.dismiss();
                }
            });

            barcodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (barcodeCaptureManager != null) {
                        barcodeCaptureManager.onPause();
                        barcodeCaptureManager.onDestroy();
                    }
                }
            });

            barcodeDialog.show();
        }
    }

    /**
     * Writes a scan result into the remembered field and clears the reference, so a later result
     * cannot land in the same field, then closes the camera dialog if it is showing. With no
     * remembered field, the result is dropped.
     */
    public void setBarcode(String result) {
        if (targetEditText != null)
            targetEditText.setText(result);
        targetEditText = null;
        if (barcodeDialog != null && barcodeDialog.isShowing()) {
            barcodeDialog.dismiss();
        }
    }

    /**
     * Sets up cancel, clear-search, add-new and save. Add-new and cancel move between the two
     * modes by swapping visibility and the save label.
     */
    private void setupListeners() {
        ivCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel from the add-new form returns to variant selection by building a fresh
                // adapter over the same variantList; selectedQuantities is kept. In any other
                // state, cancel leaves through the activity's back handling.
                if (isAddNewMode) {
                    searchView.setVisibility(View.VISIBLE);
                    batchVariantListView.setVisibility(View.VISIBLE);
                    tvSave.setText(getString(R.string.done));

                    setupVariantList(variantList);
                    llInfo.setVisibility(View.GONE);
                    tvAddNew.setVisibility(View.VISIBLE);

                    tvHeader.setText(getString(R.string.select_product_group));
                    isAddNewMode = false;
                } else {
                    ((MainActivity) getActivity()).onBackPressed();
                }

            }
        });

        ivSearchCross.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etItemSearch.setText("");
            }
        });

        // Switching to the form is refused with a toast when the stock alert preference and the
        // product's low-stock flag are both on. Otherwise the list is hidden and the save label
        // becomes "Save", which is what sends onSaveClicked down the form path.
        tvAddNew.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppPreferences.getEnableStockAlert(getContext()) && product.getEnableLowStockAlert()) {
                    CommonUtils.showToast("Stock alert is enabled for this product");
                    return;
                }
                isAddNewMode = true;

                tvAddNew.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                batchVariantListView.setVisibility(View.GONE);
                tvSave.setVisibility(View.VISIBLE);
                tvSave.setText("Save");
                llInfo.setVisibility(View.VISIBLE);

                tvHeader.setText(getString(R.string.add_new));
            }
        });
        tvSave.setOnClickListener(this::onSaveClicked);
    }

    /**
     * The save label decides the path: the localized "Done" text sends the selected variants to
     * the cart, and any other label runs the attribute form. The form path starts from the
     * product's own price, MRP and cost with quantity 1, then lets system-linked rows override
     * them before the item goes to the cart.
     */
    private void onSaveClicked(View v) {
        if (!tvSave.getText().toString().equals(getString(R.string.done))) {

            // The same stock-alert rule as add-new: with both flags set, nothing is saved.
            if (AppPreferences.getEnableStockAlert(getContext()) && product.getEnableLowStockAlert()) {
                CommonUtils.showToast("No Stock available");
                return;
            }
            double qty = 1;
            double price = product.getProductPrice();
            double mrp = product.getMRP();
            double purchasePrice = product.getCostPrice();
            String remarks = "";
            String customerPAN = "";
            String customerPhone = "";
            String customerEmail = "";
            String customerAddress = "";
            String customerName = "";
            /*
             * Spot Fine
             * */
            String spotFine = "";
            double fineAmount = 0;
            /*
             * Tax
             * */
            double taxPrice = 0;

            /*
             * TMC Data List Parameters
             * */
            List<String> keys = new ArrayList<>();
            // keys and values record the tamil_nadu list choices in row order, alongside
            // billingData.
            List<String> values = new ArrayList<>();

            // Key-value fields for the tamil_nadu requests. For list rows, the key is taken from
            // the attribute description by the index of the chosen option; for text rows, the key
            // is the whole description.
            HashMap<String, String> billingData = new HashMap<>();

            // With no attributes there are no rows to read, so saving stops here.
            if (customAttributes == null || customAttributes.size() == 0) {
                CommonUtils.showToast("No custom attributes available");
                return;
            }

            // Radius mode reads these two values by attribute name and passes them to
            // RadiusBillDialog.
            String customerID = "", customerPhoneMobile = "";
            // Walks the rows in order. Each row index also indexes customAttributes, because
            // populateAttributeViews built the two together.
            for (int i = 0; i < llAttribute.getChildCount(); i++) {
                // Child 1 must be the value field and child 4 the list label; these casts fail if
                // the row layout's order changes.
                RelativeLayout linearLayout = (RelativeLayout) llAttribute.getChildAt(i);
                EditText editText = (EditText) linearLayout.getChildAt(1);
                TextView tvSpinner = (TextView) linearLayout.getChildAt(4);

                // Mandatory rows must not be empty: text rows check the field and list rows check
                // the label. The first empty one gets a toast and focus, and the save ends.
                if (customAttributes.get(i).getIsMandatory() == 1) {
                    if (tvSpinner.getVisibility() != View.VISIBLE) {
                        if (StringUtils.isEmpty(editText.getText().toString())) {
                            CommonUtils.showToast("Please enter " + customAttributes.get(i).getName());
                            editText.requestFocus();
                            return;
                        }
                    } else {
                        if (tvSpinner.getVisibility() == View.VISIBLE) {
                            if (tvSpinner.getText().toString().isEmpty()) {
                                CommonUtils.showToast("Please enter " + customAttributes.get(i).getName());
                                tvSpinner.requestFocus();
                                return;
                            }
                        }
                    }
                }
                // Length rules are checked on the text field even for list rows. Their hidden
                // field is empty and so always passes.
                if (!validateLength(customAttributes.get(i).getMaxLength(), customAttributes.get(i).getMinLength(), editText.getText().toString().length(), editText))
                    return;

                // Stores the row's value on the attribute object, which is later handed to
                // addItemToCart together with the cart line.
                customAttributes.get(i).setAttibuteValue(tvSpinner.getVisibility() != View.VISIBLE ? editText.getText().toString() : (tvSpinner.getText().toString().isEmpty() ? "" : tvSpinner.getText().toString()));

                // Only system attributes (getIsSystem above 0) override built-in fields, matched
                // on linkedTo while ignoring case.
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("sellingPrice") && customAttributes.get(i).getIsSystem() > 0)
                    price = StringUtils.parseDouble(editText.getText().toString());
                // A parsed quantity of exactly 0 is refused with a toast, and nothing is added.
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("quantity") && customAttributes.get(i).getIsSystem() > 0) {
                    qty = StringUtils.parseDouble(editText.getText().toString());
                    if (qty == 0) {
                        CommonUtils.showToast("Enter valid " + customAttributes.get(i).getName());
                        return;
                    }
                }
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("remarks") && customAttributes.get(i).getIsSystem() > 0) {
                    if (customAttributes.get(i).getType().equalsIgnoreCase("LIST")) {
                        if (tvSpinner != null)
                            remarks = tvSpinner.getText().toString();
                    } else {
                        if (editText != null)
                            remarks = editText.getText().toString();
                    }
                }
                // remarks, productRemarks and orderRemark all write remarks, so whichever comes
                // later in the attribute order wins.
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("productRemarks") && customAttributes.get(i).getIsSystem() > 0) {
                    if (customAttributes.get(i).getType().equalsIgnoreCase("LIST")) {
                        if (tvSpinner != null)
                            remarks = tvSpinner.getText().toString();
                    } else {
                        if (editText != null)
                            remarks = editText.getText().toString();
                    }
                }
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("orderRemark") && customAttributes.get(i).getIsSystem() > 0) {
                    remarks = editText.getText().toString();
                }
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("MRP") && customAttributes.get(i).getIsSystem() > 0)
                    mrp = StringUtils.parseDouble(editText.getText().toString());
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("costPrice") && customAttributes.get(i).getIsSystem() > 0)
                    purchasePrice = StringUtils.parseDouble(editText.getText().toString());

                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("customerName") && customAttributes.get(i).getIsSystem() > 0) {
                    customerName = editText.getText().toString();
                }

                // A mandatory phone must pass validatePhone or the save stops. An optional phone
                // is taken exactly as typed, even when empty.
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("customerPhone") && customAttributes.get(i).getIsSystem() > 0) {
                    if (customAttributes.get(i).getIsMandatory() > 0) {
                        if (validatePhone(editText.getText().toString(), editText)) {
                            customerPhone = editText.getText().toString();
                        } else
                            return;
                    } else if (customAttributes.get(i).getIsMandatory() >= 1) return;
                    else customerPhone = editText.getText().toString();
                }
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("customerAddress") && customAttributes.get(i).getIsSystem() > 0) {
                    customerAddress = editText.getText().toString();
                }
                // PAN and email are optional. Empty is accepted; a non-empty value must pass the
                // format check, or an error is shown on the field, which gets focus, and saving
                // stops.
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("customerPan") && customAttributes.get(i).getIsSystem() > 0) {
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        customerPAN = editText.getText().toString();
                    } else {
                        if (!CommonUtils.checkValidPanNumber(editText.getText().toString())) {
                            editText.setError(getContext().getResources().getString(R.string.enter_valid_pan));
                            editText.requestFocus();
                            return;
                        } else {
                            customerPAN = editText.getText().toString();
                        }
                    }
                }
                if (customAttributes.get(i).getLinkedTo().equalsIgnoreCase("customerEmail") && customAttributes.get(i).getIsSystem() > 0) {
                    if (StringUtils.isEmpty(editText.getText().toString())) {
                        customerEmail = editText.getText().toString();
                    } else {
                        if (!CommonUtils.isValidEmail(editText.getText().toString())) {
                            editText.setError(getContext().getResources().getString(R.string.err_msg_email));
                            editText.requestFocus();
                            return;
                        } else {
                            customerEmail = editText.getText().toString();
                        }
                    }
                }
                // The municipal preference and its type string select one of three special paths
                // (Radius, tamil_nadu, punjab), each matched ignoring case. These per-row blocks
                // gather the inputs each path needs.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Radius")) {
                    if (customAttributes.get(i).getName().equalsIgnoreCase("Customer ID")) {
                        customerID = editText.getText().toString();
                    }

                    if (customAttributes.get(i).getName().equalsIgnoreCase("Site ID")) {
                        customerPhoneMobile = editText.getText().toString();
                    }
                }

                // For a list row, the description holds one key per option, in option order. With
                // description "a,b,c" and option index 1 chosen, the key "b" maps to the chosen
                // text. This row's keys are removed first so only the current choice remains. A
                // label with no tag gets index items.size(), which fails the bound check, so
                // nothing is added.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    if (customAttributes.get(i).getType().equalsIgnoreCase("LIST")) {
                        List<String> items = Arrays.asList(customAttributes.get(i).getDescription().split(","));
                        for (String key : items) {
                            if (billingData.containsKey(key))
                                billingData.remove(key);
                        }
                        int index = tvSpinner.getTag() == null ? items.size() : (int) tvSpinner.getTag();
                        if (index <= items.size() - 1) {
                            billingData.put(items.get(index), tvSpinner.getText().toString());
                            keys.add(items.get(index));
                            values.add(tvSpinner.getText().toString());
                        }
                    }

                }
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    // Text rows use the whole description as the key for the typed value.
                    if (customAttributes.get(i).getType().equalsIgnoreCase("Text")) {
                        billingData.put(customAttributes.get(i).getDescription(), editText.getText().toString());
                    }
                }

                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                    // Spot-fine rows are read by attribute name. The values from the rows named
                    // Customer Name and Customer Phone replace any set earlier through linkedTo.
                    if (product.getSkus().contains("spot_fine")) {
                        if (customAttributes.get(i).getName().equalsIgnoreCase("Spot Fine")) {
                            spotFine = tvSpinner.getText().toString();
                        }
                        if (customAttributes.get(i).getName().equalsIgnoreCase("Fine Amount")) {
                            fineAmount = StringUtils.parseDouble(editText.getText().toString());
                        }
                        if (customAttributes.get(i).getName().equalsIgnoreCase("Customer Name")) {
                            customerName = editText.getText().toString();
                        }
                        if (customAttributes.get(i).getName().equalsIgnoreCase("Customer Phone")) {
                            customerPhone = editText.getText().toString();
                        }
                    }
                }

                // In punjab mode the rows named tax, cgst, sgst and fee are added together; for
                // example 100 + 9 + 9 + 5 = 123, and that total becomes the item price further
                // down.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                    if (customAttributes.get(i).getName().equalsIgnoreCase("tax")) {
                        taxPrice = taxPrice + StringUtils.parseDouble(editText.getText().toString());
                    }
                    if (customAttributes.get(i).getName().equalsIgnoreCase("cgst")) {
                        taxPrice = taxPrice + StringUtils.parseDouble(editText.getText().toString());
                    }

                    if (customAttributes.get(i).getName().equalsIgnoreCase("sgst")) {
                        taxPrice = taxPrice + StringUtils.parseDouble(editText.getText().toString());
                    }

                    if (customAttributes.get(i).getName().equalsIgnoreCase("fee")) {
                        taxPrice = taxPrice + StringUtils.parseDouble(editText.getText().toString());
                    }
                }

            } //  for loop

            // Radius mode hands off to RadiusBillDialog with the two collected values; nothing is
            // added to the cart here.
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Radius")) {
                RadiusBillDialog radiusBillDialog = new RadiusBillDialog(getActivity(), product, customAttributes, store, employee.getUserName());
                radiusBillDialog.showRadiusCustomerBillDetails(customerID, customerPhoneMobile);

            } else if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                // The spot-fine path caches a customer built from name and phone, gives the fine
                // data to the activity as JSON, prices the product at the fine amount, and adds
                // exactly one unit.
                if (product.getSkus().contains("spot_fine")) {
                    try {
                        customer = new Customer();
                        customer.setFirstName(customerName);
                        customer.setPhone(customerPhone);
                        cacheCustomer(customer);

                        JsonObject object = new JsonObject();
                        object.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
                        // The service ID is found through the chosen name's index in
                        // spotFineServiceNames. A name that is not in the list gives -1, get
                        // throws, and the catch below turns that into a generic toast.
                        object.addProperty("serviceID", fineCategories.get(spotFineServiceNames.indexOf(spotFine)).getServiceID());
                        object.addProperty("name", customerName);
                        object.addProperty("token", AppPreferences.getTMCAccessToken());
                        object.addProperty("service", product.getSkus());

                        // Every billingData entry is copied into the JSON as a top-level string
                        // property next to the fixed fields.
                        if (billingData != null && billingData.size() > 0) {
                            for (String key : billingData.keySet()) {
                                object.addProperty(key, billingData.get(key));
                            }
                        }

                        ((MainActivity) getActivity()).setTmcData(object.toString());
                        // The price is written onto the product object itself before addItemToCart
                        // reads it.
                        product.setProductPrice(fineAmount);
                        // The batch variant argument is the last product group ID minus one;
                        // variant name, serial, IMEI and barcode are passed empty.
                        OrderItem orderItem = QBApp.getInstance().addItemToCart(product, 1, AppPreferences.getLastProductGroupId(getContext()) - 1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", customAttributes, false);
                        // In fine-dine mode the item is removed from the non-KOT-printed list if
                        // it is already there and then appended, so it appears in that list once.
                        if (((MainActivity) getContext()).isFineDine()) {
                            List<OrderItem> nonKotPrintedItems = QBApp.getInstance().getNonKotPrintedItems();
                            if (nonKotPrintedItems != null && nonKotPrintedItems.size() > 0 && nonKotPrintedItems.contains(orderItem))
                                nonKotPrintedItems.remove(orderItem);
                            QBApp.getInstance().getNonKotPrintedItems().add(orderItem);
                        }
                        ((MainActivity) getActivity()).recalculateCartValues();
                        ((MainActivity) getActivity()).closeProductGroupFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(getString(R.string.something_went_wrong));
                    }
                } else {
                    // Other tamil_nadu products fetch assessment details first; the cart item is
                    // added only from the dialog that opens.
                    submitAssessmentRequest(product, billingData);
                }
            } else {

                // punjab mode prices the item at the summed fees; every other case uses the price
                // from the form or from the product.
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                    product.setProductPrice(taxPrice);
                } else {
                    product.setProductPrice(price);
                }

                product.setMRP(mrp);
                product.setCostPrice(purchasePrice);
                product.setRemarks(remarks);
                // Adds qty units with the filled-in attribute list attached, then recalculates
                // totals and leaves the fragment.
                OrderItem orderItem = QBApp.getInstance().addItemToCart(product, qty, AppPreferences.getLastProductGroupId(getContext()) - 1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", customAttributes, false);
                if (((MainActivity) getContext()).isFineDine()) {
                    List<OrderItem> nonKotPrintedItems = QBApp.getInstance().getNonKotPrintedItems();
                    if (nonKotPrintedItems != null && nonKotPrintedItems.size() > 0 && nonKotPrintedItems.contains(orderItem))
                        nonKotPrintedItems.remove(orderItem);
                    QBApp.getInstance().getNonKotPrintedItems().add(orderItem);
                }
                ((MainActivity) getActivity()).recalculateCartValues();
                ((MainActivity) getActivity()).onBackPressed();
                // After the item is added, a customer with phone, name, PAN, email and a single
                // address line is cached; cacheCustomer skips it when the phone is empty.
                customer = new Customer();
                customer.setPhone(customerPhone);
                this.customerAddress = CustomerAddress.Companion.empty();
                this.customerAddress.setCustomerPhoneNumber(customerPhone);
                this.customerAddress.setCustomerId(customer.getCustomerID());
                this.customerAddress.setAddressLine1(customerAddress);
                List<CustomerAddress> customerAddressList = new ArrayList<>();
                customerAddressList.add(this.customerAddress);
                customer.setFirstName(customerName);
                customer.setPanNumber(customerPAN);
                customer.setEmail(customerEmail);
                customer.setAddressList(customerAddressList);
                cacheCustomer(customer);
            }
        } else {
            addSelectedVariantsToCart();
        }
    }

    /**
     * Checks a field's length against optional bounds, where 0 or less means no bound. Empty text
     * always passes, because mandatory checks happen separately. Examples: min 0, max 10, length
     * 12 fails with "should be of 10"; min 3, max 0, length 2 fails with "at least 3"; min 5, max
     * 5, length 4 fails the minimum before the maximum is checked. On failure the error is shown
     * on the field and it gets focus.
     */
    private Boolean validateLength(int maxLength, int minLength, int size, EditText editText) {
        if (size == 0) {
            return true;
        } else {
            if (minLength <= 0 && maxLength <= 0) {
                return true;
            } else if (minLength <= 0) {
                if (size > maxLength) {
                    editText.setError(minLength == 0 ? getString(R.string.content_length_should_be_of) + " " + maxLength + " " + getString(R.string.digits) + "." : getString(R.string.content_length_should_be_in_between) + " " + minLength + " & " + maxLength + " " + getString(R.string.digits) + ".");
                    editText.requestFocus();
                    return false;
                }
            } else if (maxLength <= 0) {
                if (size < minLength) {
                    editText.setError(getString(R.string.content_length_atleast) + " " + minLength + " " + getString(R.string.digits) + ".");
                    editText.requestFocus();
                    return false;
                }
            } else { // minLength>0 and maxLength>0
                if (size < minLength) {
                    editText.setError(getString(R.string.content_length_atleast) + " " + minLength + " " + getString(R.string.digits) + ".");
                    editText.requestFocus();
                    return false;
                } else if (size > maxLength) {
                    editText.setError(minLength == maxLength ? getString(R.string.content_length_should_be_of) + " " + maxLength + " " + getString(R.string.digits) + "." : getString(R.string.content_length_should_be_in_between) + " " + minLength + " & " + maxLength + " " + getString(R.string.digits) + ".");
                    editText.requestFocus();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Posts storeID, the billingData fields, the TMC token and the product's SKUs for the chain,
     * under a blocking progress dialog. On a reply that holds assessment data, it opens the
     * assessment dialog and stores the first assessment's numbers and the request JSON on
     * MainActivity. Everything else ends in a toast or, for a refused authorization, a logout
     * prompt. Without internet it only shows a toast.
     */
    private void submitAssessmentRequest(Product product, HashMap<String, String> billingData) {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {

                ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Please wait..");
                progressDialog.show();

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));

                if (billingData != null && billingData.size() > 0) {
                    for (String key : billingData.keySet()) {
                        jsonObject.addProperty(key, billingData.get(key));
                    }
                }

                jsonObject.addProperty("token", AppPreferences.getTMCAccessToken());
                // service is read from the product field, which is the same object onSaveClicked
                // passes in.
                jsonObject.addProperty("service", this.product.getSkus());

                ApiClient.getClientAPIService().generateAssessmentDetails(AppPreferences.getChainID(getActivity()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        progressDialog.hide();
                        CommonUtils.hideKeyboard(getActivity());
                        if (response.isSuccessful() && response.code() == 200) {
                            // A usable reply needs status true and a non-null data element.
                            // Otherwise an authorization-denied message shows a token-expiry
                            // dialog whose button logs the user out, other messages become toasts,
                            // and a reply without status gets the generic error.
                            if (!(response.body().has("status") && response.body().get("status").getAsBoolean() && response.body().has("data") && (response.body().get("data") != null) && !response.body().get("data").isJsonNull())) {
                                if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                                    if (response.body().has("message")) {
                                        if (response.body().get("message").getAsString().equalsIgnoreCase("Authorization has been denied for this request.")) {
                                            new GenericDialog().showError(getActivity(), "Token Expire", response.body().get("message").getAsString(), "Ok", "", new GenericDialog.SingleClick() {
                                                @Override
                                                public void onClick(boolean sure, String text) {
                                                    ((MainActivity) getActivity()).logoutUser();
                                                }
                                            });
                                        } else {
                                            CommonUtils.showToast(response.body().get("message").getAsString());
                                        }
                                    }
                                } else
                                    CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                            } else {
                                // data must hold both Assement_Detail and DCB_Detail as arrays;
                                // only the first assessment entry is read for the activity's list.
                                if (response.body().get("data").getAsJsonObject().has("Assement_Detail") && (response.body().get("data").getAsJsonObject().get("Assement_Detail") instanceof JsonArray) && response.body().get("data").getAsJsonObject().has("DCB_Detail") && ((response.body().get("data").getAsJsonObject().get("DCB_Detail") instanceof JsonArray))) {
                                    if (response.body().has("data")) {
                                        if (response.body().get("data").getAsJsonObject().has("Assement_Detail")) {
                                            JsonArray jsonArray = response.body().get("data").getAsJsonObject().get("Assement_Detail").getAsJsonArray();
                                            if (jsonArray.size() > 0) {
                                                // The dialog opens before the activity state is
                                                // updated; the cart item is added from the dialog's
                                                // callback.
                                                showAssessmentDialog(product, response.body(), jsonObject.toString());

                                                // Missing keys become empty strings, so the list
                                                // always has three entries, in the order
                                                // AssesmentNo, OldAssesmentNo, Cash Only.
                                                JsonObject obj = jsonArray.get(0).getAsJsonObject();
                                                String assesmentValue = obj.has("AssesmentNo") ? obj.get("AssesmentNo").getAsString() : "";
                                                String oldAssesmentValue = obj.has("OldAssesmentNo") ? obj.get("OldAssesmentNo").getAsString() : "";
                                                String cashOnly = obj.has("Cash Only") ? obj.get("Cash Only").getAsString() : "";
                                                List<String> assesmentValuesList = new ArrayList<>();
                                                assesmentValuesList.add(assesmentValue);
                                                assesmentValuesList.add(oldAssesmentValue);
                                                assesmentValuesList.add(cashOnly);
                                                ((MainActivity) getActivity()).getAssesmentList().clear();
                                                ((MainActivity) getActivity()).setAssesmentValue(assesmentValuesList);
                                                ((MainActivity) getActivity()).setTmcData(jsonObject.toString());

                                            } else {
                                                CommonUtils.showToast("No Data Found !!");
                                            }
                                        }
                                    }
                                } else {
                                    CommonUtils.showToast("No Data Found !!");
                                }
                            }
                        } else {
                            CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        progressDialog.hide();
                        CommonUtils.showToast(t.getMessage());

                    }
                });
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Shows the assessment details from the server reply. When the user confirms a value, the
     * product is priced at that value, one unit is added to the cart with the form's attributes,
     * totals are recalculated and the fragment is closed. The assessmentDetails callback does
     * nothing here.
     */
    private void showAssessmentDialog(Product product, JsonObject jsonObject, String jsonRequestString) {
        new GenericDialog().showAssessmentDetailsDialog(getActivity(), new CheckAssessmentDetails() {
            @Override
            public void checkAssessmentValue(String value, String dueamt, Dialog dialog, String jsonKeyMobileNumber, String legancyAmount, String jsonKeyBillNo, String jsonKeyAssessmentNo, String duedate, String slabType) {

                product.setProductPrice(StringUtils.parseDouble(value));
                // Adds one unit of the fragment's product, which is the same object priced on the
                // line above.
                OrderItem orderItem = QBApp.getInstance().addItemToCart(ProductGroupFragment.this.product, 1, AppPreferences.getLastProductGroupId(getContext()) - 1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", customAttributes, false);
                ((MainActivity) getActivity()).recalculateCartValues();
                ((MainActivity) getActivity()).closeProductGroupFragment();
            }

            @Override
            public void assessmentDetails(JsonObject tmcData) {

            }
        }, layoutInflater, jsonObject, jsonRequestString, product);
    }

    /**
     * Replaces the app's customer list with this one customer, but only when the phone is
     * non-empty.
     */
    private void cacheCustomer(Customer customer) {
        if (customer != null && (customer.getPhone().length() > 0)) {
            List<Customer> customers = new ArrayList<>();
            customers.add(customer);
            QBApp.getInstance().setCustomerList(customers);
        }
    }

    /**
     * Builds a fresh adapter over the variants each time it is called. The click callback records
     * quantities in selectedQuantities instead of adding to the cart, so nothing is added until
     * Done.
     */
    private void setupVariantList(List<ProductBatchVariant> variantList) {
        variantsAdapter = new ProductGroupVariantsAdapter(getActivity(), (ArrayList<ProductBatchVariant>) variantList, layoutInflater, new ProductGroupVariantsAdapter.VariantClickListener() {
            @Override
            public void onVariantClick(ProductBatchVariant variant, double qtyCount) {
                // Products with modifiers skip quantity selection: the variant's prices are copied
                // onto the product and the item detail screen opens for it.
                if (ModifierDao.hasModifier(product.getProductID())) {
                    setMRPandSellingPrice(variant);
                    CartItemDetailFragment itemDetailFragment = CartItemDetailFragment.newInstance(product, null);
                    ((MainActivity) getContext()).showFragment(itemDetailFragment, CartItemDetailFragment.TAG, true);
                } else if (qtyCount > 0) {
                    selectedQuantities.put(variant.getBatchVariantID(), qtyCount);
                } else {
                    selectedQuantities.remove(variant.getBatchVariantID());
                }
            }

        }, product);

        batchVariantListView.setAdapter(variantsAdapter);
        batchVariantListView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Adds every selected variant with a positive quantity as its own cart line, with
     * variant-specific prices, attribute values, serial, IMEI and barcode, then leaves the
     * fragment. With nothing selected it only shows a toast.
     */
    private void addSelectedVariantsToCart() {
        if (selectedQuantities == null || selectedQuantities.size() == 0) {
            CommonUtils.showToast("Please select product group");
            return;
        }
        // customAttributes is rebuilt from the repository, as copies and in stockAttributeIDs
        // order, replacing whatever the form held.
        customAttributes.clear();
        List<CustomAttributes> customAttributesList = CustomAttributeRepository.getAttributeList();
        List<String> stockAttributes = new ArrayList<>();
        if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            stockAttributes = Arrays.asList(product.getStockAttributeIDs().split(","));
        }
        if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            for (int i = 0; i < stockAttributes.size(); i++) {
                CustomAttributes customAttributes1 = getCustomAttributeByPosition(stockAttributes.get(i), customAttributesList);
                if (customAttributes1 != null) {
                    customAttributes.add(new CustomAttributes(customAttributes1));
                }
            }
        }
        // Variants are processed in variantList order, not in the order they were selected.
        for (ProductBatchVariant variant : variantList) {
            if (selectedQuantities.containsKey(variant.getBatchVariantID())) {
                double qty = selectedQuantities.get(variant.getBatchVariantID());
                if (qty > 0) {

                    setMRPandSellingPrice(variant);
                    // Each variant gets its own copies of the attributes, so values filled in for
                    // one cart line do not change another's.
                    List<CustomAttributes> newCustomAttribute = new ArrayList<>();
                    for (CustomAttributes i : customAttributes) {
                        newCustomAttribute.add(new CustomAttributes(i));
                    }
                    getSelectedAttributeList(newCustomAttribute, variant);
                    // The same product object is reused for every variant; its prices and batch
                    // variant ID are overwritten each time before addItemToCart reads them.
                    product.setBatchVariantID(variant.getBatchVariantID());

                    // When the inventory check returns true for a variant, saving stops there.
                    // Variants added earlier in the loop stay in the cart, and the fragment stays
                    // open.
                    if (product != null && product.isEnableLowStockAlertProduct() && CommonUtils.checkInventoryFromProductBatch(product, 1, variant)) {
                        CommonUtils.showToast("No Inventory for Product Group");
                        return;
                    }
                    OrderItem orderItem = QBApp.getInstance().addItemToCart(product, qty, variant.getBatchVariantID(), variant.getBatchVariantName(), new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), variant.getSerialNumber(), variant.getImeiNumber(), variant.getBarcode(), newCustomAttribute, false);
                    if (((MainActivity) getContext()).isFineDine()) {
                        List<OrderItem> nonKotPrintedItems = QBApp.getInstance().getNonKotPrintedItems();
                        if (nonKotPrintedItems != null && nonKotPrintedItems.size() > 0 && nonKotPrintedItems.contains(orderItem))
                            nonKotPrintedItems.remove(orderItem);
                        QBApp.getInstance().getNonKotPrintedItems().add(orderItem);
                    }
                    ((MainActivity) getActivity()).recalculateCartValues();
                }
            }
        }
        ((MainActivity) getActivity()).onBackPressed();
    }

    /**
     * Fills each attribute's value from the variant's group-value map, keyed by linkedTo;
     * attributes with no matching key keep their current value. The key match here is exact and
     * case-sensitive, unlike the case-insensitive linkedTo matches elsewhere.
     */
    public void getSelectedAttributeList(List<CustomAttributes> attributes, ProductBatchVariant variant) {
        HashMap<String, String> productGroupValueMap = ProductBatchVariant.getProductGroupValueHashmap(variant);
        if (attributes != null && attributes.size() > 0) {
            for (CustomAttributes attribute : attributes) {
                if (productGroupValueMap.containsKey(attribute.getLinkedTo())) {
                    attribute.setAttibuteValue(productGroupValueMap.get(attribute.getLinkedTo()));
                }
            }
        }
    }

    /**
     * Copies the variant's MRP and selling price onto the product only when the product's stock
     * attributes include a system attribute linked to MRP or sellingPrice, respectively. Otherwise
     * the product keeps its own prices.
     */
    public void setMRPandSellingPrice(ProductBatchVariant variant) {
        List<String> stockAttributes = new ArrayList<>();
        List<CustomAttributes> customAttributesList = CustomAttributeRepository.getAttributeList();
        if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            stockAttributes = Arrays.asList(product.getStockAttributeIDs().split(","));
        }
        if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            for (int i = 0; i < customAttributesList.size(); i++) {
                if (stockAttributes.contains(customAttributesList.get(i).getLinkedTo()) && customAttributesList.get(i).getLinkedTo().equalsIgnoreCase("MRP") && customAttributesList.get(i).getIsSystem() > 0) {
                    product.setMRP(variant.getMRP());
                }
                if (stockAttributes.contains(customAttributesList.get(i).getLinkedTo()) && customAttributesList.get(i).getLinkedTo().equalsIgnoreCase("sellingPrice") && customAttributesList.get(i).getIsSystem() > 0) {
                    product.setProductPrice(variant.getSellingPrice());
                }
            }
        }
    }

    /**
     * Each change to the search text filters the variant adapter with the whole current text;
     * before the adapter exists, the text is ignored.
     */
    private void setupSearchWatcher() {
        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (variantsAdapter != null) {
                    variantsAdapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * An empty value, or one that fails checkValidNumber, is rejected. For a chain registered in
     * India the length must be exactly 10; otherwise it must be 7 to 13. The final result comes
     * from the platform's PHONE pattern. Example: "98765" in India fails at length 5. Each
     * rejection except the last shows an error on the field and focuses it.
     */
    private boolean validatePhone(String value, EditText editText) {
        if (!value.isEmpty() && CommonUtils.checkValidNumber(value)) {
            if ((chainInfo != null && chainInfo.getRegAddCountry().equalsIgnoreCase("India")) && value.length() != 10) {
                editText.setError(getContext().getResources().getString(R.string.err_msg_mobile));
                editText.requestFocus();
                return false;
            } else if (value.length() < 7 || value.length() > 13) {
                editText.setError(getContext().getResources().getString(R.string.err_msg_mobile));
                editText.requestFocus();
                return false;
            } else {
                return Patterns.PHONE.matcher(editText.getText().toString()).matches();
            }
        } else {
            editText.setError(getContext().getResources().getString(R.string.err_msg_mobile));
            editText.requestFocus();
            return false;
        }
    }

    /**
     * Releases the ButterKnife bindings; after this the bound view fields are null, which
     * populateAttributeViews checks for.
     */
    @Override
    public void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Opens a searchable dropdown under tv, as wide as tv. Picking an item writes its text into tv
     * and stores its index in the full reasonList as the tag, which onSaveClicked reads for
     * tamil_nadu keys. Typing filters the list and shows a clear icon only while there is text.
     */
    private void showSearchPopup(TextView tv, ArrayList<String> reasonList) {
        View popUpView = layoutInflater.inflate(com.ixvefen.application.mpos.R.layout.layout_search_list, null, false);
        PopupWindow popupWindow = new PopupWindow(popUpView, tv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Gives the popup a background drawable; together with setOutsideTouchable this lets
        // touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Making Outside Touchable
        popupWindow.setOutsideTouchable(true);
        RecyclerView rvList = popUpView.findViewById(com.ixvefen.application.mpos.R.id.rv_list);
        EditText editText = popUpView.findViewById(com.ixvefen.application.mpos.R.id.et_search);
        ImageView ivCross = popUpView.findViewById(com.ixvefen.application.mpos.R.id.iv_close);
        GenericItemAdapter adapter = new GenericItemAdapter(requireContext(), LayoutInflater.from(requireContext()), reasonList, new GenericItemAdapter.onItemListListener() {
            @Override
            public void onItemSelection(String item, int index) {
                tv.setText(item);
                // indexOf looks the item up in the full reasonList, so the tag is its original
                // position whatever filter is applied.
                tv.setTag(reasonList.indexOf(item));
                popupWindow.dismiss();
            }
        });
        rvList.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    adapter.getFilter().filter(s);
                    if (s.length() > 0) ivCross.setVisibility(View.VISIBLE);
                    else ivCross.setVisibility(View.GONE);
                }
            }
        });

        ivCross.setOnClickListener(view -> clearText(editText, view));

        popupWindow.showAsDropDown(tv);
        // Opens the keyboard on the popup's search box so the user can type to filter straight
        // away.
        CommonUtils.showKeyboard(editText);
    }

    /**
     * Empties the popup's search box; the watcher then filters with empty text and hides the clear
     * icon.
     */
    private static void clearText(EditText editText, View view) {
        editText.getText().clear();
    }

    /**
     * Loads the product's attributes on a worker thread and then builds the form on the main
     * thread.
     */
    class ProductPreloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loads the product's stock attributes
            customAttributes.clear();
            // This runs on a worker thread and writes the shared customAttributes list, which
            // onPostExecute then reads on the main thread. Attributes are added in
            // stockAttributeIDs order, as copies, skipping IDs with no match.
            List<CustomAttributes> customAttributesList = CustomAttributeRepository.getAttributeList();
            List<String> stockAttributes = new ArrayList<>();
            if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
                stockAttributes = Arrays.asList(product.getStockAttributeIDs().split(","));
            }
            if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
                for (int i = 0; i < stockAttributes.size(); i++) {
                    CustomAttributes customAttributes1 = getCustomAttributeByPosition(stockAttributes.get(i), customAttributesList);
                    if (customAttributes1 != null) {
                        customAttributes.add(new CustomAttributes(customAttributes1));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Spot-fine products must fetch their service names before rows can be built; other
            // products build rows straight away. With no attributes and no variants, the
            // empty-state message is shown instead.
            if (customAttributes != null && customAttributes.size() > 0) {
                if (product.getSkus().contains("spot_fine")) {
                    try {
                        // The first attribute's description is the argument for the fine service
                        // lookup; exceptions from this step are only printed.
                        String description = customAttributes.get(0).getDescription();
                        fetchSpotFineValues(description);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    populateAttributeViews(customAttributes);
                }
            } else if (variantList == null || variantList.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
