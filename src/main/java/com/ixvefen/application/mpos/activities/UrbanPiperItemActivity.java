/*
 * Shows the store's products split into an enabled list and a disabled list, lets the user tick
 * items and switch their in-store sell flag through a remote call, and lets them change one
 * product's remote price. Loading starts in onCreate with a background FetchProductTask, and its
 * callback onProductLoaded fills products and seeds selectedProducts, which the adapter is built
 * over. The spinner re-filters selectedProducts by sellOnStore, adapter clicks toggle ids in
 * selectedIds, and the submit button posts those ids. On a success reply the local database, the
 * adapter and the in-memory products are all updated and selectedIds is cleared. Price edits go
 * through a dialog that posts one product's new price.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.UrbanPiperItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrbanPiperItemActivity extends BaseSessionActivity implements UrbanPiperItemAdapter.ProductItemClick, FetchProductTask.OnProductFetched {

    public Bundle savedState;
    @BindView(R.id.product_listview)
    RecyclerView rvProductView;
    @BindView(R.id.option_spinner)
    Spinner optionSpinner;
    @BindView(R.id.tv_add_new)
    TextView tvAddNew;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.empty_msg_layout)
    LinearLayout emptyMsgLayout;
    AppLinearLayoutManager layoutManager;
    UrbanPiperItemAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Full product list from the fetch; its sellOnStore values are updated after a successful
     * submit so that later re-filtering reflects the change.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * The list handed to the adapter; it holds only the products that match the spinner's current
     * option.
     */
    private List<Product> selectedProducts = new ArrayList<>();
    /**
     * Product ids as strings, toggled by item clicks and sent as the items array; cleared when the
     * option changes and after a successful submit.
     */
    ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Spinner position: 0 means enabled items and 1 means disabled items.
     */
    int selectedOption = 1;
    /**
     * Mode flag from the most recent item click; the success handler reads it to decide whether to
     * write 0 or 1.
     */
    boolean disableMode = true;
    /**
     * Latest price dialog, kept as a field so that the updatePrice callback can dismiss it.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_urban_piper_item);
        ButterKnife.bind(this);
        tvAddNew.setVisibility(View.GONE);
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The fetch runs on the thread pool, so the listeners and toolbar below are set up before
        // onProductLoaded arrives; the adapter stays null until then, which is why the listeners
        // check it.
        new FetchProductTask(this, this, null, 0)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "All Items", "-1", "-1", "OTHER", "false");
        setupOptionListener();
        setupOptionSpinner();
        setupToolbar();
    }


    private void setupOptionSpinner() {
        ArrayList<String> list = new ArrayList<>();
        // Entry order matters: position 0 is enabled items and position 1 is disabled items,
        // matching the checks in the selection listener.
        list.add(getString(R.string.enables_item));
        list.add(getString(R.string.disabled_item));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_black, list);
        optionSpinner.setAdapter(arrayAdapter);
    }

    private void setupOptionListener() {


        optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedOption = parent.getSelectedItemPosition();
                // Option 0 shows products with sellOnStore 1 and labels the button for disabling;
                // the else branch shows those with sellOnStore 0 and labels it for enabling.
                if (selectedOption == 0) {
                    tvSubmit.setText(getString(R.string.make_disable));
                    selectedProducts.clear();
                    for (; position < products.size(); position++) {
                        if (products.get(position).getSellOnStore() == 1) {
                            selectedProducts.add(products.get(position));
                        }
                    }
                    if (selectedProducts != null) {
                        if (adapter != null) {
                            adapter.setEnableItem(true, (ArrayList<Product>) selectedProducts);
                        }
                    }
                } else {
                    tvSubmit.setText(R.string.make_enable);
                    selectedProducts.clear();
                    for (int i = 0; i < products.size(); i++) {
                        if (products.get(i).getSellOnStore() == 0) {
                            selectedProducts.add(products.get(i));
                        }
                    }
                    if (selectedProducts != null) {
                        if (adapter != null) {
                            adapter.setEnableItem(false, (ArrayList<Product>) selectedProducts);
                        }
                    }
                }
                // Switching option drops any pending ticks, because they referred to the other
                // list.
                selectedIds.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedIds.size() > 0) {
                    // The action is chosen from the button text set by the spinner, not from
                    // selectedOption. For example, with option 0 the text is make_disable, so the
                    // payload carries "action":"disable".
                    if (tvSubmit.getText().toString().equalsIgnoreCase(getString(R.string.make_disable))) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        jsonObject.addProperty("action", "disable");
                        // items is the id list built by getArray; modifiers is always sent as an
                        // empty array.
                        jsonObject.add("items", getArray());
                        jsonObject.add("modifiers", getBlankArray());
                        submitStatus(jsonObject);
                    } else {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
                        jsonObject.addProperty("action", "enable");
                        jsonObject.add("items", getArray());
                        jsonObject.add("modifiers", getBlankArray());
                        submitStatus(jsonObject);
                    }
                } else {
                    // With no ticked ids nothing is sent and only a toast appears.
                    CommonUtils.showToast(getString(R.string.no_changes_found));
                }


            }
        });
    }


    private void submitStatus(JsonObject jsonObject) {
        // Shown before the call and dismissed at the end of both callbacks.
        final BusyDialog busyDialog = new BusyDialog(this, "Please wait..");
        busyDialog.show();
        String chainId;
        // The chain id comes from the stored store record when one exists, otherwise from
        // preferences.
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null) {
            chainId = String.valueOf(store.getChainID());
        } else {
            chainId = AppPreferences.getChainID(QBApp.getInstance());
        }


        ApiServiceFactory2.getAPIService().changeItemStatus("URBANPIPER_API_KEY", chainId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The success path needs every check to pass: HTTP success, a non-null body,
                // top-level status true, and a response object whose status is "success" and which
                // has a message. Any other reply only closes the busy dialog, with no toast.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        if (response.body().has("response") && response.body().get("response").getAsJsonObject().has("status")) {
                            if (response.body().get("response").getAsJsonObject().get("status").getAsString().equals("success") && response.body().has("response") && response.body().get("response").getAsJsonObject().has("message")) {
                                response.body().get("response").getAsJsonObject().get("message").getAsString();
                                // Each ticked id is written to the database with the new flag (0
                                // when the last click came in disable mode, 1 otherwise) and
                                // removed from the adapter, since it no longer belongs to the list
                                // on screen.
                                if (disableMode) {
                                    for (int i = 0; i < selectedIds.size(); i++) {
                                        ProductDao.updateSellOnStore(StringUtils.parseInt(selectedIds.get(i)), 0);
                                        adapter.removeItem(StringUtils.parseInt(selectedIds.get(i)));
                                    }
                                } else {
                                    for (int i = 0; i < selectedIds.size(); i++) {
                                        ProductDao.updateSellOnStore(StringUtils.parseInt(selectedIds.get(i)), 1);
                                        adapter.removeItem(StringUtils.parseInt(selectedIds.get(i)));
                                    }
                                }

                                // The same flag is set on the matching entries of products so that
                                // the next spinner switch places them under the other option. For
                                // example, disabling ids "12" and "15" sets both to 0 here, so
                                // choosing the disabled option then lists them.
                                if (disableMode) {
                                    for (int i = 0; i < selectedIds.size(); i++) {
                                        for (int j = 0; j < products.size(); j++) {
                                            if (products.get(j).getProductID() == StringUtils.parseInt(selectedIds.get(i))) {
                                                products.get(j).setSellOnStore(0);
                                            }

                                        }
                                    }
                                } else {
                                    for (int i = 0; i < selectedIds.size(); i++) {
                                        for (int j = 0; j < products.size(); j++) {
                                            if (products.get(j).getProductID() == StringUtils.parseInt(selectedIds.get(i))) {
                                                products.get(j).setSellOnStore(1);
                                            }

                                        }
                                    }
                                }


                                // Cleared only after both loops above, which iterate over it.
                                selectedIds.clear();

                            }
                        }


                    }

                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the ticked ids are kept, so the same selection can be
                // submitted again.
                CommonUtils.showToast(UrbanPiperItemActivity.this, getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }


    /**
     * Builds a new adapter over selectedProducts on each call; mode is passed to the adapter and
     * comes back through item clicks.
     */
    private void setupRecyclerView(boolean mode) {
        layoutManager = new AppLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new UrbanPiperItemAdapter(this, selectedProducts, inflater, this, mode);
        rvProductView.setAdapter(adapter);
        rvProductView.setLayoutManager(layoutManager);

    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.product));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The icon was set on the line above, so getNavigationIcon returns it here for tinting.
        mToolbar.getNavigationIcon().setTint(
                ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back action.
                onBackPressed();
            }
        });
    }

    @Override
    public void onProductLoaded(List<Product> products) {
        // Appends to products; when the result is empty, the empty message replaces the list.
        this.products.addAll(products);
        if (this.products.size() == 0) {
            rvProductView.setVisibility(View.GONE);
            emptyMsgLayout.setVisibility(View.VISIBLE);
        } else {
            rvProductView.setVisibility(View.VISIBLE);
            emptyMsgLayout.setVisibility(View.GONE);
        }
        // The first view matches option 0: only products with sellOnStore 1 are shown, and the
        // adapter is built in mode true.
        for (int i = 0; i < this.products.size(); i++) {
            if (this.products.get(i).getSellOnStore() == 1) {
                selectedProducts.add(this.products.get(i));
            }
        }
        setupRecyclerView(true);
    }

    @Override
    public void onProductItemClick(Product product, boolean value, boolean mode) {
        // Stored for submitStatus, which uses the mode of the latest click to choose the flag
        // value it writes.
        disableMode = mode;
        // Toggle example: clicking product 7 adds "7", and clicking it again removes it. That
        // leaves the list empty, so submit shows the no-changes toast. Ids are compared as strings
        // built with "" + id.
        if (selectedIds.size() > 0) {
            if (selectedIds.size() > 0) {
                // A click matching any selected id removes it; any other
                // click appends the product id.
                if (selectedIds.contains("" + product.getProductID())) {
                    selectedIds.remove("" + product.getProductID());
                } else {
                    selectedIds.add("" + product.getProductID());
                }
            }

        } else {
            selectedIds.add("" + product.getProductID());
        }
    }

    @Override
    public void onPriceChange(Product product) {
        showPriceChangeDialog(product);
    }

    private void showPriceChangeDialog(Product product) {
        dialog = new Dialog(this);
        // Not cancelable, so the dialog closes only through Cancel or a successful price update.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.urban_piper_price_change_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Full screen width, with height wrapped to the content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);


        TextView tvProductName = dialog.findViewById(R.id.tv_product_name);
        tvProductName.setText(product.getProductName());
        final EditText etPrice = dialog.findViewById(R.id.et_mrp);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvDone = dialog.findViewById(R.id.tv_save);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input shows an error toast; any non-empty text is sent exactly as typed,
                // as a string.
                if (!StringUtils.isEmpty(etPrice.getText().toString())) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("userID", Integer.valueOf(EmployeeStore.getLoggedInEmployee().getID()));
                    JsonArray storeListArray = buildStoreList(product, etPrice.getText().toString());
                    jsonObject.add("storeList", storeListArray);
                    updatePrice(jsonObject);
                } else {
                    CommonUtils.showToast(getString(R.string.price_empty_error));
                }
            }
        });
        dialog.show();

    }

    /**
     * Wraps one product in a one-element store list: the store id from preferences, plus a
     * products array with a single entry holding productID, variantID, the typed price and the
     * product's online-sell flag.
     */
    private JsonArray buildStoreList(Product product, String price) {

        JsonArray array = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));

        JsonArray productsArray = new JsonArray();
        JsonObject productObject = new JsonObject();
        productObject.addProperty("productID", product.getProductID());
        productObject.addProperty("variantID",product.getVariantID());
        productObject.addProperty("urbanpiperPrice", price);
        productObject.addProperty("sellOnUrbanPiper", product.getSellOnline());


        productsArray.add(productObject);
        object.add("products", productsArray);
        array.add(object);
        return array;
    }

    private void updatePrice(JsonObject jsonObject) {
        String chainId;
        final BusyDialog busyDialog = new BusyDialog(this, "Please wait..");
        busyDialog.show();
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null) {
            chainId = String.valueOf(store.getChainID());
        } else {
            chainId = AppPreferences.getChainID(QBApp.getInstance());
        }

        ApiServiceFactory2.getClientAPIService().updateUrbanPiperPrice(chainId, jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a success reply with status true shows the toast and closes the price
                // dialog; otherwise the dialog stays open so the user can try again.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {

                        CommonUtils.showToast(getString(R.string.price_update_msg));
                        dialog.dismiss();
                    }
                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(UrbanPiperItemActivity.this, getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }

    /**
     * Copies the ticked ids as JSON strings, for example ["12","15"].
     */
    public JsonArray getArray() {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < selectedIds.size(); i++) {
            jsonArray.add(selectedIds.get(i));
        }
        return jsonArray;
    }

    /**
     * Used for modifiers so that the key is always present, with no entries.
     */
    public JsonArray getBlankArray() {
        return new JsonArray();
    }
}
