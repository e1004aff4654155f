/*
 * Runs a form for creating or editing a service record, a Product with type "SERVICE", covering
 * its name, price, tax flag, code, duration, extra time, gender, category, treatment type, taxes,
 * charges and image. A null product in the arguments means create mode, and a non-null one means
 * edit mode. onActivityCreated fills the views and then wires the listeners. Dialog callbacks
 * update shared fields such as categoryId, treatmentType, gender and the selected tax and charge
 * lists, and saveProduct reads those fields. Saving validates the form, builds a new Product,
 * resolves temporary IDs, writes the local database, queues a JSON sync entry, stores the image
 * and returns to the host. Deleting follows a confirmation dialog and queues a delete entry for
 * sync.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ServiceActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.database.TreatmentTypeStore;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GenderPickerDialog;
import com.ixvefen.application.mpos.dialogs.GenericListSelectionDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.TreatmentGroupIdDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.GlobalTypeEntry;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductSyncData;
import com.ixvefen.application.mpos.models.ProductVariant2;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreCharges;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.TreatmentGroup;
import com.ixvefen.application.mpos.models.TreatmentSettings;
import com.ixvefen.application.mpos.models.TreatmentType;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as the listener for the category, confirmation, selection and treatment-type dialogs. Only
 * the category, treatment type and action callbacks change state. The other selection callbacks
 * near the end have empty bodies.
 */
