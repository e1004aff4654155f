/*
 * Shows one product, read from the "PRODUCTS" parcelable argument, and offers edit, duplicate,
 * back and remove-from-store actions that hand control to the hosting ProductActivity. Once the
 * activity is created, the product fills the name, price and description views and a list of
 * labelled rows built by buildProductInfo. A second later the image loads from local storage, with
 * an initials fallback. updateProductValues lets the host swap in an edited product and render
 * again. Removal posts a ProductAssignment to the server; on a valid reply it deletes the local
 * row, refreshes the host's list and navigates back.
 */
package com.ixvefen.application.mpos.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductAssignment;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ProductDetailFragment extends Fragment {

    @BindView(R.id.tv_product_name)
    TextView tvProductName;

    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;

    @BindView(R.id.layout_product_info)
    LinearLayout layoutProductInfo;

    @BindView(R.id.tv_edit_product)
    TextView tvEditProduct;

    @BindView(R.id.tv_duplicate_product)
    TextView tvDuplicateProduct;

    @BindView(R.id.tv_product_description)
    TextView tvProductDescription;

    @BindView(R.id.tv_product_initial)
    TextView tvProductInitials;

    @BindView(R.id.iv_back)
    ImageView ivBackButton;

    @BindView(R.id.iv_product)
    ImageView ivProductImage;

    @BindView(R.id.tv_remove_store)
    TextView tvRemoveFromStore;

    /**
     * Unbinder returned by ButterKnife.bind in onCreateView; onDestroy releases the bound views
     * through it.
     */
    private Unbinder binder;
    private View rootView;
    /**
     * Kept from onCreateView so populateProductDetails can inflate one row per info entry later,
     * including when updateProductValues renders again.
     */
    private LayoutInflater inflater;

    /**
     * Product on display; it stays null when no arguments were supplied, and then
     * populateProductDetails shows nothing and removeProduct sends an assignment without product
     * or variant IDs.
     */
    private Product product;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // Binding has to happen here, before onActivityCreated, because populateProductDetails and
        // setupClickListeners use the bound views.
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The product must be read before populating; the listeners read the product field at
        // click time, so they follow any later updateProductValues.
        getBundleData();
        populateProductDetails();
        setupClickListeners();
    }

    public void getBundleData() {

        if (getArguments() != null) {
            // The key must match the one the caller used when it filled the arguments bundle;
            // without arguments the field keeps its previous value.
            this.product = getArguments().getParcelable("PRODUCTS");
        }
    }


    private void setupClickListeners() {

        // Editing is refused when the MySquare preference is on and the logged-in employee's role
        // name isn't "Admin" (case is ignored); otherwise the item fragment opens with the flag
        // false, where duplicate passes true.
        tvEditProduct.setOnClickListener(v ->
        {
            if (AppPreferences.isEnableMySquare() && !EmployeeStore.getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase("Admin")) {

                CommonUtils.showToast(getString(R.string.err_no_permission));
            } else {
                ((ProductActivity) getActivity()).showItemFragment(product, false, "", -1, -1, "");
            }
        });

        // Duplicate uses the same call with the flag set to true and has no role check.
        tvDuplicateProduct.setOnClickListener(v -> ((ProductActivity) getActivity()).showItemFragment(product, true, "", -1, -1, ""));

        ivBackButton.setOnClickListener(v -> ((ProductActivity) getActivity()).onBackPressed());

        // Removal first asks for confirmation; removeProduct runs only when the dialog callback
        // reports true for buttonType.
        tvRemoveFromStore.setOnClickListener(v -> {
            new GlobalDialog().openDialog(getActivity(), getString(R.string.remove_confirm_msg),
                    1, (buttonType, position) -> {
                        if (buttonType) {
                            removeProduct();
                        }
                    });
        });
    }

    @Override
    public void onDestroy() {

        // The null check covers an onDestroy that runs without onCreateView having bound anything.
        if (binder != null) {
            binder.unbind();
        }
        super.onDestroy();
    }

    private void populateProductDetails() {

        // Without a product nothing is rendered and no delayed image load is posted.
        if (product == null) {
            return;
        }

        tvProductName.setText(product.getProductName());
        tvProductPrice.setText(StringUtils.getCurrencyFormate(product.getProductPrice(), QBApp.countryCode));
        tvProductDescription.setText(product.getLongDescription());
        LinkedHashMap<String, String> keyValueList = buildProductInfo();
        Set<String> listKey = keyValueList.keySet();

        // Old rows are cleared first so a second render from updateProductValues replaces them
        // instead of appending.
        layoutProductInfo.removeAllViews();

        for (String key : listKey) {
            // LinkedHashMap iteration keeps insertion order, so rows appear in the order
            // buildProductInfo added them.
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.profile_info_view, null);
            TextView attributeName = parent.findViewById(R.id.tv_profile_key);
            TextView attributeValue = parent.findViewById(R.id.tv_profile_value);

            attributeName.setText(key);
            attributeValue.setText(keyValueList.get(key));

            layoutProductInfo.addView(parent);
        }

        // Image is loaded with a short delay after the details are shown
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                loadProductImage();
            }
        }, 1000);
    }

    private LinkedHashMap<String, String> buildProductInfo() {

        // Keys are localized labels, so two labels with the same text would merge into one row;
        // empty text fields show "-", prices use the app's country code and booleans become the
        // yes and no strings.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

        hashMap.put(getString(R.string.category), !StringUtils.isEmpty(product.getCategoryName()) ? product.getCategoryName() : "-");
        hashMap.put(getString(R.string.subcategory), !StringUtils.isEmpty(product.getSubCategoryName()) ? product.getSubCategoryName() : "-");
        hashMap.put(getString(R.string.brands), !StringUtils.isEmpty(product.getBrandName()) ? product.getBrandName() : "-");
        hashMap.put(getString(R.string.measurement_unit), !StringUtils.isEmpty(product.getSoldInValue()) ? product.getSoldInValue() : "-");
        hashMap.put(getString(R.string.mrp), StringUtils.getCurrencyFormate(product.getMRP(), QBApp.countryCode));
        hashMap.put(getString(R.string.purchase_price), StringUtils.getCurrencyFormate(product.getCostPrice(), QBApp.countryCode));
        hashMap.put(getString(R.string.barcode), !StringUtils.isEmpty(product.getBarcode()) ? product.getBarcode() : "-");
        hashMap.put(getString(R.string.sku), !StringUtils.isEmpty(product.getSkus()) ? product.getSkus() : "-");
        hashMap.put(getString(R.string.colour), !StringUtils.isEmpty(product.getColourName()) ? product.getColourName() : "-");
        hashMap.put(getString(R.string.size), !StringUtils.isEmpty(product.getSizeName()) ? product.getSizeName() : "-");
        hashMap.put(getString(R.string.price_includes_tax), product.isPriceInclusive() ? getString(R.string.yes) : getString(R.string.no));
        hashMap.put(getString(R.string.manage_inventory), product.isInventryManaged() ? getString(R.string.yes) : getString(R.string.no));
        // The HSN/SAC code is stored as it is, without the "-" substitute the other text fields
        // get.
        hashMap.put(getString(R.string.hsn_sac_code), product.getHsnOrSacCode());
        // Tax and charge IDs are held as comma-separated text; for example "3,7" splits into "3"
        // and "7", which are then resolved to names.
        final String taxIds = getTaxListNames(Arrays.asList(product.getTaxIds().split(",")));
        final String chargeIds = getChargeListNames(Arrays.asList(product.getAdditionalChargeIds().split(",")));
        hashMap.put(getString(R.string.taxes), StringUtils.isEmpty(taxIds) ? "-" : taxIds);
        hashMap.put(getString(R.string.charges), !StringUtils.isEmpty(chargeIds) ? chargeIds : "-");

        return hashMap;
    }

    /**
     * Joins with commas the names of the repository's taxes whose ID matches any given ID, in
     * repository order, not input order. For example, with input "7","3" and taxes 3 "GST" then 7
     * "Cess", the builder holds "GST,Cess," and removeLastChar trims it to "GST,Cess". A repeated
     * input ID adds its name twice.
     */
    public String getTaxListNames(List<String> taxIds) {

        StringBuilder buttonNames = new StringBuilder();
        List<Tax> taxList = TaxRepository.getTaxList();
        if (taxList != null) {
            for (Tax button : taxList) {
                for (int j = 0; j < taxIds.size(); j++) {
                    if (StringUtils.parseInt(taxIds.get(j)) == button.getTaxID()) {
                        buttonNames.append(button.getTaxName() + ",");
                    }
                }
            }
        }
        return CommonUtils.removeLastChar(buttonNames.toString());
    }

    /**
     * Works like getTaxListNames, but over the additional charges list, matching by additional
     * charge ID.
     */
    public String getChargeListNames(List<String> chargeIds) {

        StringBuilder buttonNames = new StringBuilder();
        List<AdditionalCharge> additionalChargesList = TaxRepository.getAdditionalChargesList();
        if (additionalChargesList != null) {
            for (AdditionalCharge button : additionalChargesList) {
                for (int j = 0; j < chargeIds.size(); j++) {
                    if (StringUtils.parseInt(chargeIds.get(j)) == button.getAdditionalChargeID()) {
                        buttonNames.append(button.getName() + ",");
                    }
                }
            }
        }
        return CommonUtils.removeLastChar(buttonNames.toString());
    }

    /**
     * Clears the image cache through CommonUtils, then replaces the product and renders every
     * field and the delayed image again.
     */
    public void updateProductValues(Product updtaedProduct) {

        CommonUtils.clearImageCache();

        this.product = updtaedProduct;
        populateProductDetails();
    }


    private void loadProductImage() {

        // This runs a second after posting, by which time the fragment may be detached and
        // getActivity would return null.
        if (!isAdded()) {
            return;
        }

        try {
            // The image is looked up by product ID as a PNG of the product-image type; any
            // exception here switches to the initials fallback.
            Uri uri = ImageStorageManager.getInstance().getImageFromStorage(String.valueOf(product.getProductID()), GlobalEnum.ImageExtensions.PNG, GlobalEnum.ImageTypesToStore.ProductImage);
            ivProductImage.setImageURI(uri);
        } catch (Exception e) {
            // Fallback shows initials over a background coloured from the product's colour code,
            // preferring initialTitle and otherwise deriving initials from the product name.
            tvProductInitials.setVisibility(View.VISIBLE);

            String color = product.getColorCode();
            CommonUtils.setBackground(getActivity(), color, ivProductImage, false);
            if (!StringUtils.isEmpty(product.getColorCode())) {
                CommonUtils.setBackground(getActivity(), color, ivProductImage, false);
            }
            if (!StringUtils.isEmpty(product.getInitialTitle())) {
                tvProductInitials.setText(product.getInitialTitle());
            } else {
                tvProductInitials.setText(CommonUtils.getProductInitials(product.getProductName()));
            }
        }
    }


    public void removeProduct() {
        // The payload names the product and variant, the current store and the logged-in user, and
        // is serialized with Gson.
        ProductAssignment productAssignment = new ProductAssignment();
        if (product != null) {
            productAssignment.setProductID(product.getProductID());
            productAssignment.setVariantID(product.getVariantID());
        }
        productAssignment.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        productAssignment.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());

        String data = GsonFactory.getGson().toJson(productAssignment);
        // Captured in finals now, so the callback deletes the product that was removed even if
        // updateProductValues changes the field while the request runs.
        final Product removedProduct = product;
        final DatabaseHelper databaseHelper = DatabaseHelper.getsInstance(getActivity());

        // Both maps use the key "REMOVE", which pairs the URL with its JSON body for the task.
        HashMap<String, String> hashMapRequests = new HashMap<>();
        hashMapRequests.put("REMOVE", ApiUrls.getRemoveStoreProductUrl());

        HashMap<String, String> hashMapParameters = new HashMap<>();
        hashMapParameters.put("REMOVE", data);

        PostDataAsyncTask task = new PostDataAsyncTask(getActivity(), new PostDataAsyncTask.OnTaskCompleted() {
            @Override
            public void taskCompleted(boolean isResultOk, HashMap<Integer, String> response, String type) {

                try {
                    // Checks run in order: 404 is shown as no internet, 422 shows the server's
                    // "message" field or a generic text, and only then is the response checked for
                    // validity; exceptions are only logged.
                    if (ErrorHelper.getStatusCode(response) == 404) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_internet));
                    } else if (ErrorHelper.getStatusCode(response) == 422) {
                        JSONObject jsonObject = ErrorHelper.stringToJson(response.get(ErrorHelper.getStatusCode(response)));
                        CommonUtils.showToast(getActivity(), jsonObject.has("message")
                                ? jsonObject.getString("message") : getString(R.string.something_went_wrong));
                    } else if (ErrorHelper.isResponseValid(response)) {
                        // Deletes the local "products" rows whose productID matches the removed
                        // product.
                        if (removedProduct != null) {
                            databaseHelper
                                    .delete("products", "productID = ?", new String[]{removedProduct.getProductID() + ""});
                        }
                        // The isAdded checks cover a user who left the screen while the request
                        // was running.
                        if (isAdded()) {
                            CommonUtils.showToast(getActivity(), getString(R.string.product_remove_msg));
                        }
                        // The instanceof check also fails when getActivity returns null; the host
                        // list is refreshed before going back.
                        if (getActivity() instanceof ProductActivity) {
                            ((ProductActivity) getActivity()).updateProductList();
                            ((ProductActivity) getActivity()).onBackPressed();
                        }
                    } else {
                        if (isAdded()) {
                            CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                        }
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

            // Only one request is sent, so the callback for several responses does nothing.
            @Override
            public void taskCompletedWithMultipleResponse(boolean isResultOk, HashMap<String, HashMap<Integer, String>> response, HashMap<String, String> type) {

            }
        }, getString(R.string.removing_product_from_store), true);
        // The request runs asynchronously, so this method returns before the server replies.
        task.execute(hashMapRequests, hashMapParameters);
    }
}
