/*
 * Builds a centred dialog that lists named amounts, one row each. The amounts are either wallet or
 * card payment totals summed from the local OrderPayments table, or the values of a map the caller
 * supplies. The first constructor stores the date range, batch and user filters, sets up the
 * dialog and header, then adds rows: a title of "Wallet" in any case selects wallet types, and any
 * other title selects card types. Every row shows its amount formatted in the app's country
 * currency, in red when negative. The dialog appears only when the caller calls show.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.TypeEntry;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Objects;

public class WalletInfoDialog {
    private final Context context;
    /**
     * "-1" disables the batch filter in calculateTotal; userName "ALL" in any case disables the
     * user filter.
     */
    String batchId;
    String userName; 
    private Dialog dialog;
    private LinearLayout container;
    private String fromDate; 
    private String toDate;
    /**
     * Chooses which column is compared to the date range: posDate when true, orderTime otherwise.
     */
    private boolean usePosDate;

    public WalletInfoDialog(
            Context context,
            String fromDate,
            String toDate,
            boolean usePosDate,
            String batchIdString,
            String userName,
            String title
    ) {
        this.context = context;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.usePosDate = usePosDate;
        this.batchId = batchIdString;
        this.userName = userName;
        // setupDialog must come first, because setupViews and the row methods look up views in the
        // dialog's content.
        this.setupDialog();
        this.setupViews(title);
        if(title.equalsIgnoreCase("Wallet")){
            this.addWalletRows();
        }else{
            this.addCardRows();
        }


    }

    /**
     * Rows come straight from the map; the date, batch and user fields stay null and no query
     * runs.
     */
    public WalletInfoDialog(
            Context context,
            LinkedHashMap<String, Double> paidOutMap,
            String title
    ) {
        this.context = context;
        this.setupDialog();
        this.setupViews(title);
        this.addSummaryRows(paidOutMap);
    }

    private void setupDialog() {
        this.dialog = new Dialog(context, R.style.DialogTheme);
        this.dialog.setContentView(R.layout.wallet_info_dialog);
        Window window = this.dialog.getWindow();
        Objects.requireNonNull(window);
        // Applies the dim, wrap-content size and centring built by getDialog.
        window.setAttributes(getDialog(this.dialog, this.context));
    }

    private void setupViews(String title) {
        ((TextView) this.dialog.findViewById(R.id.tv_header)).setText(title + " " + context.getString(R.string.summary));
        TextView doneTextView = this.dialog.findViewById(R.id.tv_done);
        this.container = this.dialog.findViewById(R.id.ll_container);
        doneTextView.setOnClickListener(this::onDoneClicked);
    }

    private void onDoneClicked(View view) {
        this.dialog.dismiss();
    }

    private void addSummaryRows(LinkedHashMap<String, Double> paidOutMap) {
        for (String key : paidOutMap.keySet()) {
            Double value = paidOutMap.get(key);
            // Rows follow the map's insertion order, and a null value is shown as 0.
            addRow(key, value == null ? 0 : value);
        }
    }

    private void addWalletRows() {

        // Wallet types pass through createWalletSequence before display, while card types are used
        // in the order returned; each type makes one query.
        java.util.List<TypeEntry> walletGlobalTypes = CommonUtils.createWalletSequence(GlobalTypeParser.getWalletGlobalTypes());
        for (TypeEntry walletGlobalType : walletGlobalTypes) {
            double amount = calculateTotal(
                    walletGlobalType.getGlobalTypeValue(),
                    this.fromDate,
                    this.toDate,
                    this.usePosDate,
                    this.batchId,
                    this.userName,
                    "Wallet"
            );
            addRow(walletGlobalType.getPrintName(), amount);
        }
    }

    private void addCardRows() {
        java.util.List<TypeEntry> cardGlobalTypes = GlobalTypeParser.getCardGlobalTypes();
        for (TypeEntry cardGlobalType : cardGlobalTypes) {
            double amount = calculateTotal(
                    cardGlobalType.getGlobalTypeValue(),
                    this.fromDate,
                    this.toDate,
                    this.usePosDate,
                    this.batchId,
                    this.userName,
                    "Card"
            );
            addRow(cardGlobalType.getPrintName(), amount);
        }
    }

    private void addRow(String key, double value) {
        // The row is inflated without a parent and then added to the container, so rows stack in
        // the order this method is called.
        View walletInfoRow = LayoutInflater.from(this.context).inflate(R.layout.item_wallet_info, null, false);
        TextView keyTextView = walletInfoRow.findViewById(R.id.text);
        TextView valueTextView = walletInfoRow.findViewById(R.id.tv_amount);
        // The key is converted by getPaymentNameNew for display, not shown as given.
        keyTextView.setText(CommonUtils.getPaymentNameNew(this.context, key));
        valueTextView.setTextColor(value < 0 ? this.context.getResources().getColor(R.color.red) : this.context.getResources().getColor(R.color.font_color));
        valueTextView.setText(StringUtils.getCurrencyFormate(value, QBApp.countryCode));
        this.container.addView(walletInfoRow);
    }

    private double calculateTotal(
            String walletType,
            String fromDate,
            String toDate,
            boolean usePosDate,
            String batchId,
            String userName,
            String title
    ) {
        Cursor cursor = null;
        // Both date bounds are bound as strings against this column, and BETWEEN includes both
        // ends.
        String column = usePosDate ? "posDate" : "orderTime";
        boolean isWallet = title.equalsIgnoreCase("Wallet");
        double sum = 0.0;
        try {
            String whereClause;
            String paymentName = isWallet ? "PAYMENT_WALLET" : "PAYMENT_CARD";
            // Four queries cover the batch and user filter combinations; for example, batchId "-1"
            // with userName "ALL" filters only by card type, payment type and date range.
            if (batchId.equalsIgnoreCase("-1")) {
                if (userName.equalsIgnoreCase("ALL")) {
                    whereClause = "cardType = ? AND paymentType = ? AND " + column + " BETWEEN ? AND ?";
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderPayments",
                            null, whereClause, new String[]{walletType, paymentName, fromDate, toDate},
                            "orderTime");
                } else {
                    whereClause = "userName = ? AND cardType = ? AND paymentType = ? AND " + column + " BETWEEN ? AND ?";
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderPayments",
                            null, whereClause, new String[]{userName, walletType, paymentName, fromDate, toDate},
                            "orderTime");
                }
            } else {

                if (userName.equalsIgnoreCase("ALL")) {
                    whereClause = "batchID = ? AND cardType = ? AND paymentType = ? AND " + column + " BETWEEN ? AND ?";
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderPayments",
                            null, whereClause, new String[]{batchId, walletType, paymentName, fromDate, toDate},
                            "orderTime");
                } else {
                    whereClause = "userName = ? AND batchID = ? AND cardType = ? AND paymentType = ? AND " + column + " BETWEEN ? AND ?";
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderPayments",
                            null, whereClause, new String[]{userName, batchId, walletType, paymentName, fromDate, toDate},
                            "orderTime");
                }
            }
            // Adds up the amount column of every matching row; with no rows the result stays 0.0.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        sum += cursor.getDouble(cursor.getColumnIndex("amount"));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // On an exception the sum gathered so far is returned, and the cursor is still closed
            // below because closing happens after the try block.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        if (cursor != null) {
            cursor.close();
        }
        return sum;
    }

    /**
     * Shows dialog
     */
    public void show() {
        this.dialog.show();
    }

    /**
     * Sets a dim of 0.8, wrap-content width and height, and centre gravity on the dialog window's
     * own attributes object, and returns it.
     */
    public static WindowManager.LayoutParams getDialog(Dialog dialog, Context mContext) {
        WindowManager.LayoutParams lp = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        lp.dimAmount = 0.8f;
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        return lp;
    }
}
