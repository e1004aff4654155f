/*
 * Edits one product's online price and sell-online flag for one of two channels, chosen by
 * isUrbanPiper. The constructor fills the price field and switch from the matching pair of product
 * fields and wires cancel and save. Save rejects empty text, then either wraps the values in a
 * store/product list and posts it through updateUrbanPiperPrice2, or posts a flat object through
 * updateOnlinePrice. When the response status is true, both paths write the new values into the
 * passed Product, persist it with DatabaseHelper.updateOnlinePrices, dismiss, and then notify the
 * callback. The first path shows a BusyDialog while the request runs; the second shows the inline
 * progressBar.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.SettingCallback;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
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

public class EditProductPriceDialog extends Dialog {

    /**
     * Shown only while updateOnlinePrice's request runs; it is assigned in the constructor, so
     * save can never reach it unset.
     */
    private ProgressBar progressBar;

    /**
     * isUrbanPiper is captured by the save listener, so one dialog instance always edits the same
     * channel it was opened for.
     */
    public EditProductPriceDialog(Context context, Product product, boolean isUrbanPiper, SettingCallback settingCallback) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_estore_prouct_edt);

        EditText etMrp = findViewById(R.id.et_mrp);
        Switch mOnlineSale = findViewById(R.id.sw_sell_online);
        TextView productName = findViewById(R.id.tv_product_name);
        TextView tvSellOnline = findViewById(R.id.tv_sell_label);

        productName.setText(product.getProductName());

        // Price fields are shown through String.valueOf, so a price of 12 appears as "12.0". A
        // flag value of 1 means checked, and any other value leaves the switch off.
        if (isUrbanPiper) {
            etMrp.setText(String.valueOf(product.getUrbanPiperPrice()));
            mOnlineSale.setChecked(product.getSellOnUrbanPiper() == 1);
        } else {
            etMrp.setText(String.valueOf(product.getOnlinePrice()));
            mOnlineSale.setChecked(product.getSellOnline() == 1);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));

        // The switch and text are read only when save is clicked, so edits made after opening are
        // what gets sent.
        findViewById(R.id.tv_save).setOnClickListener(v -> onSaveClick(etMrp,isUrbanPiper,product,mOnlineSale,context,settingCallback,v));

        progressBar = findViewById(R.id.progress_circular);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        getWindow().setAttributes(CommonUtils.getDialog(this, context));
        // Width is six sevenths of the screen using integer division, so a 1080 px screen gives
        // 6480 / 7 = 925 px. The height keeps whatever CommonUtils.getDialog set.
        getWindow().setLayout((6 * width) / 7, getWindow().getAttributes().height);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSaveClick(EditText etMrp, boolean isUrbanPiper, Product product, Switch mOnlineSale, Context context, SettingCallback settingCallback, View view) {
        String mrp = etMrp.getText().toString();

        // Only an empty string is rejected here; any other text goes on to be parsed or sent as
        // typed.
        if (mrp.isEmpty()) {
            CommonUtils.showToast("Mrp cannot be empty");
            return;
        }

        if (isUrbanPiper) {
            JsonObject storeListNews = new JsonObject();
            storeListNews.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());
            // A checked switch is sent as 1 and an unchecked one as 0. The same conversion is
            // repeated for the call below so the saved flag matches the request.
            storeListNews.add("storeList", buildStoreProductList(product, mrp, mOnlineSale.isChecked() ? 1 : 0));
            updateUrbanPiperPrice2(context, product, mrp, mOnlineSale.isChecked() ? 1 : 0, storeListNews, settingCallback);
        } else {
            updateOnlinePrice(context, mrp, mOnlineSale.isChecked() ? 1 : 0, product, settingCallback);
        }


    }



    /**
     * Produces [{storeID, products: [{productID, variantID, urbanpiperPrice, sellOnUrbanPiper}]}]
     * with exactly one store and one product. The price goes in as a parsed double, not as the raw
     * text.
     */
    private JsonArray buildStoreProductList(Product prod, String mrp, int onlineSale) {
        JsonArray storeList = new JsonArray();

        JsonObject storeNewsItem = new JsonObject();
        storeNewsItem.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));

        JsonArray productList = new JsonArray();
        JsonObject productObj = new JsonObject();
        productObj.addProperty("productID", prod.getProductID());
        productObj.addProperty("variantID", prod.getVariantID());
        productObj.addProperty("urbanpiperPrice", StringUtils.parseDouble(mrp));
        productObj.addProperty("sellOnUrbanPiper", onlineSale);
        productList.add(productObj);

        storeNewsItem.add("products", productList);
        storeList.add(storeNewsItem);

        return storeList;
    }




    private void updateUrbanPiperPrice2(Context context, Product prod, String mrp, int onlineSale, JsonObject storeListNews, SettingCallback settingCallback) {
        BusyDialog busyDialog = new BusyDialog(context, "Please wait..");
        busyDialog.show();
        Store storeInfo = StoreDbUtils.getStoreInfo();
        // Uses the chain ID from the stored Store row when one exists, and falls back to
        // preferences only when getStoreInfo returns null.
        String chainID = storeInfo != null ? String.valueOf(storeInfo.getChainID()) : AppPreferences.getChainID(QBApp.getInstance());
        ApiServiceFactory2.getClientAPIService().updateUrbanPiperPrice(chainID, storeListNews).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    busyDialog.dismiss();
                    CommonUtils.handleError(response, response.code(), true);
                } else {

                    // A false status shows a toast and leaves the dialog open with its values, so
                    // the user can retry.
                    if (response.body().get("status").getAsBoolean()) {
                        CommonUtils.showToast(context.getString(R.string.successfully_updated));

                        //updateItemPrice
                        prod.setUrbanPiperPrice(StringUtils.parseDouble(mrp));
                        prod.setSellOnUrbanPiper(onlineSale);

                        List<Product> productList = new ArrayList<>();
                        productList.add(prod);
                        // Persists through the same updateOnlinePrices call as the other channel,
                        // passing a one-element list.
                        DatabaseHelper.getsInstance(context).updateOnlinePrices(productList);
                        // The dialog is dismissed before onSettingUpdated, so the callback runs
                        // with the dialog already closed.
                        dismiss();
                        if (settingCallback != null) {
                            settingCallback.onSettingUpdated();
                        }

                    } else {
                        CommonUtils.showToast(context.getString(R.string.unsuccessful));
                    }
                }
                busyDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure only shows a toast; the dialog stays open and the product is
                // left unchanged.
                CommonUtils.showToast(context, getContext().getString(R.string.something_went_wrong));
                busyDialog.dismiss();
            }
        });
    }

    /**
     * Unlike the other channel, onlinePrice is sent as the raw text, and the chain ID comes from
     * preferences only, with no Store row lookup.
     */
    private void updateOnlinePrice(Context context, String mrp, int onlineSale, Product product, SettingCallback settingCallback) {
        Employee employee = EmployeeStore.getLoggedInEmployee();
        JsonObject onlinePriceObject = new JsonObject();
        onlinePriceObject.addProperty("productID", product.getProductID());
        onlinePriceObject.addProperty("variantID", product.getVariantID());
        onlinePriceObject.addProperty("onlinePrice", mrp);
        onlinePriceObject.addProperty("sellOnline", onlineSale);
        onlinePriceObject.addProperty("storeID", AppPreferences.getStoreID(getContext()));
        onlinePriceObject.addProperty("userID", employee.getID());

        // Made visible before enqueue; every response and failure branch below hides it again.
        progressBar.setVisibility(View.VISIBLE);

        ApiServiceFactory2.getClientAPIService()
                .editOnlineSingleProdCatalogueApp(AppPreferences.getChainID(getContext()), onlinePriceObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            progressBar.setVisibility(View.GONE);
                            CommonUtils.handleError(response, response.code(), true);
                        } else {
                            // On a false status the dialog stays open; the progress bar is hidden
                            // after either outcome of the status check.
                            if (response.body().get("status").getAsBoolean()) {
                                CommonUtils.showToast(context.getString(R.string.successfully_updated));
                                product.setOnlinePrice(StringUtils.parseDouble(mrp));
                                product.setSellOnline(onlineSale);
                                List<Product> productList = new ArrayList<>();
                                product.setOnlinePrice(StringUtils.parseDouble(mrp));
                                product.setSellOnline(onlineSale);
                                productList.add(product);
                                // The local Product and its database row are only changed after
                                // the server confirms with a true status.
                                DatabaseHelper.getsInstance(context).updateOnlinePrices(productList);
                                dismiss();
                                if (settingCallback != null) {
                                    settingCallback.onSettingUpdated();
                                }
                            } else {
                                CommonUtils.showToast(context.getString(R.string.unsuccessful));
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Failures are routed to CommonUtils.handleError with code -1, not the
                        // plain toast used by the other channel.
                        progressBar.setVisibility(View.GONE);
                        CommonUtils.handleError(t, -1, true);
                    }
                });
    }
}
