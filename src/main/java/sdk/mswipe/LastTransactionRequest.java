/*
 * Asks the payment gateway for the details of the last transaction and delivers them to a listener
 * on the main thread as a LastTransactionResponseData. requestLastTransaction checks its
 * arguments, builds a SOAP 1.2 wm32 envelope whose p1 text carries an escaped <de> message, stores
 * it as the request body and calls start(). The inherited completion hook, onRequestCompleted,
 * then runs the reply through three stages: parseSoapResponse pulls the encoded payload out of
 * wm32Result, parseTransactionMessage reads the decoded XML into responseValues and receiptData,
 * and validateResponse checks it for an error. Each stage signals failure by throwing, and
 * onRequestCompleted turns any failure into an error code, number and message on the response.
 */
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Xml;

import com.mivanor.sdk.network.NetworkRequestThread;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.LastTransactionResponseData;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Each instance holds the state of one request: the listener, the key/value pairs parsed from the
 * reply and the receipt built from it.
 */
public class LastTransactionRequest extends NetworkRequestThread {

    /**
     * Required: both request methods refuse to build a request while this is null, and the posted
     * callback calls it without a further check.
     */
    private MSWisepadControllerResponseListener responseListener = null;
    private Context context = null;
    /**
     * Scratch map shared by the parsing stages. parseSoapResponse stores the decoded payload under
     * "TxMessage". onRequestCompleted then clears the map, and parseTransactionMessage fills it
     * with the text of each direct child of <de>, keyed by its exact tag name, plus an empty "de"
     * entry as proof the element was seen. Lookups are case-sensitive even though tag matching
     * elsewhere ignores case, so an <errmsg> element would not be found as "ErrMsg".
     */
    private HashMap<String,String> responseValues = new HashMap<String, String>();

    /**
     * Filled from the <t31> section of the reply. A fresh ReceiptData is created each time an
     * outermost <t31> opens, so a second such section replaces the first. It is attached to the
     * response only on success.
     */
    public ReceiptData receiptData = null;
    /**
     * Only the overload taking a retry count sets this. It is copied onto the response as the
     * number of retries and changes nothing else here, so a request made through the other
     * overload on a new instance reports 0.
     */
    private int retryCount = 0;
    public LastTransactionRequest(Context context, MSWisepadControllerResponseListener responseListener)
    {
        super(context);
        this.context = context;
        this.responseListener = responseListener;
        // The service URL is read once, at construction, so a later change to the stored URL does
        // not affect an instance already built.
        serviceUrl = AppPreferences.getServiceUrl();
    }

