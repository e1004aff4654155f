/*
 * Lets the user pick products to assign, from a full list or a search list, and broadcasts the
 * chosen set back when done. The fragment is a passive view. Its presenter holds the product list,
 * the search suggestions and the selected products, and both adapters are given the selected list
 * from it. The fragment forwards clicks, category choices, search text and the select-all checkbox
 * to the presenter, then refreshes the adapters itself. Arguments from newInstance reach the
 * presenter in setUp, which must run before any adapter or listener is touched.
 */
package com.ixvefen.application.mpos.activities.AssignProducts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AssignProducts.Adapter.AssignItemAdapter;
import com.ixvefen.application.mpos.activities.AssignProducts.Dialog.AssignAskPriceDialog;
import com.ixvefen.application.mpos.activities.AssignProducts.Dialog.AssignAskQuantityAndDiscountDialog;
import com.ixvefen.application.mpos.activities.AssignProducts.Dialog.AssignAskQuantityDialog;
import com.ixvefen.application.mpos.activities.AssignProducts.Presenter.AssignProductsPresenter;
import com.ixvefen.application.mpos.activities.AssignProducts.View.AssignProductsView;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.CategorySubCategory.CategorySubCatBottomSheet;
import com.ixvefen.application.mpos.activities.Membership.MemberShipActivity;
import com.ixvefen.application.mpos.activities.ModifierActivity;
import com.ixvefen.application.mpos.activities.PrinterActivity;
import com.ixvefen.application.mpos.activities.Service.Dialog.AskServiceDetails;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;

import java.util.ArrayList;

/**
 * Registers itself as the select-all checkbox listener, so one onCheckedChanged handles only that
 * box.
 */
