/*
 * Drives the combo list screen. init sets up the view and then loads all combo products from the
 * database on an io thread, delivering them on the main thread into comboList. Typed search text
 * runs a product search limited to "COMBO" items, and its results fill searchSuggestions. Both
 * lists are refilled in place and returned by reference, and the view is told to refresh after
 * each change. A search result is applied only if its query still equals the latest searchText, so
 * slow results for old text are dropped.
 */
package com.ixvefen.application.mpos.activities.Combo.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Combo.View.ComboView;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.models.Product;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

public class ComboPresenter<V extends ComboView> extends BaseMvpPresenter<V> implements ComboMvpPresenter<V> {

    ArrayList<Product> searchSuggestions = new ArrayList<>();
    List<Product> comboList = new ArrayList<>();
    /**
     * While false, each non-empty keystroke starts a search at once; when true, searches go
     * through a delayed SuggestionTask instead.
     */
    Boolean searchEnabled = false;
    /**
     * Holds up to maxPendingSearches delayed tasks, used as slots picked by pendingIndex (0, 1, 0,
     * 1, ...) so the task in a slot can be cancelled before it is reused.
     */
    private final ArrayList<SuggestionTask> pendingSearches = new ArrayList<>();
    private final int maxPendingSearches = 2;
    private final int maxSuggestions = 11;
    private int pendingIndex = 0;
    private String searchText;

    public final int searchDelayMs = 500;

    public ComboPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
    }

    @Override
    public void init() {
        ((ComboView) getMvpView()).setUpToolbar();
        ((ComboView) getMvpView()).initializeComboRecyclerView();
        ((ComboView) getMvpView()).initializeSearchBox();
        ((ComboView) getMvpView()).initializeSearchRecyclerView();
        fetchComboList();
    }

    @Override
    public void permissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void fetchComboList() {
        Observable.fromCallable(() -> loadComboList())
                .doOnNext(comboList -> checkComboList(comboList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comboList -> onComboListLoaded(comboList));
    }

    private List loadComboList() throws Exception {
        return DatabaseHelper.getsInstance(getContext()).getComboProductList("All Items", -1, -1);
    }

    private static void checkComboList(List comboList) throws Exception {
    }

    private void onComboListLoaded(List comboList) throws Exception {
        // The same list object is cleared and refilled so that anything holding the reference from
        // getComboList sees the new contents.
        this.comboList.clear();
        this.comboList.addAll(comboList);
        ((ComboView) getMvpView()).refreshComboList();
    }

    @Override
    public void searchQuery(String searchText) {
        addItemIntoSearchList(searchText);
    }

    @Override
    public ArrayList<Product> getSearchSuggestions() {
        return searchSuggestions;
    }

    @Override
    public List<Product> getComboList() {
        return comboList;
    }

    @Override
    public void deleteCombo(Product combo) {
        // The view is refreshed only when a matching combo (by Product.equals) was actually
        // removed.
        if (comboList.contains(combo)) {
            comboList.remove(combo);
            ((ComboView) getMvpView()).refreshComboList();
        }
    }


    /**
     * Waits searchDelayMs and then reports whether its query is still the latest text. For
     * example, if "ab" is typed and then "abc" within 500 ms, the "ab" task gets false and runs no
     * search.
     */
    private class SuggestionTask extends AsyncTask<Void, Void, Boolean> {
        String query;
        int position;
        int startTime;

        public SuggestionTask(String query, int position) {
            this.query = query;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Both times are cast to int, and int subtraction wraps the same way for each, so the
            // elapsed difference stays correct for short waits.
            startTime = (int) (System.currentTimeMillis());
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Loops on the pool thread until searchDelayMs have passed since onPreExecute.
            while (((int) (System.currentTimeMillis()) - startTime) < searchDelayMs) {
            }
            // True means the text has not changed since this task began, whatever the parameter
            // name below suggests.
            return query.equals(searchText);
        }

        @Override
        protected void onPostExecute(Boolean textChanged) {
            // A search starts only for an unchanged query of at least 2 characters.
            if (textChanged && query.length() >= 2) {
                new SearchProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    }

    public void addItemIntoSearchList(String term) {
        searchText = term;
        // term must not be null; empty text ends search mode in the view instead of querying.
        if (term.length() == 0) {
            ((ComboView) getMvpView()).stopSearching();
        } else {
            ((ComboView) getMvpView()).startSearching();
            if (!searchEnabled) {
                new SearchProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, term, "false");
            } else {
                // If the slot at pendingIndex holds a task, that task is cancelled if still
                // running and removed, and the new task takes its place. For example, the first
                // call adds at 0, the second at 1, and the third cancels and replaces slot 0.
                if (pendingIndex < pendingSearches.size() && pendingSearches.get(pendingIndex) != null) {
                    if (pendingSearches.get(pendingIndex).getStatus() != AsyncTask.Status.FINISHED) {
                        pendingSearches.get(pendingIndex).cancel(true);
                    }
                    pendingSearches.remove(pendingIndex);
                } else {
                    // Keeps the insert index within the list so add(index, task) cannot throw.
                    if (pendingIndex > pendingSearches.size()) {
                        pendingIndex = pendingSearches.size();
                    }
                }
                SuggestionTask task = new SuggestionTask(term, pendingIndex);
                pendingSearches.add(pendingIndex, task);        // Keep the variable to cancel them if necessary
                try {
                    // If the pool rejects the task, it is ignored; the task stays in its slot and
                    // no search runs for this text.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException ignored) {
                }

                // Cycles the slot index through 0 and 1 (maxPendingSearches is 2).
                pendingIndex = (pendingIndex + 1) % maxPendingSearches;
            }
        }
    }

    /**
     * Runs the product search for one query off the main thread and publishes the results to
     * searchSuggestions only if the query is still current.
     */
    private class SearchProductsTask extends AsyncTask<String, Void, Void> {
        private final ArrayList<Product> results = new ArrayList<>();
        private String query;

        @Override
        protected Void doInBackground(String... strings) {
            // Only the first argument, the query, is read.
            query = strings[0];

            // Results are gathered off the main thread; the shared list is refilled in place and
            // the view refreshed only in onPostExecute.
            results.addAll(DatabaseHelper.getsInstance(getContext()).getSearchProductList((Activity) getContext(), query, "COMBO", false));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Results for text the user has since changed are dropped, for example results for
            // "ab" arriving after "abc" was typed.
            if (!query.equals(searchText)) {
                return;
            }
            // Clearing and refilling keeps the list object that getSearchSuggestions returns.
            searchSuggestions.clear();
            searchSuggestions.addAll(results);
            ((ComboView) getMvpView()).refreshProductSearchAdapter();
        }
    }
}
