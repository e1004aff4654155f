package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.phonepePaymentIntegration.PhonePePayment;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.utils.ApiLogger;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.MySquarePay;
import com.ixvefen.application.mpos.utils.OnlineBilling;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.utils.cashbox.CashDrawerOpener;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = NewPaymentFragment.class.getSimpleName();
    Dialog dialog;
    boolean isProcessing;
    /**
     * The fragment field must be assigned before execute(), because onPreExecute casts its
     * activity to MainActivity.
     */
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {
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
        protected Void doInBackground(Void... arg0) {
            return null;
        }
    }
    PhonePePayment phonePePayment;
    OrderPayment currentPayment;

    @BindView(R.id.ll_payment_type_view)
    LinearLayout layoutPaymentTypes;

    @BindView(R.id.rl_customer_action)
    LinearLayout layoutCustomerAction;
    @BindView(R.id.ll_extra_fields)
    LinearLayout llExtraFields;
    @BindView(R.id.rl_success_order)
    RelativeLayout rlSuccessOrder;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    private Order order;
    private int fragmentType;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    @BindView(R.id.textView_ViewReceiptDetails)
    TextView textViewViewReceiptDetails;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;
    @BindView(R.id.tv_order_id)
    TextView tvOrderID;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    String billingUserName;
    public boolean isPaymentInProgress;
    private List<OrderPayment> orderPayments;
    double paidAmount;
    private boolean customerRequestSent;
    double amountDue;
    String referenceText;
    int queueNumber;

    public void sendOnlineOrder()
    {
        // On success the order is finalised through setOrder.
        OnlineBilling.with(getActivity()).setOrder(order).setOrderSuccessListener(new OnlineBilling.OrderSuccessListener() {
            @Override
            public void onOrderSuccess(Order order) {
                setOrder();
            }

            @Override
            public void onOrderFailure() {
                // On failure the confirm button is re-enabled so the order can be sent again. The
                // null check covers a view that is not bound.
                if (tvConfirmPaymentButton!=null)
                tvConfirmPaymentButton.setEnabled(true);
            }
        }).sendOrderToServer();
    }

    public void updateMySquareCardDetails() {

        // Only the first payment is checked, so the payment list must hold at least one entry. If
        // that payment is MySquare, the card is updated first and the queue step runs only after a
        // successful update. Otherwise the queue step runs directly when MySquare is enabled, or
        // setOrder runs directly when it is not.
        if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE"))
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("cardNumber",order.getPaymentList().get(0).getLastFourDigits());
            // The phone number is added only when a customer is attached, and the first customer
            // in the list is used.
            if (order.getCustomerList() != null && order.getCustomerList().size() > 0)
                jsonObject.addProperty("mysquareCustomerPhone",order.getCustomerList().get(0).getPhone());
            jsonObject.addProperty("transactionType","ORDER");
            jsonObject.addProperty("transactionAmount",order.getGrossBill()); // order Amount
            jsonObject.addProperty("transactionUser",order.getUserName());
            jsonObject.addProperty("transactionID",order.getOrderID());
            jsonObject.addProperty("transactionTime", CommonUtils.getCurrentDate()); // Transaction Time
            jsonObject.addProperty("chainID",((MainActivity)getActivity()).getChainInfo().getChainID());
            jsonObject.addProperty("storeID",((MainActivity)getActivity()).getStoreInfo().getStoreID());
            MySquarePay.with(getActivity()).setCardNumber("").updateCardInfo(jsonObject).setPaymentListener(new MySquarePay.PaymentListener() {
                @Override
                public void onUpdateCard(boolean success, double newCardAmount) {
                    if (success)
                    {
                        order.setCardBalance(newCardAmount);
                        if (AppPreferences.isEnableMySquare()) {
                            // Resets queueNumber before fetching a new one. setOrder writes
                            // queueNumber into the order when MySquare is enabled, and the reset
                            // keeps a value from an earlier order from being reused.
                            queueNumber = 0;
                            getQueueNumber();
                        }
                    }
                }

                @Override
                public void onCardResponse(CardDetails cardDetails) {

                }

                @Override
                public void setQueueNumber(int queueNumber) {

                }
            });
        }
        else {
            if (AppPreferences.isEnableMySquare()) {
                queueNumber = 0;
                getQueueNumber();
            }
            else {
                setOrder();
            }
        }
    }

    public void setOrder() {
        ApiLogger.INSTANCE.printData("Order Created", GsonFactory.getGson().toJson(order));
        boolean isFineDine = ((MainActivity) getActivity()).isFineDine();
        if(isFineDine)
        {
            String deviceID = DatabaseHelper.getsInstance(getActivity()).getDeviceID();
            updateFinedineValues(deviceID);
        }
        else order.setNumReceiptPrints(0);
        if (AppPreferences.isEnableMySquare()) {
            order.setQueueNumber(queueNumber+"");
        }
        if ((AppPreferences.isEnableMySquare() || AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN()) && !((MainActivity) getActivity()).isFineDine()) {
            // Invoice and order counters each advance by one, for example last invoice 41 becomes
            // 42. This happens only for MySquare, online billing or IRN, and never for fine-dine.
            AppPreferences.saveLastInvoiceNumber(getActivity(), AppPreferences.getLastInvoiceNumber(getActivity()) + 1);
            AppPreferences.saveLastOrderNumber(getActivity(), AppPreferences.getLastOrderNumber(getActivity()) + 1);
        }
        if (StringUtils.isPinePos()) {
            order.setPineLabsClientID(AppPreferences.getPineLabClientID().getClientId());
        }

        // Reads the in-progress order ID before setLastInProgressOrderID() is called on the next
        // line, so that the stored draft of this order is the one deleted.
        OrderRepository.deleteOrder(((MainActivity) getActivity()).getLastInProgressOrderID());
        ((MainActivity) getActivity()).setLastInProgressOrderID();
        ((MainActivity) getActivity()).submitPrescriptionDetails(QBApp.getInstance().getPrescriptionList(), order);
        // With online billing or IRN the order goes through submitOrderOnline; otherwise it goes
        // through submitNewOrderDetails.
        if (AppPreferences.getOnlineBilling()||AppPreferences.getEnableIRN())
        {
            ((MainActivity)getActivity()).submitOrderOnline(order);
        }
        else {
            ((MainActivity) getActivity()).submitNewOrderDetails(order);
        }


        // Removes the table-status row keyed by this order's ID once the order has been submitted.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ", new String[]{order.getOrderID() + ""});
        // Fine-dine online orders reset their print count and are printed at once unless automatic
        // printing is disabled.
        if(((MainActivity) getActivity()).isFineDine()&&((MainActivity) getActivity()).isOnLineOrder())
        {
            order.setNumReceiptPrints(0);
            if (!AppPreferences.getDisableAutomaticPrint(getActivity()))
            ((MainActivity) getActivity()).PrintOrderDetails(order, true);
        }
        isPaymentInProgress = false;
        MainActivity.selectedFragmentType = fragmentType;


        // Shared cart and customer state is cleared after submission so the next order starts
        // empty.
        QBApp.getInstance().setCustomerList(new ArrayList<>());
        QBApp.getInstance().clearAdditionalChargeList();
        QBApp.getInstance().clearAdditionalChargeLTaxist();
        QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
        QBApp.getInstance().setOpenBill(null);
        QBApp.getInstance().setProformaInvoice(null);
        ((MainActivity) getContext()).setOnlineOrder();
        ((MainActivity) getContext()).setOrderSource(null);
        ((MainActivity) getContext()).setQuickBill(false);
        ((MainActivity) getContext()).setLastProformaID();
        ((MainActivity) getContext()).setDeliveryPlatform();
        ((MainActivity) getContext()).setExternalOrderID();
        QBApp.getInstance().setLoyaltyDiscountAdded(false);
        QBApp.getInstance().setAppointment(null);
        OrderRepository.deletePartialOrder();
        if(((MainActivity)getActivity()).getSplitFragment()!=null)
        ((MainActivity)getActivity()).getSplitFragment().onResume();
        if(((MainActivity) getActivity()).isFineDine())
        {
            ((MainActivity) getActivity()).refreshOnGoingOrder();
            ((MainActivity) getActivity()).getBookTableFragment().fetchAndRefreshTables();
        }
        ((MainActivity) getActivity()).clearCartValues();
        ((MainActivity) getActivity()).removeBarcode();
        ((MainActivity) getActivity()).removeFixedPriceFragment();
        rlSuccessOrder.setVisibility(View.VISIBLE);
        if(AppPreferences.getEnablePunjabMunciple()&&AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu"))
            fetchReceiptDetails(false,true);
        showSuccessView();
        // orderPayments is cleared only after showSuccessView. That view reads the order's own
        // payment list, not this one.
        orderPayments.clear();
        rlSuccessOrder.setVisibility(View.VISIBLE);
        SunmiSecondScreenManager.with(getActivity()).clearScreen();

    }

    /**
     * Derives one status from every entry in orderPayments. A credit entry makes it UNPAID, or
     * turns PAID into PARTIALLY_PAID. Any other type makes it PAID, or turns UNPAID into
     * PARTIALLY_PAID. For example, [CASH, CREDIT] gives PAID and then PARTIALLY_PAID, while
     * [CREDIT, CREDIT] stays UNPAID. An empty list returns "".
     */
    public String getPaymentStatus() {
        String paymentStatus = "";
        for (OrderPayment payment : orderPayments) {
            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                if (paymentStatus.equalsIgnoreCase("") || (!paymentStatus.equalsIgnoreCase("PARTIALLY_PAID") && !paymentStatus.equalsIgnoreCase("PAID"))) {
                    paymentStatus = "UNPAID";
                } else if (paymentStatus.equalsIgnoreCase("PAID")) {
                    paymentStatus = "PARTIALLY_PAID";
                }
                // amountDue is overwritten, not summed, so it ends as the amount of the last
                // credit entry in the list.
                amountDue = payment.getAmount();
            } else {
                if (!payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    if (paymentStatus.equalsIgnoreCase("")) {
                        paymentStatus = "PAID";
                    } else if (paymentStatus.equalsIgnoreCase("UNPAID")) {
                        paymentStatus = "PARTIALLY_PAID";
                    }
                }
            }
        }
        return paymentStatus;
    }


    private void showSuccessView() {
        // The total is rounded to ROUNDING_NUMBER and then formatted for the current country code.
        tvSuccessTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvOrderID.setText("#" + order.getOrderID());
        // Open the cash drawer for fine-dine orders paid with cash
        if(getActivity() instanceof MainActivity)
        {
            if(((MainActivity)getActivity()).isFineDine())
            {
                // The cash drawer opens only for fine-dine orders that include at least one cash
                // payment.
                if(order.getPaymentList().stream()
                        .anyMatch(payment ->isCashPayment(payment)))
                {
                    new CashDrawerOpener(getContext()).openCashBox();
                }

            }

        }
        if(AppPreferences.getEnablePunjabMunciple()&&AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu"))
            textViewViewReceiptDetails.setVisibility(View.VISIBLE);


        // Matches the device model name exactly, ignoring case. The payable amount is sent through
        // requestToCustomer, and customerRequestSent is set before the send.
        if(CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("paymentSuccessAmount",order.getPayableAmount());
            customerRequestSent = true;
            QBApp.getInstance().requestToCustomer(jsonObject,"8004",false,false);
        }

    }

    private static boolean isCashPayment(OrderPayment payment) {

        return payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH");
    }

    /**
     * Deducts the payment from payableAmount and switches the screen between "pick another payment
     * type" and "confirm". For example, 500 payable and a 200 payment leaves 300, so the payment
     * types stay visible.
     */
    private void applyPayment(OrderPayment payment) {
        orderPayments.add(currentPayment);
        updatePaymentViews();
        payableAmount -= payment.getAmount();
        tvTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payableAmount, CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));

        // Only an exact zero remainder hides the payment types and shows the confirm button. Any
        // other value keeps the payment-entry layout.
        if (payableAmount == 0) {
            isPaymentInProgress = true;
            layoutPaymentTypes.setVisibility(View.GONE);
            tvConfirmPaymentButton.setVisibility(View.VISIBLE);
            tvPrintBill.setVisibility(View.GONE);
            layoutCustomerAction.setVisibility(View.GONE);
            tvEwayBill.setVisibility(View.GONE);
            llExtraFields.setVisibility(View.VISIBLE);
        } else {
            isPaymentInProgress = false;
            layoutPaymentTypes.setVisibility(View.VISIBLE);
            tvConfirmPaymentButton.setVisibility(View.GONE);
            // The print-bill option appears only for fine-dine orders that are not online orders.
            if (((MainActivity) getActivity()).isFineDine()&&!((MainActivity) getActivity()).isOnLineOrder()) {
                tvPrintBill.setVisibility(View.VISIBLE);
            }
            layoutCustomerAction.setVisibility(View.VISIBLE);
            tvEwayBill.setVisibility(View.VISIBLE);
            llExtraFields.setVisibility(AppPreferences.isEnableMySquare()?View.VISIBLE:View.VISIBLE);
        }
        setNearestNumber(payableAmount);
    }

    private LayoutInflater layoutInflater;
    private double payableAmount;


    private void showBillingUserDialog() {
        final View dialogView = layoutInflater.inflate(R.layout.product_sort_filter, null);
        final Dialog filterDialog = new Dialog(requireContext(), R.style.AppTheme_Dialog_NoFloating);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        filterDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.setContentView(dialogView);
        filterDialog.show();
        TextView title = dialogView.findViewById(R.id.filter_header);
        ListView listView = dialogView.findViewById(R.id.sorting_list);
        title.setText(getString(R.string.select_billing_user));
        List<Employee> users = EmployeeStore.getEmployeeList();
        final List<String> userNames = CommonUtils.getEmployeeNamesAll(users);
        List<String> displayNames = CommonUtils.getEmployeeNames(users);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.default_list_item, displayNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // displayNames and userNames are both built from the same employee list, so the
                // same position must refer to the same employee in each. The shown name and the
                // stored billingUserName rely on that.
                tvBillingUser.setText(displayNames.get(position));
                billingUserName = userNames.get(position);
                filterDialog.dismiss();
                hideKeyBoard();
            }
        });

        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the soft keyboard on every dismiss, including ones that happen without a
                // selection.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            }
        });

        if(getResources().getBoolean(R.bool.isTabLayout))
            filterDialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithHeightInRight(filterDialog,getActivity(),0.6));
    }

}
