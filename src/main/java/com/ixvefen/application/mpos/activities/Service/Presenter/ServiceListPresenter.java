package com.ixvefen.application.mpos.activities.Service.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Service.View.ServiceListView;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * ServiceListPresenter class is the presenter of Service list
 * such as: searching services from database and adding it to a list, fetching services
 * and updating the UI.
 */

public class ServiceListPresenter<V extends ServiceListView> extends BaseMvpPresenter<V>
        implements ServiceListMvpPresenter<V> {

    int pageOffset;
    ArrayList<Product> searchResults = new ArrayList<>();
    private String searchQuery;
    ArrayList<Product> serviceList = new ArrayList<>();
    // Creating an empty category object.
    Category category = new Category("All Items");
    SubCategory subCategory = new SubCategory();
    //Check whether the debounce feature is enabled or not.
    //Initialize it as false.
    Boolean debounceEnabled = false;
    // Holds the pending debounce tasks, at most 2 of them.
    private ArrayList<DebouncedSearchTask> pendingSearchTasks = new ArrayList<>();
    // Maximum number of debounce tasks kept at the same time
    private final int maxPendingTasks = 2;
    private int searchTaskIndex = 0;
    /**
     * The wait time between inkeys before the search is started.  The notion is that
     * if you slow down your typing, a new search will be initiated.
     */
    public final int debounceDelayMs = 500;

    /**
     * Constructor for ServiceListPresenter; Set the Presenter and Context
     *
     * @param context     The context of the Service List.
     * @param storageHolder The StorageHolder instance.
     */
    public ServiceListPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
        pageOffset = 0;
    }

    /**
     * Initializing the views and loading the service list.
     */
    @Override
    public void initData() {
        getMvpView().initializeServiceRecyclerView();
        getMvpView().initializeSearchServiceRecyclerView();
        addItems();
    }

    /**
     * Search the entered query from database service list and add to arraylist
     *
     * @param query search query from textbox
     */
    public void addItemIntoSearchList(String query) {
        searchQuery = query;
        // An empty query only hides the search state. Debounced tasks still waiting will see
        // searchQuery as "" and drop their result.
        if (query.length() == 0) {
            getMvpView().stopSearching();
        } else {
            getMvpView().startSearching();
            // Without debounce every non-empty keystroke starts a search at once. The debounced
            // path also requires at least 2 characters.
            if (!debounceEnabled) {
                new SearchProductTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "false");
            } else {
                // pendingSearchTasks is used as a ring of maxPendingTasks slots. Example: call 1
                // adds at slot 0 and the index becomes 1. Call 2 adds at slot 1 and the index
                // becomes 0. Call 3 cancels and replaces slot 0, so the task from two keystrokes
                // back is dropped.
                if (searchTaskIndex < pendingSearchTasks.size() && pendingSearchTasks.get(searchTaskIndex) != null) {
                    if (!(pendingSearchTasks.get(searchTaskIndex).getStatus() == AsyncTask.Status.FINISHED)) {
                        // A cancelled AsyncTask never reaches onPostExecute, so its search is not
                        // started even if its wait loop finishes.
                        pendingSearchTasks.get(searchTaskIndex).cancel(true);
                    }
                    pendingSearchTasks.remove(searchTaskIndex);
                } else if (searchTaskIndex > pendingSearchTasks.size()) {
                    // Clamping the index to the list size keeps add(index, task) within bounds.
                    searchTaskIndex = pendingSearchTasks.size();
                }
                DebouncedSearchTask task = new DebouncedSearchTask(query, searchTaskIndex);
                pendingSearchTasks.add(searchTaskIndex, task);
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException rejected) {
                    //DO NOTHING.  JUST NOT SURE WHAT ELSE TO DO IF THE TASK CAN'T BE ADDED TO THREAD EXECUTOR
                }
                // The index advances even when the executor rejected the task. The rejected task
                // stays in its slot.
                searchTaskIndex = (searchTaskIndex + 1) % maxPendingTasks;
            }
        }
    }

    /**
     * To get the search suggestions of service list
     *
     * @return searchResults
     */
    public ArrayList<Product> getServiceSearchSuggestionList() {
        // This returns the same list that SearchProductTask clears and refills. An adapter holding
        // it sees new results after refreshProductSearchAdapter.
        return searchResults;
    }

    /**
     * To get the service list
     *
     * @return serviceList
     */
    public ArrayList<Product> getServiceList() {
        return serviceList;
    }

    /**
     * Loads the services of the selected category and sub category for the current page offset
     */
    public void addItems() {
        /*Get the products for the current page offset and pass them to the view*/
        new FetchProductTask((Activity) getContext(), new FetchProductTask.OnProductFetched() {
            @Override
            public void onProductLoaded(List<Product> productList) {
               // pageOffset is read when the callback runs, not when the fetch was started.
               getMvpView().onProductLoaded(productList,pageOffset);
            }
        }, null, pageOffset + 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, category.getCategoryName(),
                category.getCategoryID() + "", "" + subCategory.getSubCatID(), "SERVICE", "false");
    }

    /**
     * Stores the selection and resets paging, then reloads services from the first page.
     */
    @Override
    public void onCategorySelection(Category categoryObj, SubCategory subCategoryObj) {
        this.subCategory = subCategoryObj;
        this.category = categoryObj;
        // A sub-category id of -1 means no sub-category is chosen, so only the category name is
        // shown.
        if (subCategoryObj.getSubCatID() != -1) {
            getMvpView().updateCatSubCatName(categoryObj.getCategoryName() + " > " + subCategoryObj.getSubName());
        } else {
          getMvpView().updateCatSubCatName(categoryObj.getCategoryName());
        }
        // The list and offset are reset before addItems so the reload does not append to the
        // previous category's services.
        serviceList.clear();
        pageOffset = 0;
        /*Reload the products from the first page*/
        addItems();
    }

    /**
     * SearchProductTask class will search the service list for given string and add the matched value to arraylist.
     */
    private class SearchProductTask extends AsyncTask<String, Void, Void> {
        private String searchTerm;
        private final ArrayList<Product> found = new ArrayList<>();

        @Override
        protected Void doInBackground(String... params) {
            searchTerm = params[0];

            found.addAll(DatabaseHelper.getsInstance(getContext()).getSearchProductList((Activity) getContext(), searchTerm, "SERVICE", false));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            searchResults.clear();
            searchResults.addAll(found);
            getMvpView().refreshProductSearchAdapter();
        }
    }

    /**
     * Debounced search for the search box: waits 500ms after a character is typed and starts the search
     * only if the query has not changed in the meantime and has at least 2 characters.
     */
    private class DebouncedSearchTask extends AsyncTask<Void, Void, Boolean> {
        String query;
        int requestId;
        int startTimeMs;

        public DebouncedSearchTask(String query, int id) {
            this.query = query;
            this.requestId = id;
        }

        @Override
        protected void onPreExecute() {
            // The start time is taken on the main thread when the task is started. The delay
            // therefore counts from the keystroke, not from when a pool thread picks the task up.
            startTimeMs = (int) System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            //intentional block for debounce (just sits and twiddle noops until out of debounce window)
            while (((int) System.currentTimeMillis() - startTimeMs) < debounceDelayMs) {}

            // This is true only if no newer text was entered during the delay.
            return query.equals(searchQuery);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean.booleanValue() && query.length() >= 2) {
                new SearchProductTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }

    }
}