    /**
     * Walks the decoded transaction XML with a pull parser, keeping two depth counters: deSubLevel
     * for <de> and messageSubLevel for <t31>. Direct children of the outermost <de> go into
     * responseValues, while children of a <t31> become ReceiptData fields. It returns "" whenever
     * it finishes, which the caller reads as no error; every failure leaves by exception.
     */
    protected String parseTransactionMessage(String str)throws Exception
    {
        XmlPullParser parser = android.util.Xml.newPullParser();
        StringBuffer sb = new StringBuffer();

        try {

            parser.setInput(new StringReader(str));
            // eventType starts at START_TAG only so the loop condition passes on entry; the first
            // real event comes from parser.next().
            int eventType = XmlPullParser.START_TAG;

            String tag = "";
            // deSubLevel is 0 before <de>, 1 directly inside the outermost <de>, above 1 inside
            // nested <de> elements, and -1 once the outer one closes. messageSubLevel counts <t31>
            // depth the same way, without the -1 state.
            int deSubLevel = 0;
            int messageSubLevel = 0;
            String messageValue = "";
            // Set when the lookahead below has already moved onto a start tag that still needs
            // handling.
            boolean reuseEvent = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {

                // With reuseEvent set, the parser already sits on the next element's start tag, so
                // calling next() again would skip that element. For example, with <t31><MID>, the
                // lookahead from t31 lands on MID, which is then handled on this pass.
                eventType = reuseEvent ? eventType : parser.next();
                reuseEvent = false;
                if(eventType == XmlPullParser.START_TAG){
                    tag = parser.getName().toString();
                    String value = "";

                    // Receipt branch, taken only for children of a <t31> while directly inside the
                    // outermost <de>. Each recognised tag reads its text with nextText(), which
                    // leaves the parser on that element's end tag. nextText throws if the element
                    // contains a child element, and that failure reaches onRequestCompleted as the
                    // generic parse error (101). Unrecognised tags are ignored, and their text
                    // events pass through the loop without effect.
                    if(messageSubLevel == 1 && deSubLevel==1){
                        // Tag names are compared ignoring case, so <mid> and <MID> fill the same
                        // field. When a tag appears twice, the later value overwrites the earlier
                        // one.
                        if(tag.equalsIgnoreCase("MELOGOBANKNAME")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.meLogoBankName = value;
                        }
                        else if(tag.equalsIgnoreCase("BANKLOGO")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.bankLogo = value;
                        }
                        else if(tag.equalsIgnoreCase("BANKNAME")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.bankName = value;
                        }
                        else if(tag.equalsIgnoreCase("MERCHANTNAME")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.merchantName = value;
                        }
                        else if(tag.equalsIgnoreCase("MERCHANTADDRESS")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            // The address text may carry HTML markup, which Html.fromHtml renders
                            // as plain text. For example, "12 Main St<br>City" (escaped inside the
                            // XML) is stored with "12 Main St" and "City" on separate lines.
                            receiptData.merchantAddress = Html.fromHtml(value).toString();
                        }
                        else if(tag.equalsIgnoreCase("DATETIME") || tag.equalsIgnoreCase("TrxDate")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.dateTime = value;
                        }
                        else if(tag.equalsIgnoreCase("MID")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.mid = value;
                        }
                        else if(tag.equalsIgnoreCase("TID")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.tid = value;
                        }
                        else if(tag.equalsIgnoreCase("BATCHNO")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.batchNo = value;
                        }
                        else if(tag.equalsIgnoreCase("INVOICENO") || tag.equalsIgnoreCase("PrismInvoiceNo")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.invoiceNo = value;
                        }
                        else if(tag.equalsIgnoreCase("REFNO") || tag.equalsIgnoreCase("MerInvoiceNo")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.refNo = value;
                        }
                        else if(tag.equalsIgnoreCase("SALETYPE")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.saleType = value;
                        }
                        else if(tag.equalsIgnoreCase("CARDNO")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.cardNo = value;
                        }
                        else if(tag.equalsIgnoreCase("TXTYPE")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.txType = value;
                        }
                        else if(tag.equalsIgnoreCase("CARDTYPE")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.cardType = value;
                        }
                        else if(tag.equalsIgnoreCase("EXPDT") || tag.equalsIgnoreCase("CardExpDt")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.expiryDate = value;
                        }
                        else if(tag.equalsIgnoreCase("EMVSIGEXPDT")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.emvSigExpiryDate = value;
                        }
                        else if(tag.equalsIgnoreCase("CARDHOLDERNAME")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.cardHolderName = value;
                        }
                        else if(tag.equalsIgnoreCase("CURRENCY")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.currency = value;
                        }
                        else if(tag.equalsIgnoreCase("CASHAMOUNT")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.cashAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("BASEAMOUNT")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.baseAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("TIPAMOUNT")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.tipAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("CONVENIENCEFEE")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            // A convenience fee is stored in the tipAmount slot, with
                            // isConvenienceFee set to the string "true" to tell the two apart. If
                            // both TIPAMOUNT and CONVENIENCEFEE are present, whichever comes later
                            // decides tipAmount, while the flag stays "true" once set.
                            receiptData.tipAmount = value;
                            receiptData.isConvenienceFee = "true";
                        }
                        else if(tag.equalsIgnoreCase("TOTALAMOUNT")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.totalAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("AUTHCODE")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.authCode = value;
                        }
                        else if(tag.equalsIgnoreCase("RRNO")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.rrNo = value;
                        }
                        else if(tag.equalsIgnoreCase("CERTIF")){
                            value = parser.nextText();


                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.certificate = value;
                        }
                        else if(tag.equalsIgnoreCase("APPLICATIONIDENTIFIER")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.applicationIdentifier = value;
                        }
                        else if(tag.equalsIgnoreCase("APPLICATIONNAME")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.applicationName = value;
                        }
                        else if(tag.equalsIgnoreCase("TVR")){
                            value = parser.nextText();


                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.tvr = value;
                        }
                        else if(tag.equalsIgnoreCase("TSI")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.tsi = value;
                        }
                        else if(tag.equalsIgnoreCase("APPVERSION") || tag.equalsIgnoreCase("VersionNo")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.appVersion = value;
                        }
                        else if(tag.equalsIgnoreCase("InstDiscPer")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.instDiscountPercent = value;
                        }
                        else if(tag.equalsIgnoreCase("ISPINVERIFIED")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.isPinVerified = value;
                        }
                        else if(tag.equalsIgnoreCase("STAN")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.stan = value;
                        }
                        else if(tag.equalsIgnoreCase("CardIssuuer")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.cardIssuer = value;
                        }
                        else if(tag.equalsIgnoreCase("EMI_PM_Amount")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.emiPerMonthAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("Total_Pay_Amount")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.totalPayAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("NoOfEMI")){
                            value = parser.nextText();


                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.noOfEmi = value == null ? "" : value;
                        }
                        else if(tag.equalsIgnoreCase("ApplInttRate")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.interestRate = value;
                        }
                        else if(tag.equalsIgnoreCase("BillNo")){
                            value = parser.nextText();


                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.billNo = value;
                        }
                        else if(tag.equalsIgnoreCase("FirstDigitsOfCard")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.firstDigitsOfCard = value;
                        }
                        else if(tag.equalsIgnoreCase("Brandname")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.brandName = value;
                        }
                        else if(tag.equalsIgnoreCase("prodcategory")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.productCategory = value;
                        }
                        else if(tag.equalsIgnoreCase("prodName")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.productName = value;
                        }
                        else if(tag.equalsIgnoreCase("prodsrno")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.productSerialNo = value;
                        }
                        else if(tag.equalsIgnoreCase("offername")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.offerName = value;
                        }
                        else if(tag.equalsIgnoreCase("mobileno")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.mobileNo = value;
                        }else if(tag.equalsIgnoreCase("AppIntrRate")){
                            value = parser.nextText();
                            // Starts at "0.00" and is replaced only by text with at least one
                            // non-space character. So "" and "  " both give "0.00", while " 10.5 "
                            // is kept as sent, untrimmed.
                            String intrAmount = "0.00";
                            if(value == null) {
                                value = "";
                            }
                            else if(value != null && value.trim().length() > 0){
                                intrAmount = value;
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.interestRate = intrAmount;
                            receiptData.appInterestRate = intrAmount;


                        }else if(tag.equalsIgnoreCase("EMIAmt")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.emiPerMonthAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("totalAmtPayable")){
                            value = parser.nextText();
                            if(value == null) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.totalPayAmount = value;
                        }
                        else if(tag.equalsIgnoreCase("EmiTandC")){
                            value = parser.nextText();
                            // Whitespace-only terms text is normalised to "", so "   " and an
                            // empty element are stored alike.
                            if(value == null || value.trim().length() == 0) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.emiTermsAndConditions = value;
                        }
                        else if(tag.equalsIgnoreCase("discountamount")){
                            value = parser.nextText();
                            // Same default rule as the interest rate: a blank discount becomes
                            // "0.00", and any other text is kept as sent.
                            String amount = "0.00";
                            if(value == null) {
                                value = "";
                            }
                            else if(value.trim().length() > 0){
                                amount = value;
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.discountAmount = amount;

                        }
                        else if(tag.equalsIgnoreCase("Brandemipercentage")){
                            value = parser.nextText();
                            // Blank percentage text also falls back to "0.00" rather than being
                            // stored empty.
                            String percentage = "0.00";
                            if(value == null) {
                                value = "";
                            }
                            else if(value.trim().length() > 0){
                                percentage = value;
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.brandEmiPercentage = percentage;

                        }
                        else if(tag.equalsIgnoreCase("BrandemiloanAmount")){
                            value = parser.nextText();
                            // The loan amount follows the same "0.00" default for blank text.
                            String loanAmount = "0.00";
                            if(value == null) {
                                value = "";
                            }
                            else if(value.trim().length() > 0){
                                loanAmount = value;
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.brandEmiLoanAmount = loanAmount;
                        }
                        else if(tag.equalsIgnoreCase("CashbackTandC")){
                            value = parser.nextText();
                            // Whitespace-only cashback terms are normalised to "", matching the
                            // EMI terms handling above.
                            if(value == null || value.trim().length() == 0) {
                                value = "";
                            }

                            messageValue = "<"+tag+">"+value+"</"+tag+">";
                            sb.append(messageValue);

                            receiptData.cashbackTermsAndConditions = value;
                        }

                    }
                    else if(deSubLevel==1){
                        // Outside a receipt section, a direct child of <de> is read one event
                        // ahead. Text becomes its value, an immediate end tag means an empty
                        // element, and a start tag means the element has children. Only the first
                        // text event is stored; for example, <t4>150.00</t4> puts "t4" → "150.00".
                        value = "";
                        eventType = parser.next();

                        if (eventType == XmlPullParser.TEXT) {
                            value = parser.getText();
                            responseValues.put(tag, value==null ? "":value);
                        }
                        else if(eventType == XmlPullParser.END_TAG){
                            // An empty element still creates its key, which is how
                            // validateResponse tells <ErrMsg/> apart from a missing ErrMsg.
                            responseValues.put(tag, "");

                            // An empty <t31/> is already closed, so clearing tag keeps the depth
                            // tracking below from opening a receipt section that would never see
                            // its end tag.
                            if(tag.equalsIgnoreCase("t31")){
                                tag = "";
                            }

                        }
                        else if(eventType == XmlPullParser.START_TAG){
                            // The element has children, and the parser is now on the first child's
                            // start tag, so the next loop pass must handle that event instead of
                            // advancing. For <t31> this lets the tracking below open the receipt
                            // section before the child is read.
                            reuseEvent = true;
                        }
                    }

                    // track the nesting depth of the <t31> and <de> elements
                    if(messageSubLevel > 0 && tag.trim().equalsIgnoreCase("t31")){
                        // A <t31> met while already inside one only deepens the count, so the
                        // receipt branch, which needs a depth of exactly 1, stops mapping tags.
                        messageSubLevel = messageSubLevel + 1;
                    }

                    // The opening of an outermost <t31> starts a new ReceiptData; from here on its
                    // children take the receipt branch above.
                    if(messageSubLevel == 0 && tag.trim().equalsIgnoreCase("t31")){
                        receiptData = new ReceiptData();
                        messageSubLevel = messageSubLevel + 1;
                    }

                    if(deSubLevel > 0 && tag.trim().equalsIgnoreCase("de")){
                        deSubLevel = deSubLevel + 1;
                    }

                    if(deSubLevel == 0 && tag.trim().equalsIgnoreCase("de")){
                        deSubLevel = deSubLevel + 1;
                        // Marks that <de> was seen; validateResponse rejects replies without this
                        // key.
                        responseValues.put("de", "");
                    }
                }

                else if(eventType == XmlPullParser.END_TAG){
                    // Only end tags change the counters here; text and other events are ignored
                    // outside the lookahead above.
                    String endTag = parser.getName().toString();

                    // Leaving the outermost <t31> returns to level 0, so later direct children of
                    // <de> are stored in responseValues again.
                    if(messageSubLevel == 1 && endTag.equalsIgnoreCase("t31")){
                        messageSubLevel = messageSubLevel - 1;
                    }

                    if(deSubLevel == 1 && (endTag.trim().equalsIgnoreCase("de"))){
                        // the outer <de> element is closed; ignore any later ones
                        deSubLevel = -1;
                    }

                    // Closing a nested <de> steps back one level, so direct children of the outer
                    // <de> are collected again after it.
                    if(deSubLevel > 1 && (endTag.trim().equalsIgnoreCase("de"))){
                        deSubLevel = deSubLevel - 1;
                    }
                }
            }

            try {
                sb = new StringBuffer("<ReceiptData>"+sb.toString()+"</ReceiptData>");
            }
            catch (Exception e1) {

            }

        } catch (IOException e)	{
            // Parser and I/O failures are printed and rethrown as they are; onRequestCompleted
            // maps them to its generic parse error.
            e.printStackTrace();
            throw e;
        } catch(Exception e2){
            e2.printStackTrace();
            throw e2;
        }
        return "";
    }

    /**
     * Runs after parseTransactionMessage and decides the outcome from responseValues alone.
     * Returning "" means a <de> element was seen and it had no ErrMsg child; every failure is
     * thrown as a WarningLogger.
     */
    protected String validateResponse()throws Exception
    {
        String deMessage = responseValues.get("de");

        // No <de> element in the decoded message: reported with message 20005 and 103.
        if(deMessage == null){
            throw new WarningLogger(MessageUtil.getMessage(context, 20005),
                    103, MessageUtil.getMessage(context, 20001));
        }


        String errMsg = responseValues.get("ErrMsg");
        // An ErrMsg that is present but empty, as in <ErrMsg/>, is handled like a missing <de>
        // rather than as success.
        if(errMsg != null && errMsg.length() ==0){
            throw new WarningLogger(MessageUtil.getMessage(context, 20005),
                    103, MessageUtil.getMessage(context, 20001));

        }

        // Non-empty ErrMsg text is passed along in the WarningLogger, tagged 100, instead of one
        // of the SDK's own messages.
        if(errMsg != null && errMsg.length()>0){
            throw new WarningLogger(errMsg, 100, MessageUtil.getMessage(context, 20001));
        }

        return "";
    }

    /**
     * Queues the last-transaction query: it checks the arguments, records the session token,
     * builds the SOAP body and calls start(). str and sessionID must not be null, since length()
     * is called on them first. The checks run in the order sessionID (106), str (107), listener
     * (101), so only the first failure is reported.
     */
    public void requestLastTransaction(String str, String sessionID, MSWisepadController.NETWORK_SOURCE networkSource)throws WisepadCheckedException, Exception {
        if (sessionID.length() == 0){
            throw new ValidationException(MessageUtil.getMessage(context, 20007),
                    106, MessageUtil.getMessage(context, 20001));
        }
        else if (str.length() == 0){
            throw new ValidationException(MessageUtil.getMessage(context, 20014),
                    107, MessageUtil.getMessage(context, 20001));
        }

        if (this.responseListener == null){
            throw new ValidationException(MessageUtil.getMessage(context, 20002),
                    101, MessageUtil.getMessage(context, 20001));
        }
        String t31 = "";

        // This call sits before the try, so a failure here escapes unwrapped instead of becoming
        // the 104 ServerException below.
        MessageUtil.setNetworkSource(context, networkSource);

        try {
            // The session token goes into shared SDK state, not just this request, and is read
            // back from there into <t3>. usesSessionToken is an inherited flag set alongside it.
            WisepadSdkState.sessionToken = sessionID;
            usesSessionToken = true;
            // The SDK's referenceNo is the only content of the mt3 block, which travels encoded in
            // mt2.
            String t1 = "<t1>"+WisepadSdkState.referenceNo+"</t1>";

            t31 = "<mt3>"+t1+"</mt3>";

            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            // The outer envelope is real XML, while everything inside <p1> is written with &lt;
            // and &gt;. The gateway therefore receives the <de> message as the text of p1, not as
            // child elements.
            sb.append("<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">");
            sb.append("<soap12:Body>");
            // The reply to the wm32 operation comes back in a wm32Result element, which
            // parseSoapResponse looks for.
            sb.append("<wm32 xmlns=\"MSWIPEGATEWAY\"><p1>&lt;de&gt;");
            sb.append("&lt;mt1&gt;");
            // mt1 carries str, the user id and the session token, each run through
            // MessageUtil.encode.
            sb.append("&lt;t1&gt;"+MessageUtil.encode(str)+"&lt;/t1&gt;");
            sb.append("&lt;t2&gt;"+MessageUtil.encode(AppPreferences.getUserId())+"&lt;/t2&gt;");
            sb.append("&lt;t3&gt;"+MessageUtil.encode(WisepadSdkState.sessionToken)+"&lt;/t3&gt;");
            sb.append("&lt;/mt1&gt;");

            // mt2 carries the <mt3> block in its MessageUtil.encodePayload form rather than as
            // plain escaped XML.
            sb.append("&lt;mt2&gt;&lt;t1&gt;"+MessageUtil.encodePayload(t31, context)+"&lt;/t1&gt;&lt;/mt2&gt;");

            sb.append("&lt;/de&gt;</p1></wm32>");

            sb.append("</soap12:Body>");
            sb.append("</soap12:Envelope>");

            // Both fields are set before start() is called, so the request body is complete when
            // the request begins.
            hasRequestBody = true;
            this.requestBody = sb.toString();
            start();
        }
        catch (Exception e) {
            // Any failure while building the body, for example from the encoders, is reported as a
            // ServerException tagged 104 whose details hold the full stack trace.
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));

            BaseLogger bl = new ServerException(MessageUtil.getMessage(context, 20004),
                    104, MessageUtil.getMessage(context, 20001));

            bl.setErrorDetails(errors.toString());

            throw bl;
        }


    }


    /**
     * Finds the first wm32Result element in the SOAP reply and decodes its text into
     * responseValues under "TxMessage", after checking for a leading "false" marker. It returns ""
     * when it finishes. If no wm32Result is present nothing is stored, and onRequestCompleted
     * reports the missing payload.
     */
    protected String parseSoapResponse(String xmlResponse) throws Exception {
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlResponse));
            // getEventType() starts the loop on START_DOCUMENT, which the switch ignores; each
            // pass then advances with next() at the bottom.
            int eventType = parser.getEventType();
            boolean done = false;
            String data = "";
            String tag = "";

            while (done == false) {
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT:
                        done = true;
                        break;
                    case XmlPullParser.START_TAG:
                        tag = parser.getName().trim();
                        if("wm32Result".equalsIgnoreCase(tag)){

                            // Only the event right after the start tag is read, so a wm32Result
                            // without text, such as <wm32Result/>, gives empty data.
                            eventType = parser.next();

                            if (eventType == XmlPullParser.TEXT) {
                                data = parser.getText();

                            }else{
                                data = "";
                            }

                            StringBuffer verify = new StringBuffer();

                            // verify gets the first five characters only when data has at least
                            // five; shorter data leaves it empty. For example, "FALSE|Session
                            // expired" gives "FALSE", which matches "false" ignoring case.
                            for(int i =0;i<5;i++){
                                if(data.length()>=5){
                                    verify.append(data.charAt(i));
                                }
                            }

                            // Empty or short data does not match "false" and goes to decodePayload
                            // like any other payload.
                            if(!verify.toString().equalsIgnoreCase("false")){
                                try{
                                    // The decoded result is what onRequestCompleted later parses
                                    // as the transaction XML. A null result is stored as "" so the
                                    // key still exists.
                                    String callID = MessageUtil.decodePayload(data, context);
                                    this.responseValues.put("TxMessage", callID==null?"":callID);
                                }catch (Exception e){
                                    e.printStackTrace();

                                    StringWriter errors = new StringWriter();
                                    e.printStackTrace(new PrintWriter(errors));

                                    // A decode failure becomes a ServerException tagged 102,
                                    // carrying the stack trace as details.
                                    BaseLogger bl = new ServerException(MessageUtil.getMessage(context, 20003),
                                            102, MessageUtil.getMessage(context, 20001));

                                    bl.setErrorDetails(errors.toString());

                                    throw bl;
                                }
                            }else{
                                // The error text starts after the sixth character, skipping
                                // "false" and one separator: "false:Invalid user" gives "Invalid
                                // user". Text of six characters or fewer, such as exactly
                                // "false:", is kept whole.
                                String errMsg = data.length() > 6 ? data.substring(6) : data;
                                throw new WarningLogger(errMsg, 100, MessageUtil.getMessage(context, 20001));
                            }

                            // Stops the scan after the first wm32Result; the loop still advances
                            // the parser once more before the flag is checked.
                            done = true;
                        }
                        break;
                }
                if (eventType != XmlPullParser.END_DOCUMENT) {
                    eventType = parser.next();
                } else {
                    break;
                }
            }
        } catch (WarningLogger e) {
            // A WarningLogger from the "false" branch gets its own stack trace attached as error
            // details before it is rethrown; other exceptions are printed and rethrown.
            e.printStackTrace();

            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            e.setErrorDetails(errors.toString());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return "";
    }

