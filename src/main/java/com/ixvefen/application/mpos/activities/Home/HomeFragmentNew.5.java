package com.ixvefen.application.mpos.activities.Home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Product.CartItemDetailFragment;
import com.ixvefen.application.mpos.adapter.CategoryAdapter;
import com.ixvefen.application.mpos.adapter.HomeCategoryAdapter;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.dialogs.MultiBarcodeProductDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.LensKartFragment;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home screen of the point of sale: product search, category browsing, barcode scans and adding
 * items to the cart through the presenter.
 */
public class HomeFragmentNew extends BaseFragment2 implements
        Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {

    public static String TAG = "HomeFragmentNew";
    private HomePresenterImpl presenter;
    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etProductSearch;
    @BindView(R.id.add_product_layout)
    LinearLayout mAddProductLayout;
    @BindView(R.id.empty_msg_layout)
    LinearLayout mEmptyMsgLayout;
    @BindView(R.id.ll_bottom)
    RelativeLayout mBottomLayout;

    @BindView(R.id.rl_home_parent)
    RelativeLayout rlParentLayout;
    @BindView(R.id.tv_create_fixed_sale)
    TextView tvFixedPriceSale;
    @BindView(R.id.productListview)
    RecyclerView mProductsRecycleView;

    @BindView(R.id.iv_grid_list)
    ImageView ivGridList;
    @BindView(R.id.iv_sorting)
    ImageView ivSorting;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.rl_search_items)
    RelativeLayout rlSearchItems;
    @BindView(R.id.rl_add_items)
    RelativeLayout rlAddItems;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottomView;
    @BindView(R.id.category_subcat_layout)
    RecyclerView catSubCatRecycleview;
    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;

    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.iv_cat_down_arrow)
    ImageView ivCategoryDownClick;
    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;
    @BindView(R.id.iv_filter_product)
    ImageView ivCategoryFilter;
    @BindView(R.id.rv_category_view)
    RecyclerView rvCategory;
    private CategoryAdapter categoryAdapter;
    boolean fixedPriceSaleActive = false;
    private boolean isLoading;
    OpenBill appliedVoucher;
    DisplayMetrics displayMetrics;
    ProductAdapter productAdapter;
    Boolean categoryVisible = false;
    private LayoutInflater layoutInflater;

    /**
     * Adds a product straight to the cart with no modifiers (-1 and an empty list) and the given
     * custom attributes.
     */
    public void addOpenItem(Product product, double quantity, ArrayList<CustomAttributes> customAttributesList) {
        presenter.addItemToCart(product, quantity, -1, "", new ArrayList<>(), 0, new ArrayList<>(), customAttributesList);
    }

    public void addItemToCart(Product product, double quantity, int modifiersCategorySelected, String selectedModifiersList) {
        presenter.handleProductClick(product, quantity, modifiersCategorySelected, selectedModifiersList, 0, 0);
    }


    @Override
    public void setViews() {

        // Fixed-price-sale mode shows the add-items and review-cart controls, hides the menu
        // button and recalculates the totals.
        if (fixedPriceSaleActive) {
            rlAddItems.setVisibility(View.VISIBLE);
            rlBottomView.setVisibility(View.GONE);
            llReviewCart.setVisibility(View.VISIBLE);
            ivHamBurger.setVisibility(View.GONE);
            ivSearch.setVisibility(View.VISIBLE);
            presenter.calculateAmount();
        }
    }

    @Override
    public void setCategoryView() {
        new LoadCategoriesTask().execute();
    }

    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A synthetic "All Items" entry with sort order 0 is always first. If the database read
         * throws, the error is swallowed and only that entry is returned.
         */
        @Override
        protected List<Category> doInBackground(String... params) {
            List<Category> allCategories = new ArrayList<>();
            try {
                Category category = new Category();
                category.setCategoryName("All Items");
                category.setSortOrder(0);
                allCategories.add(category);
                allCategories.addAll(DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity()));
            } catch (Exception e) {
            }
            return allCategories;
        }

        @Override
        protected void onPostExecute(List<Category> categoryList) {
            super.onPostExecute(categoryList);
            // Runs on the main thread, so the adapter is built here rather than in doInBackground.
            populateCategories(categoryList);
        }
    }


    private void populateCategories(List<Category> categories) {
        // The horizontal category strip is optional in the layout. Without it, the loaded
        // categories are discarded.
        if (rvCategory != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), categories, layoutInflater, new CategoryAdapter.setCategoryClickListener() {
                @Override
                public void onCategoryClick(LinearLayout layout, Category category, List<SubCategory> allSubCategories) {
                    layout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
                    List<SubCategory> subCategories;
                    subCategories = SubCategoryDao.getSubCategoryList(category.getCategoryID());

                    // Categories with subcategories open a popup to choose one. Others filter the
                    // product list right away.
                    if (subCategories != null && subCategories.size() > 0) {
                        showSubCategoryPopup(layout, category, subCategories);
                    } else {
                        // The recycled view pool is cleared before each category change, so
                        // product rows for the new list are not taken from the pool.
                        mProductsRecycleView.getRecycledViewPool().clear();
                        presenter.onCategoryClick(category, null);
                    }
                }
            });
            rvCategory.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
            rvCategory.setAdapter(categoryAdapter);
        }
    }

    @Override
    public void showProductDetails(Product product) {
        CartItemDetailFragment cartitemFragment = CartItemDetailFragment.newInstance(product, null);
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showCartItemPage(cartitemFragment, CartItemDetailFragment.TAG);
        }
    }


    private void showSubCategoryPopup(LinearLayout layout, Category category, List<SubCategory> subCategories) {
        CommonUtils.locateView((View) layout.getParent().getParent());
        View popupView = layoutInflater.inflate(R.layout.popup_subcategory, null, false);
        // This dimension is used as the popup's width; the height wraps its content.
        int height = (int) getResources().getDimension(R.dimen.height220);
        final PopupWindow popupWindow = new PopupWindow(popupView, height, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(layout);

        LinearLayout subCategoryLayout = popupView.findViewById(R.id.layout_sub_category);
        SubCategory allItemsCategory = new SubCategory();
        allItemsCategory.setSubName(getActivity().getString(R.string.all_items));
        // An "All items" entry is inserted at index 0 of the list passed in, so the caller's list
        // is changed too.
        subCategories.add(0, allItemsCategory);

        for (SubCategory subCategory : subCategories) {
            ViewGroup layoutSubCategory = (ViewGroup) layoutInflater.inflate(R.layout.layout_sucategory_item, null);
            TextView tvSubCathname = layoutSubCategory.findViewById(R.id.tv_subcat_name);
            tvSubCathname.setText(subCategory.getSubName());
            subCategoryLayout.addView(layoutSubCategory);

            layoutSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each row clears the pool, reports the parent category with this subcategory,
                    // then closes the popup.
                    mProductsRecycleView.getRecycledViewPool().clear();
                    presenter.onCategoryClick(category, subCategory);
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    public Order saveInProgressOrder() {
        return presenter.saveInProgressOrder();
    }

    /**
     * The voucher is stored and totals recalculated even before the view exists. Only the button
     * styling is skipped when the view is null.
     */
    public void updateFixedPriceSale(OpenBill ap) {
        fixedPriceSaleActive = true;
        appliedVoucher = ap;
        presenter.calculateAmount();
        if (tvFixedPriceSale != null) {
            tvFixedPriceSale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_corner));
            tvFixedPriceSale.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    public OpenBill getOpenBillValue() {
        return appliedVoucher;
    }


    public void setReservationValue(Product product) {
        // The reservation's own quantity is used, with no modifiers and no custom attributes.
        presenter.addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
    }


    public void showDisableState(boolean show) {
        // The overlay is toggled only on tablet layouts.
        if (disableLayout != null && getResources().getBoolean(R.bool.isTabLayout)) {
            disableLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Also refreshes the held-order count, which updateValuesOnChangesNew skips.
     */
    public void updateValuesOnChanges() {

        showHoldOrderCount();
        presenter.updateCartDisplay();
    }

    public void updateValuesOnChangesNew() {
        presenter.updateCartDisplay();
    }

    public void onCartItemDelete(OrderItem orderItem) {
        presenter.onCartItemDelete(orderItem);
    }

    /**
     * Returns true only when there was search text to clear, and hides the keyboard in that case.
     */
    public boolean clearEditBox() {
        if (etProductSearch.getText().length() > 0) {
            etProductSearch.setText("");
            hideKeyBoard();
            return true;
        }
        return false;
    }

    public boolean isVoucherAdded() {
        return isLoading;
    }

    public Boolean isCategoryVisible() {
        return categoryVisible;
    }

    @Override
    public void setUpCategorySubCatView() {
        if (catSubCatRecycleview != null) {
            categoryVisible = true;
            catSubCatRecycleview.setHasFixedSize(true);
            catSubCatRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
            HomeCategoryAdapter categoryViewAdapter = new HomeCategoryAdapter(presenter.getAllCategories(), getActivity(), new HomeCategoryAdapter.OnCategoryListener() {
                @Override
                public void onCategoryClick(Category category) {
                    handleCategoryClick(category, new SubCategory());
                }

                @Override
                public void onSubCategoryClick(Category category, SubCategory selectedSubCategory) {
                    handleCategoryClick(category, selectedSubCategory);
                }

                @Override
                public void categoryBulkList(Category category, SubCategory subCategory) {
                    if (AppPreferences.getEnableBulkCategoryBilling()) {
                        showBulkProductList(category, subCategory);
                    }
                }
            });
            catSubCatRecycleview.setAdapter(categoryViewAdapter);
            manageTopView();
            catSubCatRecycleview.setVisibility(View.VISIBLE);
        }

    }

    private void showBulkProductList(Category category, SubCategory subCategory) {
        ((MainActivity) getActivity()).showBulkProductListFragment(category, subCategory);
    }

    private void handleCategoryClick(Category category, SubCategory selectedSubCategory) {
        // The custom-item entry opens the open-item screen instead of filtering, and the current
        // view mode is kept.
        if (category.getCategoryName().equalsIgnoreCase(getString(R.string.add_custom_item))) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showOpenItemFragment();
            }
            return;
        }
        // categoryVisible must be cleared before manageTopView so the product list, not the grid,
        // is shown.
        categoryVisible = false;
        manageTopView();
        presenter.onCategoryClick(category, selectedSubCategory);

    }

    /**
     * Switches between two modes. The category grid shows when categoryVisible is true; otherwise
     * the product list shows with a header naming the selection.
     */
    @Override
    public void manageTopView() {
        rlParentLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        layoutHeader.setVisibility(View.VISIBLE);
        mAddProductLayout.setVisibility(View.GONE);

        if (categoryVisible) {
            if (ivCategoryDownClick != null)
                ivCategoryDownClick.setVisibility(View.GONE);

            mProductsRecycleView.setVisibility(View.GONE);
            if (catSubCatRecycleview != null)
                catSubCatRecycleview.setVisibility(View.VISIBLE);
            ivGridList.setVisibility(View.GONE);
            ivSorting.setVisibility(View.GONE);
            tvCategoryName.setText(getString(R.string.all_category));
            mEmptyMsgLayout.setVisibility(View.GONE);
            if (ivCategoryFilter != null)
                ivCategoryFilter.setVisibility(View.VISIBLE);
        } else {
            if (ivCategoryFilter != null) {
                // On phone layouts the filter icon is hidden in product mode. On tablets its
                // visibility is left unchanged.
                if (!getContext().getResources().getBoolean(R.bool.isTabLayout)) {
                    ivCategoryFilter.setVisibility(View.GONE);
                }
            }


            if (ivCategoryDownClick != null) {
                if (AppPreferences.getShowProductsOnHome(getContext())) {
                    ivCategoryDownClick.setVisibility(View.VISIBLE);
                } else {
                    ivCategoryDownClick.setVisibility(View.GONE);
                }
            }

            mProductsRecycleView.setVisibility(View.VISIBLE);
            ivGridList.setVisibility(View.VISIBLE);
            ivSorting.setVisibility(View.VISIBLE);
            if (catSubCatRecycleview != null)
                catSubCatRecycleview.setVisibility(View.GONE);
            String catname = presenter.getSelectedCatagory().getCategoryName();
            // The synthetic "All Items" category is renamed after its category type. SERVICE shows
            // the all-services label, COMBO all-combos, OTHER all-products and MEMBERSHIP
            // all-memberships.
            if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("SERVICE")) {
                catname = getString(R.string.all_services);
            } else if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("COMBO")) {
                catname = getString(R.string.all_combos);
            } else if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("OTHER")) {
                catname = getString(R.string.all_products);
            } else if (presenter.getSelectedCatagory().getCategoryName().equalsIgnoreCase("All Items") && presenter.getSelectedCatagory().getCategoryType().equalsIgnoreCase("MEMBERSHIP")) {
                catname = getString(R.string.all_memberships);
            }

            // A subcategory ID of -1 means none is selected. Otherwise the header reads "category
            // > subcategory", e.g. "Drinks > Tea".
            if (presenter.getSelectedSubCategory().getSubCatID() != -1) {
                tvCategoryName.setText(catname + " > " + presenter.getSelectedSubCategory().getSubName());
            } else {
                tvCategoryName.setText(catname);
            }
        }


    }

    @Override
    public void showEmptyView() {
        mAddProductLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        layoutHeader.setVisibility(View.GONE);

    }


    @Override
    public void showLensKartValues(JsonObject selectedAttributeMap, Product product) {
        LensKartFragment frag = new LensKartFragment(product);
        if (getContext() instanceof MainActivity) {
            ((MainActivity) getContext()).showFragment(frag, LensKartFragment.TAG, true);
        }
    }

    @Override
    public void setCategoryViewOnHome(Boolean b) {
        this.categoryVisible = b;
    }

    /**
     * The view mode is switched first, then the selected category and subcategory are reset to
     * blank instances.
     */
    public void showCatSubCatLayout() {
        categoryVisible = true;
        manageTopView();
        presenter.updateSelectedSubCategory(new SubCategory());
        presenter.updateSelectedCategory(new Category());


    }

    public void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the fragment's view to exist, because the keyboard is hidden using the view's
        // window token.
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    @Override
    public void showProductGroupDialog(Product product, ArrayList<ProductBatchVariant> productBatchList) {
        if (product != null) {
            ((MainActivity) getActivity()).showProductGroupFragment(product, productBatchList);
        } else {
            CommonUtils.showToast(getString(R.string.no_products_available));
        }
    }

    /**
     * Moves a logo from the tap point to the bottom-right corner of the screen over 500 ms. On a
     * 1080x1920 screen, a tap at (300, 800) travels 780 px right and 1120 px down.
     */
    @Override
    public void showAnimation(int x, int y, Product product) {
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        TranslateAnimation animation = new TranslateAnimation(0, width - x, 0, height - y);
        // Fill is off, so the image does not stay at the end position.
        animation.setFillAfter(false);
        animation.setFillEnabled(false);
        animation.setDuration(500);
        ImageView mFlyingImageView = new ImageView(getActivity());
        mFlyingImageView.setImageResource(R.drawable.qb_logo_colored);
        mFlyingImageView.setY(y);
        mFlyingImageView.setX(x + 20);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.image_width), (int) getResources().getDimension(R.dimen.image_width));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.setMargins(20, 0, 100, 0);
        mFlyingImageView.setLayoutParams(params);
        mFlyingImageView.startAnimation(animation);
        // The image is added to the search panel when it is showing, otherwise to the main layout.
        if (rlSearchItems.getVisibility() == View.VISIBLE) {
            rlSearchItems.addView(mFlyingImageView);
        } else {
            rlParentLayout.addView(mFlyingImageView);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlyingImageView.clearAnimation();
                // The image is hidden when the animation ends but stays in its parent.
                mFlyingImageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void searchByBarcode(String string) {
        double qty = 1;

        ErrorHelper.LogE("ADDING_ITEM_000", System.currentTimeMillis() + "");
        if (AppPreferences.getEnableDigiLabelingWeighingScale()) {
            if (string.startsWith("DG")) {
                qty = parseWeightFromBarcode(string);
                // With the weighing-scale option on, a "DG" barcode carries a quantity. The
                // quantity is read first, then the last five characters are dropped before lookup.
                // A 12-character code is therefore searched by its first 7 characters.
                string = string.substring(0, (string.length() - 5));

            }
        }
        // The quantity is copied into a final local because qty may be reassigned above, and the
        // dialog callback below needs an effectively final value.
        final double finalQty = qty;

        // Scans are ignored while an online order or another fragment is open. The weight has
        // already been parsed by then but is not used.
        if (((MainActivity) getActivity()).isOnLineOrder() || ((MainActivity) getActivity()).isOtherFragmentOpen()) {
            return;
        }

        List<Product> product = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductByBarcode(getActivity(), string);

        boolean isAddComboSuggestionOnScan = AppPreferences.getComboSuggestionOnScan();
        // Combos are appended to the same list. A barcode matching one product plus any combo
        // gives more than one entry and goes to the chooser dialog instead of the direct add.
        if (isAddComboSuggestionOnScan) {
            List<String> productIds = new ArrayList<>();
            for (Product product1 : product) {
                productIds.add(String.valueOf(product1.getProductID()));
            }
            String joinProductIDs = String.join(",", productIds);
            product.addAll(DatabaseHelper.getsInstance(QBApp.getInstance()).getCombosByProductId(joinProductIDs));
        }

        if (product != null && product.size() > 0) {
            QBApp.getInstance().playBarcodeNotification(true);
            // Only an exact single match is added without asking. One-click ordering opens the
            // order details screen before the item is added.
            if (product.size() == 1) {
                if (AppPreferences.getEnableOneClickOrdering()) {
                    ((MainActivity) getActivity()).showOrderDetailsFragment();
                }
                // The direct scan path passes 100, 100 as the last two arguments, where the dialog
                // path and addItemToCart pass 0, 0.
                presenter.handleProductClick(product.get(0), finalQty, -1, "", 100, 100);
            } else {
                MultiBarcodeProductDialog multiBarcodeProductDialog = new MultiBarcodeProductDialog();
                multiBarcodeProductDialog.showDialog(getActivity(), layoutInflater, product, new MultiBarcodeProductDialog.OnProductSelection() {
                    @Override
                    public void onProductClick(Product product) {
                        presenter.handleProductClick(product, finalQty, -1, "", 0, 0);
                    }

                    @Override
                    public void onDismiss() {

                    }
                }, isAddComboSuggestionOnScan);
            }
        } else if (isAdded()) {
            List<ProductBatchVariant> batchVariantProduct =
                    DatabaseHelper.getsInstance(QBApp.getInstance()).getProductbatchVariantByBarcode(string);
            if (batchVariantProduct.size() > 0) {
                ErrorHelper.LogE("PRODUCT_BATCH_VARIANTS", batchVariantProduct.size() + "");
                QBApp.getInstance().playBarcodeNotification(true);
                if (AppPreferences.getEnableOneClickOrdering()) {
                    ((MainActivity) getActivity()).showOrderDetailsFragment();
                }
                // Several variants share this barcode, so the product is loaded from the first
                // variant's product ID and a chooser is shown. showProductGroupDialog shows a
                // toast instead if that product is not found.
                if (batchVariantProduct.size() > 1) {
                    QBApp.getInstance().playBarcodeNotification(true);

                    Product product1 = DatabaseHelper.getsInstance(getActivity()).getProduct(getActivity(), batchVariantProduct.get(0).getProductID());
                    showProductGroupDialog(product1, new ArrayList<>(batchVariantProduct));
                } else {
                    addProductBatchToCart(batchVariantProduct);
                }
            } else {
                QBApp.getInstance().playBarcodeNotification(false);
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.product_not_found));
            }
        }
    }


    /**
     * Only the first variant in the list is added, always with quantity 1.
     */
    public void addProductBatchToCart(List<ProductBatchVariant> batchVariantProduct) {
        ProductBatchVariant productBatchVariant = batchVariantProduct.get(0);
        Product product = DatabaseHelper.getsInstance(getActivity()).getProduct(getActivity(), productBatchVariant.getProductID());
        product = setMRPandSellingPrice(productBatchVariant, product);
        product.setBatchVariantID(productBatchVariant.getBatchVariantID());
        // With low stock alerts enabled, a true result from the inventory check aborts the add, so
        // nothing reaches the cart.
        if (product != null && product.isEnableLowStockAlertProduct()) {
            boolean isPIMSId = CommonUtils.checkInventoryFromProductBatch(product, 1, batchVariantProduct.get(0));
            if (isPIMSId) {
                CommonUtils.showToast("No Inventory for Product Group");
                return;
            }
        }
        List<CustomAttributes> attributeList = CustomAttributeRepository.getAttributeList();
        ArrayList<CustomAttributes> customAttributesArrayList = new ArrayList<>();
        List<String> stockAttributeList = new ArrayList<>();
        // Stock attribute IDs are a comma-separated list. An empty value leaves the list empty, so
        // no attributes are attached.
        if (!StringUtils.isEmpty(product.getStockAttributeIDs()))
            stockAttributeList = Arrays.asList(product.getStockAttributeIDs().split(","));

        if (!StringUtils.isEmpty(product.getStockAttributeIDs())) {
            for (int s = 0; s < stockAttributeList.size(); s++) {
                // IDs with no matching attribute in the repository are skipped silently.
                CustomAttributes customAttributes = getCustomAttributeByPosition(stockAttributeList.get(s), attributeList);

                if (customAttributes != null) {
                    // A new CustomAttributes is built from each match rather than adding the
                    // repository entry itself.
                    customAttributesArrayList.add(new CustomAttributes(customAttributes));
                }

            }
        }

        // The variant's selected values are applied to the attribute list before it is passed to
        // the cart.
        getSelectedAttributeList(customAttributesArrayList, productBatchVariant);

        presenter.addProductBatchToCart(product, 1, productBatchVariant.getBatchVariantID(), productBatchVariant.getBatchVariantName(), new ArrayList<>(), 0, new ArrayList<>(), productBatchVariant.getSerialNumber(), productBatchVariant.getImeiNumber(), productBatchVariant.getBarcode(), customAttributesArrayList);
    }

}
