package com.ixvefen.application.mpos.activities.Home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragment.BaseFragment2;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.integrations.BsesDetailsDialogHelper;
import com.ixvefen.application.mpos.integrations.MunicipalBillDialog;
import com.ixvefen.application.mpos.integrations.ReplicateOrderDialog;
import com.ixvefen.application.mpos.interfaces.CheckAssessmentDetails;
import com.ixvefen.application.mpos.interfaces.CheckBsesDetails;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBatchVariant;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {

    public static String TAG = HomeFragmentNew.class.getSimpleName();

    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;

    @BindView(R.id.ll_bottom)
    RelativeLayout mBottomLayout;

    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.iv_barcode)
    LinearLayout ivBarcode;

    @BindView(R.id.textView_voucherAddedSuccess)
    TextView textView_voucherAddedSuccess;

    @BindView(R.id.ll_disable)
    LinearLayout disableLayout;

    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;

    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;

    @BindView(R.id.tv_barcode_text)
    TextView tvBarcodeText;

    ProductAdapter productAdapter;
    boolean barcodeScanning;
    double remainingAmount = 0;
    List<OrderPayment> orderPayments = new ArrayList<>();
    boolean customerRequired = false;

    private ProductAdapter openItemAdapter;

    private LayoutInflater layoutInflater;

    private HomePresenterImpl presenter;

    boolean hasSinglePaymentType = false;
    private boolean isLoading;

    public void showBottomPart() {
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateOpenItem(Boolean isShown) {
        // isShown is not consulted; the open-item flag is always set to false.
        if (openItemAdapter != null) {
            openItemAdapter.setOpenItem(false);
        }
    }

    public void updateScanStatus() {
        // Only devices whose manufacturer and model name contains one of these markers get the
        // start/stop scan styling; on others the button keeps its look.
        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")
                || CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            if (ivBarcode != null) {
                if (barcodeScanning) {
                    ivBarcode.setBackground(getResources().getDrawable(R.drawable.red_rounded_corners));
                    tvBarcodeText.setText(getString(R.string.stop_scan));
                    tvBarcodeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                } else {
                    tvBarcodeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    ivBarcode.setBackground(getResources().getDrawable(R.drawable.white_rounded_corner_with_stroke));
                    tvBarcodeText.setText(getString(R.string.start_scan));
                }
            }
        }
    }

    public void setRennetixBarcodeState(boolean state) {
        // The state is stored first so that updateScanStatus draws the matching label and colours.
        barcodeScanning = state;
        updateScanStatus();
    }

    public void enableDisableScanButton(boolean enable) {
        if (ivBarcode != null) {
            ivBarcode.setEnabled(enable);
        }
    }

    @Override
    public void showPaymentPage(List<OrderItem> orderItems, double totalAmount, double currencyRounding, double vat, double freight,
                                double grossBill, double netBill, double quantity, PaymentTypeInfo paymentTypeInfoList) {
        // The outstanding amount is compared before any item checks, so an order above the
        // configured maximum never reaches the payment picker.
        if (remainingAmount > StringUtils.parseDouble(AppPreferences.getMaxOrderValue())) {
            CommonUtils.showToast(getString(R.string.order_value_more_max_order_value, AppPreferences.getMaxOrderValue()));
            return;
        }


        ErrorHelper.LogD("ONPAYMENT_DONE1", "YES");
        // Reservation items need a customer. With none, the loop stops at the first reservation
        // and the toast below blocks payment.
        for (OrderItem orderItem : orderItems) {
            if (orderItem.getProductType().equalsIgnoreCase("RESERVATION") && QBApp.getInstance().getCustomerList().size() < 1) {
                customerRequired = true;
                break;
            } else if (orderItem.getProductType().equalsIgnoreCase("RESERVATION") && (orderItem.getReservationList().get(0).getContactName() == null || StringUtils.isEmpty(orderItem.getReservationList().get(0).getContactName()))) {
                // An empty reservation contact is filled from the first customer in the list.
                orderItem.getReservationList().get(0).setContactName(QBApp.getInstance().getCustomerList().get(0).getFirstName());
                orderItem.getReservationList().get(0).setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
            }
        }

        if (customerRequired && QBApp.getInstance().getCustomerList().size() < 1) {
            CommonUtils.showToast(getString(R.string.please_add_customer));
            return;
        }

        // The label is set before the picker opens, so the outstanding amount is visible while a
        // payment type is chosen.
        tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        // The picker is offered the outstanding amount, not the order total, so after a partial
        // payment only the balance is requested.
        QuickPayment.with(getActivity())
                .setAmount(remainingAmount)
                .setPaymenttype(paymentTypeInfoList)
                .setPaymentListener(new QuickPayment.PaymentListener() {
                    @Override
                    public void onPaymentSelected(OrderPayment orderPayment) {
                        ErrorHelper.LogD("ONPAYMENT_DONE2", "YES");
                        onSettlePayment(orderPayment, orderItems,
                                totalAmount, currencyRounding, vat, freight, grossBill, netBill, quantity);
                    }
                })
                .setPaymentClick();
    }


    public void onSettlePayment(OrderPayment orderPayment, List<OrderItem> orderItems, double totalAmount, double vat,
                                double currencyRounding, double freightCharge, double netBill, double quantity, double grossBill) {

        // Payments build up across partial settlements and are passed together to createNewOrder;
        // the list is cleared only once the order is created.
        orderPayments.add(orderPayment);
        // Only a payment that equals remainingAmount exactly completes the order; any other amount
        // is taken as partial and subtracted. Example: with 500 outstanding, a 200 credit note
        // leaves 300, and the order is created only when a later payment of exactly 300 arrives.
        if (orderPayment.getAmount() == remainingAmount) {

            // All payments collected so far, including earlier partial ones, go into the new
            // order.
            CommonUtils.createNewOrder(orderItems, getActivity(), totalAmount, vat, currencyRounding, freightCharge, vat, quantity, grossBill,
                    orderPayments, ((MainActivity) getActivity()).getLoggedInEmployee(), ((MainActivity) getActivity()).getChainInfo(),
                    ((MainActivity) getActivity()).getStoreInfo());

            // Resetting to zero and clearing the payments readies the fragment for the next cart;
            // the controls locked during partial payment are unlocked here.
            remainingAmount = 0;
            ErrorHelper.LogD("ONPAYMENT_DONE3", "YES");
            orderPayments.clear();
            disableLayout.setVisibility(View.GONE);
            moreOption.setEnabled(true);
            ivDeleteCart.setEnabled(true);
            checkoutLayout.setEnabled(true);
            isLoading = false;
            tvRemainingAmount.setVisibility(View.GONE);
        } else {
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                // While a balance is still open, the menu, cart delete and checkout stay disabled,
                // so the cart can't change under payments already taken.
                moreOption.setEnabled(false);
                ivDeleteCart.setEnabled(false);
                checkoutLayout.setEnabled(false);
                disableLayout.setVisibility(View.VISIBLE);
                remainingAmount = remainingAmount - orderPayment.getAmount();
                tvRemainingAmount.setVisibility(View.VISIBLE);
                tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                moreOption.setEnabled(false);
                ivDeleteCart.setEnabled(false);
                checkoutLayout.setEnabled(false);
                disableLayout.setVisibility(View.VISIBLE);
                remainingAmount = remainingAmount - orderPayment.getAmount();
                tvRemainingAmount.setVisibility(View.VISIBLE);
                tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

            } else {
                // Only this branch sets isLoading; credit note and loyalty partials leave it
                // unchanged.
                isLoading = true;
                moreOption.setEnabled(false);
                ivDeleteCart.setEnabled(false);
                checkoutLayout.setEnabled(false);
                disableLayout.setVisibility(View.VISIBLE);
                remainingAmount = remainingAmount - orderPayment.getAmount();
                // If the voucher label is not bound, the balance is still reduced but neither
                // label is updated.
                if (textView_voucherAddedSuccess != null) {
                    textView_voucherAddedSuccess.setVisibility(View.VISIBLE);
                    tvRemainingAmount.setVisibility(View.VISIBLE);
                    textView_voucherAddedSuccess.setText("Voucher Applied \n( " + orderPayment.getTransactionID() + ":  \u20B9 " + orderPayment.getAmount() + " )");
                    tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                }
            }
        }
    }

    @Override
    public void sendDataToCustomerApp(JsonObject jsonObject) {
        QBApp.getInstance().requestToCustomer(jsonObject, "8001", false, false);
    }

    /* CUSTOM DIALOG FOR MUNICIPLE **/

    @Override
    public void showTMCDialog(Product product) {

        GenericDialog genericDialog = new GenericDialog();
        genericDialog.displayTamilNaiduMunicipalDialog(getActivity(), new CheckAssessmentDetails() {
            @Override
            public void assessmentDetails(JsonObject jsonObject) {

            }

            @Override
            public void checkAssessmentValue(String assessmentNumber, String referenceNumber, Dialog dialog, String waterAmount, String staffNumber, String estateName, String penaltyAmount, String totalAmount, String ulbCode) {
            }
        });
    }

    @Override
    public void showUPPCLDialog(Product product) {

        GenericDialog genericDialog = new GenericDialog();
        genericDialog.displayUPPCLDetailDialog(getActivity(), new CheckAssessmentDetails() {
            @Override
            public void assessmentDetails(JsonObject jsonObject) {
            }

            @Override
            public void checkAssessmentValue(String assessmentNumber, String referenceNumber, Dialog dialog, String waterAmount, String staffNumber, String estateName, String penaltyAmount, String totalAmount, String ulbCode) {

                // The entry dialog is closed before the lookup starts, so the progress dialog is
                // the only one on screen while the bill is fetched.
                dialog.dismiss();
                fetchUppclBill(product, assessmentNumber);


            }
        });
    }

    @Override
    public void showBsesDialog(Product product) {

        BsesDetailsDialogHelper dialogHelper = new BsesDetailsDialogHelper();

        dialogHelper.showBsesDetailsDialog(getActivity(), new CheckBsesDetails() {
            @Override
            public void checkBsesInfoDetails(String amount, String bpNumber, String consumerNumber, String consumrName, String consumerAddress) {
                ((MainActivity) getActivity()).setBsesDetails(bpNumber, consumerNumber, consumrName, consumerAddress);
                hideKeyBoard();
                // The entered amount replaces the product price, and one unit of it is added to
                // the cart before the payment screen opens.
                product.setProductPrice(StringUtils.parseDouble(amount));
                presenter.addItemToCart(product, 1, -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
                ((MainActivity) getActivity())
                        .showPaymentFragment();
            }
        }, layoutInflater, product);
    }

    @Override
    public void showAurangabad(Product product) {

        MunicipalBillDialog municipalBillDialog = new MunicipalBillDialog(getActivity(), product, layoutInflater, presenter);
        municipalBillDialog.displayAurangabadMunicipalDialog();
    }

    private void fetchUppclBill(Product product, String assessmentNumber) {

        if (CommonUtils.isConnectedToInternet(getActivity())) {
            try {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Fetching bill details, Please wait..");
                progressDialog.show();

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("consumerNumber", assessmentNumber);
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(getActivity()));

                ApiServiceFactory2.getClientAPIService().fetchUppclBillDetails(AppPreferences.getChainID(getActivity()), jsonObject)
                        .enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                // The progress dialog is closed before the response is checked, so
                                // it goes away on success, a rejected status and HTTP errors
                                // alike.
                                progressDialog.dismiss();
                                progressDialog.hide();

                                if (response.isSuccessful() && response.code() == 200) {

                                    // With no status field, nothing is shown. A false status shows
                                    // the server message only if one is present.
                                    if (response.body().has("status") && response.body().get("status").getAsBoolean()) {

                                        GenericDialog genericDialog = new GenericDialog();
                                        genericDialog.showUppclBillDetails(getActivity(), response.body(), new CheckAssessmentDetails() {

                                            @Override
                                            public void checkAssessmentValue(String amount, String referenceNo, Dialog uppclDialog, String assessmentNumber, String name, String consumerNumber, String meterNumber, String address, String sanctionLd) {

                                                // The position of each value matters; setUppclValues
                                                // receives them in this order: assessment, name,
                                                // consumer, meter, address, sanction.
                                                List<String> assessmentDetails = new ArrayList<>();
                                                assessmentDetails.add(0, assessmentNumber);
                                                assessmentDetails.add(1, name);
                                                assessmentDetails.add(2, consumerNumber);
                                                assessmentDetails.add(3, meterNumber);
                                                assessmentDetails.add(4, address);
                                                assessmentDetails.add(5, sanctionLd);


                                                uppclDialog.dismiss();
                                                // As in the BSES flow, the fetched amount becomes
                                                // the product price for a single cart line.
                                                product.setProductPrice(StringUtils.parseDouble(amount));
                                                presenter.addItemToCart(product, 1, -1, "", new ArrayList<>(), 0, new ArrayList<>(), null);
                                                ((MainActivity) getActivity()).setUppclValues(assessmentDetails);
                                                ((MainActivity) getActivity())
                                                        .showPaymentFragment();
                                            }

                                            @Override
                                            public void assessmentDetails(JsonObject jsonObject) {

                                            }
                                        }, layoutInflater);

                                    } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                                        if (response.body().has("message")) {
                                            CommonUtils.showToast(response.body().get("message").getAsString());
                                        }
                                    }
                                } else {
                                    CommonUtils.showToast(getActivity().getResources().getString(R.string.something_went_wrong));
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                // On network failure the progress dialog is closed and the message
                                // of the Throwable is shown as a toast.
                                progressDialog.dismiss();
                                ((MainActivity) getActivity()).hideProgress();
                                CommonUtils.showToast(t.getMessage());
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while starting the request are only logged; no toast reaches
                // the user.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Connection");
        }
    }

    /**
     * Shows the payment success dialog for the given order.
     */
    public void showSuccessDialog(Order order) {
        ErrorHelper.LogD("INIT_TIME1", "" + System.currentTimeMillis());
        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View dialogView = getLayoutInflater().inflate(R.layout.layout_home_payment_success, null);
        dialog.setContentView(dialogView);

        TextView tvOrderID = dialogView.findViewById(R.id.tv_order_id);
        TextView tvChangeAmount = dialogView.findViewById(R.id.tv_change_amount);
        TextView tvTotalAmount = dialogView.findViewById(R.id.tv_success_total_amount);

        TextView tvNewSale = dialogView.findViewById(R.id.tv_new_sale);
        TextView tvPrintKOT = dialogView.findViewById(R.id.tv_print_kot);
        TextView tvEmailOrder = dialogView.findViewById(R.id.tv_print_order);
        RelativeLayout sendOrder = dialogView.findViewById(R.id.rl_send_order);
        RelativeLayout orderDetails = dialogView.findViewById(R.id.rl_order_details);

        RelativeLayout createReplicateOrder = dialogView.findViewById(R.id.rlCreateReplicateOrder);
        if (AppPreferences.getEnableKotPrint(getActivity())) {
            tvPrintKOT.setVisibility(View.VISIBLE);
        }

        if (AppPreferences.getAllowMultipleReplicationOfOrders()) {
            createReplicateOrder.setVisibility(View.VISIBLE);
        }

        // The change line appears only when change is positive; zero or negative change hides it.
        tvChangeAmount.setVisibility(order.getChangeAmount() > 0 ? View.VISIBLE : View.GONE);

        tvChangeAmount.setText(getString(R.string.change_amount) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER),
                QBApp.countryCode));

        createReplicateOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The replicate option is shown by preference, but using it also needs the
                // logged-in employee's permission.
                if (CommonUtils.checkPermissions("ENABLE_MULTIPLE_REPLICATION_OF_ORDERS", EmployeeStore.getLoggedInEmployee())) {
                    ReplicateOrderDialog replicateOrderDialog = new ReplicateOrderDialog(order, getActivity(), dialog);
                    replicateOrderDialog.displayTirupatiDialog();
                } else {
                    CommonUtils.showToast(getActivity().getString(R.string.err_no_permission));

                }
            }
        });

        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof MainActivity) {
                    dialog.dismiss();
                    // In the UP_AGRICULTURE flow with Aadhaar verified, starting a new sale closes
                    // the activity as well as the dialog.
                    if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                        // The flag is cleared before finish, so once one of the New Sale, timer or
                        // dismiss paths has finished the activity, the checks in the others no
                        // longer match.
                        QBApp.getInstance().setIsAadhaarVerify(false);
                        getActivity().finish();
                    }
                }
            }
        });

        tvPrintKOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).PrintKotDetails(order);
            }
        });

        tvEmailOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printReceipt(order);
            }
        });

        sendOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendInvoiceDialog sendInvoiceDialog = new SendInvoiceDialog();
                sendInvoiceDialog.sendOrderInvoice(getActivity(), layoutInflater, order);
            }
        });

        // The order details row is always hidden in this dialog.
        orderDetails.setVisibility(View.GONE);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.show();
            }
        });

        tvTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER),
                QBApp.countryCode));
        tvOrderID.setText("#" + order.getOrderID());
        dialog.show();

        // After 10 seconds the dialog closes itself unless multiple replication is allowed, in
        // which case it stays open for the replicate option. In the UP_AGRICULTURE Aadhaar flow
        // the activity is finished instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                    return;
                }
                if (!AppPreferences.getAllowMultipleReplicationOfOrders()) {
                    dialog.dismiss();
                }
            }
        }, 10000);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
                    QBApp.getInstance().setIsAadhaarVerify(false);
                    getActivity().finish();
                    return;
                }
                // Closing the dialog, whether by hand or by the timer, goes back from this screen
                // unless replication is allowed. The null check covers a fragment already detached
                // from its activity.
                if (!AppPreferences.getAllowMultipleReplicationOfOrders() && ((MainActivity) getActivity()) != null) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            }
        });
    }

    /**
     * Loads categories off the main thread and hands them to populateCategories on the main
     * thread.
     */
    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Category> doInBackground(String... params) {
            List<Category> list = new ArrayList<>();
            try {
                // A synthetic "All Items" entry with sort order 0 always comes first.
                Category cg = new Category();
                cg.setCategoryName("All Items");
                cg.setSortOrder(0);
                list.add(cg);
                List<Category> superCategories = DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity());
                list.addAll(superCategories);
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Category> superCategories) {
            super.onPostExecute(superCategories);
            populateCategories(superCategories);
        }
    }


    /**
     * The attributes are updated in place. Those whose linkedTo key is absent from the variant's
     * map keep their current value.
     */
    public void getSelectedAttributeList(List<CustomAttributes> attributeList, ProductBatchVariant productBatchVariant) {

        HashMap<String, String> productHashMap = ProductBatchVariant.getProductGroupValueHashmap(productBatchVariant);

        for (CustomAttributes customAttributes : attributeList) {
            if (productHashMap.containsKey(customAttributes.getLinkedTo())) {
                customAttributes.setAttibuteValue(productHashMap.get(customAttributes.getLinkedTo()));
            }
        }
    }

    // The last five digits of the barcode hold the weight in thousandths.
    private double parseWeightFromBarcode(String barcode) {
        // The barcode must be at least five characters long or substring throws. Example:
        // "2100123012345" gives "12345", which is 12.345.
        String wData = barcode.substring(barcode.length() - 5);
        double w = StringUtils.parseDouble(wData);
        return w / 1000;
    }
}
