package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyChangeCalculator;

import org.apache.commons.lang.ArrayUtils;

import java.util.List;
import java.util.stream.Collectors;

public class NewPaymentFragment extends androidx.fragment.app.d_2 implements MainActivity.OnBackPressListener,
        PostDataAsyncTask.OnTaskCompleted, SelectionDialog.onSelectionListener {
    public static String TAG = "NewPaymentFragment";

    String textValue;
    Bitmap bitmap;
    Runnable pendingRunnable;
    @BindView(R.id.basePayableAmount)
    TextView basePayableAmount;
    @BindView(R.id.selectedReceivedCurrency)
    TextView selectedReceivedCurrency;
    @BindView(R.id.layoutRemainingAmount)
    LinearLayout layoutRemainingAmount;
    @BindView(R.id.remainingAmountLabel)
    TextView remainingAmountLabel;
    @BindView(R.id.remainingAmount)
    TextView remainingAmount;
    @BindView(R.id.layout_quick_input)
    LinearLayout layoutQuickInput;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_accept_amount)
    TextView tvAcceptAmount;
    @BindView(R.id.mainAmountReceived)
    RelativeLayout mainAmountReceived;
    @BindView(R.id.exchangeRate)
    TextView newExchangeRate;
    @BindView(R.id.exchangeRateLabel)
    TextView newExchangeRateLabel;
    @BindView(R.id.payableAmount)
    TextView newPayableAmount;
    @BindView(R.id.payableAmountLabel)
    TextView newPayableAmountLabel;
    @BindView(R.id.amountReceivedInCurrency)
    TextView amountReceivedInCurrency;
    @BindView(R.id.currencySummary)
    LinearLayout currencySummary;
    @BindView(R.id.currencySpinner)
    Spinner currencySpinner;
    @BindView(R.id.layoutCurrencySpinner)
    LinearLayout layoutCurrencySpinner;
    public boolean isPaymentInProgress;
    boolean isProcessing;
    boolean finishOnExit;
    CurrencyChangeCalculator amountDetails;
    List<CurrencyInfo> paymentList;
    private Chain chain;
    private double payableAmount;
    double convertedAmount;
    double changeAmount;
    LoyaltyConfig loyaltyConfig;
    Boolean enableFlag;
    Boolean autoSendFlag;

    Boolean amountConfirmed;


    private PaymentTypeInfo selectedPaymentType;

    /**
     * Loads the "ORDER" remarks off the main thread. When the default-remark preference is on, the
     * first remark is pre-filled once loading finishes.
     */
    public class RemarkLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            remarkList = RemarkStore.getRemarkList("ORDER");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // An empty or null list leaves the selected remark text unchanged.
            if (AppPreferences.getDefaultRemarksOnOrder() && remarkList != null && remarkList.size() > 0) {
                tvSelectedRemarks.setText(remarkList.get(0).getRemark());
            }
            super.onPostExecute(aVoid);
        }
    }

    public class BillGenerationTask extends AsyncTask<Void, Void, Void> {

        /**
         * This must be assigned before execute(). onPreExecute reads its activity, which must be a
         * MainActivity.
         */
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
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    /**
     * Builds the received-currency spinner and the exchange dialog that opens when a foreign
     * currency is chosen. It needs chain and payableAmount to be set first.
     */
    private void setupCurrencySpinner(){
        // The calculator starts with the chain currency as base, and payableAmount is expressed in
        // it.
        amountDetails = new CurrencyChangeCalculator(new CurrencyInfo(chain.getCurrencyCode(),chain.getCurrencyCode(),1d,chain.getCurrency(),chain.getCurrency()),payableAmount);
        paymentList = DatabaseHelper.getsInstance(QBApp.getInstance()).getAllCurrencyList();
        // Only currencies whose base code equals the chain's currency are offered. If none match,
        // the method returns early and the currency spinner stays hidden.
        paymentList = paymentList.stream().filter(currency -> matchesBaseCurrency(currency)).collect(Collectors.toList());

        if(paymentList.isEmpty()) {
            return;
        }
        // The chain's own currency goes at index 0 so spinner positions line up with paymentList.
        // Its factor is fixed at 1 in the constructor call above.
        paymentList.add(0,amountDetails.getBaseCurrency());
        Object [] currencyNames = paymentList.stream().map(CurrencyInfo::getCurrencyName).toArray();
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first selection callback is swallowed. setSelection on the base entry during
                // setup fires this listener, and that must not open the dialog. enableFlag has to
                // be non-null and false before setup, or the first real user choice is the one
                // that gets lost.
                if(!enableFlag){
                    enableFlag = true;
                    return;
                }
                // The payable amount is reset to the base amount on every selection. This keeps
                // repeated conversions from compounding on an already converted value.
                etAmount.setText(String.valueOf(payableAmount));
                amountDetails.setMCurrentPayable(payableAmount);
                CurrencyInfo selectedCurrency = paymentList.get(i);
                // Only a non-base currency opens the exchange dialog. Reselecting the base entry
                // just resets the amounts above.
                if(selectedCurrency!= null && selectedCurrency.getCurrencyCode() != amountDetails.getBaseCurrency().getCurrencyCode()) {
                    Dialog exchangeRateDialog = new Dialog(getContext(),R.style.DialogTheme);
                    exchangeRateDialog.setContentView(R.layout.currency_dialog);
                    exchangeRateDialog.setCanceledOnTouchOutside(false);
                    TextView newExchangeRateLabel = exchangeRateDialog.findViewById(R.id.exchangeRateLabel);
                    TextView newExchangeRate = exchangeRateDialog.findViewById(R.id.exchangeRate);
                    newExchangeRateLabel.setText("Exchange Rate ("+amountDetails.getBaseCurrency().getCurrencyCode()+" - "+selectedCurrency.getCurrencyCode() + ")");
                    newExchangeRate.setText(String.valueOf(selectedCurrency.getConversionFactor()));
                    // The conversion must run before the received currency is replaced, because
                    // the current received currency is the source of the conversion. The result is
                    // rounded to 2 decimals, e.g. 100.00 at a factor of 0.5 becomes 50.00.
                    amountDetails.setMCurrentPayable(StringUtils.roundDouble(amountDetails.calculateCurrencyConversion(amountDetails.getMCurrentPayable(),selectedCurrency,amountDetails.getReceivedCurrency()),2));
                    amountDetails.setReceivedCurrency(selectedCurrency);
                    amountDetails.setReturnCurrency(selectedCurrency);
                    TextView newPayableAmountLabelDialog = exchangeRateDialog.findViewById(R.id.payableAmountLabel);
                    TextView newPayableAmountDialog = exchangeRateDialog.findViewById(R.id.payableAmount);
                    EditText etAmountReceivedDialog = exchangeRateDialog.findViewById(R.id.etAmountReceived);
                    RelativeLayout remainingAmountLayout = exchangeRateDialog.findViewById(R.id.remainingAmount);
                    TextView currentCurrencyRemainingLabel = exchangeRateDialog.findViewById(R.id.currentCurrencyRemainingLabel);
                    TextView currentCurrencyRemainingAmount = exchangeRateDialog.findViewById(R.id.currentCurrencyRemainingAmount);
                    TextView baseCurrencyRemainingLabel = exchangeRateDialog.findViewById(R.id.baseCurrencyRemainingLabel);
                    TextView baseCurrencyRemainingAmount = exchangeRateDialog.findViewById(R.id.baseCurrencyRemainingAmount);
                    RelativeLayout changeBackLayout = exchangeRateDialog.findViewById(R.id.changeBack);
                    TextView changeBackLabel = exchangeRateDialog.findViewById(R.id.changeBackLabel);
                    TextView changeBackAmount = exchangeRateDialog.findViewById(R.id.changeBackAmount);
                    Spinner changeBackSpinner = exchangeRateDialog.findViewById(R.id.changeBackSpinner);
                    LinearLayout newCurrencyChangeBackLayout = (LinearLayout) exchangeRateDialog.findViewById(R.id.layoutNewCurrencyChangeBack);
                    TextView newCurrencyChangeBackLabel = (TextView) exchangeRateDialog.findViewById(R.id.layoutNewCurrencyChangeBackLabel);
                    TextView newCurrencyChangeBackAmount = (TextView) exchangeRateDialog.findViewById(R.id.layoutNewCurrencyChangeBackAmount);
                    TextView submit = exchangeRateDialog.findViewById(R.id.submit);
                    newPayableAmountLabelDialog.setText("Payable Amount (" + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                    newPayableAmountDialog.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable(),amountDetails.getReceivedCountryCode()));
                    etAmountReceivedDialog.setText(String.valueOf(amountDetails.getMCurrentPayable()));
                    int marginInPixels = getContext().getResources().getDisplayMetrics().widthPixels;
                    exchangeRateDialog.getWindow().setAttributes(CommonUtils.getDialog(exchangeRateDialog, getContext()));
                    // The dialog width is 6/7 of the screen width held in marginInPixels. With
                    // integer division, 1080 px gives 925 px.
                    exchangeRateDialog.getWindow().setLayout(marginInPixels * 6 / 7, exchangeRateDialog.getWindow().getAttributes().height);
                    exchangeRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Closing the dialog, including through submit, puts the main spinner
                            // back on the base currency. That runs the selection listener again
                            // for the base entry, which resets etAmount and the payable amount to
                            // payableAmount.
                            currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,amountDetails.getBaseCurrency().getCurrencyName()));
                        }
                    });
                    exchangeRateDialog.show();

                    String [] currencyLabels = new String[2];
                    currencyLabels[0] = amountDetails.getReceivedCurrency().getCurrencyName();
                    currencyLabels[1] = amountDetails.getBaseCurrency().getCurrencyName();

                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(),R.layout.spinner_item,currencyLabels);
                    changeBackSpinner.setAdapter(arrayAdapter);
                    changeBackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // This is the same one-shot guard as enableFlag. It skips the callback
                            // fired when the adapter is first set on the change-back spinner.
                            if(!autoSendFlag){
                                autoSendFlag = true;
                                return;
                            }
                            CurrencyInfo targetCurrency;
                            // The currency is chosen by matching the label text. Index 0 is the
                            // received currency and index 1 is the base currency.
                            if(amountDetails.getBaseCurrency().getCurrencyName().equalsIgnoreCase(currencyLabels[i]))
                                targetCurrency = amountDetails.getBaseCurrency();
                            else
                                targetCurrency = amountDetails.getReceivedCurrency();

                            // Choosing the currency the change is already in must not convert it
                            // again.
                            if(targetCurrency.getCurrencyCode().equalsIgnoreCase(amountDetails.getReturnCurrency().getCurrencyCode()))
                                return;
                            // The existing change amount is converted from the old return currency
                            // into the newly chosen one, rounded to 2 decimals. The return
                            // currency is updated only after that, since it is the source of the
                            // conversion.
                            amountDetails.setMCurrentChangeBack(StringUtils.roundDouble(amountDetails.calculateCurrencyConversion(amountDetails.getMCurrentChangeBack(),targetCurrency,amountDetails.getReturnCurrency()),2));
                            amountDetails.setReturnCurrency(targetCurrency);
                            // The extra change-back line is shown only when change is returned in
                            // a currency other than the one received.
                            if(targetCurrency.getCurrencyCode().equalsIgnoreCase(amountDetails.getReceivedCurrency().getCurrencyCode()))
                                newCurrencyChangeBackLayout.setVisibility(View.GONE);
                            else
                                newCurrencyChangeBackLayout.setVisibility(View.VISIBLE);
                            newCurrencyChangeBackLabel.setText("Change Back ("+amountDetails.getReturnCurrency().getCurrencyCode()+")");
                            newCurrencyChangeBackAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentChangeBack(),amountDetails.getReturnCountryCode()));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    etAmountReceivedDialog.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int only1Line, int maxCharacterInTweets) {}
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int only1Line, int maxCharacterInTweets) {}
                        @Override
                        public void afterTextChanged(Editable editable) {
                            Double value = 0d;
                            if (!StringUtils.isEmpty(etAmountReceivedDialog.getText().toString()))
                                try {
                                    // The character class keeps only characters from '.' to '9',
                                    // which are digits, '.' and '/'. Currency symbols, grouping
                                    // commas and a minus sign are all dropped before parsing.
                                    value = StringUtils.parseDouble(etAmountReceivedDialog.getText().toString().replaceAll("[^0.-9]", ""));
                                } catch (Exception ex) {
                                    // Clearing the field here triggers this watcher again with
                                    // empty text, so that pass sees value 0. The current pass also
                                    // keeps value at 0.
                                    etAmountReceivedDialog.setText("");
                                    CommonUtils.showToast("Invalid Entry");
                                }
                            // There are three cases, all in the received currency. Overpaying
                            // gives change, e.g. payable 50.00 and received 60 gives change 10.00.
                            // Underpaying shows the remainder in both the received and base
                            // currencies. An exact amount hides both panels, and change is kept at
                            // 0 whenever nothing is owed back.
                            if (value > amountDetails.getMCurrentPayable()) {
                                remainingAmountLayout.setVisibility(View.GONE);
                                amountDetails.setMCurrentChangeBack(value - amountDetails.getMCurrentPayable());
                                changeBackLayout.setVisibility(View.VISIBLE);
                                changeBackLabel.setText("Change Back (" + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                                changeBackAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentChangeBack(), amountDetails.getReceivedCountryCode()));
                                // The change-back spinner is reset to the received currency, and
                                // the return currency is set to match. A later callback for that
                                // entry then returns early instead of converting the change a
                                // second time.
                                changeBackSpinner.setSelection(ArrayUtils.indexOf(currencyLabels,amountDetails.getReceivedCurrency().getCurrencyName()));
                                amountDetails.setReturnCurrency(amountDetails.getReceivedCurrency());
                            } else if (value < amountDetails.getMCurrentPayable()) {
                                changeBackLayout.setVisibility(View.GONE);
                                newCurrencyChangeBackLayout.setVisibility(View.GONE);
                                remainingAmountLayout.setVisibility(View.VISIBLE);
                                currentCurrencyRemainingLabel.setText("Remaining Amount (" + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                                currentCurrencyRemainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable() - value, amountDetails.getReceivedCountryCode()));
                                baseCurrencyRemainingLabel.setText("Remaining Amount (" + amountDetails.getBaseCurrency().getCurrencyCode() + ")");
                                baseCurrencyRemainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.calculateCurrencyConversion(amountDetails.getMCurrentPayable()-value,amountDetails.getBaseCurrency(),amountDetails.getReceivedCurrency()), QBApp.countryCode));
                                amountDetails.setMCurrentChangeBack(0d);
                            } else {
                                changeBackLayout.setVisibility(View.GONE);
                                remainingAmountLayout.setVisibility(View.GONE);
                                newCurrencyChangeBackLayout.setVisibility(View.GONE);
                                amountDetails.setMCurrentChangeBack(0d);
                            }
                        }
                    });
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exchangeRateDialog.dismiss();
                            // Once the amount is confirmed, the currency picker and quick input
                            // are replaced by the read-only summary.
                            layoutCurrencySpinner.setVisibility(View.GONE);
                            layoutQuickInput.setVisibility(View.GONE);
                            amountConfirmed = true;
                            mainAmountReceived.setVisibility(View.GONE);
                            currencySummary.setVisibility(View.VISIBLE);
                            // etAmount was set to payableAmount when the currency was picked, so
                            // this shows the payable amount in the base currency.
                            basePayableAmount.setText(StringUtils.getCurrencyFormate(StringUtils.parseDouble(etAmount.getText().toString()), QBApp.countryCode));
                            selectedReceivedCurrency.setText(amountDetails.getReceivedCurrency().getCurrencyName());
                            newExchangeRateLabel.setText("Exchange Rate ("+amountDetails.getBaseCurrency().getCurrencyCode()+" - " + amountDetails.getReceivedCurrency().getCurrencyCode() + ")");
                            newExchangeRate.setText(String.valueOf(amountDetails.getReceivedCurrency().getConversionFactor()));
                            newPayableAmountLabel.setText("Payable Amount in " + amountDetails.getReceivedCurrency().getCurrencyCode());
                            // This uses the same stripping as the text watcher. Text the watcher
                            // could not parse would reach parseDouble here again.
                            amountDetails.setAmountReceived(StringUtils.parseDouble(etAmountReceivedDialog.getText().toString().replaceAll("[^0.-9]","")));
                            newPayableAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable(),amountDetails.getReceivedCountryCode()));
                            amountReceivedInCurrency.setText(StringUtils.getCurrencyFormate(amountDetails.getAmountReceived(),amountDetails.getReceivedCountryCode()));
                            tvAcceptAmount.setText("Accept "+StringUtils.getCurrencyFormate(amountDetails.getAmountReceived(),amountDetails.getReceivedCountryCode()));
                            // The summary compares amounts in the received currency. Change is
                            // shown in the return currency picked in the dialog.
                            if (amountDetails.getMCurrentPayable() > amountDetails.getAmountReceived()) {
                                layoutRemainingAmount.setVisibility(View.VISIBLE);
                                remainingAmountLabel.setText("Remaining Amount");
                                remainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentPayable() - amountDetails.getAmountReceived(), amountDetails.getReceivedCountryCode()));
                                remainingAmount.setTextColor(getResources().getColor(R.color.red));
                            } else if (amountDetails.getMCurrentPayable() < amountDetails.getAmountReceived()) {
                                layoutRemainingAmount.setVisibility(View.VISIBLE);
                                remainingAmountLabel.setText("Change Back");
                                remainingAmount.setText(StringUtils.getCurrencyFormate(amountDetails.getMCurrentChangeBack(), amountDetails.getReturnCountryCode()));
                                remainingAmount.setTextColor(getResources().getColor(R.color.green));
                            } else {
                                layoutRemainingAmount.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),R.layout.spinner_item,currencyNames);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        currencySpinner.setAdapter(arrayAdapter);
        // This initial selection fires the listener once, and the enableFlag guard absorbs that
        // call.
        currencySpinner.setSelection(ArrayUtils.indexOf(currencyNames,amountDetails.getBaseCurrency().getCurrencyName()));
        layoutCurrencySpinner.setVisibility(View.VISIBLE);
    }
    /**
     * This compares codes with equals, so a currency whose base code is null fails here with an
     * exception.
     */
    private boolean matchesBaseCurrency(CurrencyInfo currencyInfo) {
        return currencyInfo.getBaseCurrencyCode().equals(chain.getCurrencyCode());
    }
}
