/*
 * Displays a card payment receipt built from a Bundle of transaction fields in the launching
 * Intent, stores snapshots of it and prints merchant and customer copies on the printer. onCreate
 * chooses the EMI or standard layout by bank name, fills views through initViews and
 * populateReceiptViews, and after the first layout pass saves the view as a Base64 PNG row and a
 * PNG file. It then opens the print dialog and prints the merchant copy. printReceipt rebuilds the
 * slip from the same bundle, and PrinterCallback uses printCount, maxCopies and isMerchantCopy to
 * swap buttons or close the screen. The static CaptureSignature.signatureBitmap supplies the
 * signature and is cleared in onDestroy.
 */
package com.zalnetor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.printcontent.BitmapContent;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.tormerix.utils.ElapsedTimer;
import com.lantavel.database.ReceiptTable;
import com.lantavel.database.ReversalDatabaseHelper;
import com.belrivio.graphics.ColorUtils;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.selneno.utils.OfflineTxnFileUtils;
import com.selneno.utils.ReversalFileManager;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * An AppCompatActivity whose fields are shared by the view-building, snapshot and print paths.
 * intentBundle is the one source for both the on-screen receipt and the printed slip.
 */
public class Receipt extends androidx.appcompat.app.AppCompatActivity {
    /**
     * The view that gets snapshotted: the EMI layout for CITI BANK, otherwise the standard receipt
     * layout. It is assigned in initViews and is null until then, so the layout listener in
     * onCreate depends on initViews running first.
     */
    View receiptRootView;
    TextView noteText;
    /**
     * The print-choice dialog built in showPrintReceipt. PrinterCallback.onFinish acts on buttons
     * and closing only when this is non-null.
     */
    Dialog printDialog;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    View contentView;
    ImageView signatureImage;
    /**
     * A scaled 250x150 copy of the captured signature, rebuilt on each snapshot. It is null when
     * no signature was captured.
     */
    Bitmap signatureBitmap;
    /**
     * Transaction fields from the Intent's "bundle" extra, read by every view, snapshot and print
     * method in this class.
     */
    Bundle intentBundle;
    /**
     * Created in showPrintReceipt and toggled by PrinterCallback to control which copy can be
     * printed next.
     */
    Button merchantCopyButton;
    Button customerCopyButton;
    SharedPreferences prefs;
    String receiptTitle;
    /**
     * These are static, so the latest snapshot, file and file name outlive this activity instance
     * and are replaced on each capture.
     */
    static Bitmap screenBitmap;
    static File receiptFile;
    static String fileName;
    ReceiptTable database;
    /**
     * Target size in pixels for the scaled signature copy taken with each snapshot.
     */
    private int signatureWidth = 250, signatureHeight = 150;
    /**
     * The single listener passed to every beginPrint call, so all print jobs report to the same
     * callback.
     */
    private Receipt.PrinterCallback printerListener = new Receipt.PrinterCallback();
    ImageView receiptLogo;
    /**
     * Created in PrinterCallback.onStart and stopped in onFinish. It is null until the first print
     * job starts.
     */
    private ElapsedTimer waitTimer;
    private JSONObject jsonData;
    /**
     * Counts the copies started so far. onFinish compares it with maxCopies to decide when the
     * screen closes.
     */
    int printCount = 0;
    /**
     * Tells onFinish which copy just printed, so it can hide the matching button.
     */
    private boolean isMerchantCopy = false;
    /**
     * The number of copies to print before the screen closes itself. showPrintReceipt resets it to
     * 2.
     */
    int maxCopies = 2;

    /**
     * Returns length spaces. A zero or negative length gives an empty string, so the padding
     * helpers below add nothing when the text is already too long.
     */
    private String makeSpaces(int length) {
        String strspace = "";
        for (int i = 0; i < length; i++) {
            strspace += " ";
        }
        return strspace;
    }

    /**
     * Formats to two decimals by editing the Float.toString text, not by rounding: the digits
     * after the point are padded with zeros or cut to two. For example, "12.5" → "12.50", "100" →
     * "100.0" → "100.00", and "1.239" → "1.23" (truncated). A null or non-numeric amount makes
     * parseFloat throw, so callers wrap it in try blocks.
     */
    private String formatAmount(String amount) {
        float amt = 0;

        amt = Float.parseFloat(amount);

        String string1 = String.valueOf(amt);

        int indexDec = string1.indexOf(".");

        String stringHead = string1.substring(0, indexDec);
        String stringTail = string1.substring(string1.indexOf(".") + 1);

        if (stringTail.length() < 2) {
            int diff = 2 - stringTail.length();
            for (int i = 0; i < diff; i++) {
                stringTail += "0";
            }
        } else if (stringTail.length() > 2) {
            stringTail = stringTail.substring(0, 2);
        }

        string1 = stringHead + "." + stringTail;


        return string1;
    }

    /**
     * Pads s on the right to n-1 characters. For example, "TOTAL AMOUNT : " (15 characters) with n
     * 18 gets 2 spaces, giving length 17. Longer text is not cut.
     */
    private String padRight(String s, int n) {
        int space = (n - (s.length() + 1));
        String str = s + makeSpaces(space);
        return String.valueOf(str);
    }

    /**
     * Pads on the left to location-1 characters. For example, "250.00" with location 12 gets 5
     * spaces, giving width 11. Longer text is returned without padding.
     */
    private String padLeft(String stringToPadAndConcat, int location) {
        String str;
        int space = location - (stringToPadAndConcat.length() + 1);
        str = makeSpaces(space) + stringToPadAndConcat;
        return String.valueOf(str);
    }

