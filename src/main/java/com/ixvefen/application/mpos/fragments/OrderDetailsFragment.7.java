package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ixvefen.application.mpos.QuickPayment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order screen that shows the cart totals, takes one or more payments for the current cart and
 * shows the result once the order is created.
 */
public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener,
  PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, CartItemClickListener {

  public static String TAG = com.ixvefen.application.mpos.fragments.OrderDetailsFragment.class.getSimpleName();


  List<OrderPayment> orderPayments;
  private boolean isLoaded = false;
  boolean isHoldOrderShown;
  private HashMap<Integer, Double> amountMap;
  private double taxTotal;
  private double chargeTotal;
  private List<OrderItem> cartItems;

  @BindView(R.id.iv_payment_image)
  ImageView ivPaymentImage;
  @BindView(R.id.tv_payment_type)
  TextView tvPaymentType;
  @BindView(R.id.ll_more_option)
  LinearLayout moreOption;
  @BindView(R.id.ll_single_payment)
  LinearLayout llSinglePayment;
  @BindView(R.id.bt_checkout)
  LinearLayout checkoutLayout;
  @BindView(R.id.ll_disable)
  LinearLayout disableLayout;
  @BindView(R.id.iv_up_arrow)
  ImageView ivArrow;
  @BindView(R.id.iv_delete)
  ImageView ivDeleteCart;
  @BindView(R.id.tv_add_charge_button)
  TextView tvChargeButton;
  @BindView(R.id.tv_add_discount_button)
  TextView tvDiscountButton;
  @BindView(R.id.tv_more_details)
  TextView tvMoreDetails;

  @BindView(R.id.tv_remaining_amount)
  TextView tvRemainingAmount;

  private void updatePaymentType(List<PaymentTypeInfo> paymentTypeInfoList) {
    // Only the first entry is used, so the list must not be empty. Keys are matched
    // case-insensitively. Several keys share one drawable, and a key matching none leaves the
    // current image as it is.
    PaymentTypeInfo paymentType = paymentTypeInfoList.get(0);
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CASH")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cash));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.card_01));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_VOUCHER")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_01));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_nocharge));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CHEQUE")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cheque_02));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_WALLET")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.credit));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_upi));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_BHARATQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_DQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_EMI")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_emi));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_KHALTIQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_FONEPAYQR")) {
      ivPaymentImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payment_bharatqr));
    }
    tvPaymentType.setText(CommonUtils.getPaymentNameNew(getActivity(), paymentType.getPaymentTypeDisplayName()));
    // Replaces any earlier listener, so a click always starts the payment type bound last.
    llSinglePayment.setOnClickListener(v -> onPaymentTypeClicked(paymentType, v));

  }

  private void onPaymentTypeClicked(PaymentTypeInfo paymentType, View v) {
    // Credit and credit note need a first customer with a non-empty phone. Every other type goes
    // straight to startPayment.
    if (paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT") ||
      paymentType.getKey().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
      // Credit payments need a customer with a phone number
      if (QBApp.getInstance().getCustomerList() == null || QBApp.getInstance().getCustomerList().size() <= 0 || QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0) {
        CommonUtils.showToast(getString(R.string.add_customer_payment_type));
      } else {
        startPayment(paymentType);
      }
    } else {
      startPayment(paymentType);
    }
  }

  //----------------------------------- Start Payment Modes as per Details-----------------

  double discountAmount;
  double subtotal;
  double chargeTotal2;
  double discountTotal;
  double paidValue;
  double totalAmount;
  boolean isPaymentInProgress = false;

  /**
   * Guards run in this order: negative total, amount above the configured maximum order value,
   * then a customer check for reservation items. Only then is the payment dialog opened.
   * discountAmount is the amount charged and the balance shown as remaining.
   */
  private void startPayment(PaymentTypeInfo paymentType) {
    if (totalAmount < 0) {
      CommonUtils.showToast(getString(R.string.amount_cant_less_than_zero));
      return;
    }

    // The limit is stored as a string in preferences and parsed before comparing.
    if (discountAmount > StringUtils.parseDouble(AppPreferences.getMaxOrderValue())) {
      CommonUtils.showToast(getString(R.string.order_value_more_max_order_value, AppPreferences.getMaxOrderValue()));
      return;
    }

    if (tvRemainingAmount != null) {
      tvRemainingAmount.setText(getString(R.string.remaining_amout) + StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    }

    // Reservation items need a customer. With none selected the flag is set and the loop stops.
    // Otherwise the first reservation entry takes its contact name and phone from the first
    // customer when its name is null or empty, so each reservation item needs at least one entry.
    for (OrderItem orderItem : cartItems) {
      if (orderItem.getProductType().equalsIgnoreCase("RESERVATION")) {
        if (QBApp.getInstance().getCustomerList().size() < 1) {
          isPaymentInProgress = true;
          break;
        } else {
          // Fill the reservation contact from the selected customer when missing
          if (orderItem.getReservationList().get(0).getContactName() == null || StringUtils.isEmpty(orderItem.getReservationList().get(0).getContactName())) {
            orderItem.getReservationList().get(0).setContactName(QBApp.getInstance().getCustomerList().get(0).getFirstName());
            orderItem.getReservationList().get(0).setContactPhone(QBApp.getInstance().getCustomerList().get(0).getPhone());
          }
        }
      }
    }

    if (isPaymentInProgress && QBApp.getInstance().getCustomerList().size() < 1) {
      CommonUtils.showToast(getString(R.string.please_add_customer));
      return;
    }
    // Recalculation runs before QuickPayment reads discountAmount below, so online billing charges
    // the recalculated amount. Offline or disconnected, the current value is used.
    if (AppPreferences.getOnlineBilling() && CommonUtils.isConnectedToInternet(getActivity())) {
      recalculateAmount();
    }

    QuickPayment.with(getActivity()).setAmount(discountAmount).setPaymenttype(paymentType).setPaymentListener(new QuickPayment.PaymentListener() {
      @Override
      public void onPaymentSelected(OrderPayment orderPayment) {
        // Mirrors the activity's closeWhenEmpty setting at the moment a payment is selected.
        if (((MainActivity) getActivity()).closeWhenEmpty) {
          isHoldOrderShown = true;
        } else {
          isHoldOrderShown = false;
        }
        // The day and batch check, when enabled, replaces the direct path. Otherwise online
        // billing needs a connection to record the payment, while offline billing always records
        // it.
        if (AppPreferences.getManageDayAndBatchStatus(getActivity())) {
          checkManageDayAndBatch(orderPayment);
        } else {
          if (AppPreferences.getOnlineBilling() && CommonUtils.isConnectedToInternet(getActivity())) {
            handlePaymentResult(orderPayment);
          } else if (!AppPreferences.getOnlineBilling()) {
            handlePaymentResult(orderPayment);
          } else {
            CommonUtils.showToast(getActivity().getResources().getString(R.string.no_internet));
          }
        }


      }
    }).setPaymentClick();

  }

  /**
   * Records the payment, then either completes the order or keeps it open for a split payment.
   * Only a payment exactly equal to the remaining discountAmount completes it; any other amount
   * takes the partial branch. Example: 500.00 remaining, a 200.00 voucher leaves 300.00 and locks
   * the cart; a following 300.00 payment creates the order.
   */
  private void handlePaymentResult(OrderPayment orderPayment) {
    orderPayments.add(orderPayment);
    if (orderPayment.getAmount() == discountAmount) {
      CommonUtils.createNewOrder(cartItems, getActivity(), subtotal - discountTotal, totalAmount, taxTotal, chargeTotal2,
        totalAmount, paidValue, chargeTotal, orderPayments, ((MainActivity) getActivity()).getLoggedInEmployee(),
        ((MainActivity) getActivity()).getChainInfo(), ((MainActivity) getActivity()).getStoreInfo());

      discountAmount = 0.0;
      // Cleared only after createNewOrder has been given the list, so every split payment goes
      // into the order before the next sale starts empty.
      orderPayments.clear();

      // Undoes the lock set by the partial branches so the cart can be edited again for the next
      // sale.
      disableLayout.setVisibility(View.GONE);
      moreOption.setEnabled(true);
      ivDeleteCart.setEnabled(true);
      checkoutLayout.setEnabled(true);
      tvDiscountButton.setEnabled(true);
      tvChargeButton.setEnabled(true);
      ivArrow.setEnabled(true);
      tvMoreDetails.setEnabled(true);
      isLoaded = false;
    } else {
      // Every partial branch disables cart editing and shows disableLayout, so items, charges and
      // discounts cannot change while part of the amount is already paid.
      if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
        moreOption.setEnabled(false);
        ivDeleteCart.setEnabled(false);
        checkoutLayout.setEnabled(false);
        tvDiscountButton.setEnabled(false);
        tvChargeButton.setEnabled(false);
        ivArrow.setEnabled(false);
        tvMoreDetails.setEnabled(false);
        disableLayout.setVisibility(View.VISIBLE);
        // Keeps a running balance: each partial payment lowers discountAmount, and the label shows
        // the rounded result.
        discountAmount = discountAmount - orderPayment.getAmount();
        tv_RemainingAmount.setText("Remaining Amt: "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tv_RemainingAmount.setVisibility(View.VISIBLE);
      }else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
        moreOption.setEnabled(false);
        ivDeleteCart.setEnabled(false);
        checkoutLayout.setEnabled(false);
        tvDiscountButton.setEnabled(false);
        tvChargeButton.setEnabled(false);
        ivArrow.setEnabled(false);
        tvMoreDetails.setEnabled(false);
        disableLayout.setVisibility(View.VISIBLE);
        discountAmount = discountAmount - orderPayment.getAmount();

        tv_RemainingAmount.setText("Remaining Amt: "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tv_RemainingAmount.setVisibility(View.VISIBLE);
      } else {
        // Only this branch sets isLoaded; a partial credit note or loyalty payment leaves it
        // unchanged.
        isLoaded = true;
        moreOption.setEnabled(false);
        ivDeleteCart.setEnabled(false);
        checkoutLayout.setEnabled(false);
        tvDiscountButton.setEnabled(false);
        tvChargeButton.setEnabled(false);
        ivArrow.setEnabled(false);
        tvMoreDetails.setEnabled(false);
        disableLayout.setVisibility(View.VISIBLE);
        discountAmount = discountAmount - orderPayment.getAmount();

        tv_RemainingAmount.setText("Remaining Amt: "+StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        textView_voucherAddedSuccess.setVisibility(View.VISIBLE);
        tv_RemainingAmount.setVisibility(View.VISIBLE);
        textView_voucherAddedSuccess.setText("Voucher Applied \n( "+orderPayment.getTransactionID()+":  ₹ "+orderPayment.getAmount()+" )");
      }
    }
  }

  @BindView(R.id.textView_voucherAddedSuccess)
  TextView textView_voucherAddedSuccess;
  @BindView(R.id.tv_RemainingAmount)
  TextView tv_RemainingAmount;

  /**
   * Returns the types in their original order. Loyalty is kept only when a CRM config exists and
   * its mode is "payment"; with no config it is dropped.
   */
  public List<PaymentTypeInfo> getPaymentTypes(List<PaymentTypeInfo> info) {
    LoyaltyConfig data = LoyaltyInfoDao.getCrmInfo();
    List<PaymentTypeInfo> infoList = new ArrayList<>();
    for (PaymentTypeInfo myData : info) {
      // Loyalty is offered only when the CRM loyalty mode is "payment"
      if (myData.getKey().equalsIgnoreCase("PAYMENT_LOYALTY")) {
        if (data != null && data.getLoyaltyMode().equalsIgnoreCase("payment")) {
          infoList.add(myData);
        }
      } else {
        infoList.add(myData);
      }
    }
    return infoList;
  }

  //--------------------------------------------- End Payment Modes ---------------------------

  private LayoutInflater layoutInflater;

  /**
   * Bottom-anchored, full-width sheet with a transparent background, showing order id, total and
   * any change due.
   */
  public void showSuccessDialog(Order order) {
    final Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View dialogView = getLayoutInflater().inflate(R.layout.layout_home_payment_success, null);
    dialog.setContentView(dialogView);

    TextView tvOrderId = dialogView.findViewById(R.id.tv_order_id);
    TextView tvChangeAmount = dialogView.findViewById(R.id.tv_change_amount);
    TextView tvTotalAmount = dialogView.findViewById(R.id.tv_success_total_amount);
    TextView tvNewSale = dialogView.findViewById(R.id.tv_new_sale);
    TextView tvPrintOrder = dialogView.findViewById(R.id.tv_print_order);
    TextView tvPrintKot = dialogView.findViewById(R.id.tv_print_kot);
    RelativeLayout llSendOrder = dialogView.findViewById(R.id.rl_send_order);
    RelativeLayout rlOrderDetails = dialogView.findViewById(R.id.rl_order_details);

    // KOT printing is offered only when enabled in preferences.
    if (AppPreferences.getEnableKotPrint(getActivity()))
      tvPrintKot.setVisibility(View.VISIBLE);

    tvNewSale.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity() instanceof MainActivity) {
          dialog.dismiss();
          // In UP_AGRICULTURE mode with Aadhaar verified, the flag is cleared before the activity
          // finishes, so the next sale needs verification again.
          if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
            QBApp.getInstance().setIsAadhaarVerify(false);
            getActivity().finish();
          }
        }
      }
    });
    rlOrderDetails.setVisibility(View.GONE);

    tvPrintOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        printReceipt(order);
      }
    });

    tvPrintKot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MainActivity) getActivity()).PrintKotDetails(order);
      }
    });

    llSendOrder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SendInvoiceDialog().sendOrderInvoice(getActivity(), layoutInflater, order);
      }
    });

    dialog.setOnShowListener(dialogInterface -> showDialogOnShow(dialog, dialogInterface));

    // Change is shown only when the order has a positive change amount.
    tvChangeAmount.setVisibility((order.getChangeAmount() > 0) ? View.VISIBLE : View.GONE);
    tvChangeAmount.setText(getString(R.string.change_amount) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    tvTotalAmount.setText(getString(R.string.total) + ": " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(order.getGrossBill(), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
    tvOrderId.setText("#" + order.getOrderID());
    dialog.show();

    // Runs however the dialog is closed. It either ends the Aadhaar-verified flow or leaves this
    // screen, unless repeating orders is allowed.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE") && QBApp.getInstance().getIsAadhaarVerify()) {
          QBApp.getInstance().setIsAadhaarVerify(false);
          getActivity().finish();
        } else {
          if (!AppPreferences.getAllowMultipleReplicationOfOrders()) {
            ((MainActivity) getActivity()).onBackPressed();
          }
        }
      }
    });
  }

  private static void showDialogOnShow(Dialog dialog, DialogInterface dialogInterface) {
    dialog.show();
  }

}
