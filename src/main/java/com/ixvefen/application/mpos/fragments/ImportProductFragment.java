/*
 * Lets the user choose products from those returned by the non-store products call for the current
 * store, then assigns the selected ones to that store. On view creation it reads the store ID and
 * requests the list through Retrofit. A non-empty result fills productList and hands it to an
 * AssignProductAdapter, which holds selection, category sorting, text filtering and per-product
 * tax and charge choices. Saving runs AssignProductTask off the main thread: it posts one
 * ProductAssignment per selected item, retries after a token refresh on 401 or 403, and on success
 * reruns the product setup download, then broadcasts and closes the screen. ButterKnife injects
 * the view fields, and onDestroy releases them.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductActivity;
import com.ixvefen.application.mpos.adapter.AssignProductAdapter;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.CategorySubCategoryDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.PriceUpdateRequest;
import com.ixvefen.application.mpos.models.ProductAssignment;
import com.ixvefen.application.mpos.models.ProductItem;
import com.ixvefen.application.mpos.models.ProductItem.NonStoreProductsPage;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host may be either ProductActivity or MainActivity, so progress, back navigation and closing
 * are each checked against both types. With any other host, those calls do nothing.
 */
public class ImportProductFragment extends Fragment {

    public static String TAG = "ImportProductFragment";
    @BindView(R.id.item_listview)
    RecyclerView productListView;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.layout_category)
    LinearLayout layoutCategory;
    @BindView(R.id.checkbox_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.tv_save_assigned_items)
    TextView tvSaveAssignedItems;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    View rootView;
    Activity activity;
    AssignProductAdapter adapter;
    /**
     * Results from the fetch are appended with addAll and the list is not cleared here. The same
     * instance is passed to the adapter and read by updateUI.
     */
    List<ProductItem> productList = new ArrayList<>();
    LayoutInflater layoutInflater;
    Unbinder unbinder;

    /**
     * Store-wide charge and tax lists from TaxRepository. AssignProductTask turns each product's
     * chosen charges and taxes into ID strings against these lists.
     */
    List<AdditionalCharge> additionalCharges = new ArrayList<>();
    List<Tax> taxList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_import_product, container, false);
        activity = getActivity();
        this.layoutInflater = inflater;
        // Binding must come before fetchProduct, setupListeners and setupSearch, since all of them
        // use the injected views. The returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        fetchProduct();
        setupListeners();
        setupSearch();
        // Only AssignProductTask reads these lists, on save, so loading them after the fetch has
        // started does not affect the fetch.
        additionalCharges = TaxRepository.getAdditionalChargesList();
        taxList = TaxRepository.getTaxList();
        return rootView;
    }

    /**
     * Shows the spinner and hides the list, then starts the request with a JSON body holding only
     * storeID. If reading the store info throws, the exception is logged and no request is sent.
     */
    public void fetchProduct() {
        try {
            int storeID = StoreDbUtils.getStoreInfo().getStoreID();

            JsonObject obj = new JsonObject();
            obj.addProperty("storeID", storeID);
            progressBar.setVisibility(View.VISIBLE);
            productListView.setVisibility(View.GONE);
            loadNonStoreProducts(obj);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void setupListeners() {
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher from setupSearch, which filters the
                // adapter with an empty query.
                etSearch.setText("");
            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog result only acts on the list when the adapter exists, which happens
                // after a non-empty fetch.
                new CategorySubCategoryDialog().showDialog(getActivity(), getActivity(), layoutInflater, new CategorySubCategoryDialog.OnCategorySelectListener() {
                    @Override
                    public void onCategorySelected(Category category, SubCategory subCategory) {
                        if (adapter != null) {
                            // The category ID is looked up from the category name through
                            // CommonUtils rather than taken from category.getCategoryID().
                            adapter.sortCategoryWise(CommonUtils.getCategoryID(category.getCategoryName()), subCategory.getSubCatID());
                        }
                        // The empty state depends only on whether anything was fetched, not on how
                        // many items are left after sorting by category.
                        updateUI(productList.size() <= 0);
                        // A subcategory ID of -1 means no subcategory was picked. Example:
                        // category Drinks with subcategory Juice shows "Drinks > Juice". A
                        // category ID of -1 with no subcategory shows the all-items string.
                        // Otherwise only the category name is shown.
                        if (subCategory.getSubCatID() != -1) {
                            tvCategoryName.setText(category.getCategoryName() + " > " + subCategory.getSubName());
                        } else {
                            if (category.getCategoryID() == -1) {
                                tvCategoryName.setText(getString(R.string.all_items));
                            } else {
                                tvCategoryName.setText(category.getCategoryName());
                            }
                        }
                    }
                }, "OTHER");
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProductActivity) {
                    ((ProductActivity) getActivity()).onBackPressed();
                }
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }
        });
        tvSaveAssignedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs an adapter and at least one selected item. Otherwise a toast asks
                // the user to add items, and no request is made.
                if (adapter != null) {
                    List<ProductItem> assignItemList = adapter.getAssignItemList();
                    if (assignItemList != null && assignItemList.size() > 0) {
                        postData(assignItemList);
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.please_add_items));
                    }
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.please_add_items));
                }
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    // Checking or unchecking passes the state straight to the adapter, so
                    // select-all does nothing before the first non-empty fetch.
                    adapter.updateSelectionList(isChecked);
                }
            }
        });
    }

    /**
     * The task reads the selection from the adapter on its own. THREAD_POOL_EXECUTOR lets it run
     * alongside other AsyncTasks instead of waiting on the default serial executor.
     */
    public void postData(List<ProductItem> assignItemList) {
        AssignProductTask task = new AssignProductTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * When the fragment is detached, getActivity() is null, both instanceof checks fail, and
     * nothing is shown. The same holds for hideProgress.
     */
    public void showProgress(String message) {
        if (getActivity() instanceof ProductActivity) {
            ((ProductActivity) getActivity()).showProgress(message, false);
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showProgress(message, false);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof ProductActivity) {
            ((ProductActivity) getActivity()).hideProgress();
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Called only after a non-empty fetch, so until then adapter stays null, which the listeners
     * and the task's caller check for. Both adapter callbacks are left empty.
     */
    public void setAdapter() {
        AppLinearLayoutManager linearLayoutManager = new AppLinearLayoutManager(getActivity());
        adapter = new AssignProductAdapter(getActivity(), true, productList, layoutInflater, new AssignProductAdapter.onProductItemClick() {
            @Override
            public void onItemClick(ProductItem productItem) {
            }

            @Override
            public void updateView(boolean isEmpty) {
            }
        });
        productListView.setAdapter(adapter);
        productListView.setLayoutManager(linearLayoutManager);
        // Sorting runs after the adapter is attached to the RecyclerView.
        adapter.sortData();
    }

    private void loadNonStoreProducts(JsonObject obj) {
        // The chain ID from AppPreferences goes with the store ID body. Retrofit runs enqueue
        // asynchronously and delivers callbacks on the main thread on Android.
        Call<NonStoreProductsPage> call = ApiServiceFactory2.getClientAPIService()
                .getNonStoreProducts(AppPreferences.getChainID(getActivity()), obj);

        call.enqueue(new Callback<NonStoreProductsPage>() {
            @Override
            public void onResponse(Call<NonStoreProductsPage> call, Response<NonStoreProductsPage> response) {
                if (response.isSuccessful()) {
                    // The body's data list is appended to whatever productList already holds.
                    productList.addAll(response.body().getData());
                    if (productList != null && productList.size() > 0) {
                        if (emptyMsgLayout != null) {
                            emptyMsgLayout.setVisibility(View.GONE);
                        }
                        if (productListView != null) {
                            productListView.setVisibility(View.VISIBLE);
                        }
                        setAdapter();
                    } else {
                        // A successful response with no items shows the empty message instead of
                        // building an adapter.
                        updateUI(true);
                    }
                    progressBar.setVisibility(View.GONE);
                } else if (response.code() == 422) {
                    // Only a 422 error body is passed to CommonUtils.handleErrorResponse. Other
                    // unsuccessful codes match neither branch.
                    CommonUtils.handleErrorResponse(getActivity(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<NonStoreProductsPage> call, Throwable t) {
                // Views become null once the Unbinder runs, so this check avoids touching a
                // released view when the failure arrives late.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                CommonUtils.handleFailure(getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            // Sets every injected view field back to null, which the null checks in the fetch
            // callbacks guard against.
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it reads the fragment's adapter and lists directly. Its result maps an HTTP
     * status code to the response body, as onPostExecute reads the body with map.get of the status
     * code.
     */
    class AssignProductTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.assign_to_store));
        }

        @Override
        protected HashMap<Integer, String> doInBackground(String... params) {
            HashMap<Integer, String> map = new HashMap<>();
            try {
                // The selection and the tax and charge maps are read from the adapter on the
                // background thread.
                List<ProductItem> assignItemList = adapter.getAssignItemList();
                HashMap<Integer, List<Tax>> taxList = adapter.getTaxList();
                HashMap<Integer, List<AdditionalCharge>> chargeList = adapter.getChargeList();
                List<ProductAssignment> productAssignments = new ArrayList<>();
                for (ProductItem productItem : assignItemList) {
                    ProductAssignment productAssignment = new ProductAssignment();
                    productAssignment.setProductID(productItem.getProductID());
                    productAssignment.setVariantID(productItem.getVariantID());
                    // Charges and taxes are looked up by product ID, so items that share a product
                    // ID but differ in variant get the same charge and tax IDs.
                    productAssignment.setAdditionalChargeIDs(CommonUtils.getAdditionalChargeIDs(chargeList.get(productItem.getProductID()), additionalCharges));
                    // When StringUtils.isImark() is true and the IRD registration type is PAN
                    // (case ignored), tax IDs are sent as an empty string, whatever taxes were
                    // picked.
                    if (StringUtils.isImark() && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("PAN")) {
                        productAssignment.setTaxIDs("");
                    } else {
                        productAssignment.setTaxIDs(CommonUtils.getTaxIds(taxList.get(productItem.getProductID()), ImportProductFragment.this.taxList));
                    }
                    // Price, MRP and low-stock quantity are copied as they stand on the item,
                    // including any edits the adapter made to it.
                    productAssignment.setPrice(productItem.getProductPrice());
                    productAssignment.setStoreMRP(productItem.getMRP());
                    productAssignment.setLowStockAlertQuantity(productItem.getLowStockAlertQuantity());
                    productAssignments.add(productAssignment);

                }

                PriceUpdateRequest priceUpdateRequest = new PriceUpdateRequest();
                // The request carries the current store ID and the logged-in user ID from
                // DatabaseHelper along with the assignment list.
                priceUpdateRequest.setStoreID(StoreDbUtils.getStoreInfo().getStoreID());
                priceUpdateRequest.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
                priceUpdateRequest.setProductList(productAssignments);

                String json = GsonFactory.getGson().toJson(priceUpdateRequest);

                // A blocking POST on this worker thread. The serialized body is kept so the retry
                // below can send the same payload.
                map = HttpClient.postRequestForMap(ApiUrls.getAssignProductUrl(), null, ApiUrls.getHeaders(), json);
                // Refresh the token and retry once when unauthorized
                if (ErrorHelper.getStatusCode(map) == 403 || ErrorHelper.getStatusCode(map) == 401) {
                    // getHeaders is called again for the retry rather than reusing the first
                    // call's headers, and the URL is rebuilt the same way.
                    ApiUrls.setOAuthToken();
                    map = HttpClient.postRequestForMap(ApiUrls.getAssignProductUrl(), null, ApiUrls.getHeaders(), json);
                }

                ErrorHelper.isResponseValid(map);
            } catch (Exception e) {
                // Any exception, whether from building the payload or from the request, is logged,
                // and null is returned as the result.
                ErrorHelper.LogD("Exception", e.getMessage());
                return null;
            }
            return map;
        }

        @Override
        protected void onPostExecute(HashMap<Integer, String> map) {
            hideProgress();
            try {
                if (ErrorHelper.getStatusCode(map) == 404) {
                    CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
                } else if (ErrorHelper.getStatusCode(map) == 422) {
                    // The body for the status code is parsed as JSON. For example,
                    // {"message":"Invalid price"} shows "Invalid price", while a body without a
                    // message key shows the generic error string.
                    JSONObject obj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                    if (obj.has("message")) {
                        CommonUtils.showToast(getActivity(), obj.getString("message"));
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                } else if (ErrorHelper.getStatusCode(map) == 503) {
                    JSONObject obj = ErrorHelper.stringToJson(map.get(ErrorHelper.getStatusCode(map)));
                    if (obj.has("message")) {
                        CommonUtils.showToast(getActivity(), obj.getString("message"));
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.something_went_wrong));
                    }
                } else if (ErrorHelper.isResponseValid(map)) {
                    CommonUtils.showToast(getActivity(), getString(R.string.assign_successful_msg));

                    // The no-argument Handler posts to the main looper, because onPostExecute runs
                    // there. The product refresh starts one second after the success toast.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(getString(R.string.fetching));
                            // The false argument is passed to SetupQueueBuster as is. On
                            // completion the progress is hidden either way. Only on success does
                            // it broadcast and leave the screen, so on failure the user stays
                            // here.
                            SetupQueueBuster setupQueueBuster = new SetupQueueBuster(getActivity(), new SetupQueueBuster.OnTaskCompleted() {
                                @Override
                                public void taskCompleted(boolean success, String msg) {
                                    hideProgress();
                                    if (success) {
                                        CommonUtils.sendBroadCast(getActivity());
                                        if (getActivity() instanceof ProductActivity) {
                                            ((ProductActivity) getActivity()).onBackPressed();
                                        }
                                        if (getActivity() instanceof MainActivity) {
                                            ((MainActivity) getActivity()).onBackPressed();
                                        }
                                    }
                                }
                            }, false);
                            // Downloads from the products URL, so the newly assigned items reach
                            // local data before the broadcast.
                            setupQueueBuster.execute(ApiUrls.getProductsUrl());
                        }
                    }, 1000);


                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Filtering runs after every change, including programmatic clears. Text typed before the
     * adapter exists is not filtered, and it is not reapplied when setAdapter builds the adapter.
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_productname));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (adapter != null) {
                    adapter.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Toggles the list and the empty message as a pair, so exactly one of them is visible after
     * each call.
     */
    public void updateUI(boolean isEmpty) {
        if (isEmpty) {
            productListView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            productListView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }
    }
}
