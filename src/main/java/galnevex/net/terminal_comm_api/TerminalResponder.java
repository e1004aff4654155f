/*
 * Drives a card payment terminal from an Android app. It builds hex command frames for purchase
 * and refund, sends them over a USB serial service (connection type 101) or a socket task (type
 * 100), and parses the terminal's space-separated hex replies into many string fields. Results go
 * to a ParameterCallable as four strings: status, HTML receipt, JSON and raw buffer.
 * getTerminalResponderInstance hands out one shared instance, and openUsbSerialConnection must
 * report permission granted before either start method sends anything. Replies pass through
 * handleResponse, which has parseResponseBuffer refill the fields the receipt and JSON builders
 * then read; reconciliation replies are also split into SchemeRecord objects for
 * getReconciliationReceipt.
 */
package galnevex.net.terminal_comm_api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import errors.SdkNotInitializedException;
import app.logger.AppLogger;
import sftp.SdkPreferences;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-transaction state lives in instance fields of the one shared object. Each parse overwrites
 * the fields that the receipt and JSON builders read, so replies have to be handled one at a time
 * and in order for a receipt to match its own reply.
 */
public class TerminalResponder {

    /**
     * Volatile so that the double-checked locking in getTerminalResponderInstance publishes a
     * fully constructed object to every thread that reads it without taking the lock.
     */
    private volatile static TerminalResponder instance;

    /**
     * Static, so it is shared by every instance and reset by each parse. It is refilled only when
     * a reply carries tag 97.
     */
    private static String versionNumber = "";
    private static String lastStatusText = "";
    private static String logTag = "TerminalResponder";

    /**
     * Tag bytes that splitTlvFields, through isValidForType, accepts as the start of a new field
     * right after a free-text field during purchase and purchase-with-naqd parsing. A DF followed
     * by any other byte is treated as data inside the text.
     */
    private static final List<String> purchaseAllowedCodes = Arrays.asList("02","04","0B","0C","0E","25","26","27","29","82","2A","36","87","88","89","90","7F","80","7E","30","91","28","81");
    /**
     * The list used for refunds. It differs from the purchase list only in also holding 84, the
     * tag whose value parseResponseBuffer stores in transType.
     */
    private static final List<String> refundAllowedCodes = Arrays.asList("02","84","04","0B","0C","0E","25","26","27","29","82","2A","36","87","88","89","90","7F","80","7E","30","91","28","81");
    /**
     * The list used for reconciliation. It includes 93, 94 and 95, whose values become the
     * terminal, host and POS reconciliation buffers, and 96, which becomes the terminal serial
     * number.
     */
    private static final List<String> reconciliationAllowedCodes = Arrays.asList("0B","27","88","89","29","2A","93","94","95","92","30","91","87","96","81");

    /**
     * Order reference accepted by the last startPurchaseSend or startRefundSend. When the cleaned
     * orderId is empty, the assignment is skipped, so the frame carries whatever value an earlier
     * call left here.
     */
    private String referenceNumber_K;
    /**
     * Receives every result, errors included. Each start method sets it before validating, so even
     * a rejected request answers the latest caller's callback.
     */
    private ParameterCallable<Object> responseCallback;
    /**
     * Raw digits joined from the tag 04 tokens without separators. For example, tokens 00 00 00 00
     * 12 50 become 000000001250, which formatAmount later shows as 12.50.
     */
    private String amount;
    private String stan;
    private String cardDataS;
    private String cardExpiry;
    private String rrn;
    private String approvalCode;
    private String hostResponseCode;
    private String terminalId;
    private String cardAcceptorId;
    /**
     * Joined the same way from tag 36. Only the naqd receipt lines read it, subtracting it from
     * amount to get the purchase part.
     */
    private String additionalAmount;
    /**
     * Comma-separated reconciliation texts from tags 93, 94 and 95. Each parse resets them to
     * null, so parseReconciliationData can tell a missing tag and return NO BUSINESS.
     */
    private String terminalBuffer;
    private String hostBuffer;
    private String posTerminalBuffer;
    private String transactionTypeCode; // 1-Purchase, 2-Purchase With Naqd, 3-Refund, 4-Reconciliation, 5-Reversal
    /**
     * At most the first 16 characters decoded from tag 81. The payment JSON sends it with its
     * leading zeros removed.
     */
    private String ecrNumber;
    private String cardSchemeLabel;
    private String arabicCampaignMsg;
    private String campaignHex;
    private String forceReconHex;
    /**
     * The request and response timestamps from dateTimeRaw, split at the '|' between them.
     */
    private String[] dateTimeParts;
    private String[] qrParts;
    /**
     * One record per scheme counted in the terminal buffer. parseReconciliationData fills it in
     * three passes, and getReconciliationReceipt renders it.
     */
    private SchemeRecord[] schemeRecords;
    /**
     * Type of the request in flight. splitTlvFields reads it to choose which allowed-tag list
     * decides where fields start.
     */
    private TERMINAL_TRANSACTION_TYPES transactionType;
    private boolean connected;
    /**
     * Becomes true only when the USB service reports that permission was granted, and false on any
     * USB error. Both public start methods refuse to send while it is false.
     */
    boolean usbReady;
    private UsbServiceManager usbServiceManager;
    USBConnectionListener connectionListener;
    /**
     * Client of the most recent type-100 exchange. The Wi-Fi receiver closes this client when
     * Wi-Fi is switched off.
     */
    public TcpClient nioClient;
    public SocketClientBase socketClient;
    /**
     * 100 selects the socket path, which first checks for an active network; 101 selects the USB
     * serial path. getTerminalResponderInstance overwrites it on every call.
     */
    private int connectionType = 0;
    /**
     * Both permissions must be granted, or sendCommand answers with error 1 instead of sending.
     */
    private String[] requiredPermissions = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
    /**
     * Written before the length byte of every framed request. It is counted neither in the length
     * nor in the LRC.
     */
    private String commandHeader = "0100";
    /**
     * Leading bytes of the purchase body. The refund body starts with refundCommand instead.
     */
    private String purchaseCommand = "FF0100";
    private String startCommand = "FF0100";
    private String refundCommand = "FF0102";
    private String reconciliationCommand = "FF0103";
    /**
     * Tag written before the 12-digit amount that formatAmountField produces.
     */
    private String amountTag = "DF0406";
    private String receiptTag = "DF610A";
    private String additionalAmountTag = "DF3606";
    /**
     * Tag written before the 32 hex digits of the zero-padded order reference.
     */
    private String cardTag = "DF8110";
    /**
     * Last bytes of every request body. Because they are appended before framing, they count in
     * both the length byte and the LRC.
     */
    private String checksumTail = "11";
    private String refundCommandCopy = "FF0102";
    /**
     * Refund-only tag, written before the hex-encoded 16-digit rrn.
     */
    private String timeTag = "DF250C";
    private String cardNumberTag = "DF0210";
    /**
     * Written in both bodies after the amount (after the rrn in refunds) and followed by one of
     * the two flags below.
     */
    private String merchantTagRefund = "DF610A";
    /**
     * startPurchaseSend and startRefundSend append debitFlag when printReceipt is true and
     * creditFlag when it is false.
     */
    private String debitFlag = "31FF";
    private String creditFlag = "30FF";
    /**
     * Fixed filler written after the print flag in both bodies.
     */
    private String emptyPadding = "FFFFFFFFFFFFFFFF";
    /**
     * Text decoded from the DF 85 pieces. Each status builder clears it before decoding.
     */
    private String statusText = "";
    private String lastRequestText = "";
    private String lastResponseText = "";
    /**
     * Card number text decoded from tag 02. It is shown on the receipt and sent as cardNumber in
     * the JSON.
     */
    private String posTerminalBuffer_P = "";
    private String motoPan = "";
    private String cardSchemeName = "";
    private String motoPanArabic = "";
    private String englishCampaignMsg = "";
    private String merchantInfoText = "";
    private String merchantNameArabic = "";
    private String merchantNameEnglish = "";
    private String merchantAddressArabic1 = "";
    private String merchantAddressEnglish1 = "";
    private String merchantAddressEnglish2 = "";
    private String merchantAddressArabic2 = "";
    private String extraAddressArabic = "";
    private String extraAddressEnglish = "";
    private String softwareVersion = "";
    private String merchantInfoHex = "";
    private String extraAddressHex = "";
    private String responseRaw = "";
    private String responseRawHex = "";
    private String transactionResponse = "";
    private String transactionMessage = "";
    private String transactionStatusRaw = "";
    private String transType = "";
    private String sentTime = "";
    private String receivedTime = "";
    /**
     * The first two tag 0E tokens joined without a separator. buildReceipt cuts characters 0-2 and
     * 2-4 from it, so it must hold at least four characters before a receipt is built.
     */
    private String cardExpiryForBuffer = "";
    private String cardSchemeId = "";
    private String terminalSerialNumber = "";
    private String merchantNameArabicHex = "";
    private String merchantNameHex = "";
    private String merchantAddressHex = "";
    private String posServiceCode = "";
    private String functionCode = "";
    private String messageReasonCode = "";
    private String extraAcquirerText = "";
    private String acquirerId = "";
    private String merchantCategoryCode = "";
    /**
     * Text from tag 89: the request date-time, one separator, then the response date-time.
     * parseDateTimeFields and getReconciliationReceipt slice it at fixed positions.
     */
    private String dateTimeRaw = "";
    private String extraCategoryText = "";
    private String posEntryMode = "";
    private String aid = "";
    private String tvr = "";
    private String tsi = "";
    private String cvmResult = "";
    private String extraCvmText = "";
    private String applicationCryptoProgram = "";
    private String cryptoProgramResult = "";
    private String verificationMethod = "";
    private String extraBuffer = "";
    private String qrCodeData = "";
    /**
     * Checked at the start of every parse for busy and available markers, and cleared when one is
     * found or when it is exactly three characters long.
     */
    private String previousBuffer = "";
    private String receivedBufferCopy = "";
    /**
     * Scheme count from the terminal buffer. getReconciliationReceipt renders this many records.
     */
    private int schemeCount = 0;
    private String requestDate = "";
    private String requestTime = "";
    private String responseDate = "";
    private String responseTime = "";
    /**
     * A declined receipt with this host code is labelled as a cancellation. The receipt's footer
     * line prints 190 in its place.
     */
    private String cancelledResponseCode = "191";
    private String reconMatchEnglish = "";
    private String reconMatchArabic = "";
    private String reconExtraEnglish = "";
    private String reconExtraArabic = "";
    /**
     * buildReceipt sets these and buildPaymentJson reads them back, so the receipt must be built
     * before the JSON for the two to agree.
     */
    public String pinMethodEnglish = "";
    public String pinMethodArabic = "";
    public String statusMessageEnglish = "";
    public String statusMessageArabic = "";
    /**
     * Filled from the tag 90 info text only when it has more than nine parts. The receipt footer
     * prints them only for CONTACTLESS entry.
     */
    public String kernelId = "";
    public String par = "";
    public String fPanSuffix = "";
    /**
     * Posts early error replies to the main thread, so the callback then runs there and only after
     * the start method has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered by the constructor only when the first instance is created with type 100.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as WIFI_STATE_UNKNOWN, which matches no case and is ignored.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLED: {
                    // The client is copied to a local first, so a new socket task replacing
                    // nioClient between the null check and the call cannot cause a null
                    // dereference.
                    TcpClient client = nioClient;
                    if(client != null){
                        Log.e("WIFI STATE", String.valueOf(0));
                        // Hands notifyAndClose a fixed event text. The socket task calls the same
                        // method with values such as 6.
                        client.notifyAndClose("01 00 02 1B 39 20");
                    }
                    if(socketClient != null){
                        Log.e("WIFI STATE", String.valueOf(1));
                    }
                    break;
                }
                // Enabling Wi-Fi only logs. Nothing reconnects automatically.
                case WifiManager.WIFI_STATE_ENABLED:
                    if(nioClient != null){
                        Log.e("WIFI STATE", String.valueOf(1));
                    }
                    if(socketClient != null){
                        Log.e("WIFI STATE", String.valueOf(1));
                    }
                    break;
            }
        }
    };
    /**
     * Activity from the first getTerminalResponderInstance call, since later calls do not replace
     * it. It is used for permission checks and the connectivity lookup, and
     * openUsbSerialConnection passes it to the USB service manager.
     */
    private Activity activity;

