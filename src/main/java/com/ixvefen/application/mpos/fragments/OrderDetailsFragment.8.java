package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, CartItemClickListener {

    public OrderItem selectedItem;

    double totalAmount;
    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    Unbinder unbinder;
    ProgressDialog loadingDialog;
    private ArrayList<Tax> taxes;
    private HashMap<Integer, Double> quantityCache;
    private List<OrderItem> cartItems;
    public static String TAG = "OrderDetailsFragment";
    boolean isHoldOrderShown;
    public static boolean isCartLocked;
    boolean discountPending;
    boolean isTaxInclusive;
    boolean isLoaded;
    List<Discount> appliedDiscounts;

    private class RemoveMembershipDiscountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MembershipDao.removeMembershipDiscount(cartItems, taxes);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Cart values are recalculated only when the host is MainActivity, once the membership
            // discount has been removed off the main thread.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).recalculateCartValues();
            }
        }
    }

    public void printReceipt(Order order) {
        int numReceiptPrints = order.getNumReceiptPrints();
        boolean reprintBill = false;
        // Permission is checked only for reprints, meaning the receipt has been printed before.
        // Without ENABLE_RECEIPT_REPRINT, printing waits for another employee's login to succeed.
        if (numReceiptPrints > 0) {
            if (!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", EmployeeStore.getLoggedInEmployee())) {
                new UserLoginDialog(getActivity(), "ENABLE_RECEIPT_REPRINT", new UserLoginDialog.onSuccessPermissions() {
                    @Override
                    public void successPermission(boolean success, String pin) {
                        if (success) {
                            ((MainActivity) getActivity()).printOrder(order, false);
                        }
                    }
                }).showUserLoginDialog();
            } else {
                ((MainActivity) getActivity()).printOrder(order, reprintBill);
            }
        } else {
            ((MainActivity) getActivity()).printOrder(order, reprintBill);
        }
    }

    /**
     * True once the hold order view has been shown.
     */
    public boolean shouldCloseActivity() {
        return isHoldOrderShown;
    }

    public void clearDiscount() {
        appliedDiscounts.clear();
    }

    /**
     * Payment is handled only once both the store day and the batch are open. A day opened from
     * this dialog leads to the batch step, not straight to payment.
     */
    public void checkManageDayAndBatch(OrderPayment orderPayment) {
        if (!StoreDayDb.dayAlreadyOpen()) {
            DayOpenDialog dayOpenDialog = new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
                @Override
                public void onSuccessListener(boolean isDaySuccess) {
                    openBatchView(orderPayment);
                }

                @Override
                public void onCancelListener() {
                    //Do nothing
                }

                @Override
                public void openCashDeclarationPage(boolean isCloseBatch, String openingAmount, StoreBatch storeBatch) {
                    //Do nothing
                }
            });
            dayOpenDialog.showDayOpenDialog(requireActivity());
        } else {
            if (!BatchStore.batchAlreadyOpen()) {
                openBatchView(orderPayment);
            } else {
                if (StoreDayDb.dayAlreadyOpen() && BatchStore.batchAlreadyOpen()) {
                    handlePaymentResult(orderPayment);
                }
            }
        }

    }


    /**
     * Kept as a field, not a local, so that onActivityResult can reach the dialog that started the
     * cash declaration screen.
     */
    private DayOpenDialog dayOpenDialog;

    public void openBatchView(OrderPayment orderPayment) {
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
            if (!BatchStore.batchAlreadyOpen()) {
                dayOpenDialog = new DayOpenDialog(getActivity(), false, new DayOpenDialog.OnDayBatchStatusListener() {
                    @Override
                    public void onSuccessListener(boolean isDaySuccess) {
                        handlePaymentResult(orderPayment);
                    }

                    @Override
                    public void onCancelListener() {
                        //Do nothing
                    }

                    @Override
                    public void openCashDeclarationPage(boolean isCloseBatch, String openingAmount, StoreBatch storeBatch) {
                        startActivityForResult(new Intent(getActivity(), NewCashDeclarationActivity.class)
                                .putExtra("userName", openingAmount)
                                .putExtra("storeBatch", storeBatch)
                                .putExtra("isCloseBatch", isCloseBatch), 3001);
                    }
                });
                dayOpenDialog.showDayOpenDialog(requireActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3001 pairs this result with the cash declaration screen started from the
        // batch dialog. The result is handed back to the same dialog instance kept in the field,
        // so the batch can open or close with the declared amount.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            dayOpenDialog.setBatchOpenClose(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void updateGeidaPaymet(Intent intent) {
        QuickPayment.with(getActivity()).parseGalnevexJson(intent);
    }

    public void updatePaytmPayment(String json) {
        QuickPayment.with(getActivity()).parsePaytmJson(json);
    }

    private void updateCartItemQuantity(OrderItem orderItem, double quantity) {
        ErrorHelper.LogD("DATA_SAVE-1", "" + System.currentTimeMillis());

        // A limit of zero or less means there is no cap on cart lines. Otherwise no further change
        // is accepted once the cart holds that many lines.
        if (AppPreferences.getMaxLineItemPerOrder() > 0) {
            if (QBApp.getInstance().getCartItems().size() >= AppPreferences.getMaxLineItemPerOrder()) {
                CommonUtils.showToast("Item Already Added, Please make payment or delete item");
                return;
            }
        }

        if (!isWithinMaxSaleableQuantity(orderItem, quantity))
            return;

        // Quantity changes are refused while an Easy Rewardz or loyalty discount is on the cart.
        // That discount has to be removed first.
        if (AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())) {
            Toast.makeText(getContext(), getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()), Toast.LENGTH_SHORT).show();
            return;
        }

        if (QBApp.getInstance().isLoyaltyDiscountAdded()) {
            Toast.makeText(getContext(), getString(R.string.remove_loyalty_discount), Toast.LENGTH_SHORT).show();
            return;
        }
        ErrorHelper.LogD("DATA_SAVE-2", "" + System.currentTimeMillis());

        double calculatedQuantity = CommonUtils.getQuantity(orderItem.getDisplayUnitName(), quantity, MeasurementUnitDao.getMeasurementUnits());

        if (checkQuantity(orderItem, calculatedQuantity)) {
            // Read before the quantity is changed, so editOrderItem gets both the old and the new
            // quantity.
            double originalQuantity = orderItem.getQuantityOrdered();
            orderItem.setDisplayQuantity(quantity);
            // For tax-inclusive prices, the taxable amount and the discount value are worked out
            // again from the new display quantity before the ordered quantity is updated.
            if (orderItem.getPriceIncludesTaxes()) {
                OrderTaxCalculator.calculateReverseTaxableAmount(orderItem, QBApp.getInstance().getmTaxInfoList());
                CommonUtils.calculateDiscountValue(orderItem);
            }
            orderItem.setQuantityOrdered(quantity);
            QBApp.getInstance().editOrderItem(getContext(), orderItem, originalQuantity);
            // Discounts run again after every quantity change, because the discount values depend
            // on the line quantities.
            applyDiscount();
            notifyDataNew();
        }
    }

    /**
     * Checked only when IEMS integration is on and the item has a positive saleable limit. The
     * quantity is multiplied by the item's weight: quantity 3 with weight "0.5" gives 1.5, which
     * is refused when the limit is 1. A null item always passes.
     */
    private boolean isWithinMaxSaleableQuantity(OrderItem orderItem, double quantity) {
        if (AppPreferences.getEnableIEMSIntegration() && orderItem != null && orderItem.getMaxSaleableQuantity() > 0 &&
                totalWeight(quantity, StringUtils.parseDouble(orderItem.getWeight())) > orderItem.getMaxSaleableQuantity()) {
            CommonUtils.showToast(getString(R.string.qty_cannot_be_greater) + orderItem.getMaxSaleableQuantity() + " " + orderItem.getSoldInValue());
            return false;
        }
        return true;
    }

    /**
     * Plain product of the two values, for example 4 × 0.25 = 1.0.
     */
    public double totalWeight(double quantity, double weight) {
        return quantity * weight;
    }

    /**
     * Blocks a quantity only for "Other" products that have inventory managed, stock alerts on,
     * and a low stock alert enabled on the product. Open items are never blocked. A null item
     * passes. Returns false after showing the alert.
     */
    public boolean checkQuantity(OrderItem orderItem, double quantity) {
        if (orderItem != null) {
            if (orderItem.getProductType().equalsIgnoreCase("Other")) {
                if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && orderItem.isEnableLowStockAlertProduct()) {
                    List<OrderItem> cartItems = QBApp.getInstance().getCartItems();
                    if (cartItems.contains(orderItem)) {
                        OrderItem cartItem = cartItems.get(cartItems.indexOf(orderItem));
                        if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !orderItem.isOpenItem() && quantity > orderItem.getInventoryAmount()) {
                            // When stock levels are hidden, the alert leaves out the amount on
                            // hand.
                            if (AppPreferences.getHideStockLevel(requireContext())) {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message_without_quantity),
                                        R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount()),
                                        R.drawable.ic_info);

                            }
                            return false;
                        }
                    } else {
                        if (orderItem.getInventoryManaged() && AppPreferences.getEnableStockAlert(getContext()) && !orderItem.isOpenItem() && quantity > orderItem.getInventoryAmount()) {
                            if (AppPreferences.getHideStockLevel(requireContext())) {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message_without_quantity),
                                        R.drawable.ic_info);
                            } else {
                                AlertDialogWindow.showDialog(getContext(),
                                        getContext().getString(R.string.low_quantity_header),
                                        getContext().getString(R.string.low_quantity_message) + " " + CommonUtils.removeLastFromDouble(orderItem.getInventoryAmount()),
                                        R.drawable.ic_info);
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void showQuantityInputDialog(final OrderItem orderItem, final int position, final boolean reduceQuantity) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_input_value, null);
        final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        final EditText etQuantity = dialogView.findViewById(R.id.et_quantity);
        // Non-PIECE items accept decimals. PIECE items take whole numbers only, and the current
        // quantity is shown truncated, so 2.0 shows as 2.
        if (!orderItem.getSoldInValue().equalsIgnoreCase("PIECE")) {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            etQuantity.setText(orderItem.getQuantityOrdered() + "");
        } else {
            etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
            etQuantity.setText(((int) orderItem.getQuantityOrdered()) + "");
        }
        etQuantity.requestFocus();
        dialogView.findViewById(R.id.iv_voucher_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_apply_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or zero input is ignored and the dialog stays open.
                if (etQuantity.getText().toString().isEmpty()) {
                    return;
                }
                if (StringUtils.parseDouble(etQuantity.getText().toString()) == 0) {
                    return;
                }
                // Any minus sign typed is dropped, and the direction comes only from
                // reduceQuantity. Input "2" with reduceQuantity set passes a change of -2.
                double reduceValue = StringUtils.parseDouble(etQuantity.getText().toString().replace("-", "")) * (reduceQuantity ? -1 : 1);
                onCartItemQuantityChange(orderItem, reduceValue, position);
                dialog.dismiss();
            }
        });
    }

    /**
     * True if any applied discount on any cart line carries a coupon code. The break only leaves
     * the inner loop, which does not change the result.
     */
    private boolean hasCouponDiscount() {
        List<OrderItem> cartItems = QBApp.getInstance().getCartItems();
        boolean hasCoupon = false;
        for (OrderItem orderItem : cartItems) {
            List<Discount> appliedDiscounts = orderItem.getAppliedDiscount();
            for (Discount discount : appliedDiscounts) {
                if (!StringUtils.isEmpty(discount.getCouponCode())) {
                    hasCoupon = true;
                    break;
                }
            }
        }
        return hasCoupon;
    }

    private boolean removeInactiveSlottedDiscounts() {
        if (!appliedDiscounts.isEmpty()) {
            // The loop runs over a copy, so entries can be removed from appliedDiscounts without a
            // ConcurrentModificationException.
            List<Discount> previousDiscounts = new ArrayList<>(appliedDiscounts);
            for (Discount discount : previousDiscounts) {
                if (discount.getSlotted() && !DiscountDao.checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId()))) {
                    appliedDiscounts.remove(discount);
                    // A removed coupon discount has its code released again.
                    if (!StringUtils.isEmpty(discount.getCouponCode())) {
                        ((MainActivity) requireActivity()).unblockCouponApi(discount.getCouponCode());
                    }
                }
            }
            // If no discount is left, expired offers are only cleared. If some were removed, the
            // remaining discounts are applied again. Returns true only when something was removed.
            // An empty list or an unchanged list returns false.
            if (appliedDiscounts.isEmpty()) {
                CommonUtils.removeExpiredDiscountOffer(cartItems);
                notifyData();
                return true;
            } else if (appliedDiscounts.size() != previousDiscounts.size()) {
                CommonUtils.removeExpiredDiscountOffer(cartItems);
                notifyData();
                DiscountDao.applyDiscount(cartItems, requireContext(), appliedDiscounts);
                return true;
            }
        }
        return false;
    }

    private class ApplyDiscountTask extends AsyncTask<Void, Void, Boolean> {
        List<Discount> discounts = new ArrayList<>();
        Context context;

        /**
         * The discounts are copied, so later changes to appliedDiscounts, such as clearDiscount,
         * do not reach a task that is already running.
         */
        public ApplyDiscountTask(Context context, List<Discount> discounts) {
            this.context = context;
            this.discounts.clear();
            this.discounts.addAll(discounts);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (context instanceof MainActivity) {
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ErrorHelper.LogD("DISCOUNT_BEGIN", "" + System.currentTimeMillis());

            // Each line is reset before the discounts are applied. Base price is restored for MRP
            // or reprice discounts on tax-inclusive items, and applied discounts and discount
            // value are cleared. Charges and taxable amount are then recomputed, so repeated runs
            // do not stack discounts.
            for (OrderItem orderItem : cartItems) {

                if (AppPreferences.getApplyDiscountOnMrp() &&
                        orderItem.getPriceIncludesTaxes()) {
                    CommonUtils.calculateOriginalBasePrice(orderItem);
                }

                boolean repriceDiscount = false;
                for (Discount discount : orderItem.getAppliedDiscount()) {
                    if (discount.getDiscountType().equalsIgnoreCase("REPRICE")) {
                        repriceDiscount = true;
                        break;
                    }
                }

                if (repriceDiscount) {
                    if (orderItem.getPriceIncludesTaxes()) {
                        CommonUtils.calculateOriginalBasePrice(orderItem);
                    }
                }

                orderItem.setAppliedDiscount(new ArrayList<>());
                orderItem.setDiscountValues(0.00);
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem, QBApp.getInstance().getmTaxInfoList());
            }
            DiscountDao.applyDiscount(cartItems, context, discounts);

            ErrorHelper.LogD("DISCOUNT_END", "" + System.currentTimeMillis());

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aVoid) {
            // Views are touched only while the fragment is attached.
            if (isAdded() && !isRemoving() && !isDetached()) {
                notifyData();
                if (tvApplyDiscount != null)
                    tvApplyDiscount.setEnabled(true);
                hideProgress();
                if (context instanceof MainActivity) {
                    isTaxInclusive = true;
                }
                createProductJsonForItems();
            }
            createProductJsonForItems();
            // Checkout that was requested while discounts were being applied runs only after they
            // finish.
            if (discountPending) {
                discountPending = false;
                proceedToCheckout();
            }

        }
    }

    @Override
    public void onDiscountButtonClick(OrderItem orderItem) {

    }

    @Override
    public void onEditComboClick(OrderItem orderItem) {

    }

    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> response, String tag) {

    }

    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> responses,
            HashMap<String, String> tags) {

    }

    private class PaymentPrecheckTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(getContext(), 5);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage(getString(R.string.please_wait));
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean require = false;
            // A membership or reservation item in the cart means a customer must be attached
            // before payment.
            for (OrderItem orderItem : cartItems) {
                if (orderItem.getProductType().equalsIgnoreCase("MEMBERSHIP")) {
                    require = true;
                    break;
                }
                if (orderItem.getProductType().equalsIgnoreCase("RESERVATION")) {
                    require = true;
                    break;
                }
            }
            return require;
        }

        @Override
        protected void onPostExecute(Boolean isRequired) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (isRequired && QBApp.getInstance().getCustomerList().size() < 1) {
                CommonUtils.showToast(getString(R.string.please_add_customer));
                return;
            }
            for (int i = 0; i < cartItems.size(); i++) {
                OrderItem mCartItem = cartItems.get(i);

                // An empty contact on the first reservation is filled from the first customer in
                // the list.
                if (mCartItem.getProductType().equalsIgnoreCase("RESERVATION")) {
                    if (QBApp.getInstance().getCustomerList().size() > 0) {
                        if (mCartItem.getReservationList() != null && mCartItem.getReservationList().size() > 0) {
                            if (mCartItem.getReservationList().get(0).getContactName() == null || StringUtils.isEmpty(mCartItem.getReservationList().get(0).getContactName())) {
                                mCartItem.getReservationList().get(0).setContactName(QBApp.getInstance().getCustomerList().get(0).getFirstName());
                                mCartItem.getReservationList().get(0).setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
                            }
                        }
                    }
                }
            }


            // When customer info is mandatory and no customer is attached, the customer screen
            // opens, unless an appointment is set.
            if (AppPreferences.getMandateCustomerInfoInOrder(getContext())) {
                if (QBApp.getInstance().getCustomerList() != null && (QBApp.getInstance().getCustomerList().size() > 0)) {
                    ((MainActivity) getActivity()).showPaymentFragment();
                } else if (QBApp.getInstance().getAppointment() == null) {
                    ((MainActivity) getActivity()).showCustomerFragment(false);
                }
            } else {
                // A negative order total blocks the move to payment here.
                if (totalAmount < 0) {
                    CommonUtils.showToast("Amount can not be less than 0");
                    return;
                }
                ((MainActivity) getActivity()).showPaymentFragment();
            }

        }
    }

    private class MembershipValidationTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for(OrderItem orderItem : cartItems) {
                // A membership ID of -1 means the line has no membership. A membership that is no
                // longer valid is replaced with an empty tracker, which drops its discount.
                if(orderItem.getMembershipTracker().getMembershipID() != -1) {
                    if (MembershipDao.isMembershipValid(orderItem.getMembershipTracker(), orderItem)) {
                        applyMembershipDiscount(orderItem.getMembershipTracker(), orderItem);
                    }else{
                        orderItem.setMembershipTracker(new MembershipDiscount());
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Cart totals are recalculated on the main thread after the background pass, and only
            // when the host is MainActivity.
            if(getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).recalculateCartValues();
        }
    }

}