    /**
     * Same request as the three-argument overload, except that it first records retry so the
     * response reports it. Nothing here repeats the request.
     */
    public void requestLastTransaction(String str, String sessionID, int retry, MSWisepadController.NETWORK_SOURCE networkSource)throws WisepadCheckedException, Exception
    {
        // The count is recorded before validation, so it is kept even when the checks below throw.
        retryCount = retry;
        if (sessionID.length() == 0)
        {
            throw new ValidationException(MessageUtil.getMessage(context, 20007),
                    106, MessageUtil.getMessage(context, 20001));
        }
        else if (str.length() == 0)
        {
            throw new ValidationException(MessageUtil.getMessage(context, 20014),
                    107, MessageUtil.getMessage(context, 20001));
        }

        if (this.responseListener == null)
        {
            throw new ValidationException(MessageUtil.getMessage(context, 20002),
                    101, MessageUtil.getMessage(context, 20001));
        }
        String t31 = "";

        // As in the other overload, this call is outside the try, so its failures are not wrapped
        // as 104.
        MessageUtil.setNetworkSource(context, networkSource);

        try
        {
            // The token goes into shared SDK state before it is encoded into <t3>, exactly as in
            // the other overload.
            WisepadSdkState.sessionToken = sessionID;
            usesSessionToken = true;
            String t1 = "<t1>"+WisepadSdkState.referenceNo+"</t1>";

            t31 = "<mt3>"+t1+"</mt3>";

            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">");
            sb.append("<soap12:Body>");
            sb.append("<wm32 xmlns=\"MSWIPEGATEWAY\"><p1>&lt;de&gt;");
            sb.append("&lt;mt1&gt;");
            sb.append("&lt;t1&gt;"+MessageUtil.encode(str)+"&lt;/t1&gt;");
            sb.append("&lt;t2&gt;"+MessageUtil.encode(AppPreferences.getUserId())+"&lt;/t2&gt;");
            sb.append("&lt;t3&gt;"+MessageUtil.encode(WisepadSdkState.sessionToken)+"&lt;/t3&gt;");
            sb.append("&lt;/mt1&gt;");

            sb.append("&lt;mt2&gt;&lt;t1&gt;"+MessageUtil.encodePayload(t31, context)+"&lt;/t1&gt;&lt;/mt2&gt;");

            sb.append("&lt;/de&gt;</p1></wm32>");

            sb.append("</soap12:Body>");
            sb.append("</soap12:Envelope>");

            hasRequestBody = true;
            this.requestBody = sb.toString();
            start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));

            BaseLogger bl = new ServerException(MessageUtil.getMessage(context, 20004),
                    104, MessageUtil.getMessage(context, 20001));

            bl.setErrorDetails(errors.toString());

            throw bl;
        }

    }

	/**
	 * Completion hook for the network call. It settles on one of three outcomes: an error passed
	 * in by the caller (errorMsgFromService non-empty, so no parsing is done), a failure found
	 * while parsing, or success. It then builds one LastTransactionResponseData and posts the
	 * listener call to the main thread. errorMsgFromService must not be null, since its length is
	 * read before anything else.
	 */
	@Override
	public void onRequestCompleted(String result, String errorMsgFromService, String networkErrorMsg){
        String errCode = "";

        // networkErrorMsg doubles as the error number. When network error text is present, errCode
        // becomes message 20037; otherwise it is set to "0", so a failure with no number of its
        // own is reported as 0.
        if(networkErrorMsg!=null && networkErrorMsg.length()>0){
            errCode = MessageUtil.getMessage(context, 20037);
        }else{
            networkErrorMsg = "0";
        }

        if(errorMsgFromService.length()==0){
            try{

                // Cleared before each parsing stage so that keys from an earlier stage or reply
                // cannot leak into this one.
                responseValues.clear();
                errorMsgFromService = parseSoapResponse(result);

                // parseSoapResponse returns "" whenever it finishes, so its failures reach this
                // method only as exceptions.
                if(errorMsgFromService.length() == 0){

                    String xmlData = responseValues.get("TxMessage");

                    // No wm32Result element was found in the reply: reported as message 20005 with
                    // number 102.
                    if(xmlData == null){
                        errCode = MessageUtil.getMessage(context, 20001);
                        errorMsgFromService = MessageUtil.getMessage(context, 20005);
                        networkErrorMsg = "102";
                    }
                    else{
                        // Clearing again drops "TxMessage", so responseValues holds only what
                        // parseTransactionMessage finds in the decoded XML.
                        responseValues.clear();
                        errorMsgFromService = parseTransactionMessage(xmlData);

                        if(errorMsgFromService.length()== 0){
                            errorMsgFromService = validateResponse();
                        }
                    }
                }
            }
            catch (WarningLogger e) {
                // WarningLogger and ServerException carry their own number, code and message,
                // which replace the values chosen above.
                networkErrorMsg = e.getErrorNo()+"";
                errCode = e.getErrorCode();
                errorMsgFromService = e.getMessage();
            }
            catch (ServerException e) {
                networkErrorMsg = e.getErrorNo()+"";
                errCode = e.getErrorCode();
                errorMsgFromService = e.getMessage();
            }
            catch (Exception e) {
                // Any other exception, such as a pull-parser or I/O error from either parse, gives
                // messages 20026/20027 and number 101.
                errCode = MessageUtil.getMessage(context, 20026);
                errorMsgFromService = MessageUtil.getMessage(context, 20027);
                networkErrorMsg = "101";
            }
        }

        // Bound to the main looper, so the listener runs on the application's main thread
        // whichever thread calls this method.
        Handler handler = new Handler(context.getMainLooper());

        final LastTransactionResponseData response = new LastTransactionResponseData();
        // Set for both outcomes, so the caller sees the retry count even on failure.
        response.setNoOfRetries(retryCount);
        // Any non-empty message at this point, whether passed in or taken from a caught exception,
        // means failure.
        if(errorMsgFromService.length() >0){

            response.setResponseStatus(false);
            response.setResponseFailureReason(errorMsgFromService);
            response.setErrorCode(errCode);

            if(networkErrorMsg != null && networkErrorMsg.length()>0){
                // The number travels as text until here; parseInt turns it into the response's
                // error number, for example "102" into 102.
                response.setErrorNo(Integer.parseInt(networkErrorMsg));
            }

        }
        else{

            // Success path: the t-numbered keys are direct children of <de> stored by
            // parseTransactionMessage. t16 and t19 to t29 are not read, and a missing key becomes
            // "" rather than null.
            String t1 = responseValues.get("t1");
            String t2 = responseValues.get("t2");
            String t3 = responseValues.get("t3");
            String t4 = responseValues.get("t4");
            String t5 = responseValues.get("t5");
            String t6 = responseValues.get("t6");
            String t7 = responseValues.get("t7");
            String t8 = responseValues.get("t8");
            String t9 = responseValues.get("t9");
            String t10 = responseValues.get("t10");
            String t11 = responseValues.get("t11");
            String t12 = responseValues.get("t12");
            String t13 = responseValues.get("t13");
            String t14 = responseValues.get("t14");
            String t15 = responseValues.get("t15");
            String t17 = responseValues.get("t17");
            String t18 = responseValues.get("t18");
            String t30 = responseValues.get("t30");

            response.setResponseStatus(true);
            response.setTrxDate(t1==null ? "":t1);
            response.setCardHolderName(t2==null ? "":t2);
            response.setCardLastFourDigits(t3==null ? "":t3);
            response.setTrxAmount(t4==null ? "":t4);
            response.setTrxType(t5==null ? "":t5);
            response.setTrxNotes(t6==null ? "":t6);
            response.setVoucherNo(t7==null ? "":t7);
            response.setAuthNo(t8==null ? "":t8);
            response.setRRNo(t9==null ? "":t9);
            response.setStanNo(t10==null ? "":t10);
            response.setTrxStatus(t11==null ? "":t11);
            response.setTerminalMessage(t12==null ? "":t12);
            response.setMID(t13==null ? "":t13);
            response.setTID(t14==null ? "":t14);
            response.setBatchNo(t15==null ? "":t15);
            response.setReceiptNo(t17==null ? "":t17);

            // Only the card type is trimmed; every other field is passed on exactly as received.
            response.setCardType(t18==null ? "":t18.trim());
            response.setKSN(t30==null ? "":t30);

            // Stays null if the decoded message had no non-empty <t31> element.
            response.setReceiptData(receiptData);
        }

        // response is final so the posted Runnable can use it; nothing here changes it after
        // posting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The testing flag is cleared before the listener runs, so listener code sees
                // no request in progress.
                WisepadSdkState.testingEnabled = false;
                // Records in shared SDK state when this callback was delivered.
                WisepadSdkState.lastUpdated = System.currentTimeMillis();

                // Each call to onRequestCompleted posts exactly one response, success or failure.
                // The listener was checked for null when the request was made.
                responseListener.onReponseData(response);
            }
        });
	}
}
