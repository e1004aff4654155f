/*
 * Runs a three-step flow in which each step starts the next only from its callback:
 * displayAurangabadMunicipalDialog collects the number, fetchBill posts it with the store ID to
 * the chain's bill endpoint, and showBill waits for OK. Because of that order, nothing reaches the
 * cart unless the request succeeded, the server returned a true status and the user confirmed. The
 * Product passed in is changed in place: its price becomes the bill's net amount.
 */
package com.ixvefen.application.mpos.integrations;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Aurangabad municipal (AUM) bill payment from the home screen: asks for the property / consumer
 * number, fetches the bill, shows it and, once confirmed, puts one line of the product priced at
 * the bill's net amount in the cart, keeps the bill details on MainActivity for the order
 * (setAurangabadDetails: number, bill number, outstanding, net) and opens the payment screen.
 */
public class MunicipalBillDialog {

    private final Activity activity;
    private final Product product;
    private final LayoutInflater inflater;
    /**
     * Used only once the bill is confirmed, to add the priced product to the cart.
     */
    private final HomePresenterImpl presenter;

    public MunicipalBillDialog(Activity activity, Product product, LayoutInflater inflater, HomePresenterImpl presenter) {
        this.activity = activity;
        this.product = product;
        this.inflater = inflater;
        this.presenter = presenter;
    }

    public void displayAurangabadMunicipalDialog() {
        final EditText numberInput = new EditText(activity);
        numberInput.setHint("Property / consumer number");
        numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(product.getProductName())
                .setView(numberInput)
                .setPositiveButton(activity.getString(R.string.submit), null)
                .setNegativeButton(activity.getString(R.string.cancel), (d, which) -> d.dismiss())
                .create();
        // The positive button gets its listener after show rather than through the builder. A
        // builder listener would dismiss the dialog on every tap, while this one keeps it open
        // with a field error when the number is empty.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String number = numberInput.getText().toString().trim();
            if (StringUtils.isEmpty(number)) {
                numberInput.setError("Enter the property / consumer number");
                return;
            }
            dialog.dismiss();
            fetchBill(number);
        }));
        dialog.show();
    }

    private void fetchBill(String consumerNumber) {
        // With no connection the user gets a toast, and neither a request nor a progress dialog is
        // created.
        if (!CommonUtils.isConnectedToInternet(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.no_internet));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Fetching bill details, Please wait..");
        progressDialog.show();
        JsonObject request = new JsonObject();
        request.addProperty("consumerNumber", consumerNumber);
        request.addProperty("storeID", AppPreferences.getStoreID(activity));
        ApiServiceFactory2.getClientAPIService().generateAurangabadMunicipalBill(AppPreferences.getChainID(activity), request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        JsonObject body = response.body();
                        // The progress dialog is dismissed first in both callbacks. An HTTP
                        // failure or an empty body goes to the shared error handler. A body whose
                        // status is missing or false shows its message as a toast, or nothing at
                        // all if it has no message.
                        if (!response.isSuccessful() || body == null) {
                            CommonUtils.handleError(response, response.code(), true);
                        } else if (body.has("status") && body.get("status").getAsBoolean()) {
                            // Bill fields are read from a data object when there is one, and from
                            // the top level of the body when data is missing or is not an object.
                            JsonObject bill = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
                            showBill(consumerNumber, bill);
                        } else if (body.has("message")) {
                            CommonUtils.showToast(activity, body.get("message").getAsString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        CommonUtils.handleError(t);
                    }
                });
    }

    /**
     * Missing keys and JSON nulls both become an empty string, so the text null never appears in
     * the bill message.
     */
    private static String text(JsonObject bill, String key) {
        return bill.has(key) && !bill.get(key).isJsonNull() ? bill.get(key).getAsString() : "";
    }

    private void showBill(String consumerNumber, JsonObject bill) {
        final String billNumber = text(bill, "billNumber");
        final double outstanding = StringUtils.parseDouble(text(bill, "outstandingAmount"));
        final double netAmount = StringUtils.parseDouble(text(bill, "netAmount"));
        // The message has six lines: number, name, address, bill number, outstanding and net
        // amount. Fields the server left out give empty lines. The amounts are printed from
        // doubles, so a net amount of 300 shows as 300.0.
        String details = consumerNumber
                + "\n" + text(bill, "name")
                + "\n" + text(bill, "address")
                + "\n" + billNumber
                + "\n" + outstanding
                + "\n" + netAmount;
        new AlertDialog.Builder(activity)
                .setTitle(product.getProductName())
                .setMessage(details)
                .setPositiveButton(activity.getString(R.string.ok), (d, which) -> {
                    d.dismiss();
                    // The price is set before addItemToCart so that the new cart line carries the
                    // net amount.
                    product.setProductPrice(netAmount);
                    // Adds quantity 1 with -1, an empty string, empty lists, 0 and null for the
                    // other arguments. The casts that follow require the dialog to have been built
                    // with a MainActivity, which receives the bill details before its payment
                    // screen opens.
                    presenter.addItemToCart(product, 1, -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
                    ((MainActivity) activity).setAurangabadDetails(consumerNumber, billNumber, outstanding, netAmount);
                    ((MainActivity) activity).showPaymentFragment();
                })
                .setNegativeButton(activity.getString(R.string.cancel), (d, which) -> d.dismiss())
                .show();
    }
}
