/*
 * Lets the user mark subcategories to assign or unassign, keeping pending changes in two sets
 * alongside the list passed in as already assigned. onActivityCreated reads the three lists from
 * the fragment arguments, then wires search, the list and the click handlers, and finally shows a
 * non-cancelable fetching dialog. Per-row assign and remove callbacks from
 * GlobalSubCategoryAdapter, and the select-all checkbox, each move a subcategory into one pending
 * set and out of the other. Search text goes to the adapter's filter. The close icon returns
 * control to whichever of five known host activities contains the fragment.
 */
package com.ixvefen.application.mpos.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the adapter's assign/remove listener and as the category dialog's selection listener, so
 * results from both arrive back here.
 */
public class GlobalSubCategoryFragments extends Fragment implements GlobalSubCategoryAdapter.OnAssignRemoveListener, CategorySubCategoryDialog.OnCategorySelectListener {

    private View rootView;
    private Activity activity;
    private Unbinder unbinder;

    private LayoutInflater layoutInflater;

    @BindView(R.id.et_item_search)
    EditText etSearch;

    private GlobalSubCategoryAdapter adapter;


    @BindView(R.id.iv_cross)
    ImageView ivCross;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;


    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.item_listview)
    RecyclerView productListView;

    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;

    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;

    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;

    /**
     * Row list handed to the adapter in setupRecyclerView.
     */
    private List<SubCategory> subCategories = new ArrayList<>();
    private HashSet<SubCategory> selectedSubCategories = new HashSet<>();

    /**
     * Subcategories already assigned when the fragment opened. Select-all uses it to avoid queuing
     * items that are already assigned as new additions.
     */
    private List<SubCategory> assignedSubCategories = new ArrayList<>();
    /**
     * Pending additions, seeded from NEW_ASSIGN_PRODUCTS. Being a HashSet, it depends on
     * SubCategory equality and hashing to keep one entry per item.
     */
    private HashSet<SubCategory> newlyAssigned = new HashSet<>();
    /**
     * Pending removals, seeded from REMOVED_PRODUCTS and kept opposite to newlyAssigned by every
     * callback below.
     */
    private HashSet<SubCategory> removedSubCategories = new HashSet<>();
    /**
     * Cleared once a downward scroll reaches the last row. Nothing here sets it back to true.
     */
    private boolean hasMoreItems = true;

    /**
     * Name of the category last picked in the dialog. The subcategory part of the pick is not
     * stored here.
     */
    private String categoryFilterName = "All Items";


    /**
     * Fetching dialog from showFetchingDialog. SelectionUpdateTask keeps its own dialog in a field
     * of the same name.
     */
    ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_global_subcategory, container, false);
        activity = this.getActivity();
        layoutInflater = inflater;
        // Must run before any @BindView field is touched. The returned Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this, rootView);


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadArguments must come before setupRecyclerView. It replaces the assignedSubCategories
        // reference, and the adapter keeps whichever list it receives, so reversing the order
        // would leave the adapter with the initial empty list.
        loadArguments();
        setupSearch();
        setupRecyclerView();
        setupListeners();
        showFetchingDialog();

    }

    private void showFetchingDialog() {

        // Created fresh on every call, so the isShowing check below is always false for it.
        progressDialog = new ProgressDialog(this.getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.fetching_product));
        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    private void loadArguments() {
        // Without arguments, the empty default lists and sets remain.
        if (getArguments() != null) {

            // The adapter later reads this same list object, not a copy.
            assignedSubCategories = (ArrayList<SubCategory>) getArguments().getSerializable("ASSIGN_PRODUCTS");
            // Once arguments exist, both of these keys must be present, because addAll on a null
            // collection throws NullPointerException.
            newlyAssigned.addAll((ArrayList<SubCategory>) getArguments().getSerializable("NEW_ASSIGN_PRODUCTS"));
            removedSubCategories.addAll((ArrayList<SubCategory>) getArguments().getSerializable("REMOVED_PRODUCTS"));


        }
    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        // Passing this as the listener routes row taps to onAssignClick and onRemoveClick.
        adapter = new GlobalSubCategoryAdapter(activity, subCategories, assignedSubCategories, layoutInflater, this);
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(layoutManager);
    }

    private void setupListeners() {
        productListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScrollState(dy);
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategorySubCategoryDialog dialog = new CategorySubCategoryDialog();
                // Opens the category picker in "OTHER" mode. The choice comes back through
                // onCategorySelected.
                dialog.showDialog(getActivity(), GlobalSubCategoryFragments.this.getActivity(), layoutInflater, GlobalSubCategoryFragments.this, "OTHER");
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs the bulk update on the shared thread pool, so the UI thread can show the
                // progress dialog while every row is processed.
                new SelectionUpdateTask(isChecked)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

        tvSaveAssignedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAssignedItems();
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brand and category hosts hide the fragment, and the tax, discount and charges
                // hosts go back. Any other host makes the icon do nothing.
                if (activity instanceof BrandActivity)
                    ((BrandActivity) getActivity()).hideAssignFragment();
                else if (activity instanceof CategoryActivity)
                    ((CategoryActivity) getActivity()).hideAssignFragment();
                else if (activity instanceof TaxListActivity)
                    ((TaxListActivity) getActivity()).onBackPressed();
                else if (activity instanceof DiscountActivity)
                    ((DiscountActivity) getActivity()).onBackPressed();
                else if (activity instanceof ChargesListActivity)
                    ((ChargesListActivity) getActivity()).onBackPressed();
            }
        });
    }


    /**
     * Only downward scrolls are checked. For example, 10 rows on screen starting at position 40
     * out of 50 gives 10 + 40 >= 50, so hasMoreItems becomes false.
     */
    private void updateScrollState(int dy) {
        //check for scroll down
        if (dy > 0) {
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (hasMoreItems) {
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    hasMoreItems = false;
                }
            }
        }
    }

    private void setupSearch() {

        etSearch.setHint(getString(R.string.search_product_name));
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
                String text = editable.toString();
                filterProducts(text);
            }
        });


    }


    /**
     * The clear icon shows only while there is text. Filtering runs through the adapter's Filter,
     * which publishes its results asynchronously.
     */
    private void filterProducts(String searchText) {

        if (searchText.length() > 0)
            ivSearchCross.setVisibility(View.VISIBLE);
        else
            ivSearchCross.setVisibility(View.GONE);

        adapter.getFilter().filter(searchText);
    }

    /**
     * When checked, the adapter marks every row selected. Each selected item that is neither
     * already assigned nor pending joins newlyAssigned and leaves removedSubCategories. When
     * unchecked, the adapter returns the rows it deselected, and each of them leaves newlyAssigned
     * and joins removedSubCategories.
     */
    private void updateSelection(boolean isChecked, Boolean performOnBG) {

        if (isChecked) {
            adapter.updateSelectionList(true, performOnBG);

            //assign list
            List<SubCategory> firstSelectedList = adapter.getSelectedProductList();
            for (SubCategory subCategory :
                    firstSelectedList) {

                // An item already in assignedSubCategories is not queued as new, but it is still
                // taken out of the pending removals. This restores it to its original assigned
                // state.
                if (!assignedSubCategories.contains(subCategory) && !newlyAssigned.contains(subCategory))
                    newlyAssigned.add(subCategory);
                if (removedSubCategories.contains(subCategory))
                    removedSubCategories.remove(subCategory);
            }
        } else {

            //remove list
            List<SubCategory> removedList = adapter.updateSelectionListRemove(false, performOnBG);

            List<SubCategory> secondSelectedList = adapter.getSelectedProductList();
            for (SubCategory subCategory :
                    removedList) {

                if (newlyAssigned.contains(subCategory))
                    newlyAssigned.remove(subCategory);
                if (!removedSubCategories.contains(subCategory))
                    removedSubCategories.add(subCategory);
            }
        }
    }

    private void saveAssignedItems() {
        ArrayList<SubCategory> newlyAssignList = new ArrayList<>();
        ArrayList<SubCategory> unAssignList = new ArrayList<>();

        newlyAssignList.addAll(newlyAssigned);
        unAssignList.addAll(removedSubCategories);


    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {

        // The label reads "Category > Sub" when a subcategory was chosen, otherwise just the
        // category name.
        if (subCategory != null)
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        else
            tvCategoryName.setText(category.getCategoryName());
        categoryFilterName = category.getCategoryName();
    }

    @Override
    public void onDestroy() {
        // Clears the bound view fields. A second unbind throws IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }


    /**
     * An assign tap cancels any pending removal of the same item.
     */
    @Override
    public void onAssignClick(SubCategory subCategory) {
        if (!newlyAssigned.contains(subCategory))
            newlyAssigned.add(subCategory);
        if (removedSubCategories.contains(subCategory))
            removedSubCategories.remove(subCategory);
    }


    @Override
    public void onRemoveClick(SubCategory subCategory) {
        if (!removedSubCategories.contains(subCategory))
            removedSubCategories.add(subCategory);
        if (newlyAssigned.contains(subCategory))
            newlyAssigned.remove(subCategory);
    }


    /**
     * onPreExecute shows a blocking dialog on the UI thread, and doInBackground runs
     * updateSelection off that thread. onPostExecute then refreshes the list and dismisses the
     * dialog on the UI thread.
     */
    class SelectionUpdateTask extends AsyncTask<Void, Void, Void> {
        Boolean _selectall;
        ProgressDialog progressDialog;

        public SelectionUpdateTask(Boolean selectall) {
            this._selectall = selectall;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(GlobalSubCategoryFragments.this.getContext(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.updating_please_wait));
            if (!progressDialog.isShowing())
                progressDialog.show();
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Exceptions are logged by message only. onPostExecute still runs, so the dialog
                // is dismissed either way.
                updateSelection(_selectall, false);

            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Redraws every row so the selection changes made in the background become visible.
            adapter.notifyDataSetChanged();

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

}
