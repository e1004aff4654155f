/*
 * Handles the Remove button in the remove-service dialog. It builds a ProductAssignment from the
 * chosen product and variant, the current store and the logged-in user, serialises it to JSON and
 * posts it to the remove-store-product endpoint. The activity gets the reply in taskCompleted,
 * which checks the URL and then deletes the service locally.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductAssignment;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.HashMap;

class RemoveServiceFromStoreListener implements View.OnClickListener {
    Product product;
    ServiceActivity serviceActivity;

    @Override
    public void onClick(View view) {
        ProductAssignment productAssignment = new ProductAssignment();
        productAssignment.setProductID(product.getProductID());
        productAssignment.setVariantID(product.getVariantID());
        productAssignment.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
        productAssignment.setUserID(DatabaseHelper.getsInstance(serviceActivity).getLoggedInUserID());
        String requestBody = GsonFactory.getGson().toJson(productAssignment);
        // The URL map and the body map use the same "Service" key and travel together as one
        // two-element array.
        HashMap urlMap = new HashMap<>();
        String url = ApiUrls.getRemoveStoreProductUrl();
        urlMap.put("Service", url);
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("Service", requestBody);
        // serviceActivity is passed twice: once as the Context and once as the OnTaskCompleted
        // listener. The array puts the URL map first and the body map second.
        new PostDataAsyncTask(serviceActivity, serviceActivity, serviceActivity.getString(R.string.removing_product_from_store), true).execute(new HashMap[]{urlMap, paramsMap});
    }
}
