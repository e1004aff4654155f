/*
 * Builds the form for creating, duplicating, editing and deleting one product, shown either as a
 * dialog or embedded in ProductActivity. onActivityCreated wires the listeners, reads the
 * arguments and fills the widgets from an existing product, and the host activity then feeds picks
 * back through the public update and set methods. Saving runs validateName, an optional local
 * barcode check, createProduct or updateProduct, setFieldValueInProduct, saveVariantLocally and
 * createJsonForPostToServer in that order. With unique barcodes off the product is written locally
 * and queued for sync at once; with them on it is posted first and written in handleResponse. The
 * fields product, variants and the selected tax, charge and modifier lists are shared by all these
 * steps.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.ProductSyncData;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.StoreCharges;
import com.ixvefen.application.mpos.models.ProductVariant2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.BarcodeCaptureManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.ChargeSelectionViews;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.h.a.a.a.a_2;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Of the SelectionDialog callbacks, only measurement unit and brand selection act on the form, and
 * category picks arrive through onCategorySelected. The remaining overrides are empty, so
 * selections of those kinds change nothing here.
 */
public class ProductFragment extends DialogFragment implements CategorySubCategoryDialog.OnCategorySelectListener, SelectionDialog.onSelectionListener {
    /**
     * isDuplicate comes from the arguments and makes a prefilled product save as a new one with
     * fresh local ids. hasProductImage is recomputed from productBitmap before each post.
     * removeImage comes from the image callback and is sent with the product.
     */
    boolean isDuplicate, hasProductImage, removeImage;
    /**
     * Kept as a field so setBarcode can dismiss the camera dialog once a scanned value arrives.
     */
    Dialog barcodeDialog;

