/*
 * Loads the products of the category passed in the arguments page by page, lists them in a
 * BulkListAdapter, and lets the user tick products and add every ticked one to the cart.
 * initFromArguments requests the first page, and reaching the bottom of the list while scrolling
 * is idle requests the next page with append set. showProducts either builds a new adapter around
 * the fetched list or appends the page to the list that adapter already holds. Typing in the
 * search box filters the adapter. The select-all checkbox and the adapter callback both keep the
 * save label's item count up to date. Tapping the label runs AddToCartTask over the checked
 * products, then recalculates the cart and goes back.
 */
package com.ixvefen.application.mpos.BulkListingProduct;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class BulkListingFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static String TAG = "BulkListingFragment";
    Unbinder unbinder;
    private LayoutInflater inflater;

    @BindView(R.id.tv_header_title)
    TextView tv_header_title;

    @BindView(R.id.textViewSaveProductListing)
    TextView textViewSaveProductListing;

    @BindView(R.id.recyclerViewProductBulkList)
    RecyclerView recyclerViewBulkProduct;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rl_select_all)
    RelativeLayout rlSelectAll;

    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;

    @BindView(R.id.empty_msg_layout)
    LinearLayout empty_msg_layout;

    @BindView(R.id.et_item_search)
    EditText etItemSearch;

    private Category category;
    /**
     * The full product list; after the first page it is the same instance the adapter holds, which
     * is why appending to it and notifying updates the rows.
     */
    private List<Product> products = new ArrayList<>();
    private SubCategory subCategory = new SubCategory();
    /**
     * Passed to FetchProductTask as the fourth argument; initFromArguments resolves it from the
     * category.
     */
    private String categoryType = "All Items";

    BulkListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulk_listing, container, false);
        // Binding has to come before initFromArguments, which writes the header title into a bound
        // view.
        unbinder = ButterKnife.bind(this, view);
        this.inflater = inflater;
        initFromArguments();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        textViewSaveProductListing.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etItemSearch.setHint(getString(R.string.item_search_hint));

        recyclerViewBulkProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) being false means the list is at its bottom; each time
                // scrolling settles there, another page is requested.
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        fetchProducts(Boolean.TRUE, getActivity());
                    }
                }
            }
        });

        etItemSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit filters again; before the first page arrives the adapter is null, so
                // typing does nothing.
                String filterText = s.toString();
                if (BulkListingFragment.this.adapter != null) {
                    BulkListingFragment.this.adapter.getFilter().filter(filterText);
                }
            }
        });
    }

    private void selectAllProducts() {
        for (Product product : products) {
            product.setChecked(true);
        }
        // The label counts every product, including those the filter hides; 45 products give "45
        // Items" with two spaces.
        textViewSaveProductListing.setText(products.size() + "  Items");
        adapter.notifyDataSetChanged();
    }

    private void deselectAllProducts() {
        for (Product product : products) {
            product.setChecked(false);
        }
        textViewSaveProductListing.setText(getActivity().getResources().getString(R.string.add_to_cart));
        adapter.notifyDataSetChanged();
    }

    /**
     * Without arguments nothing is loaded. A category must be present, since its name is read
     * before any null check. A null name leaves the list empty.
     */
    private void initFromArguments() {
        if (getArguments() == null)
            return;

        category = getArguments().getParcelable("category_value");
        SubCategory tempSubCategory = getArguments().getParcelable("sub_category_value");

        tv_header_title.setText(category.getCategoryName());
        if (category.getCategoryName() != null) {
            products.clear();
            if (tempSubCategory != null) {
                subCategory = tempSubCategory;
            } else {
                subCategory = new SubCategory();
            }

            categoryType = "All Items";
            // categoryType becomes "All Items" when the type matches the all_items string or is
            // empty; any other non-empty type is used as it is.
            if (!StringUtils.isEmpty(category.getCategoryType())
                    && category.getCategoryType().equals(getActivity().getString(R.string.all_items))) {
                categoryType = "All Items";
            } else if (!StringUtils.isEmpty(category.getCategoryType())) {
                categoryType = category.getCategoryType();
            }
            fetchProducts(Boolean.FALSE, getActivity());
        }
    }

    /**
     * The paging offset sent with each fetch; it grows by 30 for each non-empty page, so after two
     * such pages it is 60.
     */
    private int pageOffset = 0;

    private void fetchProducts(Boolean append, Activity activity) {
        ErrorHelper.LogI("RENDERING Start-1", System.currentTimeMillis() + "");
        String catType = category.getCategoryName();
        // A category whose name equals this string resource, ignoring case, is sent as the literal
        // "All Items".
        if (catType.equalsIgnoreCase(activity.getString(R.string.सभी_आइटम))) {
            catType = "All Items";
        }

        // Arguments are passed in order: category name, category ID, subcategory ID, categoryType
        // and "false". The task runs on the shared thread pool, so fetches can overlap, and its
        // callback hands the result to showProducts.
        new FetchProductTask(activity, productList -> {
            showProducts(append, activity, productList);
        }, null, pageOffset).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{
                catType,
                "" + category.getCategoryID(),
                String.valueOf(subCategory.getSubCatID()),
                categoryType,
                "false"});
    }

    private void showProducts(Boolean append, Activity activity, List<Product> products) {
        ErrorHelper.LogI("RENDERING Start0", System.currentTimeMillis() + "");

        // Only a non-empty page moves the offset, so after an empty page the next scroll asks for
        // the same offset again.
        if (products.size() > 0) {
            this.pageOffset += 30;
        }

        // The empty message appears only when nothing is held and nothing arrived; an empty later
        // page leaves the rows already shown.
        if (this.products.size() <= 0 && products.size() <= 0) {
            recyclerViewBulkProduct.setVisibility(View.GONE);
            rlSelectAll.setVisibility(View.GONE);
            empty_msg_layout.setVisibility(View.VISIBLE);
            textViewSaveProductListing.setVisibility(View.GONE);
        } else {
            recyclerViewBulkProduct.setVisibility(View.VISIBLE);
            rlSelectAll.setVisibility(View.VISIBLE);
            empty_msg_layout.setVisibility(View.GONE);
            textViewSaveProductListing.setVisibility(View.VISIBLE);
            // A first page replaces the list and builds a new adapter, so earlier selections and
            // filtering start over.
            if (!append) {
                this.products = products;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                adapter = new BulkListAdapter(activity, this.products, new BulkListAdapter.productCount() {
                    @Override
                    public void productCountValue(int countValue) {
                        // Clearing the search runs the filter with an empty query, which points
                        // the adapter back at the full list.
                        etItemSearch.setText("");
                        resetSelectAllCheckBox(); //Reset the selectAllCheckBox value...//
                        // The label follows the count: 0 shows add_to_cart, 1 shows "1  Item", and
                        // 2 or more show for example "5  Items".
                        if (countValue == 0)
                            textViewSaveProductListing.setText(getString(R.string.add_to_cart));
                        if (countValue > 0 && countValue == 1)
                            textViewSaveProductListing.setText(countValue + "  Item");
                        else if (countValue >= 1)
                            textViewSaveProductListing.setText(countValue + "  Items");
                    }
                });
                recyclerViewBulkProduct.setAdapter(adapter);
                recyclerViewBulkProduct.setLayoutManager(linearLayoutManager);
            } else {
                // Appends into the same list the adapter was built on, so notifying it is enough
                // while the search is empty.
                this.products.addAll(products);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The listener is detached so unticking the box does not reach onCheckedChanged and call
     * deselectAllProducts, which would clear every selection the user just made.
     */
    final void resetSelectAllCheckBox() {
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches act on the whole product list, not only the rows the filter shows.
        if (isChecked) {
            selectAllProducts();
        } else {
            deselectAllProducts();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the save label have this listener, so every other click here
        // comes from the save label.
        if (view.getId() == R.id.iv_back) {
            ((MainActivity) getActivity()).onBackPressed();
        } else if (countCheckedProducts() < 200) {
            new AddToCartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            CommonUtils.showToast("Can not add more than 200 product");
        }
    }

    private int countCheckedProducts() {
        int count = 0;
        for (Product product : products) {
            if (product.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Increased on the worker thread while products are added and read in onPostExecute to decide
     * whether to go back.
     */
    int addedCount = 0;

    class AddToCartTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Each checked product is added with quantity 1.0 and its own serial and IMEI.
            // getContext() has to be MainActivity, which supplies the store info and the logged-in
            // employee's user name.
            for (Product product : products) {
                if (product.isChecked()) {
                    addedCount++;
                    QBApp.getInstance().addItemToCart(product, 1.0, -1,"",
                            new ArrayList<>(), 0.0, new ArrayList<>(),
                            ((MainActivity) getContext())
                                    .getStoreInfo(),
                            ((MainActivity) getContext())
                                    .getLoggedInEmployee().getUserName(),
                            product.getSerial(), product.getImei(),"", null, false);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // If anything was added, the cart totals are recalculated before leaving the screen;
            // otherwise a toast asks the user to add items.
            if (addedCount > 0) {
                ((MainActivity) getActivity()).recalculateCartValues();
                ((MainActivity) getActivity()).onBackPressed();
            } else
                CommonUtils.showToast(getString(R.string.please_add_items));
        }
    }
}
