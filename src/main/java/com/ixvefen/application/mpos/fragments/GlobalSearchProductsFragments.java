/*
 * Provides a search screen over products: the list is narrowed by the adapter's filter shortly
 * after the user stops typing. Assign and remove actions go to the assigned set from
 * GlobalCatalogActivity, in the same way as the category product screen. After each change, the
 * fragment sends the set size to the activity and refreshes its own "selected" counter label.
 * onActivityCreated runs setupSearch, setupAdapter and setupListeners in that order, then clears
 * the search text. That triggers the text watcher, which queues an initial filter with empty text.
 * showEmptyView is public and receives the list to check, so that a caller holding this fragment
 * can switch between the list and the empty message.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.GlobalCatalogActivity;
import com.ixvefen.application.mpos.adapter.GlobalSearchProductAdapter;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product2;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Reuses the global products layout, retitling its header and showing a back arrow in the close
 * icon.
 */
public class GlobalSearchProductsFragments extends Fragment implements CategorySubCategoryDialog.OnCategorySelectListener {
    @BindView(R.id.item_listview)
    ListView productListView;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.layout_empty_view)
    LinearLayout layoutEmptyView;
    @BindView(R.id.tv_empty_text)
    TextView tvEmptyText;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.ll_header)
    RelativeLayout rlHeaderView;
    @BindView(R.id.tv_count)
    TextView tvProductCount;
    @BindView(R.id.layout_select_all)
    RelativeLayout layoutSelectAll;
    private View rootView;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<Product2> products = new ArrayList<>();
    private HashSet<Product2> assignedProducts = new HashSet<>();
    private boolean searchActive = true;
    GlobalSearchProductAdapter adapter;
    /**
     * Created in setupSearch on the thread running onActivityCreated, so the debounced filter
     * runnables execute on that thread's looper.
     */
    Handler searchHandler;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_global_products, container, false);
        activity = getActivity();
        this.layoutInflater = inflater;
        unbinder = ButterKnife.bind(this,rootView);
        // The header title and the back-arrow icon are set here because the shared layout's
        // defaults belong to another screen.
        tvHeaderTitle.setText(getString(R.string.search_products));
        ivCross.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_arrow_left));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the activity's assign list in place of the empty set; the cast throws
        // ClassCastException for any other host.
        assignedProducts= ((GlobalCatalogActivity) getActivity()).getAssignProductList();
        setupSearch();
        setupAdapter();
        setupListeners();
        // Setting empty text fires afterTextChanged, which hides the clear icon and schedules a
        // filter on "" 500 ms later, after setupAdapter has created the adapter.
        etSearch.setText("");
        tvEmptyText.setText(getString(R.string.no_products_added));
    }

    private void setupAdapter() {
        adapter = new GlobalSearchProductAdapter(this,getActivity(),layoutInflater,
                products, assignedProducts,new GlobalSearchProductAdapter.OnAssignRemoveListener() {
            @Override
            public void onAssignClick(Product2 product) {
                if(!assignedProducts.contains(product)){
                    assignedProducts.add(product);
                }
                ((GlobalCatalogActivity) getActivity()).updateCount(assignedProducts.size());
                // Updates the local counter label in addition to the activity's count.
                updateCount();
            }

            @Override
            public void onRemoveClick(Product2 product) {
                if(assignedProducts.contains(product)){
                    assignedProducts.remove(product);
                }
                ((GlobalCatalogActivity) getActivity()).updateCount(assignedProducts.size());
                updateCount();
            }
        });
        productListView.setAdapter(adapter);
    }

    private void setupListeners(){
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text runs the watcher, which hides this icon and refilters with an
                // empty query.
                etSearch.setText("");
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CategorySubCategoryDialog().showDialog(getActivity(),getActivity(),
                        layoutInflater,GlobalSearchProductsFragments.this, "OTHER");
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any change to the checkbox, whether from a user tap or from code, runs the
                // select-all logic with isCall true.
                onSelectAllProducts(isChecked, true);
            }
        });

        tvSaveAssignedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAssignedItems();
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a back button only when the host is GlobalCatalogActivity; otherwise the
                // click does nothing.
                if(activity instanceof GlobalCatalogActivity){
                    ((GlobalCatalogActivity) getActivity()).onBackPressed();
                }
            }
        });
    }

    private void setupSearch() {
        searchHandler = new Handler();
        // Focus has to be on the field before showSoftInput, because the input method shows the
        // keyboard for the focused view.
        etSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, 0);
        etSearch.setHint(getString(R.string.search_by_name));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is copied into a final String so that the delayed runnable filters the
                // query as it was at this keystroke.
                final String text = editable.toString();
                int visibility = View.GONE;
                if (text.length() > 0) {
                    visibility = View.VISIBLE;
                }
                ivSearchCross.setVisibility(visibility);
                // Passing null drops every pending runnable on this handler. For example, typing
                // "a" at 0 ms and "ab" at 200 ms cancels the first filter, and only "ab" is
                // filtered, at about 700 ms.
                searchHandler.removeCallbacksAndMessages(null);
                // Debounce: filter only after typing pauses
                searchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.getFilter().filter(text);
                    }
                }, 500L);
            }
        });
        // Asks the window to keep the soft keyboard visible while this screen is in front.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @Override
    public void onStop() {
        // Hides the keyboard before the fragment stops so that it does not stay open over the next
        // screen.
        CommonUtils.hideKeyboard(getActivity());
        super.onStop();
    }

    /**
     * Works the same as the category fragment's select-all: checked merges the adapter's selected
     * products into the set, and unchecked removes the products the adapter returns. After that,
     * both the activity count and the local label are refreshed.
     */
    public void onSelectAllProducts(boolean isChecked, Boolean isCall) {

        if(isChecked){
            adapter.updateSelectionList(isChecked, isCall);
            for (Product2 product: adapter.getSelectedProductList()) {
                if (!assignedProducts.contains(product)) {
                    assignedProducts.add(product);
                }
            }
        }else{
            List<Product2> removeList=adapter.updateSelectionListRemove(isChecked, isCall);
            for (Product2 product: removeList) {
                if (assignedProducts.contains(product)) {
                    assignedProducts.remove(product);
                }
            }
        }

        ((GlobalCatalogActivity) getActivity()).updateCount(assignedProducts.size());
        updateCount();
    }

    private void saveAssignedItems() {
        List<Integer> idList=new ArrayList<>();
        List<String> vendorList=new ArrayList<>();
    }

    public void showEmptyView(List<Product2> products) {
        // isAdded guards against calls arriving after the fragment has left its activity, when the
        // views may no longer be usable.
        if (isAdded()) {
            // An empty list shows the empty message and hides the list, while a list of 3 shows
            // the list and hides the message.
            layoutEmptyView.setVisibility(products.size() > 0 ? View.GONE : View.VISIBLE);
            productListView.setVisibility(products.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        if (subCategory != null) {
            // Only the label changes; the search results are not reloaded for the chosen category.
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields, so no bound view may be used after this.
        unbinder.unbind();
        super.onDestroy();
    }

    public void updateCount(){
        // Builds the label from the current set size, for example "3 " followed by the
        // productselected string.
        tvProductCount.setText(assignedProducts.size()+" "+getString(R.string.productselected));
    }
}
