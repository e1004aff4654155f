/*
 * Loads products for the requested category types from DatabaseHelper, tracks which of them are
 * selected, and runs product searches, pushing each change to the AssignProductsView. initData has
 * to run first, since it reads the bundle and prepares the view's lists before any load. Loads run
 * through RxJava on Schedulers.io and land in products on the main thread. Searches run as
 * AsyncTasks on the thread pool, either at once or, when debounceEnabled is set, behind a 500 ms
 * debounce that tracks at most two pending tasks.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AssignProducts.AssignProductsFragment;
import com.ixvefen.application.mpos.activities.AssignProducts.View.AssignProductsView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class AssignProductsPresenter<V extends AssignProductsView> extends BaseMvpPresenter<V>
        implements AssignProductsMvpPresenter<V> {

    /**
     * Passed as the row offset, with a limit of 10000, in every query; nothing here changes it.
     */
    int offset = 0;
    ArrayList<Product> products = new ArrayList<>();
    ArrayList<Product> searchSuggestions = new ArrayList<>();
    ArrayList<Product> selectedProducts = new ArrayList<>();
    ArrayList<String> categoryTypes = new ArrayList<>();
    Category category;
    SubCategory subCategory;
    String categoryFilter = "All Items";
    /**
     * Dialog mode taken from the CHOOSE_DIALOG bundle key; mode 5 hides the select-all control.
     */
    int productClickDialog = 1;
    Boolean debounceEnabled = false;

    private Context appContext;
    /**
     * Holds at most two debounce tasks, indexed by searchSlot, which alternates between 0 and 1.
     */
    private final ArrayList<DebouncedSearchTask> pendingSearches = new ArrayList<>();
    private String searchText;
    private int searchSlot = 0;
    public final int delayMs = 500;

    /**
     * Debounce step where the latest query wins: if "ab" and then "abc" are typed within 500 ms,
     * the first task finds searchText equal to "abc" and returns false, so only "abc" is searched.
     */
    private class DebouncedSearchTask extends AsyncTask<Void, Void, Boolean> {
        String query;
        int slot;
        int startTime;

        public DebouncedSearchTask(String query, int slot) {
            this.query = query;
            this.slot = slot;
        }

        @Override
        protected void onPreExecute() {
            startTime = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // busy-wait until the delay has passed, then check whether the query is still current
            while ((int) System.currentTimeMillis() - startTime < delayMs) {
            }
            return query.equals(searchText);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Queries shorter than two characters are never searched on this path; a cancelled
            // task does not reach this method, because AsyncTask calls onCancelled instead.
            if (result && query.length() >= 2) {
                new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        query, "true");
            }
        }
    }

    public AssignProductsPresenter(Context context, StorageHolder dataManager) {
        super(context, dataManager);
        this.appContext = context;
    }

    @Override
    public void initData(Bundle bundle) {
        // Each bundle key is optional and a missing key keeps the field default; a supplied
        // product list replaces the selection outright.
        if (bundle.containsKey("productType")) {
            categoryTypes = bundle.getStringArrayList("productType");
        }

        if (bundle.containsKey("ARG_PRODUCT_LIST")) {
            this.selectedProducts = bundle.getParcelableArrayList("ARG_PRODUCT_LIST");
        }

        if (bundle.containsKey("CHOOSE_DIALOG"))
            this.productClickDialog = bundle.getInt("CHOOSE_DIALOG");
        // update ui according to dialog type
        ((AssignProductsView) getMvpView())
                .isShowSelectAll(productClickDialog != 5);

        ((AssignProductsView) getMvpView()).initializeRecyclerView();
        ((AssignProductsView) getMvpView()).initializeSearchRecyclerView();

        // Set on every path before any load, since queryProducts dereferences both.
        category = new Category();
        category.setCategoryID(-1);
        category.setCategoryName("All Items");

        subCategory = new SubCategory();
        subCategory.setSubCatID(-1);

        // A leading "All Items" type loads everything once with a refresh, and any later types are
        // not loaded separately. Otherwise each type other than "All Items" is loaded without a
        // refresh, so the results are appended in the order the loads finish. An empty or null
        // type list loads nothing.
        if (categoryTypes != null && categoryTypes.size() > 0) {
            if (categoryTypes.get(0).equalsIgnoreCase("All Items")) {
                categoryFilter = categoryTypes.get(0);
                loadProducts("All Items", true);
            } else {
                for (String type : categoryTypes) {
                    if (!type.equalsIgnoreCase("All Items")) {
                        loadProducts(type, false);
                    }
                }
            }
        }

    }

    @Override
    public ArrayList<String> getAllRequestedCategoryType() {
        return categoryTypes;
    }

    @Override
    public ArrayList<Product> getSearchSuggestions() {
        return searchSuggestions;
    }

    private void loadProducts(String tabTitle, Boolean refreshList) {
        // The query and the no-op onListLoaded run on the io scheduler, and updateProductList runs
        // on the main thread; the error handler ignores failures, so a failed load changes no list
        // and skips the view callbacks.
        Observable.fromCallable(() -> queryProducts(tabTitle))
                .doOnNext(list -> {
                    onListLoaded(list);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List list) -> updateProductList(refreshList, list), throwable -> {
                });
    }

    private List queryProducts(String tabTitle) throws Exception {
        // A category whose name matches the NONE string resource, ignoring case, is queried as
        // "All Items"; the category and sub-category ids, which are -1 when unset, are passed
        // through as they are.
        String catName = (category.getCategoryName().equalsIgnoreCase(appContext.getString(R.string.NONE)))
                ? "All Items" : category.getCategoryName();
        List<Product> list = DatabaseHelper.getsInstance(QBApp.getInstance()).getProductInfoListForSubCategory(getContext(),catName, category.getCategoryID(), subCategory.getSubCatID(), offset, 10000L, tabTitle, true, false);

        return list;
    }

    private static void onListLoaded(List list) throws Exception {

    }

    private void updateProductList(Boolean refreshList, List list) throws Exception {
        // A refresh clears products first; without it, the new rows are appended to those already
        // loaded.
        if(refreshList)products.clear();
        products.addAll(list);
        ((AssignProductsView) getMvpView()).refreshList();
        ((AssignProductsView) getMvpView()).productsLoading();
    }

    @Override
    public ArrayList<Product> getAllProducts() {
        return products;
    }

    /**
     * The all-selected flag compares counts only: with 10 loaded products and 9 selected, adding a
     * tenth gives true. The view must be an AssignProductsFragment for this cast.
     */
    @Override
    public void addItem(Product item) {
        // An item the selection already contains, as judged by Product.equals, is replaced at its
        // position rather than added twice.
        if (selectedProducts.contains(item)) {
            selectedProducts.set(selectedProducts.indexOf(item), item);
        } else {
            selectedProducts.add(item);
        }
        ((AssignProductsFragment) getMvpView()).onAllProductSelected(selectedProducts.size() == products.size());
    }

    @Override
    public void removeItem(Product item) {
        // Removing an item that is not selected changes nothing, but the all-selected flag is
        // still sent.
        selectedProducts.remove(item);
        ((AssignProductsFragment) getMvpView()).onAllProductSelected(selectedProducts.size() == products.size());
    }

    @Override
    public ArrayList<Product> getSelectedProduct() {
        return selectedProducts;
    }

    @Override
    public Boolean isAssigned(Product item) {
        return selectedProducts.contains(item);
    }

    @Override
    public void searchQuery(String query) {
        addItemIntoSearchList(query);
    }

    private class SearchTask extends AsyncTask<String, Void, ArrayList<Product>> {
        @Override
        protected ArrayList<Product> doInBackground(String... queries) {
            // Only queries[0] is read, and the second argument is ignored. Each category type
            // other than "All Items" is searched separately and the results are joined, so a list
            // holding only "All Items" yields no suggestions. getContext() must be an Activity for
            // the cast.
            String s = queries[0];
            ArrayList<Product> results = new ArrayList<>();
            for (String ar : categoryTypes) {
                if (!ar.equalsIgnoreCase("All Items")) {
                    results.addAll(DatabaseHelper.getsInstance(getContext())
                            .getSearchProductList((Activity) getContext(), s, ar, false));
                }
            }
            return results;
        }

        @Override
        protected void onPostExecute(ArrayList<Product> result) {
            searchSuggestions.clear();
            searchSuggestions.addAll(result);
            ((AssignProductsView) getMvpView()).refreshProductSearchAdapter();
        }
    }

    public void addItemIntoSearchList(String query) {
        searchText = query;
        // An empty query only tells the view to stop searching, and no task is started.
        if (query.length() == 0) {
            ((AssignProductsView) getMvpView()).stopSearching();
        } else {
            ((AssignProductsView) getMvpView()).startSearching();
            if (!debounceEnabled) {
                new SearchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "false");
            } else {

                // Reusing a slot cancels its earlier task if that task is still running, removes
                // it, and puts the new task at the same index. For example: slot 0 gives size 1,
                // slot 1 gives size 2, then slot 0 again replaces the first task.
                if (searchSlot < pendingSearches.size() && pendingSearches.get(searchSlot) != null) {
                    if (pendingSearches.get(searchSlot).getStatus() != AsyncTask.Status.FINISHED) {
                        pendingSearches.get(searchSlot).cancel(true);
                    }
                    pendingSearches.remove(searchSlot);
                } else if (searchSlot > pendingSearches.size()) {
                    searchSlot = pendingSearches.size();
                }

                DebouncedSearchTask dst = new DebouncedSearchTask(query, searchSlot);
                pendingSearches.add(searchSlot, dst);
                // If the pool rejects the task, no search runs for this query, but the task still
                // occupies its slot.
                try {
                    dst.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } catch (RejectedExecutionException e) {
                }
                searchSlot = (searchSlot + 1) % 2;
            }
        }
    }

    @Override
    public void onCatSubCatSelection(String type, Category newCategory, SubCategory newSubCategory) {
        // When both ids differ from -1, the new category and sub-category are both adopted. When
        // only the category is valid, the sub-category resets to -1 "NONE". In any other case both
        // reset to -1 "NONE" and the header text comes from the type. The fields are set before
        // loadProducts because queryProducts reads them.
        if (newSubCategory != null && newCategory != null &&
                newSubCategory.getSubCatID() != -1 && newCategory.getCategoryID() != -1) {
            this.subCategory = newSubCategory;
            this.category = newCategory;
            ((AssignProductsView) getMvpView()).updateCatSubCatText(category.getCategoryName() + " ( "
                    + subCategory.getSubName() + ")");
        } else if (newCategory != null && newCategory.getCategoryID() != -1) {
            this.subCategory = new SubCategory(-1, "NONE");
            this.category = newCategory;
            ((AssignProductsView) getMvpView()).updateCatSubCatText(category.getCategoryName());
        } else {
            this.subCategory = new SubCategory(-1, "NONE");
            this.category = new Category();
            category.setCategoryID(-1);
            category.setCategoryName("NONE");
            ((AssignProductsView) getMvpView()).updateCatSubCatText(CommonUtils.getCategoryNameForDefault(type));
        }

        // "ALL", in any case, is mapped to the "All Items" tab title before the reload, which
        // refreshes the list.
        type = type.equalsIgnoreCase("ALL") ? "All Items" : type;

        loadProducts(type, true);
    }

    @Override
    public int getOnProductClickDialog() {
        return productClickDialog;
    }

    @Override
    public void addAllItems() {
        selectedProducts.clear();
        selectedProducts.addAll(products);

    }

    @Override
    public void removeAllProducts() {
        selectedProducts.clear();
    }
}
