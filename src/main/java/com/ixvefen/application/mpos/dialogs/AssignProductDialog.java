/*
 * Full-screen picker for marking products to assign to, or remove from, whatever the calling
 * screen edits. showDialog builds the views and wires the listeners. The first spinner selection
 * runs ProductLoadTask, which fills allProducts from the database. sortCategoryWise then copies
 * the matching products, sorted by name, into displayedProducts, the list the SelectionListAdapter
 * shows. Row taps arrive through onAssignClick and onRemoveClick, and the select-all toggle
 * changes many rows at once; both paths edit the pending toAssign and toRemove sets, which the
 * Done button hands to the calling activity.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.CategoryActivity;
import com.ixvefen.application.mpos.activities.ChargesListActivity;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.activities.SubCategoryActivity;
import com.ixvefen.application.mpos.activities.TaxListActivity;
import com.ixvefen.application.mpos.adapter.SelectionListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Registered as the adapter's assign/remove listener, so row taps come back into this object's
 * pending sets.
 */
public class AssignProductDialog implements SelectionListAdapter.OnAssignRemoveListener {
    private Context context;
    private Activity activity;
    private Dialog dialog;
    /**
     * This same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<Product> displayedProducts = new ArrayList<>();
    /**
     * Every product loaded so far, across all categories; changing the category filters from here
     * without another query.
     */
    HashSet<Product> allProducts = new HashSet<>();
    /**
     * Products already assigned when the dialog opened (the sourceList); select-all does not add
     * these to toAssign.
     */
    HashSet originalAssigned = new HashSet<>();
    /**
     * Cleared when a downward scroll reaches the end of the list, and set again once
     * ProductLoadTask finishes.
     */
    private boolean canLoadMore = true;
    int firstVisibleItem, visibleCount, totalItemCount;
    String selectedCategory;
    /**
     * True until the first ProductLoadTask starts; it decides whether a spinner selection queries
     * the database or only re-filters allProducts.
     */
    boolean firstLoad;
    SelectionListAdapter adapter;
    /**
     * Pending changes, with toRemove holding the products to drop. The click handlers take a
     * product out of one set whenever they put it in the other.
     */
    HashSet<Product> toAssign = new HashSet<>();
    HashSet<Product> toRemove = new HashSet<>();


    public AssignProductDialog() {
        // Starts on the all-items label, so sortCategoryWise shows every loaded product until
        // another category is picked.
        selectedCategory = QBApp.getInstance().getString(R.string.all_items);
    }