public class AssignProductsFragment extends BaseFragment2 implements CompoundButton.OnCheckedChangeListener, AssignProductsView {
    public static String TAG = "AssignProductsFragment";
    @BindView(R.id.item_listview)
    RecyclerView rvItems;
    @BindView(R.id.layout_category)
    LinearLayout llLayoutCategory;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvAssignProducts;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.rv_search_product)
    RecyclerView rvSearchAssignProducts;
    @BindView(R.id.tv_category_name)
    TextView mSelectedCatSubCatName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    /**
     * The main list and the search list each get their own adapter over the presenter's lists, but
     * both receive the same presenter.getSelectedProduct() reference for selection state.
     */
    AssignItemAdapter productAdapter;
    AssignItemAdapter searchAdapter;
    AssignProductsPresenter<AssignProductsView> presenter;
    Unbinder unbinder;
    /**
     * Set in initializeRecyclerView and dismissed in productsLoading once products exist.
     */
    BusyDialog progressDialog;
    LayoutInflater layoutInflater;
    /**
     * Kept as a field so onResume can detach the previous watcher before adding a new one.
     */
    TextWatcher searchWatcher;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only inside ModifierActivity does the fragment take part in the options menu and hide
        // the host toolbar; onDestroyView shows the toolbar again.
        if (getActivity() instanceof ModifierActivity) {
            setHasOptionsMenu(true);
            ((ModifierActivity) getActivity()).visibilityToolbar(getActivity(), false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_delete);
        if (getActivity() instanceof ModifierActivity) {
            if (item != null){
                item.setVisible(false);
            }
        }
    }

    /**
     * Selects or clears every product through the presenter, then redraws the whole main list
     * because any row may have changed; the search adapter is not refreshed here.
     */
    void setAllSelected(boolean isSelected) {
        if (isSelected) {
            presenter.addAllItems();
        } else {
            presenter.removeAllProducts();
        }
        productAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assign_products_fragment, container, false);
        layoutInflater = inflater;
        // setUp binds the views, so the checkbox listener can only be attached after it; before
        // binding, selectAllCheckBox is null.
        setUp(view);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on every resume; the watcher is rebuilt, and the old one is removed
        // first, because without that each resume would stack another watcher and one keystroke
        // would send several identical searchQuery calls.
        ivBack.setOnClickListener(this::onBackClicked);
        llLayoutCategory.setOnClickListener(this::onCategoryClicked);
        tvAssignProducts.setOnClickListener(this::onDoneClicked);
        if (searchWatcher != null) {
            etItemSearch.removeTextChangedListener(searchWatcher);
        }
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // Every edit, including clearing the field to an empty string, is passed to the
                // presenter as a search query.
                presenter.searchQuery(query);
            }
        };
        etItemSearch.addTextChangedListener(searchWatcher);
    }

    private void onBackClicked(View view) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    private void onCategoryClicked(View view) {
        CategorySubCatBottomSheet subCatBottomSheet = new CategorySubCatBottomSheet();
        subCatBottomSheet.showDialog(getContext(), layoutInflater, this::onCategorySelected, presenter.getAllRequestedCategoryType());
    }

    private void onCategorySelected(String catSubCatName, Category category, SubCategory subCategory) {
        presenter.onCatSubCatSelection(catSubCatName, category, subCategory);
    }

    /**
     * Sends the current selection as a local broadcast, so only receivers registered in this app
     * with LocalBroadcastManager for that action receive it, then leaves the screen. Inside
     * PrinterActivity this goes through the activity's back handling; elsewhere the fragment is
     * popped off the back stack.
     */
    private void onDoneClicked(View view) {
        // filtered products
        Intent intent = new Intent("ASSIGN_PRODUCTS_FILTER");
        intent.putParcelableArrayListExtra("SELECTED_PRODUCTS", presenter.getSelectedProduct());
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent);
        if (getActivity() instanceof PrinterActivity) {
            ((PrinterActivity) getActivity()).onBackPressed();
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Builds the fragment with its arguments. The product list key is left out when
     * filteredProducts is null, while the product types and the click-dialog mode are always
     * stored. The presenter reads them in setUp.
     */
    public static AssignProductsFragment newInstance(ArrayList<String> allProductTypes,
                                                     ArrayList<Product> filteredProducts,
                                                     int onProductClickDialog) {

        AssignProductsFragment fragment = new AssignProductsFragment();
        Bundle bundle = new Bundle();
        // pass filtered items
        if (filteredProducts != null) {
            bundle.putParcelableArrayList("ARG_PRODUCT_LIST", filteredProducts);
        }
        bundle.putStringArrayList("productType", allProductTypes);
        bundle.putInt("CHOOSE_DIALOG", onProductClickDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUp(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Order matters: the presenter is created and attached to this view before initData reads
        // the arguments.
        presenter = new AssignProductsPresenter<>(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        assert getArguments() != null;
        presenter.initData(getArguments());
        etItemSearch.setHint(getString(R.string.item_search_hint));
        tvHeaderTitle.setText(getString(R.string.assign_items));
    }

    @Override
    public void initializeRecyclerView() {
        // The progress dialog is shown before the adapter is built, and the back button is
        // disabled while it shows; productsLoading is what dismisses it and re-enables back.
        progressDialog = CommonUtils.showProgressDialog(getContext(), getContext().getResources().getString(R.string.fetching_product));
        progressDialog.show();
        if (progressDialog != null && progressDialog.isShowing()) {
            ((BaseSessionActivity) getActivity()).disableBackButton();
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter gets the presenter's product list, the selection list and the dialog mode,
        // so rows are drawn from the presenter's state, not from copies kept here.
        productAdapter = new AssignItemAdapter(getContext(), presenter.getAllProducts(), layoutInflater, this::onProductClicked, presenter.getSelectedProduct(), presenter.getOnProductClickDialog());
        rvItems.setAdapter(productAdapter);
        rvItems.setLayoutManager(mLayoutManager);
    }

    /**
     * isSelected and index are read once at click time and captured by the dialog listeners below,
     * which run later. An index of -1, meaning the product was not found in the main list, falls
     * back to a full refresh instead of a single-row update.
     */
    private void onProductClicked(Product product, int pos) {
        CommonUtils.hideKeyboard(getActivity());
        Boolean isSelected = presenter.isAssigned(product);
        int index = presenter.getAllProducts().indexOf(product);
        // 2: quantity, 3: price, 1: plain toggle, 4: quantity and discount, 5: staff
        if (presenter.getOnProductClickDialog() == 2) {
            // In quantity mode, removing first resets both quantity fields to 0.0, so a later
            // re-add does not start from the old amount.
            AssignAskQuantityDialog assignAskQuantityDialog = new AssignAskQuantityDialog();
            assignAskQuantityDialog.showDialog(getContext(), layoutInflater, product, new AssignAskQuantityDialog.OnAssignAskQuantityListener() {
                @Override
                public void onRemoveItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    product.setQuantity(0.0);
                    product.setItemQuantity(0.0d);
                    presenter.removeItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAddItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    presenter.addItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }
            }, isSelected);
        } else if (presenter.getOnProductClickDialog() == 3) {
            // In price mode, removing clears the remarks to an empty string and the modifier price
            // to 0.0 before the product leaves the selection.
            AssignAskPriceDialog assignAskPriceDialog = new AssignAskPriceDialog();
            assignAskPriceDialog.showDialog(getContext(), layoutInflater, product, new AssignAskPriceDialog.OnAssignAskPriceListener() {
                @Override
                public void onRemoveItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    product.setRemarks("");
                    product.setModifierPrice(0.0d);
                    presenter.removeItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAddItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    presenter.addItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }
            }, isSelected);
        } else if (presenter.getOnProductClickDialog() == 1) {
            // Plain toggle mode opens no dialog: membership in the selected list decides whether
            // the click adds or removes, so clicking twice restores the original state.
            CommonUtils.hideKeyboard(getActivity());
            if (presenter.getSelectedProduct().contains(product)) {
                presenter.removeItem(product);
            } else {
                presenter.addItem(product);
            }
            if (index != -1) {
                productAdapter.notifyItemChanged(index);
            } else {
                productAdapter.notifyDataSetChanged();
            }

        } else if (presenter.getOnProductClickDialog() == 4) {
            // Quantity-and-discount mode resets no product fields on removal and only adds or
            // removes through the presenter.
            AssignAskQuantityAndDiscountDialog quantityAndDiscountDialog = new AssignAskQuantityAndDiscountDialog();
            quantityAndDiscountDialog.showDialog(getContext(), layoutInflater, product, new AssignAskQuantityAndDiscountDialog.OnAssignAskQuantityAndDiscountListener() {
                @Override
                public void onRemoveItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    presenter.removeItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onAddItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    presenter.addItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                    CommonUtils.hideKeyboard(getActivity());
                }
            }, isSelected);
        } else if (presenter.getOnProductClickDialog() == 5) {
            // Staff mode passes the product's current staff so the dialog can show it. Adding
            // stores the chosen staff on the product, and removing sets it to null.
            AskServiceDetails askServiceDetails = new AskServiceDetails();
            askServiceDetails.showDialog(getContext(), getLayoutInflater(), product, new AskServiceDetails.OnServiceDetailsListener() {
                @Override
                public void onAddItem(Product product, User staff) {
                    product.setStaff(staff);
                    presenter.addItem(product);
                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onRemoveItem(Product product) {
                    CommonUtils.hideKeyboard(getActivity());
                    product.setStaff(null);
                    presenter.removeItem(product);

                    if (index != -1) {
                        productAdapter.notifyItemChanged(index);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }
            }, product.getStaff(), isSelected);
        }
    }

    @Override
    public void initializeSearchRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Built over the presenter's suggestion list; clicks go to onSearchProductClicked instead
        // of the main handler.
        searchAdapter = new AssignItemAdapter(getContext(), presenter.getSearchSuggestions(), layoutInflater, this::onSearchProductClicked, presenter.getSelectedProduct(), presenter.getOnProductClickDialog());
        rvSearchAssignProducts.setAdapter(searchAdapter);
        rvSearchAssignProducts.setLayoutManager(mLayoutManager);
    }

    /**
     * Looks the product up again by ID through ProductDao and runs the normal click handling on
     * that result. The search list is then hidden and emptied right away, while any dialog opened
     * by the click stays up and updates the main list through the captured index.
     */
    private void onSearchProductClicked(Product product, int pos) {
        Product matchedProduct = ProductDao.getProductById(product.getProductID());
        this.onProductClicked(matchedProduct, pos);
        stopSearching();
    }

    @Override
    public void refreshList() {
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void productsLoading() {
        // The dialog is only dismissed once at least one product has loaded; if the list is still
        // empty, it stays showing and back stays disabled.
        if (presenter.getAllProducts().size() > 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (getContext() instanceof BaseSessionActivity) {
                    ((BaseSessionActivity) getActivity()).enableBackButton();
                }
            }
        }
    }

    /**
     * Requires initializeSearchRecyclerView to have run, since searchAdapter is used here.
     * Clearing the recycled view pool and the presenter's suggestions, then notifying the adapter,
     * leaves the hidden list empty for the next search.
     */
    @Override
    public void stopSearching() {
        rvSearchAssignProducts.getRecycledViewPool().clear();
        rvSearchAssignProducts.setVisibility(View.GONE);
        presenter.getSearchSuggestions().clear();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void startSearching() {
        rvSearchAssignProducts.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshProductSearchAdapter() {
        searchAdapter.notifyDataSetChanged();
    }


    @Override
    public void updateCatSubCatText(String headerText) {
        mSelectedCatSubCatName.setText(headerText);
    }

    @Override
    public void isShowSelectAll(boolean status) {
        // Inside MemberShipActivity the select-all box stays hidden whatever status the presenter
        // passes.
        if (getActivity() instanceof MemberShipActivity) {
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            if (status) {
                selectAllCheckBox.setVisibility(View.VISIBLE);
            } else {
                selectAllCheckBox.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Detaches the listener while the checkbox state is set in code, because setChecked would
     * otherwise fire onCheckedChanged and select or clear every product through setAllSelected.
     */
    public void onAllProductSelected(boolean isSelectAll) {
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(isSelectAll);
        selectAllCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setAllSelected(isChecked);
    }

    /**
     * The host toolbar is restored before unbinding; after unbind, every bound view field is null.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() instanceof ModifierActivity) {
            ((ModifierActivity) getActivity()).visibilityToolbar(getActivity(), true);
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
