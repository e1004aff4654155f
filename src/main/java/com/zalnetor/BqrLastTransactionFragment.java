/*
 * Shows and prints the most recent BQR transaction for this terminal. When the view is created,
 * bindViews wires the widgets and, if the device is online, sends a pipe-delimited TCP request
 * built from the terminal ID and today's date. The host activity, captured as responseCallback in
 * onAttach, is handed to that request. A reply passed to handleBQRLastTransactionDetailResponse is
 * split on '|' and, when its first field is "00", copied into the summary views by setTextToField.
 * The two copy buttons then read those same views back to build a fixed-width printer receipt.
 */
package com.zalnetor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormerix.printcontent.BitmapContent;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.belrivio.codec.PrintListener2;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.belrivio.imaging.ColorUtils;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.selneno.utils.OfflineTxnFileUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BqrLastTransactionFragment extends Fragment {

    /**
     * Raw text of the latest reply given to handleBQRLastTransactionDetailResponse, stored before
     * it is parsed.
     */
    String lastResponse;
    /**
     * The host activity, set in onAttach before onCreateView runs, so it exists when bindViews
     * starts the request that receives it.
     */
    responseCallback responseCallback;


    TextView txnIdText, batchNoText, invoiceNoText, dateTimeText, totalAmountText, transactionTypeText, incentiveAmountText, discountAmountText, rrnText, statusText, approvalCodeText, noInternetText;
    Button backButton, customerCopyButton, merchantCopyButton;
    ScrollView summaryScrollView;
    LinearLayout approvalCodeLayout;

    /**
     * Port used by the latest request; sendTcpRequest sets it and falls back to "7986" when no
     * port is configured.
     */
    String serverPort = "";

    /**
     * Stays null until a copy button is clicked; printSummaryReport prints it inside the
     * "***...***" banner.
     */
    String copyLabel = null;
    /**
     * Listener for the most recent print job; it receives the clicked button view.
     */
    private PrintListener2 printTask;


    /**
     * Builds a run of num blank characters; zero or a negative num gives an empty string because
     * the loop never runs.
     */
    private String spaces(int num) {
        String space = "";
        for (int i = 0; i < num; i++) {
            space = space + " ";
        }
        return space;
    }

    /**
     * Pads to one less than length: "BASE AMOUNT : " (14 chars) with length 18 gets 3 spaces,
     * giving 17 chars. Text already that long is returned unchanged.
     */
    private String padRight(String text, int length) {
        return text + spaces(length - (text.length() + 1));
    }

    /**
     * Mirror of padRight with the spaces in front: "150.50" with length 12 gets 5 leading spaces,
     * giving 11 chars.
     */
    private String padLeft(String text, int length) {
        return spaces((length - (text.length() + 1))) + text;
    }

    /**
     * Centers text in a width of length when position is 1, and otherwise right-aligns it. Text
     * that leaves fewer than 3 free columns, or is wider than length, comes back unpadded.
     */
    public String getPrintString(String text, int length, int position) {
        StringBuilder centerText = new StringBuilder();
        int positionValue = -1;
        // The +1 terms cancel, so this is simply the number of free columns, length minus text
        // length.
        int leftValue = length + 1 - (text.length() + 1);

        // Margins of 0, 1 or 2 set positionValue, which skips the padding branch below, so such
        // text prints as is.
        if (leftValue == 0)
            positionValue = leftValue;

        if (leftValue == 1) {
            positionValue = 1;
        }

        if (leftValue == 2) {
            positionValue = 1;
        }


        // Example: "BQR LAST TRANSACTION" (20 chars) at width 32 leaves 12, so num and num2 are
        // both 6.
        if (positionValue == -1 && leftValue >= 0) {
            // leftValue / 2 is integer division before it becomes a double, so an odd margin loses
            // one column: 13 free columns give 6 and 6, for 31 chars.
            double value = (leftValue / 2);

            String intVal = new Double(value).toString();
            String strIntVal = intVal.substring(0, intVal.indexOf('.'));
            int num = Double.valueOf(strIntVal).intValue();
            int num2 = -1;

            // The value is already whole, so this branch always runs and num2 equals num.
            if (value % 1 == 0)
                num2 = Integer.valueOf(strIntVal);
            else
                num2 = -1;


            // Centered: half the margin goes on each side.
            if (position == 1) {
                String value1 = (spaces(num) + text + spaces(num2));
                text = value1;
            } else {
                // Any other position puts the whole margin in front, right-aligning the text.
                String value1 = (spaces(num) + spaces(num2) + text);
                text = value1;
            }


        }
        centerText.append(text);
        text = String.valueOf(centerText);

        return text;
    }



    /**
     * Builds the request and sends it. The online check is repeated here, so calling this while
     * offline shows a dialog instead of sending.
     */
    private void requestLastTransaction() {

        try {
            if (CommonUtils2.isInternetAvailable(getActivity())) {

                Calendar calendar = Calendar.getInstance();
                // The date comes from the device clock in the device time zone, so the server is
                // asked about the terminal's current day.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formattedDate = dateFormat.format(calendar.getTime());

                String terminalId = PrefsHelper.getTerminalID("PREFERENCE", getActivity(), "TERMINALID", null);

                // Field order is captureDateField prefix, then terminal ID, "LBQR", date and "0",
                // then the version tag, country code and platform code, all separated by '|'.
                String requestString = OfflineTxnFileUtils.captureDateField +
                        terminalId + "|" + "LBQR" + "|" + formattedDate + "|0" +
                        "|" + WebServiceClient.appVersionTag + "|" + OfflineTxnFileUtils.countryCode  + "|" + WebServiceClient.platformCode;
                Log.e("Message", requestString);

                sendTcpRequest(requestString);
            } else
                OfflineTxnFileUtils.showMessageDialog(getActivity(), getResources().getString(AppResources.StringIds.noInternetConnection));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds every view and wires the buttons. It runs from onCreateView, so the request it may
     * start is sent each time the view is created.
     */
    private void bindViews(View view) {
        txnIdText = (TextView) view.findViewById(AppResources.ViewIds.txnId);
        dateTimeText = (TextView) view.findViewById(AppResources.ViewIds.dateTime);
        invoiceNoText = (TextView) view.findViewById(AppResources.ViewIds.invoiceNo);
        batchNoText = (TextView) view.findViewById(AppResources.ViewIds.batchNo);
        transactionTypeText = (TextView) view.findViewById(AppResources.ViewIds.transactionType);
        incentiveAmountText = (TextView) view.findViewById(AppResources.ViewIds.incentiveAmount);
        discountAmountText = (TextView) view.findViewById(AppResources.ViewIds.discountAmount);
        rrnText = (TextView) view.findViewById(AppResources.ViewIds.rrn);
        totalAmountText = (TextView) view.findViewById(AppResources.ViewIds.totalAmount);
        noInternetText = (TextView) view.findViewById(AppResources.ViewIds.noInternetMessage);
        summaryScrollView = (ScrollView) view.findViewById(AppResources.ViewIds.summaryScroll);


        backButton = (Button) view.findViewById(AppResources.ViewIds.backButton);
        // The back button, as well as both copy buttons, is shown on every bind, whatever state
        // the layout starts in.
        backButton.setVisibility(View.VISIBLE);
        statusText = (TextView) view.findViewById(AppResources.ViewIds.status);
        approvalCodeText = (TextView) view.findViewById(AppResources.ViewIds.approvalCode);
        approvalCodeLayout = (LinearLayout) view.findViewById(AppResources.ViewIds.approvalCodeLayout);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();


            }
        });

        customerCopyButton = (Button) view.findViewById(AppResources.ViewIds.customerCopyButton);

        customerCopyButton.setVisibility(View.VISIBLE);
        merchantCopyButton = (Button) view.findViewById(AppResources.ViewIds.merchantCopyButton);

        merchantCopyButton.setVisibility(View.VISIBLE);
        merchantCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each copy button hides itself before printing, so it cannot be clicked again
                // during the same view's life.
                merchantCopyButton.setVisibility(View.GONE);
                copyLabel = "MERCHANT COPY";
                printSummaryReport(merchantCopyButton);
            }
        });

        customerCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customerCopyButton.setVisibility(View.GONE);
                copyLabel = "CUSTOMER COPY";
                printSummaryReport(customerCopyButton);
            }
        });




        // Offline: the summary is hidden and the message shown, and no request is made.
        if (CommonUtils2.isInternetAvailable(getActivity())) {
            requestLastTransaction();
        } else {

            noInternetText.setVisibility(View.VISIBLE);
            noInternetText.setText("No Internet Connection!");
            summaryScrollView.setVisibility(View.GONE);
        }


    }





    /**
     * Sends the request string with the host activity as callback.
     */
    private void sendTcpRequest(String transactionData2) {
        try {
            try {
                serverPort = OfflineTxnFileUtils.funGetPortForRequest(getActivity());
                // A null port makes isEmpty throw, and the catch below falls back to the same
                // default.
                if (serverPort.isEmpty()) {
                    serverPort = "7986";
                }
            } catch (Exception e) {
                serverPort = "7986";
            }
            // The codes 103 and the "Processing..." text go unchanged to
            // TcpActionRequest.DoAction; any failure is only logged.
            new TcpActionRequest(responseCallback, getActivity()).DoAction(serverPort, 103,
                    103, transactionData2, "Processing...");

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Keeps exactly two decimals, truncating rather than rounding: "12.345" becomes "12.34", and
     * "5" becomes "5.00". Input that is not a number throws NumberFormatException.
     */
    private String formatAmount(String setAmountValue) {
        return new BigDecimal(setAmountValue.trim()).setScale(2, RoundingMode.DOWN).toPlainString();
    }



    /**
     * Work moves to the UI thread because it touches views. Field 0 is the result code: "00" fills
     * the screen, anything else shows field 1 as the message.
     */
    public void handleBQRLastTransactionDetailResponse(final String response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    lastResponse = response;
                    if (lastResponse != null && !lastResponse.isEmpty()) {
                        // Example: "05|Not found" gives "05", so the dialog shows "Not found".
                        String readableResponse = lastResponse.split("\\|")[0];
                        if (readableResponse.equals("00"))
                            setTextToField(response);
                        else {
                            try {
                                // A reply with no second field throws here, and the generic
                                // response-error dialog is shown instead.
                                DialogUtils.showMessageDialog(getActivity(), lastResponse.split("\\|")[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtils.showMessageDialog(getActivity(), getString(AppResources.StringIds.responseError));

                            }
                        }


                    } else {
                        // A null or empty reply is treated like no connection: the message view
                        // appears and the summary hides.
                        noInternetText.setVisibility(View.VISIBLE);

                        summaryScrollView.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    // A malformed "00" reply, with missing fields or a non-numeric incentive,
                    // throws from setTextToField and lands here.
                    Log.d("exceptionJsonTtype", String.valueOf(e.getMessage()));
                    summaryScrollView.setVisibility(View.GONE);
                    DialogUtils.showMessageDialog(getActivity(), getString(AppResources.StringIds.responseError));

                }
            }
        });
    }

    /**
     * The host must implement responseCallback. Otherwise attaching fails with a
     * ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            responseCallback = (responseCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MyInterface ");
        }
    }

    /**
     * Inflating and binding start the request immediately, so the fragment depends on onAttach
     * having set responseCallback first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(AppResources.LayoutIds.bqrLastTransaction, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds the receipt from the text currently in the views, not from lastResponse. It then
     * starts the print with a PrintListener2 that gets the clicked button.
     */
    public void printSummaryReport(final View view) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {
                    try {
                        // The setting values are passed as given. A failure here shows a toast,
                        // but building the receipt still goes ahead.
                        ServiceManager.getInstence().getPrinter().setPrintTypesettingType(2);
                        ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                        ServiceManager.getInstence().getPrinter().cleanCache();
                    } catch (Exception exception) {
                        Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError), Toast.LENGTH_SHORT).show();
                    }

                    // Read once, for the TID/MID row.
                    String terminaIdString = PrefsHelper.getTerminalID("PREFERENCE", getActivity(), "TERMINALID", null);
                    String merchantIdString = PrefsHelper.getMerchantID("PREFERENCE", getActivity(), "MERCHANTID", null);


                    try {
                        //Print LOGO
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Turning off inScaled keeps the logo at its pixel size instead of scaling
                        // it to screen density.
                        options.inScaled = false;
                        Bitmap logoBitmap = BitmapFactory.decodeResource(getActivity().getResources(), AppResources.DrawableIds.logo, options);


                        // A logo that fails to decode is skipped, and the rest of the receipt
                        // still prints.
                        if (logoBitmap != null) {
                            BitmapContent bitmapContent = new BitmapContent();
                            bitmapContent.setType(1);
                            bitmapContent.setPosition(1);
                            bitmapContent.setBitmap(ColorUtils.switchColor(logoBitmap));

                            try {
                                ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
                            } catch (Exception exception) {
                                Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError), Toast.LENGTH_SHORT).show();
                            }

                        }




                        //Print MERCHANT Name
                        e_2 textLine = new e_2();
                        // One line object is reconfigured (type, position, size, bold, content)
                        // before each addPrintLine, so every setting stays in effect until it is
                        // changed again.
                        textLine.setType(0);
                        textLine.setPosition(1);
                        textLine.setSize(16);
                        textLine.setSize(24);
                        textLine.setBold(true);

                        // The merchant name is centered at width 24 because it prints at size 24.
                        // The lines below are size 16 and use width 32.
                        textLine.setContent(getPrintString(PrefsHelper.getLocation("PREFERENCE", getActivity(), "MERCHANTNAME", null).toUpperCase(), 24, 1));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);
                        textLine.setSize(16);
                        textLine.setBold(false);
                        textLine.setContent(getPrintString(PrefsHelper.getLocation("PREFERENCE", getActivity(), "LOCATION", null), 32, 1));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);
                        textLine.setContent(getPrintString(PrefsHelper.getCity("PREFERENCE", getActivity(), "CITY", null), 32, 1));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);
                        textLine.setSize(24);
                        textLine.setBold(true);
                        // The trailing newline leaves a blank gap under the title.
                        textLine.setContent(getPrintString("BQR LAST TRANSACTION", 32, 1) + "\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);


                        //print trasnaction details
                        textLine.setSize(16);
                        textLine.setBold(false);
                        // Position 0 is used for the detail rows, which are laid out with manual
                        // spaces rather than getPrintString.
                        textLine.setPosition(0);
                        textLine.setContent("DATE/TIME : " + dateTimeText.getText().toString());
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        // Prints "null" for a TID or MID that was never stored, since string
                        // concatenation turns a null into that text.
                        textLine.setContent("TID: " + terminaIdString + spaces(23) + "MID: " + merchantIdString);
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);


                        textLine.setContent(transactionTypeText.getText().toString().toUpperCase());
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);



                        // An empty approval code prints the RRN on its own row, matching
                        // setTextToField hiding the approval layout.
                        String approvalCodeString = approvalCodeText.getText().toString();
                        if (approvalCodeString != null && !"".equalsIgnoreCase(approvalCodeString)) {
                            textLine.setContent("APPR CODE : " + approvalCodeText.getText().toString() + spaces(23) + "RRN : " + rrnText.getText().toString());
                            ServiceManager.getInstence().getPrinter().addPrintLine(textLine);
                        } else {
                            textLine.setContent("RRN : " + rrnText.getText().toString());
                            ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        }


                        // Example: total "95.00" and incentive "5.00" give "100.0", which
                        // formatAmount turns into "100.00". If no reply has filled the views, the
                        // parse throws and only the printer-error toast appears.
                        String baseAmount = String.valueOf((Double.parseDouble(totalAmountText.getText().toString()) + Double.parseDouble(incentiveAmountText.getText().toString())));

                        textLine.setSize(24);

                        try {

                            double incentiveVal = Double.parseDouble(incentiveAmountText.getText().toString());
                            // The base amount, the "DIGITAL PAYMENT" line and the incentive row
                            // print only for a positive incentive.
                            if (0.00 < incentiveVal && !(incentiveVal == 0.00)) {

                                textLine.setContent(padRight("BASE AMOUNT : ", 18) + " " + "Rs." + padLeft(formatAmount(baseAmount), 12));
                                ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                                textLine.setContent("DIGITAL PAYMENT");
                                ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                                // "%.2f" rounds (4.567 becomes "4.57"), while formatAmount
                                // truncates.
                                String formatIncent = String.format("%.2f", Double.parseDouble(incentiveAmountText.getText().toString()));
                                textLine.setContent(padRight("INCENTIVE : ", 18) + spaces(6) + " " + "Rs." + padLeft(formatIncent, 12));
                                ServiceManager.getInstence().getPrinter().addPrintLine(textLine);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The discount row is skipped only when its text is exactly "0.00". Since
                        // setTextToField shows the raw field, "0" or "0.0" still print a row.
                        if (!String.valueOf(discountAmountText.getText()).equalsIgnoreCase("0.00")) {
                            textLine.setContent(padRight("ADD DISC AMOUNT : ", 18) + " " + "Rs." + padLeft(formatAmount(discountAmountText.getText().toString()), 11));
                            ServiceManager.getInstence().getPrinter().addPrintLine(textLine);
                        }


                        textLine.setPosition(1);
                        textLine.setSize(16);
                        textLine.setContent("-------------------------------------------------------");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        //print total amount

                        textLine.setPosition(0);
                        textLine.setSize(24);
                        // Example: total "250.5" becomes "250.50"; "TOTAL AMOUNT : " is padded to
                        // 17 chars, and the amount gets 5 leading spaces.
                        textLine.setContent(padRight("TOTAL AMOUNT : ", 18) + " " + "Rs." + padLeft(formatAmount(totalAmountText.getText().toString()), 12));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        textLine.setPosition(1);
                        textLine.setSize(16);
                        textLine.setContent("-------------------------------------------------------");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        // The status text is upper-cased and centered at width 32.
                        textLine.setContent(getPrintString(statusText.getText().toString().toUpperCase(), 32, 1));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        // "***MERCHANT COPY***" (19 chars) leaves 13 columns at width 32, so it
                        // gets 6 spaces each side.
                        textLine.setContent(getPrintString("***" + copyLabel + "***", 32, 1));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        //version Name
                        textLine.setContent("Version :" + getResources().getString(AppResources.StringIds.appVersion));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        textLine.setContent("Powered by : " + "Acme Payments Corp.");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        //Add EMptyLine for Tearning of papper
                        textLine.setContent("\n\n\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textLine);

                        // Nothing prints until beginPrint; every line before it is only queued on
                        // the printer.
                        printTask = new PrintListener2(getActivity(), view, false);
                        ServiceManager.getInstence().getPrinter().beginPrint(printTask);


                    } catch (Exception exception) {
                        // Any failure while building or queuing lines shows the toast and skips
                        // beginPrint.
                        Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception exception) {
                    // Outer net for failures such as reading preferences.
                    Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.printerError), Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Expected layout: 0 code, 1 txn ID, 2 batch, 3 invoice, 4 date/time, 5 total, 6
     * "type,incentive,discount", 7 RRN, 8 approval code, 9 status. Fewer fields throw
     * ArrayIndexOutOfBoundsException, which the caller handles.
     */
    public void setTextToField(String lastResponse) {
        summaryScrollView.setVisibility(View.VISIBLE);
        txnIdText.setText(lastResponse.split("\\|")[1]);
        batchNoText.setText(lastResponse.split("\\|")[2]);
        invoiceNoText.setText(lastResponse.split("\\|")[3]);
        dateTimeText.setText(lastResponse.split("\\|")[4]);
        totalAmountText.setText(lastResponse.split("\\|")[5]);

        // Field 6 is split again on commas, so it must hold at least three parts.
        String typeAndAmounts = lastResponse.split("\\|")[6];
        String[] amountParts = typeAndAmounts.split(",");
        transactionTypeText.setText(amountParts[0]);
        // Only the incentive is reformatted to two decimals; the type and discount are shown as
        // received.
        incentiveAmountText.setText(String.format("%.2f", Double.parseDouble(amountParts[1])));
        discountAmountText.setText(amountParts[2]);

        rrnText.setText(lastResponse.split("\\|")[7]);
        statusText.setText(lastResponse.split("\\|")[9]);
        String lastResponse1 = lastResponse.split("\\|")[8];

        // An empty approval code hides its whole layout. printSummaryReport checks the same view
        // text to choose its RRN row.
        if (lastResponse1 != null && !"".equalsIgnoreCase(lastResponse1)) {
            approvalCodeLayout.setVisibility(View.VISIBLE);
            approvalCodeText.setText(lastResponse.split("\\|")[8]);

        } else approvalCodeLayout.setVisibility(View.GONE);


    }

    /**
     * Only the framework behaviour runs; the request does not depend on visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
