package com.ixvefen.application.mpos.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.CartItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cart side of the order screen. It keeps the cart lines, applies membership, loyalty and selected
 * discounts to them, and builds the quick payment buttons.
 */
public class OrderDetailsFragment extends Fragment implements
        MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted,
        GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions,
        CartItemClickListener {
    public static String TAG = "OrderDetailsFragment";
    private ArrayList<Tax> taxes;

    private LayoutInflater layoutInflater;
    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    @BindView(R.id.cartItemListView)
    RecyclerView rvCartItems;
    @BindView(R.id.ll_left_payment_view)
    LinearLayout llLeftPaymentOptions;
    private CartItemAdapter cartAdapter;
    private List<OrderItem> cartItems;
    Store store;
    Employee employee;
    double subtotal;
    double chargeTotal2;
    public OrderItem selectedItem;
    double totalAmount;
    private HashMap<Integer, Double> valuesById;
    boolean hasSinglePaymentType;
    boolean isProcessing;
    ProgressDialog progressDialog;
    /**
     * Time of the last accepted payment-row click, taken from elapsedRealtime.
     */
    long lastClickTime;

    /**
     * Revalidates each cart line that carries a membership: valid ones get the discount reapplied,
     * invalid ones have their membership cleared. Totals are recomputed on the main thread once
     * the loop ends.
     */
    private class MembershipValidationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (OrderItem item : cartItems) {
                if (item.getMembershipTracker().getMembershipID() != -1) {
                    if (MembershipDao.isMembershipValid(item.getMembershipTracker(), item)) {
                        applyMembershipDiscount(item.getMembershipTracker(), item);
                    } else {
                        item.setMembershipTracker(new MembershipDiscount());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // getActivity() is null once the fragment is detached, so the instanceof test fails
            // and nothing is recalculated.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }
    public void applyMembership(ArrayList<Product> products) {
        // All membership discounts are stripped and totals recalculated first, so each product
        // below is matched against cart lines with no older membership still counted.
        MembershipDao.removeMembershipDiscount(cartItems,taxes);
        recalculateAmount();
        for (Product product : products) {
            OrderItem item = findOrderItem(product);
            if (item != null) {
                // A membership ID of -1 is treated as no membership on the line.
                if (item.getMembershipTracker().getMembershipID() == -1) {
                    // Equal quantities take the membership whole; a cart line holding more than
                    // the product is split into two cart lines.
                    if (item.getQuantityOrdered() == product.getQuantity()) {
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                    } else if (item.getQuantityOrdered() > product.getQuantity()) {
                        double remaining = (item.getQuantityOrdered() - product.getQuantity());
                        item.setQuantityOrdered(remaining);
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                        OrderItem newItem = new OrderItem(item);
                        newItem.setDiscountValues(0);
                        newItem.setDiscount(new Discount());
                        newItem.setQuantityOrdered(product.getQuantity());
                        newItem.setMembershipTracker(new MembershipDiscount());
                        cartItems.add(newItem);
                    } else {
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                        item.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                        // The cart holds fewer than the product, so the line keeps its quantity
                        // and a new line is added for the difference with the same membership; a
                        // cart of 2 against a product of 5 adds a line of 3.
                        double rem = (product.getQuantity() - item.getQuantityOrdered());
                        OrderItem newItem = new OrderItem(item);
                        newItem.setDiscountValues(0);
                        newItem.setQuantityOrdered(rem);
                        newItem.setMembershipTracker(product.getMembershipTracker());
                        applyMembershipDiscount(product.getMembershipTracker(), newItem);
                        cartItems.add(newItem);
                    }
                } else {
                    // The same membership is already on the line, so the quantities are merged and
                    // the discount is reapplied on the new total; 2 plus 3 gives one line of 5. A
                    // different membership goes to a separate cart line.
                    if (item.getMembershipTracker().getMembershipID() == product.getMembershipTracker().getMembershipID()) {
                        item.setQuantityOrdered(item.getQuantityOrdered() + product.getQuantity());
                        applyMembershipDiscount(product.getMembershipTracker(), item);
                    } else {
                        OrderItem newItem = QBApp.getInstance().addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", null, false);
                        applyMembershipDiscount(product.getMembershipTracker(), newItem);
                    }
                }
            } else {
                // No cart line matches this product and variant, so a new line is added with the
                // membership discount.
                OrderItem newItem = QBApp.getInstance().addItemToCart(product, product.getQuantity(), -1, "", new ArrayList<>(), 0, new ArrayList<>(), store, employee.getUserName(), "", "", "", null, false);
                applyMembershipDiscount(product.getMembershipTracker(), newItem);
            }
        }
        // Cart totals are recomputed once after every product is handled, not once per product.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).recalculateCartValues();
        }
        showEmptyMsg();
    }

    /**
     * Returns the first line matching both product ID and variant ID, or null; later lines with
     * the same IDs are never reached.
     */
    private OrderItem findOrderItem(Product product) {
        for (OrderItem item : cartItems) {
            if (item.getProductID() == product.getProductID() && item.getVariantID() == product.getVariantID()) {
                return item;
            }
        }
        return null;
    }
    /**
     * Builds a product-level runtime discount from the membership, limited to this item's variant
     * and the current store, and applies it to this one item only.
     */
    private void applyMembershipDiscount(MembershipDiscount membershipDiscount, OrderItem item) {
        Discount membershipDiscountValue = new Discount();
        membershipDiscountValue.setDiscountName(membershipDiscount.getMembershipName());
        membershipDiscountValue.setDiscountValue(membershipDiscount.getDiscountValue());
        membershipDiscountValue.setOrderLevelAppliedDiscountValue(membershipDiscount.getdiscountTotalValue());
        membershipDiscountValue.setOrderLevelDiscountType(membershipDiscount.getDiscountType());
        membershipDiscountValue.setDiscountType(membershipDiscount.getDiscountType());
        membershipDiscountValue.setDiscountLevel("PRODUCT");
        membershipDiscountValue.setRuntimeDiscount(true);
        membershipDiscountValue.setTaxed(true);
        // The "RuntimeDiscount" account is used without a null check, so it must exist before any
        // membership discount is built.
        AccountInfo autoDiscountAccount = AccountDataStore.getDiscountAccount("RuntimeDiscount");
        membershipDiscountValue.setAccountID(autoDiscountAccount.getAccountID());
        membershipDiscountValue.setAccountName(autoDiscountAccount.getAccountName());
        membershipDiscountValue.setMembershipDiscount(true);
        // Each runtime discount takes the stored last ID minus one and writes it back, so IDs keep
        // falling and never repeat across calls; a stored -5 gives this discount -6 and leaves -6
        // stored.
        int runtimeAutoDiscountID = AppPreferences.getLastOpenDiscountID(getActivity()) - 1;
        membershipDiscountValue.setDiscountId(runtimeAutoDiscountID);
        AppPreferences.saveLastOpenDiscountID(getActivity(), runtimeAutoDiscountID);
        List<Integer> applicableList = new ArrayList<>();
        applicableList.add(item.getVariantID());
        membershipDiscountValue.setDiscountProductList(CommonUtils.joinList(applicableList, ","));
        membershipDiscountValue.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        Store store = StoreDbUtils.getStoreInfo();
        // Without store info the discount is left with no store list.
        if (store != null) {
            List<Integer> storeList = new ArrayList<>();
            storeList.add(store.getStoreID());
            membershipDiscountValue.setStores(storeList);
        }
        membershipDiscountValue.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        membershipDiscountValue.setCreatingTimeLocal(CommonUtils.getCurrentDateTime());
        membershipDiscountValue.setOldStoreList("");
        List<Discount> globalDiscountList = QBApp.getInstance().getDiscountList();
        // An equal discount already in the global list is replaced in place; one not yet there is
        // not added by this step.
        if (globalDiscountList.contains(membershipDiscountValue)) {
            globalDiscountList.set(globalDiscountList.indexOf(membershipDiscountValue), membershipDiscountValue);
        }
        QBApp.getInstance().setGenericDiscountList(globalDiscountList);
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(item);
        ArrayList<Discount> itemDiscountList = new ArrayList<>();
        itemDiscountList.add(membershipDiscountValue);
        CommonUtils.applyDiscount(taxes,itemDiscountList,items);
        // After applying, the item's applied list is reset to the single discount now on the item,
        // so earlier entries in that list are dropped.
        itemDiscountList = new ArrayList<>();
        itemDiscountList.add(item.getDiscount());
        item.setAppliedDiscount(itemDiscountList);
    }


    public void updateCartItems(Order order) {
        // Runs on the thread pool so it does not queue behind other AsyncTasks on the default
        // serial executor.
        new VoidItemsTask(order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void calculateTaxAndCharges() {
        checkAllDiscounts();
        // Discounts are checked before the total is pushed to the customer-facing second screen.
        SunmiSecondScreenManager.with(getContext()).showBackScreenAmount("Total Amount: ", chargeTotal2);
    }

    public double getTotalAmount() {
        return this.totalAmount;
    }

    public double getSubTotalAmount() {
        return this.subtotal;
    }

    /**
     * Points are recorded only on the first customer in the list; with no customer the discount is
     * still applied to the cart.
     */
    public void applyLoyaltyDiscount(int loyaltyPoints, double loyaltyValue, String loyaltyMoneyValue, int loyaltyPointsRedemption, double loyaltyUpperThreshold) {
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        if (customerList != null && customerList.size() > 0) {
            Customer customer = customerList.get(0);
            customer.setLoyaltyPointsRedeemed(loyaltyPoints);
        }
        CommonUtils.setLoyaltyDiscount(loyaltyPoints, taxes, loyaltyValue, this.cartItems, loyaltyMoneyValue, loyaltyPointsRedemption, loyaltyUpperThreshold, "Loyalty Discount",0);
        recalculateAmount();
    }

    /**
     * As with loyalty, only the first customer records the redeemed points, and the discount is
     * applied even with no customer.
     */
    public void applyEasyRewardzDiscount(int actualPoints, double pointsValueMoney, String easyRewardzPointName, int pointsThreshold, int loyaltyUpperThreshold, double easyRewardConv, String easyRewardzTxnRequest) {
        List<Customer> customerList = QBApp.getInstance().getCustomerList();
        if (customerList != null && customerList.size() > 0) {
            Customer customer = customerList.get(0);
            customer.setEasyRewardzPointRedeemed(actualPoints);
        }
        CommonUtils.setEasyRewardzDiscount(actualPoints, taxes, pointsValueMoney, cartItems, easyRewardzPointName, pointsThreshold, loyaltyUpperThreshold, AppPreferences.getEasyRewardzDiscountName(), easyRewardConv, easyRewardzTxnRequest);
        recalculateAmount();
    }

    public void scrollToBottom() {
        try {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (cartAdapter != null) {
                    // Scrolls only on the tablet layout and once the adapter exists; any failure
                    // is only logged.
                    rvCartItems.scrollToPosition(cartItems.size() - 1);
                }
            }
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",e.getMessage());
        }
    }

    public void scrollToTop() {
        try {
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                if (rvCartItems != null) {
                    rvCartItems.scrollToPosition(0);
                }
            }
        } catch (Exception e) {
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference lets the next showProgress create a new dialog.
            progressDialog = null;
        }
    }
    private void createProductJsonForItems() {
        // Product JSON is built only on the one device model matched here; on any other device
        // this does nothing.
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
            for (OrderItem item : cartItems) {
                CommonUtils.createProductJson(getContext(), item);
            }
        }
    }

    /**
     * Does nothing while a dialog already exists, so a second call with a new message keeps the
     * old text until hideProgress runs.
     */
    public void showProgress(String message, boolean isCancellable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setCancelable(isCancellable);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }
    }

    /**
     * Rebuilds appliedDiscounts from scratch: global discounts first, then auto-applied ones, then
     * the caller's picks. Global and picked discounts are skipped when an equal one is already
     * present.
     */
    public void addSelectedDiscountList(List<Discount> list) {
        if (tvApplyDiscount != null) {
            // The apply button is disabled while the discount task runs.
            tvApplyDiscount.setEnabled(false);
        }
        appliedDiscounts.clear();
        if (QBApp.getInstance().getDiscountList() != null && QBApp.getInstance().getDiscountList().size() > 0) {
            for (Discount discount : QBApp.getInstance().getDiscountList()) {
                if (!appliedDiscounts.contains(discount))
                    appliedDiscounts.add(discount);
            }
        }
        this.appliedDiscounts.addAll(DiscountDao.getAutoAppliedDiscountList());
        for (Discount discount : list) {
            if (!appliedDiscounts.contains(discount))
                appliedDiscounts.add(discount);
        }
        showProgress(getString(R.string.applying_discount), false);
        // The non-cancellable progress dialog is shown before the task starts. The task runs on
        // the thread pool rather than the serial executor.
        new ApplyDiscountTask(getActivity(), appliedDiscounts).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    List<Discount> appliedDiscounts;
    private void populatePaymentOptions() {
        // Old rows are removed first so repeated calls do not stack buttons.
        llLeftPaymentOptions.removeAllViews();
        try {
            List<PaymentTypeInfo> paymentTypes = PaymentTypeDao.getPaymentTypes();
            List<PaymentTypeInfo> list = getPaymentTypes(paymentTypes);
            // Check For Single Payment Type
            if (list.size() == 1) {
                // With exactly one payment type no buttons are built and updatePaymentType takes
                // over. An empty list goes to the other branch and builds nothing.
                hasSinglePaymentType = true;
                updatePaymentType(list);
            } else {
                hasSinglePaymentType = false;
                for (int i = 0; i < list.size(); i++) {
                    final PaymentTypeInfo paymentType = list.get(i);

                    // With a null parent the XML root's layout params are dropped, and addView
                    // gives the row LinearLayout defaults.
                    ViewGroup rowView = (ViewGroup) layoutInflater.inflate(
                            R.layout.item_quick_pay, null);
                    ImageView ivPaymentType = (ImageView) rowView.findViewById(R.id.iv_payment_type);
                    TextView tvPaymentType = (TextView) rowView.findViewById(R.id.tv_payment_name);
                    LinearLayout llPaymentType = (LinearLayout) rowView.findViewById(R.id.ll_payment_type);
                    LinearLayout llDisabledLayout = (LinearLayout) rowView.findViewById(R.id.ll_disabled_layout);

                    llLeftPaymentOptions.addView(rowView);

                    // Keys are compared ignoring case. A key matching none of these keeps the
                    // layout's default icon, and several keys share one icon.
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_nocharge));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));

                    }
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));

                    }
                    tvPaymentType.setText(CommonUtils.getPaymentNameNew(getActivity(), paymentType.getPaymentTypeDisplayName()));
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                        ivPaymentType.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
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
                    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BRAND_EMI")) {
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

                    // Select payment type
                    rowView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Mis-clicking prevention
                            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                                return;
                            }
                            // elapsedRealtime keeps counting through sleep and ignores wall-clock
                            // changes. lastClickTime is one field for all rows, so the 2-second
                            // guard covers every payment button, not just this one.
                            lastClickTime = SystemClock.elapsedRealtime();
                            // Stop if a discount on the order has expired
                            if(removeInactiveSlottedDiscounts()){
                                CommonUtils.showToast(getString(R.string.discount_expired));
                                return;
                            }
                            // Check if Customer Name is Mandatory in
                            // Order or Not
                            if (AppPreferences.getMandateCustomerInfoInOrder(getActivity())) {
                                if (QBApp.getInstance().getCustomerList() == null
                                        || QBApp.getInstance().getCustomerList().size() == 0) {
                                    CommonUtils
                                            .showToast("Please add customer");
                                    return;
                                }
                            }

                            // Credit, credit note and loyalty need a first customer with a
                            // non-empty phone; every other type goes straight to payment.
                            if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") ||
                                    paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE") ||
                                    paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {

                                if (QBApp.getInstance().getCustomerList() == null
                                        || QBApp.getInstance().getCustomerList().size() <= 0
                                        || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
                                    CommonUtils.showToast(getString(R.string.add_customer_payment_type));
                                    return;
                                }

                                startPayment(paymentType);
                            } else {
                                startPayment(paymentType);
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception ends the build, and rows already added stay on screen.
            com.ixvefen.application.mpos.error.ErrorHelper.LogD("Exception",e.getMessage());
        }
    }
}
