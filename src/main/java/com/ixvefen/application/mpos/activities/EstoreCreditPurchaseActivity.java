/*
 * Builds its screen in code as a scrolling radio list above a pay button, fetches the chain's
 * packages for this store, and lets a tap on a package enable payment. Paying sends the package
 * details and tax-inclusive amount to the billing client. Its callback either records the payment
 * with the server and finishes, or cancels with a toast. selectedPackage is the state shared
 * between the list, the button and the purchase.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseResponse;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.PackageSelectListener;
import com.ixvefen.application.mpos.models.PrepaidPackage;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.licencebilling.LicenceBillingClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Buys online-store order credits. Lists the chain's credit packages, takes one and pays for it
 * (value plus tax) through the billing service; only a paid answer records the payment with the
 * server and returns RESULT_OK to EStoreSettingsActivity / EStoreInfoFragment (request 101).
 */
public class EstoreCreditPurchaseActivity extends BaseSessionActivity implements PackageSelectListener {

    RadioGroup packageGroup;
    Button payButton;
    /**
     * Null until a package is tapped; payForPackage returns early while it is null.
     */
    private PrepaidPackage selectedPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        packageGroup = new RadioGroup(this);
        scrollView.addView(packageGroup);
        payButton = new Button(this);
        payButton.setText(getString(R.string.buy_now));
        // Stays disabled until onPlanChoose, so a purchase cannot start before a package is
        // chosen.
        payButton.setEnabled(false);
        // Height 0 with weight 1 makes the scroll view take all the space the button leaves.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(payButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        payButton.setOnClickListener(v -> payForPackage());
        loadPackages();
    }

    private void loadPackages() {
        JsonObject request = new JsonObject();
        request.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
        ApiServiceFactory2.getClientAPIService().getChainCreditPackagesApp(AppPreferences.getChainID(QBApp.getInstance()), request)
                .enqueue(new Callback<BaseResponse<PrepaidPackage>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<PrepaidPackage>> call, Response<BaseResponse<PrepaidPackage>> response) {
                        // Any failed status, empty body or missing data goes to the shared error
                        // handler and leaves the radio list without options.
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            showPackages(response.body().getData());
                        } else {
                            CommonUtils.handleError(response, response.code(), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<PrepaidPackage>> call, Throwable t) {
                        CommonUtils.handleError(t);
                    }
                });
    }

    private void showPackages(List<PrepaidPackage> packages) {
        // Clearing first keeps a repeated load from duplicating options.
        packageGroup.removeAllViews();
        for (PrepaidPackage prepaidPackage : packages) {
            // Packages with isActive 0 are never offered.
            if (prepaidPackage.getIsActive() == 0) {
                continue;
            }
            RadioButton option = new RadioButton(this);
            // The label shows the title, credit count, an optional subtitle on its own line, and
            // the rounded tax-inclusive price.
            option.setText(prepaidPackage.getPackageTitle() + " - " + prepaidPackage.getPackageCredits()
                    + (prepaidPackage.getPackageSubTitle() != null ? "\n" + prepaidPackage.getPackageSubTitle() : "")
                    + "\n" + StringUtils.roundDouble(totalOf(prepaidPackage), CommonUtils.ROUNDING_NUMBER));
            // The RadioGroup keeps only one option checked; the listener records which package
            // that is.
            option.setOnClickListener(v -> onPlanChoose(prepaidPackage));
            packageGroup.addView(option);
        }
    }

    private static double totalOf(PrepaidPackage prepaidPackage) {
        // Dividing by 100.0 keeps the rate fractional; for example, value 200 with tax rate 18
        // gives 200 × 1.18 = 236.
        return prepaidPackage.getPackageValue() * (1 + prepaidPackage.getTaxRate() / 100.0);
    }

    @Override
    public void onPlanChoose(PrepaidPackage prepaidPackage) {
        selectedPackage = prepaidPackage;
        payButton.setEnabled(true);
    }

    private void payForPackage() {
        if (selectedPackage == null) {
            return;
        }
        // The order carries the same total shown in the list, so the paid amount matches the
        // displayed price.
        JsonObject order = new JsonObject();
        order.addProperty("packageID", selectedPackage.getID());
        order.addProperty("globalPackageID", selectedPackage.getGlobalPackageID());
        order.addProperty("creditType", selectedPackage.getCreditType());
        order.addProperty("packageCredits", selectedPackage.getPackageCredits());
        order.addProperty("packageValue", selectedPackage.getPackageValue());
        order.addProperty("taxRate", selectedPackage.getTaxRate());
        order.addProperty("amount", totalOf(selectedPackage));
        LicenceBillingClient.purchase(this, order.toString(), (paid, message) -> {
            if (paid) {
                // Credits only count after savePayment succeeds; a paid purchase whose save fails
                // keeps the activity open without setting a result.
                savePayment(order);
            } else {
                // A refused or failed purchase reports RESULT_CANCELED and shows the billing
                // message, and the screen stays open for another try.
                setResult(RESULT_CANCELED);
                CommonUtils.showToast(this, message);
            }
        });
    }

    /** Records a paid package with the server, which adds its credits to the chain. */
    private void savePayment(JsonObject order) {
        ApiServiceFactory2.getClientAPIService().saveQBOnlineOrderPaymentApp(AppPreferences.getChainID(QBApp.getInstance()), order)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // This is the only place RESULT_OK is set, and the activity closes right
                        // after.
                        if (response.isSuccessful()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A rejected save shows a generic message and keeps the screen open.
                            CommonUtils.showToast(EstoreCreditPurchaseActivity.this, getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.handleError(t);
                    }
                });
    }
}
