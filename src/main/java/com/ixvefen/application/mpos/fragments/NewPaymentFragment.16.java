package com.ixvefen.application.mpos.fragments;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment screen that turns the current cart and its payments into an order, then saves it on the
 * device or sends it online.
 */
public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    private EwayBillIRN ewayBillIrn;
    private EwayBill ewayBill;
    private double taxes;
    private double additionalChangeAmount;
    private Employee mEmployee;
    private List<OrderItem> orderItems;
    private Order order;
    double latitude;
    double longitude;
    String billingUserName;
    @BindView(R.id.tv_change_amount)
    TextView tvChangeAmount;
    @BindView(R.id.tv_confirm_payment)
    TextView tvConfirmPaymentButton;
    @BindView(R.id.tv_order_type)
    TextView tvOrderType;
    @BindView(R.id.tv_print_bill)
    TextView tvPrintBill;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;
    @BindView(R.id.tv_selected_remarks)
    TextView tvSelectedRemarks;
    private List<OrderPayment> orderPaymentList;
    private String billDetail;
    private String challanNumber;
    double convertedAmount;
    double changeAmount;
    List<PaymentConfig> paymentDetails;
    Boolean isCashPresent;
    double netBill;
    double deliveryCharge;
    double chequeAmount;
    double grossBill;
    double amountDue;

    /**
     * The fragment field must be assigned before execute(), because onPreExecute reads the
     * activity through it.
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
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }


    // Builds the order from the cart and payments, then saves it locally or sends it online.
    private void createOrder() {
        ErrorHelper.LogD("CREATE_NEW_ORDER", System.currentTimeMillis() + "");
        // Each guard re-enables the confirm button so the user can retry after the toast.
        if (mEmployee == null) {
            CommonUtils.showToast(getContext(), "No Logged In user found");
            tvConfirmPaymentButton.setEnabled(true);
            return;
        }
        if (orderItems.size() == 0) {
            CommonUtils.showToast(getContext(), getString(R.string.unable_to_process_order));
            tvConfirmPaymentButton.setEnabled(true);
            return;
        }
        if (orderPaymentList.size() == 0) {
            CommonUtils.showToast(getContext(), getString(R.string.unable_to_process_order));
            tvConfirmPaymentButton.setEnabled(true);
            return;
        }
        if (!AppPreferences.getEnableKotPrint(getActivity())) {
            tvPrintKot.setVisibility(View.GONE);
        } else {
            tvPrintKot.setVisibility(View.VISIBLE);
        }
        getPaymentStatus();
        double productAdditionalCharge = CommonUtils.getProductAdditionalChargeAmount(orderItems);
        tvChangeAmount.setText(getString(R.string.change_back)
                + StringUtils.getCurrencyFormate(StringUtils.roundDouble(convertedAmount,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance())
                .getDeviceID();

        Store info = ((MainActivity) getActivity()).getStoreInfo();
        Chain chainInfo = ((MainActivity) getActivity()).getChainInfo();
        // Online orders never offer a bill print from this screen.
        if (((MainActivity) getActivity()).isOnLineOrder()) {
            tvPrintBill.setVisibility(View.GONE);
        }
        // A fresh Order is built unless this is a fine-dine bill that is not online. In that case
        // the existing order (from the KOT flow) is kept and only no-charge fields are
        // overwritten.
        if (!((MainActivity) getActivity()).isFineDine() || ((MainActivity) getActivity()).isOnLineOrder()) {
            String invoiceNumber;
            String tmcRecieptNumber = "", pbmTransactionNumber = "";
            // The TMC receipt and PBM transaction numbers survive the replacement of the order, so
            // they are read before it is recreated.
            if (order != null) {
                tmcRecieptNumber = order.getTMCReceiptNumber();
                pbmTransactionNumber = order.getPBMTransactionNumber();

            }
            order = new Order();
            order.setTMCReceiptNumber(tmcRecieptNumber);
            order.setPBMTransactionNumber(pbmTransactionNumber);
            // The next invoice is the last saved number plus one. For example, last 41 gives "42",
            // or deviceId + "-42" when unique invoices are on.
            String invoice = String.valueOf(AppPreferences
                    .getLastInvoiceNumber(getActivity()));
            if (AppPreferences.getEnableUniqueInvoice(getActivity())) {
                invoiceNumber = deviceId + "-" + (StringUtils.parseInt(invoice) + 1);
            } else {
                invoiceNumber = (StringUtils.parseInt(invoice) + 1) + "";
            }
            // No-charge orders always get invoice "0" and their own ID generator, and they never
            // advance the stored invoice counter.
            if (CommonUtils.isNoChargePayment(orderPaymentList, orderItems)) {
                order.setInvoiceNumber(String.valueOf(0));
                order.setOrderID(CommonUtils.generateNoChargeOrderID(getActivity(), info, deviceId));
                order.setIsNoCharge(true);
            } else {
                // The counter is persisted only when the order will be saved locally. This matches
                // the final branch, where MySquare, online billing and IRN take other paths.
                if (!AppPreferences.isEnableMySquare() && !AppPreferences.getOnlineBilling()
                        && !AppPreferences.getEnableIRN()) {
                    AppPreferences.saveLastInvoiceNumber(getActivity(),
                            AppPreferences.getLastInvoiceNumber(getActivity()) + 1);
                }
                order.setInvoiceNumber(String.valueOf(invoiceNumber));
                order.setOrderID(CommonUtils.generateOrderID(getActivity(), deviceId,
                        CommonUtils.isIndustryFineDine(((MainActivity) getActivity()).getChainInfo())));
            }
            //orderCreationTime saved here
            order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
            order.setSamvat(CommonUtils.getNepalDate());
            order.setbillDetailForPunjabMunciple(billDetail);
            order.setchallanNumberForPunjabMunciple(challanNumber);
            order.setTMCAcesstoken(AppPreferences.getTMCAccessToken());
            order.setPMCAcesstoken(AppPreferences.getPMCAccessToken());
        } else {
            if (CommonUtils.isNoChargePayment(orderPaymentList, orderItems)) {
                order.setInvoiceNumber(String.valueOf(0));
                order.setOrderID(CommonUtils.generateNoChargeOrderID(getActivity(), info, deviceId));
                order.setIsNoCharge(true);
            }
        }

        if (chainInfo != null && order != null) {
            order.setCurrency(chainInfo.getCurrencyCode());
        }
        setLoyaltyPoints();
        order.setChainID(info.getChainID());
        //billTime saved here
        order.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
        // With day/batch management, the POS date comes from the open day and is left unset if no
        // day is open. Without an open batch, the batch ID is an empty string.
        if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
            //set pos date from opened day id
            if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
                order.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            }
            if (BatchStore.getOpenBatchInfo() != null && BatchStore.getOpenBatchInfo().getBatchID() != null) {
                order.setBatchID(BatchStore.getOpenBatchInfo().getBatchID());
            } else {
                order.setBatchID("");
            }
        } else {
            if (AppPreferences.getShiftManagementSetting()) {
                order.setPosDate(CommonUtils.getCurrentDate());
                if (BatchStore.getOpenBatchInfo() != null && BatchStore.getOpenBatchInfo().getBatchID() != null) {
                    order.setBatchID(BatchStore.getOpenBatchInfo().getBatchID());
                } else {
                    order.setBatchID("");
                }
            } else {
                order.setPosDate(CommonUtils.getCurrentDate());
                order.setBatchID("");
            }
        }

        // For UPPCL, the batch ID becomes the employee's photo location, overriding the day/batch
        // value above.
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            order.setBatchID(mEmployee.getPhotoLocation());
        }
        order.setOrderRounded(AppPreferences.getRoundFinalAmount(getActivity()));
        // The billing user name replaces the employee's user name only when the preference is on
        // and a name was entered.
        order.setBillingUsername(AppPreferences.getShowBillingUserOnPayment(getActivity()) && !StringUtils.isEmpty(billingUserName) ? billingUserName : mEmployee.getUserName());
        order.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
        order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
        order.setSamvat(CommonUtils.getNepalDate());
        order.setDeviceID(deviceId);
        CommonUtils.getOrderLevelAdditionalCharge();
        // Net bill includes product-level additional charges on top of netBill.
        order.setNetBill(netBill + productAdditionalCharge);
        order.setAdditionalChargeList(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));

        order.setGrossBill(grossBill);
        order.setGrossAmountDecimal(deliveryCharge);
        order.setTaxes(taxes);
        order.setAdditionalChargeValue(CommonUtils.getOrderLevelAdditionalCharge());
        order.setProductLevelAdditionalChargeValue(additionalChangeAmount);
        order.setRounding(chequeAmount);
        order.setCashTendered(changeAmount);
        order.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
        // At least two entries are needed: index 0 is the current assessment number and index 1 is
        // the old one.
        if (((MainActivity) getActivity()).getAssesmentList() != null && ((MainActivity) getActivity()).getAssesmentList().size() > 1) {
            order.setAssessmentNumber(((MainActivity) getActivity()).getAssesmentList().get(0));
            order.setOldAssessmentNumber(((MainActivity) getActivity()).getAssesmentList().get(1));
        }

        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getTmcData())) {
            order.setTmcData(((MainActivity) getActivity()).getTmcData());
        }
        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getRadiusInfo())) {
            order.setRadiusInfo(((MainActivity) getActivity()).getRadiusInfo());
        }

        // Change is recorded only when changeAmount is positive, and the stored value is
        // convertedAmount.
        if (changeAmount > 0) {
            order.setChangeAmount(convertedAmount);
        }

        // This runs after the batch ID is final, so every payment carries the same batch ID and
        // user as the order.
        CommonUtils.setBatchIDInPayment(orderPaymentList, order.getBatchID(), mEmployee.getUserName());
        order.setPaymentList(new ArrayList<>(orderPaymentList));
        // The "none selected" placeholder text is stored as empty remarks.
        order.setOrderRemarks(tvSelectedRemarks.getText().toString().equalsIgnoreCase(getString(R.string.none_selected)) ? "" : tvSelectedRemarks.getText().toString());
        order.setTimezone(info.getTimezone());
        order.setNumReceiptPrints(1);
        order.setStatus("ORST_DELIVERED");
        String status = getPaymentStatus();
        order.setPaymentStatus(status);
        order.setAmountDue(amountDue);
        // An empty selected counter maps to counter 0 with no name.
        if (AppPreferences.getSelectedCounterId().equalsIgnoreCase("")) {
            order.setCounterID(0);
            order.setCounterName("");
        } else {
            order.setCounterID(StringUtils.parseInt(AppPreferences.getSelectedCounterId()));
            order.setCounterName(AppPreferences.getSelectedCounterName());
        }
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
            // The UPPCL attribute list must hold at least six entries, in this fixed order.
            order.setConsumerNumber(((MainActivity) getActivity()).uppclAttributeList.get(0));
            order.setUPPCLBillID(((MainActivity) getActivity()).uppclAttributeList.get(1));
            order.setConnectionType(((MainActivity) getActivity()).uppclAttributeList.get(2));
            order.setUppclDiscom(((MainActivity) getActivity()).uppclAttributeList.get(3));
            order.setUppclDivisionName(((MainActivity) getActivity()).uppclAttributeList.get(4));
            order.setUppclConsumnerName(((MainActivity) getActivity()).uppclAttributeList.get(5));
            order.setBatchID(mEmployee.getPhotoLocation());
        }
        if (((MainActivity) getActivity()).isOnLineOrder()) {
            order.setOnlineOrder(true);
            // The pending online-order count is decremented but never goes below zero.
            if (AppPreferences.getQbOnlineOrderStatus(getActivity()) && AppPreferences.getQbOrderCount() > 0) {
                AppPreferences.setQbOrderCount(AppPreferences.getQbOrderCount() - 1);
            }
            if (((MainActivity) getActivity()).getOrderSource() != null && !StringUtils.isEmpty(((MainActivity) getActivity()).getOrderSource())) {
                order.setOrderSource(((MainActivity) getActivity()).getOrderSource());
            }
        } else {
            order.setOnlineOrder(false);
        }
        if (((MainActivity) getActivity()).isQuickBill) {
            order.setQuickBill(true);
        } else {
            order.setQuickBill(false);
        }
        order.setDeliveryStatus("ORST_DELIVERED");
        // new ArrayList copies only the list, so changes setSubID makes to the items are visible
        // in finalItems too.
        List<OrderItem> finalItems = getFinalOrderItemList();
        setSubID(new ArrayList<>(finalItems));
        CommonUtils.setNewDiscountList(finalItems);
        order.setProductsList(new ArrayList<>(finalItems));
        order.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
        order.setSamvat(CommonUtils.getNepalDate());
        order.setCustomerList(new ArrayList<>(QBApp.getInstance().getCustomerList()));
        // Payable excludes voucher payments. For example, gross 500 with a 120 voucher gives 380.
        order.setPayableAmount(grossBill-CommonUtils.getVoucherPayment(orderPaymentList));
        //setting order type
        if (CommonUtils.isIndustryFineDine(chainInfo) && ((MainActivity) getActivity()).getmKotOrder() != null && !((MainActivity) getActivity()).isOnLineOrder()) {
            order.setOrderType(((MainActivity) getActivity()).getmKotOrder().getOrderType());
        } else if (((MainActivity) getActivity()).isOnLineOrder()) {
            // This assumes an online order has at least one customer. A non-empty first address
            // line marks it as home delivery.
            if (QBApp.getInstance().getCustomerList().get(0).getAddressList().size() > 0 && !QBApp.getInstance().getCustomerList().get(0).getAddressList().get(0).getAddressLine1().equals("")) {
                order.setOrderType("Home Delivery");
            } else {
                order.setOrderType("ONLINE_ORDER");
            }

        } else if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", mEmployee)) {
            order.setOrderType("AUDIT_BILL");
        } else {
            order.setOrderType(CommonUtils.getGlobalEnumValues(getActivity(), tvOrderType.getText().toString()));
        }
        // The spa appointment is marked COMPLETED here, before the order is saved or sent.
        if (CommonUtils.isIndustrySpa()) {
            if (QBApp.getInstance().getAppointment() != null && !StringUtils.isEmpty(QBApp.getInstance().getAppointment().getAppointmentID())) {
                order.setAppointmentID(QBApp.getInstance().getAppointment().getAppointmentID());
            }
            if (!StringUtils.isEmpty(order.getAppointmentID())) {
                AppointmentStore.updateAppointmentStatus(order.getAppointmentID(), "COMPLETED", null);
            }
        }
        // For TATA_MEMORIAL, the first item's KOT remarks replace the order remarks set above and
        // are then cleared on that item.
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("TATA_MEMORIAL")) {
            order.setOrderRemarks(orderItems.get(0).getKotRemarks());
            orderItems.get(0).setKotRemarks("");
        }
        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getLastProformaID())) {
            order.setPINumber(((MainActivity) getActivity()).getLastProformaID());
        }
        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getDeliveryPlatform())) {
            order.setDeliveryPlatform(((MainActivity) getActivity()).getDeliveryPlatform());
        }

        if (!StringUtils.isEmpty(((MainActivity) getActivity()).getExternalOrderID())) {
            order.setExternalOrderID(((MainActivity) getActivity()).getExternalOrderID());
        }
        if (((MainActivity) getActivity()).getFixedPriceValues() != null) {
            order.setIsOpenBill(true);
            order.setOpenBill(((MainActivity) getActivity()).getFixedPriceValues());
        }
        //set loyalty id
        LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
        if (crmInfo != null) {
            order.setLoyaltyID(crmInfo.getLoyaltyID());
        }
        // An IRN e-way bill takes precedence, and only one kind is attached to the order.
        if (ewayBillIrn != null) {
            ewayBillIrn.setUserID(mEmployee.getID());
            ArrayList<EwayBillIRN> ewayBILLS = new ArrayList<>();
            ewayBILLS.add(ewayBillIrn);
            order.setEwayBill(ewayBILLS);
        } else if (ewayBill != null) {
            setItemListInEwayBill();
            ewayBill.setUserID(mEmployee.getID());
            ArrayList<EwayBill> ewayBILLS = new ArrayList<>();
            ewayBILLS.add(ewayBill);
            order.setEwayBills(ewayBILLS);
        }
        // The list is read as CA number, due date, amount and consumer name. A short list or
        // non-numeric amount is caught and logged, and fields set before the failure stay on the
        // order.
        List<String> s = ((MainActivity) getActivity()).getBsesAttributeList();
        if (s != null) {
            try {
                if (!s.isEmpty()) {
                    order.setCANumber(s.get(0));
                    order.setDueDate(s.get(1));
                    order.setNetAmount(Double.parseDouble(s.get(2)));
                    order.setConsumerName(s.get(3));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        // The AUM list is handled the same way. The outstanding amount uses Double.parseDouble, so
        // a bad value there stops the net amount from being set.
        if (AppPreferences.getEnablePunjabMunciple()
                && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
            List<String> aurangabadAttributeList = ((MainActivity) getActivity()).getAurangabadAttributeList();
            if (aurangabadAttributeList != null) {
                try {
                    if (!aurangabadAttributeList.isEmpty()) {
                        order.setCANumber(aurangabadAttributeList.get(0));
                        order.setBillNumber(aurangabadAttributeList.get(1));
                        order.setOutstandingAmount(Double.parseDouble(aurangabadAttributeList.get(2)));
                        order.setNetAmount(StringUtils.parseDouble(aurangabadAttributeList.get(3)));
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
        // The OTP is copied onto the order first, then all Easy Rewardz session values are cleared
        // so the next bill starts empty. This happens before the order is saved or sent.
        if (AppPreferences.getEasyRewardSetting()) {
            order.setEasyRewardzOtp(QBApp.getInstance().easyRewardzOtp);

            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
                QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
            }
            QBApp.getInstance().setEasyRewardzTransactionCode("");
            QBApp.getInstance().setEasyRewardzTransactionDate("");
            QBApp.getInstance().setEasyRewardzCouponCode("");
            QBApp.getInstance().setEasyRewardzCouponRequestId("");
            QBApp.getInstance().setEasyRewardzOTP("");
            QBApp.getInstance().setEasyRewardzCouponBillDate("");
            QBApp.getInstance().setEasyRewardzCouponOrderId("");

        }
        order.setLatitude(latitude);
        order.setLongitude(longitude);
        // Final dispatch: MySquare updates card details, online billing or IRN sends the order
        // online, and otherwise it is saved locally.
        if (AppPreferences.isEnableMySquare()) {

            updateMySquareCardDetails();

        } else {

            if (AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN()) {
                sendOnlineOrder();
            } else {
                setOrder();

            }
        }
    }

}
