/*
 * Runs a form that creates a product, or edits the one in product, saves it to the local database
 * and queues a JSON copy for server sync. onCreateView loads taxes and charges, fills the
 * spinners, copies an existing product into the fields, then builds the unit, tax and charge rows,
 * an order later steps rely on. Listeners keep choices in shared fields such as soldInUnit,
 * selectedTaxes, selectedCharges, selectedSubCategory, photoBitmap and imageChanged. Saving reads
 * these back through updateProductValues, writes the product and modifiers, queues the sync entry
 * and asks the host activity to refresh and close the form. Camera or gallery images are
 * compressed before display.
 */
package com.ixvefen.application.mpos.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.BatchHeader;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductSyncData;
import com.ixvefen.application.mpos.models.ProductVariant2;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreCharges;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FileUtils2;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddEditProductFragment extends Fragment implements CategorySubCategoryDialog.OnCategorySelectListener, GlobalDialog.ItemSelectedListener, WarningDialog.OnActionButtonClick {

    /**
     * Package-visible so CompressedImageConsumer in the same package can reach the image view
     * through it.
     */
    View rootView;
    private Activity activity;
    private LayoutInflater layoutInflater;

    /**
     * Name of the measurement unit marked in the unit rows; matched case-insensitively against
     * unit names, saved as the product's sold-in value and turned into a unit ID by
     * getMeasurementUnitID on save.
     */
    private String soldInUnit = "Piece";

    /**
     * Null while adding a product; non-null in edit mode, where many methods read it without a
     * null check, so callers test it first. saveOrUpdateProduct assigns a fresh Product when
     * adding.
     */
    private Product product = null;
    /**
     * When non-null at view creation, setSelectedCategory preselects this name in the category
     * spinner and label.
     */
    private String selectedCategoryName = null;
    private String pendingBrandName = null;
    private List<Category> categories = new ArrayList<>();
    private List<Brand> brands = new ArrayList<>();
    private List<BatchHeader> pendingModifiers = new ArrayList<>();

    /**
     * Taxes and charges currently ticked in the rows; filled from the product's stored ID strings
     * in edit mode and toggled by row clicks, then turned back into ID strings by getTaxIds and
     * getAdditionalChargeIDs.
     */
    private List<AdditionalCharge> selectedCharges = new ArrayList<>();
    private List<Tax> selectedTaxes = new ArrayList<>();
    /**
     * Full lists from TaxRepository, loaded in onCreateView; each row keeps an index into these
     * lists.
     */
    private List<AdditionalCharge> allCharges = new ArrayList<>();
    private List<Tax> allTaxes = new ArrayList<>();

    PopupWindow imagePickerPopup;
    /**
     * Package-visible so CompressedImageConsumer can set it. Holds the decoded compressed picture;
     * null after the delete option, and encoded into the product and the sync payload on save.
     */
    Bitmap photoBitmap;
    List<ProductVariant2> originalVariants = new ArrayList<>();

    List<String> categoryNames = new ArrayList<>();
    List<String> spareNames = new ArrayList<>();
    List<String> brandNames = new ArrayList<>();
    /**
     * File produced from the camera or gallery Uri; input to customCompressImage, which reports an
     * error when it is null.
     */
    private File compressedImageFile;
    /**
     * Set when a new picture is chosen or the picture is deleted; it counts as an edit in
     * isChangesMade and makes createJsonForPostToServer send the base64 image, delete the old
     * stored file and save the new one.
     */
    private boolean imageChanged;
    /**
     * Set by onCategorySelected when a subcategory is picked; when non-null, updateProductValues
     * takes the category ID from it and cuts the category name out of the label.
     */
    SubCategory selectedSubCategory;
    /**
     * Variants of the product being edited, loaded in setProductValues; replaced by the single
     * rebuilt variant on save and used by deleteItem to remove variant rows.
     */
    List<ProductVariant2> variants = new ArrayList<>();
    String defaultTag = "MarketTill";

    /**
     * When true, setProductValues fills the form from the product and then drops the product and
     * its variants, so saving takes the add branch and creates a new product.
     */
    private boolean clearVariantsOnLoad;
    /**
     * Absolute path of the temporary file created for the camera to write into.
     */
    String currentPhotoPath;
    /**
     * Content Uri handed to the camera app; read back in onActivityResult for request 1 because
     * the camera writes the photo there rather than returning it in the result intent.
     */
    Uri photoUri;
    /**
     * Compared with resultCode; -1 is the value of Activity.RESULT_OK.
     */
    public int resultOk = -1;
    /**
     * Gate checked by every tax and charge row click; while false the rows ignore taps.
     */
    boolean selectionEnabled = true;
    /**
     * Every entry must be granted before the image picker opens; requested with code 1, which
     * onRequestPermissionsResult matches.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called so this form can hide search and show
        // delete.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_edit_product, container, false);
        activity = getActivity();
        layoutInflater = inflater;

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The HSN or SAC code field is shown only when the chain's registered country is India,
        // compared case-insensitively.
        if (!ChainReceiptSync.getChainInfo().getRegAddCountry().equalsIgnoreCase("India")) {
            rootView.findViewById(R.id.et_hsncode).setVisibility(View.GONE);
        }
        // Loaded before setProductValues because setSelectedTaxAndCharge matches the product's
        // stored IDs against these lists, and before setTaxAndAdditionalCharges, which renders a
        // row for each.
        allCharges = TaxRepository.getAdditionalChargesList();
        allTaxes = TaxRepository.getTaxList();
        // The spinners are filled before setSelectedCategory and setProductValues, which look up
        // positions in categoryNames and brandNames.
        setCategorySpinner();
        setBrandSpinner();
        hideCreateTaxAndChargeFields();
        if (selectedCategoryName != null) {
            setSelectedCategory();
        }
        setProductValues();
        setMeasurementUnits();
        // Runs after setProductValues so rows for the product's existing taxes and charges are
        // drawn ticked.
        setTaxAndAdditionalCharges();
        setupClickListeners();
        return rootView;
    }

    /**
     * The category spinner is disabled after filling; the category is picked through
     * CategorySubCategoryDialog opened from ll_spinner, and the spinner only carries the position
     * set by name.
     */
    public void setCategorySpinner() {
        categories.clear();
        categoryNames.clear();
        categoryNames = CommonUtils.getCategoryNames(getActivity(), categories);
        CommonUtils.setSpinner(getActivity(), categoryNames, (Spinner) rootView.findViewById(R.id.category_spinner));
        ((Spinner) rootView.findViewById(R.id.category_spinner)).setEnabled(false);
    }

    public void setBrandSpinner() {
        brands.clear();
        brandNames.clear();
        brandNames = CommonUtils.getBrandNames(getActivity(), brands);
        CommonUtils.setSpinner(getActivity(), brandNames, (Spinner) rootView.findViewById(R.id.brand_spinner));
    }

    /**
     * In a purchase order host the add-new tax and charge links are hidden; their click handlers
     * cast the host to ProductActivity.
     */
    public void hideCreateTaxAndChargeFields() {
        if (activity != null) {
            if (activity instanceof PurchaseOrderActivity) {
                rootView.findViewById(R.id.tv_add_new_tax).setVisibility(View.GONE);
                rootView.findViewById(R.id.tv_add_new_charge).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fields are first set from the product, then setVariantValues overwrites variant name,
     * colour, barcode, price and SKU from the stored variants, so variant data wins when both
     * exist. The product's tax and charge IDs are turned into selections here, before the rows are
     * built.
     */
    public void setProductValues() {
        if (product != null) {
            setProductSoldValues();
            loadProductImage();
            // Modifiers are reloaded from the database by product ID, replacing whatever the
            // product carried, and listed under the form.
            product.setModifiersList((ArrayList<Modifier>) ModifierDao.getAllModifierListWithOutGroupId(product.getProductID()));
            updateModifierList(product.getModifiersList());
            ((EditText) rootView.findViewById(R.id.et_item_name)).setText(product.getProductName());
            ((EditText) rootView.findViewById(R.id.et_item_amount)).setText("" + product.getProductPrice());
            ((EditText) rootView.findViewById(R.id.et_barcode)).setText("" + product.getBarcode());
            ((EditText) rootView.findViewById(R.id.et_variant_name)).setText("" + product.getVariantName());
            ((EditText) rootView.findViewById(R.id.et_color)).setText("" + product.getColourName());
            ((EditText) rootView.findViewById(R.id.et_sku)).setText("" + product.getSkus());
            ((Switch) rootView.findViewById(R.id.priceInclusiveSwitch)).setChecked(product.isPriceInclusive());
            ((Switch) rootView.findViewById(R.id.inventoryManageSwitch)).setChecked(product.isInventryManaged());
            ((EditText) rootView.findViewById(R.id.et_hsncode)).setText(product.getHsnOrSacCode());

            // Variants come from the database by product ID; this list is later used by deleteItem
            // and replaced on save.
            variants = DatabaseHelper
                    .getsInstance(getActivity())
                    .getVariantList(product.getProductID());
            setVariantValues();
            updateCategoryAndBrandSpinner();
            setSelectedTaxAndCharge();

            // Runs after the form is filled, so the copied values stay on screen while the product
            // and its variants are dropped.
            if (clearVariantsOnLoad) {
                variants.clear();
                product = null;
            }
        }
    }

    public void setProductSoldValues() {
        // A product without a stored sold-in value falls back to "Piece".
        if (product.getSoldInValue() != null) {
            soldInUnit = product.getSoldInValue();
        } else {
            soldInUnit = "Piece";
        }
    }

    private void loadProductImage() {
        try {
            // The stored image is looked up by the product ID as a PNG product image; NO_CACHE and
            // NO_STORE make Picasso read the file again each time, so a replaced image is not
            // served from memory.
            Uri uri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()),
                    GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            Picasso.with(getActivity()).load(uri).fit().centerCrop().placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into((ImageView) rootView.findViewById(R.id.imageview));
        } catch (Exception e) {
            Picasso.with(getActivity()).load(R.drawable.default_image).fit().centerCrop()
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into((ImageView) rootView.findViewById(R.id.imageview));
        }
    }

    public void setVariantValues() {
        // Each pass overwrites the same fields, so with several variants the last one in the list
        // is what the form shows; an empty list leaves the product values in place.
        for (ProductVariant2 productVariant : variants) {
            ((EditText) rootView.findViewById(R.id.et_variant_name)).setText(productVariant.getVariantName());
            ((EditText) rootView.findViewById(R.id.et_color)).setText(productVariant.getColourName());
            ((EditText) rootView.findViewById(R.id.et_barcode)).setText(productVariant.getBarcode());
            ((EditText) rootView.findViewById(R.id.et_item_amount)).setText("" + productVariant.getProductPrice());
            ((EditText) rootView.findViewById(R.id.et_sku)).setText(productVariant.getSkus());
        }
    }

    public void updateCategoryAndBrandSpinner() {
        // Spinner positions are found by exact, case-sensitive name match through List.contains
        // and indexOf; a name not in the list leaves the current selection.
        if (categoryNames.contains(product.getCategoryName())) {
            int indexOfSelected = categoryNames.indexOf(product.getCategoryName());
            Spinner spinner = rootView.findViewById(R.id.category_spinner);
            spinner.setSelection(indexOfSelected);
        }

        if (brandNames.contains(product.getBrandName())) {
            int indexOfSelected = brandNames.indexOf(product.getBrandName());
            Spinner spinner = rootView.findViewById(R.id.brand_spinner);
            spinner.setSelection(indexOfSelected);
        }
    }

    public void setSelectedCategory() {
        // Does nothing when the name is not among the spinner entries.
        if (categoryNames.contains(selectedCategoryName)) {
            int indexOfSelected = categoryNames.indexOf(selectedCategoryName);
            Spinner spinner = rootView.findViewById(R.id.category_spinner);
            spinner.setSelection(indexOfSelected);

            // A subcategory ID other than -1 or 0 shows the label as "Category(Subcategory)", e.g.
            // "Drinks(Juice)"; updateProductValues later cuts the category back out of this
            // format.
            if (product != null && product.getSubCategoryID() != -1 && product.getSubCategoryID() != 0) {
                ((TextView) rootView.findViewById(R.id.tv_category_name)).setText(selectedCategoryName + "("
                        + product.getSubCategoryName() + ")");
            } else {
                ((TextView) rootView.findViewById(R.id.tv_category_name)).setText(selectedCategoryName);
            }
        }
    }

    public void setSelectedTaxAndCharge() {
        // Stored IDs are comma-separated, e.g. "3,7" splits to ["3","7"], and each tax whose ID as
        // text is in that list is selected. Entries are appended, not replaced.
        List<String> productTaxIds = Arrays.asList(product.getTaxIds().split(","));
        List<String> productChargeIds = Arrays.asList(product.getAdditionalChargeIds().split(","));

        for (Tax tax : allTaxes) {
            if (productTaxIds.contains(String.valueOf(tax.getTaxID()))) {
                selectedTaxes.add(tax);
            }
        }

        // Same matching for charges against the stored additional charge ID string.
        for (AdditionalCharge charge : allCharges) {
            if (productChargeIds.contains(String.valueOf(charge.getAdditionalChargeID()))) {
                selectedCharges.add(charge);
            }
        }

    }

    public void setTaxAndAdditionalCharges() {
        LinearLayout layoutTaxes = rootView.findViewById(R.id.ll_taxes);
        LinearLayout layoutCharges = rootView.findViewById(R.id.ll_additional_charges);
        // Containers are emptied first so calling this again rebuilds the rows instead of adding a
        // second set.
        layoutTaxes.removeAllViews();
        layoutCharges.removeAllViews();
        setTaxesInLayout(layoutTaxes);
        setChargeInLayout(layoutCharges);
    }

    public void setMeasurementUnits() {
        List<MeasurementUnit> units = MeasurementUnitDao.getPrincipalMeasurementUnits();
        final List<View> checkViews = new ArrayList<>();
        LinearLayout layout = rootView.findViewById(R.id.unit_container);
        layout.removeAllViews();
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                ViewGroup parent = (ViewGroup) layoutInflater.inflate(R.layout.charge_selection_view, null);
                LinearLayout ll = parent.findViewById(R.id.create_product_tax_parent);
                final View checkView = parent.findViewById(R.id.create_product_tax_check);
                final TextView nameView = parent.findViewById(R.id.create_product_tax_name);
                checkViews.add(checkView);
                nameView.setText(units.get(i).getName());
                // Preselects the row whose name equals soldInUnit, case-insensitively.
                if (soldInUnit.equalsIgnoreCase(nameView.getText().toString())) {
                    ((TextView) checkView).setText(R.string.P);
                    ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }
                // In edit mode the rows are not clickable and drawn in the darkest grey, so the
                // unit of an existing product cannot be changed from this form.
                if (product != null) {
                    ll.setClickable(false);
                    nameView.setTextColor(getResources().getColor(R.color.mpl_darkest));
                    ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.mpl_darkest));
                } else {
                    // In add mode the rows act as a single choice: every mark is cleared, then the
                    // tapped row is marked and its name stored.
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disableCheckForOtherUnit(checkViews);
                            ((TextView) checkView).setText(requireContext().getString(R.string.P));
                            ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            // The unit name shown in the row becomes the value saved and later
                            // resolved to an ID.
                            soldInUnit = nameView.getText().toString();
                        }
                    });
                }
                layout.addView(parent);
            }
        }
    }

    public void disableCheckForOtherUnit(List<View> checkViews) {
        // Resets every row, including the one just tapped; the click handler marks the tapped row
        // again afterwards.
        for (View v : checkViews
        ) {
            if (v != null) {
                ((TextView) v).setText(R.string.I);
            }
            ((TextView) v).setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    /**
     * One row per tax in allTaxes; a row starts ticked when selectedTaxes contains that tax.
     */
    public void setTaxesInLayout(LinearLayout layoutTaxes) {
        for (int i = 0; i < allTaxes.size(); i++) {
            ViewGroup parent = (ViewGroup) layoutInflater.inflate(R.layout.charge_selection_view, null);
            LinearLayout ll = parent.findViewById(R.id.create_product_tax_parent);
            final View checkView = parent.findViewById(R.id.create_product_tax_check);
            final TextView nameView = parent.findViewById(R.id.create_product_tax_name);
            nameView.setText(allTaxes.get(i).getTaxName());

            if (!selectedTaxes.contains(allTaxes.get(i))) {
                ((TextView) checkView).setText(requireContext().getString(R.string.I));
                ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.black));
            } else {
                ((TextView) checkView).setText(requireContext().getString(R.string.P));
                ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.colorPrimary));

            }

            // Captured as final so the click listener can index allTaxes.
            final int index = i;
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionEnabled) {
                        // Toggles membership; a tax is added as a new Tax copy, so removing it
                        // later depends on Tax equality matching that copy rather than on
                        // identity.
                        if (selectedTaxes.contains(allTaxes.get(index))) {
                            selectedTaxes.remove(allTaxes.get(index));
                            ((TextView) checkView).setText(requireContext().getString(R.string.I));
                            ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.black));
                        } else {
                            selectedTaxes.add(new Tax(allTaxes.get(index)));
                            ((TextView) checkView).setText(requireContext().getString(R.string.P));
                            ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        }
                    }
                }
            });
            layoutTaxes.addView(parent);
        }
    }

    public void setChargeInLayout(LinearLayout layoutCharges) {
        // Only charges whose applied-on level is PRODUCT, case-insensitively, get a row; the index
        // still points into allCharges so the listener finds the right charge.
        for (int i = 0; i < allCharges.size(); i++) {
            if (allCharges.get(i).getAppliedOnLevel().equalsIgnoreCase("PRODUCT")) {
                ViewGroup parent = (ViewGroup) layoutInflater.inflate(R.layout.charge_selection_view, null);
                LinearLayout ll = parent.findViewById(R.id.create_product_tax_parent);
                final View checkView = parent.findViewById(R.id.create_product_tax_check);
                final TextView nameView = parent.findViewById(R.id.create_product_tax_name);
                nameView.setText(allCharges.get(i).getName());

                if (!selectedCharges.contains(allCharges.get(i))) {
                    ((TextView) checkView).setText(requireContext().getString(R.string.I));
                    ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.black));
                } else {
                    ((TextView) checkView).setText(requireContext().getString(R.string.P));
                    ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                }

                final int index = i;
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectionEnabled) {
                            // Toggles membership; an AdditionalCharge copy is added, so later
                            // removal depends on AdditionalCharge equality matching the copy.
                            if (selectedCharges.contains(allCharges.get(index))) {
                                selectedCharges.remove(allCharges.get(index));
                                ((TextView) checkView).setText(requireContext().getString(R.string.I));
                                ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.black));
                            } else {
                                selectedCharges.add(new AdditionalCharge(allCharges.get(index)));
                                ((TextView) checkView).setText(requireContext().getString(R.string.P));
                                ((TextView) checkView).setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                            }
                        }
                    }
                });
                layoutCharges.addView(parent);
            }
        }

    }

    private void setupClickListeners() {
        // An empty listener makes the main layout clickable, so taps on blank parts of the form
        // are consumed there instead of reaching views beneath.
        rootView.findViewById(R.id.main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The category is chosen through the dialog for the "OTHER" category type; the choice
        // comes back through onCategorySelected.
        rootView.findViewById(R.id.ll_spinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySubCategoryDialog dialog = new CategorySubCategoryDialog();
                dialog.showDialog(getActivity(), getActivity(), layoutInflater, AddEditProductFragment.this, "OTHER");
            }
        });
        // Barcode scanning is only offered when the host is ProductActivity; other hosts ignore
        // the tap.
        rootView.findViewById(R.id.product_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductActivity)
                    ((ProductActivity) getActivity()).onScanBarcode();
            }
        });
        // With no edits the form closes at once; otherwise a warning dialog opens, and its
        // positive answer for action 1 closes the form through onActionSelected.
        rootView.findViewById(R.id.add_product_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChangesMade()) {
                    finishTask();
                } else {
                    showWarningDialog();
                }
            }
        });

        // Casts the host to ProductActivity without a check; hideCreateTaxAndChargeFields hides
        // this link in purchase order hosts.
        rootView.findViewById(R.id.tv_add_new_tax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductActivity) getActivity()).showAddTaxDetailFragment();
            }
        });

        rootView.findViewById(R.id.tv_add_new_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProductActivity) getActivity()).showAddChargeDetailFragment();
            }
        });

        // Permissions are checked first; the picker opens now or after the grant in
        // onRequestPermissionsResult.
        rootView.findViewById(R.id.imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionsAndShowPicker();
            }
        });

        rootView.findViewById(R.id.tv_add_new_modifier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).showModifierDetailsFragment();
                }
            }
        });

        ((Spinner) rootView.findViewById(R.id.category_spinner)).setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // Picking the entry whose text matches the create_new string opens the
                    // add-category form instead of selecting a category.
                    @Override
                    public void onItemSelected(final AdapterView<?> spinner, final View container, final int position,
                                               final long id) {
                        if (spinner.getSelectedItem().toString()
                                .equalsIgnoreCase(getString(R.string.create_new))) {
                            ((ProductActivity) getActivity()).showAddCategoryFragment();
                        }
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {
                    }
                });

        ((Spinner) rootView.findViewById(R.id.brand_spinner)).setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // Picking the create_new entry in the brand spinner opens the add-brand form.
                    @Override
                    public void onItemSelected(final AdapterView<?> spinner, final View container, final int position,
                                               final long id) {
                        if (spinner.getSelectedItem().toString()
                                .equalsIgnoreCase(getString(R.string.create_new))) {
                            ((ProductActivity) getActivity()).showAddBrandFragment();
                        }
                    }

                    @Override
                    public void onNothingSelected(final AdapterView<?> adapterView) {
                    }
                });

        // Any exception from saving is logged with its message and otherwise dropped, so the form
        // stays open after a failed save.
        rootView.findViewById(R.id.product_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveOrUpdateProduct();
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        });
    }

    public void updateModifierList(ArrayList<Modifier> modifiersList) {
        // A null or empty list hides the modifiers label; otherwise names are joined with ", ",
        // e.g. Cheese and Olives give "Cheese, Olives".
        if (modifiersList == null) {
            ((TextView) rootView.findViewById(R.id.tv_modifiers)).setVisibility(View.GONE);
            return;
        }
        if (modifiersList.size() == 0) {
            ((TextView) rootView.findViewById(R.id.tv_modifiers)).setVisibility(View.GONE);
            return;
        }
        StringBuilder allModifiersName = new StringBuilder();
        for (int i = 0; i < modifiersList.size(); i++) {
            allModifiersName.append(modifiersList.get(i).getModifierName());
            if (i != modifiersList.size() - 1) {
                allModifiersName.append(", ");
            }
        }
        ((TextView) rootView.findViewById(R.id.tv_modifiers)).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.tv_modifiers)).setText(allModifiersName.toString());
    }

    public void saveOrUpdateProduct() throws Exception {
        // A name that is blank after trimming sets an error on the field and nothing is saved.
        if (((EditText) rootView.findViewById(R.id.et_item_name)).getText().toString().trim().length() == 0) {
            ((EditText) rootView.findViewById(R.id.et_item_name)).setError(getString(R.string.enter_product_name));
            return;
        }
        if (product != null) {
            // The duplicate barcode check runs only when the unique barcode preference is on and a
            // barcode is entered; the edit check passes true with this product's ID, the add check
            // passes false and -1.
            if (AppPreferences.getEnableUniqueBarcode(getContext()) &&
                    ((EditText) rootView.findViewById(R.id.et_barcode)).getText().toString().length() > 0) {
                if (ProductDao.isBarcodeExists(((EditText) rootView.findViewById(R.id.et_barcode)).
                        getText().toString(), true, product.getProductID())) {
                    ((EditText) rootView.findViewById(R.id.et_barcode)).setError(getString(R.string.duplicate_barcode_error));
                    ((EditText) rootView.findViewById(R.id.et_barcode)).requestFocus();
                    return;
                }
            }
            // Database writes and the sync entry happen only when isChangesMade reports an edit;
            // otherwise only the updated message call runs before the host is refreshed.
            if (isChangesMade()) {
                // All current variant IDs are joined into one comma string and stored as the
                // single element of the old variant list, e.g. IDs 5 and 9 give ["5,9"].
                String oldVariantIds = CommonUtils.joinList(DatabaseHelper.getsInstance(getActivity()).getVariantIDList(product.getProductID()), ",");
                List<String> oldVariantList = new ArrayList<>();
                oldVariantList.add(oldVariantIds);
                product.setOldVariantList(oldVariantList);
                // One variant is rebuilt from the form fields, keeping the product's variant ID;
                // the temp ID is that ID as text.
                ProductVariant2 productVariant2 = new ProductVariant2();
                productVariant2.setVariantID(product.getVariantID());
                productVariant2.setVariantTempID("" + productVariant2.getVariantID());
                productVariant2.setVariantName(((EditText) rootView.findViewById(R.id.et_variant_name)).getText().toString());
                productVariant2.setColourName(((EditText) rootView.findViewById(R.id.et_color)).getText().toString());
                productVariant2.setProductPrice(StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_item_amount)).getText().toString()));
                productVariant2.setBarcode(((EditText) rootView.findViewById(R.id.et_barcode)).getText().toString());
                productVariant2.setSkus(((EditText) rootView.findViewById(R.id.et_sku)).getText().toString());
                productVariant2.setActive(true);
                // The variant list is replaced by this single variant, which
                // createJsonForPostToServer attaches to the payload.
                variants.clear();
                variants.add(productVariant2);
                // Form values are copied into the product before the database update so both the
                // stored row and the sync payload carry them.
                updateProductValues();
                // Modifiers are removed and then added again for the product and its variant, so
                // the stored set equals the product's current list.
                DatabaseHelper.getsInstance(getActivity()).removeModifiers(product.getProductID());
                DatabaseHelper.getsInstance(getActivity()).addProductModifiers(product.getModifiersList(), product.getProductID(), product.getVariantID());
                ProductDao.updateProductItemInDB(product, productVariant2);
                // queueing for server
                if (product != null) {
                    createJsonForPostToServer("update");
                }
            } else {
                com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.product_updated), getActivity().getResources().getColor(R.color.colorPrimary),
                        getActivity().getResources()
                                .getColor(R.color.colorPrimary));
            }
        } else {
            // Add branch: same duplicate barcode check, with no product ID to pass.
            if (AppPreferences.getEnableUniqueBarcode(getContext()) &&
                    ((EditText) rootView.findViewById(R.id.et_barcode)).getText().toString().length() > 0) {
                if (ProductDao.isBarcodeExists(((EditText) rootView.findViewById(R.id.et_barcode)).
                        getText().toString(), false, -1)) {
                    ((EditText) rootView.findViewById(R.id.et_barcode)).setError(getString(R.string.duplicate_barcode_error));
                    ((EditText) rootView.findViewById(R.id.et_barcode)).requestFocus();
                    return;
                }
            }
            // A new product gets the last stored product ID minus one, saved back at once, e.g.
            // stored -4 gives -5 and the next new product gets -6; checkCategoryBrandProductID
            // treats IDs below zero as temporary. Variant IDs follow the same scheme.
            int lastProductID = AppPreferences.getLastProductID(getActivity()) - 1;
            AppPreferences.saveLastProductID(activity, lastProductID);
            product = new Product();
            int lastVariantID = AppPreferences.getLastVariantID(getActivity()) - 1;
            AppPreferences.saveLastVariantID(activity, lastVariantID);
            product.setProductID(lastProductID);
            product.setVariantID(lastVariantID);
            // Runs after the IDs are set; the variant below is then built from the product fields
            // it fills.
            updateProductValues();
            ProductVariant2 productVariant2 = new ProductVariant2();
            productVariant2.setVariantID(product.getVariantID());
            productVariant2.setVariantTempID("" + productVariant2.getVariantID());
            productVariant2.setBarcode(product.getBarcode());
            productVariant2.setProductPrice(product.getProductPrice());
            productVariant2.setVariantName(product.getVariantName());
            productVariant2.setColourName(product.getColourName());
            productVariant2.setSkus(product.getSkus());
            productVariant2.setActive(true);
            variants.clear();
            variants.add(productVariant2);
            // The product is inserted before its modifiers are stored under its new product and
            // variant IDs.
            ProductDao.addProductItem(product);
            DatabaseHelper
                    .getsInstance(getActivity())
                    .addProductModifiers(product.getModifiersList(), product.getProductID(), product.getVariantID());
            // queueing for server
            if (product != null) {
                // New products are queued as an "insert", which uses the TempProd key in
                // createJsonForPostToServer.
                createJsonForPostToServer("insert");
            }
        }

        // Each host type refreshes in its own way; MainActivity receives the saved product object.
        if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) getActivity()).updateProductList();
        }

        if (activity != null && activity instanceof PurchaseOrderActivity) {
            ((PurchaseOrderActivity) getActivity()).updateProductList();
        }

        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) getActivity()).addProduct(product);
        }

        // Runs for both the add and edit branches, including an edit with no changes.
        finishTask();
    }

    /**
     * Copies every form field and selection into product; both save branches call it, so new form
     * fields must be read here to be saved.
     */
    public void updateProductValues() {
        product.setProductName(((EditText) rootView.findViewById(R.id.et_item_name)).getText().toString());
        // Tax and charge ID strings are rebuilt from the current selections by matching names
        // against fresh database lists.
        product.setTaxIds(getTaxIds());
        product.setAdditionalChargeIds(getAdditionalChargeIDs());
        product.setProductPrice(StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_item_amount)).getText().toString()));
        if (selectedSubCategory != null) {
            product.setSubCategoryID(selectedSubCategory.getSubCatID());
            product.setSubCategoryName(selectedSubCategory.getSubName());
            product.setCategoryID(selectedSubCategory.getCategoryID());
            // label reads "Category(SubCategory)"; keep the part before the bracket
            String categoryName = ((TextView) rootView.findViewById(R.id.tv_category_name)).getText().toString();
            // For the label "Drinks(Juice)", indexOf("(") returns 6 and substring(0, 6) gives
            // "Drinks" as the category name.
            int index = categoryName.indexOf("(");
            product.setCategoryName(categoryName.substring(0, index));
        } else {
            // Without a subcategory the category ID is looked up by the label text; when no
            // category matches, the ID is -1 and the name is stored as "NONE".
            product.setCategoryID(getCategoryId());
            product.setCategoryName(((TextView) rootView.findViewById(R.id.tv_category_name)).getText().toString());
            if (product.getCategoryID() == -1) {
                product.setCategoryName("NONE");
            }
        }
        product.setVariantName(((EditText) rootView.findViewById(R.id.et_variant_name)).getText().toString());
        product.setColourName(((EditText) rootView.findViewById(R.id.et_color)).getText().toString());
        product.setBarcode(((EditText) rootView.findViewById(R.id.et_barcode)).getText().toString());
        product.setSkus(((EditText) rootView.findViewById(R.id.et_sku)).getText().toString());
        product.setBrandID(getBrandID());
        // An unmatched brand gives -1 and the name "NONE"; otherwise the spinner's visible text is
        // stored as the brand name.
        if (product.getBrandID() == -1) {
            product.setBrandName("NONE");
        } else {
            product.setBrandName(((Spinner) rootView.findViewById(R.id.brand_spinner)).getSelectedItem().toString());
        }

        product.setSoldInValue(soldInUnit);
        // The unit ID is looked up from the name, -1 when no unit matches.
        product.setSoldIn(getMeasurementUnitID(soldInUnit));


        // Picture bytes go on the product for the database write; createJsonForPostToServer clears
        // them again before serialising.
        product.setPhotoLocation(CommonUtils.getImageBytes(photoBitmap));
        product.setPriceInclusive(((Switch) rootView.findViewById(R.id.priceInclusiveSwitch)).isChecked());
        product.setInventryManaged(((Switch) rootView.findViewById(R.id.inventoryManageSwitch)).isChecked());
        product.setHsnOrSacCode(((EditText) rootView.findViewById(R.id.et_hsncode)).getText().toString());
    }

    /**
     * isNew is "update" or "insert", compared case-insensitively; it picks the queue key, the
     * action stored with the entry, and the message shown.
     */
    public void createJsonForPostToServer(String isNew) {
        ProductSyncData productSyncData = new ProductSyncData();
        List<Product> productList = new ArrayList<>();
        // The temporary ID is the current product ID as text, e.g. "-5" for a new product.
        product.setProductTempID("" + product.getProductID());
        product.setCreationTimeLocal(CommonUtils.getCurrentDateTime());
        product.setUpdateStores(true);
        product.setVariants(variants);
        // The product is tied to the single current store: its store ID is the only entry in the
        // store list and in one StoreCharges entry carrying the tax and charge ID strings.
        Store store = StoreDbUtils.getStoreInfo();
        product.setTimezone(store.getTimezone());
        List<Integer> storeList = new ArrayList<>();
        storeList.add(Integer.valueOf(store.getStoreID()));
        product.setStores(storeList);

        StoreCharges storeCharges = new StoreCharges();
        storeCharges.setStoreID(store.getStoreID());
        storeCharges.setTaxList(product.getTaxIds());
        storeCharges.setAdditionalChargeList(product.getAdditionalChargeIds());
        List<StoreCharges> charges = new ArrayList<>();
        charges.add(storeCharges);
        product.setCharges(charges);

        productSyncData.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        productSyncData.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        productList.add(product);
        // The base64 image is set only when the picture changed in this form.
        if(imageChanged) {
            product.setImage(CommonUtils.getEncoded64ImageStringFromBitmap(photoBitmap));
        }
        // Raw photo bytes are cleared before serialising so they are not sent in the payload.
        product.setPhotoLocation(null);
        productSyncData.setProductList(productList);

        Gson gson = GsonFactory.getGson();
        String data = gson.toJson(productSyncData);
        // Updates are queued under "Prod" plus the ID and inserts under "TempProd" plus the ID,
        // e.g. a new product -5 gives "TempProd-5".
        if (isNew.equalsIgnoreCase("update")) {
            SyncQueueStore.storeProductINDb("Prod" + product.getProductID(), isNew, data);
        } else {
            SyncQueueStore.storeProductINDb("TempProd" + product.getProductID(), isNew, data);
        }
        // Flags the app as having pending changes.
        QBApp.getInstance().setChanges(true);
        if (isNew.equalsIgnoreCase("update")) {
            // On an update with a changed picture the old stored PNG is deleted; failures are only
            // logged, and the new image is written by the thread below.
            if (imageChanged) {
                try {
                    ImageStorageManager.getInstance().deleteImageFromStorage(
                            String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG,
                            GlobalEnum.ImageTypesToStore.ProductImage);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.product_updated), getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources()
                            .getColor(R.color.colorPrimary));
        } else {
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.product_added), getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources()
                            .getColor(R.color.colorPrimary));
        }
        // The image file is written off the main thread; after the delete option photoBitmap is
        // null, so nothing is written and the old file stays deleted on updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (photoBitmap != null && imageChanged) {
                    ImageStorageManager.getInstance()
                            .saveImageInCustomDirectoryWithAskingPermission(String.valueOf(product.getProductID()),
                                    photoBitmap, GlobalEnum.ImageTypesToStore.ProductImage,
                                    GlobalEnum.ImageExtensions.PNG, getActivity()
                            );
                }
            }
        }).start();
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // The timestamp, to the second, is the name prefix; File.createTempFile adds a unique part
        // and the ".jpg" suffix.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file lives in the app's own external pictures directory, which FileProvider exposes
        // to the camera app in openCamera.
        File storageDir = (getActivity()
                .getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        File file = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The absolute path is kept in currentPhotoPath.
        currentPhotoPath = file.getAbsolutePath();
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Request 1 is the camera launch from openCamera; the photo is read from photoUri, not
            // from the intent, and a missing Uri shows the unable-to-load message.
            if (requestCode == 1 && resultCode == resultOk) {
                if (photoUri != null) {
                    imageChanged = true;
                    compressedImageFile = FileUtils2.from(getActivity(), photoUri);
                    customCompressImage();
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.unable_to_load));
                }
            } else if (requestCode == 10 && resultCode == resultOk) {
                // Request 10 is the gallery pick from showImagePicker, whose chosen image arrives
                // as the intent's data Uri.
                if (intent.getData() != null) {
                    imageChanged = true;
                    compressedImageFile = FileUtils2.from(getActivity(), intent.getData());
                    customCompressImage();
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.unable_to_load));
                }
            } else {
                // Any other request code or a non-OK result turns off the ProductActivity loader
                // when that is the host.
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).disableLoader();
                }
            }
        } catch (FileNotFoundException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Each selected tax is matched by name against a fresh tax list and its database ID appended;
     * taxNames records added names so the same name is not appended twice. Taxes with IDs 2 and 4
     * build "2,4," before it goes to CommonUtils.removeLastChar.
     */
    public String getTaxIds() {
        StringBuilder taxIDs = new StringBuilder();
        StringBuilder taxNames = new StringBuilder();
        List<Tax> taxList = TaxRepository.getTaxList();
        for (Tax selectedTax : selectedTaxes) {
            for (Tax tax : taxList) {
                if (selectedTax.getTaxName().equals(tax.getTaxName()) && !taxNames.toString().contains(tax.getTaxName())) {
                    taxIDs.append(tax.getTaxID() + ",");
                    taxNames.append(tax.getTaxName() + ",");
                }
            }
        }
        return CommonUtils.removeLastChar(taxIDs.toString());
    }

    /**
     * Same name matching as getTaxIds for charges; charges with IDs 1 and 6 build "1,6," before
     * CommonUtils.removeLastChar.
     */
    public String getAdditionalChargeIDs() {
        StringBuilder additionalChargeIDs = new StringBuilder();
        StringBuilder chargeNames = new StringBuilder();
        List<AdditionalCharge> chargesList = TaxRepository.getAdditionalChargesList();
        for (AdditionalCharge selectedCharge : selectedCharges) {
            for (AdditionalCharge charge : chargesList) {
                if (selectedCharge.getName().equals(charge.getName()) && !chargeNames.toString().contains(selectedCharge.getName())) {
                    additionalChargeIDs.append(charge.getAdditionalChargeID() + ",");
                    chargeNames.append(charge.getName() + ",");
                }
            }
        }
        return CommonUtils.removeLastChar(additionalChargeIDs.toString());
    }

    public void finishTask() {
        // ProductActivity hides its added fragments and PurchaseOrderActivity goes back; other
        // hosts are left unchanged.
        if (activity != null && activity instanceof ProductActivity) {
            ((ProductActivity) getActivity()).hideAllAddedFragment();
        }
        if (activity != null && activity instanceof PurchaseOrderActivity) {
            ((PurchaseOrderActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * Compares the selected taxes with the product's stored ID string; the first difference found
     * returns true.
     */
    private boolean hasTaxChanges() {
        List<String> oldTaxes = Arrays.asList(product.getTaxIds().split(","));
        // With nothing selected, a non-empty first stored entry means taxes were removed.
        if (selectedTaxes.size() == 0) {
            if (oldTaxes.size() > 0 && oldTaxes.get(0).length() > 0) {
                return true;
            }
        }
        // Stored "3,7" against selected IDs 3 and 7 gives equal sizes and every ID found, so
        // false; also ticking 9 makes the sizes differ, so true.
        if (selectedTaxes.size() != oldTaxes.size()) {
            return true;
        }

        for (Tax selectedTax : selectedTaxes) {
            if (!oldTaxes.contains(String.valueOf(selectedTax.getTaxID()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same comparison as hasTaxChanges for the stored additional charge ID string.
     */
    private boolean hasChargeChanges() {
        List<String> oldCharges = Arrays.asList(product.getAdditionalChargeIds().split(","));
        if (selectedCharges.size() == 0) {
            if (oldCharges.size() > 0 && oldCharges.get(0).length() > 0) {
                return true;
            }
        }
        if (selectedCharges.size() != oldCharges.size()) {
            return true;
        }

        for (AdditionalCharge selectedCharge : selectedCharges) {
            if (!oldCharges.contains(String.valueOf(selectedCharge.getAdditionalChargeID()))) {
                return true;
            }
        }

        return false;
    }

    public int getCategoryId() {
        // Reloads the OTHER categories and matches the label text case-insensitively; any
        // exception while matching is swallowed and -1 is returned, as when no name matches.
        categories = CategoryDao.getCategoryList("OTHER");
        try {
            for (Category category : categories) {
                if (category.getCategoryName().equalsIgnoreCase(
                        ((TextView) rootView.findViewById(R.id.tv_category_name)).getText().toString())) {
                    return category.getCategoryID();
                }
            }
        } catch (Exception e) {
        }

        return -1;
    }

    public int getBrandID() {
        // Reloads the brand list and matches the spinner's visible text case-insensitively; no
        // match or any exception gives -1.
        brands = BrandRepository.getBrandList();
        try {
            for (Brand brand : brands) {
                if (brand.getBrandName().equalsIgnoreCase(
                        ((Spinner) rootView.findViewById(R.id.brand_spinner)).getSelectedItem().toString())) {
                    return brand.getBrandID();
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isChangesMade() {
        // In add mode this is always false, so cancel closes the form without a warning.
        if (product != null) {
            String selectedBrandName = ((Spinner)
                    rootView.findViewById(R.id.brand_spinner)).getSelectedItem().toString();
            // This local shadows the field of the same name; it holds the label text being
            // compared.
            String selectedCategoryName = ((TextView)
                    rootView.findViewById(R.id.tv_category_name)).getText().toString();
            // The placeholder labels are mapped to "NONE", the name stored for products with no
            // category or brand.
            if (selectedCategoryName.equalsIgnoreCase("Choose Category (NONE)")) {
                selectedCategoryName = "NONE";
            }
            if (selectedBrandName.equalsIgnoreCase("Choose Brand (NONE)")) {
                selectedBrandName = "NONE";
            }
            // Each check returns true at the first field that differs from the stored product;
            // text fields compare exactly unless noted.
            if (!((EditText) rootView.findViewById(R.id.et_item_name)).getText().toString().equals(product.getProductName())) {
                return true;
            }
            if (!selectedCategoryName
                    .equalsIgnoreCase(product.getCategoryName())) {
                return true;
            }
            if (!selectedBrandName
                    .equalsIgnoreCase(product.getBrandName())) {
                return true;
            }
            if (((Switch) rootView.findViewById(R.id.priceInclusiveSwitch)).isChecked() != product.isPriceInclusive()) {
                return true;
            }
            if (((Switch) rootView.findViewById(R.id.inventoryManageSwitch)).isChecked() != product.isInventryManaged()) {
                return true;
            }
            if (!((EditText) rootView.findViewById(R.id.et_hsncode)).getText().toString()
                    .equalsIgnoreCase(product.getHsnOrSacCode())) {
                return true;
            }

            if (hasTaxChanges()) {
                return true;
            }
            if (hasChargeChanges()) {
                return true;
            }
            if (!((EditText) rootView.findViewById(R.id.et_variant_name)).getText().toString().equals(product.getVariantName())) {
                return true;
            }
            if (!((EditText) rootView.findViewById(R.id.et_color)).getText().toString().equals(product.getColourName())) {
                return true;
            }
            if (!((EditText) rootView.findViewById(R.id.et_barcode)).getText().toString().equals(product.getBarcode())) {
                return true;
            }
            // The typed price is parsed and compared with the stored double exactly, e.g. "10" and
            // a stored 10.0 count as equal.
            if (StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_item_amount)).getText().toString()) != product.getProductPrice()) {
                return true;
            }
            // The stored SKU is passed through StringUtils.checkNull before comparing.
            if (!((EditText) rootView.findViewById(R.id.et_sku)).getText().toString().equals(StringUtils.checkNull(product.getSkus()))) {
                return true;
            }
            if (imageChanged) {
                return true;
            }
            if (product != null && !((EditText) rootView.findViewById(R.id.et_item_name)).getText().toString().
                    equalsIgnoreCase(product.getProductName())) {
                return true;
            }
            if ((product != null && StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_item_amount)).getText().toString())
                    != product.getProductPrice())) {
                return true;
            }
            // The unit only differs when soldInUnit no longer matches the stored sold-in value,
            // case-insensitively.
            if (!soldInUnit.equalsIgnoreCase(product.getSoldInValue())) {
                return true;
            }
        }
        return false;
    }

    public void showWarningDialog() {
        // Action 1 comes back through onActionSelected(int, boolean), where a positive reply
        // closes the form.
        new WarningDialog().showDialog(activity, 1, this);
    }

    @Override
    public void onActionSelected(int action, boolean isPositiveReply) {
        if (action == 1 && isPositiveReply) {
            finishTask();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // mainSearch and search look up the same action_search item.
        MenuItem mainSearch = menu.findItem(R.id.action_search);
        MenuItem delete = menu.findItem(R.id.action_delete);
        MenuItem search = menu.findItem(R.id.action_search);
        // In ProductActivity search is hidden, and delete is shown only while editing an existing
        // product.
        if (activity != null && activity instanceof ProductActivity) {
            mainSearch.setVisible(false);
            if (product != null) {
                delete.setVisible(true);
            }
        }

        if (activity != null && activity instanceof MainActivity) {
            if (search != null) {
                search.setVisible(false);
            }
        }
    }

    public int getMeasurementUnitID(String unit) {
        // Searches all measurement units, not just the principal ones listed in the rows, by
        // case-insensitive name; -1 when none matches.
        List<MeasurementUnit> units = MeasurementUnitDao.getMeasurementUnits();
        for (MeasurementUnit measurementUnit : units) {
            if (measurementUnit.getName().equalsIgnoreCase(unit)) {
                return measurementUnit.getUnitID();
            }
        }
        return -1;
    }

    public void showDeleteProductDialog() {
        // Item 1 routes the positive answer to deleteItem through onActionSelected(boolean, int).
        new GlobalDialog().openDialog(activity, getString(R.string.delete_product_txt), 1, this);
    }

    @Override
    public void onActionSelected(boolean isYesPressed, int itemId) {
        if (isYesPressed) {
            switch (itemId) {
                case 1:
                    deleteItem();
                    break;
            }
        }
    }

    public void deleteItem() {
        if (product != null) {
            // Temporary category, brand and product IDs are swapped for assigned ones first, so
            // the delete entity carries the product's current ID.
            checkCategoryBrandProductID();

            SyncEntity syncEntity = new SyncEntity();
            syncEntity.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
            syncEntity.setEntityType("PRODUCT");
            syncEntity.setEntityID(product.getProductID());
            syncEntity.setUserID(DatabaseHelper
                    .getsInstance(getActivity()).getLoggedInUserID());

            // Every loaded variant's row is removed locally by variant ID.
            for (ProductVariant2 v : variants
            ) {
                ProductDao.removeVariantID(v.getVariantID());
            }


            Gson gson = GsonFactory.getGson();
            String data = gson.toJson(syncEntity);
            // The delete entry is queued under "Prod" plus the product ID for the products entity.
            SyncQueueStore.removeEntity("Prod" + product.getProductID(), "products", "delete", data);

            // The sync service is started in the foreground to send the queued delete.
            CommonUtils.startServiceForeground(activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
            QBApp.getInstance().setChanges(true);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.product_deleted), getActivity().getResources().getColor(R.color.colorPrimary),
                    getActivity().getResources()
                            .getColor(R.color.colorPrimary));

            if (activity != null && activity instanceof ProductActivity) {
                ((ProductActivity) getActivity()).updateProductList();
            }

            // A purchase order host goes back here, and finishTask below acts on the host as well.
            if (activity != null && activity instanceof PurchaseOrderActivity) {
                ((PurchaseOrderActivity) getActivity()).onBackPressed();
            }

            finishTask();
        }
    }

    // region Permissions
    void checkPermissionsAndShowPicker() {
        // Permission request code 1 is matched in onRequestPermissionsResult, which opens the
        // picker after a grant.
        if (!hasPermissions(activity, requiredPermissions)) {
            ActivityCompat.requestPermissions(activity, requiredPermissions,
                    1);

        } else {
            showImagePicker(rootView.findViewById(R.id.imageview));
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install, so the check passes; a null context or
        // permission array also passes, and any one denied permission returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, for READ_EXTERNAL_STORAGE in the requested order, decides whether
        // the picker opens.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showImagePicker(rootView.findViewById(R.id.imageview));
        }
    }
    // endregion

    public void checkCategoryBrandProductID() {
        // IDs below zero are local temporaries; each is looked up by prefix plus ID, e.g. category
        // -3 uses "Cat-3". A result of 0 keeps the temporary ID, otherwise the assigned ID
        // replaces it and the category or brand name is reloaded.
        if (product != null && product.getCategoryID() < 0) {
            int catID = ProductDao.getAssignTemIDList("Cat" + product.getCategoryID(), product.getCategoryID());
            if (catID != 0) {
                product.setCategoryID(catID);
                product.setCategoryName(CategoryDao.getCategoryName(catID));
            }
        }

        if (product != null && product.getBrandID() < 0) {
            int brandID = ProductDao.getAssignTemIDList("Brand" + product.getBrandID(), product.getBrandID());
            if (brandID != 0) {
                product.setBrandID(brandID);
                product.setBrandName(BrandRepository.getBrandName(brandID));
            }
        }

        if (product != null && product.getProductID() < 0) {
            int prodID = ProductDao.getAssignTemIDList("Prod" + product.getProductID(), product.getProductID());
            if (prodID != 0) {
                product.setProductID(prodID);
            }
        }
    }

    public void showImagePicker(View view) {
        // The popup is placed at the image view's top edge with its left side at the view's right
        // edge minus image_width, e.g. right 500 and width 200 give x 300.
        Rect rect = CommonUtils.locateView(view);
        View popupView = layoutInflater.inflate(R.layout.popup_image_picker, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.image_width));
        layoutParams.setMargins(12, 0, 12, 0);
        popupView.setLayoutParams(layoutParams);
        imagePickerPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.image_width), false);
        // Touchable but not focusable, and it closes on outside touches.
        imagePickerPopup.setTouchable(true);
        imagePickerPopup.setFocusable(false);
        imagePickerPopup.setOutsideTouchable(true);
        popupView.findViewById(R.id.image_pick_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera launch may do nothing when no app handles the capture intent or the
                // file cannot be created.
                openCamera();
                imagePickerPopup.dismiss();
            }
        });

        popupView.findViewById(R.id.image_pick_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gallery = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // Code 10 is handled in onActivityResult, where the picked Uri is read from the
                // result intent.
                startActivityForResult(gallery, 10);
                imagePickerPopup.dismiss();
            }
        });

        popupView.findViewById(R.id.image_pick_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting marks the picture changed and clears the bitmap, so saving stores no
                // picture and skips writing a new file.
                imageChanged = true;
                photoBitmap = null;
                ((ImageView) rootView.findViewById(R.id.imageview)).setImageDrawable(
                        ContextCompat.getDrawable(getActivity(),
                                R.drawable.default_image));
                imagePickerPopup.dismiss();
            }
        });

        if (!imagePickerPopup.isShowing()) {
            imagePickerPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, rect.right -
                            (int) getResources().getDimension(R.dimen.image_width),
                    rect.top);
        } else {
            imagePickerPopup.dismiss();
        }
        popupView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up));
    }

    private void openCamera() {
        Intent callCameraApplicationIntent = new Intent();
        callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        // MediaStore.EXTRA_OUTPUT passes the Uri the camera app should write the photo to.
        // Only continue if some app can handle the capture intent
        if (callCameraApplicationIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // If the file cannot be created photoFile stays null and the camera is not
                // launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // A FileProvider content Uri lets the camera app write into the app's directory;
                // it is kept in photoUri for the result.
                photoUri = FileProvider.getUriForFile(getActivity(),
                        "com.ixvefen.application.mpos.provider", photoFile);
                callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(callCameraApplicationIntent, 1);

            }
        }
    }

    public void customCompressImage() {
        // With no source file an error message is shown and nothing else changes.
        if (compressedImageFile == null) {
            showError(getString(R.string.choose_an_image));
        } else {

            try {
                File actualImage = compressedImageFile;
                // The picture is scaled to fit within 440 by 440, saved as WEBP at quality 100 in
                // the public pictures directory.
                File compressedImage = new id.zelory.compressor.Compressor(getActivity())
                        .setMaxWidth(440)
                        .setMaxHeight(440)
                        .setQuality(100)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .compressToFile(actualImage);

                // Shown without Picasso caching so a newer file with the same path is not replaced
                // by a cached one.
                Picasso.with(getActivity()).load(Uri.fromFile(new File(compressedImage.getAbsolutePath()))).fit().centerCrop()
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                        .into((ImageView) rootView.findViewById(R.id.imageview));
                // The decoded bitmap becomes photoBitmap, which saving encodes into the product
                // and the sync payload.
                photoBitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
            } catch (IOException e) {
                // A compression failure is logged and its message shown; photoBitmap keeps its
                // previous value.
                ErrorHelper.LogD("Exception", e.getMessage());
                showError(e.getMessage());
            }
        }
    }

    public void showError(String errorMessage) {
        // Also called by CompressErrorConsumer to show compression errors.
        CommonUtils.showToast(getActivity(), errorMessage);
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        // Without a subcategory, the create_new entry opens the add-category form; any other
        // category sets the label and clears selectedSubCategory.
        if (subCategory == null) {
            if (category.getCategoryName().equalsIgnoreCase(getString(R.string.create_new))) {
                ((ProductActivity) getActivity()).showAddCategoryFragment();
            } else {
                selectedSubCategory = null;
                ((TextView) rootView.findViewById(R.id.tv_category_name)).setText(category.getCategoryName());
            }
        } else {
            // With a subcategory the label becomes "Category(Subcategory)", which
            // updateProductValues splits at the first "(".
            selectedSubCategory = subCategory;
            ((TextView) rootView.findViewById(R.id.tv_category_name)).setText(category.getCategoryName() + "("
                    + subCategory.getSubName() + ")");
        }
    }
}
