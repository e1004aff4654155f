/*
 * Shows a searchable list of subcategories and tracks which ones the user assigns or unassigns.
 * onActivityCreated reads the already assigned list and two pending sets from the arguments, then
 * wires search, the list and the click handlers. Per-row clicks from the adapter and the
 * select-all task keep newlyAssignedSet and removedSet disjoint: adding an item to one set takes
 * it out of the other. Search text goes to the adapter's filter, the category dialog reports back
 * through onCategorySelected, and the close icon hands control back to whichever host activity is
 * showing the fragment.
 */
package com.ixvefen.application.mpos.fragments;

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
import com.ixvefen.application.mpos.adapter.GlobalSubCategoryAdapter;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the adapter's assign/remove listener and as the category dialog's selection listener, so
 * both report straight into the pending sets and the category label.
 */
public class GlobalSubCategoryFragments extends Fragment implements GlobalSubCategoryAdapter.OnAssignRemoveListener, CategorySubCategoryDialog.OnCategorySelectListener {
    private View rootView;

    @BindView(R.id.item_listview)
    RecyclerView productListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.iv_cross)
    ImageView ivCross;

    private GlobalSubCategoryAdapter adapter;
    private Unbinder unbinder;
    /**
     * Scroll metrics that checkLoadMore refreshes on each downward scroll.
     */
    private int firstVisiblePosition, visibleItemCount, totalItemCount;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter receives this list object itself in setupRecyclerView, so it and the fragment
     * share one list.
     */
    private List<SubCategory> allSubCategories = new ArrayList<>();
    private HashSet<SubCategory> subCategorySet = new HashSet<>();
    private List<SubCategory> assignedSubCategories = new ArrayList<>();
    /**
     * Pending changes for this session. Membership and removal rely on SubCategory's equals and
     * hashCode, and an item is never kept in both sets by the handlers below.
     */
    private HashSet<SubCategory> newlyAssignedSet = new HashSet<>();
    private HashSet<SubCategory> removedSet = new HashSet<>();
    /**
     * Starts true and is cleared the first time a downward scroll reaches the last item. Nothing
     * in this class sets it back to true.
     */
    private boolean hasMore = true;

    private Activity activity;
    /**
     * Replaced with the chosen category's name in onCategorySelected.
     */
    private String selectedCategoryName = "All Items";
    ProgressDialog progressDialog;

    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_global_subcategory, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        // The returned Unbinder is kept so that onDestroy can release the bound views. Binding
        // must be done here because the setup steps in onActivityCreated use these fields.
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // readArguments must run before setupRecyclerView, because the adapter is given whatever
        // assignedSubCategories refers to at that moment. The search watcher is added before the
        // adapter exists, which works only because no text is set before the user types.
        readArguments();
        setupSearch();
        setupRecyclerView();
        setupClickListeners();

        showProgressDialog();

    }

    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        // Not cancelable, so the back key cannot close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.fetching_product));
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void readArguments() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Replaces the default empty list with the bundle's list, so the adapter created later
            // sees the caller's assignments.
            assignedSubCategories = (ArrayList<SubCategory>) bundle.getSerializable("ASSIGN_PRODUCTS");
            // The pending lists are added into the existing sets rather than replacing them, so
            // duplicate entries collapse into one.
            newlyAssignedSet.addAll((ArrayList<SubCategory>) bundle.getSerializable("NEW_ASSIGN_PRODUCTS"));
            removedSet.addAll((ArrayList<SubCategory>) bundle.getSerializable("REMOVED_PRODUCTS"));
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        adapter = new GlobalSubCategoryAdapter(activity, allSubCategories,
                assignedSubCategories, layoutInflater,this);
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(layoutManager);
    }

    private void setupClickListeners() {
        // Every scroll passes its vertical delta to checkLoadMore, which ignores upward and zero
        // movement.
        productListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                checkLoadMore(dy);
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
            public void onClick(View view) {
                CategorySubCategoryDialog dialog = new CategorySubCategoryDialog();
                // Passes this fragment as the selection listener, so the dialog's choice arrives
                // in onCategorySelected.
                dialog.showDialog(getActivity(), getActivity(), layoutInflater, GlobalSubCategoryFragments.this, "OTHER");
            }
        });

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle, whether it turns selection on or off, starts a new SelectAllTask
                // carrying the new checked state.
                new SelectAllTask(b).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
               // The host type decides how to close. Brand and Category hosts hide the fragment,
               // the tax, discount and charges hosts go back, and any other host does nothing.
               if (activity instanceof BrandActivity) {
                    ((BrandActivity)getActivity()).hideAssignFragment();
                } else if (activity instanceof CategoryActivity) {
                    ((CategoryActivity)getActivity()).hideAssignFragment();
                } else if (activity instanceof TaxListActivity) {
                    ((TaxListActivity)getActivity()).onBackPressed();
                } else if (activity instanceof DiscountActivity) {
                    ((DiscountActivity)getActivity()).onBackPressed();
                } else if (activity instanceof ChargesListActivity) {
                    ((ChargesListActivity)getActivity()).onBackPressed();
                }
            }
        });
    }

    private void checkLoadMore(final int dy) {
            if (dy > 0) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Example: 10 rows visible from position 40 in a 50-item list gives 10 + 40 = 50,
                // which is at least 50, so the end has been reached and hasMore becomes false.
                if (hasMore && (visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                    hasMore = false;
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
                String searchText = editable.toString();
                filterProducts(searchText);
            }
        });
    }

    private void filterProducts(String searchText) {
        // The clear icon is shown only while the box holds text. Clearing the text through that
        // icon runs this method again and hides it.
        if (searchText.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        // The adapter's Filter does the matching, and android.widget.Filter performs filtering off
        // the calling thread.
        adapter.getFilter().filter(searchText);
    }

    /**
     * When selecting, each item the adapter reports as selected goes into newlyAssignedSet unless
     * it was assigned already, and leaves removedSet. For example, an item already in
     * assignedSubCategories is only taken out of removedSet. When deselecting, each item the
     * adapter says it unselected leaves newlyAssignedSet and joins removedSet, whether or not it
     * was assigned at the start.
     */
    private void updateSelection(boolean isSelected, Boolean firstNSelect) {
        if (isSelected) {
            adapter.updateSelectionList(true, firstNSelect);
            for (SubCategory selectedItem : adapter.getSelectedProductList()) {
                if (!assignedSubCategories.contains(selectedItem) && !newlyAssignedSet.contains(selectedItem)) {
                    newlyAssignedSet.add(selectedItem);
                }
                if (removedSet.contains(selectedItem)) {
                    removedSet.remove(selectedItem);
                }
            }
        } else {
            List<SubCategory> removedItems = adapter.updateSelectionListRemove(false, firstNSelect);
            adapter.getSelectedProductList();
            for (SubCategory removedItem : removedItems) {
                if (newlyAssignedSet.contains(removedItem)) {
                    newlyAssignedSet.remove(removedItem);
                }
                if (!removedSet.contains(removedItem)) {
                    removedSet.add(removedItem);
                }
            }
        }
    }

    private void saveAssignedItems() {
        List<SubCategory> selectedProductsList = new ArrayList<>();
        //Add the new assigned items
        selectedProductsList.addAll(newlyAssignedSet);
        //Removed Items
        List<SubCategory> removedProductsList = new ArrayList<>();
        removedProductsList.addAll(removedSet);
    }

    @Override
    public void onCategorySelected(Category category, SubCategory subCategory) {
        // With a subcategory the label reads as the two names joined by " > ", for example "Drinks
        // > Juice". Otherwise it shows the category name alone.
        if (subCategory != null) {
            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
        } else {
            tvCategoryName.setText(category.getCategoryName());
        }
        // Only the category name is kept here; the subcategory is used only for the label.
        selectedCategoryName = category.getCategoryName();
    }

    @Override
    public void onDestroy() {
        // Releases the bound view fields. The binding throws if unbind is called a second time.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Unlike updateSelection, this does not check assignedSubCategories, so clicking assign on an
     * item that was already assigned still puts it into newlyAssignedSet.
     */
    @Override
    public void onAssignClick(SubCategory subCategory) {
        if (!newlyAssignedSet.contains(subCategory)) {
            newlyAssignedSet.add(subCategory);
        }
        if (removedSet.contains(subCategory)) {
            removedSet.remove(subCategory);
        }
    }

    /**
     * The mirror of onAssignClick: the item moves into removedSet and out of newlyAssignedSet.
     */
    @Override
    public void onRemoveClick(SubCategory subCategory) {
        if (!removedSet.contains(subCategory)) {
            removedSet.add(subCategory);
        }
        if (newlyAssignedSet.contains(subCategory)) {
            newlyAssignedSet.remove(subCategory);
        }
    }

    /**
     * onPreExecute shows a blocking dialog on the UI thread, doInBackground runs updateSelection
     * on a worker thread, and onPostExecute refreshes the list and closes the dialog on the UI
     * thread.
     */
    class SelectAllTask extends AsyncTask<Void, Void, Void> {
        /**
         * This task's own dialog, separate from the fragment's progressDialog field of the same
         * name.
         */
        ProgressDialog progressDialog;
        Boolean selected;

        public SelectAllTask(Boolean selected) {
            this.selected = selected;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.updating_please_wait));
            if (!progressDialog.isShowing())
                progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // firstNSelect is always passed as false from this task.
                updateSelection(selected, false);
            } catch (Exception e) {
                // Only the message is logged. onPostExecute still runs afterwards, so the dialog
                // is closed even when an exception occurs.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is redrawn here because views may only be touched on the UI thread, not in
            // doInBackground.
            adapter.notifyDataSetChanged();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
