/*
 * Shows a list of services with a live search list and a category filter, and hands data work to
 * ServiceListPresenter. onCreateView inflates the layout. setUp then binds the views, creates and
 * attaches the presenter, calls initData and wires the search field. The recycler-view, loading
 * and search methods implement ServiceListView, so the presenter decides when they run. The
 * adapters are built from the presenter's list getters. onProductLoaded and stopSearching change
 * those lists through the same getters before notifying the adapters. The category click listener
 * is attached in onResume, not in setUp.
 */
package com.ixvefen.application.mpos.activities.Service;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.Service.Presenter.ServiceListPresenter;
import com.ixvefen.application.mpos.activities.Service.View.ServiceListView;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;

import java.util.List;

public class ServiceListFragment extends BaseFragment2 implements ServiceListView {

    public static String TAG = "ServiceListFragment";
    ServiceListPresenter presenter;
    /**
     * Kept from onCreateView because both adapters and the category dialog take an inflater.
     */
    LayoutInflater inflater;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.service_listview)
    RecyclerView rvServiceRecyclerView;
    @BindView(R.id.search_product_listview)
    RecyclerView searchServiceRecyclerView;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    RelativeLayout layoutCategory;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    /**
     * Created in initializeServiceRecyclerView; onProductLoaded notifies it, so that method must
     * have run before any batch arrives.
     */
    ProductAdapter adapter;
    /**
     * Created in initializeSearchServiceRecyclerView; refreshProductSearchAdapter and
     * stopSearching need it to be set.
     */
    ProductAdapter searchAdapter;
    /**
     * Returned by ButterKnife.bind in setUp; calling unbind on it sets the bound view fields back
     * to null.
     */
    Unbinder unbinder;
    AppLinearLayoutManager layoutManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_service_list, container, false);
        this.inflater = inflater;
        // Must follow inflation so ButterKnife can find the annotated views inside this view.
        setUp(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, and each call replaces the listener set on the same view before.
        setCategoryClick();
    }

    private void setCategoryClick() {
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog and passes "SERVICE" as given; the chosen
                // category and subcategory go straight to the presenter.
                new CategorySubCategoryDialog().showDialog(getContext(), getActivity(), inflater, new CategorySubCategoryDialog.OnCategorySelectListener() {
                    @Override
                    public void onCategorySelected(Category category, SubCategory subCategory) {
                        presenter.onCategorySelection(category, subCategory);
                    }
                },"SERVICE");
            }
        });
    }

    @Override
    public void setUp(View view) {
        // Views are bound before setupSearchField uses etSearch, and the presenter is attached to
        // this view before initData runs.
        unbinder = ButterKnife.bind(this, view);
        presenter = new ServiceListPresenter(getActivity(), QBApp.getInstance().getDataManager());
        presenter.onAttach(this);
        presenter.initData();

        this.setupSearchField();

    }

    @Override
    public void initializeServiceRecyclerView() {


        layoutManager = new AppLinearLayoutManager(getActivity());
        // Item clicks go to onProductClicked with the index argument, and header clicks are
        // ignored.
        adapter = new ProductAdapter(getActivity(), presenter.getServiceList(), inflater, false, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int position, int cell_width, int cell_height, ImageView thumb, int index) {
                onProductClicked(product, index);
            }

            @Override
            public void onHeaderClickListener() {
            }
        },true);
        rvServiceRecyclerView.setAdapter(adapter);
        rvServiceRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initializeSearchServiceRecyclerView() {
        // Built like the main list's adapter but over the suggestion list, with a plain
        // LinearLayoutManager instead of AppLinearLayoutManager.
        searchAdapter = new ProductAdapter(getActivity(), presenter.getServiceSearchSuggestionList(), inflater, false, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int position, int cell_width, int cell_height, ImageView thumb, int index) {
                onProductClicked(product, index);
            }

            @Override
            public void onHeaderClickListener() {

            }
        },true);
        searchServiceRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchServiceRecyclerView.setAdapter(searchAdapter);
    }

    private void onProductClicked(Product product, int index) {
    }

    private void setupSearchField() {
        // The hint is set in code, and clearFocus keeps the field from holding focus when the
        // screen is first set up.
        etSearch.setHint(getString(R.string.search_by_service_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, sends the whole current text to the
                // presenter; the other two watcher callbacks do nothing.
                String text = editable.toString();
                presenter.addItemIntoSearchList(text);
            }


        });
    }

    @Override
    public void onProductLoaded(List<Product> products, int insertPosition) {
        // The batch is appended before the size check, so the empty message depends on the whole
        // list and not on the batch. For example, an empty batch after 30 earlier rows still
        // leaves the list visible.
        presenter.getServiceList().addAll(products);

        if (presenter.getServiceList().size() == 0) {
            rvServiceRecyclerView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            emptyMsgLayout.setVisibility(View.GONE);
            rvServiceRecyclerView.setVisibility(View.VISIBLE);
        }

        // Reports as many inserted rows from insertPosition as the batch holds. For example,
        // insertPosition 100 with 50 products notifies positions 100 to 149.
        adapter.notifyItemRangeInserted(insertPosition, products.size());
    }

    @Override
    public void refreshProductSearchAdapter() {
        // Rebinds every search row instead of naming changed positions.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateCatSubCatName(String name) {
        tvCategoryName.setText(name);
    }

    @Override
    public void startSearching() {
        searchServiceRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopSearching() {
        // Clears the recycled search rows and hides the list, then empties the suggestion list
        // before notifying, so the adapter sees zero items.
        searchServiceRecyclerView.getRecycledViewPool().clear();
        searchServiceRecyclerView.setVisibility(View.GONE);
        presenter.getServiceSearchSuggestionList().clear();
        searchAdapter.notifyDataSetChanged();
    }
}
