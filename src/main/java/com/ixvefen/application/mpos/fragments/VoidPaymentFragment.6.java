package com.ixvefen.application.mpos.fragments;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AccountInfo;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.NewPrinterCallback;
import com.ixvefen.application.mpos.utils.PaxPrinterHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Voids all or part of an order's items, builds the refund record and prints the result in
 * whichever of the four host activities it is shown in.
 */
public class VoidPaymentFragment extends Fragment implements CreditInvoiceHistory.OnBackPressListener, CustomerListActivity.OnBackPressListener, OrderHistoryActivity.OnBackPressListener, SelectionDialog.onSelectionListener {

  private Order order;
  List<OrderPayment> existingPayments;
  private List<OrderPayment> orderPayments;

  private HashMap<String, Double> amountByPaymentType;

  double cashRefundAmount;


  String bankCode;
  List<CurrencyInfo> billDetails;

  double amountDue;


  boolean hasCustomer;
  boolean isSameOrder;
  List<Customer> customers;

  /**
   * A partially cancelled order reprints the remaining receipt and then the void receipt. A fully
   * cancelled order prints only the void receipt, plus a KOT for fine dine.
   */
  public void printReceipt(final OrderRecord record) {
    if (!order.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
      if (getActivity() instanceof OrderHistoryActivity) {
        if (!StringUtils.isPinePos() && !AppPreferences.getEnableDlfIntegration()) {
          if(CommonUtils.getManufacturerAndModelName().contains("PAX")) {
            // The PAX printer prints one document at a time, so each next print starts from the previous one's callback
            PaxPrinterHelper.setPrinterCallback(new NewPrinterCallback() {
              @Override
              public void onReceiptSuccessfullyPrinted() {
                // The callback can fire after the fragment is detached. The check keeps
                // getActivity() from being used then.
                if (isAdded() && !isRemoving()) {
                  ((OrderHistoryActivity) getActivity()).printVoidOrder(order, record, 0);
                }
              }

              @Override
              public void onVoidOrderSuccessfullyPrinted() {
                if (!CommonUtils.isIndustryFineDine() && AppPreferences.getEnableKotPrint(QBApp.getInstance())) {
                  if (isAdded() && !isRemoving()) {
                    ((OrderHistoryActivity) getActivity()).printVoidKotOrder(order, record, 0L);
                  }
                }
              }

              @Override
              public void onVoidKotOrderSuccessfullyPrinted() {
              }
            });
            if (isAdded() && !isRemoving()) {
              ((OrderHistoryActivity) getActivity()).printReceipt(order);
            }
          } else {
            ((OrderHistoryActivity) getActivity()).printReceipt(order);
            // Staggers the void print after the receipt: 8000 ms below 5 items, otherwise 1200 ms
            // per item. Example: 7 items give 8400 ms.
            int delayMillis = order.getProductsList().size() < 5 ? 8000 : order.getProductsList().size() * 1200;
            ((OrderHistoryActivity) getActivity()).printVoidOrder(order, record , delayMillis);
            if (!CommonUtils.isIndustryFineDine() && AppPreferences.getEnableKotPrint(QBApp.getInstance())) {
              ((OrderHistoryActivity) getActivity()).printVoidKotOrder(order, record , 100L);
            }
          }
        } else {
          // 6000 ms below 5 items, otherwise 1000 ms per item. Example: 10 items give 10000 ms.
          int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
          ((OrderHistoryActivity) getActivity()).printVoidOrder(order, record , delayMillis);
        }
      } else if (getActivity() instanceof CreditInvoiceHistory) {
        ((CreditInvoiceHistory) getActivity()).printReceipt(order);
        int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
        ((CreditInvoiceHistory) getActivity()).printVoidOrder(order, record , delayMillis);
      } else if (getActivity() instanceof CustomerListActivity) {
        ((CustomerListActivity) getActivity()).printOrderDetails(order);
        int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
        ((CustomerListActivity) getActivity()).printVoidOrder(order, record , delayMillis);
      } else if (getActivity() instanceof AdvanceSearchActivity) {
        if (!AppPreferences.getEnableDlfIntegration()) {
          ((AdvanceSearchActivity) getActivity()).printReceipt(order);
        }
        int delayMillis = order.getProductsList().size() < 5 ? 6000 : order.getProductsList().size() * 1000;
        ((AdvanceSearchActivity) getActivity()).printVoidOrder(order, record , delayMillis);
      }
    } else {
      if (getActivity() instanceof OrderHistoryActivity) {
        ((OrderHistoryActivity) getActivity()).printVoidReceipt(order, record);
      } else if (getActivity() instanceof CustomerListActivity) {
        ((CustomerListActivity) getActivity()).printVoidReceipt(order, record);
        if (CommonUtils.isIndustryFineDine()) {
          // At least 1000 ms, otherwise 1000 ms per item. Example: 6 items give 6000 ms.
          int delayMillis = order.getProductsList().size() < 5 ? 1000 : order.getProductsList().size() * 1000;
          ((CustomerListActivity) getActivity()).printVoidKotOrder(order, record , delayMillis);
        }
      } else if (getActivity() instanceof CreditInvoiceHistory) {
        ((CreditInvoiceHistory) getActivity()).printVoidReceipt(order, record);
        if (CommonUtils.isIndustryFineDine()) {
          int delayMillis = order.getProductsList().size() < 5 ? 1000 : order.getProductsList().size() * 1000;
          ((CreditInvoiceHistory) getActivity()).printVoidKotOrder(order, record , delayMillis);
        }
      } else if (getActivity() instanceof AdvanceSearchActivity) {
        ((AdvanceSearchActivity) getActivity()).printVoidReceipt(order, record);
        if (CommonUtils.isIndustryFineDine()) {
          int delayMillis = order.getProductsList().size() < 5 ? 1000 : order.getProductsList().size() * 1000;
          ((AdvanceSearchActivity) getActivity()).printVoidKotOrder(order, record , delayMillis);
        }
      }
    }
  }