    /**
     * Renders the customer receipt as HTML from the fields the last parse left. Status text,
     * verification text and amount rows depend on isApprovedHostCode and trxType; for REPEAT they
     * follow the terminal's transactionTypeCode (1, 2, 3 or 5). As a side effect it sets the
     * public status and pin fields that buildPaymentJson reads.
     */
    private String buildReceipt(TERMINAL_TRANSACTION_TYPES trxType){
        boolean isTxnApproved = false;
        String receiptHtml = "";
        statusMessageEnglish = "";
        statusMessageArabic = "";

        // The approval code printed in Arabic-locale digits. A code that does not parse as a whole
        // number yields an empty string here.
        String codeArabic = formatArabicNumber(approvalCode);
        pinMethodEnglish = "";
        pinMethodArabic = "";

        String schemeLabelArabic = TerminalUtils.getCardSchemeLabelArabic(cardSchemeId, cardSchemeName);
        // The approved branch fills the status and verification texts and sets the local flag that
        // later controls the approval code rows.
        if(isApprovedHostCode()){
            // Two of the approved host codes are printed as an offline approval instead of a plain
            // approval.
            if(hostResponseCode.equalsIgnoreCase("089") || hostResponseCode.equalsIgnoreCase("087")){
                statusMessageEnglish = "OFFLINE APPROVED";
                statusMessageArabic = "مقبولة(ب)";
            }else{
                statusMessageEnglish = "APPROVED";
                statusMessageArabic = "مقبولة";
            }
            isTxnApproved = true;
            // verificationMethod comes from the tag 90 info text. Any value other than 1 to 4
            // leaves the verification line blank.
            if(verificationMethod.equalsIgnoreCase("1")){
                pinMethodEnglish = "CARDHOLDER VERIFIED BY SIGNATURE";
                pinMethodArabic = "تم التحقق بتوقيع العميل";
            }else if(verificationMethod.equalsIgnoreCase("2")){
                pinMethodEnglish = "CARDHOLDER PIN VERIFIED";
                pinMethodArabic = "تم التحقق من الرقم السري للعميل";
            }else if(verificationMethod.equalsIgnoreCase("3")){
                pinMethodEnglish = "NO VERIFICATION REQUIRED";
                pinMethodArabic = "لا يتطلب التحقق";
            }else if(verificationMethod.equalsIgnoreCase("4")){
                pinMethodEnglish = "DEVICE OWNER IDENTITY VERIFIED";
                pinMethodArabic = "تم التحقق من هوية حامل الجهاز";
            }
        }else{
            Log.i(logTag, "Transaction Declined.." );
            // Among non-approved replies, only code 191 is labelled a cancellation; every other
            // code is labelled declined.
            if(hostResponseCode.equals(cancelledResponseCode)){
                statusMessageEnglish = "CANCELLATION";
                statusMessageArabic = "العملية ملغاة";

            }else{
                statusMessageEnglish = "DECLINED";
                statusMessageArabic = "مرفوضة";

            }

            isTxnApproved = false;
            // On a decline, the verification line carries the terminal's reason texts from tag 28
            // instead, as parseTransactionStatus split them.
            pinMethodEnglish = transactionResponse;
            pinMethodArabic = transactionMessage;
        }

        String type_ar = "";
        String type_en = "";
        // Only a REPEAT request prints the duplicate-copy footer. Every other type prints the
        // customer-copy footer.
        if(trxType == TERMINAL_TRANSACTION_TYPES.REPEAT){
            type_ar = "** نسخة إضافية **";
            type_en = "** DUPLICATE COPY **";
        }else{
            type_ar = "** نسخة العميل **";
            type_en = "** CUSTOMER COPY **";
        }

        // Header rows: the Arabic and English merchant names and addresses, request date and time,
        // then the acquirer, acceptor, terminal, category code, stan, software version and rrn
        // values, and the English and Arabic scheme names.
        StringBuilder builder = new StringBuilder("<html>\n" +
                " <head>\n" +
                " <meta http-equiv='Content-Type' content='text/html;charset=UTF-8'>\n"  +
                "        <style type=\"text/css\">\n" +
                "            body {\n" +
                "                margin: 0 auto;\n" +
                "                padding: 0;\n" +
                "            }\n" +
                "        </style>\n" +
                "    </head>" +
                "<body>\n" +
                "<div style='height:100%;width:100%;overflow-y: auto;'>\n" +
                "<table align='center' style='font-family:arial;width: 100%;'>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><B><font size=4>"+merchantNameArabic+"</font></B></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'>"+merchantNameEnglish+"</font></B></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=2>"+merchantAddressArabic1 +"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=1>"+ merchantAddressEnglish1 +"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td valign='top' height='25px'><font size=2>"+ requestDate +"</font></td>\n" +
                "<td valign='top' height='25px' style='text-align: right;'><font size=2>" + requestTime + "</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><font size=1>"+acquirerId+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><font size=1>"+cardAcceptorId+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><font size=1>"+terminalId+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><font size=1>"+merchantCategoryCode+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><font size=1>"+stan+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><font size=1>"+softwareVersion+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td valign='top' height='25px'><font size=1>"+rrn+"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td><B><font size=2>"+cardSchemeName+"</font></B></td>\n" +
                "<td style='text-align: right;'><B><font size=2>"+schemeLabelArabic+"</font></B></td>\n" +
                "</tr>\n");

        // Label row for the direct transaction types. RECONCILIATION_TRANSACTION and CHECK_STATUS
        // fall through and get no label.
        if(trxType == TERMINAL_TRANSACTION_TYPES.PURCHASE_TRANSACTION){

            builder.append("<tr>\n" +
                    "<td  valign='top' height='30px'><font size=2>PURCHASE</font></td>\n" +
                    "<td  valign='top' height='30px' style='text-align: right;'><font size=2>شراء</font></td>\n" +
                    "</tr>\n");

        }else if(trxType == TERMINAL_TRANSACTION_TYPES.PURCHAS_WITH_NAQD_TRANSACTION){

            builder.append("<tr>\n" +
                    "<td  valign='top' height='30px'><font size=2>PURCHASE WITH NAQD</font></td>\n" +
                    "<td  valign='top' height='30px' style='text-align: right;'><font size=2>شراء</font></td>\n" +
                    "</tr>\n");

        }else if(trxType == TERMINAL_TRANSACTION_TYPES.REFUND_TRANSACTION){

            builder.append(" <tr>\n" +
                    "            <td  valign='top' height='30px'><font size=2>REFUND</font></td>\n" +
                    "            <td  valign='top' height='30px' style='text-align: right;'><font size=2>شراء</font></td>\n" +
                    "         </tr>\n");

        }else if(trxType == TERMINAL_TRANSACTION_TYPES.REVERSAL){

            builder.append("<tr>\n" +
                    "<td  valign='top' height='30px'><font size=2>REVERSAL</font></td>\n" +
                    "<td  valign='top' height='30px' style='text-align: right;'><font size=2>عملية معكوسه</font></td>\n" +
                    "</tr>\n");

        } else{

            // REPEAT has no label of its own, so it follows the terminal's transactionTypeCode.
            // Code 4 or an unknown code adds no label row.
            if(trxType == TERMINAL_TRANSACTION_TYPES.REPEAT){

                if(transactionTypeCode.equals("1")){

                    builder.append("<tr>\n" +
                            "<td  valign='top' height='30px'><font size=2>PURCHASE</font></td>\n" +
                            "<td  valign='top' height='30px' style='text-align: right;'><font size=2>شراء</font></td>\n" +
                            "</tr>\n");

                }else if(transactionTypeCode.equals("2")){

                    builder.append("<tr>\n" +
                            "<td  valign='top' height='30px'><font size=2>PURCHASE WITH NAQD</font></td>\n" +
                            "<td  valign='top' height='30px' style='text-align: right;'><font size=2>شراء</font></td>\n" +
                            "</tr>\n");

                }else if(transactionTypeCode.equals("3")){

                    builder.append(" <tr>\n" +
                            "            <td  valign='top' height='30px'><font size=2>REFUND</font></td>\n" +
                            "            <td  valign='top' height='30px' style='text-align: right;'><font size=2>شراء</font></td>\n" +
                            "         </tr>\n");
                }else if(transactionTypeCode.equals("5")){

                    builder.append("<tr>\n" +
                            "<td  valign='top' height='30px'><font size=2>REVERSAL</font></td>\n" +
                            "<td  valign='top' height='30px' style='text-align: right;'><font size=2>عملية معكوسه</font></td>\n" +
                            "</tr>\n");
                }

            }
        }

        // Card number, then the expiry cut into two pairs. For example, 2512 prints as 25/12.
        // Fewer than four characters make substring throw, and nothing in this method catches it.
        builder.append("<tr>\n" +
                "<td valign='top' height='25px'><font size=2>"+posTerminalBuffer_P+"</font></td>\n" +
                "<td valign='top' height='25px' style='text-align: right;'><font size=2>"+ cardExpiryForBuffer.substring(0,2)+"/"+cardExpiryForBuffer.substring(2,4) +"</td>\n" +
                "</tr>\n");

        // Amount block. Purchase, refund and reversal show a single amount; naqd shows the
        // purchase part, the naqd part and the total.
        if(trxType == TERMINAL_TRANSACTION_TYPES.PURCHASE_TRANSACTION){

            builder.append("<tr>\n" +
                    "<td><B><font size=2>PURCHASE AMOUNT</font></B></td>\n" +
                    "<td style='text-align: right;'><B><font size=2>مبلغ الشراء</font></B></td>\n" +
                    "</tr>\n" +
                    "<tr>\n" +
                    "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                    "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                    "</tr>\n");

        }else{
            if(trxType == TERMINAL_TRANSACTION_TYPES.PURCHAS_WITH_NAQD_TRANSACTION){
                // The purchase part is the total minus the naqd amount, both read as digits with
                // spaces removed. For example, 000000001500 minus 000000000500 is 1000, which
                // formatAmount shows as 10.00. The %03d keeps at least three digits, so 5 becomes
                // 005 and prints as 0.05.
                long p_amount = Long.parseLong(amount.replace(" ", "")) - Long.parseLong(additionalAmount.replace(" ", ""));
                builder.append("<tr>\n" +
                        "<td><font size=2>PURCHASE AMOUNT</font></td>\n" +
                        "<td style='text-align: right;'><font size=2>مبلغ الشراء</font></td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(String.format(Locale.ENGLISH, "%03d",p_amount)) +"</font></td>\n" +
                        "<td style='text-align: right;'><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font></td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td><font size=2>NAQD AMOUNT</font></td>\n" +
                        "<td style='text-align: right;'><font size=2>مبلغ النقد</font></td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(additionalAmount) +"</font></td>\n" +
                        "<td style='text-align: right;'><font size=2>"+ amountToArabicWords(formatAmount(additionalAmount)) +"&nbsp;&nbsp;ريـال</font></td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td><B><font size=2>TOTAL AMOUNT</font></B></td>\n" +
                        "<td style='text-align: right;'><B><font size=2>المبلغ الإجمالي</font></B></td>\n" +
                        "</tr>\n" +
                        "<tr>\n" +
                        "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                        "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(additionalAmount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                        "</tr>\n");

            }else{
                if(trxType == TERMINAL_TRANSACTION_TYPES.REFUND_TRANSACTION){
                    builder.append("<tr>\n" +
                            "<td><B><font size=2>REFUND AMOUNT</font></B></td>\n" +
                            "<td style='text-align: right;'><B><font size=2>مبلغ الشراء</font></B></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                            "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                            "</tr>\n");

                }else{
                    if(trxType == TERMINAL_TRANSACTION_TYPES.REVERSAL){
                        builder.append("<tr>\n" +
                                "<td><B><font size=2>REVERSAL AMOUNT</font></B></td>\n" +
                                "<td style='text-align: right;'><B><font size=2>المبلغ الملغي</font></B></td>\n" +
                                "</tr>\n" +
                                "<tr>\n" +
                                "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                                "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                                "</tr>\n");

                    }else{
                        // For a duplicate copy, the amount block follows transactionTypeCode with
                        // the same layouts as the direct types above.
                        if(trxType == TERMINAL_TRANSACTION_TYPES.REPEAT){

                            if(transactionTypeCode.equals("1")){

                                builder.append("<tr>\n" +
                                        "<td><B><font size=2>PURCHASE AMOUNT</font></B></td>\n" +
                                        "<td style='text-align: right;'><B><font size=2>مبلغ الشراء</font></B></td>\n" +
                                        "</tr>\n" +
                                        "<tr>\n" +
                                        "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                                        "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                                        "</tr>\n");


                            }else{
                                if(transactionTypeCode.equals("2")){
                                    // Same subtraction as the direct naqd branch, so the same
                                    // digit and padding rules apply.
                                    long p_amount = Long.parseLong(amount.replace(" ", "")) - Long.parseLong(additionalAmount.replace(" ", ""));
                                    builder.append("<tr>\n" +
                                            "<td><font size=2>PURCHASE AMOUNT</font></td>\n" +
                                            "<td style='text-align: right;'><font size=2>مبلغ الشراء</font></td>\n" +
                                            "</tr>\n" +
                                            "<tr>\n" +
                                            "<td><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(String.format(Locale.ENGLISH, "%03d",p_amount)) +"</font></td>\n" +
                                            "<td style='text-align: right;'><font size=2>"+amountToArabicWords(formatAmount(amount))+"&nbsp;&nbsp;ريـال</font></td>\n" +
                                            "</tr>\n" +
                                            "<tr>\n" +
                                            "<td><font size=2>NAQD AMOUNT</font></td>\n" +
                                            "<td style='text-align: right;'><font size=2>مبلغ النقد</font></td>\n" +
                                            "</tr>\n" +
                                            "<tr>\n" +
                                            "<td><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(additionalAmount) +"</font></td>\n" +
                                            "<td style='text-align: right;'><font size=2>"+ amountToArabicWords(formatAmount(additionalAmount)) +"&nbsp;&nbsp;ريـال</font></td>\n" +
                                            "</tr>\n" +
                                            "<tr>\n" +
                                            "<td><B><font size=2>TOTAL AMOUNT</font></B></td>\n" +
                                            "<td style='text-align: right;'><B><font size=2>المبلغ الإجمالي</font></B></td>\n" +
                                            "</tr>\n" +
                                            "<tr>\n" +
                                            "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                                            "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(additionalAmount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                                            "</tr>\n");
                                }else {
                                    if(transactionTypeCode.equals("3")){
                                        builder.append("<tr>\n" +
                                                "<td><B><font size=2>REFUND AMOUNT</font></B></td>\n" +
                                                "<td style='text-align: right;'><B><font size=2>مبلغ الشراء</font></B></td>\n" +
                                                "</tr>\n" +
                                                "<tr>\n" +
                                                "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                                                "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                                                "</tr>\n");
                                    }else {
                                        if(transactionTypeCode.equals("5")){
                                            builder.append("<tr>\n" +
                                                    "<td><B><font size=2>REVERSAL AMOUNT</font></B></td>\n" +
                                                    "<td style='text-align: right;'><B><font size=2>المبلغ الملغي</font></B></td>\n" +
                                                    "</tr>\n" +
                                                    "<tr>\n" +
                                                    "<td><B><font size=2>SAR&nbsp;&nbsp;"+ formatAmount(amount) +"</font><B></td>\n" +
                                                    "<td style='text-align: right;'><B><font size=2>"+ amountToArabicWords(formatAmount(amount)) +"&nbsp;&nbsp;ريـال</font><B></td>\n" +
                                                    "</tr>\n");
                                        }
                                    }

                                }
                            }

                        }


                    }
                }
            }

        }

        // Status row, using the texts chosen at the top of this method.
        builder.append("<tr>\n" +
                "<td valign='bottom' height='30px'><B><font size=2>"+statusMessageEnglish+"</font></B></td>\n" +
                "<td valign='bottom' height='30px' style='text-align: right;'><B><font size=2>"+ statusMessageArabic +"</font></B></td>\n" +
                "</tr>\n");

        builder.append("    <tr>\n" +
                "            <td valign='top' height='30px'><font size=2>"+pinMethodEnglish+"</font></td>\n" +
                "            <td valign='top' height='30px' style='text-align: right;'><font size=2>"+pinMethodArabic+"</font></td>\n" +
                "         </tr>\n");
        // The consent line and the approval code block appear only for approved host codes. The
        // second test uses the local flag, which is set in the same approved branch.
        if(isApprovedHostCode()){
            builder.append("    <tr>\n" +
                    "            <td valign='top' height='22px'><font size=1>DEBIT MY ACCOUNT FOR THE AMOUNT</font></td>\n" +
                    "            <td valign='top' height='22px' style='text-align: right;'><font size=1>أوافق على الخصم من حسابي للمبلغ</font></td>\n" +
                    "         </tr>\n");
        }

        if(isTxnApproved) {
            builder.append("    <tr>\n" +
                    "            <td><font size=1><B>APPROVAL CODE</B></font></td>\n" +
                    "            <td style='text-align: right;'><font size=1><B>رمز الموافقة</B></font></td>\n" +
                    "         </tr>\n" +
                    "         <tr>\n" +
                    "            <td><font size=1><B>" + approvalCode + "</B></font></td>\n" +
                    "            <td style='text-align: right;'><font size=1><B>" + codeArabic + "</B></font></td>\n" +
                    "         </tr>\n");
        }

        builder.append("<tr>\n" +
                "<td valign='bottom' height='25px'><font size=2>"+ responseDate +"</font></td>\n" +
                "<td valign='top' height='25px' style='text-align: right;'><font size=2>"+ responseTime +"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=1>شكرًا لاستخدامكم مدى</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=1>THANK YOU FOR USING mada</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=1>يرجي الاحتفاظ بالايصال</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=1>PLEASE RETAIN RECEIPT</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=1><B>"+ type_ar +"</font></td>\n" +
                "</tr>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;' valign='top' height='20px'><B><font size=1>"+ type_en +"</font></B></td>\n" +
                "</tr>\n");

        // Footer line of terminal data: entry mode, host code (191 printed as 190), aid, tvr, tsi,
        // crypto result, cvm result and application crypto. For CONTACTLESS entry, the kernel id,
        // par and fPanSuffix are added.
        builder.append( "    <tr>\n" +
                "            <td colspan='2' style='text-align: left;'><font size=1>"+ posEntryMode+ " "+ (hostResponseCode.equals(cancelledResponseCode)  ? "190" : hostResponseCode)+" "+aid + " " + tvr +" "+ tsi+ " " + cryptoProgramResult +" " + cvmResult +" " + applicationCryptoProgram + ((posEntryMode.equalsIgnoreCase("CONTACTLESS") ) ? (" "+kernelId+" "+par+" "+fPanSuffix) : "") +"</font></td>\n" +
                "         </tr></table>\n");

        // The QR image is added only when the reply carried tag 7E data.
        if (qrCodeData.length() > 0){

            String kernelId;
            // The kernel field is 1100 for dipped entry and 1200 otherwise. This local hides the
            // public kernelId field within this block.
            if (posEntryMode.contains("DIPPED")){
                kernelId = "1100";
            }else {
                kernelId = "1200";
            }

            String app = "";
            // An all-zero approval code leaves the QR's approval field empty.
            if (!approvalCode.equalsIgnoreCase("000000"))
                app = approvalCode;

            // Drops the first two characters of the request timestamp, so YYYYMMDDhhmmss becomes
            // YYMMDDhhmmss. sentTime must already be set by a tag 89 parse, or substring throws on
            // shorter text.
            String cardExp = sentTime.substring(2);

            try {
                // QR payload of sixteen comma-separated values: kernel field, a fixed 000000,
                // amount, shortened timestamp, the acquirer, scheme, terminal and acceptor values,
                // the three QR codes, category code, stan, rrn, approval code and host code.
                Bitmap bitmap = createQrBitmap(kernelId + ",000000," + amount + "," + cardExp + "," +
                        acquirerId + "," + cardSchemeName + "," + terminalId + "," + cardAcceptorId + "," +
                        posServiceCode + "," + functionCode + "," + messageReasonCode + "," +
                        merchantCategoryCode + "," + stan + "," + rrn + "," +
                        app + "," + hostResponseCode);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The PNG bytes are Base64-encoded into a data URI, so the HTML carries the image
                // inline, drawn at 100 by 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                builder.append(" <tr>\n" +
                        "           <td colspan='2' style='text-align: left;'>\n" +
                        "               <img style='display:block; margin:auto;' src='data:image/bmp;base64," + Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT) + "'  width='100' height='100' />" +
                        "           </td>\n" +
                        "        </tr>\n");
                }catch (WriterException e){
                    e.printStackTrace();
                }

        }

        builder.append("</table>\n");

        // Campaign texts go below the table: the decoded Arabic text from tag 80 right-aligned,
        // and the tag 7F text left-aligned.
        builder.append("<div style='text-align:right;width:100%;'> " + arabicCampaignMsg +
                        "</div><div style='text-align:left;width:100%;'>" + englishCampaignMsg +
                        "</div></div> " +
                        "</body>" +
                        "</html>");

        Log.e("transacxn Receipt HTML", builder.toString());

        receiptHtml = builder.toString();

        return receiptHtml;

    }

