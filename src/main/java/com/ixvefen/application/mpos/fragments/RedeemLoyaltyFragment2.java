/*
 * Lets the cashier spend the current customer's loyalty points against the bill.
 * loadAvailablePoints fetches the customer's points and the rate per point; the text watcher shows
 * what the typed points are worth. checkRedemption validates the amount locally, stores a new
 * transaction code and date on QBApp and asks the server to check the redemption. The server's
 * answer decides whether askOtp collects an OTP before confirmRedemption, or whether
 * confirmRedemption runs at once with an empty OTP. The redeeming flag spans this whole chain so
 * that overlapping attempts are ignored.
 */
package com.ixvefen.application.mpos.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.databinding.RadioFormBinding;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ConfirmEasyPointsRedemptionResponse;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAvailablePointsResponse;
import com.ixvefen.application.mpos.models.EasyPointsRedemptionModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Easy Rewardz points for the bill's customer (layout fragment_easy_rewardz). Shows the customer's
 * available points and their worth, takes the points to spend, checks the redemption with the
 * server, confirms it (with the OTP sent to the customer unless the program allows redeeming
 * without one) and pays that worth through MainActivity.makeLoyaltyPayment. The redemption's
 * transaction code and date stay on QBApp, so MainActivity can release the points when the bill
 * is dropped.
 */
public class RedeemLoyaltyFragment2 extends Fragment {