  public void recalculateAmount(OrderRecord refund , List<OrderItem> orderItemList , List<AccountInfo> accountList) {
    try {
      double subTotal = 0.0, tax = 0, totalDiscount = 0, productLevelAdditionalChargeValue = 0;
      for (OrderItem orderItem : orderItemList) {
        subTotal += CommonUtils.getProductBasePriceWithModifier(orderItem) * orderItem.getQuantityOrdered();
        // Resets the void quantity on every remaining item so a later void starts from zero.
        orderItem.setVoidQuantity(0D);
        for (Tax taxList : orderItem.getOrderTaxList()) {
          tax += taxList.getTaxValue();
        }
        for (AdditionalCharge charge : orderItem.getOrderAdditionalChargeList()) {
          productLevelAdditionalChargeValue += charge.getChargePrice();
        }
        totalDiscount += orderItem.getDiscountValues();
      }
      // Example: subtotal 100, discount 10, order-level charges 5, product-level charges 2 gives a
      // net bill of 97. With 8 tax the gross is 105.
      double netBill = subTotal - totalDiscount + CommonUtils.getOrderLevelAdditionalCharge(order.getAdditionalChargeList()) + productLevelAdditionalChargeValue;
      double taxValue = tax + CommonUtils.getOrderLevelTaxAmount(order.getAdditionalChargeList());
      refund.setNetBill(netBill);
      order.setNetBill(netBill);
      refund.setStoreID(order.getStoreID());
      double grossBill = netBill + taxValue;

      double roundingAmount = 0;
      double roundedBill = 0;
      order.setDiscountValue(totalDiscount);
      refund.setDiscountValues(totalDiscount);
      // Math.round rounds half up. A gross of 105.4 becomes 105 with rounding -0.4, and 105.5
      // becomes 106 with rounding +0.5.
      if (order.isOrderRounded()) {
        roundedBill = (double) Math.round(grossBill);
        roundingAmount = roundedBill - grossBill;
      } else {
        roundedBill = grossBill;
      }

      refund.setRounding(StringUtils.roundDouble(roundingAmount, CommonUtils.ROUNDING_NUMBER));
      refund.setGrossBill(StringUtils.roundDouble(roundedBill, CommonUtils.ROUNDING_NUMBER));
      refund.setTaxes(taxValue);
      refund.setProductAdditionalCharge(productLevelAdditionalChargeValue);
      refund.setRoundingList(CommonUtils.getRoundingList(accountList, cashRefundAmount , roundingAmount));
      refund.setLoyaltyPaymentUsed(isLoyaltyPaymentUsed());
      if (customers.size() > 0) {
        refund.setCustomers(customers);
      } else {
        refund.setCustomers(null);
      }
      // No remaining items means a full cancellation. printReceipt branches on this status.
      if (order.getProductsList().size() == 0) {
        refund.setTotalChargeValue(0D);
        refund.setStatus("ORST_CANCELLED");
        order.setStatus("ORST_CANCELLED");
      } else {
        refund.setStatus("ORST_PARTIAL_CANCELLED");
        order.setStatus("ORST_PARTIAL_CANCELLED");
      }
      order.setGrossAmountDecimal(grossBill);
      order.setGrossBill(StringUtils.roundDouble(roundedBill, CommonUtils.ROUNDING_NUMBER));
      order.setTaxes(taxValue);
      order.setProductLevelAdditionalChargeValue(productLevelAdditionalChargeValue);
      order.setProductsList(order.getProductsList());
      order.setRounding(roundingAmount);
      order.setPaymentStatus(getPaymentStatus());
      order.setAmountDue(amountDue);
      // Payments are set before the payable amount below, which subtracts voucher payments from
      // the new gross bill.
      order.setPaymentList(existingPayments);
      refund.setPayableAmount(order.getGrossBill() - CommonUtils.getVoucherPayment(order.getPaymentList()));
      if (customers != null) {
        if (customers.size() > 0) {
          order.setCustomerList(customers);
        }
      }
      String stringJsonRefund = GsonFactory.getGson().toJson(refund);
      if (getActivity() instanceof OrderHistoryActivity) {
        // In OrderHistoryActivity the refund is stored locally only when online billing, IRN and
        // cross-store credit note redemption are all off. The other hosts always go through
        // refundCreditSaleOrder.
        if (AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN() || AppPreferences.getCrossStoreCreditNoteRedemption()) {
          refundCreditSaleOrder(refund);
        } else {
          updatePaymentDetails(refund, stringJsonRefund, false);
        }
      } else if (getActivity() instanceof CreditInvoiceHistory) {
        refundCreditSaleOrder(refund);
      } else if (getActivity() instanceof CustomerListActivity) {
        refundCreditSaleOrder(refund);
      } else if (getActivity() instanceof AdvanceSearchActivity) {
        refundCreditSaleOrder(refund);
      }
    } catch (Exception e) {
      // Any exception is only logged. Nothing is dispatched, and fields already set on the order
      // and refund stay changed.
      ErrorHelper.LogD("Exception", e.getMessage());
    }
  }

