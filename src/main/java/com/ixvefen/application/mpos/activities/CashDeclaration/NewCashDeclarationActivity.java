/*
 * Takes a cash amount typed by the user and, depending on the "isCloseBatch" intent extra, either
 * records it as the new tender opening amount or closes the open batch. On close, declared cash is
 * compared with the opening amount plus batch sales: a match prints and returns at once, while a
 * mismatch stores the variance in preferences, saves a local batch-close record and asks for
 * remarks before returning. Each path first asks for confirmation through GenericDialog, and
 * finishActivity hands the tender amount, variance and remarks back to the caller. sendPrintData
 * posts a JSON request to the messenger held by QBApp, and ResponseHandler toasts any reply that
 * is not a success.
 */
package com.ixvefen.application.mpos.activities.CashDeclaration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;

import java.util.Objects;

import org.json.JSONObject;

public class NewCashDeclarationActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.et_money)
    EditText etMoney;
    /**
     * Batch passed in by the caller; saveBatchClose reads its ID, POS date and timezone, so the
     * variance path needs this extra.
     */
    StoreBatch storeBatch;
    Dialog dialog;
    /**
     * Chooses the path in onDoneClick; left false when the extra is absent, which selects the
     * add-money path.
     */
    boolean closeBatch = false;
    /**
     * Stays 0 unless the variance path runs, and that value is what finishActivity returns.
     */
    double batchVariance = 0;
    /**
     * Filled only by onVarianceSaved, so the other paths return an empty string.
     */
    String varianceRemarks = "";
    String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cash_declaration);
        ButterKnife.bind(this);

        findViewById(R.id.iv_calender).setVisibility(View.GONE);
        findViewById(R.id.iv_filter).setVisibility(View.GONE);

        // Each extra is read only when present, so the field defaults above hold otherwise.
        if (getIntent().hasExtra("isCloseBatch"))
            closeBatch = getIntent().getBooleanExtra("isCloseBatch", false);
        if (getIntent().hasExtra("userName"))
            userName = getIntent().getStringExtra("userName");
        if (getIntent().hasExtra("storeBatch"))
            storeBatch = (StoreBatch) getIntent().getSerializableExtra("storeBatch");

        setupToolbar();
        setupDoneClick();
        QBApp.getInstance().connectIgenicoPrinter(this);
    }

    private void setupDoneClick() {
        tvDone.setOnClickListener(v -> onDoneClick(v));
    }

    private void onDoneClick(View v) {
        // Blank or whitespace-only input shows a toast and opens no dialog.
        if (!StringUtils.isEmpty(etMoney.getText().toString().trim())) {
            if (closeBatch) {
                // The comparison uses the batch BatchStore reports as open, while saveBatchClose
                // uses the batch from the intent.
                StoreBatch currentBatch = BatchStore.getOpenBatchInfo();
                double cashInHand = StringUtils.parseDouble(etMoney.getText().toString().trim());
                double batchSales = BatchStore.getBatchSales(currentBatch.getBatchID());
                // Only a match at the rounding precision skips the variance path. With opening 100
                // and sales 250, 350 matches; 349.99 or 360 both go to the variance branch.
                if (StringUtils.roundDouble(cashInHand - (StringUtils.parseDouble(AppPreferences.getTenderOpeningAmount(this)) + batchSales), CommonUtils.ROUNDING_NUMBER) == 0) {
                    // Same prompt as the variance branch; confirming here closes without recording
                    // any variance.
                    new GenericDialog().showDialog(this, 1, getString(R.string.confirm), "Are you sure you want to close batch?", getString(R.string.cancel), getString(R.string.done), (requestCode, isConfirm) -> onCloseBatchConfirmed(requestCode, isConfirm));
                } else {
                    new GenericDialog().showDialog(this, 1, getString(R.string.confirm), "Are you sure you want to close batch?", getString(R.string.cancel), getString(R.string.done), (requestCode, isConfirm) -> onVarianceConfirmed(batchSales, cashInHand, requestCode, isConfirm));
                }
            } else {
                // The prompt shows the amount rounded to CommonUtils.ROUNDING_NUMBER and formatted
                // for QBApp.countryCode, followed by " /-".
                new GenericDialog().showDialog(this, 1, getString(R.string.confrim_to_add_money), StringUtils.getCurrencyFormate(StringUtils.roundDouble(StringUtils.parseDouble(etMoney.getText().toString().trim()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode) + " /-", getString(R.string.cancel), getString(R.string.done), (requestCode, isConfirm) -> onAddMoneyConfirmed(requestCode, isConfirm));
            }
        } else {
            CommonUtils.showToast("Please enter tender amount");
        }
    }

    /**
     * Prints the declaration with zero sales, zero variance and no remarks, then clears the stored
     * variance flag and amount; cancelling leaves the screen open.
     */
    private void onCloseBatchConfirmed(int requestCode, boolean isConfirm) {
        if (isConfirm) {
            new PrintDispatcher2(this).printCashDeclaration(this, true, Double.parseDouble(etMoney.getText().toString().trim()), userName, 0, 0, "", StringUtils.parseDouble(AppPreferences.getTenderOpeningAmount(this)));
            AppPreferences.setVariance(this, false);
            AppPreferences.setBatchVarianceAmount(this, 0);
            finishActivity();
        }
    }

    /**
     * With opening 100 and sales 250, declaring 340 gives a variance of 10 and declaring 360 gives
     * -10. The flag and amount are stored before the remarks dialog, and only onVarianceSaved
     * clears them again.
     */
    private void onVarianceConfirmed(double batchSales, double cashInHand, int requestCode, boolean isConfirm) {
        if (isConfirm) {
            // Expected cash (opening amount plus sales) minus the declared cash
            batchVariance = StringUtils.parseDouble(AppPreferences.getTenderOpeningAmount(this)) + batchSales - cashInHand;
            AppPreferences.setVariance(this, true);
            AppPreferences.setBatchVarianceAmount(this, batchVariance);
            saveBatchClose(batchVariance, cashInHand);
            showVarianceDialog(batchVariance, cashInHand, batchSales);
        }
    }

    /**
     * The print at the next line reads the previous opening amount before the typed value
     * overwrites it, so these two calls must keep this order.
     */
    private void onAddMoneyConfirmed(int requestCode, boolean isConfirm) {
        if (isConfirm) {
            new PrintDispatcher2(this).printCashDeclaration(this, true, Double.parseDouble(etMoney.getText().toString().trim()), userName, 0, 0, "", StringUtils.parseDouble(AppPreferences.getTenderOpeningAmount(this)));
            AppPreferences.setTenderOpeningAmount(this, Double.parseDouble(etMoney.getText().toString().trim()));
            finishActivity();
        }
    }

    /**
     * Builds a fresh close record instead of changing the intent batch: the close time is now, the
     * variance is rounded, and sales are read again from BatchStore. Remarks are stored empty
     * here; the remarks typed later go only into the activity result and the printout.
     */
    private void saveBatchClose(double batchVariance, double cashInHand) {
        String deviceID = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID();
        StoreBatch storeBatch1 = new StoreBatch();
        storeBatch1.setBatchID(storeBatch.getBatchID());
        storeBatch1.setDeviceID(deviceID);
        storeBatch1.setUserName(userName);
        storeBatch1.setCloseDateLocal(CommonUtils.getCurrentDateTime());
        storeBatch1.setActive(true);
        storeBatch1.setPosDate(storeBatch.getPosDate());
        storeBatch1.setTimezone(storeBatch.getTimezone());
        storeBatch1.setBatchCloseTenderAmount(cashInHand);
        storeBatch1.setBatchVariance(StringUtils.roundDouble(batchVariance, CommonUtils.ROUNDING_NUMBER));
        storeBatch1.setBatchVarianceRemarks("");
        storeBatch1.setBatchSales(BatchStore.getBatchSales(storeBatch.getBatchID()));
        BatchStore.setBatchCloseLocally(storeBatch1);
    }

    /**
     * Returns RESULT_OK with the typed amount, the current batchVariance and varianceRemarks; on
     * the non-variance paths the last two are 0 and "".
     */
    public void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("tenderAmount", StringUtils.parseDouble(etMoney.getText().toString().trim()));
        intent.putExtra("batchVariance", batchVariance);
        intent.putExtra("varianceRemarks", varianceRemarks);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog cannot be cancelled and only Save gets a listener here, so it stays open until
     * remarks are saved. Its width helper gets 0.6 on tablets and 0.1 otherwise.
     */
    private void showVarianceDialog(double batchVariance, double cashInHand, double batchSales) {
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_batch_variance_remarks);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getResources().getBoolean(R.bool.isTablet)) {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeightCenter(dialog, this, 0.6));
        } else {
            dialog.getWindow().setAttributes(CommonUtils.getDialogSizeWithoutHeightCenter(dialog, this, 0.1));
        }

        TextView tvAmount = dialog.findViewById(R.id.tv_variance_amount);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvSave = dialog.findViewById(R.id.tv_save);
        EditText etRemarks = dialog.findViewById(R.id.et_remarks);

        tvAmount.setText("Variance amount : " + StringUtils.roundDouble(Double.valueOf(batchVariance), CommonUtils.ROUNDING_NUMBER));
        tvSave.setOnClickListener(v -> onVarianceSaved(etRemarks, batchSales, cashInHand, v));
        dialog.show();
    }

    private void onVarianceSaved(EditText etRemarks, double batchSales, double cashInHand, View v) {
        // Blank remarks keep the dialog open and show a toast.
        if (!StringUtils.isEmpty(etRemarks.getText().toString().trim())) {
            // The trimmed remarks go into the result, while the printout gets the untrimmed text.
            varianceRemarks = etRemarks.getText().toString().trim();
            AppPreferences.setVariance(this, false);
            AppPreferences.setBatchVarianceAmount(this, 0);
            dialog.dismiss();
            finishActivity();
            // Runs after finishActivity because finish() only asks the activity to close. The
            // variance printed, sales plus opening minus cash, is the same value
            // onVarianceConfirmed computed.
            new PrintDispatcher2(this).printCashDeclaration(this, false, Double.parseDouble(etMoney.getText().toString().trim()), userName, batchSales, (batchSales + StringUtils.parseDouble(AppPreferences.getTenderOpeningAmount(this)) - cashInHand), etRemarks.getText().toString(), StringUtils.parseDouble(AppPreferences.getTenderOpeningAmount(this)));
        } else {
            CommonUtils.showToast("Please enter variance remarks");
        }
    }

    /**
     * Returns RESULT_CANCELED with no extras, so the caller gets no amount or variance.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.cash_declaration));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        // Throws if the toolbar has no navigation icon, before the blue tint is applied.
        Objects.requireNonNull(navigationIcon);
        navigationIcon.setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Wraps the JSON under QBApp.masterAppRequest in a message whose what is QBApp.requestCode.
     * Replies come back through ResponseHandler, and any exception from send propagates to the
     * caller.
     */
    public void sendPrintData(JSONObject jRequest) throws Exception {
        Message requestMsg = Message.obtain(null, QBApp.requestCode);
        Bundle b = new Bundle();
        b.putString(QBApp.masterAppRequest, jRequest.toString());
        requestMsg.setData(b);
        requestMsg.replyTo = new Messenger(new ResponseHandler());
        QBApp.getInstance().getmServerMessenger().send(requestMsg);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that calls
     * sendPrintData, so replies are handled on that thread.
     */
    private class ResponseHandler extends Handler {
        ResponseHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                String response = msg.getData().getString(QBApp.masterAppResponse);
                JSONObject jsonResponse = new JSONObject(response).getJSONObject("Response");
                // Compares the reply's "ResponseMsg" with R.string.SUCCESS, ignoring case; parse
                // or lookup failures are only logged.
                if (!jsonResponse.getString("ResponseMsg").equalsIgnoreCase(getString(R.string.SUCCESS)))
                    CommonUtils.showToast(NewCashDeclarationActivity.this, jsonResponse.getString(getString(R.string.ResponseMsg)));
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }
}
