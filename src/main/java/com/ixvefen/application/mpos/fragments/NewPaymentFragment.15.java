package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import java.util.List;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Payment screen state: orderPayments holds the tenders added so far, and payableAmount holds what
 * is still owed. updatePaymentViews derives the visible controls from these two.
 */
public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";
    @BindView(R.id.ll_added_payment_container)
    LinearLayout llAddedPaymentType;

    /**
     * Static, so it is shared by every instance of this fragment. onDestroy removes
     * pendingRunnable from it so that the callback cannot run after this fragment is gone.
     */
    static Handler handler2;
    Runnable pendingRunnable;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.rl_payment_process)
    RelativeLayout rlPaymentProcessSheet;
    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;
    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.iv_doted_view)
    ImageView ivDottedView;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.tv_return_amount)
    TextView tvRetrunAmount;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.tv_remove_taxes)
    TextView tvRemoveTaxesOnBill;
    List<PaymentConfig> paymentDetails;
    Bitmap bitmap;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    Dialog dialog;




    String transactionRef;
    private List<OrderPayment> orderPayments;
    private double payableAmount;
    private Unbinder unbinder;
    /**
     * Set only by updatePaymentViews. It is true while payableAmount is non-zero and false once
     * the order is fully covered.
     */
    public boolean isPaymentInProgress;
    private Chain chain;
    double convertedAmount;
    double changeAmount;
    private LayoutInflater layoutInflater;
    int billCount;
    private List<OrderItem> orderItems;
    /**
     * Reads the ORDER remarks off the main thread. It fills tvSelectedRemarks back on the UI
     * thread.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The first remark is shown only when default remarks are enabled and the list is
            // non-null and non-empty. Otherwise the field keeps its current text.
            if (AppPreferences.getDefaultRemarksOnOrder()) {
                if (remarkList != null) {
                    if (remarkList.size() > 0) {
                        tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                    }
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        NewPaymentFragment newPaymentFragment;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) newPaymentFragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the return amount on every resume. A failure here, such as an unbound view, is
            // only logged, so setWeightForPaymentPage still runs.
            tvRetrunAmount.setVisibility(View.GONE);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        ((MainActivity) getActivity()).setWeightForPaymentPage(true);
    }

    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        // Nothing has focus, so there is no window token to hide the keyboard from. The call is a
        // no-op in that case.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


    private void focusViewAndShowKeyboard(final View view) {
        // The soft input mode changes only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    private void updatePaymentViews() {
        tvRemoveTaxesOnBill.setVisibility(View.GONE);
        // The tender rows are rebuilt from scratch on each call, so calling this repeatedly never
        // duplicates rows.
        llAddedPaymentType.removeAllViews();
        if (orderPayments.size() > 0)
            ivDottedView.setVisibility(View.VISIBLE);
        else
            ivDottedView.setVisibility(View.GONE);
        // Zero means fully paid: the payment types give way to the confirm button.
        if (payableAmount == 0) {
            isPaymentInProgress = false;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPaymentInProgress = true;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            if (((MainActivity) getActivity()).isFineDine() && !((MainActivity) getActivity()).isOnLineOrder())
                tvPrintBill.setVisibility(View.VISIBLE);
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvEwayBill.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(AppPreferences.isEnableMySquare() ? View.VISIBLE : View.VISIBLE);
        }

        for (OrderPayment orderPayment : orderPayments) {
            ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.added_payment_view, null);
            ImageView iv_payment_cross = view.findViewById(R.id.iv_payment_cross);
            TextView tv_added_payment_type = view.findViewById(R.id.tv_added_payment_type);
            TextView tv_added_payment_amount = view.findViewById(R.id.tv_added_payment_amount);
            llAddedPaymentType.addView(view);
            tv_added_payment_type.setText(CommonUtils.getPaymentNameNew(getActivity(), orderPayment.getPaymentType()));
            // For cash tendered in a currency other than the chain's, the row shows tender minus
            // change in the tender currency. For example, a tender of 50 with change converting to
            // 10 shows 40, formatted with that currency's country code.
            if (AppPreferences.getEnableCurrencyConversion() && orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && !StringUtils.isEmpty(orderPayment.getTenderAmountCurrency())) {
                if (orderPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode())) {
                    tv_added_payment_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((orderPayment.getAmount()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                } else {
                    String countryCode = StringUtils.getCountryCode(orderPayment.getTenderAmountCurrency());
                    tv_added_payment_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(((orderPayment.getTenderAmount()) - CommonUtils.calculateCurrencyConversion(orderPayment.getChangeAmount(), orderPayment.getTenderAmountCurrency(), orderPayment.getChangeAmountCurrency())), CommonUtils.ROUNDING_NUMBER), countryCode));
                }
            } else {
                tv_added_payment_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((orderPayment.getAmount()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            }
            // The cross lets a tender be removed. These checks run in sequence and each can
            // overwrite the one before. Later rules therefore win: the online-order rule overrides
            // the type rules, voucher validation re-shows the voucher cross, and the bank discount
            // and UrbanPiper checks hide it last.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD") && !orderPayment.getPaymentTerminal().equalsIgnoreCase("None")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_DQR")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
                iv_payment_cross.setVisibility(View.GONE);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_UPI") && paymentDetails.stream().anyMatch(s -> isUpiPayment(s))) {
                iv_payment_cross.setVisibility(View.GONE);
            }
            if (((MainActivity) getActivity()).isOnLineOrder()) {
                String onlinePaymentName = CommonUtils.getPaymentNameNew(getActivity(), orderPayment.getPaymentType());
                if (onlinePaymentName.equalsIgnoreCase(getString(R.string.cash))) {
                    iv_payment_cross.setVisibility(View.VISIBLE);
                } else {
                    iv_payment_cross.setVisibility(View.GONE);
                }
            }
            if (AppPreferences.getEnableVoucherValidation(getContext())) {
                if (orderPayment.getPaymentType().equals("PAYMENT_VOUCHER")) {
                    iv_payment_cross.setVisibility(View.VISIBLE);
                }
            }
            if (orderPayment.getPaymentType().equals("PAYMENT_BANKDISCOUNT")) {
                iv_payment_cross.setVisibility(View.GONE);
            }
            if (AppPreferences.getUrbanPiperStatus(getActivity())) {
                iv_payment_cross.setVisibility(View.GONE);
            }
            iv_payment_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button is disabled while a removal is pending. removePayment
                    // re-enables it once the totals are recomputed.
                    tvConfirmPaymentButton.setEnabled(false);

                    if (AppPreferences.getEnableGSTValidation())
                        tvEwayBill.setVisibility(View.VISIBLE);
                    // With voucher validation on, the voucher is unblocked only after the user
                    // confirms the dialog.
                    if (orderPayment.getPaymentType().equals("PAYMENT_VOUCHER") && AppPreferences.getEnableVoucherValidation(getActivity())) {
                        new GlobalDialog().openDialog(getContext(), getString(R.string.delete_this_voucher), 1, new GlobalDialog.ItemSelectedListener() {
                            @Override
                            public void onActionSelected(boolean action, int num) {
                                if (action) {
                                    unblockVoucherApi(orderPayment);
                                }
                            }
                        });
                    } else {
                        // Loyalty points already redeemed with EasyRewardz must be released on the
                        // server before the tender is dropped. Without a customer or redeemed
                        // points, the tender is removed locally.
                        if (orderPayment.getPaymentType().equals("PAYMENT_LOYALTY")) {
                            if (AppPreferences.getEasyRewardSetting()) {
                                if (QBApp.getInstance().getCustomerList().size() > 0) {
                                    if (QBApp.getInstance().getCustomerList().get(0).getEasyRewardzPointRedeemed() > 0) {
                                        redeemLoyaltyPoints(orderPayment);
                                    } else {
                                        removePayment(orderPayment);
                                    }
                                } else {
                                    removePayment(orderPayment);
                                }
                            } else {
                                removePayment(orderPayment);
                            }
                        } else {
                            removePayment(orderPayment);
                        }
                    }
                }
            });
        }
    }

    /**
     * Matches the payment mode case-insensitively. It is used to tell whether UPI is configured
     * for this store.
     */
    private static boolean isUpiPayment(PaymentConfig paymentConfig) {
        return paymentConfig.getPaymentMode().equalsIgnoreCase("PAYMENT_UPI");
    }


    /**
     * Puts the removed tender's amount back on payableAmount and recomputes cash change and
     * conversion totals. The payment leaves orderPayments before updatePaymentViews runs, so its
     * row disappears. setNearestNumber gets the updated balance.
     */
    private void removePayment(OrderPayment orderPayment) {

        OrderRepository.deletePartialOrder();
        showRemovedPaymentSnackbar(orderPayment);
        payableAmount += (orderPayment.getAmount());
        if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
            if (AppPreferences.getEnableCurrencyConversion() && !StringUtils.isEmpty(orderPayment.getTenderAmountCurrency())) {
                if (orderPayment.getTenderAmountCurrency().equalsIgnoreCase(chain.getCurrencyCode())) {
                    // Change is reduced only while positive, and only for cash in the chain's
                    // currency.
                    if (changeAmount > 0)
                        changeAmount -= CommonUtils.calculateCurrencyConversion(orderPayment.getTenderAmount(), chain.getCurrencyCode(), orderPayment.getTenderAmountCurrency());
                }
                convertedAmount -= CommonUtils.calculateCurrencyConversion(orderPayment.getChangeAmount(), chain.getCurrencyCode(), orderPayment.getChangeAmountCurrency());
            } else {
                // Without currency conversion, removing any cash tender clears both change and
                // converted totals.
                this.changeAmount = 0;
                convertedAmount = 0;
            }
        }
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble((payableAmount), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        orderPayments.remove(orderPayment);
        updatePaymentViews();
        setNearestNumber(payableAmount);
        tvConfirmPaymentButton.setEnabled(true);

    }

    private void redeemLoyaltyPoints(OrderPayment orderPayment) {

        // The phone stays empty when no customer is attached. The request is still built with it.
        String phone = "";
        if (QBApp.getInstance().getCustomerList().size() > 0)
            phone = QBApp.getInstance().getCustomerList().get(0).getPhone();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileNo", phone);
        jsonObject.addProperty("storeID", (AppPreferences.getStoreID(requireContext())));
        jsonObject.addProperty("transactionCode", (QBApp.getInstance().getEasyRewardzTransactionCode()));
        jsonObject.addProperty("transactionDate", (QBApp.getInstance().getEasyRewardzTransactionDate()));
        jsonObject.addProperty("countryCode", ("91"));

        // Offline, nothing is sent and the tender stays in place.
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);
            ApiServiceFactory2.getClientAPIService().releaseRedemptionPoints(AppPreferences.getChainID(requireContext()), jsonObject).enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    if (response.code() == 200 || response.code() == 201) {
                        // The tender is removed only after the server confirms the release.
                        // Redeemed points are reset to 0, so a later removal takes the local path
                        // instead of calling the server again.
                        if (response.body().getStatus()) {
                            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()){
                                QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
                            }
                            removePayment(orderPayment);
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {
                        // For non-2xx replies, a message in the body is preferred, then a message
                        // field in the error body JSON, then the generic text.
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                // A parse failure or a missing message field falls back to the
                                // generic error toast.
                                JSONObject json = new JSONObject(response.errorBody().string());
                                if (json.has("message")) {
                                    CommonUtils.showToast((String) json.get("message"));
                                }
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    // Network failure: the progress indicator is hidden and the tender stays.
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }

    }

    @Override
    public void onDestroy() {
        // On the PAX E700 the request is sent only when the order has items.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            if (orderItems.size() > 0) {
                JsonObject jsonObject = new JsonObject();
                QBApp.getInstance().requestToCustomer(jsonObject, "8007", false, false);
            }
        }
        // The views are unbound and the pending callback is dropped before the activity layout is
        // reset.
        if (unbinder != null)
            unbinder.unbind();
        ((MainActivity) getActivity()).unlockDrawer();
        if (handler2 != null)
            handler2.removeCallbacks(pendingRunnable);
        ((MainActivity) getActivity()).setWeightForPaymentPage(false);
        super.onDestroy();
    }


    /**
     * Views are only read while the fragment is attached. Otherwise the method reports false.
     */
    public boolean isAmountEnterViewShowing() {
        if (isAdded())
            return rlPaymentProcessSheet.getVisibility() == View.VISIBLE;
        else return false;
    }

    public boolean isSuccessOrderShowing() {
        return rlSuccessOrder.getVisibility() == View.VISIBLE;
    }

    public void hideBottomSheet() {
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700"))
            ((MainActivity) getActivity()).requestToCustomer(new JsonObject(), "8006", false, false);
        rlPaymentProcessSheet.setVisibility(View.GONE);
        // The keyboard is hidden 500 ms after the sheet is gone rather than in the same frame.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyBoard();
            }
        }, 500);
    }




}
