/*
 * Fetches licence info and hands the licences and payment plans to a LicenseListAdapter shown in a
 * RecyclerView. It keeps the totals panel in step through updatePaymentAmount, which the adapter
 * calls with the tax-inclusive sum of its selection. subTotal, discount and promoCode are the
 * shared state: verifyCoupon and removeCoupon change the discount and then re-render, and payNow
 * turns the adapter's selection plus that state into one order for the billing client. Totals stay
 * at zero and payment stays disabled until the fetch has built the adapter.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.LicenseListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.LicenseDetailListener;
import com.ixvefen.application.mpos.models.PlanTaxSettings;
import com.ixvefen.application.mpos.models.StoreLicense2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.licencebilling.LicenceBillingClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the chain's licences with their plans, totals the selected ones (tax included), applies a
 * promo code and pays. Started for result from HomeActivity (request 2, "isFromHome" true), whose
 * licence info is refreshed on RESULT_OK; the payment goes through LicenceBillingClient and only a
 * paid answer gives RESULT_OK.
 */
public class LicensePaymentActivity extends BaseSessionActivity implements LicenseDetailListener {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.layout_coupon)
    RelativeLayout layoutCoupon;
    @BindView(R.id.tv_apply_coupon)
    TextView tvproceedToPay;
    @BindView(R.id.iv_cross)
    ImageView ivFilterCross;
    @BindView(R.id.ll_license_list)
    LinearLayout llLicenseList;
    @BindView(R.id.et_coupon_code)
    EditText etCouponCode;
    @BindView(R.id.tv_verify_coupon)
    TextView tvVerifyCoupon;
    @BindView(R.id.tv_remove_coupon)
    TextView tvRemoveCoupon;
    @BindView(R.id.rl_discount)
    RelativeLayout rlDiscount;
    @BindView(R.id.tv_invalid_code)
    TextView tvInvalidCode;
    @BindView(R.id.tv_subtotal)
    TextView tvTotalAmount;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_total_payable_amount)
    TextView tvTotalPayableAmount;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.btnPayNow)
    TextView tvPayNowButton;

    private LicenseListAdapter licenseListAdapter;
    private final List<StoreLicense2> licenses = new ArrayList<>();
    /**
     * Default until the response supplies one; every amount label is prefixed with it.
     */
    private String currency = "INR";
    /**
     * Tax-inclusive sum of the selected licences, before any discount.
     */
    private double subTotal = 0;
    /**
     * Never above subTotal once updatePaymentAmount has run.
     */
    private double discount = 0;
    /**
     * Empty while no promo code is applied; it is sent as is in the order.
     */
    private String promoCode = "";
    private BusyDialog busyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_payment);
        ButterKnife.bind(this);
        // The licences are listed in ll_license_list; the pager has no pages of its own.
        mViewPager.setVisibility(View.GONE);
        // The coupon entry, discount row, error text and remove link start hidden; the apply link
        // reveals the entry.
        layoutCoupon.setVisibility(View.GONE);
        rlDiscount.setVisibility(View.GONE);
        tvInvalidCode.setVisibility(View.GONE);
        tvRemoveCoupon.setVisibility(View.GONE);

        ivBackButton.setOnClickListener(v -> finish());
        tvproceedToPay.setOnClickListener(v -> {
            layoutCoupon.setVisibility(View.VISIBLE);
            tvproceedToPay.setVisibility(View.GONE);
        });
        // The cross only hides the entry and clears the typed text; a discount already applied
        // stays until removeCoupon.
        ivFilterCross.setOnClickListener(v -> {
            etCouponCode.setText("");
            tvInvalidCode.setVisibility(View.GONE);
            layoutCoupon.setVisibility(View.GONE);
            tvproceedToPay.setVisibility(View.VISIBLE);
        });
        tvVerifyCoupon.setOnClickListener(v -> verifyCoupon());
        tvRemoveCoupon.setOnClickListener(v -> removeCoupon());
        tvPayNowButton.setOnClickListener(v -> payNow());

        // With no adapter yet, this shows zero totals and disables pay now.
        updatePaymentAmount(0);
        fetchLicenses();
    }

    /** Loads the chain's licences and plan prices from the licence info call. */
    private void fetchLicenses() {
        // The busy dialog is hidden in both callbacks before anything else.
        busyDialog = CommonUtils.showProgressDialog(this, getString(R.string.fetching_info));
        ApiServiceFactory2.getClientAPIService().getLicenseInfoUrl(ApiUrls.getLicenceInfoUrl()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                CommonUtils.hideProgressDialog(busyDialog);
                if (!response.isSuccessful() || response.body() == null) {
                    CommonUtils.handleError(response, response.code(), true);
                    return;
                }
                // A parse or build error is only logged, leaving any earlier list in place.
                try {
                    showLicenses(new JSONObject(response.body().toString()));
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.hideProgressDialog(busyDialog);
                CommonUtils.handleError(t);
            }
        });
    }

    private void showLicenses(JSONObject responseData) throws Exception {
        JSONArray plans = responseData.optJSONArray("plans");
        // Tax settings come from the first plan when the plans array has entries, otherwise from
        // the top-level planTaxSettings object.
        JSONObject taxSettings = plans != null && plans.length() > 0 ? plans.optJSONObject(0) : responseData.optJSONObject("planTaxSettings");
        List<PlanTaxSettings> paymentPlans = LicenseDb.getPaymentPlans(taxSettings);
        // The same licences list is passed to the adapter and searched by onClickLicense, so it is
        // refilled in place rather than replaced.
        licenses.clear();
        licenses.addAll(LicenseDb.getChainLicenseList(responseData, paymentPlans, LicenseDb.getLicencePlans(plans)));
        // optString keeps the current currency when the field is absent.
        currency = responseData.optString("currency", currency);

        licenseListAdapter = new LicenseListAdapter(this, this, licenses, getLayoutInflater(), false, this);
        licenseListAdapter.updatePaymentPlans(paymentPlans, "1", currency);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(licenseListAdapter);
        // Old views are removed so a refetch does not stack a second list.
        llLicenseList.removeAllViews();
        llLicenseList.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Re-renders the totals with the new adapter; passing 0 resets subTotal and also caps any
        // discount to 0.
        updatePaymentAmount(0);
    }

    /** Called by LicenseListAdapter with the tax-inclusive sum of the selected licences. */
    public void updatePaymentAmount(double totalAmount) {
        subTotal = totalAmount;
        // The cap overwrites discount, so raising the selection later does not bring back a larger
        // promo value; only verifying again sets it anew.
        if (discount > subTotal) {
            discount = subTotal;
        }
        double tax = 0;
        // Tax is the amount above the plan rate, summed over the selection. For example, two
        // licences at plan rate 1000 with amount 1180 give totalAmount 2360 and tax 360, so the
        // subtotal shows 2000; with a discount of 100 the payable is 2260.
        if (licenseListAdapter != null) {
            for (StoreLicense2 license : licenseListAdapter.getmSelectedLicenses()) {
                tax += license.getAmount() - license.getPlanRate();
            }
        }
        // The subtotal label therefore excludes tax even though subTotal includes it.
        tvTotalAmount.setText(format(subTotal - tax));
        tvTax.setText(format(tax));
        tvDiscount.setText(format(discount));
        tvTotalPayableAmount.setText(format(subTotal - discount));
        // Pay now is live only while at least one licence is selected.
        tvPayNowButton.setEnabled(licenseListAdapter != null && !licenseListAdapter.getmSelectedLicenses().isEmpty());
    }

    private String format(double amount) {
        return currency + " " + StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER);
    }

    private void verifyCoupon() {
        // Empty input shows the invalid message without calling the server.
        String code = etCouponCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            tvInvalidCode.setVisibility(View.VISIBLE);
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("promoCode", code);
        // The amount checked is subTotal, with tax included and before any existing discount.
        request.addProperty("amount", subTotal);
        request.addProperty("licenseNumber", AppPreferences.getLicenceNumber(QBApp.getInstance()));
        ApiServiceFactory2.getClientAPIService().checkLicensePromo(AppPreferences.getChainID(QBApp.getInstance()), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                // Only a successful body containing discount applies the code; otherwise the
                // invalid message shows and any earlier discount and code stay as they were.
                if (response.isSuccessful() && body != null && body.has("discount")) {
                    promoCode = code;
                    discount = body.get("discount").getAsDouble();
                    tvInvalidCode.setVisibility(View.GONE);
                    rlDiscount.setVisibility(View.VISIBLE);
                    tvRemoveCoupon.setVisibility(View.VISIBLE);
                    // Re-rendering with the same subTotal applies the new discount and caps it at
                    // subTotal.
                    updatePaymentAmount(subTotal);
                } else {
                    tvInvalidCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleError(t);
            }
        });
    }

    private void removeCoupon() {
        // Resets all promo state together, so payNow sends no code and a zero discount.
        promoCode = "";
        discount = 0;
        etCouponCode.setText("");
        rlDiscount.setVisibility(View.GONE);
        tvRemoveCoupon.setVisibility(View.GONE);
        updatePaymentAmount(subTotal);
    }

    private void payNow() {
        // Same guard as the enabled state of the button.
        if (licenseListAdapter == null || licenseListAdapter.getmSelectedLicenses().isEmpty()) {
            return;
        }
        try {
            JSONObject order = new JSONObject();
            JSONArray selected = new JSONArray();
            for (StoreLicense2 license : licenseListAdapter.getmSelectedLicenses()) {
                JSONObject item = new JSONObject();
                item.put("licenseNumber", license.getLicenseNumber());
                item.put("paymentPlan", license.getPaymentPlan());
                item.put("planRate", license.getPlanRate());
                item.put("taxRate", license.getTaxRate());
                item.put("amount", license.getAmount());
                selected.put(item);
            }
            order.put("licenses", selected);
            order.put("promoCode", promoCode);
            order.put("discount", discount);
            // The amount matches the payable label: subTotal minus discount.
            order.put("amount", subTotal - discount);
            order.put("currency", currency);
            // Only a paid answer sets RESULT_OK and finishes; otherwise RESULT_CANCELED is set,
            // the message is shown and the screen stays open.
            LicenceBillingClient.purchase(this, order.toString(), (paid, message) -> {
                if (paid) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    CommonUtils.showToast(this, message);
                }
            });
        } catch (Exception e) {
            // JSON build errors are logged and no purchase starts.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onClickLicense(String licenseNumber) {
        // A linear search by licence number; the first match shows its store, serial number and
        // next due date, and no match does nothing.
        for (StoreLicense2 license : licenses) {
            if (license.getLicenseNumber().equals(licenseNumber)) {
                CommonUtils.showToast(this, license.getStoreName() + " " + license.getSerialNumber() + " " + license.getNextDueDate());
                return;
            }
        }
    }
}