public class ServiceFragment extends Fragment implements CategorySubCategoryDialog.OnCategorySelectListener, GlobalDialog.ItemSelectedListener
        ,SelectionDialog.onSelectionListener,TreatmentGroupIdDialog.onTreatmentTypeListener  {
    /**
     * Bundle key under which newInstance stores the product and onCreate reads it back.
     */
    static String ARG_PRODUCT = "Service";
    private List<Tax> taxList;
    private List<com.ixvefen.application.mpos.models.Tax> taxHolder = new ArrayList<com.ixvefen.application.mpos.models.Tax>();
    private List<AdditionalCharge> additionalCharges = new ArrayList<AdditionalCharge>();
    private List<AdditionalCharge> chargeHolder = new ArrayList<AdditionalCharge>();
    private View rootView;
    private Unbinder unbinder;
    private Product product;
    private List<ProductVariant2> variants;
    /**
     * soldInUnit is turned into a measurement unit ID at save time. colorCode and initialTitle are
     * set either from the stored product in loadProductImage or through updateProductBitmap.
     */
    private String note = "", soldInUnit = "Piece", colorCode, initialTitle;
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * When true, createJsonForPostToServer attaches the base64 image string to the sync payload.
     * It is set only in updateProductBitmap.
     */
    private boolean hasImage = false;
    private boolean removeImage = false;
    private Bitmap productBitmap;
    /**
     * -1 means no category or sub-category is chosen. productId and variantId are assigned only
     * inside saveProduct.
     */
    private int categoryId = -1, subCategoryId = -1, productId, variantId;
    private String categoryName = "NONE", subCategoryName = "NONE";
    private int treatmentType = -1;
    /**
     * defaultBlockTimeType holds the ID of the NO_EXTRA_TIME entry, or 0 if there is none, and
     * extraTimeType holds the current choice. When the two are equal, the extra duration is
     * disabled, not validated, and saved as 0.
     */
    private int defaultBlockTimeType=0,extraTimeType=0;
    private boolean isEditing;
    /**
     * Starts true, so isChanges reports unsaved changes even before any edit. It is cleared just
     * before this fragment triggers the host's back press.
     */
    boolean hasChanges=true;
    private boolean viewCreated;


    /**
     * Loaded once when the fragment is constructed. Its order defines the positions used by the
     * extra-time selection dialog and by the index search in initExtraTimeSpinner.
     */
    List<GlobalTypeEntry> blockTimeTypes = DatabaseHelper.getsInstance(QBApp.getInstance()).getServiceBlockTimeType("EXTRA_TIME_TYPES");
    /**
     * Defaults to "MALE" in create mode. In edit mode it is replaced by the stored availableFor
     * value.
     */
    String gender= "MALE";
    /**
     * These selections are filled from the product in edit mode, added to by updateTaxes and
     * updateSelectedCharge, and mapped to IDs on save.
     */
    ArrayList<Tax> selectedTaxes =new ArrayList<>();
    ArrayList<AdditionalCharge> selectedCharges =new ArrayList<>();

    @BindView(R.id.price_includes_tax)
    CheckBox checkBoxPriceIncludes;
    @BindView(R.id.et_service_duration)
    EditText etServiceDuration;
    @BindView(R.id.et_service_extra_timeduration)
    EditText etServiceExtraTimeDuration;
    @BindView(R.id.et_service_hsn_code)
    EditText etServiceHsnCode;
    @BindView(R.id.et_service_name)
    EditText etServiceName;
    @BindView(R.id.et_service_price)
    EditText etServicePrice;
    @BindView(R.id.spinner_gender)
    RelativeLayout genderSpinner;
    @BindView(R.id.iv_default_image)
    ImageView ivDefaultImage;
    @BindView(R.id.iv_add_image)
    ImageView ivProductImage;
    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @BindView(R.id.ll_charges_container)
    LinearLayout layoutCharges;
    @BindView(R.id.tax_list_layout)
    LinearLayout layoutListTaxLayout;
    @BindView(R.id.ll_tax_container)
    LinearLayout layoutTaxes;
    @BindView(R.id.ll_treatment_type)
    LinearLayout layoutTreatmentType;
    @BindView(R.id.block_time_spinner)
    RelativeLayout mBlockTimeSpinner;
    @BindView(R.id.service_save)
    TextView saveService;
    @BindView(R.id.ll_charges_spinner)
    RelativeLayout spinnerCharges;
    @BindView(R.id.ll_tax_spinner)
    RelativeLayout spinnerTax;
    @BindView(R.id.treatment_type_spinner)
    RelativeLayout spinnerTreatmentType;
    @BindView(R.id.textViewServiceType)
    TextView textViewServiceType;
    @BindView(R.id.tv_block_time_type)
    TextView tvBlockTimeType;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.tv_gender_name)
    TextView tvGenderName;
    @BindView(R.id.tv_product_initial)
    TextView tvInitialTitle;
    @BindView(R.id.tv_treatment_type)
    TextView tvTreatmentType;
    /**
     * matches() requires the whole string to fit, so "01:30" passes while "1:30" and "100:00" both
     * fail.
     */
    Pattern timePattern= Pattern.compile("\\d{2}:\\d{2}");

    /**
     * Pass a null product to open the form in create mode. Otherwise the form edits the given
     * service.
     */
    public static ServiceFragment newInstance(Product product, int position, String categoryName) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);
        args.putInt("ITEM_POSITION", position);
        args.putString("SERVICE_CATEGORY_NAME", categoryName);
        ServiceFragment fragment = new ServiceFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the host menu to contain both items. The delete item is visible only in edit
        // mode.
        MenuItem item = menu.findItem(R.id.action_search);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        item.setVisible(false);
        itemDelete.setVisible(product != null ? true : false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null product leaves every field at its create-mode default.
        product = (Product) getArguments().getParcelable(ARG_PRODUCT);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service, container, false);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, rootView);
        this.layoutInflater = inflater;
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        viewCreated = true;
        // These lists are loaded here. saveProduct fetches them again before mapping the
        // selections to IDs.
        additionalCharges=TaxRepository.getAdditionalChargesList();
        taxList=TaxRepository.getTaxList();
        // The treatment type row is shown only when the chain's industry is SPA_AND_SALON,
        // compared without regard to case.
        if (ChainReceiptSync.getChainInfo().getIndustry().equalsIgnoreCase("SPA_AND_SALON"))
            layoutTreatmentType.setVisibility(View.VISIBLE);
        // When isImark holds and the registration type is PAN, the tax list and the
        // price-includes-tax checkbox are both hidden.
        if (StringUtils.isImark()&&AppPreferences.getIRDRegistrationType().equalsIgnoreCase("PAN")){
            layoutListTaxLayout.setVisibility(View.GONE);
            checkBoxPriceIncludes.setVisibility(View.GONE);
        }

        if (getActivity() instanceof ServiceActivity) {
            textViewServiceType.setText("Service Group");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows 2200.0 formatted in the current country's currency as an example price.
        etServicePrice.setHint("Ex. " + StringUtils.getCurrencyFormate(2200.0, QBApp.countryCode));
    }

    /**
     * Sets the default choice to "no extra time" with the duration field disabled. In edit mode it
     * then applies the stored type and duration. It must run after populateFromProduct, which
     * guarantees that getServiceInfo() is not null.
     */
    private void initExtraTimeSpinner() {
        defaultBlockTimeType =getNoExtraTimeId(blockTimeTypes);
        extraTimeType=defaultBlockTimeType;
        mBlockTimeSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenericListSelectionDialog selectionDialog=new GenericListSelectionDialog();
                selectionDialog.showDialog(getActivity(),
                        layoutInflater, getBlockTimeNames(blockTimeTypes), new GenericListSelectionDialog.GenericItemSelection() {
                            @Override
                            public void onGenericItemSelection(String selectedValues, int position) {
                                // The dialog position indexes blockTimeTypes directly. This works
                                // because getBlockTimeNames builds its names in the same order.
                                extraTimeType=blockTimeTypes.get(position).getGlobalTypeID();
                                tvBlockTimeType.setText(CommonUtils.getPaymentNameNew(getActivity(),blockTimeTypes.get(position).getDescription()));
                                // The ID of the NO_EXTRA_TIME entry disables the duration field,
                                // and any other type enables it.
                                if (extraTimeType==defaultBlockTimeType){
                                    etServiceExtraTimeDuration.setEnabled(false);
                                }else{
                                    etServiceExtraTimeDuration.setEnabled(true);

                                }
                            }
                        });
            }
        });
        tvBlockTimeType.setText(getString(R.string.no_extra_time));
        etServiceExtraTimeDuration.setEnabled(false);

        if (product!=null){
            // Looks for the stored type with a loop that has no break, so the last matching entry
            // wins. If nothing matches, index stays 0 and the first entry is shown, which requires
            // the list to be non-empty in edit mode.
            extraTimeType=product.getServiceInfo().getExtraTimeType();
            int index=0;
            for (int i=0;i<blockTimeTypes.size();i++){
                if (blockTimeTypes.get(i).getGlobalTypeID()==extraTimeType){
                  index=i;
                }
            }
            tvBlockTimeType.setText(CommonUtils.getPaymentNameNew(getActivity(),blockTimeTypes.get(index).getDescription()));
            // Unlike the dialog callback, which compares IDs, this check compares the entry's
            // value string with "NO_EXTRA_TIME".
            if(blockTimeTypes.get(index).getGlobalTypeValue().trim().equalsIgnoreCase("NO_EXTRA_TIME")){
                etServiceExtraTimeDuration.setEnabled(false);
            }else{
                etServiceExtraTimeDuration.setEnabled(true);
                int duration=product.getServiceInfo().getExtraTimeDuration();
                // A stored duration of 0 leaves the field empty instead of showing a formatted
                // zero time.
                if (duration!=0)
                    etServiceExtraTimeDuration.setText( CommonUtils.formatTime(duration));
            }
        }
    }

    /**
     * Returns the ID of the first entry whose value equals "NO_EXTRA_TIME", ignoring case. For an
     * empty list or no match it returns 0, which then serves as the default type.
     */
    private int getNoExtraTimeId(List<GlobalTypeEntry> blockTimeTypes) {
        for (GlobalTypeEntry entry:blockTimeTypes){
            if (entry.getGlobalTypeValue().equalsIgnoreCase("NO_EXTRA_TIME"))
                return entry.getGlobalTypeID();
        }
        return 0;
    }

    /**
     * Produces one localized display name per entry, in list order, so that selected positions map
     * back to blockTimeTypes.
     */
    private ArrayList<String> getBlockTimeNames(List<GlobalTypeEntry> blockTimeTypes) {
        ArrayList<String> blockTimeNames = new ArrayList<>();
        for (GlobalTypeEntry entry: blockTimeTypes){
            blockTimeNames.add(CommonUtils.getPaymentNameNew(getActivity(),entry.getDescription()));
        }
        return blockTimeNames;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters here. populateFromProduct creates missing service settings, which
        // initExtraTimeSpinner then reads.
        populateFromProduct();
        initExtraTimeSpinner();
        applyTypeface();
        setClickListeners();
    }

    /**
     * Does nothing in create mode. In edit mode it copies the product into the views and into the
     * shared fields that saveProduct reads later.
     */
    private void populateFromProduct() {
        if (product != null) {
            if (product.getServiceInfo()==null)
                product.setServiceInfo(new TreatmentSettings());
            etServiceName.setText(product.getProductName());
            subCategoryId = product.getSubCategoryID();
            subCategoryName = product.getSubCategoryName();
            categoryId = product.getCategoryID();
            categoryName = product.getCategoryName();
            checkBoxPriceIncludes.setChecked(product.isPriceInclusive());
            tvTreatmentType.setText(TreatmentTypeStore.getTreatmentType(product.getServiceInfo().getTreatmentType()).getTreatmentName());
            treatmentType=product.getServiceInfo().getTreatmentType();
            // String.valueOf on the double price shows, for example, 2200 as "2200.0". This still
            // parses in validateInput.
            etServicePrice.setText(String.valueOf(product.getProductPrice()));
            etServiceHsnCode.setText(product.getHsnOrSacCode() != null ? String.valueOf(product.getHsnOrSacCode()) : "");
            gender = product.getServiceInfo().getAvailableFor();
            updateGenderText();
            // Fills selectedTaxes and selectedCharges from the product, which drives what the tax
            // and charge containers show.
            CommonUtils.setSelectedTaxAndCharge(product,selectedTaxes,selectedCharges);
            // Only edit mode loads the variants. deleteItem removes each of them and runs only
            // when product is non-null.
            variants = DatabaseHelper.getsInstance(getActivity()).getVariantList(product.getProductID());
            etServiceDuration.setText(CommonUtils.formatTime(product.getServiceInfo().getDuration()));
            // With a sub-category the label reads, for example, "Hair(Colour)" for category "Hair"
            // and sub-category "Colour". Otherwise it shows only the category name.
            if (subCategoryId!=-1)
                tvCategoryName.setText(categoryName+"("+subCategoryName+")");
            else
                tvCategoryName.setText(categoryName);
            // An empty category name is replaced by "NONE", both in the field that is saved and in
            // the label.
            if (StringUtils.isEmpty(categoryName))
            {
                categoryName="NONE";
                tvCategoryName.setText(categoryName);
            }
            loadProductImage();
        }
    }

    private void updateGenderText() {
        tvGenderName.setText(CommonUtils.getGender(getActivity(),gender));
    }


    /**
     * Wires every tappable control. The tax and charge headers toggle their containers: an empty
     * container is filled from the current selection, and a filled one is cleared.
     */
    private void setClickListeners() {
        spinnerTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutTaxes.getChildCount()==0)
                    ChargeSelectionViews.addTaxView(selectedTaxes,layoutTaxes,layoutInflater);
                else
                    layoutTaxes.removeAllViews();

            }

        });
        spinnerCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutCharges.getChildCount()==0)
                    ChargeSelectionViews.addChargeDetails(selectedCharges,layoutCharges,layoutInflater);
                else
                    layoutCharges.removeAllViews();
            }
        });
        genderSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null gender from the picker is ignored. Otherwise the raw name is stored for
                // saving, and the label shows its formatted, localized form.
                new GenderPickerDialog().showDialog(getContext(), getActivity(), layoutInflater, new GenderPickerDialog.OnGenderCLick() {
                    @Override
                    public void onGenderSelection(String genederName) {
                        if (genederName!=null){
                            gender=genederName;
                            tvGenderName.setText(CommonUtils.getGender(getActivity(),CommonUtils.FormatText(genederName)));
                        }
                    }
                });
            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "SERVICE" argument selects service categories. The chosen values come back
                // through onCategorySelected.
                new CategorySubCategoryDialog().showDialog(getActivity(), getActivity(), layoutInflater, ServiceFragment.this, "SERVICE");
            }
        });
        spinnerTreatmentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any error shown on the label before the picker opens. A selection returns
                // through onTreamentTypeSelected.
                tvTreatmentType.setError(null);
                new TreatmentGroupIdDialog().showDialog(getActivity(), getActivity(), layoutInflater, ServiceFragment.this);
            }
        });
        saveService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast is sent after saveProduct whether or not validation passed.
                saveProduct();
                CommonUtils.sendBroadCast(getActivity());
            }
        });
        ivProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ServiceActivity host opens the image screen. It receives the current
                // color, initials, bitmap and removal flag.
                if (getActivity() instanceof ServiceActivity)
                    ((ServiceActivity) getActivity()).showProductTagFragment(colorCode, initialTitle, product, productBitmap, removeImage);
            }
        });
        rootView.findViewById(R.id.ll_tax_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((ServiceActivity) getActivity()).showAddTaxDetailFragment();
            }
        });

        rootView.findViewById(R.id.ll_charges_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof ServiceActivity)
                    ((ServiceActivity)getActivity()).showAddChargeDetailFragment();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs only when validateInput passes. Edit mode keeps the existing IDs. Create mode takes the
     * next temporary IDs from the stored counters. A new Product is then built from the form,
     * saved locally, queued for sync, and the screen closes.
     */
    private void saveProduct() {
        if(validateInput()){
            if (product != null) {
                productId = product.getProductID();
                variantId = product.getVariantID();
                isEditing = true;
            } else {
                // Both the ID and its stored counter move down by one. For example, a counter at
                // -5 gives this service -6 and stores -6, so the next new service gets -7.
                productId = AppPreferences.getLastProductID(getActivity()) - 1;
                variantId = AppPreferences.getLastVariantID(getActivity()) - 1;
                int id = AppPreferences.getLastProductID(getActivity());
                AppPreferences.saveLastProductID(activity, id - 1);
                id = AppPreferences.getLastVariantID(getActivity());
                AppPreferences.saveLastVariantID(activity, id - 1);
                isEditing = false;
            }
            // Replaces the edited object with a fresh one. The IDs captured above are what tie an
            // edit back to the existing record, and fields not set below keep a new Product's
            // defaults.
            product= new Product();
            product.setProductID(productId);
            product.setVariantID(variantId);
            product.setProductName(etServiceName.getText().toString().trim());
            product.setCategoryID(categoryId);
            product.setCategoryName(categoryName);
            product.setSubCategoryID(subCategoryId);
            product.setSubCategoryName(subCategoryName);
            product.setPriceInclusive(checkBoxPriceIncludes.isChecked());
            // soldInUnit keeps its "Piece" default in this form. getMeasurementUnitID returns -1
            // when no unit has that name.
            product.setSoldIn(getMeasurementUnitID(soldInUnit));
            product.setSoldInValue(soldInUnit);
            product.setColorCode(colorCode);
            product.setInitialTitle(initialTitle);
            // Validation has already rejected a price that does not parse, so a failure here is
            // only logged.
            try{
                // Double.valueOf accepts the same strings that isValidNumber already checked.
                product.setProductPrice(Double.valueOf(etServicePrice.getText().toString().trim()));
            }catch (Exception e){
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            product.setHsnOrSacCode(String.valueOf(etServiceHsnCode.getText().toString().trim()));
            TreatmentSettings settings=new TreatmentSettings();
            settings.setAvailableFor(gender);
            settings.setTreatmentType(treatmentType);
            // Validation guarantees the HH:MM pattern before the text is converted to minutes. The
            // unit is recorded as "min".
            settings.setDuration(CommonUtils.getTimeInMin(etServiceDuration.getText().toString().trim()));
            settings.setDurationUnit("min");
            settings.setExtraTimeType(extraTimeType);
            // Extra duration is read only for a type other than the no-extra-time default.
            // Otherwise 0 is stored even if the disabled field still holds text.
            if (extraTimeType!=defaultBlockTimeType){
               settings.setExtraTimeDuration(CommonUtils.getTimeInMin(etServiceExtraTimeDuration.getText().toString().trim()));
            }else{
                settings.setExtraTimeDuration(0);
            }
            settings.setExtraTimeDurationUnit("min");
            // The selected taxes and charges are mapped to IDs against freshly loaded lists.
            List<AdditionalCharge> addChargeList = TaxRepository.getAdditionalChargesList();
            List<Tax>taxList=TaxRepository.getTaxList();
            product.setServiceInfo(settings);
            product.setAdditionalChargeIds(CommonUtils.getAdditionalChargeIDs(selectedCharges, addChargeList));
            product.setTaxIds(CommonUtils.getTaxIds(selectedTaxes, taxList));
            product.setProductType("SERVICE");
            product.setRemoveImage(removeImage);
            // The service is assigned only to the current store. Its StoreCharges entry carries
            // the same tax and charge IDs set on the product.
            Store store= StoreDbUtils.getStoreInfo();
            product.setTimezone(store.getTimezone());
            List<Integer>storeIds=new ArrayList<>();
            storeIds.add(store.getStoreID());
            product.setStores(storeIds);
            StoreCharges charges=new StoreCharges();
            charges.setStoreID(store.getStoreID());
            charges.setTaxList(product.getTaxIds());
            charges.setAdditionalChargeList(product.getAdditionalChargeIds());
            List<StoreCharges>chargesList=new ArrayList<>();
            chargesList.add(charges);
            product.setCharges(chargesList);
            // Only the update path passes this variant to the database. createJsonForPostToServer
            // builds its own variant for the sync payload.
            ProductVariant2 variant = new ProductVariant2();
            variant.setVariantID(product.getVariantID());
            variant.setVariantTempID(product.getVariantID() + "");
            variant.setBarcode(product.getBarcode());
            variant.setProductPrice(product.getProductPrice());
            variant.setVariantName(product.getVariantName());
            variant.setColourName(product.getColourName());
            variant.setSkus(product.getSkus());
            variant.setActive(true);
            // Edit mode records the product's existing variant IDs, joined with commas, as a
            // single string element before updating the row.
            if (isEditing) {
                String oldVarintList = CommonUtils.joinList(DatabaseHelper.getsInstance(getActivity()).getVariantIDList(product.getProductID()), ",");
                List<String> variantList = new ArrayList<>();
                variantList.add(oldVarintList);
                product.setOldVariantList(variantList);
                // Runs before the database write and the JSON build, so both use real IDs wherever
                // a mapping exists.
                resolveTempIds();
                ProductDao.updateProductItemInDB(product, variant);
                createJsonForPostToServer("update");
            } else {
                resolveTempIds();
                ProductDao.addProductItem(product);
                createJsonForPostToServer("insert");
            }
            navigateBack();
        }

    }

    // Swaps negative temporary category, sub-category and brand IDs for their assigned IDs.
    private void resolveTempIds() {
        // Category, sub-category and brand keep their temporary ID when the lookup returns 0.
        // Keys are the prefix plus the signed ID, e.g. "Cat-3" for category -3.
        if (product.getCategoryID() < 0) {
            String key = "Cat" + product.getCategoryID();
            int realId = ProductDao.getAssignTemIDList(key, product.getCategoryID());
            if (realId != 0)
                product.setCategoryID(realId);
        }
        if (product.getSubCategoryID() < 0) {
            String tempSubCatId = "SubCat" + product.getSubCategoryID();
            int realSubCatId = ProductDao.getAssignTemIDList(tempSubCatId, product.getSubCategoryID());
            if (realSubCatId != 0)
                product.setSubCategoryID(realSubCatId);

        }
        if (product.getBrandID() < 0) {
            String tempSubCatId = "Brand" + product.getBrandID();
            int realSubCatId = ProductDao.getAssignTemIDList(tempSubCatId, product.getBrandID());
            if (realSubCatId != 0)
                product.setBrandID(realSubCatId);

        }
    }

    /**
     * Acts only when the host is a ServiceActivity. Clearing hasChanges first stops the back press
     * from prompting about unsaved edits, and the list is refreshed before leaving.
     */
    private void navigateBack() {
        if (activity != null && activity instanceof ServiceActivity){
            hasChanges=false;
            ((ServiceActivity) getActivity()).updateProductList();
            ((ServiceActivity) getActivity()).onBackPressed();
        }
    }


    /**
     * Matches names without regard to case and returns the first match's ID, or -1 when none
     * matches.
     */
    public int getMeasurementUnitID(String measurementUnit) {
        List<MeasurementUnit> measurementUnitList = MeasurementUnitDao.getMeasurementUnits();
        for (MeasurementUnit measurementUnitItem : measurementUnitList) {
            if (measurementUnitItem.getName().equalsIgnoreCase(measurementUnit))
                return measurementUnitItem.getUnitID();
        }
        return -1;
    }

    /**
     * Serializes the product and queues it for sync under a "Prod" key on update
     * or a "TempProd" key on insert.
     *
     * @param action "update" or "insert"
     */
    public void createJsonForPostToServer(String action) {
        ProductSyncData productSyncData = new ProductSyncData();
        List<Product> products = new ArrayList<>();
        // The temporary ID is the product ID as a string, for example "-6" for a new service.
        product.setProductTempID(product.getProductID() + "");
        // The creation time is set on each call, for updates as well as inserts.
        product.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        product.setUpdateStores(true);
        ArrayList<ProductVariant2> arrayList = new ArrayList<>();
        ProductVariant2 variant = new ProductVariant2();
        variant.setVariantID(product.getVariantID());
        variant.setVariantTempID(product.getVariantID() + "");
        variant.setBarcode(product.getBarcode());
        variant.setProductPrice(product.getProductPrice());
        variant.setVariantName(product.getVariantName());
        variant.setColourName(product.getColourName());
        variant.setSkus(product.getSkus());
        variant.setActive(true);
        arrayList.add(variant);
        product.setVariants(arrayList);
        productSyncData.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        productSyncData.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        products.add(product);
        // The image is included only after updateProductBitmap has set hasImage, so an untouched
        // image is not resent.
        if (hasImage) {
            product.setImage(CommonUtils.getEncoded64ImageStringFromBitmap(productBitmap));
        }
        product.setPhotoLocation(null);

        productSyncData.setProductList(products);

        String jsonString = GsonFactory.getGson().toJson(productSyncData);
        if (action.equalsIgnoreCase("update")) {
            // Queue keys differ by action. An update of product 42 is stored under "Prod42", while
            // an insert of -6 goes under "TempProd-6".
            SyncQueueStore.storeProductINDb("Prod" + product.getProductID(), action, jsonString);
        } else {
            SyncQueueStore.storeProductINDb("TempProd" + product.getProductID(), action, jsonString);
        }
        QBApp.getInstance().setChanges(true);
        if (action.equalsIgnoreCase("update"))
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.service_updated), getActivity().getResources().getColor(R.color.colorPrimary), this.getActivity().getResources().getColor(R.color.colorPrimary));
        else
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.service_added), getActivity().getResources().getColor(R.color.colorPrimary), this.getActivity().getResources().getColor(R.color.colorPrimary));
        // Runs after the sync entry is queued, so the stored image file matches the saved ID.
        updateImageData(action);

    }

    /**
     * Checks the fields in screen order and stops at the first failure, setting an error and
     * usually moving focus there. The empty extra duration case sets the error without requesting
     * focus. Extra duration is checked only when a non-default extra-time type is chosen.
     */
    private Boolean validateInput() {
        if (etServiceName.getText().toString().trim().length() == 0) {
            etServiceName.setError(getString(R.string.enter_product_name));
            etServiceName.requestFocus();
            return false;
        }else if (etServicePrice.getText().toString().trim().length() == 0) {
            etServicePrice.setError(getString(R.string.enter_price));
            etServicePrice.requestFocus();
            return false;
        }
        else if (!isValidNumber(etServicePrice.getText().toString().trim())) {
            etServicePrice.setError(getString(R.string.enter_price));
            etServicePrice.requestFocus();
            return false;
        }
        else if (StringUtils.isEmpty(etServiceDuration.getText().toString().trim())) {
            etServiceDuration.setError(getString(R.string.enter_service_duration));
            etServiceDuration.requestFocus();
            return false;
        }
        else if (!timePattern.matcher(etServiceDuration.getText().toString().trim()).matches()) {
            etServiceDuration.setError(getString(R.string.enter_valid_time_format));
            etServiceDuration.requestFocus();
            return false;
        }
        else if (extraTimeType!=defaultBlockTimeType){
            if (StringUtils.isEmpty(etServiceExtraTimeDuration.getText().toString().trim()))
            {
                etServiceExtraTimeDuration.setError(getString(R.string.enter_time));
                return false;
            }else if (!timePattern.matcher(etServiceExtraTimeDuration.getText().toString().trim()).matches()){
                  etServiceExtraTimeDuration.setError(getString(R.string.enter_valid_time_format));
                  etServiceExtraTimeDuration.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts whatever Double.valueOf parses. "12.5" and "1e3" pass, and so do "NaN" and
     * "Infinity", while "12,5" and "abc" fail.
     */
    private boolean isValidNumber(String text) {
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        if (subCategory != null && subCategory.getSubCatID()!=-1) {
            subCategoryName=subCategory.getSubName();
            subCategoryId=subCategory.getSubCatID();
            ServiceFragment.this.tvCategoryName.setText((category != null ? category.getCategoryName() : "NONE")+"("+subCategory.getSubName()+")");
        } else{
            ServiceFragment.this.tvCategoryName.setText(category != null ? category.getCategoryName() : "NONE");
            this.subCategoryName = "NONE";
            this.subCategoryId=-1;
        }

        if (category == null) {
            categoryId = -1;
            subCategoryName = "NONE";
            categoryId = -1;
            categoryName = "NONE";
        } else {
            categoryId = category.getCategoryID();
            categoryName = category.getCategoryName();
        }
    }

    @Override
    public void onTreamentTypeSelected(TreatmentGroup treatmentGroup, TreatmentType treatmentType) {
        // Stores the chosen treatment ID, which saveProduct writes into the service settings.
        this.treatmentType=treatmentType.getTreatmentID();
        tvTreatmentType.setText(treatmentType.getTreatmentName());
    }

    /**
     * Opens a confirmation with selection type 1. Confirming reaches onActionSelected, which then
     * calls deleteItem.
     */
    public void showDeleteServiceDialog() {
        GlobalDialog globalDialog = new GlobalDialog();
       globalDialog.openDialog(activity,getString(R.string.delete_service_txt), 1, this);
    }

    @Override
    public void onActionSelected(boolean isSelected, int selectionType) {
        // Type 1 matches the type passed by showDeleteServiceDialog, and only a confirmed
        // selection deletes.
        if (isSelected && selectionType == 1) {
            deleteItem();
        }
    }

    /**
     * Does nothing in create mode. It resolves temporary IDs first so that the queue key uses the
     * real ID when one is known. It then drops the local variants, queues a "Prod"-keyed delete
     * entity, starts the sync service in the foreground and closes the screen.
     */
    public void deleteItem() {
        if (product != null) {
            checkCategoryBrandProductID();
            SyncEntity productSyncEntity = new SyncEntity();
            productSyncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            productSyncEntity.setEntityType("PRODUCT");
            productSyncEntity.setEntityID(product.getProductID());
            productSyncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            for (ProductVariant2 productVariant : variants) {
                ProductDao.removeVariantID(productVariant.getVariantID());
            }
            String jsonString = GsonFactory.getGson().toJson(productSyncEntity);
            String key = "Prod" + product.getProductID();
            SyncQueueStore.removeEntity(key, "products", "delete", jsonString);
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            QBApp.getInstance().setChanges(true);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.service_deleted), getActivity().getResources().getColor(R.color.colorPrimary), this.getActivity().getResources().getColor(R.color.colorPrimary));
            navigateBack();
        }
    }
    /**
     * Swaps temporary negative IDs for assigned ones, as resolveTempIds does, and also refreshes
     * the category and brand names and the product ID. A lookup result of 0 keeps the temporary
     * value.
     */
    public void checkCategoryBrandProductID() {
        if (product != null && product.getCategoryID() < 0) {
            String key = "Cat" + product.getCategoryID();
            int realId = ProductDao.getAssignTemIDList(key, product.getCategoryID());
            if (realId != 0) {
                product.setCategoryID(realId);
                String catName=CategoryDao.getCategoryName(realId);
               product.setCategoryName(catName);
            }
        }
        if (product != null && product.getBrandID() < 0) {
            String tempMasterCatId = "Brand" + product.getBrandID();
            int realMasterCatId = ProductDao.getAssignTemIDList(tempMasterCatId, product.getBrandID());
            if (realMasterCatId != 0) {
                product.setBrandID(realMasterCatId);
                String brandName= BrandRepository.getBrandName(realMasterCatId);
                product.setBrandName(brandName);
            }
        }

        if (product != null && product.getProductID() < 0) {
            String tempProductId = "Prod" + product.getProductID();
            int realMasterCatId = ProductDao.getAssignTemIDList(tempProductId, product.getProductID());
            if (realMasterCatId != 0)
                product.setProductID(realMasterCatId);
        }
    }

    /**
     * Sets the category from outside the dialog flow. A sub-category ID of -1 shows only the
     * category name.
     */
    public void updateCategoryName(int categoryID, String categoryName,int subCatId,String subName) {
        subCategoryId=subCatId;
        subCategoryName=subName;
        this.categoryId=categoryID;
        this.categoryName=categoryName;
        if (subCatId!=-1)
            tvCategoryName.setText(this.categoryName+"("+subCategoryName+")");
        else
            tvCategoryName.setText(categoryName);
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
    private void applyTypeface() {
        // Loads the semi-bold asset font. Only the price-includes-tax checkbox uses it.
        Typeface face = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        checkBoxPriceIncludes.setTypeface(face);

    }


    /**
     * After a successful save, product is non-null, so this also reports edit mode for a service
     * that was just created.
     */
    public boolean isEditMode() {
        return product != null ? true : false;
    }

    /**
     * Takes the image state chosen on the image screen. A bitmap is shown and marks the image for
     * upload. Without a bitmap, the color background and initials are shown. A true removeImage
     * also sets hasImage, so the sync payload carries an image field.
     */
    public void updateProductBitmap(String colorCode, String initialTitle, Bitmap bitmap, boolean removeImage) {
        ivDefaultImage.setVisibility(View.GONE);
        this.productBitmap = bitmap;
        this.initialTitle = initialTitle;
        this.colorCode = colorCode;
        this.removeImage = removeImage;
        if (bitmap != null) {
            hasImage = true;
            tvInitialTitle.setVisibility(View.GONE);
            ivProductImage.setImageBitmap(bitmap);
        } else {
            CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            tvInitialTitle.setText(initialTitle);
            tvInitialTitle.setVisibility(View.VISIBLE);
        }
        if (removeImage)
            hasImage = removeImage;
    }

    /**
     * Tries the stored PNG named after the product ID. If loading throws, for example when no file
     * exists, it falls back to the stored color and to the stored initials or ones derived from
     * the name. Picasso skips its memory cache so a replaced file is shown fresh.
     */
    private void loadProductImage() {
        ivDefaultImage.setVisibility(View.GONE);
        try {

            Uri imageFromStorage= ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            productBitmap= MediaStore.Images.Media.getBitmap(QBApp.getInstance().getContentResolver(),imageFromStorage);
            Picasso.with(getActivity()).load(imageFromStorage).fit().centerCrop()
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(ivProductImage);
            ivDefaultImage.setVisibility(View.GONE);
        } catch (Exception e) {
            tvInitialTitle.setVisibility(View.VISIBLE);
            colorCode = product.getColorCode();
            CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            if (!StringUtils.isEmpty(product.getColorCode()))
                CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            if (!StringUtils.isEmpty(product.getInitialTitle()))
                initialTitle = product.getInitialTitle();
            else
                initialTitle = CommonUtils.getProductInitials(product.getProductName());
            tvInitialTitle.setText(initialTitle);
        }
    }

    /**
     * On update, the old image file is deleted first, and a failure there is only logged. The new
     * bitmap is written on a background thread, and only when both the product and the bitmap are
     * set.
     */
    public void updateImageData(String action){
        QBApp.getInstance().setChanges(true);
        if (action.equalsIgnoreCase("update")) {
            try {
                ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (product != null && productBitmap != null)
                    ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission(String.valueOf(product.getProductID()), productBitmap, GlobalEnum.ImageTypesToStore.ProductImage, GlobalEnum.ImageExtensions.PNG, getActivity());
            }
        });
        thread.start();
    }


    /**
     * Adds the tax without checking for duplicates, then rebuilds the tax container from the full
     * selection.
     */
    public void updateTaxes(com.ixvefen.application.mpos.models.Tax tax) {
        if (selectedTaxes!=null)
            selectedTaxes.add(tax);
        ChargeSelectionViews.addTaxView(selectedTaxes,layoutTaxes,layoutInflater);
    }
    public void updateSelectedCharge(AdditionalCharge charge) {
        if (selectedCharges!=null)
            selectedCharges.add(charge);
        ChargeSelectionViews.addChargeDetails(selectedCharges,layoutCharges,layoutInflater);

    }
    /**
     * Outside a ServiceActivity this always reports no changes.
     */
    public boolean isChanges() {
        if (getActivity() instanceof ServiceActivity) {
            return hasChanges;
        }
        return false;
    }

    /**
     * Offers resume or discard. When the listener reports isSelected, hasChanges is cleared before
     * the back press so the prompt does not reappear.
     */
    public void showExitDialog() {
        GlobalDialog globalDialog = new GlobalDialog(getString(R.string.resume),getString(R.string.discard));
        globalDialog.openDialog(getActivity(),getString(R.string.resume_editing_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean isSelected, int selectionType) {
                if (isSelected){
                    hasChanges=false;
                    if (getActivity() instanceof ServiceActivity){
                        ((ServiceActivity) getActivity()).onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * These selection callbacks are part of the listener contract and have no effect here.
     */
    @Override
    public void onTaxSelection(List<Tax> taxList) {

    }

    @Override
    public void onMeasurementUnitSelection(MeasurementUnit unit) {

    }

    @Override
    public void onBrandSelection(Brand brand) {

    }

    @Override
    public void onCategorySelection(int catId, String catName) {

    }

    @Override
    public void onEmployeeSelection(int deptId, String selectedItem) {

    }

    @Override
    public void onRemarksSelection(Remark selectedRemark) {

    }

    @Override
    public void onCardTypeSelection(String cardName, boolean isCredit) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> modifierGroups) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroups) {

    }

}