    /**
     * Stores context and activity and seeds originalAssigned and the pending sets from the given
     * lists before wiring the listeners that use them. Calling it again on the same instance adds
     * to the existing sets rather than starting empty ones.
     */
    public void showDialog(Context context, Activity activity, List<Product> sourceList, LayoutInflater mInflater, List<Product> assignedList, List<Product> removedList) {
        this.context = context;
        this.activity = activity;
        originalAssigned.addAll(sourceList);
        dialog = new Dialog(this.context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_assign_product);
        dialog.setCanceledOnTouchOutside(true);
        firstLoad = true;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        adapter = new SelectionListAdapter(context, displayedProducts, sourceList, mInflater, this);
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setAdapter(adapter);
        ((RecyclerView) dialog.findViewById(R.id.item_listview)).setLayoutManager(layoutManager);
        // The pending sets start from the caller's lists, so Done returns those entries even if
        // the user changes nothing.
        toAssign.addAll(assignedList);
        toRemove.addAll(removedList);

        setCategorySpinner();
        ((RecyclerView) dialog.findViewById(R.id.item_listview))
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward scrolls are checked. Example: with 10 children visible
                        // from position 40 out of 50 items, 10 + 40 >= 50, so canLoadMore is
                        // cleared.
                        if (dy > 0) {
                            visibleCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                            if (canLoadMore)
                                if ((visibleCount + firstVisibleItem) >= totalItemCount) {
                                    canLoadMore = false;
                                }
                        }
                    }
                });

        ((EditText) dialog.findViewById(R.id.et_item_search)).addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterText = s.toString();
                // The clear icon is visible only while there is text. Filtering is left to the
                // adapter's Filter on every change, including a change back to empty.
                if (filterText.length() > 0) {
                    dialog.findViewById(R.id.searchCrossIcon).setVisibility(View.VISIBLE);
                } else {
                    dialog.findViewById(R.id.searchCrossIcon).setVisibility(View.INVISIBLE);
                }
                adapter.getFilter().filter(filterText);
            }
        });

        ((Spinner) dialog.findViewById(R.id.category_spinner)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each selection resets the select-all toggle to its "I" state, records the category
            // name in selectedCategory and sets totalItemCount back to 0.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) dialog.findViewById(R.id.select_all_toggle)).setText("I");
                ((TextView) dialog.findViewById(R.id.select_all_toggle)).setTextColor(context.getResources().getColor(R.color.font_color));

                String currentCategory = parent.getSelectedItem().toString();
                selectedCategory = currentCategory;

                if (currentCategory != null) {
                    totalItemCount = 0;
                    sortCategoryWise(currentCategory);
                    // Only the first selection queries the database. It passes the category name,
                    // the category's id from CommonUtils.getCategoryID as text, and "false". Later
                    // selections only re-filter what is already in allProducts.
                    if (firstLoad) {
                        new ProductLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentCategory, CommonUtils.getCategoryID(currentCategory, "OTHER", (Activity) context) + "", "false");
                    } else {
                        sortCategoryWise(currentCategory);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dialog.findViewById(R.id.iv_search_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) dialog.findViewById(R.id.et_item_search)).setText("");
            }
        });
        dialog.findViewById(R.id.rl_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "I" marks the not-all-selected state. Clicking then selects every row and adds
                // each selected product to toAssign, unless it was assigned at opening, while
                // removing it from toRemove.
                if (((TextView) dialog.findViewById(R.id.select_all_toggle)).getText().toString().equalsIgnoreCase("I")) {
                    adapter.updateSelectionList(true, true);
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setText(context.getString(R.string.P));
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setTextColor(context.getResources().getColor(R.color.black));
                    for (Product product : adapter.getSelectedProductList()) {
                        if (!originalAssigned.contains(product) && !toAssign.contains(product)) {
                            toAssign.add(product);
                        }
                        if (toRemove.contains(product))
                            toRemove.remove(product);
                    }

                } else {
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setText("I");
                    ((TextView) dialog.findViewById(R.id.select_all_toggle)).setTextColor(context.getResources().getColor(R.color.font_color));
                    // In the other state, every row is deselected. Each product returned by
                    // updateSelectionListRemove leaves toAssign and joins toRemove, including
                    // products that were assigned at opening.
                    List<Product> removeList = adapter.updateSelectionListRemove(false, true);
                    adapter.getSelectedProductList();
                    for (Product product : removeList) {
                        if (toAssign.contains(product)) {
                            toAssign.remove(product);
                        }
                        if (!toRemove.contains(product)) {
                            toRemove.add(product);
                        }
                    }
                }
            }
        });
        dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the sets into new lists, so the activity receives lists rather than this
                // dialog's own sets.
                List<Product> assignedList = new ArrayList<>();
                List<Product> removedList = new ArrayList<>();
                assignedList.addAll(toAssign);
                removedList.addAll(toRemove);

                // Picks the callback by the caller's concrete type; ProductActivity goes through
                // updateAssignItemList. A caller of any other type gets no update, but the dialog
                // is still dismissed.
                if (activity != null && activity instanceof CategoryActivity) {
                    ((CategoryActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), assignedList, removedList);
                } else if (activity != null && activity instanceof TaxListActivity) {
                    ((TaxListActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), assignedList, removedList);
                } else if (activity != null && activity instanceof ChargesListActivity) {
                    ((ChargesListActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), assignedList, removedList);
                } else if (activity != null && activity instanceof BrandActivity) {
                    // BrandActivity receives no update from this dialog
                } else if (activity != null && activity instanceof DiscountActivity) {
                    ((DiscountActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), assignedList, removedList);
                } else if (activity != null && activity instanceof ProductActivity) {
                    ((ProductActivity) activity).updateAssignItemList(adapter.getSelectedProductList(), assignedList, removedList);
                } else if (activity != null && activity instanceof SubCategoryActivity) {
                    ((SubCategoryActivity) activity).updateSelectedProductList(adapter.getSelectedProductList(), assignedList, removedList);
                }
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Keeps the soft keyboard hidden when the dialog opens, even though a search field is
        // present.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setAttributes(CommonUtils.getDialogSizeWithoutHeight(dialog, this.context, 0.01));
        dialog.show();

    }

    /**
     * onPreExecute clears the list and shows progress on the UI thread. doInBackground only
     * queries; onPostExecute fills allProducts and displayedProducts and notifies the adapter.
     */
    private class ProductLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Set by doInBackground and read by onPostExecute, which AsyncTask runs afterwards on the
         * UI thread.
         */
        private List<Product> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before the query starts, so a spinner change during loading only re-filters.
            firstLoad = false;
            displayedProducts.clear();
            adapter.notifyDataSetChanged();
            dialog.findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the category name and params[1] is the id parsed back to an int;
            // params[2] is not read. totalItemCount, which the selection handler has reset to 0,
            // and 20000L are also passed on.
            loaded = DatabaseHelper.getsInstance(context).getProductTesting(params[0], StringUtils.parseInt(params[1]), totalItemCount, 20000L, activity);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
            // A null result leaves allProducts unchanged; the list is still re-filtered and then
            // shown or hidden.
            if (loaded != null) {
                allProducts.addAll(loaded);
            }
            // Filters by selectedCategory rather than the category the task started with, so a
            // selection made during loading is reflected.
            sortCategoryWise(selectedCategory);
            if (displayedProducts.size() == 0) {
                dialog.findViewById(R.id.item_listview).setVisibility(View.GONE);
            } else {
                dialog.findViewById(R.id.item_listview).setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
            canLoadMore = true;
        }
    }

    @Override
    public void onAssignClick(Product product) {
        // A single tap leaves the product in toAssign and out of toRemove. Unlike select-all, it
        // does not check originalAssigned.
        if (!toAssign.contains(product)) {
            toAssign.add(product);
        }
        if (toRemove.contains(product))
            toRemove.remove(product);

    }

    @Override
    public void onRemoveClick(Product product) {
        // Mirror of onAssignClick: the product ends up in toRemove only.
        if (!toRemove.contains(product)) {
            toRemove.add(product);
        }
        if (toAssign.contains(product))
            toAssign.remove(product);
    }

    /**
     * The spinner entries are the all-items label, then each category name from CategoryDao, then
     * "NONE", taken from a Category with id -1.
     */
    public void setCategorySpinner() {
        List<String> spnineerlst = new ArrayList<>();
        spnineerlst.add(context.getString(R.string.all_items));
        List<Category> tempList = CategoryDao.getCategoryList();
        Category category = new Category();
        category.setCategoryID(-1);
        category.setCategoryName("NONE");
        tempList.add(category);
        if (tempList != null && tempList.size() > 0) {
            for (Category cat : tempList) {
                spnineerlst.add(cat.getCategoryName());
            }
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, spnineerlst);
        ((Spinner) dialog.findViewById(R.id.category_spinner)).setAdapter(categoryAdapter);
    }

    /**
     * Rebuilds displayedProducts from allProducts: every product for the all-items label,
     * otherwise the products whose category name matches case-insensitively. Example: if Tea and
     * Cake are in Drinks and Bread is in Bakery, type "drinks" gives Cake, Tea after the sort.
     */
    public void sortCategoryWise(String type) {
        if (type.equalsIgnoreCase(context.getString(R.string.all_items))) {
            displayedProducts.clear();
            displayedProducts.addAll(allProducts);
        } else {
            displayedProducts.clear();
            for (Product prod : allProducts) {
                if (prod.getCategoryName().equalsIgnoreCase(type)) {
                    displayedProducts.add(prod);
                }
            }
        }

        // The sort is needed because a HashSet has no set order. Names are compared in String
        // order, which is case-sensitive.
        Collections.sort(this.displayedProducts, Comparator.comparing(product -> product.getProductName()));
        adapter.notifyDataSetChanged();
    }
}