    @BindView(R.id.tv_sell_on_estore)
    TextViewSemiBold tvSellOnEStore;
    /** Bound only when the layout has the sell-on-store switch; null otherwise. */
    @Nullable
    @BindView(R.id.sw_sell_on_store)
    Switch sellOnStore;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.input_layout_name)
    TextInputLayout inputProductName;
    @BindView(R.id.et_product_name)
    EditText etProductName;

    @BindView(R.id.tv_assign_modifiers)
    TextView tvAssignModifiers;
    @BindView(R.id.modifier_list_layout)
    LinearLayout modifierListLayout;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_new_tax)
    TextView tvNewTax;
    @BindView(R.id.tv_new_charge)
    TextView tvNewCharge;

    @BindView(R.id.tv_save_product)
    TextView tvSaveProduct;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_default_image)
    ImageView ivDefaultImage;
    @BindView(R.id.tv_product_initial)
    TextView tvInitialTitle;

    @BindView(R.id.et_color_name)
    EditText etColor;
    @BindView(R.id.et_barcode)
    EditText etBarcode;

    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.tv_brand_name)
    TextView tvBrandName;
    @BindView(R.id.tv_measurement_unit_name)
    TextView tvMeasurementUnitName;
    /**
     * Hidden, together with the tax list, when onActivityCreated finds the PAN registration type.
     */
    @BindView(R.id.price_includes_tax)
    CheckBox priceIncludeTaxes;
    @BindView(R.id.is_gold_item)
    CheckBox isGoldItem;
    /**
     * Only enabled when both the inventory module and inventory management preferences are on (see
     * applyTypeface). Its listener toggles the stock fields.
     */
    @BindView(R.id.switch_track_inventory)
    Switch trackInventory;
    @BindView(R.id.et_alert_qty)
    EditText etMinStockLevel;

    /**
     * Starts hidden in onCreateView and becomes visible only when the standard inventory radio is
     * picked. Its text is parsed into the inventory quantity on save even while hidden, and an
     * empty field gives whatever StringUtils.parseDouble returns for blank input.
     */
    @BindView(R.id.et_stock_level)
    EditText etStockLevel;

    @BindView(R.id.iv_add_image)
    ImageView ivProductImage;
    @BindView(R.id.eg_inventory_type)
    RadioGroup radioInventoryType;
    @BindView(R.id.radio_stock_group)
    RadioButton radioStockGroup;
    @BindView(R.id.radio_standard)
    RadioButton radioStandard;
    @BindView(R.id.et_sku)
    EditText etSKU;


    @BindView(R.id.layout_mrp_cost)
    LinearLayout layoutMrpCost;


    @BindView(R.id.layout_charges)
    LinearLayout layoutCharges;

    @BindView(R.id.layout_stock_alert)
    RelativeLayout layoutStockAlert;
    @BindView(R.id.layout_stock_details)
    LinearLayout layoutStockDetails;

    @BindView(R.id.layout_taxes)
    LinearLayout layoutTaxes;
    @BindView(R.id.layout_modifiers)
    LinearLayout llModifiers;
    @BindView(R.id.tax_list_layout)
    LinearLayout layoutListTaxLayout;

    @BindView(R.id.et_size_name)
    EditText etSize;
    @BindView(R.id.et_hsn_code)
    EditText etHsnCode;
    @BindView(R.id.ll_sell_online)
    LinearLayout layoutSellOnline;

    @BindView(R.id.switch_track_sell_online)
    Switch trackOnlineSell;
    @BindView(R.id.add_mrp_and_selling_price)
    TextView tvAddMrpCost;
    @BindView(R.id.et_mrp)
    EditText etMrp;
    @BindView(R.id.et_purchase_price)
    EditText etPurchasePrice;
    @BindView(R.id.et_selling_price)
    EditText etSellingPrice;
    @BindView(R.id.et_online_selling)
    EditText etOnlineSellingPrice;

    @BindView(R.id.switch_low_stock_alert)
    Switch enableLowStockAlert;


    @BindView(R.id.layout_brand)
    RelativeLayout layoutBrand;
    @BindView(R.id.product_name_label)
    TextViewSemiBold tvProductNameLabel;
    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @BindView(R.id.layout_measurement_unit)
    RelativeLayout layoutMeasurementUnit;

    /**
     * Captured in onCreateView. Later steps use it where getActivity() could return null, for
     * example saving the last local ids and opening the delete dialog.
     */
    private Activity hostActivity;
    private LayoutInflater layoutInflater;
    /**
     * Set by updateProductBitmap or by the loadProductImage fallback, and copied onto the product
     * on save. A new product starts with a fixed default colour code set in loadArguments.
     */
    private String initialTitle, colorCode;
    /**
     * Turned into bytes for the local record in setFieldValueInProduct, into base64 for the server
     * post, and written to image storage on a background thread after a save.
     */
    private Bitmap productBitmap;
    /**
     * Filled from the product's id strings in setSelectedTaxAndCharge and appended to by
     * updateSelectedTax and updateSelectedCharge. On save these lists become the comma id strings
     * held by the product.
     */
    private List<Tax> selectedTaxes = new ArrayList<>();
    private List<AdditionalCharge> selectedCharges = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * "NONE" is the sentinel the product record gets when no category, subcategory or brand is
     * chosen.
     */
    private String categoryName = "NONE", subCategoryName = "NONE", brandName = "NONE";
    private View rootView;
    /**
     * -1 marks "none selected". soldInId is tracked, but the saved soldIn id is derived from
     * soldInValue instead.
     */
    private int categoryId = -1, brandId = -1, soldInId = -1, subCategoryId = -1;
    /**
     * Compared against "Piece" in onMeasurementUnitSelection to decide whether the stock field
     * accepts whole numbers or decimals.
     */
    private String soldInValue = "Piece";
    /**
     * populateFields loads the stored variants, and deleteProduct uses them. saveVariantLocally
     * replaces the list with exactly one variant, which is what gets posted and what
     * handleResponse reads as variants.get(0).
     */
    private List<ProductVariant2> variants = new ArrayList<>();
    /**
     * null means the form creates a new product. A non-null product that is not a duplicate is
     * updated. createProduct assigns a fresh instance, and sets it back to null when the user is
     * not authorized.
     */
    private Product product;


    /**
     * Read from a resource boolean. It changes the touch hit test for the barcode icon.
     */
    boolean isTabLayout = false;
    /**
     * Replaced wholesale by updateModifierList and shrunk by each row's delete icon. It is stored
     * on the product as its modifiers list on save.
     */
    ArrayList<Modifier> selectedModifiers = new ArrayList<>();

    /**
     * Toggle state for the built-in hardware scanner on the models showBarcodeDialog matches.
     * setBarcode resets it, and updateScanStatus shows it as the field's icon.
     */
    boolean isRennetixScanning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_create_product, container, false);

        // Applied to the host activity's window: the layout is not resized for the keyboard, and
        // the keyboard stays closed when the form opens. focusField later switches it to visible
        // when validation fails.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        hostActivity = getActivity();
        layoutInflater = inflater;
        // Binding has to happen before any annotated view is touched below. The Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        isTabLayout = getResources().getBoolean(R.bool.isTabLayout);

        // Initial state comes from the global preference. For an existing product populateFields
        // overwrites it with the product's own flag.
        enableLowStockAlert.setChecked(AppPreferences.getEnableStockAlert(getActivity()));
        etStockLevel.setVisibility(View.GONE);
        if (AppPreferences.getEnableStockAlert(getActivity())) {
            layoutStockAlert.setVisibility(View.VISIBLE);
        } else {
            layoutStockAlert.setVisibility(View.GONE);
        }

        // The assigned modifier section is shown only for the food industry.
        if (CommonUtils.isIndustryFood()) {
            modifierListLayout.setVisibility(View.VISIBLE);
        } else {
            modifierListLayout.setVisibility(View.GONE);
        }
        tvProductNameLabel.setMandatory(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hints show 2200.0 formatted in the current country's currency, as an example amount.
        etSellingPrice.setHint("Ex. " + (StringUtils.getCurrencyFormate(2200.0, QBApp.countryCode)));

        etOnlineSellingPrice.setHint("Ex. " + (StringUtils.getCurrencyFormate(2200.0, QBApp.countryCode)));
        // loadArguments assigns product later, in onActivityCreated. So the mirroring watcher is
        // attached only when product already holds a value at the moment the view is created.
        if (product != null) {
            etSellingPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every change to the selling price overwrites the online price. In
                    // populateFields the online price is set right after the selling price, so the
                    // stored online price is what remains.
                    etOnlineSellingPrice.setText(etSellingPrice.getText().toString());

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        etMrp.setHint("Ex. " + (StringUtils.getCurrencyFormate(2200.0, QBApp.countryCode)));
        etPurchasePrice.setHint("Ex. " + (StringUtils.getCurrencyFormate(2200.0, QBApp.countryCode)));
    }

    /**
     * The order matters. Listeners are attached before loadArguments, so populateFields'
     * setChecked calls run them. watchProductName comes after, so filling the name does not drive
     * the initials label. The tax and charge rows are built only after populateFields has filled
     * the selection lists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyTypeface();
        setupClickListeners();
        loadArguments();
        watchProductName();
        ChargeSelectionViews.addTaxView(selectedTaxes, layoutTaxes, layoutInflater);
        ChargeSelectionViews.addChargeDetails(selectedCharges, layoutCharges, layoutInflater);
        // The e-commerce module preference reveals the sell-on-store label and the sell-online
        // section.
        if (AppPreferences.geteComModule()) {
            tvSellOnEStore.setVisibility(View.VISIBLE);
            layoutSellOnline.setVisibility(View.VISIBLE);
        }
        // For this registration type taxes cannot be chosen, so the tax list and the
        // price-includes-tax box are hidden.
        if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("PAN")) {
            layoutListTaxLayout.setVisibility(View.GONE);
            priceIncludeTaxes.setVisibility(View.GONE);
        }

    }

    /**
     * Expected keys: "PRODUCTS" (a serialized Product), "IS_DUPLICATE", "CATEGORY", "categoryID",
     * "subCategoryID" and "subCategoryName". Bundle.getInt yields 0 for a missing key, so the
     * category label is set unless the caller passes -1 explicitly. With no arguments at all,
     * nothing here runs.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            product = (Product) args.getSerializable("PRODUCTS");
            this.isDuplicate = args.getBoolean("IS_DUPLICATE");
            categoryName = args.getString("CATEGORY");
            categoryId = args.getInt("categoryID");
            subCategoryId = args.getInt("subCategoryID");
            subCategoryName = args.getString("subCategoryName");

            this.isDuplicate = args.getBoolean("IS_DUPLICATE");
            if (categoryId != -1) {
                if (subCategoryId != -1) {
                    tvCategoryName.setText(categoryName + "(" + subCategoryName + ")");
                } else {
                    tvCategoryName.setText(categoryName);
                }
            }
            // An existing product fills every field. A new one gets the default colour code and a
            // blank background on the image tile.
            if (product != null) {
                populateFields();
            } else {
                colorCode = "dca849";
                CommonUtils.setBackground(getActivity(), "", ivProductImage, false);
            }

        }
    }

    /**
     * Replaces the current selection rather than merging into it. A null list simply clears it.
     * Called by the host with the result of the assign-modifier screen, and by populateFields.
     */
    public void updateModifierList(ArrayList<com.ixvefen.application.mpos.models.Modifier> modifiersList) {
        selectedModifiers.clear();
        if (modifiersList != null) {
            selectedModifiers.addAll(modifiersList);
        }
        refreshModifierViews();
    }

    /**
     * Rebuilds one row per selected modifier. Each row's delete closure captures its own modifier
     * and view, so removing one row drops it from both the list and the layout without a full
     * rebuild.
     */
    private void refreshModifierViews() {
        llModifiers.removeAllViews();

        for (com.ixvefen.application.mpos.models.Modifier modifier : selectedModifiers) {
            ViewGroup itemView = (ViewGroup) getLayoutInflater().inflate(R.layout.assigned_modifier_item, null);
            TextView modifierName = (TextView) itemView.findViewById(R.id.tv_modifier_name);
            TextView price = (TextView) itemView.findViewById(R.id.tv_modifier_price);
            ImageView delItem = (ImageView) itemView.findViewById(R.id.iv_del);
            modifierName.setText(modifier.getModifierName());
            // Price is shown as the currency symbol, a space, and the amount trimmed by
            // CommonUtils.removeLastFromDouble.
            price.setText(QBApp.getInstance().getCurrencySymbol() + " " + CommonUtils.removeLastFromDouble(modifier.getModifierPrice()));
            delItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedModifiers.remove(modifier);
                    llModifiers.removeView(itemView);
                }
            });
            llModifiers.addView(itemView);
        }
    }

    private void setupClickListeners() {
        // Turning tracking off disables both the stock and the low-stock fields. Their text is
        // kept and is still read on save.
        trackInventory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etStockLevel.setEnabled(true);
                    etMinStockLevel.setEnabled(true);
                } else {
                    etStockLevel.setEnabled(false);
                    etMinStockLevel.setEnabled(false);
                }
            }
        });

        // Shown as a dialog, the form just dismisses. Embedded, it asks ProductActivity to go
        // back, which can lead to the exit prompt that isChanges controls.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getDialog() != null) {
                    dismiss();
                } else {
                    ((ProductActivity) getActivity()).onBackPressed();
                }
            }
        });


        // "OTHER" matches the product type set in setFieldValueInProduct. The pick comes back
        // through onCategorySelected.
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CategorySubCategoryDialog().showDialog(ProductFragment.this.getActivity(), getActivity(), layoutInflater, ProductFragment.this, "OTHER");
            }
        });

        layoutMeasurementUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectionDialog(ProductFragment.this).showMeasurementUnitDialog(getActivity(), layoutInflater);
            }
        });
        layoutBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectionDialog(ProductFragment.this).showBrandDialog(getActivity(), layoutInflater);
            }
        });
        // Opens the image and tag editor with the current colour, initials, bitmap and remove
        // flag. The result returns through updateProductBitmap.
        ivProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).showProductTagFragment(colorCode, initialTitle, product, productBitmap, removeImage);
                }
            }
        });
        tvNewTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a tax or a charge requires the MANAGE_CHARGES permission. New ones come
                // back through updateSelectedTax and updateSelectedCharge.
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee())) {
                    ((ProductActivity) getActivity()).showAddTaxDetailFragment();
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        tvNewCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("MANAGE_CHARGES", EmployeeStore.getLoggedInEmployee())) {
                    ((ProductActivity) getActivity()).showAddChargeDetailFragment();
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }

            }
        });

        // Standard inventory shows the stock quantity field. Stock group hides it.
        radioInventoryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_standard: {
                        etStockLevel.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.radio_stock_group: {
                        etStockLevel.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });

        // Edits are blocked when the brand's price lock excludes this employee; new products are
        // checked in createProduct(). Exceptions are logged and reported.
        tvSaveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any validation toast or dialog appears.
                hideKeyBoard();
                try {
                    if (product != null) {
                        // For an edit, the lock is checked against the brand stored on the product
                        // before the form's fields are copied in. updateProduct checks again for
                        // the brand chosen in the form.
                        if (isPriceChangeAuthorized(product)) {
                            saveProduct();
                        } else {
                            CommonUtils.showToast("User not authorized to create product with this brand!");
                        }

                    } else {
                        saveProduct();
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only after the user confirms in the dialog.
                new GlobalDialog().openDialog(hostActivity, getString(R.string.delete_product_txt), 1, new GlobalDialog.ItemSelectedListener() {
                    @Override
                    public void onActionSelected(boolean isApply, int pos) {
                        if (isApply) {
                            deleteProduct();
                        }
                    }
                });
            }
        });
        // A tap counts as hitting the barcode icon when its raw x reaches the field's right edge
        // minus the icon width. Compound drawable index 2 is the right drawable. Example with
        // right 500 and a 60-pixel icon: the threshold is 440 on phones and (int)(500*1.8)-60 =
        // 840 on tablets.
        etBarcode.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isTabLayout) {
                        if (event.getRawX() >= ((int) (etBarcode.getRight() * 1.8) - etBarcode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                            showBarcodeDialog();
                            return true;
                        }

                    } else {
                        if (event.getRawX() >= (etBarcode.getRight() - etBarcode.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                            showBarcodeDialog();
                            return true;
                        }
                    }
                }
                // Returning false outside the icon lets the EditText handle the touch normally,
                // for focus and cursor placement.
                return false;
            }
        });
        // Reveals the MRP and purchase price inputs and hides the link that revealed them.
        // populateFields does the same when either value is above zero.
        tvAddMrpCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAddMrpCost.setVisibility(View.GONE);
                layoutMrpCost.setVisibility(View.VISIBLE);
            }
        });
        tvAssignModifiers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).showAssignModifierFragment(selectedModifiers);
                }

            }
        });

        // Each time the barcode field gains focus, ProductActivity.clearBarcode() is called, which
        // only happens when the host is ProductActivity.
        etBarcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean checkFocus) {
                if (checkFocus && getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).clearBarcode();

                }
            }
        });

    }

    /**
     * Does nothing when product is null. Local ids are resolved first, so the delete entry names
     * the server id once one is assigned: product -5 mapped to 812 gives the key "Prod812". The
     * variant rows are removed locally, the delete is queued and the sync service is started. The
     * host is then told to refresh its list and close the details, or to go back.
     */
    private void deleteProduct() {
        if (product != null) {
            checkCategoryBrandProductID();
            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("PRODUCT");
            syncEntity.setEntityID(product.getProductID());
            syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
            // variants holds what populateFields loaded, so a product opened without it has no
            // variant rows removed here.
            for (ProductVariant2 variant2 : variants) {
                ProductDao.removeVariantID(variant2.getVariantID());
            }
            String postJsonData = GsonFactory.getGson().toJson(syncEntity);

            SyncQueueStore.removeEntity("Prod" +
                    product.getProductID(), "products", "delete", postJsonData);

            CommonUtils.startServiceForeground(hostActivity, new Intent(QBApp.getInstance(), SyncAdapter.class));

            QBApp.getInstance().setChanges(true);
            a_2.make(getActivity(), getActivity().getString(R.string.product_deleted), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));


            CommonUtils.sendBroadCast(getActivity());
            if (hostActivity != null && hostActivity instanceof ProductActivity) {
                // Clearing hasChanges before navigating keeps isChanges from triggering the exit
                // prompt.
                hasChanges = false;
                ((ProductActivity) getActivity()).updateProductList();
                ((ProductActivity) getActivity()).removeProductDetailFragment();
            }
            if (hostActivity != null && hostActivity instanceof PurchaseOrderActivity) {
                ((PurchaseOrderActivity) getActivity()).onBackPressed();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in onCreateView, so the views are not used after
        // this point.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Besides setting the font, this hides the gold-item box for every product and enables
     * inventory tracking only when both inventory preferences are on.
     */
    private void applyTypeface() {
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);
        priceIncludeTaxes.setTypeface(tf);
        isGoldItem.setTypeface(tf);
        trackInventory.setTypeface(tf);
        isGoldItem.setVisibility(View.GONE);
        trackInventory.setEnabled(AppPreferences.getInventoryModule() && AppPreferences.getInventoryManagement(getContext()));
    }


    private void populateFields() {
        // Set first, so the switch's listener does not enable the stock field disabled below.
        trackInventory.setChecked(product.isInventryManaged());
        // The delete button and the stock details appear only for a real edit. The stored stock
        // quantity is shown read-only there.
        if (!isDuplicate) {
            tvDelete.setVisibility(View.VISIBLE);
            if (product.isInventryManaged()) {
                layoutStockDetails.setVisibility(View.VISIBLE);
                etStockLevel.setEnabled(false);
            }
        }
        brandId = product.getBrandID();
        brandName = product.getBrandName();
        // The header reads "edit" for duplicates as well. Only the delete button, the unit lock
        // and the stock details tell the two cases apart.
        tvHeaderTitle.setText(getString(R.string.edit_product));
        subCategoryId = product.getSubCategoryID();
        subCategoryName = product.getSubCategoryName();
        categoryId = product.getCategoryID();
        categoryName = product.getCategoryName();
        soldInId = product.getSoldIn();
        soldInValue = product.getSoldInValue();
        etProductName.setText(product.getProductName());
        tvBrandName.setText(product.getBrandName());
        tvMeasurementUnitName.setText(product.getSoldInValue());
        tvInitialTitle.setText(product.getInitialTitle());
        etSize.setText(product.getSizeName());
        etSKU.setText(product.getSkus());
        etColor.setText(product.getColourName());
        etBarcode.setText(product.getBarcode());
        etHsnCode.setText(product.getHsnOrSacCode());
        etDescription.setText(product.getLongDescription());
        // Numbers are turned into text by string concatenation, so a price of 2200 shows as
        // "2200.0".
        etSellingPrice.setText(product.getProductPrice() + "");
        etOnlineSellingPrice.setText(product.getOnlinePrice() + "");
        etPurchasePrice.setText(product.getCostPrice() + "");
        etMrp.setText(product.getMRP() + "");
        priceIncludeTaxes.setChecked(product.isPriceInclusive());
        isGoldItem.setChecked(product.isGoldItem());
        trackOnlineSell.setChecked(product.getSellOnline() > 0 ? true : false);
        etMinStockLevel.setText(product.getLowStockAlertQuantity());
        etStockLevel.setText(product.getInventoryAmount() + "");
        if (subCategoryId != -1)
            tvCategoryName.setText(categoryName + "(" + subCategoryName + ")");
        else {
            tvCategoryName.setText(categoryName);
        }

        // Loaded here so deleteProduct can remove each variant row. Saving replaces this list.
        variants = DatabaseHelper.getsInstance(getActivity()).getVariantList(product.getProductID());
        // Fills the selection lists before onActivityCreated builds the tax and charge rows from
        // them.
        setSelectedTaxAndCharge();
        loadProductImage();
        if (product.getMRP() > 0 || product.getCostPrice() > 0) {
            tvAddMrpCost.setVisibility(View.GONE);
            layoutMrpCost.setVisibility(View.VISIBLE);
        }
        // The measurement unit can't be changed on an edit; the row is disabled and dimmed. A
        // duplicate may change it.
        if (!isDuplicate) {
            layoutMeasurementUnit.setEnabled(false);
            layoutMeasurementUnit.setAlpha(0.5f);
        }

        enableLowStockAlert.setChecked(product.getEnableLowStockAlert());

        // Only modifiers stored without a group id are loaded. The cast expects the DAO to return
        // an ArrayList.
        updateModifierList((ArrayList<Modifier>) ModifierDao.getAllModifierListWithOutGroupId(product.getProductID()));
    }

    /**
     * The result is true unless every step holds: the brand id is positive, the brand is found,
     * its price lock is on, and the logged-in employee's id is missing from its comma list. With
     * "4,7,12", employee 7 passes and employee 8 fails. The match is exact on each piece, so " 7"
     * with a space does not equal "7".
     */
    private boolean isPriceChangeAuthorized(Product product) {
        boolean isAuthorize = true;
        try {
            if (product != null) {
                if (product.getBrandID() > 0) {
                    Brand brand = BrandRepository.getBrandObject(product.getBrandID());
                    if (brand != null && brand.getEnableLockPrice() > 0) {
                        String userIds = brand.getPriceChangeAuthorizedUsers();
                        ArrayList<String> userList = new ArrayList<String>(Arrays.asList(userIds.split(",")));
                        if (!userList.contains(String.valueOf(EmployeeStore.getLoggedInEmployee().getID()))) {
                            isAuthorize = false;
                        }
                    }
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


        return isAuthorize;
    }

    /**
     * Each id string is split on commas and matched against ids turned into strings: "3,5" selects
     * taxes 3 and 5. Charges are matched against the product additional-charge list. An empty id
     * string splits to [""] and selects nothing. Results are appended to the existing selections.
     */
    public void setSelectedTaxAndCharge() {
        List<Tax> taxList = TaxRepository.getTaxList();
        List<AdditionalCharge> allChargeList = TaxRepository.getProductAdditionalChargesList();
        List<String> taxIds = Arrays.asList(product.getTaxIds().split(","));
        List<String> chargeIds = Arrays.asList(product.getAdditionalChargeIds().split(","));
        for (Tax tax : taxList) {
            if (taxIds.contains(String.valueOf(tax.getTaxID()))) {
                selectedTaxes.add(tax);
            }
        }

        for (AdditionalCharge addChargeObj : allChargeList) {
            if (chargeIds.contains(String.valueOf(addChargeObj.getAdditionalChargeID()))) {
                selectedCharges.add(addChargeObj);
            }
        }
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        // A null subcategory or id -1 means only the category was picked, so the subcategory goes
        // back to "NONE" and -1.
        if (subCategory != null && subCategory.getSubCatID() != -1) {
            subCategoryName = subCategory.getSubName();
            subCategoryId = subCategory.getSubCatID();
            tvCategoryName.setText(category.getCategoryName() + "(" + subCategory.getSubName() + ")");
        } else {
            tvCategoryName.setText(category.getCategoryName());
            subCategoryName = "NONE";
            subCategoryId = -1;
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

    /**
     * Choosing a unit clears the stock field and switches its keyboard. Any unit other than
     * "Piece" (case-insensitive) accepts decimals, for example 1.5 kg, while "Piece" accepts whole
     * numbers only.
     */
    @Override
    public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {
        tvMeasurementUnitName.setText(measurementUnit.getName());
        soldInValue = measurementUnit.getName();
        soldInId = measurementUnit.getUnitID();
        if (!soldInValue.equalsIgnoreCase("Piece")) {
            etStockLevel.setRawInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etStockLevel.setInputType(InputType.TYPE_CLASS_NUMBER |
                    InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etStockLevel.setText("");
        } else {
            etStockLevel.setInputType(InputType.TYPE_CLASS_NUMBER);
            etStockLevel.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etStockLevel.setText("");

        }

    }

    /**
     * The brand id is always taken from the pick. One fixed display name is stored as "NONE"
     * instead of its text.
     */
    @Override
    public void onBrandSelection(Brand brand) {
        tvBrandName.setText(brand.getBrandName());
        brandId = brand.getBrandID();
        if (brand.getBrandName().equals("\u0915\u0941\u091b \u092d\u0940 \u0928\u0939\u0940\u0902\u0902"))
            brandName = "NONE";
        else
            brandName = brand.getBrandName();
    }

    /**
     * With unique barcodes on and a barcode entered, the local duplicate check excludes this
     * product's own id when editing, or -1 for a new one or a duplicate. A non-null product that
     * is not a duplicate is updated; otherwise a new product is created.
     */
    private void saveProduct() {
        boolean validationSucceeded = validateName();

        // Every branch below ends in either updateProduct (existing product, not a duplicate) or
        // createProduct. The only exception is a barcode that already exists locally, which marks
        // the field with an error and stops the save.
        if (validationSucceeded) {
            if (AppPreferences.getEnableUniqueBarcode(getContext())) {
                if (((EditText) (rootView.findViewById(R.id.et_barcode))).getText().toString().length() > 0) {

                    // Same view as etBarcode, looked up again through the root view.
                    String barcode = ((EditText) (rootView.findViewById(R.id.et_barcode))).getText().toString();
                    if (!ProductDao.isBarcodeExists(barcode, true, product != null && !isDuplicate ? product.getProductID() : -1)) {
                        if (product != null && !isDuplicate) {
                            QBApp.getInstance().sendFirebaseEvent("ProductFragment", "product_updated", "Product is updated");
                            updateProduct();
                        } else {
                            QBApp.getInstance().sendFirebaseEvent("ProductFragment", "product_added", "Product is created");
                            createProduct();
                        }
                    } else {
                        ((EditText) (rootView.findViewById(R.id.et_barcode))).setError("Duplicate Barcode");
                        ((EditText) (rootView.findViewById(R.id.et_barcode))).requestFocus();
                        //Duplicate product
                    }


                } else {
                    if (product != null && !isDuplicate) {
                        QBApp.getInstance().sendFirebaseEvent("ProductFragment", "product_updated", "Product is updated");
                        updateProduct();
                    } else {
                        QBApp.getInstance().sendFirebaseEvent("ProductFragment", "product_added", "Product is created");
                        createProduct();
                    }
                }


            } else {
                if (product != null && !isDuplicate) {
                    QBApp.getInstance().sendFirebaseEvent("ProductFragment", "product_updated", "Product is updated");
                    updateProduct();
                } else {
                    QBApp.getInstance().sendFirebaseEvent("ProductFragment", "product_added", "Product is created");
                    createProduct();
                }
            }
        }
    }

    /**
     * Clears hasChanges, then closes the form. A dialog is only dismissed. Embedded, the product
     * list is refreshed; an edit pushes the saved product to the details view and goes back, while
     * a duplicate closes the details fragment. A host other than ProductActivity gets only the
     * flag change.
     */
    public void finishPage() {
        hasChanges = false;
        if (getActivity() instanceof ProductActivity) {
            if (getDialog() != null) {
                dismiss();
            } else {
                ProductActivity activity = (ProductActivity) getActivity();
                activity.updateProductList();
                if (!isDuplicate) {
                    ((ProductActivity) getActivity()).updateProductDetails(product);
                    ((ProductActivity) getActivity()).onBackPressed();
                } else {
                    ((ProductActivity) getActivity()).removeProductDetailFragment();
                }
            }
        }
    }

    /**
     * New local ids count downward from the last stored values, and the decrement is saved first.
     * Example: last product id -4 gives -5, which is also stored. Negative ids mark local records
     * until the server assigns real ones. The ids are used up even when the authorization check
     * below fails.
     */
    private void createProduct() {
        int productID = AppPreferences.getLastProductID(getActivity());
        AppPreferences.saveLastProductID(hostActivity, --productID);
        int variantID = AppPreferences.getLastVariantID(getActivity());
        AppPreferences.saveLastVariantID(hostActivity, --variantID);
        product = new Product();
        product.setProductID(productID);
        product.setVariantID(variantID);
        setFieldValueInProduct();
        // Authorization is checked on the brand chosen in the form. saveVariantLocally runs first
        // but writes only when this is true.
        boolean isAuthorize = isPriceChangeAuthorized(product);
        saveVariantLocally("insert", isAuthorize);
        if (isAuthorize) {
            createJsonForPostToServer("insert");
            CommonUtils.sendBroadCast(getActivity());
            // With unique barcodes on, the server reply in handleResponse closes the page, so it
            // is not closed here.
            if (!AppPreferences.getEnableUniqueBarcode(getContext()))
                finishPage();
        } else {
            // Resetting product means the next save creates a product again instead of treating
            // this one as an edit.
            product = null;
            CommonUtils.showToast(getString(R.string.user_not_authorized_to_create_product));
        }
    }

    /**
     * Negative ids are local ones. Each is looked up under its prefixed key, for example "Brand-3"
     * for brand -3. Each keeps the local id when the lookup returns 0.
     */
    private void resolveTempIds() {
        // The lookups must run before local writes and posts, so the server ids replace local ones
        // wherever a mapping already exists.
        if (product.getCategoryID() < 0) {
            int id = ProductDao.getAssignTemIDList("Cat" + product.getCategoryID(), product.getCategoryID());
            if (id != 0)
                product.setCategoryID(id);
        }
        if (product.getSubCategoryID() < 0) {
            int id = ProductDao.getAssignTemIDList("SubCat" + product.getSubCategoryID(), product.getSubCategoryID());
            if (id != 0)
                product.setSubCategoryID(id);
        }
        if (product.getBrandID() < 0) {
            int id = ProductDao.getAssignTemIDList("Brand" + product.getBrandID(), product.getBrandID());
            if (id != 0) product.setBrandID(id);
        }
    }

    /**
     * All existing variant ids are joined into one comma string, stored as a single list element:
     * ids 11 and 12 give ["11,12"]. Authorization is checked again for the chosen brand and
     * gates both the local write and the server post.
     */
    private void updateProduct() {
        setFieldValueInProduct();
        // Reads the stored variant ids before saveVariantLocally replaces the in-memory variant
        // list.
        String variantIdList = CommonUtils.joinList(DatabaseHelper.getsInstance(getActivity()).getVariantIDList(product.getProductID()), ",");
        ArrayList<String> variantIdArray = new ArrayList<>();
        variantIdArray.add(variantIdList);
        product.setOldVariantList(variantIdArray);
        boolean isAuthorize = isPriceChangeAuthorized(product);
        saveVariantLocally("update", isAuthorize);
        if (!isAuthorize) {
            CommonUtils.showToast(getString(R.string.user_not_authorized_to_create_product));
            return;
        }
        createJsonForPostToServer("update");
        CommonUtils.sendBroadCast(getActivity());
        if (!AppPreferences.getEnableUniqueBarcode(getContext()))
            finishPage();
    }

    /**
     * Builds the single variant that mirrors the product's barcode, price, size, colour, SKU, cost
     * and stock. Its temp id is the variant id as text, so -9 becomes "-9". Local writes happen
     * only with unique barcodes off and authorization granted. Otherwise handleResponse writes
     * after the server accepts.
     */
    private void saveVariantLocally(String action, boolean isAuthorize) {
        ProductVariant2 productVariant = new ProductVariant2();
        productVariant.setVariantID(product.getVariantID());
        productVariant.setVariantTempID(productVariant.getVariantID() + "");
        productVariant.setBarcode(product.getBarcode());
        productVariant.setProductPrice(product.getProductPrice());
        productVariant.setVariantName(product.getVariantName());
        productVariant.setColourName(product.getColourName());
        productVariant.setSkus(product.getSkus());
        productVariant.setInventoryCost(product.getCostPrice());
        productVariant.setInventoryQuantity(product.getInventoryQuantity());
        productVariant.setLowStockAlertQuantity(product.getLowStockAlertQuantity());
        productVariant.setActive(true);
        variants.clear();
        variants.add(productVariant);

        // Local category, subcategory and brand ids are mapped to server ids before the record is
        // written, so the saved record points at assigned ids where a mapping exists.
        resolveTempIds();
        if (!AppPreferences.getEnableUniqueBarcode(getActivity())) {
            if (isAuthorize) {
                if (action.equalsIgnoreCase("update")) {
                    // On update, modifiers are replaced: all are removed, then the current list is
                    // added. A failure there is logged and the product row is still updated.
                    try {
                        DatabaseHelper.getsInstance(getActivity()).removeModifiers(product.getProductID());
                        DatabaseHelper.getsInstance(getActivity()).addProductModifiers(product.getModifiersList(), product.getProductID(), product.getVariantID());
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    ProductDao.updateProductItemInDB(product, productVariant);
                } else {
                    try {
                        DatabaseHelper.getsInstance(getActivity()).addProductModifiers(product.getModifiersList(), product.getProductID(), product.getVariantID());
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    ProductDao.addProductItem(product);
                }
            }

        }
    }

    public void setFieldValueInProduct() {
        List<AdditionalCharge> additionalCharges = TaxRepository.getAdditionalChargesList();
        List<Tax> taxList = TaxRepository.getTaxList();
        product.setProductName((etProductName.getText().toString()));
        // Tax and charge ids are derived from the selected objects and the full lists by the
        // CommonUtils helpers, giving the comma strings that setSelectedTaxAndCharge later splits.
        product.setTaxIds(CommonUtils.getTaxIds(selectedTaxes, taxList));
        product.setAdditionalChargeIds(CommonUtils.getAdditionalChargeIDs(selectedCharges, additionalCharges));

        product.setProductPrice(StringUtils.parseDouble(etSellingPrice.getText().toString()));
        product.setOnlinePrice(StringUtils.parseDouble(etOnlineSellingPrice.getText().toString()));
        product.setSellOnline(trackOnlineSell.isChecked() ? 1 : 0);

        product.setSubCategoryID(subCategoryId);
        product.setSubCategoryName(subCategoryName);
        product.setCategoryID(categoryId);
        // An "all items" category (any case) is stored as "NONE", while the category id is kept as
        // chosen.
        product.setCategoryName(categoryName.equalsIgnoreCase("all items") ? "NONE" : categoryName);
        // Both the variant name and the size name come from the size field.
        product.setVariantName(etSize.getText().toString());
        product.setColourName(etColor.getText().toString());
        product.setSizeName(etSize.getText().toString());
        product.setBarcode(etBarcode.getText().toString());
        product.setSkus(etSKU.getText().toString());
        product.setBrandID(brandId);
        product.setBrandName(brandName);
        product.setSoldInValue(soldInValue);
        // The unit id is looked up from the unit name through CommonUtils; soldInId is not used
        // here.
        product.setSoldIn(CommonUtils.getMeasurementUnitID(soldInValue));
        // The bytes go on the local record. createJsonForPostToServer clears them again before
        // serializing.
        product.setPhotoLocation(CommonUtils.getImageBytes(productBitmap));
        product.setPriceInclusive(priceIncludeTaxes.isChecked());
        product.setGoldItem(isGoldItem.isChecked());
        product.setInventryManaged(trackInventory.isChecked());
        product.setInventoryQuantity(StringUtils.parseDouble(etStockLevel.getText().toString()));
        product.setHsnOrSacCode(etHsnCode.getText().toString());
        product.setLongDescription(etDescription.getText().toString());
        product.setLowStockAlertQuantity(etMinStockLevel.getText().toString());
        product.setColorCode(colorCode);
        product.setInitialTitle(initialTitle);
        product.setCostPrice(StringUtils.parseDouble(etPurchasePrice.getText().toString()));
        product.setMRP(StringUtils.parseDouble(etMrp.getText().toString()));
        product.setProductType("OTHER");
        product.setModifiersList(selectedModifiers);
        product.setEnableLowStockAlert(enableLowStockAlert.isChecked());
    }

    /**
     * A name made only of whitespace fails. On success the error line is removed entirely rather
     * than just emptied.
     */
    private boolean validateName() {
        if (etProductName.getText().toString().trim().isEmpty()) {
            inputProductName.setError(getString(R.string.enter_name));
            focusField(etProductName);
            return false;
        } else {
            inputProductName.setErrorEnabled(false);
            return true;
        }
    }

    private void focusField(View view) {
        if (view.requestFocus()) {
            // The keyboard is shown only if focus was actually taken. This replaces the hidden
            // mode set in onCreateView.
            hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
    }

    //callback
    public void updateProductBitmap(String colorCode, String initialTitle, Bitmap productBitmap, boolean removedImage) {
        ivDefaultImage.setVisibility(View.GONE);
        this.productBitmap = productBitmap;
        this.initialTitle = initialTitle;
        this.colorCode = colorCode;
        this.removeImage = removedImage;
        if (productBitmap != null) {
            this.hasProductImage = true;
            tvInitialTitle.setVisibility(View.GONE);
            ivProductImage.setImageBitmap(this.productBitmap);
        } else {
            CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            tvInitialTitle.setText(initialTitle);
            tvInitialTitle.setVisibility(View.VISIBLE);
        }
        if (removeImage) {
            this.hasProductImage = removedImage;
        }

    }

    /**
     * Shapes the payload: the temp id is the local id as text, with the local creation time, the
     * remove-image flag, the one-variant list, the store's timezone, a one-store list, and one
     * StoreCharges entry repeating the tax and charge ids. The image is sent as base64 only when a
     * bitmap is set.
     */
    public void createJsonForPostToServer(String action) {
        ProductSyncData productListData = new ProductSyncData();
        List<Product> productList = new ArrayList<>();
        product.setProductTempID(product.getProductID() + "");
        product.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        product.setRemoveImage(removeImage);
        product.setUpdateStores(true);
        product.setVariants(variants);
        Store store = StoreDbUtils.getStoreInfo();
        product.setTimezone(store.getTimezone());
        List<Integer> storeArrayList = new ArrayList<>();
        storeArrayList.add(store.getStoreID());
        product.setStores(storeArrayList);
        StoreCharges storeCharges = new StoreCharges();
        storeCharges.setStoreID(store.getStoreID());
        storeCharges.setTaxList(product.getTaxIds());
        storeCharges.setAdditionalChargeList(product.getAdditionalChargeIds());
        List<StoreCharges> chargesList = new ArrayList<>();
        chargesList.add(storeCharges);
        product.setCharges(chargesList);
        productListData.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        productListData.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        productList.add(product);
        hasProductImage = productBitmap != null ? true : false;
        //we should remove image bytes from this object before saving it.
        if (hasProductImage) {
            product.setImage(CommonUtils.getEncoded64ImageStringFromBitmap(productBitmap));
        }

        product.setPhotoLocation(null);
        productListData.setProductList(productList);
        String postJsonData = GsonFactory.getGson().toJson(productListData);
        if (!AppPreferences.getEnableUniqueBarcode(getActivity())) {
            // The queue key depends on the action: an update of product 812 uses "Prod812", while
            // an insert of local product -5 uses "TempProd-5". With unique barcodes on, nothing is
            // queued; the payload is posted directly and the reply is awaited.
            SyncQueueStore.storeProductINDb(((action.equalsIgnoreCase("update")) == true ? "Prod" : "TempProd") + product.getProductID(), action, postJsonData);
            updateImageData(action);
        } else {
            checkUniqueBarcode(postJsonData, action);
        }

    }

    /**
     * Marks app data as changed and shows the added or updated message. On update the stored PNG
     * is deleted first, so a cleared image leaves no file behind. The new bitmap, if any, is
     * written on a background thread that reads product and productBitmap when it runs.
     */
    public void updateImageData(String action) {
        QBApp.getInstance().setChanges(true);
        if (action.equalsIgnoreCase("update")) {
            try {
                ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.product_updated));
        } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.product_added));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (product != null && productBitmap != null) {
                    ImageStorageManager.getInstance().saveImageInCustomDirectoryWithAskingPermission(String.valueOf(product.getProductID()), productBitmap, GlobalEnum.ImageTypesToStore.ProductImage, GlobalEnum.ImageExtensions.PNG, getActivity());
                }
            }
        }).start();

    }


    /**
     * A stored PNG under the product id is decoded into productBitmap, so saving without touching
     * the image sends it again. Picasso skips its memory cache, so a replaced file is not shown
     * stale. If no file is found, the exception path shows the stored colour and the initials
     * instead.
     */
    private void loadProductImage() {
        ivDefaultImage.setVisibility(View.GONE);
        try {
            Uri imagePath = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            productBitmap = MediaStore.Images.Media.getBitmap(QBApp.getInstance().getContentResolver(), imagePath);
            Picasso.with(getActivity()).
                    load(imagePath).
                    placeholder(R.drawable.default_image).
                    error(R.drawable.default_image).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    into(ivProductImage);
            ivDefaultImage.setVisibility(View.GONE);
        } catch (Exception e) {
            tvInitialTitle.setVisibility(View.VISIBLE);
            colorCode = product.getColorCode();
            CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            if (!StringUtils.isEmpty(product.getColorCode())) {
                CommonUtils.setBackground(getActivity(), colorCode, ivProductImage, false);
            }
            if (!StringUtils.isEmpty(product.getInitialTitle()))
                initialTitle = product.getInitialTitle();
            else {
                // When no initial title was stored, the initials are derived from the product
                // name.
                initialTitle = CommonUtils.getProductInitials(product.getProductName());
            }
            tvInitialTitle.setText(initialTitle);

        }
    }


    /**
     * Only while no initial title has been chosen, the initials label mirrors the typed name, and
     * the default image shows only when the name is empty. Once updateProductBitmap or
     * loadProductImage sets a title, typing only keeps the default image hidden.
     */
    private void watchProductName() {
        etProductName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(initialTitle)) {
                    if (editable.toString().length() > 0) {
                        ivDefaultImage.setVisibility(View.GONE);
                    } else {
                        ivDefaultImage.setVisibility(View.VISIBLE);
                    }
                    tvInitialTitle.setVisibility(View.VISIBLE);
                    tvInitialTitle.setText(editable.toString());
                } else {
                    ivDefaultImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard on the dialog window before the dismissal completes. Embedded forms
        // have no dialog and skip this.
        if (getDialog() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onDismiss(dialog);
    }

    /*Callback*/
    public void updateBrandName(int brandId, String brandName) {
        this.brandId = brandId;
        tvBrandName.setText(brandName);
        this.brandName = brandName;
    }

    /**
     * Callback for a category created elsewhere. A subcategory id of -1 shows only the category
     * name.
     */
    public void updateCategoryName(int categoryId, String categoryName, int subCatId, String subCategoryName) {
        this.subCategoryId = subCatId;
        this.subCategoryName = subCategoryName;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        if (subCatId != -1)
            tvCategoryName.setText(this.categoryName + "(" + this.subCategoryName + ")");
        else
            tvCategoryName.setText(categoryName);

    }

    /**
     * Appends the new tax to the selection and rebuilds the tax rows, so it appears as selected
     * right away.
     */
    public void updateSelectedTax(Tax tax) {
        if (selectedTaxes != null)
            selectedTaxes.add(tax);
        ChargeSelectionViews.addTaxView(selectedTaxes, layoutTaxes, layoutInflater);
    }

    /**
     * Appends the new charge to the selection and rebuilds the charge rows.
     */
    public void updateSelectedCharge(AdditionalCharge additionalCharge) {
        if (selectedCharges != null)

            selectedCharges.add(additionalCharge);

        ChargeSelectionViews.addChargeDetails(selectedCharges, layoutCharges, layoutInflater);
    }

    /**
     * This callback and the ones below are required by the interface and left empty, because the
     * form never opens those selections.
     */
    @Override
    public void onCategorySelection(int categoryID, String categoryName) {

    }

    @Override
    public void onTaxSelection(List<Tax> selectedTaxList) {

    }

    @Override
    public void onCardTypeSelection(String cardType, boolean terminalVisble) {

    }

    @Override
    public void onModifierGroupSelection(List<ModifierGroup> selectedModifierGroup) {

    }

    @Override
    public void onRemarksSelection(Remark remark) {

    }

    @Override
    public void onCustomerGroupSelection(List<CustomerGroup> customerGroupList) {

    }

    @Override
    public void onEmployeeSelection(int employeeID, String employeeName) {

    }

    /**
     * Uses the fragment view's window token, so it needs the view to exist.
     */
    public void hideKeyBoard() {
        ((InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getView().getWindowToken(
                ), 0);
    }


    /**
     * Like resolveTempIds, but it also refreshes the category and brand names from their stores
     * and maps the product id itself ("Prod" prefix). It leaves the subcategory alone. Used before
     * a delete so the queued entry names the server id.
     */
    public void checkCategoryBrandProductID() {


        if (product != null && product.getCategoryID() < 0) {
            int categoryId = ProductDao.getAssignTemIDList("Cat" + product.getCategoryID(), product.getCategoryID());
            if (categoryId != 0) {
                product.setCategoryID(categoryId);
                product.setCategoryName(CategoryDao.getCategoryName(categoryId));
            }
        }

        if (product != null && product.getBrandID() < 0) {
            int brandId = ProductDao.getAssignTemIDList("Brand" + product.getBrandID(), product.getBrandID());
            if (brandId != 0) {
                product.setBrandID(brandId);
                product.setBrandName(BrandRepository.getBrandName(brandId));
            }
        }

        if (product != null && product.getProductID() < 0) {
            int productID = ProductDao.getAssignTemIDList("Prod" + product.getProductID(), product.getProductID());
            if (productID != 0)
                product.setProductID(productID);
        }
    }


    /**
     * Sends two maps keyed "PRODUCT": one with the add or edit URL chosen by action, one with the
     * JSON body. A progress message matching the action is shown, and the reply goes to
     * handleResponse along with the same action.
     */
    public void checkUniqueBarcode(String postJsonData, String action) {
        HashMap<String, String> methodType = new HashMap<>();
        methodType.put("PRODUCT", action.equalsIgnoreCase("insert") ? ApiUrls.getAddProductUrl() : ApiUrls.getEditProductUrl());
        HashMap<String, String> postData = new HashMap<>();
        postData.put("PRODUCT", postJsonData);
        new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
            @Override
            public void taskCompleted(boolean success, HashMap<Integer, String> responseMap, String url) {
                ProductFragment.this.handleResponse(responseMap, url, action);
            }

            @Override
            public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> responseList, HashMap<String, String> urlList) {

            }
        }, getString(action.equalsIgnoreCase("insert") ? R.string.adding_product : R.string.updating_product), true).execute(new HashMap[]{methodType, postData});
    }

    /**
     * 404 is reported as no connection, and 422 shows the server's "message" when present. On
     * success the last productID and variantID in the returned arrays overwrite the local ids. The
     * local database is written only then. Any parse or database exception is logged and reported,
     * and the page stays open.
     */
    public void handleResponse(HashMap<Integer, String> responseMap, String url, String action) {
        try {
            if (ErrorHelper.getStatusCode(responseMap) == 404) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
            } else if (ErrorHelper.getStatusCode(responseMap) == 422) {
                JSONObject jsonObject = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
                CommonUtils.showToast(getActivity(), jsonObject.has("message") ? jsonObject.getString("message") : getString(R.string.something_went_wrong));
            } else if (ErrorHelper.isResponseValid(responseMap)) {
                JSONObject identityJson = ErrorHelper.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap))).getJSONObject("productIdentity");
                JSONArray products = identityJson.getJSONArray("products");
                JSONArray variantsJson = identityJson.getJSONArray("variants");
                for (int i = 0; i < products.length(); i++) {
                    JSONObject productObject = products.getJSONObject(i);
                    product.setProductID(productObject.getInt("productID"));
                }
                for (int i = 0; i < variantsJson.length(); i++) {
                    JSONObject variantObject = variantsJson.getJSONObject(i);
                    product.setVariantID(variantObject.getInt("variantID"));
                }
                // The branch follows the URL that was called. An edit replaces the modifiers, maps
                // local ids and updates the row using the single variant built in
                // saveVariantLocally. An add inserts the product, then clears and re-adds
                // modifiers under the new server id. Both then store the image and close the page.
                if (url.equalsIgnoreCase(ApiUrls.getEditProductUrl())) {
                    DatabaseHelper.getsInstance(getActivity()).removeModifiers(product.getProductID());
                    DatabaseHelper.getsInstance(getActivity()).addProductModifiers(product.getModifiersList(), product.getProductID(), product.getVariantID());
                    resolveTempIds();
                    ProductDao.updateProductItemInDB(product, variants.get(0));
                } else if (url.equalsIgnoreCase(ApiUrls.getAddProductUrl())) {
                    ProductDao.addProductItem(product);
                    ModifierDao.removeModifierFromProduct(product.getProductID());
                    DatabaseHelper.getsInstance(getActivity()).addProductModifiers(product.getModifiersList(), product.getProductID(), product.getVariantID());

                }
                updateImageData(action);
                finishPage();

            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
        }

    }

    /**
     * Models whose name contains none of the three markers get a camera scanning dialog. Its
     * scanner is started from the activity's intent and saved state, and it is paused and
     * destroyed when the dialog is dismissed. The dialog can only be closed with its cross button
     * or by a scan, not by touching outside it.
     */
    public void showBarcodeDialog() {
        if (!CommonUtils.getManufacturerAndModelName().contains("Vertex") && !CommonUtils.getManufacturerAndModelName().contains("SPP") &&
                !CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            barcodeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
            barcodeDialog.setContentView(R.layout.dialog_barcode);
            barcodeDialog.setCanceledOnTouchOutside(false);
            DecoratedBarcodeView barcodeScannerView = (DecoratedBarcodeView) barcodeDialog.findViewById(R.id.barcode_scanner_view);
            BarcodeCaptureManager barcodeManager = new BarcodeCaptureManager(getActivity(), barcodeScannerView);
            barcodeManager.initializeFromIntent(getActivity().getIntent(), ((ProductActivity) getActivity()).getSavedInstanceState());
            barcodeManager.decode();
            barcodeManager.onResume();
            barcodeDialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    barcodeDialog.dismiss();

                }
            });
            barcodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (barcodeManager != null) {
                        barcodeManager.onPause();
                        barcodeManager.onDestroy();
                    }
                }
            });
            barcodeDialog.show();
        } else {
            // devices with a built-in scanner toggle the hardware scanner instead
            if (isRennetixScanning) {
                isRennetixScanning = false;
                ((ProductActivity) getActivity()).stopRennetixScanner();
            } else {
                isRennetixScanning = true;
                ((ProductActivity) getActivity()).startRennetixScanner();
            }
            updateScanStatus();
        }
    }

    /**
     * Receives a scanned value from either scanner. It stores the value in the field, resets the
     * hardware toggle and its icon, and closes the camera dialog if it is still showing.
     */
    public void setBarcode(String barcode) {
        isRennetixScanning = false;
        etBarcode.setText(barcode);
        updateScanStatus();
        if (barcodeDialog != null && barcodeDialog.isShowing())
            barcodeDialog.dismiss();
    }


    /**
     * Starts true, so leaving the form prompts until a save, a delete or a confirmed exit clears
     * it. isChanges reports the flag only when hosted by ProductActivity and returns false
     * otherwise.
     */
    boolean hasChanges = true;

    public boolean isChanges() {
        if (getActivity() instanceof ProductActivity) {
            return hasChanges;
        }
        return false;
    }

    public void showExitDialog() {
        // Confirming clears the flag before going back, so the repeated back press is not caught
        // by the prompt again.
        new GlobalDialog().openDialog(getActivity(), getString(R.string.resume_editing_txt), 1, new GlobalDialog.ItemSelectedListener() {
            @Override
            public void onActionSelected(boolean isApply, int pos) {
                if (isApply) {
                    hasChanges = false;
                    if (getActivity() instanceof ProductActivity) {
                        ((ProductActivity) getActivity()).onBackPressed();
                    }
                }
            }
        });
    }


    /**
     * Swaps the barcode field's right icon to show whether the hardware scanner is active.
     * setCompoundDrawables requires bounds, set here to 60 by 60. That width is what the touch hit
     * test measures.
     */
    public void updateScanStatus() {
        if (isRennetixScanning) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_barcode_24_blue_cross);
            drawable.setBounds(0, 0, 60, 60);
            etBarcode.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_barcode);
            drawable.setBounds(0, 0, 60, 60);
            etBarcode.setCompoundDrawables(null, null, drawable, null);
        }
    }

}