    /**
     * Frames and sends one request body. It checks both network permissions and, for type 100, an
     * active network. It then wraps the body as header, length byte, body and LRC, and dispatches
     * the result to the socket task (type 100) or the USB service (type 101). A missing permission
     * answers with error 1 and no network with error 2; any other connection type builds the frame
     * but sends nothing.
     */
    private void sendCommand(String ip, int port, final TERMINAL_TRANSACTION_TYPES type, StringBuilder builder, boolean appendHeaders){

        if((ActivityCompat.checkSelfPermission(this.activity, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(this.activity, requiredPermissions[1]) == PackageManager.PERMISSION_GRANTED)){

            if(connectionType == 100) {
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                if (!isConnected) {
                    sendResponse(buildErrorResponse("2"));
                    return;
                }
            }

            StringBuilder requestBuilder = new StringBuilder();
            if(appendHeaders) {
                // Length in bytes is half the body's hex-character count, written as two lowercase
                // hex digits. For example, a 40-character body is 20 bytes, written 14. Bodies
                // above 255 bytes would take three digits.
                final String dataLen = formatHex(builder.length() / 2, "%02x");
                // The LRC covers the length byte and the body, but not commandHeader.
                final String lrc= calculateLrc(builder.toString(), dataLen);
                requestBuilder.append(commandHeader).append(dataLen).append(builder).append(lrc);
            }else{
                requestBuilder = builder;
            }
            AppLogger.Log("[Path: /TerminalResponder/calculateAndSendCommand(), Line: #" + TerminalUtils.getLineNumber() + "]", "FINAL BUFFER SEND:- ");
            AppLogger.DataLog("[Path: /TerminalResponder/calculateAndSendCommand(), Line: #" + TerminalUtils.getLineNumber() + "]", requestBuilder.toString());

            Log.e("FINAL BUFFER", requestBuilder.toString());


            if (connectionType == 100) {
                // Type 100 runs the exchange on an AsyncTask. It connects, writes and reads on a
                // background thread, and each reply reaches handleResponse on the main thread
                // through publishProgress.
                UsbResponseCallback usbResponseCallback = new UsbResponseCallback(ip, port, type, requestBuilder.toString());
                usbResponseCallback.execute(new String[]{""});
            } else {
                if (connectionType == 101) {
                    UsbServiceManager manager = usbServiceManager;
                    String request = requestBuilder.toString();
                    // The reply callback is replaced on every send, so a USB reply is always
                    // parsed as the type of the latest request.
                    manager.messageCallback = new TcpResponseHandler() {
                        @Override
                        public void handleResponse(String result) {
                            TerminalResponder.this.handleResponse(result, type);
                            AppLogger.Log("[Path: /TerminalResponder/calculateAndSendCommand(), Line: #" + TerminalUtils.getLineNumber() + "]", "RAW BUFFER FROM USB CHANNEL:- ");
                            AppLogger.DataLog("[Path: /TerminalResponder/calculateAndSendCommand(), Line: #" + TerminalUtils.getLineNumber() + "]", result);
                        }
                    };
                    // Message what 1 carries the framed hex text, and replyTo lets the service
                    // answer through the manager's messenger. While the messenger is null, the
                    // request is dropped and the caller gets no reply.
                    if (manager.serviceMessenger != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = request;
                        message.replyTo = manager.replyMessenger;
                        try {
                            manager.serviceMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return;
        }
        // Reached only when a permission is missing, because every other path returns above.
        sendResponse(buildErrorResponse("1"));
    }

    /**
     * Stores the four result strings in the callback and then invokes it. Empty entries are left
     * out of the log only. Any exception from logging or from the callback is caught and logged,
     * so it never propagates back into parsing or sending.
     */
    private void sendResponse(String[] values) {
        responseCallback.setParameter(values);
        try {
            AppLogger.Log("[Path: /TerminalResponder/sendResponse(), Line: #" + TerminalUtils.getLineNumber() + "]",
                    "RESPONSE FROM SDK:- ");

            int index = 0;
            for (String val : values) {
                if (!val.isEmpty()) {
                    AppLogger.DataLog("[Path: /TerminalResponder/sendResponse(), Line: #" + TerminalUtils.getLineNumber() + "]",
                           "Output["+index+"] -> " + val);

                }
                index++;
            }

            responseCallback.call();
        } catch (Exception e) {
            Log.e("TerminalResponder", "callback Exception: " + e.toString());
        }
    }

    /**
     * Splits the tag 7E text at '|' and keeps its first three parts as posServiceCode,
     * functionCode and messageReasonCode, which the QR payload and the payment JSON use. These
     * fields are not reset between parses, so a shorter text leaves the missing ones at their
     * earlier values.
     */
    private void parseQrCodeData() {
        if(qrCodeData.length() > 0){
            // Because '|' is replaced with '#' before splitting on '#', a literal '#' in the text
            // also separates parts.
            qrParts = qrCodeData.replace("|","#").split("#");
            Log.i(logTag, "QR CODE BUFFER LENGTH " + qrParts.length);
            String kernelId;
            if (posEntryMode.contains("DIPPED")){
                kernelId = "1100";
            }else {
                kernelId = "1200";
            }
            String paymentResponse_code;
            if(approvalCode.equalsIgnoreCase("000000")){
                paymentResponse_code = "000";
            }else {
                paymentResponse_code = "0A0";
            }


            String saleDate = sentTime.substring(2);
            for(int i = 0; i < qrParts.length; i++){
                switch (i){
                    case 0:
                        posServiceCode = qrParts[i];
                        Log.i(logTag, "POS_Service_Code " + posServiceCode);
                        break;
                    case 1:
                        functionCode =  qrParts[i];
                        Log.i(logTag, "FunctionCode " + functionCode);
                        break;
                    case 2:
                        messageReasonCode = qrParts[i];
                        Log.i(logTag, "Message_ReasonCode " + messageReasonCode);
                        break;


                }
            }
        }

    }

    /**
     * Reads the decline reason from tag 28. The text, split at '|' with empty parts kept, supplies
     * the English reason; the hex copy, split at 7C (the code of '|'), supplies the Arabic piece
     * to decode. Four or more parts use part 3 for English and part 2 for Arabic, two or three
     * parts use parts 1 and 0, and a single part sets neither.
     */
    private void parseTransactionStatus(){
        String []transactionChecker= responseRaw.split("\\|",-1);

        if(transactionChecker.length >= 4){

            transactionResponse =  transactionChecker[3];

        }else if(transactionChecker.length >= 2){

            transactionResponse =  transactionChecker[1];

        }

        String []rawTransactionArr= responseRawHex.split("7C",-1);

        // The text array's length picks the branch for the hex array as well. This works because
        // 7C tokens sit exactly where '|' characters were decoded.
        if(transactionChecker.length >= 4){

            transactionStatusRaw =  rawTransactionArr[2];

            transactionMessage = decodeArabicName(rawTransactionArr[2]);

        }else if(transactionChecker.length >= 2){

            transactionStatusRaw =  rawTransactionArr[0];

            transactionMessage = decodeArabicName(rawTransactionArr[0]);


        }


        Log.e("TRANSACTION STATUS", "RESPONSE "+ transactionResponse +"  "+ transactionMessage);
    }


    /**
     * Splits the tag 91 merchant text at '|' for the English fields, and its hex copy at 7C for
     * the Arabic fields, which decodeArabicName converts. English parts: 0 software version, 1
     * name, 3 first address, 5 second address. Arabic hex parts: 2 name, 4 first address, 6 second
     * address.
     */
    private void parseMerchantInfo() {

        String[] buffArray = merchantInfoText.replace("|","#").split("#");

        for(int i = 0; i < buffArray.length; i++){

            switch (i){

                case 0:
                    softwareVersion = buffArray[0];
                    Log.i(logTag, "Software Version "+softwareVersion);
                    break;

                case 1:
                    merchantNameEnglish = buffArray[1];
                    Log.i(logTag, "MerchantNameEN "+merchantNameEnglish);
                    break;

                case 3:
                    merchantAddressEnglish1 = buffArray[3];
                    Log.i(logTag, "MerchantAddEN "+merchantAddressEnglish1);
                    break;

                case 5:

                    if(buffArray[5].length() > 0){

                        merchantAddressEnglish2 = buffArray[5];

                        Log.i(logTag, "MerchantAdd2EN "+merchantAddressEnglish2);

                        // The two English address lines are joined with a comma when their trimmed
                        // lengths total at most 32, and with a newline otherwise. For example, 6 +
                        // 8 = 14 characters gives one comma-joined line. The join itself uses the
                        // untrimmed parts.
                        int totalLength = merchantAddressEnglish1.trim().length()+merchantAddressEnglish2.trim().length();

                        Log.e("Merchant address", merchantAddressEnglish1+","+merchantAddressEnglish2);
                        if(totalLength <= 32){
                            merchantAddressEnglish1 = merchantAddressEnglish1 +","+ buffArray[5];
                        }else {
                            merchantAddressEnglish1 = merchantAddressEnglish1 +"\n"+ merchantAddressEnglish2;
                        }

                        Log.i(logTag, "MerchantAddEN "+merchantAddressEnglish1);

                    }

                    break;

            }

        }

        // Hex tokens are space-separated, so 7C matches only a whole token, and part i of this
        // split lines up with part i of the text split.
        String[] buff = merchantInfoHex.split("7C");

        for(int buffVal = 0; buffVal < buff.length; buffVal++){
            switch (buffVal) {

                case 2:
                    if (buff[2].length() > 0) {
                        merchantNameArabicHex = buff[2];

                        merchantNameArabic = decodeArabicName(buff[2]);

                    }

                    break;
                case 4:
                    if (buff[4].length() > 0) {
                        merchantNameHex = buff[4];

                        merchantAddressArabic1 = decodeArabicName(buff[4]);

                    }

                    break;
                case 6:
                    if (buff[6].length() > 0) {
                        merchantAddressHex = buff[6];
                        merchantAddressArabic2 = decodeArabicName(buff[6]);
                        // The same 32-character rule for the Arabic address lines, joined with ' ,
                        // ' or with a newline.
                        if((merchantAddressArabic1.trim().length()+merchantAddressArabic2.trim().length()) <= 32){
                            merchantAddressArabic1 = merchantAddressArabic1+" , "+ merchantAddressArabic2;
                        }else {
                            merchantAddressArabic1 = merchantAddressArabic1 +"\n"+ merchantAddressArabic2;
                        }

                        break;
                    }

                    break;

            }
        }

    }

    // Converts the terminal's hex-coded Arabic bytes (read from the end) into presentation-form characters.
    private static String decodeArabicName(String arabicBuff ) {
        // Tokens are read from the last to the first, so most output characters appear in reverse
        // token order.
        String [] arrValue = arabicBuff.split(" ");
        Log.e("TerminalResponder","Arabic Name length "+arrValue.length);

        int index = arrValue.length-1;
        String ar = "";
        String ASCIISTR = "";

        // Tokens from the first group below are prepended to ASCIISTR instead of being appended to
        // ar, so a run of them keeps its original order. For example, with P and Q in the first
        // group and R in the second, input P Q R gives R's character followed by P's and Q's.
        while(index>=0) {

            Log.e("TerminalResponder","Value at "+index+" is "+ arrValue[index]);
            if (arrValue[index].trim().equalsIgnoreCase("80")) {
                ASCIISTR =  "\u0660"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("81")) {
                ASCIISTR = "\u0661"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("82")) {
                ASCIISTR =  "\u06F2"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("83")) {
                ASCIISTR =  "\u0663"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("84")) {
                ASCIISTR =  "\u0664"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("85")) {
                ASCIISTR =  "\u06f5"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("86")) {
                ASCIISTR = "\u0666" + ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("87")) {
                ASCIISTR = "\u06F7" + ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("88")) {
                ASCIISTR =  "\u06F8"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("89")) {
                ASCIISTR =  "\u06F9"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("DF")) {
                ASCIISTR =  "\uFEE9"+ ASCIISTR;
            } else if (arrValue[index].trim().equalsIgnoreCase("25")) {
                ASCIISTR =  "\u066a"+ ASCIISTR;
            }else if (arrValue[index].trim().equalsIgnoreCase("BC")) {
                ASCIISTR =  ";"+ ASCIISTR;
            }else if (arrValue[index].trim().equalsIgnoreCase("BD")) {
                ASCIISTR =  "?"+ ASCIISTR;
            } else {
                // Any other token first flushes the buffered run into ar, then appends its own
                // mapped character. A token with no mapping appends nothing.
                if (!ASCIISTR.equals("")) {
                    ar += ASCIISTR;
                    ASCIISTR = "";
                }
                if (arrValue[index].trim().equalsIgnoreCase("BE")) {
                    ar += "\uFE80";
                } else if (arrValue[index].trim().equalsIgnoreCase("BF") || arrValue[index].trim().equalsIgnoreCase("8C")) {
                    ar += "\uFE81";
                } else if (arrValue[index].trim().equalsIgnoreCase("C0") || arrValue[index].trim().equalsIgnoreCase("8B")) {
                    ar += "\uFE83";
                } else if (arrValue[index].trim().equalsIgnoreCase("C2") || arrValue[index].trim().equalsIgnoreCase("8D")) {
                    ar += "\uFE87";
                } else if (arrValue[index].trim().equalsIgnoreCase("C1")) {
                    ar += "\uFE86";
                } else if (arrValue[index].trim().equalsIgnoreCase("C6")) {
                    ar += "\uFE93";
                } else if (arrValue[index].trim().equalsIgnoreCase("B3")) {
                    ar += "\uFE8B";
                } else if (arrValue[index].trim().equalsIgnoreCase("C3") || arrValue[index].trim().equalsIgnoreCase("B9")) {
                    ar += "\uFE89";
                } else if (arrValue[index].trim().equalsIgnoreCase("C4") || arrValue[index].trim().equalsIgnoreCase("9F")) {
                    ar += "\u0627";
                } else if (arrValue[index].trim().equalsIgnoreCase("C5")) {
                    ar += "\uFE8F";
                } else if (arrValue[index].trim().equalsIgnoreCase("8E")) {
                    ar += "\uFE91";
                } else if (arrValue[index].trim().equalsIgnoreCase("6E") || arrValue[index].trim().equalsIgnoreCase("B0")) {
                    ar += "\uFE94";
                } else if (arrValue[index].trim().equalsIgnoreCase("8F")) {
                    ar += "\uFE97";
                } else if (arrValue[index].trim().equalsIgnoreCase("C7")) {
                    ar += "\uFE95";
                } else if (arrValue[index].trim().equalsIgnoreCase("90")) {
                    ar+="\u062B";
                } else if (arrValue[index].trim().equalsIgnoreCase("91")) {
                    ar += "\uFE9F";
                } else if (arrValue[index].trim().equalsIgnoreCase("92") || arrValue[index].trim().equalsIgnoreCase("C9")) {
                    ar += "\uFE9D";
                } else if (arrValue[index].trim().equalsIgnoreCase("93")) {
                    ar += "\uFEA3";
                } else if (arrValue[index].trim().equalsIgnoreCase("94") || arrValue[index].trim().equalsIgnoreCase("CA")) {
                    ar += "\uFEA1";
                } else if (arrValue[index].trim().equalsIgnoreCase("95")) {
                    ar += "\uFEA7";
                } else if (arrValue[index].trim().equalsIgnoreCase("96")) {
                    ar += "\uFEA5";
                } else if (arrValue[index].trim().equalsIgnoreCase("CC")) {
                    ar += "\uFEA9";
                } else if (arrValue[index].trim().equalsIgnoreCase("CD")) {
                    ar += "\uFEAB";
                } else if (arrValue[index].trim().equalsIgnoreCase("CE")) {
                    ar += "\uFEAD";
                } else if (arrValue[index].trim().equalsIgnoreCase("CF")) {
                    ar += "\uFEAF";
                } else if (arrValue[index].trim().equalsIgnoreCase("97")) {
                    ar += "\uFEB3";
                } else if (arrValue[index].trim().equalsIgnoreCase("D0")) {
                    ar += "\uFEB1";
                } else if (arrValue[index].trim().equalsIgnoreCase("98")) {
                    ar += "\uFEB8";
                } else if (arrValue[index].trim().equalsIgnoreCase("D1")) {
                    ar += "\uFEB5";
                } else if (arrValue[index].trim().equalsIgnoreCase("99")) {
                    ar += "\uFEBB";
                } else if (arrValue[index].trim().equalsIgnoreCase("D2")) {
                    ar += "\uFEB9";
                } else if (arrValue[index].trim().equalsIgnoreCase("8A")) {
                    ar += "\uFEBF";
                } else if (arrValue[index].trim().equalsIgnoreCase("D3")) {
                    ar += "\uFEBD";
                } else if (arrValue[index].trim().equalsIgnoreCase("D4")) {
                    ar += "\uFEC1";
                } else if (arrValue[index].trim().equalsIgnoreCase("D5")) {
                    ar += "\uFEC5";
                } else if (arrValue[index].trim().equalsIgnoreCase("9A")) {
                    ar += "\uFECB";
                } else if (arrValue[index].trim().equalsIgnoreCase("9B")) {
                    ar += "\uFECC";
                } else if (arrValue[index].trim().equalsIgnoreCase("9C")) {
                    ar += "\uFECA";
                } else if (arrValue[index].trim().equalsIgnoreCase("D6")) {
                    ar += "\uFEC9";
                } else if (arrValue[index].trim().equalsIgnoreCase("9D")) {
                    ar += "\uFECF";
                } else if (arrValue[index].trim().equalsIgnoreCase("9E")) {
                    ar += "\uFED0";
                } else if (arrValue[index].trim().equalsIgnoreCase("A0")) {
                    ar += "\uFECE";
                } else if (arrValue[index].trim().equalsIgnoreCase("D7")) {
                    ar += "\uFECD";
                } else if (arrValue[index].trim().equalsIgnoreCase("2D")) {
                    ar += "\u06F0";
                }  else if (arrValue[index].trim().equalsIgnoreCase("A1") || arrValue[index].trim().equalsIgnoreCase("A2")) {
                    ar += "\uFED3";
                } else if (arrValue[index].trim().equalsIgnoreCase("D9")) {
                    ar += "\uFED1";
                } else if (arrValue[index].trim().equalsIgnoreCase("A5") || arrValue[index].trim().equalsIgnoreCase("A4")) {
                    ar += "\uFED7";
                } else if (arrValue[index].trim().equalsIgnoreCase("DA")) {
                    ar += "\uFED5";
                } else if (arrValue[index].trim().equalsIgnoreCase("A6")) {
                    ar += "\uFB90";
                } else if (arrValue[index].trim().equalsIgnoreCase("DB")) {
                    ar += "\uFED9";
                } else if (arrValue[index].trim().equalsIgnoreCase("A7")) {
                    ar += "\uFEDF";
                } else if (arrValue[index].trim().equalsIgnoreCase("DC")) {
                    ar += "\uFEDD";
                } else if (arrValue[index].trim().equalsIgnoreCase("A8")) {
                    ar += "\uFEE3";
                } else if (arrValue[index].trim().equalsIgnoreCase("DD")) {
                    ar += "\uFEE1";
                } else if (arrValue[index].trim().equalsIgnoreCase("A9")) {
                    ar += "\uFEE7";
                } else if (arrValue[index].trim().equalsIgnoreCase("DE")) {
                    ar += "\uFEE5";
                } else if (arrValue[index].trim().equalsIgnoreCase("AA")) {
                    ar += "\uFEEB";
                } else if (arrValue[index].trim().equalsIgnoreCase("AC")) {
                    ar += "\uFEEA";
                } else if (arrValue[index].trim().equalsIgnoreCase("AB")) {
                    ar += "\uFEEC";
                } else if (arrValue[index].trim().equalsIgnoreCase("E0")) {
                    ar += "\uFEED";
                } else if (arrValue[index].trim().equalsIgnoreCase("E5") || arrValue[index].trim().equalsIgnoreCase("E1")) {
                    ar += "\uFEEF";
                } else if (arrValue[index].trim().equalsIgnoreCase("B1")) {
                    ar += "\uFBFD";
                } else if (arrValue[index].trim().equalsIgnoreCase("E6")) {
                    ar += "\uFEF3";
                } else if (arrValue[index].trim().equalsIgnoreCase("AD")) {
                    ar += "\uFEF2";
                } else if (arrValue[index].trim().equalsIgnoreCase("B4") || arrValue[index].trim().equalsIgnoreCase("B5")) {
                    ar += "\uFEFB";
                } else if (arrValue[index].trim().equalsIgnoreCase("B6") || arrValue[index].trim().equalsIgnoreCase("B7")) {
                    ar += "\uFEF7";
                } else if (arrValue[index].trim().equalsIgnoreCase("C2") || arrValue[index].trim().equalsIgnoreCase("B8") || arrValue[index].trim().equalsIgnoreCase("BB")) {
                    ar += "\uFEF5";
                } else if (arrValue[index].trim().equalsIgnoreCase("C5") || arrValue[index].trim().equalsIgnoreCase("E3") || arrValue[index].trim().equalsIgnoreCase("E4")) {
                    ar += "\uFEF9";
                } else if (arrValue[index].trim().equalsIgnoreCase("20")) {
                    ar += " ";
                } else if (arrValue[index].trim().equalsIgnoreCase("2E")) {
                    ar += ".";
                } else if (arrValue[index].trim().equalsIgnoreCase("E2")) {
                    ar += "\uFEF1";
                }

            }

            index--;
        }

        // Flushes a run that reached the first token without a second-group token after it.
        if (!ASCIISTR.equals("")) {
            ar += ASCIISTR;
        }
        Log.e("TerminalResponder","Arabic Name"+ar);
        return ar;
    }

    /**
     * Slices dateTimeRaw at fixed positions: YYYYMMDDhhmmss, one separator at index 14, then the
     * response date from 15 and its time from 23, with the seconds running from 27 to the end. It
     * produces DD/MM/YYYY and hh:mm:ss strings for both halves. Text shorter than 27 characters
     * leaves all four empty, and exactly 27 gives empty response seconds.
     */
    private void parseDateTimeFields(){
        requestDate = "";
        requestTime = "";
        responseDate = "";
        responseTime = "";

        if(dateTimeRaw.length() >= 27) {

            requestDate += dateTimeRaw.substring(6, 8);
            requestDate += "/";
            requestDate += dateTimeRaw.substring(4, 6);
            requestDate += "/";
            requestDate += dateTimeRaw.substring(0, 4);


            requestTime += dateTimeRaw.substring(8, 10);
            requestTime += ":";
            requestTime += dateTimeRaw.substring(10, 12);
            requestTime += ":";
            requestTime += dateTimeRaw.substring(12, 14);

            responseDate += dateTimeRaw.substring(21, 23);
            responseDate += "/";
            responseDate += dateTimeRaw.substring(19, 21);
            responseDate += "/";
            responseDate += dateTimeRaw.substring(15, 19);

            responseTime += dateTimeRaw.substring(23, 25);
            responseTime += ":";
            responseTime += dateTimeRaw.substring(25, 27);
            responseTime += ":";
            responseTime += dateTimeRaw.substring(27);

            dateTimeParts = dateTimeRaw.replace("|","#").split("#");
            if(dateTimeParts.length > 0){

                sentTime = dateTimeParts[0];
                // Text without '|' splits into one part, so index 1 throws here. The tag 89 branch
                // that called this catches the exception, and the four date strings are already
                // set by then.
                receivedTime = dateTimeParts[1];
                Log.i(logTag, "req_resp_DateTimeArr[0] "+dateTimeParts[0] + "req_resp_DateTimeArr[1] "+dateTimeParts[1]);
            }else{
                Log.i(logTag, "req_resp_DateTimeArr length "+dateTimeParts.length);
            }
        }
    }

    /**
     * Fills schemeRecords from three comma-separated buffers in turn and returns SUCCESS, or NO
     * BUSINESS when a buffer is missing or its count does not fit its size. After a leading count,
     * each terminal scheme takes 11 values (two skipped, nine kept), each host scheme 11 (id, one
     * skipped, nine kept), and each POS scheme 14 (two skipped, twelve kept).
     */
    private String parseReconciliationData(){
        if(terminalBuffer == null){
            return  "NO BUSINESS";
        }
        String[] terminalDataArr = terminalBuffer.split(",");
        for (int p = 0; p < terminalDataArr.length; p++) {
            Log.e(logTag,"Rec Terminal Data -- "+(p+1)+" -- "+terminalDataArr[p]);
        }

        // The count must fit the values after it. For example, 23 values allow (23 - 1) / 11 = 2
        // schemes. A non-numeric count throws out of this method, since nothing here catches it.
        int schemeCnt = Integer.parseInt(terminalDataArr[0]);
        if(schemeCnt < 0 || schemeCnt > (terminalDataArr.length - 1) / 11){
            return "NO BUSINESS";
        }
        schemeCount = schemeCnt;
        Log.e(logTag,"TOTAL SCHEME SUPPORTED "+schemeCnt);
        schemeRecords = new SchemeRecord[schemeCnt];

        int index = 1;
        // index walks across schemes: scheme 0 uses values 1 to 11, scheme 1 uses values 12 to 22,
        // and so on.
        for(int trmnlDataCount = 0; trmnlDataCount < schemeCnt; trmnlDataCount++){
            schemeRecords[trmnlDataCount] = new SchemeRecord();
            // the first two values of each scheme are not kept
            index += 2;
            schemeRecords[trmnlDataCount].posDebitCount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posDebitAmount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posCreditCount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posCreditAmount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posNaqdAmount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posCashAdvanceAmount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posAuthCount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posTotalCount = terminalDataArr[index++];
            schemeRecords[trmnlDataCount].posTotalAmount = terminalDataArr[index++];
            Log.e("INDEX NO", String.valueOf(index));
        }
        if(hostBuffer == null){
            return "NO BUSINESS";
        }
        int hostSchemeCnt = 0;
        try {
            // The -1 limit keeps trailing empty values, so the size check below counts them.
            String[] hostDataArr = hostBuffer.split(",", -1);
            for (int p = 0; p < hostDataArr.length; p++) {
                Log.i(logTag, "Rec Host Data -- " + (p + 1) + " -- " + hostDataArr[p]);
            }
            hostSchemeCnt = Integer.parseInt(hostDataArr[0]);
            // The host count may not exceed the terminal count, because host values go into
            // records that the terminal pass created.
            if(hostSchemeCnt < 0 || hostSchemeCnt > schemeCnt || hostSchemeCnt > (hostDataArr.length - 1) / 11){
                return "NO BUSINESS";
            }
            Log.i(logTag, "TOTAL SCHEME SUPPORTED by HOST " + hostSchemeCnt);
            index = 1;
            for (int hostDataCount = 0; hostDataCount < hostSchemeCnt; hostDataCount++) {
                schemeRecords[hostDataCount].hostSchemeId = hostDataArr[index++];
                // this value is not kept
                index++;
                schemeRecords[hostDataCount].hostDebitCount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostDebitAmount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostCreditCount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostCreditAmount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostNaqdAmount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostCashAdvanceAmount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostAuthCount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostTotalCount = hostDataArr[index++];
                schemeRecords[hostDataCount].hostTotalAmount = hostDataArr[index++];
            }
        }catch (NumberFormatException exception){
            exception.printStackTrace();
        }

        if(posTerminalBuffer == null){
            return "NO BUSINESS";
        }
        String []posTerminalBufferArr = posTerminalBuffer.split(",");
        // The POS buffer needs 14 values per host scheme after its count.
        if(hostSchemeCnt > (posTerminalBufferArr.length - 1) / 14){
            return "NO BUSINESS";
        }
        index = 1;
        // Only as many records as the host pass filled get POS values, so records past
        // hostSchemeCnt keep null host and POS fields.
        for(int posDataCount = 0; posDataCount < hostSchemeCnt; posDataCount++){
            // the first two values of each scheme are not kept
            index += 2;
            schemeRecords[posDataCount].offlinePurchaseCount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].offlinePurchaseAmount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].onlinePurchaseCount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].onlinePurchaseAmount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].purchaseNaqdCount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].purchaseNaqdAmount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].reversalCount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].reversalAmount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].refundCount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].refundAmount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].completionCount = posTerminalBufferArr[index++];
            schemeRecords[posDataCount].completionAmount = posTerminalBufferArr[index++];
        }
        Log.i(logTag,"***(RECONCILIATION)***");
        Log.i(logTag,"TERMINAL ID     : "+terminalId);
        Log.i(logTag,"NUMBER OF SCHEME: "+hostSchemeCnt);
        Log.i(logTag,"HOST RESP       : "+hostResponseCode);
        String REQUEST_DATE = "";
        String REQUEST_TIME = "";
        REQUEST_TIME += dateTimeRaw.substring(8, 10);
        REQUEST_TIME += ":";
        REQUEST_TIME += dateTimeRaw.substring(10, 12);
        REQUEST_TIME += ":";
        REQUEST_TIME += dateTimeRaw.substring(12, 14);
        REQUEST_TIME += " ,";

        REQUEST_DATE += dateTimeRaw.substring(6, 8);
        REQUEST_DATE += "/";
        REQUEST_DATE += dateTimeRaw.substring(4, 6);
        REQUEST_DATE += "/";
        REQUEST_DATE += dateTimeRaw.substring(0, 4);
        return "SUCCESS";
    }

    /**
     * For every piece after a DF 85 marker whose second token contains 02, decodes the tokens from
     * the fourth onward as characters into statusText. The result is wrapped in a one-row HTML
     * table, and a text of exactly 0 is shown as Communication Ok. Each piece starts with a space,
     * so token 0 is empty.
     */
    private String buildCommunicationStatusHtml(String receivedBuffer){
        statusText = "";
        String[] buffarr = receivedBuffer.split("DF 85");
        if(buffarr.length >= 1){
            for(int i =1; i< buffarr.length;i++){
                if (!buffarr[i].isEmpty() && buffarr[i].length() > 2){
                    String[] sbuf =buffarr[i].split(" ");
                    if(sbuf[1].contains("02")) {
                        for (int p = 3; p < sbuf.length; p++) {
                            if (sbuf[p] != "") {
                                int hexVal = Integer.parseInt(sbuf[p], 16);
                                char ch = (char) hexVal;
                                statusText += ch;
                            }
                        }
                    }
                }
            }
        }
        if(statusText.equals("0")) {
            statusText = "Communication Ok" ;
        }
        StringBuilder builder = new StringBuilder("<html>\n" +
                " <head>\n" +
                " <meta http-equiv='Content-Type' content='text/html;charset=UTF-8'>\n"  +
                "        <style type=\"text/css\">\n" +
                "            body {\n" +
                "                margin: 0 auto;\n" +
                "                padding: 0;\n" +
                "            }\n" +
                "        </style>\n" +
                "    </head><body>\n" +
                "<div style='height:100%;width:100%;overflow-y: auto;'>\n" +
                "<table align='center' style='font-family:arial;width: 100%;'>\n" +
                "<tr>\n" +
                "<td colspan='2' style='text-align: center;'><font size=4>"+statusText+"</font></td>\n" +
                "</tr>\n");

        return builder.append("</table>\n").toString();
    }

    /**
     * Returns the single shared instance, creating it on first use with double-checked locking. It
     * throws SdkNotInitializedException until CrashReporter reports ready. The activity matters
     * only on the first call, while connectionType is overwritten every time; a later call can
     * switch sendCommand's path without registering the Wi-Fi receiver.
     */
    public static TerminalResponder getTerminalResponderInstance(Activity activity, int connectionType) {
        if (!CrashReporter.isReady()) {
            AppLogger.Log("[Path: /TerminalResponder/getTerminalResponderInstance(), Line: #" + TerminalUtils.getLineNumber() + "]", "GALNEVEX SDK NOT INITIALIZED");
            throw new SdkNotInitializedException("Call GalnevexSDK.initialize() method before TerminalResponder.getTerminalResponderInstance() method");
        }

         if (instance == null) {
            synchronized (TerminalResponder.class) {
                if (instance == null) {
                    instance = new TerminalResponder(activity, connectionType);
                }
            }
        }

        AppLogger.Log("[Path: /TerminalResponder/getTerminalResponderInstance(), Line: #" + TerminalUtils.getLineNumber() + "]",
                "CONNECTION TYPE: " + TerminalUtils.getConnectionChannel(connectionType));

        // Overwritten on every call, so the last caller's connection type applies to everyone
        // sharing the instance.
        instance.connectionType = connectionType;

        return instance;

    }

    /**
     * Splits off the last two digits as decimals and strips leading zeros from the rest, keeping a
     * single 0 when nothing is left. For example, 000000001250 gives 12.50 and 000000000050 gives
     * 0.50. The input needs at least two characters.
     */
    private static String formatAmount(String amount) {
        int len = amount.length();
        int offset = len - 2;
        String a1 = amount.trim().substring(0, offset);
        String a2 = amount.trim().substring(amount.length() - 2);
        int trimOffset = 0;
        while(trimOffset < a1.length() && a1.charAt(trimOffset) == '0') trimOffset++;
        String strfin = trimOffset == a1.length() ? "0" : "";
        strfin += a1.substring(trimOffset);
        strfin += ".";
        strfin += a2;
        return strfin;
    }

    /**
     * Undoes what openUsbSerialConnection set up for type 101: unregisters the receiver, unbinds
     * and stops the service, and clears the shared manager so the next open builds a new one. For
     * other types it only clears connected; usbReady keeps its value in every case.
     */
    public void closeUsbSerialConnection(){

        connected = false;
        if(connectionType == 101) {

            UsbServiceManager manager = usbServiceManager;
            UsbBroadcastReceiver receiver = manager.usbReceiver;
            if (receiver != null) {
                // Skipped when the manager's receiver is already null, as it is after an earlier
                // close of the same manager.
                manager.context.unregisterReceiver(receiver);
            }
            manager.context.getApplicationContext().unbindService(manager.serviceConnection);
            manager.context.getApplicationContext().stopService(manager.serviceIntent);
            manager.usbReceiver = null;
            UsbServiceManager.instance = null;

        }
    }

    /**
     * Works only for type 101 and only once USBService.bound is true; otherwise it throws,
     * naming the setup call needed first. Sends what = 2 with no payload. While serviceMessenger
     * is null, nothing is sent.
     */
    public void connectUsbSerialConnection() throws USBSerialConnectionException {

        if(USBService.bound){

            if(connectionType == 101){

                UsbServiceManager manager = usbServiceManager;
                if (manager.serviceMessenger != null) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = null;
                    message.replyTo = manager.replyMessenger;
                    try {
                        manager.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

            }else{
                throw new USBSerialConnectionException("Invalid Connection Type Error: Connection type is not USB Serial Connection. Call setConnectionType(TerminalResponder.TYPE_USB_SERIAL_CONNECTION) before opening connection.");
            }

        }else{
            throw new USBSerialConnectionException("USB Service Connection Error: USB Service not connected. Call openUsbSerialConnection(USBConnectionListener) before connecting.");
        }
    }

    /**
     * Left-pads s with zeros to the given length by formatting a zero of width length - s.length()
     * in front of it. For example, AB12 with 16 gives 000000000000AB12. Strings that are already
     * long enough are returned unchanged.
     */
    public String leadingZeros(String s, int length) {
        if (s.length() >= length) return s;
        else return String.format("%0" + (length-s.length()) + "d%s", 0, s);
    }

    /**
     * Starts and binds the USB service and routes its events to the listener. Permission granted
     * sets usbReady and connected. Error code 5 reports a disconnect, any other code goes to
     * onError, and both clear usbReady. The listener is stored before the type check, which throws
     * for any type other than 101.
     */
    public void openUsbSerialConnection(USBConnectionListener listener) throws USBSerialConnectionException {
        connectionListener = listener;
        if(connectionType != 101) {
            throw new USBSerialConnectionException("Invalid Connection Type: Connection type is not USB Serial Connection. Call setConnectionType(TerminalResponder.TYPE_USB_SERIAL_CONNECTION) before opening connection.");
        }
        Activity currentActivity = this.activity;
        UsbErrorListener errorListener = new UsbEventHandler() {
            // Permission for the terminal's port is the point from which transactions can be sent.
            @Override
            public void onPermissionGranted() {
                usbReady = true;
                connected = true;
                if(connectionListener != null){
                    connectionListener.onUSBConnected();
                }
            }

            @Override
            public void onURBError(int errorCode, String errorStr) {
                usbReady = false;
                connected = false;
                if(errorCode == 5){
                    if(connectionListener != null){
                        connectionListener.onUSBDisconnected();
                    }
                }else{
                    if(connectionListener != null){
                        connectionListener.onError(errorCode, errorStr);
                    }
                }
            }
        };

        // Reuses the shared manager when one exists, so repeated opens replace its listeners and
        // receiver on the same object.
        if (UsbServiceManager.instance == null) {
            UsbServiceManager.instance = new UsbServiceManager(currentActivity);
        }
        UsbServiceManager manager = UsbServiceManager.instance;
        manager.errorListener = errorListener;
        usbServiceManager = manager;
        manager.connectionListener = listener;
        manager.usbReceiver = new UsbBroadcastReceiver(manager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.felhr.usbservice.USB_PERMISSION_GRANTED");
        filter.addAction("com.felhr.usbservice.NO_USB");
        filter.addAction("com.felhr.usbservice.USB_DISCONNECTED");
        filter.addAction("com.felhr.usbservice.USB_NOT_SUPPORTED");
        filter.addAction("com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED");
        manager.context.registerReceiver(manager.usbReceiver, filter);
        // The service is started explicitly before binding, because bindService is called with
        // flags 0, which does not create a service that is not running.
        manager.context.getApplicationContext().startService(UsbServiceManager.instance.serviceIntent);
        UsbServiceManager boundManager = UsbServiceManager.instance;
        Log.e("Bind Result", String.valueOf(boundManager.context.getApplicationContext().bindService(boundManager.serviceIntent, boundManager.serviceConnection, 0)));
    }

    /**
     * Public entry for a purchase. It records the type and callback, then sends synchronously on
     * the calling thread when the USB path is ready. Otherwise error 14 (USB not ready) or error
     * 13 (type not 101) is posted to the main thread, so the callback runs after this method
     * returns.
     */
    public void startPurchaseTransaction(TERMINAL_TRANSACTION_TYPES type, Double amount, String orderId, boolean printReceipt, ParameterCallable<Object> callback){

        AppLogger.Log("[Path: /TerminalResponder/startPurchaseTransaction(), Line: #" + TerminalUtils.getLineNumber() + "]",
                " START PURCHASE TRANSACTION - USB SERIAL CHANNEL method called ");
        transactionType = type;
        responseCallback = callback;


        if(this.connectionType == 101){

            if(usbReady){
                AppLogger.DataLog("[Path: /TerminalResponder/startPurchaseTransaction(), Line: #" + TerminalUtils.getLineNumber() + "]",
                        "Amount: " + amount);

                AppLogger.DataLog("[Path: /TerminalResponder/startPurchaseTransaction(), Line: #" + TerminalUtils.getLineNumber() + "]",
                        "Printer Enabled: " + printReceipt);
                // ip and port are placeholders, because on type 101 sendCommand passes the frame
                // to the USB service and never uses them.
                startPurchaseSend(null, 0, type, amount, orderId, printReceipt, callback);
            }else{

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendResponse(buildErrorResponse("14"));
                    }
                });

            }

        }else{

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendResponse(buildErrorResponse("13"));
                }
            });

        }
    }

    /**
     * Same gate as startPurchaseTransaction. It passes the original transaction's rrn on to
     * startRefundSend, and its first log line carries the purchase method's path text.
     */
    public void startRefundTransaction(TERMINAL_TRANSACTION_TYPES type, Double amount, String orderId, String rrn, boolean printReceipt, ParameterCallable<Object> callback){

        AppLogger.Log("[Path: /TerminalResponder/startPurchaseTransaction(), Line: #" + TerminalUtils.getLineNumber() + "]",
                " START PURCHASE TRANSACTION - USB SERIAL CHANNEL method called ");
        transactionType = type;
        responseCallback = callback;


        if(this.connectionType == 101){

            if(usbReady){
                AppLogger.DataLog("[Path: /TerminalResponder/startRefundTransaction(), Line: #" + TerminalUtils.getLineNumber() + "]",
                        "Amount: " + amount);

                AppLogger.DataLog("[Path: /TerminalResponder/startRefundTransaction(), Line: #" + TerminalUtils.getLineNumber() + "]",
                        "Printer Enabled: " + printReceipt);
                startRefundSend(null, 0, type, amount, orderId,rrn,printReceipt, callback);
            }else{
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendResponse(buildErrorResponse("14"));
                    }
                });

            }

        }else{
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendResponse(buildErrorResponse("13"));
                }
            });

        }
    }

    /**
     * Private, so instances come only from getTerminalResponderInstance. The Wi-Fi receiver is
     * registered on the activity only when the first instance is created for type 100.
     */
    private TerminalResponder(Activity activity, int connectionType){
        this.activity = activity;
        if (connectionType == 100)
            activity.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /**
     * Returns 1 when the host side of a scheme shows any activity: a positive debit count, credit
     * count, cash advance amount, naqd amount or auth count. Otherwise it returns 0.
     * Integer.parseInt throws on a null field, as on records the host pass did not fill.
     */
    private int hasSchemeRecords(int position){
        boolean isValid = false;
        if(Integer.parseInt(schemeRecords[position].hostDebitCount) > 0){
            isValid = true;
        }else{
            if(Integer.parseInt(schemeRecords[position].hostCreditCount) > 0){
                isValid = true;
            }else{
                if(Integer.parseInt(schemeRecords[position].hostCashAdvanceAmount) > 0){
                    isValid = true;
                }else{
                    if(Integer.parseInt(schemeRecords[position].hostNaqdAmount) > 0){
                        isValid = true;
                    }else{
                        if(Integer.parseInt(schemeRecords[position].hostAuthCount) > 0){
                            isValid = true;
                        }
                    }
                }
            }
        }

        if(isValid) return 1;
        return 0;
    }

    /**
     * JSON for a reconciliation reply: the raw terminal, host and POS buffers with the terminal,
     * merchant and timestamp fields. Null recon match texts are sent as empty strings.
     */
    private String buildReconciliationJson(){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("terminalId", terminalId);
            jsonObject.put("versionNo", softwareVersion);
            jsonObject.put("terminalSerialNumber", terminalSerialNumber);
            jsonObject.put("requestDate", requestDate);
            jsonObject.put("requestTime", requestTime);
            jsonObject.put("terminalBuffer", terminalBuffer);
            jsonObject.put("hostBuffer", hostBuffer);
            jsonObject.put("posTerminalInformationBuffer", posTerminalBuffer);
            jsonObject.put("hostResponseCode", hostResponseCode);
            jsonObject.put("stan", stan);
            jsonObject.put("responseDate", responseDate);
            jsonObject.put("responseTime", responseTime);
            jsonObject.put("merchantNameArabic", merchantNameArabic);
            jsonObject.put("merchantName", merchantNameEnglish);
            jsonObject.put("merchantAddressOneArabic", merchantAddressArabic1);
            jsonObject.put("merchantAddressOneEnglish", merchantAddressEnglish1);
            jsonObject.put("merchantAddressTwoArabic", merchantAddressArabic2);
            jsonObject.put("merchantAddressTwoEnglish", merchantAddressEnglish2);
            jsonObject.put("cardAcceptorId", cardAcceptorId);
            jsonObject.put("acquirerId", acquirerId);
            jsonObject.put("merchnatCategoryCode", merchantCategoryCode);

            String reconMatchEn = reconMatchEnglish == null ? "" : reconMatchEnglish;
            jsonObject.put("reconMatchEnglish", reconMatchEn);
            String reconMatchAr = reconMatchArabic == null ? "" : reconMatchArabic;
            jsonObject.put("reconMatchArabic", reconMatchAr);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * Formats index with the given pattern in the English locale. For example, 20 with %02x gives
     * 14, and 300 gives 12c.
     */
    private String formatHex(int index, String finalHalfBufferFormat) {
        String hexIndex = String.format(Locale.ENGLISH, finalHalfBufferFormat, index );
        System.out.println("Hex Value of " + index + " is " + hexIndex);
        return hexIndex;
    }

    /**
     * Turns a Double into 12 digits in minor units. String.valueOf gives, for example, 12.5; a
     * single decimal is padded to 12.50; removing the point gives 1250; twelve zeros are prepended
     * and then cut from the front, leaving 000000001250. The result is always 12 characters, and a
     * longer digit string keeps only its last twelve.
     */
    private String formatAmountField(Double amount){
        String amountStr = String.valueOf(amount);
        String[] temp = amountStr.split("\\.");
        if (temp.length > 1){
            if (temp[1].length() < 2){
                amountStr = amountStr + "0";
            }
        }else {
            amountStr = amountStr + "00";
        }


        amountStr = amountStr.replace(".", "");

        String paddingZeros = "000000000000";
        paddingZeros = paddingZeros + amountStr;

        return paddingZeros.substring(amountStr.length());

    }

    /**
     * XORs the length byte with each body byte in turn and returns two uppercase hex digits. For
     * example, length 02 with body 0A0B gives 02 ^ 0A = 08, then 08 ^ 0B = 03. The body must hold
     * at least one byte, since the first step reads hexBuff[0].
     */
    private String calculateLrc(String bufferFullPadded, String finalHalfBufferFormatLength) {
        String[] hexBuff = splitHexBytes(bufferFullPadded);
        String fin = String.format(Locale.ENGLISH, "%02x", Integer.parseInt(finalHalfBufferFormatLength, 16) ^ Integer.parseInt(hexBuff[0], 16));

        Log.v("", hexBuff.length + "");

        for (int i = 1; i < hexBuff.length; i++) {

            Log.v("LAST BYTE", hexBuff[i]);

            fin = String.format(Locale.ENGLISH, "%02x", Integer.parseInt(fin, 16) ^ Integer.parseInt(hexBuff[i], 16));
        }

        System.out.println("LRC: " + fin);

        return fin.toUpperCase();
    }

    /**
     * Validates a refund and builds its body. The amount must be positive (else error 3), the rrn
     * exactly 12 characters (else 5), and the orderId at most 25 alphanumeric characters once
     * spaces are removed (else 16); any type other than REFUND_TRANSACTION gives error 8. The body
     * is the refund command, amount, time tag with rrn, merchant tag, print flag, filler, card tag
     * with padded reference, and tail.
     */
    private void startRefundSend(String ip, int port, TERMINAL_TRANSACTION_TYPES type, Double amount, String orderId, String rrn, boolean printReceipt, ParameterCallable<Object> callback){
        responseCallback = callback;
        if(type == TERMINAL_TRANSACTION_TYPES.REFUND_TRANSACTION){
            if(amount <= 0){
                sendResponse(buildErrorResponse("3"));
                return ;
            }else if(!((rrn.length() >= 12) && (rrn.length() <= 12))){
                sendResponse(buildErrorResponse("5"));
                return;
            }else{
                // Spaces are removed before the checks, so 'AB 12' is accepted as AB12. An empty
                // result skips validation and keeps the previous referenceNumber_K.
                orderId = orderId.replace(" ", "").trim();
                if(orderId != null && !TextUtils.isEmpty(orderId)){
                    Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
                    if(orderId.length() > 25){
                        sendResponse(buildErrorResponse("16"));
                        return;
                    }else if(!pattern.matcher(orderId).matches()){
                        sendResponse(buildErrorResponse("16"));
                        return;
                    }else{
                        referenceNumber_K = orderId;
                    }

                }

            }
        }else{
            sendResponse(buildErrorResponse("8"));
            return ;
        }
        StringBuilder builder = new StringBuilder();
        String amount1 = formatAmountField(amount);
        String ekk = toHexPadded(referenceNumber_K);
        // The rrn is parsed as a number and zero-padded to 16 digits, so 123456789012 becomes
        // 0000123456789012. Its character bytes are then written as 32 hex digits. Long.parseLong
        // requires the 12 characters to be digits.
        String rrn1 = toHex(String.format(Locale.ENGLISH, "%016d", Long.parseLong(rrn)), "%32x");
        builder.append(refundCommand).append(amountTag).append(amount1).append(timeTag).append(rrn1).append(merchantTagRefund);
        if(printReceipt){
            builder.append(debitFlag);
        }else{
            builder.append(creditFlag);
        }
        builder.append(emptyPadding).append(cardTag).append(ekk).append(checksumTail);
        sendCommand(ip ,port, type,  builder, true);
    }

    /**
     * Same checks as startRefundSend without the rrn, and the same body layout without the time
     * tag and rrn.
     */
    private void startPurchaseSend(String ip, int port, TERMINAL_TRANSACTION_TYPES type, Double amount, String orderId, boolean printReceipt, ParameterCallable<Object> callback){
        responseCallback = callback;
        if(type == TERMINAL_TRANSACTION_TYPES.PURCHASE_TRANSACTION){
            if(amount <= 0){
                sendResponse(buildErrorResponse("3"));
                return ;
            }else{
                orderId = orderId.replace(" ", "").trim();
                if(orderId != null && !TextUtils.isEmpty(orderId)){
                    Pattern pattern = Pattern.compile("^[a-zA-Z0-9]+$");
                    if(orderId.length() > 25){
                        sendResponse(buildErrorResponse("16"));
                        return;
                    }else if(!pattern.matcher(orderId).matches()){
                        sendResponse(buildErrorResponse("16"));
                        return;
                    }else{
                        referenceNumber_K = orderId;
                    }

                }
            }
        }else{
            sendResponse(buildErrorResponse("8"));
            return ;
        }
        // The reference is padded to 16 characters and written as hex. A reference longer than 16
        // characters is not padded and produces more than 32 hex digits.
        String ekk = toHexPadded(referenceNumber_K);
        StringBuilder builder = new StringBuilder();
        String amount1 = formatAmountField(amount);
        builder.append(purchaseCommand).append(amountTag).append(amount1).append(merchantTagRefund);
        if(printReceipt){
            builder.append(debitFlag);
        }else{
            builder.append(creditFlag);
        }
        builder.append(emptyPadding).append(cardTag).append(ekk).append(checksumTail);
        sendCommand(ip, port,type,  builder, true);
    }

    /**
     * Classifies a reply by its space-separated token count. One token (a confirmation, or an
     * empty string, which splits to one token) or 6 to 10 tokens (an event) are passed through
     * with status 1 and no receipt. More than 10 tokens are parsed as a full reply. Anything else,
     * or a parse result without Success, reports error 10.
     */
    private void handleResponse(String value, final TERMINAL_TRANSACTION_TYPES type){

        Log.e("RESPONSE BUFFER", value);

        String[] responseValues = value.split(" ");

        String[] values = new String[4];
        if (responseValues.length == 1){
            Log.v("CONFIRMATION = ", value);
            values[0] = "1";
            values[1] = "";
            values[2] = "";
            values[3] = value;
        }else if ((responseValues.length >= 6) && (responseValues.length <= 10)){
            Log.v("EVENT MESSAGES = ", value);
            values[0] = "1";
            values[1] = "";
            values[2] = "";
            values[3] = value;
        }
        else if(!value.isEmpty()) {

            if(responseValues.length > 10){
                String responseText = parseBuffer(value);

                if(responseText.contains("Success")){

                    if (type == TERMINAL_TRANSACTION_TYPES.PURCHASE_TRANSACTION) {
                        // The first successful purchase stores the parsed terminal id in
                        // SdkPreferences while the stored value is still ?. It then tags the
                        // logger with that id and starts any log upload that was requested.
                        if (SdkPreferences.getTerminalId().equalsIgnoreCase("?")) {
                            if (terminalId != null && !terminalId.isEmpty()) {
                                SdkPreferences.setTerminalId(terminalId);
                                //set LOG identifier and upload if requested
                                AppLogger.get().setIdentifier(terminalId);
                                if (AppLogger.get().isUploadLogsRequested()) {
                                    AppLogger.get().requestUploadLogs(null);
                                }
                            }
                        }
                        values[0] = "1";
                        // The receipt is built before the JSON because buildReceipt sets the
                        // status and verification texts that buildPaymentJson reads.
                        values[1] = buildReceipt(type);
                        values[2] = buildPaymentJson();
                        values[3] = value;
                    }else if(type == TERMINAL_TRANSACTION_TYPES.PURCHAS_WITH_NAQD_TRANSACTION){
                        values[0] = "1";
                        values[1] = buildReceipt(type);
                        values[2] = buildPaymentJson();
                        values[3] = value;
                    }else if(type == TERMINAL_TRANSACTION_TYPES.REFUND_TRANSACTION){
                        values[0] = "1";
                        values[1] = buildReceipt(type);
                        values[2] = buildPaymentJson();
                        values[3] = value;
                    }else if(type == TERMINAL_TRANSACTION_TYPES.RECONCILIATION_TRANSACTION){
                        // The reconciliation receipt and JSON are built only after
                        // parseReconciliationData returns SUCCESS. Any other result reports error
                        // 10.
                        String permessage = parseReconciliationData();
                        if(permessage.equals("SUCCESS")){
                            values[0] = "1";
                            values[1] = getReconciliationReceipt();
                            values[2] = buildReconciliationJson();
                            values[3] = value;
                        }else{
                            sendResponse(buildErrorResponse("10"));
                        }
                    }
                    else if(type == TERMINAL_TRANSACTION_TYPES.REPEAT){
                        values[0] = "1";
                        values[1] = buildReceipt(type);
                        values[2] = buildPaymentJson();
                        values[3] = value;
                    }
                    else if(type == TERMINAL_TRANSACTION_TYPES.REVERSAL){
                        values[0] = "1";
                        values[1] = buildReceipt(type);
                        values[2] = buildPaymentJson();
                        values[3] = value;
                    }
                    else if(type == TERMINAL_TRANSACTION_TYPES.CHECK_STATUS){
                        values[0] = "1";
                        values[1] = buildCommunicationStatusHtml(value);
                        values[2] = buildStatusJson(value);
                        values[3] = value;
                    }
                    else{
                        // An unrecognized type still returns the raw reply, with status 2.
                        values[0] = "2";
                        values[1] = "";
                        values[2] = "";
                        values[3] = value;
                    }

                }else{
                    sendResponse(buildErrorResponse("10"));
                }

            }else{
                sendResponse(buildErrorResponse("10"));
            }

        }else{
            sendResponse(buildErrorResponse("10"));
        }

        sendResponse(values);

    }

    /**
     * Picks the allowed-tag list for the type. Purchase and purchase-with-naqd share one list, and
     * every other type accepts any tag byte as the start of a field.
     */
    private static boolean isValidForType(TERMINAL_TRANSACTION_TYPES type, String code){
        if(type.equals(TERMINAL_TRANSACTION_TYPES.PURCHASE_TRANSACTION)){
            return purchaseAllowedCodes.contains(code);
        }else if(type.equals(TERMINAL_TRANSACTION_TYPES.PURCHAS_WITH_NAQD_TRANSACTION)){
            return purchaseAllowedCodes.contains(code);
        }
        else if(type.equals(TERMINAL_TRANSACTION_TYPES.REFUND_TRANSACTION)){
            return refundAllowedCodes.contains(code);
        }
        else if(type.equals(TERMINAL_TRANSACTION_TYPES.RECONCILIATION_TRANSACTION)){
            return reconciliationAllowedCodes.contains(code);
        }
        else{
            return true;
        }
    }

    /**
     * Cuts a hex string into two-character byte strings, so 0A0B1C gives 0A, 0B and 1C. An odd
     * trailing character is dropped.
     */
    private String[] splitHexBytes(String bufferFull) {
        String[] bytes = new String[(bufferFull.length() / 2)];
        int index = 0;
        for (int i = 0; i < bufferFull.length() / 2; i++) {
            String byteString = bufferFull.substring(index, index + 2);
            if (byteString != "")
                bytes[i] = byteString;
            index += 2;
        }
        return bytes;
    }

    /**
     * Terminal-side counterpart of hasSchemeRecords, testing the same five kinds of value in the
     * pos fields that the first reconciliation pass filled.
     */
    private int hasPosTransactions(int position){

        boolean isValid = false;

        if(Integer.parseInt(schemeRecords[position].posDebitCount) > 0){
            isValid = true;
        }else{
            if(Integer.parseInt(schemeRecords[position].posCreditCount) > 0){
                isValid = true;
            }else{
                if(Integer.parseInt(schemeRecords[position].posCashAdvanceAmount) > 0){
                    isValid = true;
                }else{
                    if(Integer.parseInt(schemeRecords[position].posNaqdAmount) > 0){
                        isValid = true;
                    }else{
                        if(Integer.parseInt(schemeRecords[position].posAuthCount) > 0){
                            isValid = true;
                        }
                    }
                }
            }
        }

        if(isValid) return 1;
        return 0;
    }

    private TERMINAL_TRANSACTION_TYPES getTransactionType(){
        return transactionType;
    }

    private String toHexPadded(String stringValueIn) {
        return toHex(leadingZeros(stringValueIn, 16), "%32x");
    }

    /**
     * Formats the string's UTF-8 bytes as one unsigned big integer in hex. %32x pads to at least
     * 32 characters with spaces. It returns null only if UTF-8 encoding failed, which the catch
     * turns into a printed stack trace.
     */
    private String toHex(String arg,String format) {
        String hex = null;
        try {
            hex = String.format(Locale.ENGLISH, format, new BigInteger(1, arg.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println("Hex Value of " + arg + " is " + hex);
        return hex;
    }

    private String parseBuffer(String receivedBuffer){
        return  parseResponseBuffer(receivedBuffer);
    }

    /**
     * Splits a reply at every DF and rebuilds the list of fields, merging pieces that are not real
     * tags back into the field before them. Piece 0 is the frame header. Every later piece starts
     * with a space, with its tag byte at characters 1 to 3.
     */
    private String[] splitTlvFields(String buffer){

        String[] buffArray = buffer.split("DF",-1);
        final TERMINAL_TRANSACTION_TYPES transactionType = getTransactionType();
        List<String> list = new ArrayList<>();
        list.add(0,buffArray[0]);
        int i = 1;
        boolean prevWasC0 = false;
        for(int p=1;p < buffArray.length;p++){
            // A blank piece means two DF tokens in a row, so the second was data; it is added back
            // as DF at the end of the previous field.
            if(buffArray[p] == null || (buffArray[p].replace(" ", "").equals(""))){
                String prevVal1 = list.get(i-1);
                prevVal1 += "DF ";
                list.remove(i-1);
                list.add((i-1),prevVal1);
            }else{
                String buffParse = buffArray[p].substring(1, 3).replace(" ", "");
                String buffParsePrev = "";
                if(buffArray[p-1] != null && buffArray[p-1].length() > 2){
                    buffParsePrev = buffArray[p-1].substring(1, 3).replace(" ", "");
                }
                // After a tag 91 or 80 field, which carry free text, each following piece is
                // checked against the allowed list. For example, during a purchase a piece
                // starting with 45 is not on the list, so it is rejoined into the text.
                if(buffParsePrev.equals("91") || buffParsePrev.equals("80") ){
                    prevWasC0 = true;
                }

                if(prevWasC0){
                    if(isValidForType(transactionType, buffParse)){
                        list.add(i,buffArray[p]);
                        i++;
                        prevWasC0 = false;
                    }else{
                        // a "DF" inside free text is not a new tag, so it is joined to the previous field
                        String prevVal1 = list.get((i-1));
                        prevVal1 += "DF" ;
                        prevVal1 += buffArray[p];
                        list.remove((i-1));
                        list.add((i-1),prevVal1);
                        // Stays true, so the piece after a merged one is checked the same way.
                        prevWasC0 = true;
                    }
                }else{
                    list.add(i,buffArray[p]);
                    i++;
                }
            }
        }
        String[] retArray = new String[list.size()];
        int p = 0;
        for (String value : list) {
            retArray[p] = value;
            p++;
        }
        return retArray;
    }

    /**
     * Resets the per-transaction fields, splits the reply into tagged fields, and decodes each one
     * into the field for its tag byte. It returns Success, a busy or available text when
     * previousBuffer holds those markers, or Exception ---> with the message when a step throws.
     * Card expiry, scheme name, transactionTypeCode and the QR codes are not reset here, so a
     * reply without their tags keeps the earlier values.
     */
    private String parseResponseBuffer(String receivedBuffer){

        try {

            merchantAddressEnglish2 = "";
            merchantAddressEnglish1 = "";
            merchantAddressArabic2 = "";
            merchantAddressArabic1 = "";
            terminalSerialNumber = "";
            posTerminalBuffer_P = "";
            amount = "";
            stan = "";
            englishCampaignMsg = "";
            cardDataS = "";
            cardExpiry = "";
            rrn = "";
            approvalCode = "";
            hostResponseCode = "";
            terminalId = "";
            cardAcceptorId = "";
            additionalAmount = "";
            ecrNumber = "";
            acquirerId = "";
            merchantCategoryCode = "";
            dateTimeRaw = "";
            extraBuffer = "";
            cardSchemeLabel = "";
            transType = "";
            merchantInfoText = "";
            campaignHex = "";
            arabicCampaignMsg = "";
            forceReconHex = "";
            versionNumber = "";
            lastStatusText = "";

            requestDate = "";
            requestTime = "";
            responseDate = "";
            responseTime = "";

            kernelId = "";
            par = "";
            fPanSuffix = "";

            qrCodeData = "";
            responseRaw = "";
            responseRawHex = "";

            cardSchemeId = "";
            transactionResponse =  "";
            transactionMessage = "";

            String[] buffarr = splitTlvFields(receivedBuffer);

            String[] buffarr1 = receivedBuffer.split("DF 80");


            Log.i(logTag, "RESPONSE BUFFER IN GETDATA " + previousBuffer);
            Log.i(logTag, "RESPONSE BUFFER IN GETDATA " + receivedBufferCopy);
            Log.i(logTag, "BufferARR Length " + buffarr.length);
            Log.i(logTag, "BufferARR Length " + buffarr1.length);

            // Set to null rather than empty, so parseReconciliationData can tell when a 93, 94 or
            // 95 tag was absent.
            terminalBuffer = null;
            hostBuffer = null;
            posTerminalBuffer = null;

            // A busy or available marker in previousBuffer ends the parse with a text that
            // contains no Success, so handleResponse reports error 10.
            if (previousBuffer.length() == 3) {
                previousBuffer = "";
            } else if (previousBuffer.contains("00 01 06 07")) {
                previousBuffer = "";
                return "3004|The Terminal Busy";

            } else if (previousBuffer.length() > 5) {
                if (previousBuffer.contains("00 01 06 07")) {
                    previousBuffer = "";
                    return "3004|The Terminal Busy";
                } else if (previousBuffer.contains("DF 85")) {
                    previousBuffer = "";
                    return "3005|Terminal Available";
                }
            }

            for (int BUFF = 0; BUFF < buffarr.length; BUFF++) {
                Log.i(logTag, "BUFFAR -- " + BUFF + "--" + buffarr[BUFF]);
            }

            if (buffarr.length < 1) {
                return "Fail";
            } else {
                // index 0 holds the frame header, so parsing starts at 1
                for (int i = 1; i < buffarr.length; i++) {

                    if (!buffarr[i].isEmpty()) {
                        if (buffarr[i].length() > 2) {
                            // Splitting a piece on spaces gives an empty token 0, the tag byte at
                            // 1, the length byte at 2 and data from 3. For example, ' 0B 06 ...'
                            // has tag 0B with data from index 3. Since tokens are two characters,
                            // contains on sbuf[1] acts as equality, so no branch can capture
                            // another's tag.
                            String[] sbuf = buffarr[i].split(" ");

                            if (sbuf[1].contains("02")) {

                                posTerminalBuffer_P = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        // Most branches turn each data token into one character
                                        // with Integer.parseInt(token, 16). A non-hex token throws
                                        // to the outer catch unless the branch has its own try.
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        posTerminalBuffer_P += ch;
                                    }
                                }
                                Log.i(logTag, "CARD NUMBER " + posTerminalBuffer_P);
                            } else if (sbuf[1].contains("04")) {

                                amount = "";
                                // Amount tokens are joined as hex digits rather than decoded to
                                // characters, which keeps the raw digit string that formatAmount
                                // expects.
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        amount += sbuf[p];
                                    }
                                }
                                Log.i(logTag, "AMOUNT " + amount);

                            } else if (sbuf[1].contains("0B")) {

                                stan = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        stan += ch;
                                    }
                                }
                                Log.i(logTag, "STAN " + stan);

                            } else if (sbuf[1].contains("7F")) {
                                try {
                                    englishCampaignMsg = "";
                                    for (int p = 3; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            englishCampaignMsg += ch;
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                                Log.i(logTag, "EnglishCampaigningMsg " + englishCampaignMsg);
                            } else if (sbuf[1].contains("80")) {
                                try {
                                    arabicCampaignMsg = "";
                                    campaignHex = "";
                                    // A length token of 81 means the length occupies one more
                                    // token, so data starts at 4. The Arabic text is kept as
                                    // spaced hex for decodeArabicName.
                                    int start = (sbuf[2].contains("81")) ? 4 : 3;
                                    for (int p = start; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            campaignHex += sbuf[p] + " ";
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                                arabicCampaignMsg = decodeArabicName(campaignHex);
                                Log.i(logTag, "ArabicCampaigningMsgHexValue " + campaignHex);
                                Log.i(logTag, "ArabicCampaigningMsg " + arabicCampaignMsg);

                            } else if (sbuf[1].contains("98")) {
                                try {
                                    forceReconHex = "";
                                    for (int p = 3; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            forceReconHex += sbuf[p] + " ";
                                        }
                                    }

                                } catch (Exception ex) {

                                }
                                Log.i(logTag, "ForceReconcilationHexValue " + forceReconHex);
                            } else if (sbuf[1].contains("87")) {
                                try {
                                    acquirerId = "";
                                    for (int p = 3; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            acquirerId += ch;
                                        }
                                    }
                                    Log.i(logTag, "Bank_ID " + acquirerId);

                                }catch (Exception ex){}

                            } else if (sbuf[1].contains("88")) {
                                try {
                                    merchantCategoryCode = "";
                                    for (int p = 3; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            merchantCategoryCode += ch;
                                        }
                                    }
                                }catch (Exception ex){

                                }
                                Log.i(logTag, "MCC " + merchantCategoryCode);

                            } else if (sbuf[1].contains("89")) {
                                try {
                                    dateTimeRaw = "";
                                    for (int p = 3; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            dateTimeRaw += ch;
                                        }
                                    }
                                    // Parsed straight away, so later tags in the same reply, 7E in
                                    // particular, can read sentTime.
                                    parseDateTimeFields();
                                }catch (Exception ex){

                                }
                                Log.i(logTag, "Transaction_Sent_and_Receive_time " + dateTimeRaw);

                            } else if (sbuf[1].contains("90")) {
                                try {
                                    extraBuffer = "";
                                    cardSchemeName = "";
                                    posEntryMode = "";
                                    verificationMethod = "";
                                    aid = "";
                                    tvr = "";
                                    tsi = "";
                                    cryptoProgramResult = "";
                                    applicationCryptoProgram = "";
                                    cvmResult = "";
                                    kernelId = "";
                                    fPanSuffix = "";
                                    par = "";

                                    for (int p = 3; p < sbuf.length; p++) {
                                        try {
                                            if (sbuf[p] != "") {
                                                int hexVal = Integer.parseInt(sbuf[p], 16);
                                                char ch = (char) hexVal;
                                                extraBuffer += ch;
                                            }
                                        } catch (Exception ex) {

                                        }
                                    }
                                    // The tag 90 text splits at '|' into parts: 0 scheme name, 1
                                    // entry mode, 2 the verification method for SWIPED or 'KEYED '
                                    // (with its trailing space) and the aid otherwise, 3 tvr, 4
                                    // tsi, 5 crypto result, 6 cvm result, 7 application crypto.
                                    // Part 8 is the kernel id when there are more than nine parts,
                                    // else the verification method; parts 9 to 11 are par,
                                    // fPanSuffix and the verification method.
                                    String[] otherInfo = extraBuffer.replace("|", "#").split("#");

                                    for (int inf = 0; inf < otherInfo.length; inf++) {
                                        switch (inf) {
                                            case 0:
                                                cardSchemeName = otherInfo[0];
                                                Log.i(logTag, "othrInfo[0]" + otherInfo[0]);
                                                break;
                                            case 1:
                                                posEntryMode = otherInfo[1];
                                                Log.i(logTag, "othrInfo[1]" + otherInfo[1]);


                                                break;
                                            case 2:
                                                if(posEntryMode.equalsIgnoreCase("SWIPED") || posEntryMode.equalsIgnoreCase("KEYED ")){
                                                    verificationMethod = otherInfo[2];
                                                    Log.e("Verfi 1","Reciept1"+verificationMethod.toString());

                                                }else {
                                                    aid = otherInfo[2];
                                                    Log.e("Verfi 3","Reciept3"+aid);


                                                }

                                                Log.i(logTag, "othrInfo[2]" + otherInfo[2]);


                                                break;
                                            case 3:
                                                tvr = otherInfo[3];
                                                Log.i(logTag, "othrInfo[3]" + otherInfo[3]);

                                                break;
                                            case 4:

                                                tsi = otherInfo[4];
                                                Log.i(logTag, "othrInfo[4]" + otherInfo[4]);

                                                break;
                                            case 5:

                                                cryptoProgramResult = otherInfo[5];
                                                Log.i(logTag, "othrInfo[5]" + otherInfo[5]);


                                                break;
                                            case 6:
                                                cvmResult = otherInfo[6];
                                                Log.i(logTag, "othrInfo[6]" + otherInfo[6]);


                                                break;
                                            case 7:
                                                applicationCryptoProgram = otherInfo[7];

                                                Log.i(logTag, "othrInfo[7]" + otherInfo[7]);


                                                break;
                                            case 8:
                                                if(otherInfo.length >9){
                                                    kernelId = otherInfo[8];

                                                    Log.i(logTag, "othrInfo[8]" + otherInfo[8]);


                                                }else{
                                                    verificationMethod = otherInfo[8];

                                                    Log.i(logTag, "othrInfo[8]" + otherInfo[8]);

                                                }

                                                break;
                                            case 9:
                                                par = otherInfo[9];

                                                Log.i(logTag, "othrInfo[9]" + otherInfo[9]);


                                                break;
                                            case 10:
                                                fPanSuffix = otherInfo[10];



                                                Log.i(logTag, "othrInfo[10]" + otherInfo[10]);
                                                break;
                                            case 11:
                                                verificationMethod = otherInfo[11];

                                                Log.i(logTag, "othrInfo[11]" + otherInfo[11]);
                                                break;
                                        }
                                    }


                                }catch (Exception ex){

                                }
                                Log.i(logTag, "otherInfo " + extraBuffer);

                            } else if (sbuf[1].contains("0E")) {

                                cardExpiry = "";
                                cardExpiryForBuffer = "";
                                // The first two data tokens are joined into expYear[0], so 25 and
                                // 12 give 2512. cardExpiry becomes characters 2-4, '/', characters
                                // 0-2, which gives 12/25, while cardExpiryForBuffer keeps 2512.
                                // Fewer than two data tokens make the substring calls throw.
                                String[] expYear = new String[4];

                                int j = 0;
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        String testStr = sbuf[p];

                                        if (j % 2 == 0) {
                                            if(testStr != null)
                                            expYear[j] = testStr;
                                        } else {
                                            if(testStr != null) {
                                                expYear[j - 1] += testStr;
                                            }
                                        }

                                        j++;
                                    }
                                }

                                String month = expYear[0].substring(0, 2);
                                String year = expYear[0].substring(2, 4);
                                cardExpiry = year + "/" + month;
                                cardExpiryForBuffer = expYear[0];
                                Log.i(logTag, "CardExpirationDate ---- " + cardExpiry + "CardExpirationDateForTransactionBuffer " + cardExpiryForBuffer);

                            } else if (sbuf[1].contains("25")) {

                                rrn = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        rrn += ch;
                                    }
                                }
                                Log.i(logTag, "RRN " + rrn);

                            } else if (sbuf[1].contains("82")) {
                                cardSchemeId = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        cardSchemeId += ch;
                                    }
                                }
                                Log.i(logTag, "cardSchemeId " + cardSchemeId);

                                cardSchemeLabel = "";

                                cardSchemeLabel = sbuf[3];
                                cardSchemeLabel += sbuf[4];

                                // The label is looked up from the scheme id and cardSchemeName,
                                // which comes from tag 90. Tag 90 must therefore come before tag
                                // 82 for the current reply's scheme name to be used.
                                cardSchemeLabel = TerminalUtils.getCardSchemeLabelEnglish(cardSchemeId,cardSchemeName);

                                Log.i(logTag, "CardType " + cardSchemeLabel);

                            } else if (sbuf[1].contains("26")) {

                                approvalCode = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "" && sbuf[p] != "00") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        approvalCode += ch;
                                    }
                                }
                                Log.i(logTag, "AuthResponse " + approvalCode);
                            } else if (sbuf[1].contains("27")) {

                                hostResponseCode = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        hostResponseCode += ch;
                                    }
                                }
                                Log.i(logTag, "ResponseCode " + hostResponseCode);

                            } else if (sbuf[1].contains("29")) {

                                terminalId = "";
                                // Only the first 16 counted tokens become terminalId characters;
                                // later tokens are still counted but ignored. Tag 83 fills the
                                // same field the same way, so whichever tag comes later in the
                                // reply wins.
                                int charCntr = 1;
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (charCntr <= 16) {
                                        try {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            terminalId += ch;
                                        } catch (Throwable ex) {
                                            // an unreadable byte is skipped without being counted
                                            continue;
                                        }
                                    }
                                    charCntr++;
                                }
                                Log.i(logTag, "TerminalID " + terminalId);

                            } else if (sbuf[1].contains("83")) {

                                terminalId = "";
                                int charCntr = 1;
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (charCntr <= 16) {
                                        try {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            terminalId += ch;
                                        } catch (Throwable ex) {
                                            // an unreadable byte is skipped without being counted
                                            continue;
                                        }
                                    }
                                    charCntr++;
                                }
                                Log.i(logTag, "TerminalID " + terminalId);

                            } else if (sbuf[1].contains("2A")) {

                                cardAcceptorId = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        cardAcceptorId += ch;
                                    }
                                }
                                Log.i(logTag, "MerchantID " + cardAcceptorId);

                            } else if (sbuf[1].contains("36")) {

                                additionalAmount = "";
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        additionalAmount += sbuf[p];
                                    }
                                }
                                Log.i(logTag, "AdditinalAmount " + additionalAmount);

                            } else if (sbuf[1].contains("81")) {

                                ecrNumber = "";
                                // Only the first 16 non-empty tokens become characters; later
                                // tokens are counted but skipped.
                                int charCntr = 0;
                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        if (charCntr < 16) {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            ecrNumber += ch;
                                        }
                                        charCntr++;
                                    }
                                }
                                Log.i(logTag, "ECRNumber " + ecrNumber);

                            } else if (sbuf[1].contains("84")) {

                                transType = "";
                                int charCntr = 0;
                                for (int p = 3; p < sbuf.length; p++) {

                                    if (sbuf[p] != "") {

                                        if (charCntr < 16) {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            transType += ch;
                                        }

                                        if (transType == "200000") {
                                            transType = "Refund";

                                        } else {
                                            if (transType == "000000") {
                                                transType = "Purchase";
                                            }
                                        }
                                        charCntr++;
                                    }
                                }


                                if (transType == "200000") {
                                    transType = "Refund";

                                } else {
                                    if (transType == "000000") {
                                        transType = "PURCHASE";
                                    }
                                }
                                Log.i(logTag, "TransType " + transType);

                            } else if (sbuf[1].contains("91")) {

                                  try {
                                      merchantInfoText = "";
                                      merchantInfoHex = "";
                                      // Keeps both the decoded text and the spaced hex, because
                                      // parseMerchantInfo splits the text for the English parts
                                      // and the hex for the Arabic parts.
                                      int posMerchantInfo = (sbuf[2].contains("81")) ? 4 : 3;
                                      for (int p = posMerchantInfo; p < sbuf.length; p++) {

                                          if (sbuf[p] != "") {
                                              int hexVal = Integer.parseInt(sbuf[p], 16);
                                              char ch = (char) hexVal;
                                              merchantInfoText += ch;
                                              merchantInfoHex = merchantInfoHex + sbuf[p] +" ";

                                          }
                                      }
                                      parseMerchantInfo();
                                  }catch (Exception ex) {

                                  }
                                Log.i(logTag, "merchantInfo " + merchantInfoText);
                                Log.i(logTag, "merchantInfo HEX " + merchantInfoHex);

                            } else if (sbuf[1].contains("28")) {

                                responseRaw = "";
                                responseRawHex = "";
                                int posResponseInfo = (sbuf[2].contains("81")) ? 4 : 3;
                                try {
                                    for (int p = posResponseInfo; p < sbuf.length; p++) {

                                        if (sbuf[p] != "") {
                                            int hexVal = Integer.parseInt(sbuf[p], 16);
                                            char ch = (char) hexVal;
                                            responseRaw += ch;
                                            responseRawHex = responseRawHex + sbuf[p] + " ";
                                        }
                                    }

                                    // An exception while decoding or splitting is printed and
                                    // skipped, leaving the reason texts as they were reset at the
                                    // start.
                                    parseTransactionStatus();
                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            } else if (sbuf[1].contains("93")) {

                                terminalBuffer = "";
                                int pos = (sbuf[2].contains("81")) ? 4 : 3;

                                for (int p = pos; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        terminalBuffer += ch;
                                    }
                                }
                                Log.i(logTag, "ReconcilliationRequest : " + terminalBuffer);
                            } else if (sbuf[1].contains("94")) {

                                hostBuffer = "";
                                int pos = 3;
                                // For tag 94, a length token of 82 means two more length tokens,
                                // so data starts at 5.
                                if (sbuf[2].contains("81")) {
                                    pos = 4;
                                } else if (sbuf[2].contains("82")) {
                                    pos = 5;
                                }


                                for (int p = pos; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        hostBuffer += ch;
                                    }
                                }
                                Log.i(logTag, "ReconciliationResponse : " + hostBuffer);
                            } else if (sbuf[1].contains("95")) {


                                posTerminalBuffer = "";

                                int pos = 3;
                                if (sbuf[2].contains("81")) {
                                    pos = 4;
                                }
                                for (int p = pos; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        posTerminalBuffer += ch;
                                    }
                                }
                                Log.i(logTag, "TerminalDetailsForReconciliation : " + posTerminalBuffer);

                            } else if (sbuf[1].contains("30")) {

                                transactionTypeCode = "";

                                int pos = 3;

                                if (sbuf[2].contains("81")) {
                                    pos = 4;
                                }
                                for (int p = pos; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        transactionTypeCode += ch;
                                    }
                                }
                                Log.i(logTag, "TransactionTypeForMPOS : " + transactionTypeCode);

                            } else if (sbuf[1].contains("96")) {

                                terminalSerialNumber = "";

                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        terminalSerialNumber += ch;
                                    }
                                }
                                Log.i(logTag, "TerminalSerialNumber " + terminalSerialNumber);
                            } else if (sbuf[1].contains("7E")) {

                                qrCodeData = "";

                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        qrCodeData += ch;
                                    }
                                }

                                // Run while the tag is processed, so posServiceCode and the two
                                // codes after it are ready for the receipt's QR payload and the
                                // JSON.
                                parseQrCodeData();
                                Log.i(logTag, "QR_Code_Data " + qrCodeData);

                            } else if (sbuf[1].contains("97")) {

                                versionNumber = "";

                                for (int p = 3; p < sbuf.length; p++) {
                                    if (sbuf[p] != "") {
                                        int hexVal = Integer.parseInt(sbuf[p], 16);
                                        char ch = (char) hexVal;
                                        versionNumber += ch;
                                    }
                                }
                                Log.i(logTag, "TerminalVersionNumber " + versionNumber);

                            }

                        }
                    }
                }

                // Returned whenever no step threw, even if no tag matched a branch.
                return "Success";
            }
        } catch(Exception ex){
            ex.printStackTrace();
            return "Exception --->" + ex.getMessage();
        }
    }

    /**
     * Eight host codes count as approved: 000, 001, 002, 003, 007, 087, 089 and 400. The receipt
     * status, the JSON status code and the pin texts all follow this test. hostResponseCode must
     * be non-null, which the reset at the start of every parse ensures.
     */
    private boolean isApprovedHostCode(){
        return hostResponseCode.equalsIgnoreCase("000") || hostResponseCode.equalsIgnoreCase("001") || hostResponseCode.equalsIgnoreCase("002")
                || hostResponseCode.equalsIgnoreCase("003") || hostResponseCode.equalsIgnoreCase("007") || hostResponseCode.equalsIgnoreCase("087")
                || hostResponseCode.equalsIgnoreCase("089") || hostResponseCode.equalsIgnoreCase("400");
    }

    /**
     * Encodes value as a 500-pixel QR matrix with ZXing and paints set modules black and the rest
     * white into an ARGB bitmap. Every exception is printed and null is returned, so the declared
     * WriterException never leaves this method.
     */
    private static Bitmap createQrBitmap(String value) throws WriterException {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(value, BarcodeFormat.QR_CODE, 500, 500, null);
            int bitMatrixWidth = bitMatrix.getWidth();
            int bitMatrixHeight = bitMatrix.getHeight();
            int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];
            for (int y = 0; y < bitMatrixHeight; y++) {
                int offset = y * bitMatrixWidth;
                for (int x = 0; x < bitMatrixWidth; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ?
                            0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, 500, 0, 0, bitMatrixWidth, bitMatrixHeight);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JSON of the parsed transaction fields plus status texts. The pin verification texts are
     * filled only for approved codes and the declined description only for other codes;
     * TransactionStatusCode is 1 or 0 by the same test. It reads the status and pin texts that
     * buildReceipt set.
     */
    private String buildPaymentJson(){
        JSONObject jsonObject = new JSONObject();

        try{

            jsonObject.put("merchantNameArabic", merchantNameArabic);
            jsonObject.put("merchantName", merchantNameEnglish);
            jsonObject.put("merchantAddressOneArabic", merchantAddressArabic1);
            jsonObject.put("merchantAddressOneEnglish", merchantAddressEnglish1);
            jsonObject.put("merchantAddressTwoArabic", merchantAddressArabic2);
            jsonObject.put("merchantAddressTwoEnglish", merchantAddressEnglish2);
            jsonObject.put("requestDate", requestDate);
            jsonObject.put("requestTime", requestTime);
            jsonObject.put("responseDate", responseDate);
            jsonObject.put("responseTime", responseTime);
            jsonObject.put("acquirerId", acquirerId);
            jsonObject.put("cardAcceptorId", cardAcceptorId);
            jsonObject.put("cardSchemeName", cardSchemeName);
            jsonObject.put("cardSchemeNameArabic", TerminalUtils.getCardSchemeLabelArabic(cardSchemeId,cardSchemeName));
            jsonObject.put("cardNumber", posTerminalBuffer_P);
            jsonObject.put("cardExpiryDate", cardExpiry);
            jsonObject.put("verificationMethod", verificationMethod);
            jsonObject.put("approvalCode", approvalCode);
            jsonObject.put("posEntryMode", posEntryMode);
            jsonObject.put("cardSchemId", cardSchemeId);
            jsonObject.put("terminalId", terminalId);
            jsonObject.put("terminalSerialNumber", terminalSerialNumber);
            jsonObject.put("merchnatCategoryCode", merchantCategoryCode);
            jsonObject.put("stan", stan);
            jsonObject.put("versionNo", softwareVersion);
            jsonObject.put("rrn", rrn);
            // The ECR reference is sent with its leading zeros removed, so 000000000000AB12 gives
            // AB12.
            jsonObject.put("ecrReferenceNumber", removeLeadingZeroes(ecrNumber));
            jsonObject.put("amount", amount);
            jsonObject.put("hostResponseCode", hostResponseCode);



            jsonObject.put("aid",aid);
            jsonObject.put("tvr",tvr);
            jsonObject.put("tsi",tsi);
            jsonObject.put("cryptoProgramResult",cryptoProgramResult);
            jsonObject.put("cvmResult",cvmResult);
            jsonObject.put("applicationCryptoProgram",applicationCryptoProgram);

            jsonObject.put("kernalId",kernelId);
            jsonObject.put("PAR",par);
            // mapTransactionType returns null for codes other than 1 to 5. org.json's put removes
            // the key for a null value, so the Transaction Type key is then absent.
            jsonObject.put("Transaction Type",mapTransactionType(transactionTypeCode));
            jsonObject.put("FPanSuffix",fPanSuffix);


            jsonObject.put("posServiceCode",posServiceCode);
            jsonObject.put("functionCode",functionCode);
            jsonObject.put("messageReasonCode",messageReasonCode);



            jsonObject.put("pinVerificationMethodEnglish",isApprovedHostCode() ? pinMethodEnglish : "");
            jsonObject.put("pinVerificationMethodArabic",isApprovedHostCode() ? pinMethodArabic : "");

            jsonObject.put("TransactionStatusCode",isApprovedHostCode() ? 1 : 0);
            jsonObject.put("TransactionStatusMessageEnglish",statusMessageEnglish);
            jsonObject.put("TransactionStatusMessageArabic",statusMessageArabic);
            jsonObject.put("TransactionDeclinedDescriptionEnglish",isApprovedHostCode() ? "" : pinMethodEnglish);
            jsonObject.put("TransactionDeclinedDescriptionArabic",isApprovedHostCode() ? "" : pinMethodArabic);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * The formatted amount without its point is parsed as a number, printed with at least three
     * digits in the Arabic locale, and given its point back before the last two digits. For
     * example, 12.50 becomes 1250 and then 12.50 in that locale's digits, and 0.05 becomes 005 and
     * then 0.05.
     */
    private static String amountToArabicWords(String str) {
        long n = Long.parseLong(str.replace(".", ""));
        String returnArabicStr = insertDecimalPoint(String.format(new Locale("ar"),"%03d", n));

        Log.e("Amount to arabic", returnArabicStr);

        return returnArabicStr;
    }

    /**
     * Inserts '.' before the last two characters, so the string needs at least two.
     */
    private static String insertDecimalPoint(String str) {

        str = str.substring(0, str.length() - 2) + "." + str.substring(str.length() - 2, str.length());
        return str;
    }

    /**
     * Parses the trimmed code as a long and prints it in the Arabic locale. For example, 001234
     * gives 1234 in that locale's digits, with the leading zeros lost. A code that is not a whole
     * number yields an empty string.
     */
    private static String formatArabicNumber(String code){
        String arabicNumber = "";
        try {
            long lg = Long.parseLong(code.trim());

            arabicNumber = String.format(new Locale("ar"), "%d", lg);


            Log.e("Amount to arabic", arabicNumber);

        }catch (Exception ex){

        }
        return  arabicNumber;
    }

    /**
     * Maps transactionTypeCode, not the parameter, to a name: 1 Purchase, 2 Purchase with Naqd, 3
     * Refund, 4 Reconcile, 5 Reversal, anything else null.
     */
    private String mapTransactionType(String code) {
        if(transactionTypeCode.equals("1")){
            return "Purchase";
        }
        if(transactionTypeCode.equals("2")){
            return "Purchase with Naqd";
        }
        if(transactionTypeCode.equals("3")){
            return "Refund";
        }
        if(transactionTypeCode.equals("4")){
            return "Reconcile";
        }
        if(transactionTypeCode.equals("5")){
            return "Reversal";
        }
        return null;
    }

    /**
     * Decodes the status text the same way as buildCommunicationStatusHtml. Under the Status key
     * it reports Communication Ok|True for a text of exactly 0 and Communication Error|False for
     * anything else.
     */
    private String buildStatusJson(String receivedBuffer){
        statusText = "";
        String[] buffarr = receivedBuffer.split("DF 85");
        if(buffarr.length >= 1){
            for(int i =1; i< buffarr.length;i++){
                if (!buffarr[i].isEmpty() && buffarr[i].length() > 2){
                    String[] sbuf =buffarr[i].split(" ");
                    if(sbuf[1].contains("02")) {
                        for (int p = 3; p < sbuf.length; p++) {
                            if (sbuf[p] != "") {
                                int hexVal = Integer.parseInt(sbuf[p], 16);
                                char ch = (char) hexVal;
                                statusText += ch;
                            }
                        }
                    }
                }
            }
        }

        JSONObject transactionResponse = new JSONObject();
        try {
            statusText = statusText.equals("0") ? "Communication Ok|True" : "Communication Error|False";
            transactionResponse.put("Status", statusText);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return transactionResponse.toString();
    }

    /**
     * Error replies have status 0, the error code in the second slot, and empty receipt and raw
     * entries.
     */
    private String[] buildErrorResponse(String errCode){
        return new String[]{"0", errCode, "", ""};
    }

    /**
     * The lookahead (?!$) keeps the last character, so 000123 gives 123 and 0000 gives 0.
     */
    public static  String  removeLeadingZeroes(String input ){
        String text = input.replaceAll("^0+(?!$)", "");
        return text;
    }

    /**
     * Renders the retailer-copy reconciliation receipt from the merchant fields and schemeRecords,
     * with a matched or unmatched banner and one section per scheme. Any exception, such as a
     * short dateTimeRaw or a null record field, replaces the whole receipt with a fixed error
     * text. It relies on parseReconciliationData having filled the records first.
     */
    public String getReconciliationReceipt() {

        String reconciliationHtmlStr;
        try {

            // Recomputes the dates from dateTimeRaw into locals that hide the fields of the same
            // names, so a short timestamp throws here instead of printing empty dates.
            String requestDate = dateTimeRaw.substring(6, 8);
            requestDate += "/";
            requestDate += dateTimeRaw.substring(4, 6);
            requestDate += "/";
            requestDate += dateTimeRaw.substring(0, 4);


            String requestTime = dateTimeRaw.substring(8, 10);
            requestTime += ":";
            requestTime += dateTimeRaw.substring(10, 12);
            requestTime += ":";
            requestTime += dateTimeRaw.substring(12, 14);

            String responseDate = "";

            responseDate += dateTimeRaw.substring(21, 23);
            responseDate += "/";
            responseDate += dateTimeRaw.substring(19, 21);
            responseDate += "/";
            responseDate += dateTimeRaw.substring(15, 19);

            String responseTime = "";
            responseTime += dateTimeRaw.substring(23, 25);
            responseTime += ":";
            responseTime += dateTimeRaw.substring(25, 27);
            responseTime += ":";
            responseTime += dateTimeRaw.substring(27);

            StringBuilder builder = new StringBuilder("<html>\n" +
                    " <head>\n" +
                    " <meta http-equiv='Content-Type' content='text/html;charset=UTF-8'>\n"  +
                    " </head> " +
                    "  <body>\n" +
                    "      <table style='font-family:arial;' align='center'>" +
                    "<tr>\n" +
                    "         <td colspan='3' style='text-align: center;'><B><font size=4>" + merchantNameArabic + "</font></B></td>\n" +
                    "      </tr>\n" +
                    "      <tr>\n" +
                    "         <td colspan='3' style='text-align: center;'><B><font size=4>" + merchantNameEnglish + "</font></B></td>\n" +
                    "      </tr>\n" +
                    "      <tr>\n" +
                    "         <td colspan='3' style='text-align: center;'><font size=4>" + merchantAddressArabic1 + "</font></td>\n" +
                    "      </tr>\n" +
                    "      <tr>\n" +
                    "         <td colspan='3' style='text-align: center;'><font size=3>" + merchantAddressEnglish1 + "</font></td>\n" +
                    "      </tr>" +
                    "<tr>\n" +
                    "         <td style='text-align: left;'><B><font size=2>" + requestDate + "</font></B></td>\n" +
                    "         <td></td>\n" +
                    "         <td style='text-align: right;'><B><font size=2>" + requestTime + "</font></B></td>\n" +
                    "      </tr>\n" +
                    "      <tr>\n" +
                    "         <td><font size=1>" + acquirerId + "</font></td>\n" +
                    "         <td><font size=1>" + cardAcceptorId + "</font></td>\n" +
                    "         <td><font size=1>" + terminalId + "</font></td>\n" +
                    "      </tr>\n" +
                    "      <tr>\n" +
                    "         <td><font size=1>" + merchantCategoryCode + "</font></td>\n" +
                    "         <td><font size=1>" + stan + "</font></td>\n" +
                    "         <td><font size=1>" + softwareVersion + "</font></td>\n" +
                    "      </tr>" +
                    "    <tr>\n" +
                    "         <td colspan='3' style='text-align: right;'><font size=2><B>موازنة</B></font></td>\n" +
                    "      </tr>\n" +
                    "      <tr>\n" +
                    "         <td colspan='3' style='text-align: left;'><font size=2><B>RECONCILIATION</B></font></td>\n" +
                    "      </tr>\n");


            // Host code 500 prints TOTALS MATCHED. Every other code prints TOTALS UNMATCHED.
            if(hostResponseCode.equalsIgnoreCase("500")){

                builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>المجاميع متوافقة<B></font></td>\n" +
                        "      </tr>\n" +
                        "      <tr>\n" +
                        "         <td colspan='3' style='text-align: left;'><font size=2><B>TOTALS MATCHED</B></font></td>\n" +
                        "      </tr>\n");


            }else{
                builder.append("         <tr><td colspan='3' style='text-align: right;'><font size=2><B>المجاميع غير متوافقة<B></font></td>\n" +
                        "      </tr>\n" +
                        "      <tr>\n" +
                        "         <td colspan='3' style='text-align: left;'><font size=2><B>TOTALS UNMATCHED</B></font></td>\n" +
                        "      </tr>\n");
            }


            builder.append("<tr>\n" +
                    "         <td colspan='3' style='text-align: left;'><font size=4>*****************</font></td>\n" +
                    "      </tr>");


            for(int index = 0; index < schemeCount; index++){

                // The scheme label is chosen by a substring of the host scheme id, and an id
                // matching none of the seven prints no label. The id is null on records past the
                // host count, so contains throws into the catch.
                if (schemeRecords[index].hostSchemeId.contains("VC")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "فيزا" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "VISA" + "</B></font></td>\n" +
                            "</tr>\n");
                } else if (schemeRecords[index].hostSchemeId.contains("MC")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "ماستر كارد" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "MASTERCARD" + "</B></font></td>\n" +
                            "</tr>\n");
                } else if (schemeRecords[index].hostSchemeId.contains("DM")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "مايسترو" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "MAESTRO" + "</B></font></td>\n" +
                            "</tr>\n");
                } else if (schemeRecords[index].hostSchemeId.contains("AX")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "امريكان اكسبرس" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "AMERICAN EXPRESS" + "</B></font></td>\n" +
                            "</tr>\n");
                } else if (schemeRecords[index].hostSchemeId.contains("P1")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "مدى" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "mada" + "</B></font></td>\n" +
                            "</tr>\n");
                } else if (schemeRecords[index].hostSchemeId.contains("UP")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "يونيون باي" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "UNION PAY" + "</B></font></td>\n" +
                            "</tr>\n");
                } else if (schemeRecords[index].hostSchemeId.contains("GN")) {
                    builder.append("<tr><td colspan='3' style='text-align: right;'><font size=2><B>" + "لشبكة الخليجية" + "</B></font></td>\n" +
                            "</tr>\n" +
                            "<tr>\n" +
                            "<td colspan='3' style='text-align: left;'><font size=2><B>" + "GCCNET" + "</B></font></td>\n" +
                            "</tr>\n");
                }

                // With neither host nor POS activity, only the NO TRANSACTIONS clause is appended.
                // Host activity adds the host totals; POS activity adds the POS totals and turns
                // the clause into the POS details block. Host-only activity therefore ends with NO
                // TRANSACTIONS, and POS-only activity shows NO TRANSACTIONS in place of the host
                // totals.
                int startClause = hasSchemeRecords(index);
                String clause =  "<tr><td colspan='3' style='text-align: right;'><font size=2><B><لايوجد عمليات></B></font></td></tr>" +
                        "<tr><td colspan='3' style='text-align: left;'><font size=2><B>< NO TRANSACTIONS ></B></font></td></tr>";

                if((startClause != 0) || (hasPosTransactions(index) != 0) ){
                    // The host block ends by opening a row whose first cell the POS block
                    // supplies. Without a POS block, the next appended text lands in that open
                    // row.
                    builder.append(hasSchemeRecords(index) <= 0 ?
                            "<tr><td colspan='3' style='text-align: right;'><font size=2><B><لايوجد عمليات></B></font></td></tr>" +
                            "<tr><td colspan='3' style='text-align: left;'><font size=2><B>< NO TRANSACTIONS ></B></font></td></tr>"
                            : "<tr>\n" +
                            "            <td colspan='3' style='text-align: right;'><font size=2><B>خادم مدى</B></font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2><B>mada host</B></font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>نوع العملية</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>العدد</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>المبلغ بالريال</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>TXN TYPE</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>COUNT</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>AMOUNT IN SAR</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2>إجمالي المدين</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>TOTAL DB</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].hostDebitCount + "</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].hostDebitAmount + "</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2>إجمالي الدائن</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>TOTAL CR</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].hostCreditCount + "</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>0</font>" + schemeRecords[index].hostCreditAmount + "</td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2>نقد</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>NAQD</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>-</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].hostNaqdAmount + "</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2>سلفة نقدية</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>C/ADV</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>-</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].hostCashAdvanceAmount + "</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2>تفويض</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>AUTH</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].hostAuthCount + "</font></td>\n" +
                            "            <td style='text-align: right;'><font size=2>-</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td colspan='3' style='text-align: left;'><font size=2>المجموع</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr>\n" +
                            "            <td><font size=2>TOTALS</font></td>\n" +
                            "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].hostTotalCount + "</font></td>\n" +
                            "            <td  style='text-align: right;'><font size=2>" + schemeRecords[index].hostTotalAmount + "</font></td>\n" +
                            "         </tr>\n" +
                            "         <tr></tr>\n" +
                            "         <tr>\n");

                    // POS totals come from the first reconciliation pass. The details block that
                    // replaces clause comes from the third pass, over posTerminalBuffer.
                    if(hasPosTransactions(index) > 0){

                        builder.append("<td colspan='3' style='text-align: right;'><font size=2>جهاز نقطة البيع</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>POS TERMINAL</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>نوع العملية</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>العدد</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>المبلغ بالريال</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>TXN TYPE</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>COUNT</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>AMOUNT IN SAR</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>إجمالي المدين</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>TOTAL DB</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].posDebitCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].posDebitAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>إجمالي الدائن</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>TOTAL CR</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].posCreditCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].posCreditAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>نقد</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>NAQD</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>-</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].posNaqdAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>سلفة نقدية</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>C/ADV</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>-</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].posCashAdvanceAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>تفويض</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>AUTH</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].posAuthCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>-</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>المجموع</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>TOTALS</font></td>\n" +
                                "            <td  style='text-align: center;'><font size=2>" + schemeRecords[index].posTotalCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].posTotalAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n");


                        clause =  "<td colspan='3' style='text-align: right;'><font size=2>تفاصيل جهاز نقطة البيع</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>POS TERMINAL DETAILS</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>نوع العملية</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>العدد</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>المبلغ بالريال</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>TXN TYPE</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>COUNT</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>AMOUNT IN SAR</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>(شراء(ب</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>P/OFF</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].offlinePurchaseCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].offlinePurchaseAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>(شراء(ا</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>P/ON</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].onlinePurchaseCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].onlinePurchaseAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>شراء مع نقد</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>PUR NAQD</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].purchaseNaqdCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].purchaseNaqdAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>عملية معكوسه</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>REVERSAL</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].reversalCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].reversalAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>إسترداد</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>REFUND</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].refundCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].refundAmount + "</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td colspan='3' style='text-align: left;'><font size=2>المجموع</font></td>\n" +
                                "         </tr>\n" +
                                "         <tr>\n" +
                                "            <td><font size=2>COMP</font></td>\n" +
                                "            <td style='text-align: center;'><font size=2>" + schemeRecords[index].completionCount + "</font></td>\n" +
                                "            <td style='text-align: right;'><font size=2>" + schemeRecords[index].completionAmount + "</font></td>\n" +
                                "         </tr>\n";
                    }
                }

                builder.append(clause);
            }

            // Footer with the response date and time from the locals above, then the fixed
            // thank-you and retailer-copy rows.
            builder.append(

                    " <tr>\n" +
                            "         <td colspan='3' style='text-align: left;'><font size=4>=================</font></td>\n" +
                            "      </tr>\n" +
                            "      <tr>\n" +
                            "         <td colspan='3' style='text-align: left;'><font size=4>*****************</font></td>\n" +
                            "      </tr>" +
                            "<tr>\n" +
                            "         <td style='text-align: left;'><B><font size=2>" + responseDate + "</font></B></td>\n" +
                            "         <td></td>\n" +
                            "         <td style='text-align: right;'><B><font size=2>" + responseTime + "</font></B></td>\n" +
                            "      </tr>" +
                            "<tr>\n" +
                            "         <td colspan='3' style='text-align: center;'><font size=4>شكرًا لاستخدامكم مدى</font></td>\n" +
                            "      </tr>\n" +
                            "      <tr>\n" +
                            "         <td colspan='3' style='text-align: center;'><font size=2>THANK YOU FOR USING mada</font></td>\n" +
                            "      </tr>\n" +
                            "      <tr>\n" +
                            "         <td colspan='3' style='text-align: center;'><font size=4>يرجي الاحتفاظ بالايصال</font></td>\n" +
                            "      </tr>\n" +
                            "      <tr>\n" +
                            "         <td colspan='3' style='text-align: center;'><font size=2>PLEASE RETAIN RECEIPT</font></td>\n" +
                            "      </tr>\n" +
                            "      <tr>\n" +
                            "         <td colspan='3' style='text-align: center;'><font size=4>** نسخة التاجر **</font></td>\n" +
                            "      </tr>\n" +
                            "      <tr>\n" +
                            "         <td colspan='3' style='text-align: center;'><font size=2>**  RETAILER COPY **</font></td>\n" +
                            "      </tr></table>\n" +
                            "</body>\n" +
                            "</html>");

            reconciliationHtmlStr = builder.toString();
        }catch (Exception e){
            reconciliationHtmlStr = "ERROR OCCURED, SORRY FOR INCONVINIENCE";
        }
        return reconciliationHtmlStr;
    }

    /** Takes the formatted replies UsbServiceManager receives from the USB service. */
    public interface TcpResponseHandler extends ResponseHandler {
        void handleResponse(String response);
    }

    /** Takes the USB events UsbBroadcastReceiver reports: permission granted, or an error code. */
    public interface UsbEventHandler extends UsbErrorListener {
        void onPermissionGranted();

        void onURBError(int errorCode, String errorStr);
    }

    /**
     * Per-scheme reconciliation totals, kept as the raw strings from the buffers. The pos fields
     * come from the terminal buffer, the host fields from the host buffer, and the purchase,
     * reversal, refund and completion fields from the POS buffer. Each field stays null until its
     * pass reaches the record.
     */
    public static final class SchemeRecord {
        public String posDebitCount = null;
        public String posDebitAmount = null;
        public String posCreditCount = null;
        public String posCreditAmount = null;
        public String posNaqdAmount = null;
        public String posCashAdvanceAmount = null;
        public String posAuthCount = null;
        public String posTotalCount = null;
        public String posTotalAmount = null;
        public String hostSchemeId = null;
        public String hostDebitCount = null;
        public String hostDebitAmount = null;
        public String hostCreditCount = null;
        public String hostCreditAmount = null;
        public String hostNaqdAmount = null;
        public String hostCashAdvanceAmount = null;
        public String hostAuthCount = null;
        public String hostTotalCount = null;
        public String hostTotalAmount = null;
        public String offlinePurchaseCount = null;
        public String offlinePurchaseAmount = null;
        public String onlinePurchaseCount = null;
        public String onlinePurchaseAmount = null;
        public String purchaseNaqdCount = null;
        public String purchaseNaqdAmount = null;
        public String reversalCount = null;
        public String reversalAmount = null;
        public String refundCount = null;
        public String refundAmount = null;
        public String completionCount = null;
        public String completionAmount = null;
    }

    /**
     * AsyncTask for one type-100 exchange. It connects to host and port, writes the request bytes,
     * and keeps reading until the client closes, publishing each new reply so that
     * onProgressUpdate handles it on the main thread. It uses the blocking SocketClientBase when
     * DeviceDetector reports type 2 and the selector-based TcpClient otherwise.
     */
    public final class UsbResponseCallback extends AsyncTask {
        public String host;
        public int port;
        public TERMINAL_TRANSACTION_TYPES types;
        public String buffer;

        @Override
        public final Object doInBackground(Object[] params) {
            Log.e("TAG", "Test ");
            Log.e("REQUEST BUFFER", buffer);

            if (DeviceDetector.getDeviceType() == 2) {
                SocketClientBase client = new SocketClientBase(host, port, new UsbMessageForwarder(this));
                socketClient = client;
                String request = buffer;
                client.channel = null;
                try {
                    InetSocketAddress address = new InetSocketAddress(client.host, client.port);
                    // isReachable waits up to 10000 ms. An address that does not resolve or does
                    // not answer passes 6 to the listener without opening a channel.
                    if (address.getAddress() != null && address.getAddress().isReachable(10000)) {
                        client.channel = SocketChannel.open(address);
                    } else {
                        Log.e("CONNECTION ERROR", "NOT REACHABLE");
                        client.listener.messageReceived("6");
                    }
                } catch (ConnectException e) {
                    // Only a ConnectException whose text mentions too many open files passes 7;
                    // other connect failures end in the 6 below.
                    if (e.toString().contains("java.net.ConnectException: Too many open files")) {
                        Log.e("CONNECTION ERROR", "TIME OUT");
                        client.notifyAndClose("7");
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e("IO EXCEPTION", e.toString());
                    e.printStackTrace();
                    client.notifyAndClose("6");
                }

                if (client.channel != null) {
                    client.connected = true;
                    try {
                        // The hex request text is converted to raw bytes before it is written.
                        ByteBuffer byteBuffer = ByteBuffer.wrap(client.hexToBytes(request));
                        byteBuffer.rewind();
                        client.channel.write(byteBuffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        client.notifyAndClose("6");
                    }
                    try {
                        while (client.connected) {
                            String[] output = client.readResponse();
                            // A reply equal to the previous one is ignored, so repeated reads of
                            // the same data do not reach handleResponse twice.
                            if (!output[1].equals(client.pendingData)) {
                                client.pendingData = output[1];
                                client.listener.messageReceived(output[1].trim());
                                // The loop ends after a buffer reply, or after an event whose
                                // code, with spaces removed, is 39, 51 or 07.
                                if (output[0].equals("buffer") || (output[0].equals("event") && (output[2].replace(" ", "").equals("39") || output[2].replace(" ", "").equals("51") || output[2].replace(" ", "").equals("07")))) {
                                    client.close3();
                                }
                            }

                        }
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("TCP CLIENT", "CONNECTION ERROR");
                }

                // Reached after a failed connect or an exception in the read loop; a normal end of
                // the loop returns above instead.
                client.notifyAndClose("6");
            } else {

                TcpClient client = new TcpClient(host, port, new TcpMessageForwarder(this));
                nioClient = client;
                String request = buffer;
                // A null result from connect means no connection, which ends with 6 below.
                if (client.connect() != null) {

                    client.sendHex(request);
                    client.connected = true;
                    try {

                        while (client.connected) {
                            int selectorResponse = client.selector.select();
                            if (selectorResponse > 0) {
                                Iterator<SelectionKey> selectedKeys = client.selector.selectedKeys().iterator();
                                while (selectedKeys.hasNext()) {
                                    SelectionKey ky = selectedKeys.next();
                                    selectedKeys.remove();

                                    if (ky.isReadable()) {
                                        // read the data
                                        String[] output = client.readResponse();
                                        // Every read is answered with 06 before the comparison,
                                        // including reads that repeat the previous reply.
                                        client.sendHex("06");
                                        if (!output[1].equals(client.pendingData)) {
                                            client.pendingData = output[1];
                                            String[] values = output[1].split(" ");
                                            client.listener.messageReceived(output[1].trim());
                                            // On this path, only an event with code 39 ends the
                                            // loop.
                                            if (output[0].equals("event") && output[2].replace(" ", "").equals("39")) {
                                                client.close2();
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("TCP CLIENT", "CONNECTION ERROR");
                }
                client.notifyAndClose("6");
            }

            return null;
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            // Progress values arrive as strings. 6 and 7 are the values this task passes for
            // connection failures and become error replies; anything else is a terminal reply,
            // parsed as this task's type.
            String[] progress = (String[]) values;
            super.onProgressUpdate(progress);

            if(progress[0].equals("6") || progress[0].equals("7")){
                sendResponse(buildErrorResponse(progress[0]));
            }else{
                handleResponse(progress[0], types);
            }
        }

        public UsbResponseCallback(String host, int port, TERMINAL_TRANSACTION_TYPES types, String buffer) {
            this.host = host;
            this.port = port;
            this.types = types;
            this.buffer = buffer;
        }

        /**
         * Static bridges for the message forwarders. publishProgress is protected in AsyncTask, so
         * only code inside this class can call it.
         */
        public static void forwardSocketMessage(UsbResponseCallback task, Object[] values) {
            task.publishProgress(values);
        }

        public static void forwardTcpMessage(UsbResponseCallback task, Object[] values) {
            task.publishProgress(values);
        }
    }

}