  // Creates the refund order once the void request has been approved
  private class VoidResponseHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      String result = msg.getData().getString(QBApp.RESULT_KEY);
      try {
        JSONObject response = new JSONObject(result).getJSONObject("Response");
        // Only an "APPROVED" response, in any case, creates the refund. Any other message is shown
        // as a toast, and only while the fragment is attached.
        if (response.getString("ResponseMsg").equalsIgnoreCase("APPROVED")) {
          createRefundOrderList(orderItems, tvSelectedRemarks.getText().toString());
        } else {
          if (isAdded()) {
            CommonUtils.showToast(getActivity(), response.getString("ResponseMsg"));
          }
        }
      } catch (Exception e) {
        // A missing result or malformed JSON ends up here and is only logged.
        ErrorHelper.LogD("Exception", e.getMessage());
      }
    }
  }

  public void createRefundOrderList(List<OrderItem> orderItems, String selectedRemarks) {
    // A remark is required except on PAX devices.
    if (selectedRemarks.equalsIgnoreCase("None Selected") && !CommonUtils.getManufacturerAndModelName().contains("PAX")) {
      CommonUtils.showToast(getContext(), getString(R.string.please_select_remark));
    } else {
      try {
        if (getActivity() instanceof OrderHistoryActivity) {
          // The order is reloaded from storage for OrderHistoryActivity. If the reload throws, the
          // exception is logged and the in-memory order is kept.
          order = OrderRepository.getOrder(order.getOrderID());
        }
      } catch (Exception e) {
        ErrorHelper.LogD("Exception", e.getMessage());
      }
      // Decided before the loop below removes or shrinks items in the product list.
      boolean isCompleteOrder = checkForCompleteVoid();
      List<OrderItem> currentOrderItems = order.getProductsList();

      // Cleared so totals from an earlier void do not carry over. It is handed to
      // getVoidItemValues for every voided item.
      amountByPaymentType.clear();
      List<AccountInfo> accountInfos = AccountDataStore.getAccountList();
      List<OrderLineItem> refundOrderItems = new ArrayList<>();
      for (OrderItem orderItem : orderItems) {
        double voidQuantity = orderItem.getVoidQuantity();
        refundOrderItems.add(CommonUtils.getVoidItemValues(orderItem, voidQuantity, "", accountInfos, amountByPaymentType));
        // A full void drops the item from the remaining list. Anything less shrinks the matching
        // item in place. Both paths find the item through OrderItem equality.
        if (orderItem.getQuantityOrdered() == voidQuantity) {
          currentOrderItems.remove(orderItem);
        } else {
          if (currentOrderItems.contains(orderItem)) {
            OrderItem item = currentOrderItems.get(currentOrderItems.indexOf(orderItem));
            double newQuantity = item.getQuantityOrdered() - voidQuantity;
            // Prorates the discount using the old quantity, so this must run before
            // setQuantityOrdered. Example: a discount of 30 on 3 units with 1 voided leaves 20 on
            // 2.
            double newDiscountValue = (item.getDiscountValues() / item.getQuantityOrdered()) * newQuantity;
            item.setDiscountValues(newDiscountValue);
            item.setQuantityOrdered(newQuantity);
            // The remaining item takes its tax, discount, charge and modifier values from the
            // voided item.
            item.setTaxableValue(orderItem.getTaxableValue());
            item.setItemsSales(orderItem.getItemsSales());
            item.setProductBasePrice(orderItem.getProductBasePrice());
            item.setProductValue(orderItem.getProductValue());
            item.setOrderTaxList(orderItem.getOrderTaxList());
            item.setDiscounts(orderItem.getDiscounts());
            item.setOrderAdditionalChargeList(orderItem.getOrderAdditionalChargeList());
            item.setAdditionalChargeValue(orderItem.getAdditionalChargeValue());
            item.setOrderModifierList(orderItem.getOrderModifierList());
            item.setModifierValue(orderItem.getModifierValue());
          }
        }
      }
      Store storeInfo = StoreDbUtils.getStoreInfo();
      OrderRecord orderRecord = new OrderRecord();
      orderRecord.setOrderID(order.getOrderID());

      // The counter is incremented and saved as soon as the number is built, even if a later step
      // throws. Example: last 41 gives "REF" + date + device ID + "-42".
      int lastInvoiceNumber = AppPreferences.getLastRefundOrderNumber(getActivity());
      String dateTime = CommonUtils.getCurrentDateWithoutSpace();
      String deviceId = DatabaseHelper.getsInstance(getActivity()).getDeviceID();
      lastInvoiceNumber = lastInvoiceNumber + 1;
      String refundOrderNo = "REF" + dateTime + deviceId + "-" + lastInvoiceNumber;
      orderRecord.setRefundOrderNo(refundOrderNo);
      AppPreferences.setLastRefundOrderNumber(getActivity(), lastInvoiceNumber);

      orderRecord.setOrderItemList(refundOrderItems);
      orderRecord.setDeviceID(order.getDeviceID());
      orderRecord.setVoidTimeLocal(CommonUtils.getCurrentDateTime());
      orderRecord.setVoidRemarks(selectedRemarks);
      orderRecord.setPaymentList(orderPayments);
      orderRecord.setRefundSettledTime(CommonUtils.getCurrentDateTime());
      orderRecord.setTimezone(storeInfo.getTimezone());
      orderRecord.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());
      orderRecord.setOrderSource(order.getOrderSource());
      orderRecord.setSamvat(CommonUtils.getNepalDate());
      orderRecord.setTmcData(order.getTmcData());
      orderRecord.setServiceRequestNumber(order.getServiceRequest());
      Employee employee = EmployeeStore.getLoggedInEmployee();
      if (employee != null) {
        orderRecord.setVoidUserID(employee.getID());
        orderRecord.setVoidUserName(employee.getUserName());
      }
      // With day and batch management on, posDate and the batch are set only when an open day with
      // a posDate exists. The cash part of the refund is taken off the open batch's sales.
      if (AppPreferences.getManageDayAndBatchStatus(getContext())) {
        if (StoreDayDb.getOpenDayInfo() != null) {
          if (StoreDayDb.getOpenDayInfo().getPosDate() != null) {
            orderRecord.setPosDate(StoreDayDb.getOpenDayInfo().getPosDate());
            StoreBatch currentOpenBatch = BatchStore.getOpenBatchInfo();
            if (currentOpenBatch != null) {
              BatchStore.setRemoveBatchSales(currentOpenBatch.getBatchID(), CommonUtils.getCashPaymetAmount(orderRecord.getPaymentList()));
              orderRecord.setBatchID(currentOpenBatch.getBatchID());
            }
          }
        }
      } else {
        // With shift management on, the cash part is taken off the open batch. posDate is today's
        // date either way.
        if (AppPreferences.getShiftManagementSetting()) {
          orderRecord.setPosDate(CommonUtils.getCurrentDate());
          StoreBatch batch = BatchStore.getOpenBatchInfo();
          if (batch != null) {
            BatchStore.setRemoveBatchSales(batch.getBatchID(), CommonUtils.getCashPaymetAmount(orderRecord.getPaymentList()));
            orderRecord.setBatchID(batch.getBatchID());
          }
        } else {
          orderRecord.setPosDate(CommonUtils.getCurrentDate());
        }
      }

      orderRecord.setVoidAmount(totalRefundAmount());
      if (order.isOpenBill()) {
        orderRecord.setOrderLevelAccounting(CommonUtils.getOpenBillAccounting(order));
      } else if(isCompleteOrder) {
        // Order-level accounting is captured here, before the loop below zeroes the order-level
        // charges.
        orderRecord.setOrderLevelAccounting(CommonUtils.getOrderLevelChargeAccounting(order));
      }

      // A complete void zeroes every order-level charge and its taxes. recalculateAmount then adds
      // nothing for them, so this must stay before that call.
      if (isCompleteOrder) {
        List<AdditionalCharge> charge = order.getAdditionalChargeList();
        for (AdditionalCharge aCharge : charge) {
          aCharge.setChargePrice(0D);
          List<Tax> taxList = aCharge.getTaxes();
          for (Tax tax : taxList) {
            tax.setTaxValue(0D);
          }
        }
        orderRecord.setAdditionalCharges(order.getAdditionalChargeList());
      }
      recalculateAmount(orderRecord , currentOrderItems , accountInfos);
    }
  }
}
