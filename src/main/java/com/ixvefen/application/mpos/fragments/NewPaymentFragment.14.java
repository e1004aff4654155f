package com.ixvefen.application.mpos.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.Retrofit;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.TNMCBankModel;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements
        MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = NewPaymentFragment.class.getSimpleName();

    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;

    @BindView(R.id.spinner_bankList)
    Spinner spinnerBankList;

    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;

    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;

    @BindView(R.id.layout_cheque)
    LinearLayout layoutCheque;

    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;

    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;

    @BindView(R.id.tv_input_third)
    TextView tvInputThird;

    @BindView(R.id.layout_quick_input)
    LinearLayout layoutQuickInput;

    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;

    @BindView(R.id.tv_add_details_label)
    TextView tvAdditionalDetails;

    @BindView(R.id.ll_card_details)
    LinearLayout layoutCardDetails;

    @BindView(R.id.ll_wallet_details)
    LinearLayout layoutWalletDetails;

    @BindView(R.id.layout_voucher)
    LinearLayout layoutVoucherCode;

    @BindView(R.id.etBankName)
    EditText etBankName;

    @BindView(R.id.textView_BankName)
    TextView textViewBankName;

    @BindView(R.id.tv_order_type)
    TextView tvOrderType;

    @BindView(R.id.input_layout_name)
    TextInputLayout input_layout_name;

    private double orderTotal;
    private double additionalChargeTotal;
    private Snackbar errorSnackbar;
    private List<String> bankNames;
    private List<TNMCBankModel.BankItem> bankList;
    private List<OrderItem> orderItems;
    private double payableAmount;
    private PaymentTypeInfo selectedPaymentType;

    private String paymentType = "NONE";
    private String creditSaleType = "CREDIT SALE";
    private String loyaltyPaymentName = "LOYALTY PAYMENT";
    private String creditNotePaymentType = "CREDIT NOTE PAYMENT";
    private String deliveryOperationType = "DELIVERY OPERATION";
    Bitmap bitmap;
    boolean isProcessing;
    Snackbar snackbar;
    CurrencyChangeCalculator amountDetails;
    List<CurrencyInfo> paymentList;
    private List<OrderPayment> orderPayments;
    private int callbackCount;

    int firstQuickAmount, quickAmountSecond, quickAmountThird;
    LoyaltyConfig loyaltyConfig;
    int billCount;
    private boolean customerRequestSent;
    Boolean enableFlag;

    double netBill;
    double deliveryCharge;
    double chequeAmount;
    double grossBill;
    String remarkText;

    /**
     * Both snackbars are dismissed only if they exist and are currently shown.
     */
    private void dismissSnackbars() {
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();

        if (errorSnackbar != null && errorSnackbar.isShown())
            errorSnackbar.dismiss();
    }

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
            // The first loaded remark is pre-selected only when default remarks on orders are
            // enabled.
            if (AppPreferences.getDefaultRemarksOnOrder()) {
                if (remarkList != null && remarkList.size() > 0) {
                    tvSelectedRemarks.setText(remarkList.get(0).getRemark());
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
        /**
         * This must be set before execute(), because onPreExecute uses its activity to show
         * progress.
         */
        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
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

    private void loadBankList() {
        if (CommonUtils.isConnectedToInternet(getActivity())) {
            ((MainActivity) getActivity()).showProgress("Please Wait . . .", false);
            // bankList is emptied before the call, so it stays empty when the response is
            // unsuccessful or has a false status.
            bankList = new ArrayList<>();
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("storeID", AppPreferences.getStoreID(getActivity()));
            requestParams.addProperty("token", AppPreferences.getTMCAccessToken());

            Call<TNMCBankModel> getBankCall = Retrofit.ApiServiceFactory2.getClientAPIService()
                    .generateBankListForTNMC(AppPreferences.getChainID(getActivity()), requestParams);
            getBankCall.enqueue(new Callback<TNMCBankModel>() {
                @Override
                public void onResponse(Call<TNMCBankModel> call, Response<TNMCBankModel> response) {
                    ((MainActivity) getActivity()).hideProgress();
                    // The cheque layout and the bank spinner are shown only after a successful
                    // response with a true status. Otherwise the current views stay as they are.
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body() != null && response.body().getStatus()) {
                            bankList = response.body().getData();
                            textViewBankName.setVisibility(View.GONE);
                            input_layout_name.setVisibility(View.GONE);
                            etBankName.setVisibility(View.GONE);
                            tvAdditionalDetails.setVisibility(View.VISIBLE);
                            layoutCheque.setVisibility(View.VISIBLE);
                            bankNames = new ArrayList<>();
                            // The placeholder sits at spinner position 0, so spinner position i
                            // maps to bankList entry i - 1.
                            bankNames.add("Select Bank");
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                bankNames.add(response.body().getData().get(i).getBankName());
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_black, bankNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinnerBankList.setAdapter(dataAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TNMCBankModel> call, Throwable t) {
                    ((MainActivity) getActivity()).hideProgress();
                }
            });
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    public void recalculateOnCustomerChange() {
        // Totals are recomputed only before any payment has been added, so amounts already split
        // across payments are not changed.
        if (orderPayments.size() == 0) {
            recalculateAmount(false);
        }
    }

    public void recalculateAmount(boolean isAdditionalCustomerSelection) {
        // This runs from callbacks, so it stops once the fragment is detached, because
        // getActivity() is used below.
        if (!isAdded() || isRemoving()) {
            return;
        }
        orderTotal = 0;
        additionalChargeTotal = 0;
        double customerDiscounts = 0;
        deliveryCharge = 0d;
        netBill = 0d;
        chequeAmount = 0;
        grossBill = 0d;
        if (orderItems != null) {
            for (OrderItem item : orderItems) {
                // Each line is rounded to CommonUtils.ROUNDING_NUMBER before it is summed, so
                // netBill can differ from rounding the sum once.
                netBill = netBill + StringUtils.roundDouble(CommonUtils.getProductBasePriceWithModifier(item) * item.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);
                for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                    additionalChargeTotal = additionalChargeTotal + charge.getChargePrice();
                }
                for (Tax tax : item.getOrderTaxList()) {
                    orderTotal = orderTotal + tax.getTaxValue();
                }
                for (Discount discount : item.getAppliedDiscount()) {
                    // Discounts with id -1 are left out of customerDiscounts and are not
                    // subtracted from netBill.
                    if (discount.getDiscountId() != -1) {
                        customerDiscounts = customerDiscounts + discount.getDiscountPrice();
                    }
                }
            }
        }
        netBill = netBill - customerDiscounts;
        // The order-level additional charge goes into netBill, while item-level charges stay in
        // additionalChargeTotal.
        netBill += CommonUtils.getOrderLevelAdditionalCharge();
        orderTotal += CommonUtils.getOrderLevelTaxAmount();
        // deliveryCharge holds the unrounded total of net, tax and item charges. Example: net
        // 1000, tax 180, charges 54.56 gives 1234.56.
        deliveryCharge = netBill + orderTotal + additionalChargeTotal;
        // Rounding to a whole amount applies only when the preference is on and the order is
        // either not online or comes from "QB_POCKET". Example: 1234.56 becomes grossBill 1235
        // with chequeAmount 0.44, and 1234.40 becomes 1234 with chequeAmount -0.40.
        if (AppPreferences.getRoundFinalAmount(getActivity()) && (!((MainActivity) getActivity()).isOnLineOrder() || ((MainActivity) getActivity()).getOrderSource().equals("QB_POCKET"))) {
            grossBill = Math.round(deliveryCharge);
            chequeAmount = grossBill - deliveryCharge;
        } else {
            grossBill = deliveryCharge;
        }
        // With isAdditionalCustomerSelection set, the totals are recomputed but the shown amount,
        // quick amounts and payableAmount keep their old values.
        if (!isAdditionalCustomerSelection) {
            if (tvTotalAmount != null) {
                tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
            }
            setNearestNumber(grossBill);
            payableAmount = grossBill;
        }
        // This request goes out only on a "pax e700" device and only while customerRequestSent is
        // false. It carries the unrounded deliveryCharge, not grossBill.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("pax e700") && !customerRequestSent) {
            JsonObject extraParams = new JsonObject();
            extraParams.addProperty("amountToBePaid", deliveryCharge);
            ((MainActivity) getActivity()).requestToCustomer(extraParams, "8003", false, false);
        }

    }

    /**
     * This expects orderItems to be non-null and deliveryCharge to be already computed. Each gold
     * item is rounded up to the next multiple of 100.
     */
    public void calculateRounding() {
        double goldItemRounding = 0;
        for (OrderItem item : orderItems) {
            if (item.isGoldItem()) {
                if (item.getQuantityOrdered() > 1) {
                    // When the quantity is above 1, the rounding is added once per unit from the
                    // per-unit value. Example: value 250 and quantity 2 give 125 per unit, so 75
                    // is added twice, 150 in all.
                    for (int i = (int) item.getQuantityOrdered(); i > 0; i--) {

                        double productValue = (double) Math.round(item.getProductValue()) / (double) item.getQuantityOrdered();
                        if (Math.round(productValue) % 100 != 0) {
                            goldItemRounding = goldItemRounding + (100 - productValue % 100);
                        }
                    }
                } else {
                    // For a single gold item, a value of 1234.4 rounds to 1234, so 66 is added.
                    if (Math.round(item.getProductValue()) % 100 != 0) {
                        goldItemRounding = goldItemRounding + (100.0 - Math.round(item.getProductValue()) % 100);
                    }

                }
                // grossBill is rebuilt after every gold item from the rounding gathered so far, so
                // the last gold item sets the final value.
                grossBill = goldItemRounding + Math.round(deliveryCharge);
            }
            if (goldItemRounding > 0) {
                chequeAmount = goldItemRounding;
            }
        }

    }

    private void hideDetailLayouts() {
        tvAdditionalDetails.setVisibility(View.GONE);
        layoutCardDetails.setVisibility(View.GONE);
        layoutWalletDetails.setVisibility(View.GONE);
        layoutVoucherCode.setVisibility(View.GONE);
        layoutCheque.setVisibility(View.GONE);
    }

    public void calculateOpenBillValues(OpenBill openBillItem) {
        setOpenBillValues();
        deliveryCharge = 0d;
        netBill = 0d;
        chequeAmount = 0;
        grossBill = 0d;
        // For price-inclusive bills, the amount is split back into a taxable part, and the tax is
        // worked out again on that part.
        if (openBillItem.getPriceInclusive()) {
            double taxRate = 0d;
            netBill = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(openBillItem.getAmount(), (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
            taxRate = OrderTaxCalculator.calculateOpenBillTaxAmount(netBill, (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
            deliveryCharge = netBill + taxRate;
        } else {
            netBill = openBillItem.getAmount();
            double taxAmount = OrderTaxCalculator.calculateOpenBillTaxAmount(netBill, (ArrayList<Tax>) openBillItem.getOpenBillTaxes());
            deliveryCharge = netBill + taxAmount;
        }
        for (Tax item : openBillItem.getOpenBillTaxes()) {
            orderTotal = orderTotal + item.getTaxValue();
        }
        double customerDiscounts = 0;
        netBill = netBill - customerDiscounts;
        // Open bills are always rounded to a whole amount, whatever the round-final-amount
        // preference says.
        grossBill = Math.round(deliveryCharge);
        chequeAmount = grossBill - deliveryCharge;


        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(grossBill, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        setNearestNumber(grossBill);
        payableAmount = grossBill;
    }

    public void updateCustomerName(boolean isCardBin) {
        if ((QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0)) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);
            // When the first name is empty, the customer is shown by phone number instead.
            if (StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getFirstName())) {
                tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getPhone());
            } else {
                tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
            }
            if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
                tvHeaderCustomerName.setEnabled(false);
            }
        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") ||
                    AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Uppcl"))) {
                ivAddCustomer.setVisibility(View.GONE);
            } else {
                ivAddCustomer.setVisibility(View.VISIBLE);
            }
            if (AppPreferences.getEnableGSTValidation()) {
                tvEwayBill.setVisibility(View.VISIBLE);
            }
        }
        // This path returns early, so a pending paymentType is kept and not reset to "NONE".
        if (AppPreferences.isEnableMySquare() && isCardBin) {
            if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && QBApp.getInstance().getCustomerList().get(0).getAddressList().size() > 0 && !StringUtils.isEmpty(QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1())) {
                tvOrderType.setText(getString(R.string.home_delivery));
            } else {
                CommonUtils.showToast("Please add address for home delivery orders");
            }
            return;
        } else {
            // These are reference comparisons, so paymentType matches only when it was assigned
            // from these very fields, not from an equal string built elsewhere.
            if (paymentType == creditSaleType) {
                selectPaymentOption(selectedPaymentType);
            } else if (paymentType == loyaltyPaymentName) {
                if (getActivity() instanceof MainActivity) {
                    if (AppPreferences.getEasyRewardSetting()) {
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                            if (QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0) {
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).showEasyRewardzFragment(payableAmount, netBill, TAG);
                                }
                            }
                        }
                    } else {
                        // A minimum of 0 means no minimum. The check uses grossBill, while the
                        // loyalty screen receives payableAmount.
                        if (loyaltyConfig != null && loyaltyConfig.getMinimumOrderValueToRedeemPoints() != 0 && loyaltyConfig.getMinimumOrderValueToRedeemPoints() > grossBill) {
                            com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + loyaltyConfig.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
                        } else {
                            ((MainActivity) getActivity()).showLoyaltyFragment(payableAmount);
                        }
                    }
                }
            } else if (paymentType == creditNotePaymentType) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showCreditNotePaymentFragment(payableAmount, callbackCount, orderPayments);
                }
            } else if (paymentType == deliveryOperationType) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showDeliveryItemFragment(orderItems);
                }
            }
        }

        // Resetting the pending type makes the selected payment action run only once per customer
        // update.
        paymentType = "NONE";
    }

    public void setNearestNumber(double payable) {

        // Below 500 the quick amounts are fixed at 100, 200 and 500. For example, 499.99 gives
        // 400, which stays below 500.
        int firstInput = (int) (payable / 100);
        int quickValue = firstInput * 100;
        if (quickValue < 500) {
            firstQuickAmount = 100;
            quickAmountSecond = 200;
            quickAmountThird = 500;
        } else {
            // From 500 up, the first quick amount is the payable truncated to a multiple of 500,
            // and the next two step by 500. Example: 1234 gives 1000, 1500 and 2000.
            int secondInput = (int) (payable / 500);
            quickValue = secondInput * 500;
            firstQuickAmount = quickValue;
            quickAmountSecond = firstQuickAmount + 500;
            quickAmountThird = quickAmountSecond + 500;
        }
        // The values are always computed, but the views are updated only while the fragment is
        // attached.
        if (!(isRemoving() || !isAdded())) {
            if (layoutQuickInput != null) {
                layoutQuickInput.setVisibility(View.VISIBLE);
            }

            tvInputFirst.setText(StringUtils.getCurrencyFormate(firstQuickAmount, QBApp.countryCode));
            tvInputSecond.setText(StringUtils.getCurrencyFormate(quickAmountSecond, QBApp.countryCode));
            tvInputThird.setText(StringUtils.getCurrencyFormate(quickAmountThird, QBApp.countryCode));
        }
    }
}
