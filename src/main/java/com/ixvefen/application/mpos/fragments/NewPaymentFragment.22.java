package com.ixvefen.application.mpos.fragments;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothPaymentTask;
import com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment.PineLabBluetoothTransactionTypes;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.AppLogger;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.EwayBill;
import com.ixvefen.application.mpos.models.EwayBillIRN;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.RestaurantTable;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.MySquarePay;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {

    public static String TAG = "NewPaymentFragment";
    @BindView(R.id.iv_amount_view_cross)
    ImageView ivAmountViewCross;
    @BindView(R.id.textView_ebayBill)
    TextView tvEwayBill;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.circularProgressbar)
    ProgressBar paymentProgressBar;
    @BindView(R.id.layout_upi_processing)
    RelativeLayout layoutUpiProcessing;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.iv_cancel_transaction)
    ImageView ivCancelTransaction;
    @BindView(R.id.tv_processing)
    TextView tvProcessing;
    @BindView(R.id.tv_input_first)
    TextView tvInputFirst;
    @BindView(R.id.tv_input_second)
    TextView tvInputSecond;
    @BindView(R.id.tv_input_third)
    TextView tvInputThird;
    @BindView(R.id.upi_processing_text)
    TextView upiProcessingText;
    @BindView(R.id.upi_circular_progress)
    ProgressBar upiProgressBar;
    Bitmap bitmap;
    double changeAmount;
    public boolean ewayBillEdited;
    List<PaymentConfig> paymentDetails;
    Dialog dialog;
    double grossBill;
    String strResult;
    int queueNumber;
    Handler handler;
    boolean isProcessing, finishOnExit;
    private Order order;
    private List<OrderItem> orderItems;
    private double payableAmount;
    private EwayBillIRN ewayBillIrn;
    private EwayBill ewayBill;
    private PaymentTypeInfo selectedPaymentType;

    /**
     * This loads ORDER remarks off the main thread. The first remark is pre-filled only when
     * default remarks are enabled and the list is non-empty.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(result);
        }
    }

    /*----------------Async Tasks Handler---------------*/
    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        NewPaymentFragment fragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) fragment.getActivity()).showProgress("Generating Bills\nPlease Wait . . .", false);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * The key match ignores case and the first match wins. If no type matches or the lookup
     * throws, selectedPaymentType keeps its previous value.
     */
    public void getSelectedAccountType(String clickedKey) {
        try {
            List<PaymentTypeInfo> types = PaymentTypeDao.getAllPaymentTypes();
            for (PaymentTypeInfo info : types) {
                if (info.getKey().equalsIgnoreCase(clickedKey)) {
                    selectedPaymentType = info;
                    break;
                }
            }
        } catch (Exception ignored) {
            AppLogger.LogD("Exception", ignored.getMessage());
        }
    }

    /**
     * This numbers items 1..n in list order; for example, three items get sub IDs 1, 2 and 3. The
     * order's billing user is copied onto each item unless the per-product billing user setting is
     * on.
     */
    public void setSubID(List<OrderItem> items) {
        int counter = 1;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setOrderSubID(counter);
            if (!AppPreferences.getShowBillingUserOnProduct(getActivity()))
                items.get(i).setBillingUsername(order.getBillingUsername());
            counter++;
        }
    }

    /**
     * This scans a new card; only the card response is acted on, by handleMySquareCardResponse.
     */
    public void makeMySquarePay() {
        MySquarePay.with(getActivity()).setCardNumber("")
                .scanNewCard().setVoidOperation(false)
                .setPaymentListener(new MySquarePay.PaymentListener() {
                    @Override
                    public void onCardResponse(CardDetails cardDetails) {
                        handleMySquareCardResponse(cardDetails);
                    }

                    @Override
                    public void onUpdateCard(boolean update, double newValue) {

                    }

                    @Override
                    public void setQueueNumber(int queueNumber) {

                    }
                });
    }

    public void handleMySquareCardResponse(CardDetails details) {
        // If no payment type has been selected, the card response is ignored without any message.
        if (selectedPaymentType != null) {
            if (details.getCardType().equalsIgnoreCase("1")) {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_MYSQUARE") && etAmount != null) {
                    // The regex keeps only characters from '.' to '9' (digits, '.' and '/'),
                    // dropping currency symbols and separators before parsing. The card is
                    // accepted only if its balance covers the entered amount.
                    if (details.getCardValue() >= StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", ""))) {
                        setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), details.getCardString(), "", "", details.getCardNumber(), "", "", "", "", false, false, "", false, "", false);
                    } else {
                        // The shortfall shown is measured against payableAmount. For example,
                        // payable 500 and balance 320 shows "Insufficient Balance: 180.0".
                        String msg = "Total Payable Amount: " + payableAmount + "\n" + "Card Balance: " + details.getCardValue() + "\n Insufficient Balance: " + (payableAmount - details.getCardValue());
                        AlertDialogWindow.showAppAlertDialog(getActivity(), "Insufficient balance", msg, R.drawable.ic_info);
                    }
                } else {
                    CommonUtils.showToast("This is not a no charge card");
                }
            } else if (details.getCardType().equalsIgnoreCase("2")) {
                if (selectedPaymentType.getKey().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
                    if (etAmount != null)
                        setAmountDetails(StringUtils.parseDouble(etAmount.getText().toString().replaceAll("[^0.-9]", "")), details.getCardString(), "", "", details.getCardNumber(), "", "", "", "", true, true, "", false, "", false);
                    else
                        CommonUtils.showToast("This is not a no charge card");
                } else
                    CommonUtils.showToast("This is not a no charge card");

            }
        }
    }

    /**
     * The queue number arrives later through the setQueueNumber callback, which stores it and
     * calls setOrder. The value returned here is whatever the field held when this method was
     * called: the number from an earlier callback, or 0 if none has come yet.
     */
    public int getQueueNumber(){
        MySquarePay.with(getActivity()).getQueueNumber().setPaymentListener(new MySquarePay.PaymentListener() {
            @Override
            public void onCardResponse(CardDetails cardDetails) {

            }

            @Override
            public void onUpdateCard(boolean update, double newValue) {

            }

            @Override
            public void setQueueNumber(int queueNumber) {
                NewPaymentFragment.this.queueNumber = queueNumber;
                setOrder();
            }
        });
        return queueNumber;
    }


    public boolean isQuickBill() {
        return finishOnExit;
    }

    /**
     * This returns the names of short items as "Tea, Milk, " with a trailing separator, or an
     * empty string when none are short. Only items with both inventory management and low-stock
     * alerts enabled are checked.
     */
    public String checkInventoryData() {
        StringBuilder foundItemsWithLowQuantity = new StringBuilder();
        for (OrderItem item : orderItems) {
            Product prod = DatabaseHelper.getStockLevel(item.getProductID(), item.getVariantID());
            if (item.getInventoryManaged() && item.isEnableLowStockAlertProduct()) {
                if (item.getQuantityOrdered() > prod.getInventoryAmount()) {
                    foundItemsWithLowQuantity.append(item.getProductName() + ", ");
                }
            }
        }
        return foundItemsWithLowQuantity.toString();
    }

    /**
     * This frees the order's table before billing: it unmerges any merged tables, deletes the
     * order's currentTableStatus rows, and for a split table moves the order onto the parent. Any
     * failure in the table steps is logged and skipped, and invoice numbering still runs.
     */
    public void updateFinedineValues(String invoiceWatermark) {

        try {
            ContentValues values = new ContentValues();
            values.put("currentTableStatus", "");
            RestaurantTable table = TableRepository.fetchTableDetails(order.getTableID());

            // Each merged table is reset on its own row, then the parent's mergedTableIds is
            // cleared.
            if (!StringUtils.isEmpty(table.getMergedTableIds())) {
                List<String> mergedTables = Arrays.asList(table.getMergedTableIds().split(","));
                for (String tableID : mergedTables) {
                    ContentValues v = new ContentValues();
                    v.put("isMerged", 0);
                    v.put("mergeParentTableID", "");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", v, "tableID = ? ", new String[]{tableID});
                }
                ContentValues mergedvals = new ContentValues();
                mergedvals.put("mergedTableIds", "");
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", mergedvals, "tableID = ? ", new String[]{String.valueOf(table.getTableID())});
            }

            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("currentTableStatus", "orderID = ? ", new String[]{order.getTempOrderID() + ""});

            if (table.isTableSplit()) {

                //split table free notify parent table that we are removing one split table Id
                // remove the split table ID from currentTablestatus
                RestaurantTable parentTable = TableRepository.fetchTableDetails(table.getSplitParentTableID());
                // The order is re-pointed at the parent table, with the split table kept as its
                // sub-table, before the split table's row is deleted.
                order.setTableID(parentTable.getTableID());
                order.setTableName(parentTable.getTableName());
                order.setSplitTableID(table.getTableID());
                order.setSplitTableName(table.getTableName());

                DatabaseHelper.getsInstance(QBApp.getInstance()).delete("chain_table", "tableID = ? ", new String[]{table.getTableID() + ""});

                // This removes the freed split table from the parent's list. For example,
                // "12,13,14" minus 13 gives "12,14": empty entries are skipped and removeLastChar
                // drops the trailing comma.
                String[] splitTables = parentTable.getSplitTableIDs().split(",");
                int indx = -1;
                for (int i = 0; i < splitTables.length; i++) {
                    if (splitTables[i].equalsIgnoreCase(String.valueOf(table.getTableID()))) {
                        indx = i;
                    }
                }
                // If the ID appears more than once, only the last occurrence is blanked.
                if (indx != -1)
                    splitTables[indx] = "";

                StringBuilder buffer = new StringBuilder();
                for (String split : splitTables) {
                    if (!StringUtils.isEmpty(split)) {
                        buffer.append(split).append(",");
                    }
                }
                String finalResult = CommonUtils.removeLastChar(buffer.toString());
                ContentValues contentValues = new ContentValues();
                contentValues.put("splitTableIDs", finalResult);
                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("chain_table", contentValues, "tableID = ? ", new String[]{parentTable.getTableID() + ""});
                } catch (Exception ignored) {
                    AppLogger.LogD("Exception", ignored.getMessage());
                }
            }
        } catch (Exception ignored) {
            AppLogger.LogD("Exception", ignored.getMessage());
        }
        // The print time is stamped and the receipt count reset only on the first bill print.
        if (!order.getBillPrinted()) {
            order.setBillPrintTimeLocal(CommonUtils.getCurrentDateTime());
            order.setBillPrinted(true);
            order.setNumReceiptPrints(0);
        }

        // set the new invoice in the order object
        String invNumber;
        // A number is assigned only when the order has none or has "0", so reprinting a bill keeps
        // its invoice number. For example, last 41 with unique invoices on and watermark "A" gives
        // "A-42", and 42 is saved as the new last number.
        if (StringUtils.isEmpty(order.getInvoiceNumber()) || order.getInvoiceNumber().equalsIgnoreCase("0")) {
            String i = String.valueOf(AppPreferences.getLastInvoiceNumber(getActivity()));

            if (AppPreferences.getEnableUniqueInvoice(getActivity())) {
                invNumber = invoiceWatermark + "-" + (StringUtils.parseInt(i) + 1);
            } else
                invNumber = String.valueOf(StringUtils.parseInt(i) + 1);
            order.setInvoiceNumber(invNumber);

            // The counter is advanced by one whether or not the watermark was used.
            AppPreferences.saveLastInvoiceNumber(getContext(), AppPreferences.getLastInvoiceNumber(getContext()) + 1);
        }

        // set the gross bill to Order object
        order.setGrossBill(grossBill);
    }

    /**
     * Nothing changes unless the user confirms. On "yes", each item loses its taxes, and its
     * additional charge is recalculated before its taxable amount. Then the screen amount and the
     * cart totals are refreshed.
     */
    public void removeTaxes() {
        GenericDialog d = new GenericDialog();
        d.showDialog(getActivity(), 33, getString(R.string.remove_taxes), getString(R.string.remove_tax_msg), getString(R.string.no_cancel),
                getString(R.string.yes), new GenericDialog.OnActionButtonClick() {
                    @Override
                    public void onActionSelected(int actionID, boolean clicked) {
                        if (clicked) {
                            for (OrderItem item : orderItems) {
                                item.setTaxIDs("");
                                item.setOrderTaxList(new ArrayList<>());
                                OrderTaxCalculator.calculateItemAdditionalChargeAmount(item);
                                OrderTaxCalculator.calculateItemTaxableAmount(item, QBApp.getInstance().getmTaxInfoList());
                            }
                            recalculateAmount(false);
                            ((MainActivity) getActivity()).recalculateCartValues();
                        }
                    }
                });
    }

    /**
     * The IRN e-way bill and the normal e-way bill are kept in separate fields. Either setter
     * marks the bill as edited and relabels the button.
     */
    public void setEwayBill(EwayBillIRN ewayBill) {
        this.ewayBillIrn = ewayBill;
        tvEwayBill.setText("Edit Eway-Bill ");
        ewayBillEdited = true;
    }

    public void setEwayBillNormal(EwayBill ewayBill) {
        this.ewayBill = ewayBill;
        tvEwayBill.setText("Edit Eway-Bill ");
        ewayBillEdited = true;
    }

    /**
     * This replaces the e-way bill's item list with one entry per current order item. ewayBill
     * must already have been set through setEwayBillNormal.
     */
    public void setItemListInEwayBill() {
        List<EwayBill.EwayBillItem> list = new ArrayList<>();

        for (OrderItem item : orderItems) {
            EwayBill.EwayBillItem ewbItem = new EwayBill.EwayBillItem();
            ewbItem.sethSNOrSACCode(item.getHSNOrSACCode());
            ewbItem.setMrp(item.getMRP());
            ewbItem.setBarcode(item.getBarcode());
            ewbItem.setBatchID(item.getBatchID());
            ewbItem.setCostPrice(item.getCostPrice());
            ewbItem.setUnit(item.getSoldInValue());
            ewbItem.setProductActualPrice(item.getProductActualPrice());
            ewbItem.setProductName(item.getProductName());
            ewbItem.setSku(item.getSku());
            ewbItem.setTaxableAmount(item.getTaxableValue());
            ewbItem.setTaxes(item.getOrderTaxList());
            ewbItem.setTimezone(item.getTimezone());
            ewbItem.setQuantity(item.getQuantityOrdered());
            list.add(ewbItem);
        }

        ewayBill.setItemList(list);
    }

    /**
     * This drives a PineLab Bluetooth payment. While the terminal is busy it locks the back
     * button, hides the cancel and accept controls, and shows the UPI or card progress view
     * depending on the transaction type.
     */
    private void processPineLabPayment(String orderAmount, double amount, PineLabBluetoothTransactionTypes type) {
        if (getActivity() instanceof BaseSessionActivity) {
            ((BaseSessionActivity) getActivity()).disableBackButton();
            if (type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                tvInputFirst.setVisibility(View.GONE);
                tvInputSecond.setVisibility(View.GONE);
                tvInputThird.setVisibility(View.GONE);
                layoutUpiProcessing.setVisibility(View.VISIBLE);
                upiProcessingText.setText("Processing Please Wait ........");
                upiProgressBar.setVisibility(View.VISIBLE);
            } else {
                tvProcessing.setText("Processing Please Wait ........");
                paymentProgressBar.setVisibility(View.VISIBLE);
            }
            ivCancelTransaction.setVisibility(View.GONE);
            ivAmountViewCross.setEnabled(false);
            tvAcceptAmount.setVisibility(View.GONE);
        }

        // This is a one-element array so the anonymous handler and dialog listener can flip the
        // flag. Once the cashier cancels the timeout dialog, later "check status" replies no
        // longer reopen it and show "No Status Found!" instead.
        final boolean[] timeOut = {false};

        // The handler is bound to the main looper so the payment task's results can update views
        // directly. It is kept in a field so the timeout dialog can reuse it for status checks.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                Bundle bundle = msg.getData();
                String status = bundle.getString("Status");
                if (status.equalsIgnoreCase("Success")) {
                    try {
                        String response = bundle.getString("data");
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("strHostResponse").equals("APPROVED")) {
                            CommonUtils.showToast(jsonObject.getString("strRemark"));
                            parseBluetoothPineLabsJson(jsonObject, amount);

                        } else if (jsonObject.getString("strHostResponse").equalsIgnoreCase("TRANSACTION INITIATED CHECK GET STATUS")) {
                            //TIMEOUT;
                            if (!timeOut[0] && !GenericDialog.isPineTimeOutDialogShowing() && type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                                // This branch applies only to UPI. The dialog is offered only
                                // while it is not already showing and has not been cancelled, so
                                // repeated pending replies do not stack dialogs.
                                GenericDialog.pineLabTimeOutDialog(getContext(), String.valueOf(amount), new GenericDialog.DialogClick() {
                                    @Override
                                    public void onDone(Dialog dialog) {
                                        if (handler != null) {
                                            // The status check passes this same handler, so its
                                            // reply comes back through handleMessage and follows
                                            // the same branches.
                                            new PineLabBluetoothPaymentTask(PineLabBluetoothTransactionTypes.CHECK_UPI_STATUS, orderAmount, amount, handler, null, null);
                                        }
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        timeOut[0] = true;
                                        dialog.dismiss();
                                    }
                                }, "UPI Payment", jsonObject.getString("strHostResponse") + "\n Trans ID: " + orderAmount);

                            } else {
                                tvProcessing.setText("No Status Found!");
                                CommonUtils.showToastLong("No Status Found!");
                            }

                        } else if (StringUtils.isEmpty(jsonObject.getString("strHostResponse")) &&
                                StringUtils.isEmpty(jsonObject.getString("strRemark"))) {
                            tvProcessing.setText("No Status Found!");
                            CommonUtils.showToast("No Status Found!");
                        } else {
                            tvProcessing.setText(jsonObject.getString("strRemark"));
                            CommonUtils.showToast("Payment Failed " + jsonObject.getString("strRemark"));
                            GenericDialog.closePineLabTimeOutDialog();
                        }
                    } catch (JSONException e) {
                        // A malformed or incomplete gateway reply is not swallowed; it becomes an
                        // unchecked exception after the finally block has restored the UI.
                        throw new RuntimeException(e);
                    } finally {
                        // This runs for every "Success" reply, including approved and
                        // still-pending ones, so the back button and amount controls are always
                        // unlocked again. It also runs before a JSONException is rethrown.
                        if (getActivity() instanceof BaseSessionActivity) {
                            ((BaseSessionActivity) getActivity()).enableBackButton();
                            if (type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                                tvInputFirst.setVisibility(View.VISIBLE);
                                tvInputSecond.setVisibility(View.VISIBLE);
                                tvInputThird.setVisibility(View.VISIBLE);
                                layoutUpiProcessing.setVisibility(View.GONE);
                                upiProgressBar.setVisibility(View.GONE);
                            } else paymentProgressBar.setVisibility(View.GONE);
                            ivCancelTransaction.setVisibility(View.VISIBLE);
                            ivAmountViewCross.setEnabled(true);
                            tvAcceptAmount.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // For UPI the input views are restored even outside a BaseSessionActivity. The
                    // back button and accept controls are re-enabled only inside one, which
                    // matches where they were disabled.
                    CommonUtils.showToast(bundle.getString("Error"));
                    if (type == PineLabBluetoothTransactionTypes.UPI_TRANSACTION) {
                        tvInputFirst.setVisibility(View.VISIBLE);
                        tvInputSecond.setVisibility(View.VISIBLE);
                        tvInputThird.setVisibility(View.VISIBLE);
                        layoutUpiProcessing.setVisibility(View.GONE);
                        upiProgressBar.setVisibility(View.GONE);
                    } else {
                        tvProcessing.setText(bundle.getString("Error"));
                        paymentProgressBar.setVisibility(View.GONE);
                    }
                    if (getActivity() instanceof BaseSessionActivity) {
                        ((BaseSessionActivity) getActivity()).enableBackButton();
                        ivCancelTransaction.setVisibility(View.VISIBLE);
                        ivAmountViewCross.setEnabled(true);
                        tvAcceptAmount.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // A payment task is started only for a positive amount.
        if (amount > 0.0) {
            new PineLabBluetoothPaymentTask(type, orderAmount, amount, handler, null, null);
        }
    }

}
