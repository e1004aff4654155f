/*
 * Lets a cashier declare the cash in the drawer by typing an amount and building the same total
 * with currency denomination buttons, and records the declaration once both figures agree. On
 * confirmation, the declared amount is compared with the cash payments collected for the current
 * day or open POS day. Any surplus is stored as a paid one-item takeaway order before the
 * declaration JSON is queued through SyncQueueStore. The gift-sale path reads store, chain,
 * employee, batch and preference data, stores the order and its payments locally, and then starts
 * the sync service. Failures in that path are shown as a toast and the activity stays open.
 */
package com.ixvefen.application.mpos.activities.CashDeclaration;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CashDeclarationActivity extends BaseSessionActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.layoutDenominations)
    FlowLayout layoutDenominations;
    @BindView(R.id.tv_total_denoimination)
    TextView tvTotalDenomination;


    /**
     * Running sum of the denomination buttons tapped since the screen opened or since the last
     * Reset. tappedDone requires the typed amount to equal it exactly, so the buttons must be used
     * even when an amount is typed.
     */
    double denominationTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_declaration);
        // Binding must follow setContentView and come before setupToolbar and createButtons, which
        // use the bound toolbar and flow layout fields.
        ButterKnife.bind(CashDeclarationActivity.this);
        findViewById(R.id.iv_calender).setVisibility(View.GONE);
        findViewById(R.id.iv_filter).setVisibility(View.GONE);
        setupToolbar();
        createButtons();
    }

    @OnClick(R.id.tv_done)
    void tappedDone() {
        // An empty field and a mismatch with the button total both show the same field error.
        // Example: tapping 500, 500 and 100 gives a total of 1100, so only 1100 typed in the field
        // opens the confirmation dialog, while typing 1000 shows the error.
        if (hasAmount()) {
            double amount = StringUtils.parseDouble(etMoney.getText().toString());
            if (amount == denominationTotal) {
                // The dialog shows the amount currency-formatted for QBApp.countryCode with a
                // trailing "/-". Only the positive choice (isSelected true) saves, and the
                // activity finishes only after saveCashDeclaration returns without throwing.
                new GenericDialog().showDialog(this, 1, getString(R.string.confrim_to_add_money),
                        StringUtils.getCurrencyFormate(StringUtils.parseDouble(CommonUtils.removeLastFromDouble(amount)), QBApp.countryCode) + " /-", getString(R.string.cancel), getString(R.string.done), (positionSelected, isSelected) -> {
                            if (isSelected) {
                                try {
                                    saveCashDeclaration(amount);
                                    CommonUtils.showToast(getString(R.string.declaration_completed));
                                    finish();
                                } catch (IllegalStateException e) {
                                    CommonUtils.showToast(String.valueOf(e.getMessage()));
                                }
                            }
                        });
            } else
                etMoney.setError(getString(R.string.please_enter_valid_amount));
        } else
            etMoney.setError(getString(R.string.please_enter_valid_amount));
    }

    /**
     * Collected cash is read before any gift-sale order is stored, so the surplus order is not
     * counted in the figure written to the declaration. Example: with 800 collected in cash and
     * 1100 declared, a 300 gift sale is created; declaring 800 or less creates none. A failure in
     * createGiftSaleOrder is logged and rethrown, and the declaration is then not queued.
     */
    private void saveCashDeclaration(double amount) {
        double cashCollectedToday = getCashCollectedToday();
        if (amount > cashCollectedToday) {
            double amountExcess = amount - cashCollectedToday;
            try {
                createGiftSaleOrder(amountExcess);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                throw new IllegalStateException(e);
            }
        }

        String date = CommonUtils.getCurrentDate();
        // The record uses today's date unless day and batch management is on and an open day has a
        // POS date. In that case the POS date is used, which matches the posDate written inside
        // the JSON.
        if (AppPreferences.getManageDayAndBatchStatus(QBApp.getInstance()) && StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
            date = StoreDayDb.getOpenDayInfo().getPosDate();
        }
        // The collected figure is passed first and the declared amount second, so they land in the
        // JSON "sales" and "cashCollected" properties respectively.
        SyncQueueStore.updateCashDeclaration(date, "Cash_Declaration", String.valueOf(EmployeeStore.getLoggedInEmployee().getUserID()), buildDeclarationJson(cashCollectedToday, amount));
    }

    private boolean hasAmount() {
        // Only emptiness is checked here; the numeric value is parsed later in tappedDone.
        return !etMoney.getText().toString().isEmpty();
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.cash_declaration));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        Drawable upArrow = mToolbar.getNavigationIcon();
        // The icon set on the line above is tinted blue; requireNonNull throws if the toolbar
        // returns none.
        Objects.requireNonNull(upArrow).setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View v) {
        onBackPressed();
    }

    // Records the declared cash above today's collections as an open-item sale
    private void createGiftSaleOrder(double cashExcess) throws Exception {

        // Builds a single open item priced at the surplus and a single cash payment of the same
        // amount, so the item total and the payment balance.
        String deviceId = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        Store storeInfo = StoreDbUtils.getStoreInfo();
        Chain chainInfo = ChainReceiptSync.getChainInfo();
        Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
        List<OrderItem> orderItems = new ArrayList<>();
        List<OrderPayment> orderPayments = new ArrayList<>();
        OrderItem orderItem = getOrderItem(cashExcess, storeInfo);
        OrderPayment orderPayment = getOrderPayment(cashExcess);
        orderItems.add(orderItem);
        orderPayments.add(orderPayment);

        // With no logged-in employee, nothing is stored and no message is shown, and the caller
        // still goes on to queue the declaration.
        if (loggedInEmployee != null) {
            if (orderItems.size() > 0) {
                //calculate Product level additionalCharge
                double productLevelAdditionalCharge = CommonUtils.getProductAdditionalChargeAmount(orderItems);
                Order order = new Order();
                String lastBillNumber = String.valueOf(AppPreferences.getLastInvoiceNumber(this));
                // The next invoice number is the stored last number plus one, prefixed with the
                // device ID and a hyphen when unique invoices are enabled. Example: a stored 41
                // gives "42", or the device ID followed by "-42".
                String invoiceNumber = AppPreferences.getEnableUniqueInvoice(this) ? deviceId + "-" +
                        (StringUtils.parseInt(lastBillNumber) + 1) : String.valueOf(StringUtils.parseInt(lastBillNumber) + 1);
                // A no-charge order gets invoice "0" and its own ID scheme, and it does not
                // advance the stored invoice counter. Otherwise the counter is saved as advanced
                // before the order is written, so a later storage failure still uses up that
                // number.
                if (CommonUtils.isNoChargePayment(orderPayments, orderItems)) {
                    order.setInvoiceNumber(String.valueOf(0));
                    order.setOrderID((CommonUtils.generateNoChargeOrderID(this, storeInfo, deviceId)));
                    order.setIsNoCharge(true);
                } else {
                    AppPreferences.saveLastInvoiceNumber(this, AppPreferences.getLastInvoiceNumber(this) + 1);
                    order.setInvoiceNumber(invoiceNumber);
                    order.setOrderID(CommonUtils.generateOrderID(this, deviceId, CommonUtils.isIndustryFineDine()));
                }
                order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
                if (chainInfo != null)
                    order.setCurrency(chainInfo.getCurrencyCode());
                order.setChainID(storeInfo.getChainID());
                order.setBillSettledTimeLocal(CommonUtils.getCurrentDateTime());
                // With day and batch management on, the order takes the open day's POS date (left
                // unset if there is none) and the open batch ID or an empty string. With it off,
                // the order takes today's date and an empty batch ID.
                if (AppPreferences.getManageDayAndBatchStatus(this)) {
                    if (StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null)
                        order.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
                    order.setBatchID(BatchStore.getOpenBatchInfo() != null ? BatchStore.getOpenBatchInfo().getBatchID() : "");
                } else {
                    order.setPosDate(CommonUtils.getCurrentDate());
                    order.setBatchID("");
                }
                order.setOrderRounded(AppPreferences.getRoundFinalAmount(this));
                order.setBillingUsername(loggedInEmployee.getUserName());
                order.setLastModifiedTimeLocal(CommonUtils.getCurrentDateTime());
                order.setOrderCreationTimeLocal(CommonUtils.getCurrentDateTime());
                order.setDeviceID(deviceId);
                double orderLevelAdditionalCharge = CommonUtils.getOrderLevelAdditionalCharge();
                // Net bill adds any product-level additional charge computed from the single item
                // to the surplus, while gross bill and cash tendered are the surplus alone; taxes
                // and rounding are zero.
                order.setNetBill(productLevelAdditionalCharge + cashExcess);
                // Order-level additional charges are copied from the list QBApp currently holds,
                // and the customer list below also comes from QBApp, so the gift sale carries
                // whatever those lists contain at this moment.
                order.setAdditionalChargeList(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));
                order.setGrossBill(cashExcess);
                order.setGrossAmountDecimal(cashExcess);
                order.setTaxes(0.0);
                order.setAdditionalChargeValue(CommonUtils.getOrderLevelAdditionalCharge());
                order.setProductLevelAdditionalChargeValue(0.0);
                order.setRounding(0.0);
                order.setCashTendered(cashExcess);
                order.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
                order.setPaymentList(new ArrayList<>(orderPayments));
                order.setOrderRemarks("");
                order.setTimezone(storeInfo.getTimezone());
                order.setNumReceiptPrints(1);
                // The order is written as already delivered and fully paid, with nothing due.
                order.setStatus("ORST_DELIVERED");
                order.setPaymentStatus("PAID");
                order.setAmountDue(0);
                order.setDeliveryStatus("ORST_DELIVERED");
                CommonUtils.setNewDiscountList(orderItems);
                order.setProductsList(new ArrayList<>(orderItems));
                order.setUserName(DatabaseHelper.getsInstance(this).getLoggedInUserName());
                order.setCustomerList(new ArrayList<>(QBApp.getInstance().getCustomerList()));
                order.setOrderType("Takeaway");
                // The order is serialized with the shared Gson instance and stored both as JSON
                // and as the object. Its payments and, when the list is not empty, its first
                // customer are stored afterward.
                String orderJson = GsonFactory.getGson().toJson(order);
                try {
                    // Storage failures are logged and passed on to the caller.
                    OrderRepository.storeInDBSync(orderJson, order);
                    OrderRepository.storePaymentsInfoOrder(order);
                    if (order.getCustomerList().size() > 0) {
                        CustomerDatabase.insertCustomerFromOrder(order.getCustomerList().get(0));
                    }
                    // Stock levels are adjusted for the item only when stock alerts are enabled.
                    if (AppPreferences.getEnableStockAlert(this)) {
                        DatabaseHelper.getsInstance(this).updateStockLevelOnOrder(order.getProductsList());
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    throw e;
                }
                //call service to sync order to DB
                CommonUtils.startServiceForeground(this, new Intent(QBApp.getInstance(), SyncAdapter.class));
            } else
                CommonUtils.showToast(this, getString(R.string.no_logged_in_user_found));
        }
    }

    /**
     * Builds the open item used by the gift sale: product, category and variant IDs are -1, the
     * quantity is 1 sold as one "Piece", and every price and value field equals the amount, with
     * an empty Discount.
     */
    public OrderItem getOrderItem(double amount, Store storeInfo) {
        OrderItem orderItem = new OrderItem();
        orderItem.setProductName("Gift Sale");
        orderItem.setCategoryID(-1);
        orderItem.setProductID(-1);
        orderItem.setOrderSubID(1);
        orderItem.setVariantID(-1);
        orderItem.setProductBasePrice(amount);
        orderItem.setSoldIn(1);
        orderItem.setSoldInValue("Piece");
        orderItem.setOpenItem(true);
        orderItem.setQuantityOrdered(1);
        orderItem.setTimezone(storeInfo.getTimezone());
        orderItem.setStatus("ORST_DELIVERED");
        orderItem.setDiscount(new Discount());
        orderItem.setProductActualPrice(amount);
        orderItem.setTaxableValue(amount);
        orderItem.setItemsSales(amount);
        orderItem.setProductValue(amount);
        orderItem.setProductType("OTHER");
        return orderItem;
    }

    /**
     * Scans all payment types and fills the payment from the one whose key is PAYMENT_CASH,
     * compared ignoring case. If several match, the last one wins. If none match, the returned
     * payment has none of these fields set, including the amount.
     */
    public OrderPayment getOrderPayment(double amount) throws Exception {
        OrderPayment orderPayment = new OrderPayment();
        for (PaymentTypeInfo info : PaymentTypeDao.getAllPaymentTypes()) {
            if (info.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                orderPayment.setAccountName(info.getAccount().getAccountName());
                orderPayment.setAccountType(info.getAccount().getAccountType());
                orderPayment.setAmount(amount);
                orderPayment.setAccountId(info.getAccount().getAccountID());
                orderPayment.setReferenceID("");
                orderPayment.setTransactionID("");
                orderPayment.setLastFourDigits("");
                orderPayment.setPaymentType(info.getKey());
                orderPayment.setPaymentSubID(1);
            }
        }
        return orderPayment;
    }

    /**
     * Sums cash payment collections for the current calendar day, from 00:00:00 to 23:59:59, and
     * rounds the sum to CommonUtils.ROUNDING_NUMBER places through StringUtils.roundDouble.
     */
    private double getCashCollectedToday() {


        String fromDate = CommonUtils.getCurrentDate() + " 00:00:00";
        String toDate = CommonUtils.getCurrentDate() + " 23:59:59";

        // With day and batch management on, both bounds become the open day's POS date, but only
        // when a day is open and has one.
        if (AppPreferences.getManageDayAndBatchStatus(getApplicationContext()) && StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null) {
            fromDate = StoreDayDb.getOpenDayInfo().getPosDate();
            toDate = fromDate;
        }
        return StringUtils.roundDouble(
                OrderRepository.getPaymentTypeCollections(true, "PAYMENT_CASH", fromDate, toDate, "-1", "ALL"), CommonUtils.ROUNDING_NUMBER);
    }

    /**
     * Builds the declaration payload from the store, device and logged-in employee data. The batch
     * user is the open batch's user name, falling back to the logged-in employee's user name when
     * no batch is open.
     */
    private String buildDeclarationJson(double totalSales, double cashCollectedToday) {
        StoreBatch storeBatch = BatchStore.getOpenBatchInfo();
        String batchID = "";
        if (storeBatch != null)
            batchID = storeBatch.getBatchID();
        Store storeInfo = StoreDbUtils.getStoreInfo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("storeID", storeInfo.getStoreID());
        jsonObject.addProperty("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        jsonObject.addProperty("loggedInUserID", EmployeeStore.getLoggedInEmployee().getID());
        jsonObject.addProperty("batchUserID", BatchStore.getOpenBatchInfo() != null ? BatchStore.getOpenBatchInfo().getUserName() : EmployeeStore.getLoggedInEmployee().getUserName());
        jsonObject.addProperty("timezone", storeInfo.getTimezone());
        jsonObject.addProperty("transactionTimeLocal", CommonUtils.getCurrentDateTime());
        jsonObject.addProperty("transactionTimeUTC", CommonUtils.getCurrentDateTime());
        jsonObject.addProperty("sales", totalSales);
        jsonObject.addProperty("cashCollected", cashCollectedToday);
        String date = CommonUtils.getCurrentDate();
        // posDate follows the same rule as the record date in saveCashDeclaration: the open day's
        // POS date under day and batch management, otherwise today's date.
        jsonObject.addProperty("posDate", (AppPreferences.getManageDayAndBatchStatus(this)) && StoreDayDb.getOpenDayInfo() != null && StoreDayDb.getOpenDayInfo().getPosDate() != null ? StoreDayDb.getOpenDayInfo().getPosDate() : date);
        return jsonObject.toString();
    }

    /**
     * This method is static, so it needs no activity instance. It compares the last declaration
     * time against payment insertions through OrderRepository, and any exception is logged and
     * treated as not required.
     */
    public static boolean isCashDeclarationRequired() {
        try {
            String lastCashDeclaration = OrderRepository.getLastCashDeclationTime();
            return OrderRepository.checkLastPaymentInsertion(lastCashDeclaration);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
        return false;
    }

    /**
     * Adds one styled button to the flow layout for each entry of getCurrencyDenominationList. The
     * final entry, Reset, is restyled red with white text after it is added.
     */
    public void createButtons() {
        List<String> currencyDenominationList = getCurrencyDenominationList();
        for (int i = 0; i < currencyDenominationList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int padding = (int) getResources().getDimension(R.dimen.height4);
            params.setMargins(padding, padding, padding, padding);
            Button btn = new Button(getApplicationContext());
            btn.setLayoutParams(params);
            btn.setPadding(padding, padding, padding, padding);
            btn.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
            btn.setTextColor(ContextCompat.getColor(this, R.color.black));
            btn.setText(currencyDenominationList.get(i));
            btn.setTypeface(Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold));
            layoutDenominations.addView(btn);
            if (i == currencyDenominationList.size() - 1) {
                btn.setBackground(ContextCompat.getDrawable(this, R.drawable.red_rounded_corners));
                btn.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
            // The loop index is copied to an effectively final local so the click lambda can use
            // it to map the button back to its value through getDenominationValue. Example:
            // tapping the 500 button twice and the 100 button once moves the total from 0 to 500,
            // then 1000, then 1100, and Reset brings it back to 0.
            int finalI = i;
            btn.setOnClickListener(v -> {
                // The last button resets the total
                if (finalI == currencyDenominationList.size() - 1) {
                    denominationTotal = 0;
                } else {
                    double totalDenomination = getDenominationValue(finalI);
                    denominationTotal = denominationTotal + totalDenomination;
                }
                tvTotalDenomination.setText(getString(R.string.denomination_amount) + ": " + StringUtils.getCurrencyFormate(denominationTotal, QBApp.countryCode));
            });
        }
    }

    /**
     * Returns ten formatted denominations from 1 to 2000 followed by the Reset label. The order
     * must stay aligned with getDenominationValue, which maps positions 0 to 9 to these same
     * values, and with the last-index Reset check in createButtons.
     */
    public List<String> getCurrencyDenominationList() {
        List<String> currencyDenominationList = new ArrayList<>();
        currencyDenominationList.add(StringUtils.getCurrencyFormate(1, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(2, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(5, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(10, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(20, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(50, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(100, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(200, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(500, QBApp.countryCode));
        currencyDenominationList.add(StringUtils.getCurrencyFormate(2000, QBApp.countryCode));
        currencyDenominationList.add(getString(R.string.reset));
        return currencyDenominationList;
    }

    /**
     * Positions outside 0 to 9, such as the Reset index 10, return 0.
     */
    private double getDenominationValue(int position) {
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 10;
            case 4:
                return 20;
            case 5:
                return 50;
            case 6:
                return 100;
            case 7:
                return 200;
            case 8:
                return 500;
            case 9:
                return 2000;
        }
        return 0;
    }
}