    /**
     * Asks before leaving the receipt. setCancelable(false) blocks both the back key and outside
     * touches, so one of the two buttons must be chosen.
     */
    private void showBackConfirmDialog(Context context, String Message) {

        androidx.appcompat.app.AlertDialog.Builder backDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        backDialogBuilder.setCancelable(false);
        Typeface normal = Typeface.createFromAsset(context.getAssets(), "fonts/Hero.otf");
        TextView tvMessage = new TextView(context);
        tvMessage.setText(Message);
        String colorString = "#000000";
        tvMessage.setTextColor(Color.parseColor(colorString));
        tvMessage.setPadding(10, 28, 10, 10);
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        tvMessage.setTextSize(15);
        backDialogBuilder.setView(tvMessage);
        backDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Leaving by back reports RESULT_CANCELED with an empty "Result" extra. The print
                // dialog's close icon instead finishes without calling setResult and sends the
                // bundle through CommonUtils2.sendJSON.
                Intent dataIntent = new Intent();
                //pass back the result from here
                dataIntent.putExtra("Result", "");
                setResult(RESULT_CANCELED, dataIntent);
                finish();
            }
        });

        backDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog backDialog = backDialogBuilder.create();
        backDialog.show();
    }

    /**
     * Fills the on-screen receipt views from the transaction bundle, so the layout must already be
     * set by onCreate. "transaction" and "merchant_name" must be present because they are
     * dereferenced outside any try block. For non-void, non-cash transactions, "CallFrom" must be
     * present too. Absent optional fields hide their views or leave them blank. The rules here
     * closely mirror the printed slip built in printReceipt.
     */
    private void populateReceiptViews(Bundle data) {

        try {
            // The additional-data line appears only when the ADDITIONAL_DATA preference is "1" and
            // this is not a reprint (CallFrom "anyReceipt" or "lastReceipt"). A missing CallFrom
            // throws inside the try and skips the line.
            if (PrefsHelper.getAdditionalData("PREFERENCE", this, "ADDITIONAL_DATA", "").equalsIgnoreCase("1")) {
                if (!data.getString("CallFrom").equalsIgnoreCase("anyReceipt") && !data.getString("CallFrom").equalsIgnoreCase("lastReceipt")) {

                    String additinalDataValue = PrefsHelper.getAdditionalDataValue("PREFERENCE", this, "ADDITIONAL_DATA_VALUE", "");
                    TextView tvAdditinalData = (TextView) findViewById(AppResources.ViewIds.tvAdditionalData);
                    tvAdditinalData.setText("Additional Data : " + additinalDataValue);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        TextView tvCardName = (TextView) findViewById(AppResources.ViewIds.tvCardName);
        tvCardName.setText(data.getString("card_name"));


        // AMEX cards show the merchant's SE number from preferences. For every other card type,
        // and when cardtype is missing, the SE line is removed.
        if (data.getString("cardtype") != null && data.getString("cardtype").equalsIgnoreCase("AMEX")) {
            String SENumber = "";
            TextView tvCardSeNumber = (TextView) findViewById(AppResources.ViewIds.tvSeNumber);
            tvCardSeNumber.setVisibility(View.VISIBLE);

            SENumber = PrefsHelper.getSENo("PREFERENCE", this, "SE_NUMBER", null);


            tvCardSeNumber.setText("SE No : " + SENumber);
        } else {
            TextView tvCardSeNumber = (TextView) findViewById(AppResources.ViewIds.tvSeNumber);
            tvCardSeNumber.setVisibility(View.GONE);
        }


        try {
            if (data.getString("Internalnal_Card") != null && !data.getString("Internalnal_Card").isEmpty()) {
                // The second character of Internalnal_Card is the flag: "I" in either case shows
                // the international-card label, and any other character hides it. A one-character
                // value throws StringIndexOutOfBoundsException, and the catch then hides the
                // label.
                String binFlag = Character.toString(data.getString("Internalnal_Card").charAt(1));


                if (binFlag.equalsIgnoreCase("I")) {
                    ((TextView) findViewById(AppResources.ViewIds.tvInternationalCard)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(AppResources.ViewIds.tvInternationalCard)).setText(getString(AppResources.StringIds.internationalCard));
                } else {
                    ((TextView) findViewById(AppResources.ViewIds.tvInternationalCard)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvInternationalCard)).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ((TextView) findViewById(AppResources.ViewIds.tvInternationalCard)).setVisibility(View.GONE);
        }

        String cardType1 = "";
        try {

            // A MASTER card becomes "CARD TYPE: MASTER CARD", and any other type is appended as it
            // is. A missing cardtype therefore shows "CARD TYPE: null".
            if (data.getString("cardtype") != null && data.getString("cardtype").equalsIgnoreCase("MASTER")) {

                cardType1 = "CARD TYPE: MASTER CARD";

            } else {

                cardType1 = "CARD TYPE: " + data.getString("cardtype");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        if (cardType1 != null && cardType1.equalsIgnoreCase("MASTER")) {
            ((TextView) findViewById(AppResources.ViewIds.tvCardType)).setText("CARD TYPE: MASTER CARD");

        } else {

            ((TextView) findViewById(AppResources.ViewIds.tvCardType)).setText(cardType1);
        }

        View tvTenureName = findViewById(AppResources.ViewIds.tvTenureName);


        // CITI BANK receipts use the EMI layout, whose tenure view is filled in onCreate, so
        // nothing is done here for them. Other banks show tenure_name, or the view is removed when
        // it is absent.
        if (data.getString("bank_name") != null && data.getString("bank_name").equalsIgnoreCase("CITI BANK")) {

        } else {
            if (data.getString("tenure_name") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvTenureName)).setText(data.getString("tenure_name"));
            } else {
                tvTenureName.setVisibility(View.GONE);
            }
        }

        TextView txnStatus;
        // equalsIgnoreCase means "VOID" also takes the first branch and shows the entry mode from
        // ResponseCallFrom. Only "void sale" in any case hides the status. Other transactions show
        // it when present and otherwise keep the layout's text.
        if (data.getString("transaction").equalsIgnoreCase("Void")) {
            txnStatus = (TextView) findViewById(AppResources.ViewIds.tvTxnStatus);
            txnStatus.setText("" + data.getString("ResponseCallFrom"));

        } else if (data.getString("transaction").equalsIgnoreCase("VOID SALE")) {
            txnStatus = (TextView) findViewById(AppResources.ViewIds.tvTxnStatus);
            txnStatus.setVisibility(View.GONE);
        } else if (data.getString("ResponseCallFrom") != null) {
            txnStatus = (TextView) findViewById(AppResources.ViewIds.tvTxnStatus);
            txnStatus.setText("" + data.getString("ResponseCallFrom"));
        }

        receiptTitle = "Receipt " + data.getString("stan");

        Date now = new Date();
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // The checks run in order and the first match wins, so any transaction containing VOID
        // reads "Void" even if it also contains CASH or REF. For example, "VOID REFUND" → "Void",
        // "REFUND" → "Refund", and "SALE" with CallFrom "Tip" → "Tip Adjustment". contains is
        // case-sensitive, so a lowercase "void" falls through. Tip and pre-auth completion also
        // replace the signature note.
        if (data.getString("transaction").contains("VOID")) {
            ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText("Void");
        } else {
            if (data.getString("transaction").contains("CASH") || data.getString("transaction").contains("CASHATPOS") || data.getString("CallFrom").equalsIgnoreCase("CASHATPOS")) {

                ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText("CASH At POS");
            } else if (data.getString("transaction").contains("REF")) {

                ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText("Refund");
            } else if (data.getString("CallFrom") != null && data.getString("CallFrom").equalsIgnoreCase("PRE_AUTH_SALE")) {

                ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText("Pre Auth Sale");
            } else if (data.getString("CallFrom") != null && data.getString("CallFrom").equalsIgnoreCase("Tip")) {

                ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText("Tip Adjustment");
                ((TextView) findViewById(AppResources.ViewIds.tvSignatureNote)).setText("SIGNATURE NOT REQUIRED");

            } else if (data.getString("CallFrom") != null && data.getString("CallFrom").equalsIgnoreCase("Pre-Auth Com")) {

                ((RelativeLayout) findViewById(AppResources.ViewIds.pinVerifiedLayout)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText("Pre-Auth Completion");
                ((TextView) findViewById(AppResources.ViewIds.tvSignatureNote)).setText("SIGNATURE NOT REQUIRED");

            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvTxnType)).setText(data.getString("transaction").toUpperCase());
            }
        }

        String response_from = "";
        String PINBLOCK = "";
        String isOfflineTrans = "";

        // A missing key gives null here. The checks below treat null like an empty string.
        try {
            PINBLOCK = data.getString("PINBLOCK");
        } catch (Exception e) {
            e.printStackTrace();

            PINBLOCK = "";
        }

        try {
            isOfflineTrans = data.getString("isOfflineTrans");
        } catch (Exception e) {
            e.printStackTrace();

            isOfflineTrans = "";
        }
        // Chooses between the PIN-verified and signature blocks. A non-empty PINBLOCK means PIN
        // verified; otherwise an offline transaction ("YES") means PIN verified. Otherwise the
        // entry mode in ResponseCallFrom, compared with string resources, decides. Void
        // transactions that are not offline get the signature block whatever the entry mode.
        if (PINBLOCK == null || PINBLOCK.length() == 0) {
            try {
                response_from = data.getString("ResponseCallFrom");
            } catch (Exception e) {
                e.printStackTrace();

                response_from = "";
            }

            if (response_from == null) {
                response_from = "";
            }
            if (isOfflineTrans != null && isOfflineTrans.equalsIgnoreCase("YES")) {
                showPinVerifiedLayout();
            } else if (response_from.equalsIgnoreCase(getString(AppResources.StringIds.entryModePin)) && !data.getString("transaction").contains("VOID")) {

                // PINBLOCK is known to be empty on this path, so the choice depends on whether
                // CaptureSignature produced a bitmap. A captured signature shows the signature
                // block; otherwise the receipt says PIN verified.
                if (PINBLOCK == null || PINBLOCK.length() == 0) {
                    // show signature layout
                    if (CaptureSignature.signatureBitmap != null) {
                        showSignatureLayout();
                    } else {
                        // Display pin verified layout
                        showPinVerifiedLayout();
                    }

                } else {
                    showPinVerifiedLayout();
                }


            } else if (response_from.equalsIgnoreCase(getString(AppResources.StringIds.entryModeSignature)) && !data.getString("transaction").contains("VOID")) {

                showSignatureLayout();
            } else if (response_from.equalsIgnoreCase(getString(AppResources.StringIds.entryModeOther))) {
                showSignatureLayout();
            } else {
                showSignatureLayout();
            }
        } else {
            showPinVerifiedLayout();
        }

        ((TextView) findViewById(AppResources.ViewIds.tvCardNo)).setText("CARD NO: " + data.getString("cardno"));

        // The auth code, AID, TSI and TVR lines are removed when their value is missing or empty.
        // The APPL NAME line further down stays in place with empty text instead.
        if (data.getString("authcode") != null && !data.getString("authcode").equalsIgnoreCase("")) {
            ((TextView) findViewById(AppResources.ViewIds.tvAuthCode)).setText("AUTH CODE: " + data.getString("authcode"));
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvAuthCode)).setVisibility(View.GONE);

        }

        if (data.getString("rrn") != null) {
            ((TextView) findViewById(AppResources.ViewIds.tvRrn)).setText("RRN: " + data.getString("rrn"));
        }
        // Reprints show the stored transaction date and time. A new transaction shows the current
        // device time as dd/MM/yyyy HH:mm:ss, while printReceipt uses the bundle's date and time
        // when both are present, so the screen and the slip can show different times.
        if (data.getString("CallFrom") != null && (data.getString("CallFrom").equalsIgnoreCase("anyReceipt") || data.getString("CallFrom").equalsIgnoreCase("lastReceipt"))) {
            ((TextView) findViewById(AppResources.ViewIds.tvDateTime)).setText("DATE/TIME: " + data.getString("date") + " " + data.getString("time"));
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvDateTime)).setText("DATE/TIME: " + format.format(now));
        }
        ((TextView) findViewById(AppResources.ViewIds.tvMid)).setText("MID: " + data.getString("merchant_id"));
        ((TextView) findViewById(AppResources.ViewIds.tvTid)).setText("TID: " + data.getString("terminal_id"));

        try {

            // The logo is chosen by terminal ID prefix: "SYN" or "syn", then the first two letters
            // FB, BM or YB, with IB, RA and RB getting the default logo. Any other prefix keeps
            // the layout's image. A null or one-character terminal ID throws, the catch absorbs
            // it, and the logo stays unchanged.
            if (data.getString("terminal_id").startsWith("SYN") || data.getString("terminal_id").startsWith("syn") || data.getString("terminal_id").equalsIgnoreCase("SYN")) {
                ((ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo)).setImageResource(AppResources.DrawableIds.logoSyn);
            } else {

                if (data.getString("terminal_id").substring(0, 2).equalsIgnoreCase("FB")) {
                    ((ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo)).setImageResource(AppResources.DrawableIds.logoFb);
                } else if (data.getString("terminal_id").substring(0, 2).equalsIgnoreCase("BM")) {
                    ((ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo)).setImageResource(AppResources.DrawableIds.logoBm);
                } else if (data.getString("terminal_id").substring(0, 2).equalsIgnoreCase("YB")) {
                    ((ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo)).setImageResource(AppResources.DrawableIds.logoYb);
                } else if (data.getString("terminal_id").substring(0, 2).equalsIgnoreCase("IB")) {
                    ((ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo)).setImageResource(AppResources.DrawableIds.receiptLogoDefault);
                } else if (data.getString("terminal_id").substring(0, 2).equalsIgnoreCase("RA") || data.getString("terminal_id").substring(0, 2).equalsIgnoreCase("RB")) {
                    ((ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo)).setImageResource(AppResources.DrawableIds.receiptLogoDefault);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ((TextView) findViewById(AppResources.ViewIds.tvMerchantName)).setText(data.getString("merchant_name").toUpperCase());

        ((TextView) findViewById(AppResources.ViewIds.tvLocation)).setText(PrefsHelper.getLocation("PREFERENCE", Receipt.this, "LOCATION", null));
        ((TextView) findViewById(AppResources.ViewIds.tvCity)).setText(PrefsHelper.getCity("PREFERENCE", Receipt.this, "CITY", null));

        // The Txn ID and invoice lines are blanked, not hidden, when stan or systraceVal is
        // missing. The batch line is set unconditionally and reads "BATCH NUM: null" when batch_no
        // is absent.
        if (data.getString("stan") != null) {
            ((TextView) findViewById(AppResources.ViewIds.tvTxnId)).setText("Txn ID: " + data.getString("stan"));
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvTxnId)).setText("");
        }

        if (data.getString("systraceVal") != null) {
            ((TextView) findViewById(AppResources.ViewIds.tvInvoiceNum)).setText("INVOICE NUM: " + data.getString("systraceVal"));
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvInvoiceNum)).setText("");
        }
        ((TextView) findViewById(AppResources.ViewIds.tvBatchNum)).setText("BATCH NUM: " + data.getString("batch_no"));

        if (data.getString("emvAID") != null) {
            if (data.getString("emvAID") != null && !data.getString("emvAID").equalsIgnoreCase("")) {
                ((TextView) findViewById(AppResources.ViewIds.tvAid)).setText("AID: " + data.getString("emvAID"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvAid)).setVisibility(View.GONE);
            }
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvAid)).setVisibility(View.GONE);
        }

        // APPL NAME is also suppressed when the value is "NA", so "NA" gives empty text just like
        // a missing name.
        if (data.getString("emvAPPLName") != null) {
            if (data.getString("emvAPPLName") != null && !data.getString("emvAPPLName").equalsIgnoreCase("") && !data.getString("emvAPPLName").equalsIgnoreCase("NA")) {
                ((TextView) findViewById(AppResources.ViewIds.tvApplName)).setText("APPL NAME: " + data.getString("emvAPPLName"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvApplName)).setText("");
            }
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvApplName)).setText("");
        }

        if (data.getString("emvTSI") != null) {

            if (data.getString("emvTSI") != null && !data.getString("emvTSI").equalsIgnoreCase("")) {
                ((TextView) findViewById(AppResources.ViewIds.tvTsi)).setText("TSI: " + data.getString("emvTSI"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvTsi)).setVisibility(View.GONE);

            }
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvTsi)).setVisibility(View.GONE);

        }
        if (data.getString("emvTVR") != null) {


            if (data.getString("emvTVR") != null && !data.getString("emvTVR").equalsIgnoreCase("")) {
                ((TextView) findViewById(AppResources.ViewIds.tvTvr)).setText("TVR: " + data.getString("emvTVR"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvTvr)).setVisibility(View.GONE);

            }
        } else {
            ((TextView) findViewById(AppResources.ViewIds.tvTvr)).setVisibility(View.GONE);

        }


        // If "tip" parses to zero, only the total from "amount" is shown; String.valueOf turns 0,
        // 0.0 and 0.00 into "0.0". A TIP transaction shows base, "tip" and total_amount. Other
        // transactions show base, "TipAmt" and total_amount when TipAmt is nonzero, or else just
        // total_amount. A missing or non-numeric tip or TipAmt throws and lands in the catch.
        try {

            if (String.valueOf(Float.parseFloat(data.getString("tip"))).equalsIgnoreCase("0.0")) {
                findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.GONE);
                ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(data.getString("amount")));
            } else {
                if (data.getString("transaction").equalsIgnoreCase("TIP")) {
                    findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(AppResources.ViewIds.tvBaseAmount)).setText(formatAmount(data.getString("amount")));

                    ((TextView) findViewById(AppResources.ViewIds.tvTipAmount)).setText(formatAmount(data.getString("tip")));

                    ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(data.getString("total_amount")));
                } else {

                    if (!String.valueOf(Float.parseFloat(data.getString("TipAmt"))).equalsIgnoreCase("0.0")) {
                        findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(AppResources.ViewIds.tvBaseAmount)).setText(formatAmount(data.getString("amount")));

                        ((TextView) findViewById(AppResources.ViewIds.tvTipAmount)).setText(formatAmount(data.getString("TipAmt")));
                        ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(data.getString("total_amount")));

                    } else {
                        ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(data.getString("total_amount")));
                    }
                }
            }
        } catch (Exception e) {

            // This is the fallback for any failure above: the tip rows are hidden and "amount" is
            // shown. formatAmount here is outside a try, so a missing or non-numeric amount
            // propagates to the catch in initViews.
            findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.GONE);
            ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(data.getString("amount")));
        }

        String tipAdjustment = PrefsHelper.getTipAdjustment("PREFERENCE", this, "TIP_ADJUSTMENT", "");

        if (tipAdjustment.equalsIgnoreCase("1") && data.getString("transaction").equalsIgnoreCase("SALE")) {
        }

        // Runs last and re-decides the tip rows from TipAmt alone, so its result overrides the
        // views set just above. For example, a TIP transaction with tip "5" but no TipAmt ends
        // with the tip rows hidden and the total equal to amount.
        updateTipDisplay();

    }


    /**
     * Inserts one receipt row. database must already be opened in onCreate, and an insert failure
     * is only logged, so the screen carries on.
     */
    private void saveEntry(String image, String rrnno, String toEmail, String toNum, String transType, String amount, String mername, String cardno, String authcode, String cardType, String terminalId) {
        try {
            database.insertEntry(image, rrnno, toEmail, toNum, transType, amount, mername, cardno, authcode, cardType, terminalId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once, from the layout listener in onCreate. It labels the view "Customer Copy",
     * snapshots the root view and stores the PNG as Base64 with the transaction fields through
     * saveEntry. It then relabels the view "Merchant Copy" and calls saveMerchantCopyToFile, which
     * takes a second snapshot and writes it to disk.
     */
    private void captureCustomerCopy() {
        ((TextView) findViewById(AppResources.ViewIds.tvCopyType)).setText("Customer Copy");
        View root = receiptRootView.getRootView();
        root.setDrawingCacheEnabled(true);

        // The view's width and height are zero before the first layout pass, and
        // createScaledBitmap rejects zero sizes. That is why capture waits for onGlobalLayout.
        screenBitmap = Bitmap.createScaledBitmap(root.getDrawingCache(), root.getWidth(), root.getHeight(), false);
        try {

            // CaptureSignature.signatureBitmap is null when no signature was taken.
            // createScaledBitmap then throws, and the catch leaves signatureBitmap null.
            signatureBitmap = Bitmap.createScaledBitmap(CaptureSignature.signatureBitmap, signatureWidth, signatureHeight, false);

        } catch (Exception e) {

            signatureBitmap = null;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality argument. Base64.DEFAULT wraps the encoded
            // text with line breaks.
            screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String base64Image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            try {
                // The stored auth value comes from the AUTH preference, not from the bundle's
                // authcode. A failed insert is logged and does not stop the merchant-copy file
                // from being written.
                saveEntry(base64Image, intentBundle.getString("rrn"), intentBundle.getString("email"), intentBundle.getString("phoneno"), intentBundle.getString("transaction"), intentBundle.getString("amount"), intentBundle.getString("merchant_name"), intentBundle.getString("cardno"), PrefsHelper.getAuth("PREFERENCE", Receipt.this, "AUTH", null), intentBundle.getString("card_name"), intentBundle.getString("merchant_id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {

            th.printStackTrace();
        }
        ((TextView) findViewById(AppResources.ViewIds.tvCopyType)).setText("Merchant Copy");
        saveMerchantCopyToFile();
    }

    /**
     * Snapshots the root view again with the "Merchant Copy" label. It writes the image as
     * <rrn>.png in a Receipts folder under the app's private files directory, and keeps the path
     * in the static receiptFile and fileName.
     */
    private void saveMerchantCopyToFile() {
        ((TextView) findViewById(AppResources.ViewIds.tvCopyType)).setText("Merchant Copy");
        View root = receiptRootView.getRootView();
        root.setDrawingCacheEnabled(true);

        screenBitmap = Bitmap.createScaledBitmap(root.getDrawingCache(), root.getWidth(), root.getHeight(), false);
        try {

            signatureBitmap = Bitmap.createScaledBitmap(CaptureSignature.signatureBitmap, signatureWidth, signatureHeight, false);

        } catch (Exception e) {

            signatureBitmap = null;
        }
        String folder_main = "Receipts";
        // mkdirs returns false without throwing when the folder already exists, so repeated
        // receipts reuse the same folder.
        File f = new File(getFilesDir(), folder_main);
        try {
            f.mkdirs();
        } catch (Exception e) {
        }


        // A later receipt with the same rrn overwrites the earlier file. A missing rrn produces
        // the name "null.png".
        fileName = intentBundle.getString("rrn") + ".png";

        receiptFile = new File(f, fileName);

        try {
            FileOutputStream ostream = new FileOutputStream(receiptFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.writeTo(ostream);
            ostream.close();
            screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytearray = baos.toByteArray();
            try {
                receiptFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(receiptFile);
                fos.write(baos.toByteArray());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {

            th.printStackTrace();
        }
        ((TextView) findViewById(AppResources.ViewIds.tvCopyType)).setText("Merchant Copy");
    }

    /**
     * Sets up the views after onCreate has set the layout: the signature image, the snapshot root,
     * the bundle-driven content and the TC note. One try wraps all of it, so a failure partway
     * leaves the later steps undone. A failure before receiptRootView is assigned leaves it null;
     * onCreate's listener registration then fails and no snapshot is taken.
     */
    private void initViews() {
        try {
            ((TextView) findViewById(AppResources.ViewIds.tvCopyType)).setText("Merchant Copy");
            topLayout = (RelativeLayout) findViewById(AppResources.ViewIds.receiptLayout);
            bottomLayout = (RelativeLayout) findViewById(AppResources.ViewIds.receiptBottomLayout);
            signatureImage = (ImageView) findViewById(AppResources.ViewIds.ivSignature);
            // Reprints through "anyReceipt" leave the signature image empty. All other callers
            // show the captured signature, which may itself be null.
            if (intentBundle.getString("CallFrom") != null && intentBundle.getString("CallFrom").equalsIgnoreCase("anyReceipt")) {
                // a reprinted receipt shows no signature
            } else if (intentBundle.getString("CallFrom") != null && intentBundle.getString("CallFrom").equalsIgnoreCase("lastReceipt")) {
                signatureImage.setImageBitmap(CaptureSignature.signatureBitmap);
            } else {
                signatureImage.setImageBitmap(CaptureSignature.signatureBitmap);
            }

            // The snapshot target matches the layout that onCreate chose with the same CITI BANK
            // test.
            if (intentBundle.getString("bank_name") != null && intentBundle.getString("bank_name").equalsIgnoreCase("CITI BANK")) {
                receiptRootView = findViewById(AppResources.ViewIds.emiReceiptLayout);
            } else {
                receiptRootView = findViewById(AppResources.ViewIds.receiptLayout);
            }

            contentView = findViewById(android.R.id.content);
            applyCustomFont((ViewGroup) contentView);
            populateReceiptViews(intentBundle);
            noteText = (TextView) findViewById(AppResources.ViewIds.tvNote);
            String notetext = "";

            try {
                notetext =
                        "TC:" + intentBundle.getString("emvTc");

            } catch (Exception e) {
                e.printStackTrace();
                notetext = "";
            }

            // A missing emvTc produces the string "TC:null". It is replaced by an empty string, so
            // no note text is added.
            if (notetext == null || notetext.equalsIgnoreCase("TC:null")) {
                notetext = "";
            }


            // For CITI BANK, onCreate has already appended the note as "TC: " with a space.
            // Skipping the append here avoids a second TC line.
            if (!(intentBundle.getString("bank_name") != null && intentBundle.getString("bank_name").equalsIgnoreCase("CITI BANK"))) {
                noteText.append(notetext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PIN-verified and signature blocks are mutually exclusive: each of these two methods
     * shows one block and removes the other.
     */
    private void showPinVerifiedLayout() {
        findViewById(AppResources.ViewIds.pinVerifiedLayout).setVisibility(View.VISIBLE);
        findViewById(AppResources.ViewIds.signatureLayout).setVisibility(View.GONE);
        ((TextView) findViewById(AppResources.ViewIds.tvSignatureNote)).setText("PIN VERIFIED OK,\n SIGNATURE NOT REQUIRED");
    }

    private void showSignatureLayout() {
        findViewById(AppResources.ViewIds.pinVerifiedLayout).setVisibility(View.GONE);
        findViewById(AppResources.ViewIds.signatureLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Recomputes the tip rows from TipAmt and overrides what populateReceiptViews set. It is
     * called at the end of that method.
     */
    void updateTipDisplay() {
        try {

            // String.valueOf of a float always contains a point (0 → "0.0", 12 → "12.0"), so in
            // effect this branch depends on TipAmt being nonzero. A missing or non-numeric TipAmt
            // throws to the catch.
            if (!String.valueOf(Float.parseFloat(intentBundle.getString("TipAmt"))).equalsIgnoreCase("0.0") && !String.valueOf(Float.parseFloat(intentBundle.getString("TipAmt"))).equalsIgnoreCase("") && !String.valueOf(Float.parseFloat(intentBundle.getString("TipAmt"))).equalsIgnoreCase("0.00") && String.valueOf(Float.parseFloat(intentBundle.getString("TipAmt"))).length() != 0) {

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                float temp = 0.00f;

                if (intentBundle.getString("TipAmt").equalsIgnoreCase("") || intentBundle.getString("TipAmt").equalsIgnoreCase("0.00") || intentBundle.getString("TipAmt").equalsIgnoreCase("0.0") || intentBundle.getString("TipAmt").equalsIgnoreCase("0")) {
                    Log.e("checktip", "tip  zero");

                    temp = Float.parseFloat(formatAmount(intentBundle.getString("amount")));
                    ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(intentBundle.getString("amount")));

                } else {
                    Log.e("checktip", "tip not zero 1");

                    temp = Float.parseFloat(formatAmount(intentBundle.getString("amount")));
                    ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(intentBundle.getString("total_amount")));

                }

                // The base is amount, formatted with DecimalFormat "0.00" and then passed through
                // formatAmount. For example, amount "100", TipAmt "10" and total_amount "110" show
                // base 100.00, tip 10.00 and total 110.00.
                String tippercent = String.valueOf(decimalFormat.format(temp));
                findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(AppResources.ViewIds.tvBaseAmount)).setText(formatAmount(tippercent));
                ((TextView) findViewById(AppResources.ViewIds.tvTipAmount)).setText(formatAmount(intentBundle.getString("TipAmt")));


            } else {
                findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.GONE);
                ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(intentBundle.getString("amount")));

            }
        } catch (Exception e) {
            // Any failure, including a missing TipAmt, hides the tip rows and shows amount as the
            // total.
            findViewById(AppResources.ViewIds.tipLayout).setVisibility(View.GONE);
            ((TextView) findViewById(AppResources.ViewIds.tvTotalAmount)).setText(formatAmount(intentBundle.getString("amount")));
        }
    }

    /**
     * Recurses into every nested ViewGroup and leaves the views themselves as they are. The
     * visible fonts come from the Calligraphy context wrapper installed in attachBaseContext.
     */
    public void applyCustomFont(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup)
                applyCustomFont((ViewGroup) view);
            else if (view instanceof TextView) {
            }
        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply fonts to views as layouts inflate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * The order of steps matters. The bundle must be read before a layout is chosen, and the
     * layout must be set before any findViewById. initViews must run before the layout listener is
     * added, because it assigns receiptRootView. The print dialog must exist before the merchant
     * copy prints, because the printer callbacks use its buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiptLogo = (ImageView) findViewById(AppResources.ViewIds.ivReceiptLogo);
        jsonData = new JSONObject();

        // The launching Intent must carry a Bundle under "bundle". Without it intentBundle is null
        // and the next line throws, which ends the screen.
        intentBundle = getIntent().getBundleExtra("bundle");


        // CITI BANK uses the EMI layout with tenure, bank, cashback, interest and EMI transaction
        // ID fields, each hidden when missing. Its TC note is written here as "TC: " and skipped
        // again in initViews.
        if (intentBundle.getString("bank_name") != null && intentBundle.getString("bank_name").equalsIgnoreCase("CITI BANK")) {

            setContentView(AppResources.LayoutIds.activityEmiReceipt);
            if (intentBundle.getString("tenure_name") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvEmiTenure)).setText(intentBundle.getString("tenure_name"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvEmiTenure)).setVisibility(View.GONE);
            }
            if (intentBundle.getString("bank_name") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvEmiBankName)).setText(intentBundle.getString("bank_name"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvEmiBankName)).setVisibility(View.GONE);
            }
            if (intentBundle.getString("mer_cashback_rate") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvCashbackRate)).setText(intentBundle.getString("mer_cashback_rate"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvCashbackRate)).setVisibility(View.GONE);
            }
            if (intentBundle.getString("mer_cashback_amt") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvCashbackAmount)).setText(intentBundle.getString("mer_cashback_amt"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvCashbackAmount)).setVisibility(View.GONE);
            }
            if (intentBundle.getString("rate_of_interest") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvRateOfInterest)).setText(intentBundle.getString("rate_of_interest"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvRateOfInterest)).setVisibility(View.GONE);
            }
            if (intentBundle.getString("rate_of_interest") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvRateOfInterest)).setText(intentBundle.getString("rate_of_interest"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvRateOfInterest)).setVisibility(View.GONE);
            }
            if (intentBundle.getString("emi_txn_id") != null) {
                ((TextView) findViewById(AppResources.ViewIds.tvEmiTxnId)).setText(intentBundle.getString("emi_txn_id"));
            } else {
                ((TextView) findViewById(AppResources.ViewIds.tvEmiTxnId)).setVisibility(View.GONE);
            }
            noteText = (TextView) findViewById(AppResources.ViewIds.tvNote);
            String notetext = "";

            try {
                notetext =
                        "TC: " + intentBundle.getString("emvTc");
                if (intentBundle.getString("emvTc") == null) {
                    notetext = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                notetext = "";
            }
            noteText.append(notetext);

        } else {
            setContentView(AppResources.LayoutIds.activityReceipt);
        }


        try {
            // Clears the stored reversal data once the receipt screen is reached. A failure is
            // only logged.
            ReversalDatabaseHelper db = new ReversalDatabaseHelper(Receipt.this, "reversaldata");

            db.deleteAllReversalData();
        } catch (Exception e) {
            e.printStackTrace();
        }


        prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);


        // The opened table is kept in database for the insert in captureCustomerCopy, which runs
        // later from the layout listener.
        database = new ReceiptTable(this);
        database = database.open();

        initViews();

        try {
            // Capture waits for the first global layout so the view has a size. The listener
            // removes itself, so the snapshot and the database insert happen once per screen even
            // though layouts repeat.
            receiptRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // removeGlobalOnLayoutListener is the older name of
                    // removeOnGlobalLayoutListener. Removing the listener before capturing stops a
                    // relayout caused by the label changes in captureCustomerCopy from starting
                    // another capture.
                    receiptRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    captureCustomerCopy();


                }
            });
            ((TextView) findViewById(AppResources.ViewIds.tvCopyType)).setText("Merchant Copy");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // For RuPay cards on a Sale or CashAtPOS, a non-empty mStr9F5BTag value is sent to the
            // server through IssuerScriptTask; contains("RUPAY") also matches RUPAYUI. A missing
            // cardtype or CallFrom throws, and the whole step is skipped without a log.
            String carType = intentBundle.getString("cardtype").toUpperCase();


            if (carType.contains("RUPAY") || carType.contains("RUPAYUI") || carType.contains("RUPAIYA")) {
                if (intentBundle.getString("CallFrom").equalsIgnoreCase("Sale") || intentBundle.getString("CallFrom").equalsIgnoreCase("CashAtPOS")) {
                    String ISSUER_VOIDTAGS = "";
                    try {
                        ISSUER_VOIDTAGS = intentBundle.getString("mStr9F5BTag");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ISSUER_VOIDTAGS = null;
                    }


                    Log.e("ISSUER_VOIDTAGS", ISSUER_VOIDTAGS);
                    if (ISSUER_VOIDTAGS != null && !ISSUER_VOIDTAGS.isEmpty()) {
                        // The terminal and merchant IDs come from preferences, not from the
                        // bundle. The platform code and version tag are static values of
                        // WebServiceClient.
                        IssuerScriptTask voidSaleTxn = new IssuerScriptTask(PrefsHelper.getTerminalID("PREFERENCE", Receipt.this, "TERMINALID", null), PrefsHelper.getMerchantID("PREFERENCE", Receipt.this, "MERCHANTID", null), intentBundle.getString("cardno"), intentBundle.getString("rrn"), ISSUER_VOIDTAGS, WebServiceClient.platformCode, WebServiceClient.appVersionTag);
                        voidSaleTxn.execute();

                    }

                }
            }
        } catch (Exception e) {

        }

        // The dialog is built before the merchant copy prints, because the printer callbacks use
        // customerCopyButton, merchantCopyButton and printDialog.
        showPrintReceipt("Do you want print?");
        // The merchant copy prints automatically. The customer copy waits for the dialog button.
        callPrintMerchantcopy();
        Boolean deleteStatus = false;
        try {
            ReversalFileManager revManager = ReversalFileManager.getInstance();
            revManager.deleteFileforReversalFileDeleteStatus(Receipt.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String RRNNUM = "";

        try {
            String reversalData = OfflineTxnFileUtils.getReversalFileData();

            if (reversalData.length() != 0) {
                String reversalFileData = "";
                reversalFileData = reversalData;
                try {
                    // The reversal record is pipe-separated, and field index 9 (the tenth field)
                    // becomes RRNNUM. A record with fewer than ten fields throws
                    // ArrayIndexOutOfBoundsException, and a null record throws
                    // NullPointerException. Either way RRNNUM stays empty, so the status reads
                    // "Yes|" or "No|".
                    String[] array = reversalFileData.split("\\|");

                    RRNNUM = array[9];
                } catch (Exception e) {
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            // Records whether the offline transaction file was deleted, in two ReversalFileManager
            // writes. One is a check value of "Yes" or "No"; the other is a status of
            // "Yes|<RRNNUM>" or "No|<RRNNUM>". If the delete throws, the check value becomes
            // "No.." plus the exception message.
            if (OfflineTxnFileUtils.deleteFile(Receipt.this)) {


                deleteStatus = true;


                ReversalFileManager revManager = ReversalFileManager.getInstance();
                revManager.writeToFileReversalFileCheck("Yes");
                revManager.writeToFileReversalFileDeleteStatus("Yes|" + RRNNUM);
            } else {

                deleteStatus = false;

                ReversalFileManager revManager = ReversalFileManager.getInstance();
                revManager.writeToFileReversalFileCheck("No");
                revManager.writeToFileReversalFileDeleteStatus("No|" + RRNNUM);
            }


        } catch (Exception e) {
            e.printStackTrace();
            deleteStatus = false;

            ReversalFileManager revManager = ReversalFileManager.getInstance();
            revManager.writeToFileReversalFileCheck("No.." + e.getMessage());
            revManager.writeToFileReversalFileDeleteStatus("No|" + RRNNUM);
        }

    }

    /**
     * Clears the shared static signature, so a later receipt does not show or print this
     * transaction's signature.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CaptureSignature.signatureBitmap = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Expects a non-null result Intent; a null data would throw here. The "result" extra is shown
     * as a long toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Toast.makeText(getApplicationContext(), data.getStringExtra("result"), Toast.LENGTH_LONG).show();
    }

    /**
     * Back goes through the confirm dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {
        showBackConfirmDialog(Receipt.this, "Do you want to go back ?");
    }

    /**
     * Sends RuPay issuer script data to the server in the background while a loading dialog shows.
     * The server response is only logged and errors are swallowed, so the receipt flow carries on
     * either way.
     */
    public class IssuerScriptTask extends AsyncTask<Void, Void, Void> {
        String terminalId, merchantId, cardNo, rrn, issuerScriptTag, appName, appVersion;
        private LoadingDialog progressDialog;


        public IssuerScriptTask(String terminalId, String merchantId, String cardNo, String rrno, String issuerScriptTag, String appName, String appVersion) {

            this.terminalId = terminalId;
            this.merchantId = merchantId;
            this.cardNo = cardNo;
            this.rrn = rrno;
            this.issuerScriptTag = issuerScriptTag;
            this.appName = appName;
            this.appVersion = appVersion;


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                WebServiceClient client = new WebServiceClient();
                // The fields are joined with "|" in a fixed order, and the setIssuerScriptValue
                // operation receives this single string.
                String input = terminalId + "|" + merchantId + "|" + cardNo + "|" + rrn + "|" + issuerScriptTag + "|" + appName + "|" + appVersion;
                String resp = client.getDataFromUrl(Receipt.this, input, "setIssuerScriptValue");
                Log.e("VOID TAGS Response: ", "> " + resp);
            } catch (Exception e) {
            }


            return null;
        }

        /**
         * doInBackground always returns null, so the log line prints "null". If onPreExecute
         * failed to create progressDialog, the dismiss throws and the exception is swallowed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                progressDialog.dismiss();

                Log.e("Response", "Update Issuer script response : " + result);
            } catch (Exception e) {
            }
        }

        /**
         * onPreExecute already runs on the UI thread, where runOnUiThread runs the Runnable at
         * once. The loading dialog therefore exists before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                Receipt.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog = new LoadingDialog(Receipt.this, AppResources.LayoutIds.dialogLoading);
                        progressDialog.show();
                        progressDialog.startAnimation();
                    }
                });
            } catch (Exception e) {
            }

        }

    }

    /**
     * One instance, printerListener, receives the callbacks for every printReceipt call. It reads
     * and changes the activity's button state and print counters.
     */
    class PrinterCallback implements OnPrinterListener {
        private final String label = "Print";

        PrinterCallback() {
        }

        /**
         * A failed print re-enables both buttons so the user can try again. Only these three codes
         * show a message; any other code just re-enables the buttons.
         */
        @Override
        public void onError(int error, String msg) {
            merchantCopyButton.setEnabled(true);
            customerCopyButton.setEnabled(true);

            if (error == -40002) {
                Toast.makeText(Receipt.this, "paper runs out during printing", Toast.LENGTH_SHORT).show();
            }

            if (error == -40003) {
                Toast.makeText(Receipt.this, "over heat during printing", Toast.LENGTH_SHORT).show();
            }

            if (error == -40005) {
                Toast.makeText(Receipt.this, "other error happen during printing", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * waitTimer is created in onStart, so onStart must have run before this callback.
         */
        @Override
        public void onFinish() {
            waitTimer.stop();

            if (printDialog != null) {
                // With maxCopies at 2, the automatic merchant copy leaves printCount at 1, so its
                // finish only swaps the buttons. The customer-copy click raises printCount to 2,
                // so that finish dismisses the dialog, ends the activity and sends the bundle
                // through CommonUtils2.sendJSON.
                if (printCount == maxCopies) {
                    printDialog.dismiss();
                    finish();
                    CommonUtils2.sendJSON(intentBundle);
                } else {

                    // Otherwise the button for the copy just printed is hidden and the other one
                    // is re-enabled. After the automatic merchant copy, this hides the already
                    // hidden merchant button and enables Customer Copy.
                    if (isMerchantCopy) {
                        merchantCopyButton.setVisibility(View.GONE);
                        customerCopyButton.setEnabled(true);
                    } else {
                        customerCopyButton.setVisibility(View.GONE);
                        merchantCopyButton.setEnabled(true);
                    }
                }
            }

        }

        /**
         * Creates a fresh timer for each print job, replacing the previous one.
         */
        @Override
        public void onStart() {
            waitTimer = new ElapsedTimer();
            waitTimer.start();
        }
    }

    /**
     * Marks the job as the merchant copy before printing, so onFinish knows which button to hide.
     * printCount is raised after printReceipt returns.
     */
    public void callPrintMerchantcopy() {
        isMerchantCopy = true;
        printReceipt("MERCHANT COPY");
        printCount++;
    }

    // pads the text with spaces so that it is centred within the given width
    public String getPrintString(String data, int length, int justify) {
        StringBuilder stringBuilder = new StringBuilder();

        // count works out to the number of spare columns, length minus the text length. For
        // example, "ABC" in width 20 gives count 17 and integer division gives 8. str is then
        // "8.0", strReturn "8", and pre and post are both 8, so the result is 8 spaces + ABC + 8
        // spaces.
        int actualCount = length + 1;
        int count = actualCount - (data.length() + 1);
        // Zero to two spare columns, or text wider than the field (a negative count), return the
        // text unchanged. For example, a 19-character name in width 20 gives count 1 and prints as
        // it is.
        if (count != 0 && count != 1 && count != 2) {
            if (count < 0) {

                return data;
            }

            Double result = (double) (count / 2);
            String str = new Double(result).toString();

            String strReturn = str.substring(0, str.indexOf('.'));

            int pre, post;

            if (result % 1 != 0) {

                pre = (Integer.valueOf(strReturn));
                post = -1;

            } else {

                pre = Integer.valueOf(strReturn);
                post = Integer.valueOf(strReturn);

            }

            // justify 1 splits the padding around the text. Any other value puts all of it in
            // front, so "ABC" in width 20 becomes 16 spaces then ABC.
            if (justify == 1) {
                data = (makeSpaces(pre) + data + makeSpaces(post));
            } else {
                data = (makeSpaces(pre) + makeSpaces(post) + data);

            }
            stringBuilder.append(data);
        } else {
            return data;
        }

        return String.valueOf(stringBuilder);

    }

    /**
     * Builds and starts one printed slip for the given copy label, all on the UI thread. The order
     * is printer settings, optional logo, header, transaction details, amounts, the PIN or
     * signature block, the footer, and then beginPrint with printerListener. Lines are added in
     * the order they appear on paper. A failure while adding text lines skips beginPrint and shows
     * an error toast.
     */
    public void printReceipt(final String copy) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Bitmap waterMark = null;
                try {
                    // Printer settings are applied before any line is added. A failure in any of
                    // them is ignored and printing goes ahead.
                    ServiceManager.getInstence().getPrinter().setPrintTypesettingType(2);
                    ServiceManager.getInstence().getPrinter().setPrintGray(2000);
                    ServiceManager.getInstence().getPrinter().setPrintFont("Roboto-Regular.ttf");
                    ServiceManager.getInstence().getPrinter().cleanCache();


                } catch (Exception exception) {
                }

                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inScaled = false;
                // The logo choice follows the screen's terminal-ID prefixes, except that unmatched
                // prefixes also get the default print logo. A null or short terminal ID throws,
                // which leaves waterMark null, so no logo is printed.
                try {
                    if (intentBundle.getString("terminal_id").startsWith("SYN") || intentBundle.getString("terminal_id").startsWith("syn") || intentBundle.getString("terminal_id").equalsIgnoreCase("SYN")) {
                        waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.logoSyn, opt);
                    } else {

                        if (intentBundle.getString("terminal_id").substring(0, 2).equalsIgnoreCase("FB")) {
                            waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.logoFb, opt);
                        } else if (intentBundle.getString("terminal_id").substring(0, 2).equalsIgnoreCase("BM")) {
                            waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.logoBm, opt);
                        } else if (intentBundle.getString("terminal_id").substring(0, 2).equalsIgnoreCase("YB")) {
                            waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.logoYb, opt);
                        } else if (intentBundle.getString("terminal_id").substring(0, 2).equalsIgnoreCase("IB")) {
                            waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.printLogoDefault, opt);
                        } else if (intentBundle.getString("terminal_id").substring(0, 2).equalsIgnoreCase("RA") || intentBundle.getString("terminal_id").substring(0, 2).equalsIgnoreCase("RB")) {
                            waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.printLogoDefault, opt);
                        } else {
                            waterMark = BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.printLogoDefault, opt);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    waterMark = null;
                }
                // The logo passes through ColorUtils.switchColor before it is added. A failure to
                // add it is ignored and the text lines still print.
                if (waterMark != null) {
                    BitmapContent content = new BitmapContent();
                    content.setType(1);
                    content.setPosition(1);
                    content.setBitmap(ColorUtils.switchColor(waterMark));
                    try {

                        ServiceManager.getInstence().getPrinter().addPrintLine(content);
                    } catch (Exception exception) {
                    }
                }

                try {
                    e_2 textPrint = new e_2();

                    textPrint.setType(0);
                    textPrint.setPosition(1);
                    textPrint.setSize(16);

                    // Merchant names longer than 24 characters are split into two lines, so a
                    // 30-character name prints its first 24 characters and then the last 6. A null
                    // merchant_name leaves merchantName[0] null, so the toUpperCase below throws
                    // and the print is abandoned with the error toast.
                    String[] merchantName = new String[2];
                    String mername = "";
                    try {
                        mername = intentBundle.getString("merchant_name");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        mername = "";
                    }
                    if (mername != null) {
                        if (mername.length() > 24) {
                            merchantName[0] = mername.substring(0, 24);
                            merchantName[1] = mername.substring(24, mername.length());
                        } else {
                            merchantName[0] = mername;
                        }

                    }

                    textPrint.setSize(24);
                    textPrint.setBold(true);
                    // The name is centred in width 20 through getPrintString, at size 24 bold. A
                    // full 24-character chunk is wider than that, gets a negative count, and
                    // prints unpadded.
                    textPrint.setContent(""+getPrintString(merchantName[0].toUpperCase(), 20, 1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    if (merchantName[1] != null && !merchantName[1].isEmpty())

                    {

                        textPrint.setContent("" + getPrintString(merchantName[1].toUpperCase(), 20, 1));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    }

                    textPrint.setSize(16);
                    textPrint.setBold(false);
                    // The location and city from preferences are each centred in width 28 and sent
                    // as one two-line entry. A null preference would throw in getPrintString and
                    // abandon the print.
                    textPrint.setContent(getPrintString(PrefsHelper.getLocation("PREFERENCE", Receipt.this, "LOCATION", null), 28, 1) + "\n" + getPrintString(PrefsHelper.getCity("PREFERENCE", Receipt.this, "CITY", null), 28, 1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    // Reprints are marked "Duplicate Copy". The copy label in the footer still
                    // comes from the copy argument.
                    if (intentBundle.getString("CallFrom") != null && (intentBundle.getString("CallFrom").equalsIgnoreCase("anyReceipt") || (intentBundle.getString("CallFrom").equalsIgnoreCase("lastReceipt")))) {

                        textPrint.setContent("Duplicate Copy");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    }
                    // Uses the same first-match mapping as the screen, except that CallFrom
                    // "Pre-Auth" also prints as "Pre-Auth Completion". A transaction that is
                    // neither VOID nor CASH needs CallFrom present, or the check throws and
                    // printing is abandoned.
                    String transType = intentBundle.getString("transaction");
                    if (intentBundle.getString("transaction").contains("VOID")) {
                        transType = "Void";
                    } else {
                        if (intentBundle.getString("transaction").contains("CASH") || intentBundle.getString("CallFrom").equalsIgnoreCase("CASHATPOS")) {

                            transType = "CASH AT POS";
                        } else if (intentBundle.getString("transaction").contains("REF")) {

                            transType = "Refund";
                        } else if (intentBundle.getString("CallFrom") != null && intentBundle.getString("CallFrom").equalsIgnoreCase("PRE_AUTH_SALE")) {

                            transType = "Pre Auth Sale";
                        } else if (intentBundle.getString("CallFrom") != null && intentBundle.getString("CallFrom").equalsIgnoreCase("Tip")) {

                            transType = "Tip Adjustment";
                        } else if (intentBundle.getString("CallFrom") != null && (intentBundle.getString("CallFrom").equalsIgnoreCase("Pre-Auth") || intentBundle.getString("CallFrom").equalsIgnoreCase("Pre-Auth Com"))) {

                            transType = "Pre-Auth Completion";

                        } else {
                            transType = intentBundle.getString("transaction").toUpperCase();
                        }
                    }


                    textPrint.setSize(24);
                    textPrint.setBold(true);
                    textPrint.setContent(getPrintString(transType, 28, 1));
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    textPrint.setSize(16);
                    textPrint.setBold(false);


                    String appLabel = "";


                    if (intentBundle.getString("emvAPPLName") != null) {
                        if (intentBundle.getString("emvAPPLName") != null && !intentBundle.getString("emvAPPLName").equalsIgnoreCase("") && !intentBundle.getString("emvAPPLName").equalsIgnoreCase("NA")) {
                            appLabel = "APPL NAME: " + intentBundle.getString("emvAPPLName");
                        } else {
                            appLabel = "";
                        }

                    } else {
                        appLabel = "";
                    }

                    String aidVal = "";
                    if (intentBundle.getString("emvAID") != null) {
                        if (intentBundle.getString("emvAID") != null && !intentBundle.getString("emvAID").equalsIgnoreCase("")) {
                            aidVal = "AID: " + intentBundle.getString("emvAID");
                        } else {
                            aidVal = "";

                        }
                    } else {
                        aidVal = "";

                    }
                    // A missing emvTc gives "TC: null", which is reset to empty. An empty emvTc
                    // gives "TC: ", which the check below also skips.
                    String TC = "";
                    try {
                        TC =
                                "TC: " + intentBundle.getString("emvTc");

                    } catch (Exception e) {
                        e.printStackTrace();
                        TC = "";

                    }

                    if (TC == null || TC.equalsIgnoreCase("TC: null")) {
                        TC = "";
                    }


                    String txnStatus = "";
                    try {
                        txnStatus = intentBundle.getString("ResponseCallFrom");
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    textPrint.setSize(16);
                    // From here the detail lines are left-aligned (position 0), until the card
                    // number switches back to centred.
                    textPrint.setPosition(0);
                    if (TC.length() != 0) {
                        if (!TC.equalsIgnoreCase("TC: ")) {
                            textPrint.setContent(TC);
                            ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                        }
                    }
                    if (appLabel.length() != 0) {
                        textPrint.setContent(appLabel);
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    }
                    if (aidVal.length() != 0) {
                        textPrint.setContent(aidVal);
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    }


                    // Reprints print the stored date and time as given. New transactions format
                    // the bundle's time and date through OfflineTxnFileUtils.getDateString, which
                    // takes time first, or fall back to the current device time when either value
                    // is missing.
                    String DateTime = "";
                    if (intentBundle.getString("CallFrom") != null && (intentBundle.getString("CallFrom").equalsIgnoreCase("anyReceipt") || (intentBundle.getString("CallFrom").equalsIgnoreCase("lastReceipt")))) {

                        DateTime = ("DATE/TIME: " + intentBundle.getString("date") + " " + intentBundle.getString("time"));
                    } else {
                        if ((intentBundle.getString("date") == null) || (intentBundle.getString("time") == null)) {

                            DateTime = ("DATE/TIME: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
                        } else {
                            DateTime = ("DATE/TIME: " + OfflineTxnFileUtils.getDateString(intentBundle.getString("time"), intentBundle.getString("date")));

                        }
                    }
                    // The entry mode is appended to the date line after 22 spaces. "TAP" is
                    // printed as "CTLS", and other values are printed as they are.
                    if (intentBundle.getString("ResponseCallFrom") != null && !intentBundle.getString("ResponseCallFrom").isEmpty()) {
                        if (intentBundle.getString("ResponseCallFrom").equalsIgnoreCase("TAP")) {
                            DateTime = DateTime + "" + makeSpaces(22) + "CTLS";
                        } else {
                            DateTime = DateTime + "" + makeSpaces(22) + intentBundle.getString("ResponseCallFrom");
                        }

                    }
                    textPrint.setContent(DateTime);
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    String NrrnNo = "";

                    // An RRN that is null or ten zeros is left out, and the batch number then
                    // prints on its own. Otherwise both share a line, separated by 18 spaces.
                    if (!(intentBundle.getString("rrn") == null) && !(intentBundle.getString("rrn").equalsIgnoreCase("0000000000"))) {

                        NrrnNo = "RRN" + ":" + intentBundle.getString("rrn");
                    }

                    if (NrrnNo.isEmpty()) {
                        textPrint.setContent("BATCH NUM: " + intentBundle.getString("batch_no"));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    } else {
                        textPrint.setContent(NrrnNo + makeSpaces(18) + "BATCH NUM: " + intentBundle.getString("batch_no"));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    }
                    // TID and MID share one line with a fixed 23-space gap that is not adjusted to
                    // the lengths of the values.
                    textPrint.setContent("TID: " + intentBundle.getString("terminal_id") + makeSpaces(23) + "MID: " + intentBundle.getString("merchant_id"));
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);


                    String authCode = "";
                    if (intentBundle.getString("authcode") != null && !intentBundle.getString("authcode").equalsIgnoreCase("")) {
                        authCode = "AUTH CODE: " + intentBundle.getString("authcode");
                    } else {
                        authCode = "";
                    }
                    String cardType = "";

                    textPrint.setContent("TXN ID: " + intentBundle.getString("stan") + makeSpaces(26) + authCode);
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    try {


                        // Mastercard prints the invoice number and "CARD TYPE:MASTERCARD" on
                        // separate lines. Other types share the invoice line, with "CARD TYPE:
                        // null" when cardtype is missing. The match here is a case-insensitive
                        // contains, while the screen tests for exactly MASTER.
                        if (intentBundle.getString("cardtype") != null && intentBundle.getString("cardtype").toUpperCase().contains("MASTER")) {

                            cardType = "CARD TYPE:" + "MASTERCARD";
                            textPrint.setContent("INVOICE NUM: " + intentBundle.getString("systraceVal"));
                            ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                            textPrint.setContent(cardType);
                            ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                        } else {
                            cardType = "CARD TYPE: " + intentBundle.getString("cardtype");

                            textPrint.setContent("INVOICE NUM: " + intentBundle.getString("systraceVal") + makeSpaces(18) + cardType);
                            ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        textPrint.setContent("INVOICE NUM: " + intentBundle.getString("systraceVal"));
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    }


                    try {
                        // Follows the same rule as the screen, and also skips the line when the
                        // stored value is empty.
                        if (PrefsHelper.getAdditionalData("PREFERENCE", Receipt.this, "ADDITIONAL_DATA", "").equalsIgnoreCase("1")) {
                            if (!intentBundle.getString("CallFrom").equalsIgnoreCase("anyReceipt") && !intentBundle.getString("CallFrom").equalsIgnoreCase("lastReceipt")) {

                                String additinalDataValue = PrefsHelper.getAdditionalDataValue("PREFERENCE", Receipt.this, "ADDITIONAL_DATA_VALUE", "");
                                if (additinalDataValue.length() != 0) {
                                    textPrint.setContent("Additional Data : " + additinalDataValue);
                                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    textPrint.setPosition(1);

                    // The card number is centred. The two star rows frame the amount block.
                    textPrint.setContent("CARD NO: " + intentBundle.getString("cardno"));
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    textPrint.setSize(16);
                    textPrint.setContent("****************************************************");
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    String amount = "";
                    textPrint.setSize(24);
                    textPrint.setPosition(0);
                    try {
                        // Tip rows print only when both tip and TipAmt are nonzero; if either is
                        // zero, amount prints as the total. A missing tip, or a missing TipAmt
                        // when tip is nonzero, throws to the catch. Amounts here use
                        // String.format("%.2f"), which rounds, while the screen's formatAmount
                        // truncates: "1.239" prints 1.24 but shows 1.23.
                        if (String.valueOf(Float.parseFloat(intentBundle.getString("tip"))).equalsIgnoreCase("0.0") || String.valueOf(Float.parseFloat(intentBundle.getString("TipAmt"))).equalsIgnoreCase("0.0")) {
                            // For example, amount "250" gives "TOTAL AMOUNT : " padded to 17
                            // characters, then "INR ", then "250.00" with 5 leading spaces. That
                            // makes 17 + 4 + 11 = 32 characters.
                            amount = padRight("TOTAL AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("amount"))), 12));
                            textPrint.setContent(amount);
                            ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                        } else {
                            // Non-TIP transactions take the tip from TipAmt, and TIP transactions
                            // take it from "tip". The labels pad to 17 characters, and the tip
                            // line adds two spaces before INR. In the non-TIP branch the base
                            // figure pads to width 10 instead of 12.
                            if (!intentBundle.getString("transaction").equalsIgnoreCase("TIP")) {
                                if (!String.valueOf(Float.parseFloat(intentBundle.getString("TipAmt"))).equalsIgnoreCase("0.0")) {
                                    amount = padRight("BASE AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("amount"))), 10));
                                    textPrint.setContent(amount);
                                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                    amount = padRight("TIP AMOUNT : ", 18) + (makeSpaces(2) + "INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("TipAmt"))), 12));
                                    textPrint.setContent(amount);
                                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                                    amount = padRight("TOTAL AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("total_amount"))), 12));
                                    textPrint.setContent(amount);
                                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                } else {
                                    amount = padRight("TOTAL AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("total_amount"))), 12));
                                    textPrint.setContent(amount);
                                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                }

                            } else {
                                amount = padRight("BASE AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("amount"))), 12));
                                textPrint.setContent(amount);
                                ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                amount = padRight("TIP AMOUNT : ", 18) + (makeSpaces(2) + "INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("tip"))), 12));
                                textPrint.setContent(amount);
                                ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                amount = padRight("TOTAL AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("total_amount"))), 12));
                                textPrint.setContent(amount);
                                ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                            }
                        }

                    } catch (Exception e) {
                        // The fallback prints amount as the total. If amount itself is missing or
                        // non-numeric, this throws again and the outer catch abandons the whole
                        // print.
                        Log.d("PinpadDemo", "Amount:" + intentBundle.getString("amount"));
                        amount = padRight("TOTAL AMOUNT : ", 18) + ("INR " + padLeft(String.format("%.2f", Double.valueOf(intentBundle.getString("amount"))), 12));
                        textPrint.setContent(amount);
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    }


                    textPrint.setPosition(1);
                    textPrint.setSize(16);
                    textPrint.setContent("****************************************************");
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    textPrint.setSize(16);

                    // Mirrors the screen's PIN/signature choice: a PINBLOCK or an offline "YES"
                    // prints the PIN-verified text, and otherwise the entry mode decides. Where
                    // the screen would show the signature block, the slip prints the captured
                    // signature bitmap. When no signature was captured, nothing is printed for
                    // this block.
                    String offlineTxn = intentBundle.getString("isOfflineTrans");
                    String PINBLOCK = intentBundle.getString("PINBLOCK");

                    if (offlineTxn == null) {
                        offlineTxn = "";
                    }
                    if (PINBLOCK == null) {
                        PINBLOCK = "";
                    }
                    if (PINBLOCK.length() != 0) {
                        textPrint.setContent("PIN VERIFIED OK \n" + "SIGNATURE NOT REQUIRED");
                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    } else {
                        if (offlineTxn.equalsIgnoreCase("YES")) {
                            textPrint.setContent("PIN VERIFIED OK \n" + "SIGNATURE NOT REQUIRED");
                            ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                        } else {
                            String response_from = "";
                            try {
                                response_from = intentBundle.getString("ResponseCallFrom");
                            } catch (Exception e) {
                                e.printStackTrace();

                                response_from = "";
                            }

                            if (response_from == null) {
                                response_from = "";
                            }

                            // PINBLOCK is empty on this path. A PIN entry mode therefore prints
                            // the signature when one was captured, and the PIN-verified text
                            // otherwise.
                            if (response_from.equalsIgnoreCase(getString(AppResources.StringIds.entryModePin)) && !intentBundle.getString("transaction").contains("VOID")) {
                                if (PINBLOCK.length() != 0) {
                                    textPrint.setContent("PIN VERIFIED OK \n" + "SIGNATURE NOT REQUIRED");
                                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                                } else {
                                    if (CaptureSignature.signatureBitmap != null) {
                                        Bitmap signatureReceipt = CaptureSignature.signatureBitmap;
                                        if (signatureReceipt != null) {
                                            BitmapContent content = new BitmapContent();
                                            content.setType(1);
                                            content.setPosition(1);
                                            content.setBitmap(ColorUtils.switchColor(signatureReceipt));
                                            try {

                                                ServiceManager.getInstence().getPrinter().addPrintLine(content);
                                            } catch (Exception exception) {

                                            }
                                        }
                                    } else {

                                        textPrint.setContent("PIN VERIFIED OK \n" + "SIGNATURE NOT REQUIRED");
                                        ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                                    }


                                }


                            } else if (response_from.equalsIgnoreCase(getString(AppResources.StringIds.entryModeSignature)) && !intentBundle.getString("transaction").contains("VOID")) {
                                Bitmap signatureReceipt = CaptureSignature.signatureBitmap;
                                if (signatureReceipt != null) {
                                    BitmapContent content = new BitmapContent();
                                    content.setType(1);
                                    content.setPosition(1);
                                    content.setBitmap(ColorUtils.switchColor(signatureReceipt));
                                    try {

                                        ServiceManager.getInstence().getPrinter().addPrintLine(content);
                                    } catch (Exception exception) {

                                    }
                                }
                            } else if (response_from.equalsIgnoreCase(getString(AppResources.StringIds.entryModeOther))) {
                                Bitmap signatureReceipt = CaptureSignature.signatureBitmap;
                                if (signatureReceipt != null) {
                                    BitmapContent content = new BitmapContent();
                                    content.setType(1);
                                    content.setPosition(1);
                                    content.setBitmap(ColorUtils.switchColor(signatureReceipt));
                                    try {

                                        ServiceManager.getInstence().getPrinter().addPrintLine(content);
                                    } catch (Exception exception) {

                                    }
                                }
                            } else {
                                // Voids and unrecognised entry modes also land here, and print the
                                // signature only when one exists.
                                Bitmap signatureReceipt = CaptureSignature.signatureBitmap;
                                if (signatureReceipt != null) {
                                    BitmapContent content = new BitmapContent();
                                    content.setType(1);
                                    content.setPosition(1);
                                    content.setBitmap(ColorUtils.switchColor(signatureReceipt));
                                    try {

                                        ServiceManager.getInstence().getPrinter().addPrintLine(content);
                                    } catch (Exception exception) {

                                    }
                                }
                            }
                        }
                    }
                    // The card name is centred in width 32 below the PIN or signature block. A
                    // missing card_name throws in getPrintString and abandons the print before
                    // beginPrint.
                    textPrint.setContent(getPrintString(intentBundle.getString("card_name"), 32, 1));
                    textPrint.setSize(16);
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);

                    textPrint.setContent("I Agree to Pay The Above Total Amount According \n" + "to Card Issuer Agreement");
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);
                    textPrint.setSize(16);
                    // The footer carries the copy label, the app version tag and two footer
                    // strings. The trailing newlines add blank space after the last printed line.
                    textPrint.setContent("***** " + copy + " *****" + "\n" + "Version : " + WebServiceClient.appVersionTag + "\n" + getResources().getString(AppResources.StringIds.footerPrefix) + " " + getResources().getString(AppResources.StringIds.footerSuffix) + "" + "\n" + "\n" + "\n" + "\n");
                    ServiceManager.getInstence().getPrinter().addPrintLine(textPrint);


                    // Starts the job. printerListener then gets onStart, and later onFinish or
                    // onError; onFinish decides whether the screen closes.
                    ServiceManager.getInstence().getPrinter().beginPrint(printerListener);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Reached when any line above throws. beginPrint is skipped, so
                    // printerListener gets no callback for this copy.
                    Toast.makeText(Receipt.this, "error happen during printing", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the print dialog that drives the customer copy. It reuses the layout's OK button as
     * Customer Copy and its cancel button as Merchant Copy, which is hidden because the merchant
     * copy prints automatically from onCreate. It must run before the first print, since
     * PrinterCallback uses these buttons and printDialog.
     */
    public void showPrintReceipt(String message) {

        printDialog = new Dialog(this);
        printDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        printDialog.setContentView(AppResources.LayoutIds.dialogPrintReceipt);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = printDialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Outside touches cannot dismiss the dialog. The close icon is the way out before the last
        // copy; after the last copy, onFinish closes the dialog.
        printDialog.setCanceledOnTouchOutside(false);

        TextView header = (TextView) printDialog.findViewById(AppResources.ViewIds.tvDialogTitle);
        TextView msgTxt = (TextView) printDialog.findViewById(AppResources.ViewIds.tvDialogMessage);
        TextView confirmButton = (TextView) printDialog.findViewById(AppResources.ViewIds.tvDialogConfirm);
        header.setText("Print Receipt");
        msgTxt.setText(message);
        ImageView icon = (ImageView) printDialog.findViewById(AppResources.ViewIds.ivDialogClose);
        icon.setVisibility(View.VISIBLE);
        customerCopyButton = (Button) printDialog.findViewById(AppResources.ViewIds.btnDialogOk);
        merchantCopyButton = (Button) printDialog.findViewById(AppResources.ViewIds.btnDialogCancel);
        // Two copies in total: the automatic merchant copy plus one customer copy.
        maxCopies = 2;
        customerCopyButton.setText("Customer Copy");
        customerCopyButton.setPadding(10, 0, 10, 0);
        customerCopyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons stay disabled until the printer reports back, so a second job
                // cannot start meanwhile. printCount is raised before printing, so onFinish sees 2
                // for this copy.
                customerCopyButton.setEnabled(false);
                merchantCopyButton.setEnabled(false);
                isMerchantCopy = false;
                printCount++;
                printReceipt("Customer Copy");
            }
        });

        // Closing skips the customer copy. Like the final onFinish, it dismisses the dialog,
        // finishes the activity and sends the bundle through CommonUtils2.sendJSON.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                printDialog.dismiss();
                finish();
                CommonUtils2.sendJSON(intentBundle);
            }
        });


        merchantCopyButton.setVisibility(View.GONE);
        printDialog.show();
    }


}