    /**
     * Set in onCreateView. The server callbacks use it only after checking isAdded.
     */
    private RadioFormBinding binding;
    /**
     * Only displayed.
     */
    private double totalAmount;
    /**
     * Caps the worth of the redeemed points, and is sent as billAmount in both the check and the
     * confirm request.
     */
    private double subTotal;
    private Customer customer;
    /**
     * Stays 0 until loadAvailablePoints succeeds. Until then every entered amount is rejected.
     */
    private double availablePoints;
    /**
     * Also 0 until loaded, so the shown worth stays 0 and nothing can be redeemed.
     */
    private double pointRate;
    /**
     * Set when checkRedemption starts a request. Cleared on every rejection, failure or cancelled
     * OTP dialog, and when a response arrives after the fragment has left. It stays true after a
     * successful confirm, so the same redemption cannot be paid twice.
     */
    private boolean redeeming;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            totalAmount = getArguments().getDouble("Total_Amount");
            subTotal = getArguments().getDouble("SubTotal_Amount");
        }
        if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
            customer = QBApp.getInstance().getCustomerList().get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_easy_rewardz, container, false);
        // Only points are redeemed here; the coupon choice is not offered.
        binding.radioButtonSecond.setChecked(true);
        binding.radioButtonFirst.setVisibility(View.GONE);
        // Shows the bill total; the limit applied to the points' worth is subTotal.
        binding.textViewLabelSix.setText(format(totalAmount));
        if (customer != null) {
            binding.textViewLabelOne.setText(StringUtils.checkNull(customer.getFirstName()) + " " + StringUtils.checkNull(customer.getPhone()));
        }
        // Numeric input keeps the text parseable as a whole number of points.
        binding.editTextSemiBold.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.editTextSemiBold.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the worth on each edit as the parsed points times pointRate. For
                // example, 150 points at a rate of 0.25 shows 37.5.
                binding.textViewLabelFour.setText(format(StringUtils.parseInt(s.toString()) * pointRate));
            }
        });
        binding.imageView.setOnClickListener(v -> getActivity().onBackPressed());
        binding.textViewLabelTwo.setOnClickListener(v -> checkRedemption());
        // Started last, after the views and listeners exist, because its callback writes into the
        // binding.
        loadAvailablePoints();
        return binding.getRoot();
    }

    /**
     * Every amount and the point rate are displayed through this rounding with
     * CommonUtils.ROUNDING_NUMBER.
     */
    private String format(double amount) {
        return String.valueOf(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER));
    }

    /**
     * Base body for all three requests; each call gets a fresh object. Without a customer, the
     * mobile number is empty.
     */
    private JsonObject customerRequest() {
        JsonObject request = new JsonObject();
        request.addProperty("mobileNo", customer != null ? customer.getPhone() : "");
        request.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
        request.addProperty("countryCode", "91");
        return request;
    }

    private void loadAvailablePoints() {
        // Without a customer nothing is fetched, so availablePoints stays 0 and checkRedemption
        // rejects any amount.
        if (customer == null) {
            return;
        }
        ApiServiceFactory2.getClientAPIService().getCustomerAvailablePoint(AppPreferences.getChainID(getActivity()), customerRequest())
                .enqueue(new Callback<CustomerAvailablePointsResponse>() {
                    @Override
                    public void onResponse(Call<CustomerAvailablePointsResponse> call, Response<CustomerAvailablePointsResponse> response) {
                        // The response may arrive after the fragment has left, when its views and
                        // activity are gone.
                        if (!isAdded()) {
                            return;
                        }
                        CustomerAvailablePointsResponse body = response.body();
                        // Points and rate are stored only when the status is successful and data
                        // is present. Otherwise the server message, if any, is shown and the
                        // previous values stay.
                        if (response.isSuccessful() && body != null && body.getStatus() && body.getData() != null) {
                            availablePoints = body.getData().getAvailablePoints();
                            pointRate = body.getData().getPointRate();
                            binding.textViewLabelSeven.setText(format(availablePoints));
                            binding.textViewLabelFive.setText("1 = " + format(pointRate));
                        } else if (body != null && body.getMessage() != null) {
                            CommonUtils.showToast(getActivity(), body.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerAvailablePointsResponse> call, Throwable t) {
                        CommonUtils.handleError(t);
                    }
                });
    }

    private void checkRedemption() {
        // Taps are ignored while a check, OTP prompt or confirm is in progress.
        if (redeeming) {
            return;
        }
        final int points = StringUtils.parseInt(binding.editTextSemiBold.getText().toString().trim());
        // Example: with 500 points available, a rate of 0.5 and a subtotal of 200, 300 points
        // (worth 150) pass and 450 points (worth 225) fail. Zero, or more than 500, also fails.
        // The error text is the third label's text.
        if (points <= 0 || points > availablePoints || points * pointRate > subTotal) {
            binding.editTextSemiBold.setError(binding.textViewLabelThree.getText());
            return;
        }
        redeeming = true;
        // A new code taken from the current time, and today's date, are stored on QBApp before the
        // check. confirmRedemption then sends the same pair. Each new attempt overwrites them.
        QBApp.getInstance().setEasyRewardzTransactionCode(String.valueOf(System.currentTimeMillis()));
        QBApp.getInstance().setEasyRewardzTransactionDate(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()));
        JsonObject request = customerRequest();
        request.addProperty("points", points);
        request.addProperty("billAmount", subTotal);
        request.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzTransactionCode());
        request.addProperty("transactionDate", QBApp.getInstance().getEasyRewardzTransactionDate());
        ApiServiceFactory2.getClientAPIService().checkForEasyPointRedemption(AppPreferences.getChainID(getActivity()), request)
                .enqueue(new Callback<EasyPointsRedemptionModel>() {
                    @Override
                    public void onResponse(Call<EasyPointsRedemptionModel> call, Response<EasyPointsRedemptionModel> response) {
                        if (!isAdded()) {
                            redeeming = false;
                            return;
                        }
                        EasyPointsRedemptionModel body = response.body();
                        if (response.isSuccessful() && body != null && body.getStatus() && body.getData() != null) {
                            String withoutOtp = body.getData().getIsRedeemWithOutOTP();
                            // The flag is text. "true" in any case, or "1", skips the OTP and
                            // confirms with an empty OTP; any other value, including null, asks
                            // for one.
                            if ("true".equalsIgnoreCase(withoutOtp) || "1".equals(withoutOtp)) {
                                confirmRedemption(points, "");
                            } else {
                                askOtp(points);
                            }
                        } else {
                            redeeming = false;
                            if (body != null && body.getMessage() != null) {
                                CommonUtils.showToast(getActivity(), body.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EasyPointsRedemptionModel> call, Throwable t) {
                        redeeming = false;
                        CommonUtils.handleError(t);
                    }
                });
    }

    private void askOtp(int points) {
        final EditText otpInput = new EditText(getActivity());
        otpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        otpInput.setHint("OTP");
        // Submit sends the trimmed input, even when empty, and leaves redeeming set until
        // confirmRedemption finishes. Cancel, or dismissing the dialog, clears it so the user can
        // try again.
        new AlertDialog.Builder(getActivity())
                .setView(otpInput)
                .setPositiveButton(getString(R.string.submit), (dialog, which) -> confirmRedemption(points, otpInput.getText().toString().trim()))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> redeeming = false)
                .setOnCancelListener(dialog -> redeeming = false)
                .show();
    }

    private void confirmRedemption(int points, String otp) {
        JsonObject request = customerRequest();
        request.addProperty("points", points);
        request.addProperty("otp", otp);
        request.addProperty("billAmount", subTotal);
        request.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzTransactionCode());
        request.addProperty("transactionDate", QBApp.getInstance().getEasyRewardzTransactionDate());
        ApiServiceFactory2.getClientAPIService().confirmEasyPointsRedemption(AppPreferences.getChainID(getActivity()), request)
                .enqueue(new Callback<ConfirmEasyPointsRedemptionResponse>() {
                    @Override
                    public void onResponse(Call<ConfirmEasyPointsRedemptionResponse> call, Response<ConfirmEasyPointsRedemptionResponse> response) {
                        if (!isAdded()) {
                            redeeming = false;
                            return;
                        }
                        ConfirmEasyPointsRedemptionResponse body = response.body();
                        if (response.isSuccessful() && body != null && body.getStatus()) {
                            // customer is not null here: a positive amount passes checkRedemption
                            // only after availablePoints was loaded, and loading requires a
                            // customer. The payment's worth is the points times pointRate, rounded
                            // the same way as the display.
                            customer.setEasyRewardzPointRedeemed(points);
                            ((MainActivity) getActivity()).makeLoyaltyPayment(points, StringUtils.roundDouble(points * pointRate, CommonUtils.ROUNDING_NUMBER));
                        } else {
                            // A rejected confirm clears the guard. The transaction code and date
                            // stay on QBApp until the next attempt overwrites them.
                            redeeming = false;
                            if (body != null && body.getMessage() != null) {
                                CommonUtils.showToast(getActivity(), body.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ConfirmEasyPointsRedemptionResponse> call, Throwable t) {
                        redeeming = false;
                        CommonUtils.handleError(t);
                    }
                });
    }
}
