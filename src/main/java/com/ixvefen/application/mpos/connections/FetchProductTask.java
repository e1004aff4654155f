/*
 * Loads a page of products for one subcategory from the local database in the background. A dot
 * progress bar is shown while it runs, and the list is passed to the listener on the main thread.
 * The page size defaults to 30 unless the five-argument constructor sets it.
 */
package com.ixvefen.application.mpos.connections;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.List;

public class FetchProductTask extends AsyncTask<String, String, List<Product>> {
    private final String logTag = "SetupQueueBuster";
    private OnProductFetched listener;
    private DotProgressBar progressBar;
    private Activity activity;
    private int subCategoryId;
    /**
     * The page size passed to the database query, 30 unless overridden by the second constructor.
     */
    private int limit = 30;

    public FetchProductTask(Activity activity, OnProductFetched listener, DotProgressBar progressBar, int subCategoryId) {
        this.listener = listener;
        this.progressBar = progressBar;
        this.activity = activity;
        this.subCategoryId = subCategoryId;
    }

    public FetchProductTask(Activity activity, OnProductFetched listener, DotProgressBar progressBar, int subCategoryId, int limit) {
        this.listener = listener;
        this.progressBar = progressBar;
        this.activity = activity;
        this.subCategoryId = subCategoryId;
        this.limit = limit;
    }

    @Override
    protected void onPreExecute() {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<Product> doInBackground(String... params) {
        // params needs at least five entries: [0] and [3] are passed as they are, [1] and [2] are
        // parsed to ints, and [4] is parsed to a boolean. Fewer entries throw inside
        // doInBackground.
        return DatabaseHelper.getsInstance(QBApp.getInstance())
                .getProductInfoListForSubCategory(activity, params[0], StringUtils.parseInt(params[1]),
                        StringUtils.parseInt(params[2]), subCategoryId, limit, params[3], false,
                        StringUtils.parseBoolean(params[4]));
    }

    @Override
    protected void onPostExecute(List<Product> products) {
        super.onPostExecute(products);
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
        }
        // No null check is done here, so the listener must be non-null. It receives exactly what
        // the database helper returned.
        listener.onProductLoaded(products);
    }

    public interface OnProductFetched {
        void onProductLoaded(List<Product> products);
    }
}
