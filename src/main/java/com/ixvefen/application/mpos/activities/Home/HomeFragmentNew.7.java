package com.ixvefen.application.mpos.activities.Home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {

    @BindView(R.id.iv_payment_image)
    ImageView ivPaymentImage;
    @BindView(R.id.tv_payment_type)
    TextView tvPaymentType;
    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;

    private List<PaymentTypeInfo> paymentTypes;
    private LayoutInflater layoutInflater;
    private DayOpenDialog dayOpenDialog;

    PopupWindow popupWindow;
    FineDineSelectedProductAdapter selectedProductAdapter;

    private HomePresenterImpl presenter;

    /**
     * Read once when the fragment is created. Later changes to the stored loyalty config are not
     * seen by this instance.
     */
    LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();

    private String defaultPaymentType = "NONE";
    private String loyaltyPaymentLabel = "LOYALTY PAYMENT";

    private long lastEventTime = 0L;
    boolean isPartialPaymentOn = false;
    /**
     * A negative value blocks every payment path with a toast.
     */
    double remainingAmount = 0.0;
    long lastClickTime = 0L;

    public static String TAG = "HomeFragmentNew";

    /**
     * Builds the category list with a synthetic "All Items" entry first, at sort order 0. Any
     * exception is swallowed, so the result is never null. It may hold only "All Items".
     */
    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Category> doInBackground(String... params) {
            List<Category> categories = new ArrayList<>();
            try {
                Category allItems = new Category();
                allItems.setCategoryName("All Items");
                allItems.setSortOrder(0);
                categories.add(allItems);
                categories.addAll(DatabaseHelper.getsInstance(HomeFragmentNew.this.getActivity())
                        .getCategoryWithProductCount(HomeFragmentNew.this.getActivity()));
            } catch (Exception e) {}
            return categories;
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            super.onPostExecute(categories);
            // Runs on the main thread, so populateCategories can touch views.
            HomeFragmentNew.this.populateCategories(categories);
        }
    }

    /**
     * A count above 0 means the receipt was printed before. A reprint then needs
     * ENABLE_RECEIPT_REPRINT, either held by the logged-in employee or granted through a user
     * login. A first print needs no permission.
     */
    public void printReceipt(Order order) {
        int printCount = order.getNumReceiptPrints();
        Boolean printOption = false;
        if (printCount > 0) {
            // Reprinting needs the reprint permission, else a user login with it
            if (!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", EmployeeStore.getLoggedInEmployee())) {
                new UserLoginDialog(getActivity(), "ENABLE_RECEIPT_REPRINT",
                        new UserLoginDialog.onSuccessPermissions() {
                    @Override
                    public void successPermission(boolean isSuccess, String message) {
                        if (isSuccess) {
                            ((MainActivity) HomeFragmentNew.this.getActivity()).printOrder(order, false);
                        }
                    }
                }).showUserLoginDialog();
            } else {
                ((MainActivity) getActivity()).printOrder(order, printOption);
            }
        } else {
            ((MainActivity) getActivity()).printOrder(order, printOption);
        }
    }

    private void populatePaymentOptions() {
        // Clearing first keeps repeated calls from stacking duplicate rows. This also runs for a
        // null or empty list, which leaves the view empty.
        llLeftPaymentOptions.removeAllViews();

        if (paymentTypes == null || paymentTypes.size() <= 0) return;

        try {
            for (int i = 0; i < paymentTypes.size(); i++) {
                PaymentTypeInfo paymentType = paymentTypes.get(i);
                ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.item_quick_pay, null);
                ImageView ivPaymentType = view.findViewById(R.id.iv_payment_type);
                TextView paymentName = view.findViewById(R.id.tv_payment_name);
                LinearLayout llParentLayout = view.findViewById(R.id.ll_payment_type);
                LinearLayout llDisabledLayout = view.findViewById(R.id.ll_disabled_layout);

                // The row is attached before its icon and name are set. If an exception is thrown
                // for this entry, the row stays in the list without them.
                llLeftPaymentOptions.addView(view);
                // The checks below run in sequence, and a later match overwrites the icon set by
                // an earlier one. Keys matching none of them keep the icon defined in
                // item_quick_pay. Matching ignores case.
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_nocharge));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }

                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }
                if (paymentType.getKey().equalsIgnoreCase("PAYMENT_STATIC_UPI")) {
                    ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
                }

                paymentName.setText(CommonUtils.getPaymentNameNew(getActivity(),paymentType.getPaymentTypeDisplayName()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignore taps within two seconds of the previous one
                        if (SystemClock.elapsedRealtime() - lastClickTime < 2000){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // When customer info is mandatory, this check runs before any per-type
                        // rule and blocks every payment type.
                        if (AppPreferences.getMandateCustomerInfoInOrder(getActivity()) && (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() == 0))
                        {
                            CommonUtils.showToast("Please add customer");
                        }else {
                            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                                // A customer counts as present only if the list is non-null and
                                // non-empty and its first entry has a non-empty phone. Other
                                // entries are not looked at.
                                if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    CommonUtils.showToast("Please add customer for this payment type");
                                } else {
                                    handlePayment(paymentType);
                                }
                            }else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                                if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    CommonUtils.showToast("Please add customer for this payment type");
                                } else {
                                    handlePayment(paymentType);
                                }
                            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                                // With the loyalty module off, the subscription alert is shown and
                                // nothing else happens for this tap.
                                if(!AppPreferences.getLoyaltyModule()){
                                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
                                    return;
                                }
                                if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    // A minimum of 0 means no minimum applies. Example: minimum
                                    // 500 and remainingAmount 300 shows the message with the
                                    // currency symbol and 500, and no payment starts. This check
                                    // runs before the missing-customer toast.
                                    if (crmInfo != null && crmInfo.getMinimumOrderValueToRedeemPoints() != 0 && crmInfo.getMinimumOrderValueToRedeemPoints() > remainingAmount){
                                        com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + crmInfo.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary), 0).show();
                                    }else {
                                        // Records the loyalty label in defaultPaymentType even
                                        // though the payment does not start.
                                        defaultPaymentType = loyaltyPaymentLabel;
                                        CommonUtils.showToast("Please add customer for this payment type");
                                    }
                                } else {
                                    // Loyalty payment goes ahead only when the host is
                                    // MainActivity. Otherwise the tap does nothing.
                                    if (getActivity() instanceof MainActivity) {
                                        if (crmInfo != null && crmInfo.getMinimumOrderValueToRedeemPoints() != 0 && crmInfo.getMinimumOrderValueToRedeemPoints() > remainingAmount){
                                            com.h.a.a.a.a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + crmInfo.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary), 0).show();
                                        }else {
                                            handlePayment(paymentType);
                                        }
                                    }
                                }
                            } else {
                                handlePayment(paymentType);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private void setupSinglePayment() {
        // Requires paymentTypes to be non-null and non-empty. Only the first entry is used.
        PaymentTypeInfo paymentType = paymentTypes.get(0);

            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
            } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
        } else if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
        } else {
            ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
        }

        tvPaymentType.setText(CommonUtils.getPaymentNameNew(getActivity(),paymentType.getPaymentTypeDisplayName()));
        // Unlike the list rows, this button has no tap debounce and no mandatory-customer check.
        llSinglePayment.setOnClickListener((View view) -> handleSinglePaymentClick(paymentType, view));

    }


    private void handleSinglePaymentClick(PaymentTypeInfo paymentType, View view) {
        // Only credit and credit note need a customer here. This path does not check loyalty
        // rules.
        if ((paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") || paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE"))) {
            if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                CommonUtils.showToast("Please add customer for this payment type");
                return;
            }
            handlePayment(paymentType);
        } else {
            handlePayment(paymentType);
        }
    }
    /**
     * Day and batch management takes precedence here and skips the negative-amount and online
     * checks in this method. checkManageDayAndBatch repeats the negative check only once both the
     * day and the batch are open. With online billing and a connection, calculateAmount runs
     * before recalculateAmount. With online billing and no connection, only the no-internet toast
     * is shown.
     */
    private void handlePayment(PaymentTypeInfo paymentType) {
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            checkManageDayAndBatch(paymentType);
        } else if (remainingAmount < 0) {
            CommonUtils.showToast(getString(R.string.amount_cant_less_than_zero));
        } else if(AppPreferences.getOnlineBilling() && CommonUtils.isConnectedToInternet(getActivity())){
            presenter.calculateAmount();
            presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
        }else if(!AppPreferences.getOnlineBilling()){
            presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
        }else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Returns a new list in the input order and leaves the input unchanged. Loyalty is kept only
     * when crmInfo exists and its mode is "payment", ignoring case. Every other type is always
     * kept. An empty input gives an empty list.
     */
    public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> paymentTypes) {
        List<PaymentTypeInfo> dispPaymentTypes = new ArrayList<>();
        for (PaymentTypeInfo thisPaymentType : paymentTypes) {
            if (thisPaymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                if (crmInfo != null && crmInfo.getLoyaltyMode().equalsIgnoreCase("payment")) {
                    dispPaymentTypes.add(thisPaymentType);
                }

            } else {
                dispPaymentTypes.add(thisPaymentType);
            }
        }
        return dispPaymentTypes;
    }

    public void checkManageDayAndBatch(PaymentTypeInfo paymentType) {
        // Opening the day leads straight into the batch step. The payment continues only after the
        // batch dialog reports success.
        if (!StoreDayDb.dayAlreadyOpen()) {
            new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean isSuccess) {
                    openBatchView(paymentType);
                }

                @Override
                public void onCancelListener() {

                }

                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String cashDeclarationType, StoreBatch storeBatch) {

                }
            }).showDayOpenDialog(requireActivity());
        } else if (!BatchStore.batchAlreadyOpen()) {
            // The day is open but the batch is not, so only the batch dialog is shown.
            openBatchView(paymentType);
        } else if (StoreDayDb.dayAlreadyOpen() && BatchStore.batchAlreadyOpen()) {
            if (remainingAmount < 0) {
                CommonUtils.showToast("Amount can not be less than 0");
            } else {
                presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
            }
        }
    }

    /**
     * Does nothing unless day and batch management is on and no batch is open. On success, the
     * payment continues with the negative-amount guard.
     */
    public void openBatchView(PaymentTypeInfo paymentType) {
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            if (!BatchStore.batchAlreadyOpen()) {
                dayOpenDialog = new DayOpenDialog(getActivity(), false, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean isSuccess) {
                        if (remainingAmount < 0) {
                            CommonUtils.showToast("Amount can not be less than 0");
                        } else {
                            presenter.recalculateAmount(getContext(), QBApp.getInstance().getCartItems(), paymentType);
                        }
                    }

                    @Override
                    public void onCancelListener() {

                    }

                    @Override
                    public void openCashDeclarationPage(boolean isCloseBatch, String cashDeclarationType, StoreBatch storeBatch) {

                        // The result comes back through onActivityResult with request code 3001.
                        startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class).putExtra("userName", cashDeclarationType).putExtra("storeBatch", storeBatch).putExtra("isCloseBatch", isCloseBatch), 3001);
                    }
                });

                dayOpenDialog.showDayOpenDialog(requireActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the cash declaration result started with request code 3001 is forwarded, and only
        // on RESULT_OK. dayOpenDialog is assigned in openBatchView before that activity can be
        // started from its listener.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            dayOpenDialog.setBatchOpenClose(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkForCameraPermission() {
        // If permission is denied, nothing happens. The barcode screen opens only when the
        // permission is granted and a camera is present.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    if (CommonUtils.isCameraAvailable(getActivity())) {

                        ((MainActivity) getActivity()).showBarcodefragment();

                    } else {

                        CommonUtils.showToast("Camera not available");
                    }

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues the system request without showing any explanation to the user.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }
    public boolean isProductAvailable(){
        // Delegates to the presenter, which must already be set.
        return this.presenter.isProductAvailable();
    }


}
