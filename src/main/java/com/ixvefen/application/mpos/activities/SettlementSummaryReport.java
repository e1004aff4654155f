/*
 * Shows a card-settlement summary fetched from the payment terminal and prints it on request.
 * onCreate binds the views, sets up the toolbar, starts the fetch through a RennetixPaymentManager
 * that is handed this activity, and wires the Print action. The result is delivered to the public
 * setData. setData keeps the raw JSON in settlementJson and, when transaction details exist, shows
 * the batch header, the per-card-scheme list and the grand totals. The Print action uses the
 * list's visibility as its sign that data is ready. It then passes settlementJson to a printer
 * helper chosen by device model.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.rennetix.RennetixReceiptPrinter;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.SettlementSummaryAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.RennetixPaymentManager;
import com.rennetix.lib.ResultData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlementSummaryReport extends BaseSessionActivity {

    /**
     * Replaced by a new adapter each time populateSummary finds cardSchemeWiseDetails. Only the
     * latest one is attached to the list.
     */
    SettlementSummaryAdapter cardSchemeAdapter;

    @BindView(R.id.ll_batchDetails)
    LinearLayout ll_batchDetails;

    @BindView(R.id.textViewCount)
    TextView textViewCount;

    @BindView(R.id.textViewTotalAmount)
    TextView textViewTotalAmount;

    @BindView(R.id.ll_grandTotal)
    LinearLayout llGrandTotal;

    @BindView(R.id.textView_TxnCount)
    TextView textView_TxnCount;

    @BindView(R.id.textView_Amount)
    TextView textView_Amount;

    @BindView(R.id.textView_AmountVoid)
    TextView textView_AmountVoid;

    @BindView(R.id.textView_TxnCountVoid)
    TextView textView_TxnCountVoid;

    @BindView(R.id.ll_grandTotalVoid)
    LinearLayout ll_grandTotalVoid;

    @BindView(R.id.textView_merchantName)
    TextView textViewMerchantName;

    @BindView(R.id.textView_merchantAddress)
    TextView textViewMerchantAddress;

    @BindView(R.id.textView_Date)
    TextView textViewDate;

    @BindView(R.id.textView_time)
    TextView textViewTime;

    @BindView(R.id.textView_AcquirerName)
    TextView textViewAcquirerName;

    @BindView(R.id.textView_MerchantId)
    TextView textViewMerchantId;

    @BindView(R.id.textView_terminalId)
    TextView textViewTerminalId;

    @BindView(R.id.textView_batchNumber)
    TextView textViewBatchNumber;

    @BindView(R.id.textView_Host)
    TextView textViewHost;

    @BindView(R.id.recyclerView_SettlementSummaryList)
    RecyclerView recyclerViewSettlementSummaryList;

    @BindView(R.id.textView_NoData)
    TextView textViewNoData;


    @BindView(R.id.tv_add_new)
    TextView tv_add_new;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    /**
     * Holds the raw payload for printing. It stays null until setData parses a result. The list
     * that gates printing becomes visible through setSectionVisibility(true) only after this field
     * has been assigned in the same call.
     */
    JSONObject settlementJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_summary_report);
        // Binding must come before setupToolbar and setupClickListeners, because both use bound views that
        // are null until then.
        ButterKnife.bind(this);
        setupToolbar();
        // Shows the progress dialog and asks RennetixPaymentManager for the settlement details.
        fetchSettlementSummary();
        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The Print action checks the list's visibility rather than settlementJson itself. A visible
     * list means setData found at least one transaction detail in the first summary entry.
     */
    private void setupClickListeners() {
        tv_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclerViewSettlementSummaryList.getVisibility()==View.VISIBLE) {
                    // The printer is picked by model name: X990 uses Verifone, DX8000 uses
                    // Ingenico and any other model uses Rennetix. The first matching substring
                    // wins.
                    if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
                        // The printer object comes from the application singleton. This activity
                        // does not create or release it.
                        VerifonePrinter.printSettlementSummaryDetails(SettlementSummaryReport.this, settlementJson, QBApp.getInstance().getiPrinter());
                    } else if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
                        // This branch passes the activity to the singleton's getter as well, so
                        // that printer is obtained with a context.
                        IngenicoReceiptPrinter.printSettlementSummaryDetailsByIngenico(SettlementSummaryReport.this, settlementJson, QBApp.getInstance().getInGenicoPrinter(SettlementSummaryReport.this));
                    } else {
                        RennetixReceiptPrinter.printSettlementSummaryDetails(SettlementSummaryReport.this, settlementJson);
                    }
                }else{
                    // Reached when the list is hidden, for example after setData received an empty
                    // transactionSummary or transactionDetails array.
                    CommonUtils.showToast("No Printing data available");
                }
            }
        });

    }


    /**
     * A new manager is built on each call, and nothing here keeps a return value. The summary
     * therefore has to come back to this activity through setData rather than from this method.
     */
    private void fetchSettlementSummary() {
        showProgress("Fetching Summary\nPlease Wait . . .", false);
        RennetixPaymentManager rennetixPaymentManager = new RennetixPaymentManager();
        // The activity and the literal 2 are passed through unchanged; their use is decided inside
        // the manager.
        rennetixPaymentManager.getSettlementDetails(this, 2);
    }


    /**
     * Turns the toolbar's add button into a text-only Print action. Passing 0 for every side of
     * setCompoundDrawablesWithIntrinsicBounds removes all its drawables.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText("Settlement Detail");
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        tv_add_new.setText("Print");
        tv_add_new.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        (mToolbar.getNavigationIcon()).setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation simply leaves the screen. No state here needs saving.
                onBackPressed();
            }
        });

    }


    /**
     * The payload is parsed twice. jsonObject drives the screen and settlementJson is kept for
     * printing. Only the first transactionSummary entry is checked. If settlementSummary or
     * transactionSummary is missing, or that entry has no transactionDetails, the screen is left
     * unchanged. If either array is empty, the sections are hidden and a toast is shown. A parse
     * failure, as for a failed answer that carries no data, is only logged.
     */
    public void setData(ResultData resultData) {
        try {
            // Both objects are parsed before any key is checked. A payload that is not a JSON
            // object throws at this first parse and jumps to the catch. In that case neither the
            // views nor the previously kept settlementJson change.
            JSONObject jsonObject = new JSONObject(StringUtils.checkNull(resultData.getTransactionData()));
            // Parsed again from the unchecked data and stored apart from jsonObject, so printing
            // reads its own copy rather than the one used for display.
            settlementJson = new JSONObject(resultData.getTransactionData());
            if (jsonObject.has("settlementSummary")) {
                if (jsonObject.getJSONObject("settlementSummary").has("transactionSummary")) {
                    if (jsonObject.getJSONObject("settlementSummary").getJSONArray("transactionSummary").length() > 0) {
                        if (jsonObject.getJSONObject("settlementSummary").getJSONArray("transactionSummary").getJSONObject(0).has("transactionDetails")) {
                            // Example:
                            // {"settlementSummary":{"transactionSummary":[{"transactionDetails":[]}]}}
                            // passes every check up to here. The zero-length array then takes the
                            // else branch, which hides the sections and shows the toast.
                            if (jsonObject.getJSONObject("settlementSummary").getJSONArray("transactionSummary").getJSONObject(0).getJSONArray("transactionDetails").length() > 0) {
                                setSectionVisibility(true);
                                // The sections are made visible before populateSummary runs its
                                // own checks. If result is missing or is not "success", the
                                // sections appear holding whatever text the views already had.
                                populateSummary(jsonObject);
                            } else {
                                setSectionVisibility(false);
                                CommonUtils.showToast("No data to display");
                            }
                        }
                    } else {
                        setSectionVisibility(false);
                        CommonUtils.showToast("No data to display");
                    }
                }
            }

        } catch (JSONException je) {
            ErrorHelper.LogD("Exception", je.getMessage());
        }
    }

    /**
     * Switches the batch header, the grand total block and the list together, and the no-data
     * label the opposite way. The void total row is not touched here; populateSummary controls it.
     */
    private void setSectionVisibility(boolean status) {

        if (status) {
            ll_batchDetails.setVisibility(View.VISIBLE);
            llGrandTotal.setVisibility(View.VISIBLE);
            recyclerViewSettlementSummaryList.setVisibility(View.VISIBLE);
            textViewNoData.setVisibility(View.GONE);
        } else {
            ll_batchDetails.setVisibility(View.GONE);
            llGrandTotal.setVisibility(View.GONE);
            recyclerViewSettlementSummaryList.setVisibility(View.GONE);
            textViewNoData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads only the first transactionSummary entry. getJSONObject(0) cannot fail on an empty
     * array, because the only caller, setData, checks that length is above zero first. Each key is
     * optional: a missing key leaves its view's text as it was.
     */
    private void populateSummary(JSONObject jsonObject) {
        try {
            if (jsonObject.has("result")) {
                // get returns an Object and is compared with the String "success". A non-string
                // result value, such as a boolean, never matches, and nothing is filled in.
                if (jsonObject.get("result").equals("success")) {
                    if (jsonObject.has("settlementSummary")) {
                        JSONObject settlementSummary = jsonObject.getJSONObject("settlementSummary");
                        if (settlementSummary.has("transactionSummary")) {
                            JSONArray transactionSummaryArray = settlementSummary.getJSONArray("transactionSummary");
                            if (transactionSummaryArray.getJSONObject(0).has("BatchDetails")) {
                                JSONObject batchDetails = transactionSummaryArray.getJSONObject(0).getJSONObject("BatchDetails");
                                if (batchDetails.has("merchant")) {
                                    textViewMerchantName.setText(batchDetails.getString("merchant"));
                                }
                                if (batchDetails.has("merchantAddress")) {
                                    textViewMerchantAddress.setText(batchDetails.getString("merchantAddress"));
                                }
                                if (batchDetails.has("date")) {
                                    textViewDate.setText(batchDetails.getString("date"));
                                }
                                if (batchDetails.has("time")) {
                                    textViewTime.setText(batchDetails.getString("time"));
                                }
                                if (batchDetails.has("acquirerName")) {
                                    textViewAcquirerName.setText(batchDetails.getString("acquirerName"));
                                }
                                if (batchDetails.has("merchantId")) {
                                    textViewMerchantId.setText(batchDetails.getString("merchantId"));
                                }
                                if (batchDetails.has("terminalId")) {
                                    textViewTerminalId.setText(batchDetails.getString("terminalId"));
                                }
                                if (batchDetails.has("batchNumber")) {
                                    textViewBatchNumber.setText(batchDetails.getString("batchNumber"));
                                }
                                if (batchDetails.has("host")) {
                                    textViewHost.setText(batchDetails.getString("host"));
                                }
                            }
                            if (transactionSummaryArray.getJSONObject(0).has("cardSchemeWiseDetails")) {
                                JSONArray cardSchemeWiseDetails = transactionSummaryArray.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                                // The adapter receives the JSONArray itself. The rows shown come
                                // straight from cardSchemeWiseDetails with no copying or filtering
                                // here.
                                cardSchemeAdapter = new SettlementSummaryAdapter(SettlementSummaryReport.this, cardSchemeWiseDetails);
                                recyclerViewSettlementSummaryList.setAdapter(cardSchemeAdapter);
                            }
                            if(transactionSummaryArray.getJSONObject(0).has("grandTotals")){
                                JSONObject grandTotalObj = transactionSummaryArray.getJSONObject(0).getJSONObject("grandTotals");
                                if(grandTotalObj.has("grandTransactionDetails")){
                                    JSONArray grandTransactionDetailsArray = grandTotalObj.getJSONArray("grandTransactionDetails");
                                    boolean voidListed = false;
                                    // Entries are handled in array order. Types other than "1" and
                                    // "2" are skipped, and a later entry of the same type
                                    // overwrites the text from an earlier one.
                                    for(int i=0; i<grandTransactionDetailsArray.length(); i++){
                                        // Each entry: [transaction type, count, amount]; type "2" is a void sale, "1" a sale
                                        JSONArray gTransactionObjArray = grandTransactionDetailsArray.getJSONArray(i);
                                        // When both a void entry and a sale entry exist, the void
                                        // row ends up visible in either order. If the sale comes
                                        // first it hides the row, and the void entry shows it
                                        // again.
                                        if(gTransactionObjArray.getString(0).equalsIgnoreCase("2")){
                                            voidListed = true;
                                            ll_grandTotalVoid.setVisibility(View.VISIBLE);
                                            textView_TxnCountVoid.setText("Void Sale ( " + gTransactionObjArray.getString(1) + " )");
                                            // Example: the entry ["2","3",15.0] shows "Void Sale (
                                            // 3 )". The amount 15.0 is rounded to
                                            // CommonUtils.ROUNDING_NUMBER places and then
                                            // formatted as currency for QBApp.countryCode.
                                            textView_AmountVoid.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(gTransactionObjArray.getDouble(2), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                        }else if(gTransactionObjArray.getString(0).equalsIgnoreCase("1")) {
                                            // A void entry listed before the sale keeps its row shown.
                                            if(!voidListed)
                                                ll_grandTotalVoid.setVisibility(View.GONE);
                                            // The count is shown exactly as its string form in the
                                            // payload, with no parsing or arithmetic.
                                            textView_TxnCount.setText("Sale ( " + gTransactionObjArray.getString(1) + " )");
                                            textView_Amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(gTransactionObjArray.getDouble(2), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                        }
                                    }
                                }
                                 if(grandTotalObj.has("grandTransactionCounts")){
                                    // The total count is the payload's own figure, not a sum of
                                    // the sale and void counts shown above.
                                    textViewCount.setText("Total ( "+ grandTotalObj.getString("grandTransactionCounts")+" )");
                                }
                                if(grandTotalObj.has("grandTransactionAmount")){
                                    // Rounded and formatted the same way as the per-type amounts.
                                    // A value that is not a number throws here, after every other
                                    // view has already been set.
                                    textViewTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(grandTotalObj.getDouble("grandTransactionAmount"), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                }
                           }
                        }
                    }
                }
            }
        } catch (JSONException je) {
            // Only logs the error. Views set before the failing key keep their new text, later
            // ones stay unchanged, and the sections stay visible if setData had already shown
            // them.
            ErrorHelper.LogD("Exception", je.getMessage());
        }
}}
