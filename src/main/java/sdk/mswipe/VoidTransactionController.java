/*
 * Runs a void, refund or pre-auth in two network steps and reports the result to the caller's
 * listener as a VoidTransactionResponseData posted on the main looper. submitVoid checks and
 * stores the request fields, then sends a first message through RequestSender. Its ResponseHandler
 * either posts that failure or calls sendVoidRequest, which builds the encoded XML envelope and
 * calls start(). a() takes the reply, decodes it through extractTxMessage, parses it with
 * parseResponseXml for pre-auth or parseTxMessage otherwise, and asks getErrorMessage for the
 * verdict. These steps share responseMap, receiptData and the fields stored by submitVoid, which
 * are read again when the reply is handled.
 */
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Xml;

import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.OTPResponseData;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.VoidTransactionResponseData;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Each submitVoid call overwrites the request fields, and reply handling reuses responseMap and
 * receiptData, so overlapping requests on one instance share that state.
 */
public class VoidTransactionController extends com.mivanor.sdk.network.c_2 {

    /**
     * The type picks the action tag and URL in sendVoidRequest, the parser in a(), and which
     * responseMap keys fill the card type and date of a successful result.
     */
    public enum TransactionType{
        TRX_VOID,
        TRX_REFUND,
        TRX_PREAUTH
    }

    /**
     * Request fields set by submitVoid and read later by sendVoidRequest; a null one becomes the
     * text "null" through string concatenation.
     */
    String terminalId;
    String merchantId;
    String storeId;
    String deviceId;
    String batchNo;
    String refNo;
    String invoiceNo;
    String sessionKey;
    /**
     * Set by submitVoid and read again in a() when the reply arrives, so it must not change
     * between the two.
     */
    private TransactionType transactionType;
    com.mivanor.wisepad.sdk.data.b_2 transactionData = null;

    /**
     * Receives every result on the main looper; submitVoid throws a ValidationException instead of
     * sending while it is null.
     */
    private MSWisepadControllerResponseListener responseListener = null;
    /**
     * Filled by parseReceiptXml when a reply carries a closed mt2 element; a() sets it to null at
     * the start of each reply.
     */
    public ReceiptData receiptData = null;
    private Context context = null;
    /**
     * Tag-name to text pairs from the reply, plus the keys "TxMessage" and "zz"; extractTxMessage,
     * both XML parsers and getErrorMessage read or write it, and a() clears it between stages.
     */
    private HashMap<String, String> responseMap = new HashMap<String, String>();

    /**
     * Keeps the context for main-looper handlers and message lookups; a null listener is accepted
     * here, but submitVoid then refuses to send.
     */
    public VoidTransactionController(Context ctx, MSWisepadControllerResponseListener listener) {
        super(ctx);
        context = ctx;
        responseListener = listener;
    }

    /**
     * Callback for the first request sent by submitVoid through RequestSender; only a successful
     * response goes on to the void request.
     */
    class ResponseHandler implements MSWisepadControllerResponseListener {
        @Override
        public void onReponseData(MSDataStore data){
            // The cast assumes an OTPResponseData arrives; any other MSDataStore throws
            // ClassCastException.
            OTPResponseData responseData = (OTPResponseData)data;
            Handler mainHandler  = new Handler(context.getMainLooper());

            // On success the void request is built and started on this callback's thread; only the
            // failure path is posted to the main looper.
            if(responseData.getResponseStatus() == true) {
                sendVoidRequest();
            }
            else {
                final VoidTransactionResponseData voidTransactionResponseData = new VoidTransactionResponseData();
                voidTransactionResponseData.setResponseStatus(false);
                voidTransactionResponseData.setResponseFailureReason(responseData.getResponseFailureReason());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The same two static updates that a() makes just before calling the
                        // listener, so both failure paths end alike.
                        com.mivanor.wisepad.sdk.data.b_2.f = false;
                        com.mivanor.wisepad.sdk.data.b_2.e = System.currentTimeMillis();
                        responseListener.onReponseData(voidTransactionResponseData);
                    }
                });
            }
        }
    }

    /**
     * Builds the inner request as one tag per field under zz, wraps it with the encoded session
     * key, c_2.G() and session id under an action tag chosen by type, stores the quoted envelope
     * in k and the URL in j, then calls start().
     */
    private void sendVoidRequest() {
        try {
            // For terminal T1, merchant M1, store S1, device D1, batch 5 and a void with invoice
            // 42, the inner XML reads
            // <zz><a>…</a><b>T1</b><c>M1</c><d>S1</d><e>D1</e><f>5</f><g>none</g><h>none</h><i>1234567</i><j>42</j></zz>.
            String requestXml = "<zz><a>";
            requestXml = requestXml + com.mivanor.wisepad.sdk.data.b_2.l + "</a>";
            requestXml = requestXml + "<b>" + terminalId + "</b>";
            requestXml = requestXml + "<c>" + merchantId + "</c>";
            requestXml = requestXml + "<d>" + storeId + "</d>";
            requestXml = requestXml + "<e>" + deviceId + "</e>";
            requestXml = requestXml + "<f>" + batchNo + "</f>";
            requestXml = requestXml + "<g>none</g>";
            requestXml = requestXml + "<h>none</h>";
            requestXml = requestXml + "<i>1234567</i>";

            // Pre-auth and refund always send refNo. A void sends invoiceNo only when it is
            // non-empty, so an empty invoice leaves <j> out. A null invoiceNo throws here, the
            // catch below logs it, start() is never reached and the listener gets a failure.
            if (transactionType == TransactionType.TRX_PREAUTH || transactionType == TransactionType.TRX_REFUND) {
                requestXml = requestXml + "<j>" + refNo + "</j>";
            } else {
                if (invoiceNo.length() > 0) {
                    requestXml = requestXml + "<j>" + invoiceNo + "</j>";
                }
            }
            requestXml = requestXml + "</zz>";

            StringBuffer strBuff = new StringBuffer();
            // The void URL is the base from c_2.F() followed by a fixed path; void and refund both
            // keep it.
            j = com.mivanor.wisepad.sdk.data.c_2.F() + "VoidApi6/api/Void/VoidTransaction";

            // Only these three types add the opening action tag.
            if(transactionType == TransactionType.TRX_VOID)
                strBuff.append("<d act=wm147><a>");
            else if(transactionType == TransactionType.TRX_PREAUTH) {
                // Pre-auth replaces j wholesale, so the void URL set above is dropped for this
                // type.
                j = com.mivanor.wisepad.sdk.data.c_2.m();
                strBuff.append("<d act=wm57><a>");
            } else if(transactionType == TransactionType.TRX_REFUND)
                strBuff.append("<d act=wm60><a>");

            strBuff.append("<b>" + MessageUtil.encode(sessionKey) + "</b>");
            strBuff.append("<c>" + MessageUtil.encode(com.mivanor.wisepad.sdk.data.c_2.G())	+ "</c>");
            // b_2.k holds the session id that submitVoid stored there just before the first send.
            strBuff.append("<d>" + MessageUtil.encode(com.mivanor.wisepad.sdk.data.b_2.k) + "</d>");
            strBuff.append("</a>");
            // Only the inner XML goes through encodePayload with the context; the three header
            // values use plain encode.
            strBuff.append("<b><c>" + MessageUtil.encodePayload(requestXml, context)	+ "</c></b>");
            strBuff.append("</d>");

            a = true;
            c = true;
            // The whole envelope is wrapped in double quotes before it is stored.
            k = "\"" + strBuff.toString() + "\"";

            start();

        } catch (Exception e) {
            // Failures are logged and not rethrown; the listener gets a failed response for
            // anything thrown while building the request.
            ErrorLogger.log("com.mivanor.wisepad.sdk", e, true, true);
            // Calling a() with a non-empty reason skips all reply parsing and goes straight to
            // posting the failure on the main looper.
            a("", MessageUtil.getMessage(context, 20004), "");
        }
    }

    /**
     * Returns a failure text, or an empty string on success, in which case the decoded payload is
     * stored under TxMessage in responseMap instead of being returned. Example: "false|Card
     * declined" yields "Card declined" from substring(6); a reply of exactly "false" makes
     * substring(6) throw, and that exception is rethrown to a(). Any other input is passed to
     * decodePayload.
     */
    public String extractTxMessage(String s) throws Exception
    {
        String failureText;
        failureText = "";
        try
        {
            StringBuffer stringBuffer = new StringBuffer();
            // Copies the first five characters only when s has at least five; shorter input leaves
            // the buffer empty and goes straight to decoding, and a null s throws and is rethrown.
            for (int i = 0; i < 5 && s.length() >= 5; i++)
            {
                stringBuffer.append(s.charAt(i));
            }

            if (stringBuffer.toString().equalsIgnoreCase("false"))
            {
                return s.substring(6); // skip the "false" prefix and the separator after it
            }

            try
            {
                // A decode failure is not thrown: it becomes message 20003 as the returned text,
                // and TxMessage stays unset.
                String decoded = MessageUtil.decodePayload(s, context);

                // Storing an empty string keeps the TxMessage key present, so a() still parses; an
                // empty document leaves zz unset and getErrorMessage then returns message 20005.
                if (decoded == null) decoded = "";
                responseMap.put("TxMessage", decoded);
            } catch (Exception Ex) {
                failureText = MessageUtil.getMessage(context, 20003);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        }
        return failureText;
    }

    /**
     * Validates, stores the request fields, sets up the network for netSrc and sends message
     * through RequestSender; the void request itself is built only later in ResponseHandler, after
     * that first call succeeds. Checks run session id, session key, then listener, so with all
     * three missing the error code is 106.
     */
    public void submitVoid(String p_sessionKey, String p_sessionId,
                           String p_termId, String p_merId, String p_strId, String p_devId,
                           String p_batNo, String p_refNo, String p_invNo, String message,
                           MSWisepadController.NETWORK_SOURCE netSrc, TransactionType p_transType)
                            throws Exception {

        // A null session id or key throws NullPointerException here rather than
        // ValidationException.
        if(p_sessionId.length() == 0)
            throw new ValidationException(MessageUtil.getMessage(context, 20007), 106, MessageUtil.getMessage(context, 20001));

        if(p_sessionKey.length() == 0)
            throw new ValidationException(MessageUtil.getMessage(context, 20014), 107, MessageUtil.getMessage(context, 20001));

        if(responseListener == null)
            throw new ValidationException(MessageUtil.getMessage(context, 20002), 101, MessageUtil.getMessage(context, 20001));

        sessionKey = p_sessionKey;
        terminalId = p_termId;
        merchantId = p_merId;
        storeId = p_strId;
        deviceId = p_devId;
        batchNo = p_batNo;
        refNo = p_refNo;
        invoiceNo = p_invNo;
        transactionType = p_transType;

        MessageUtil.initNetwork(context, netSrc); //Initialize all the network settings...
        // The session id goes into shared static state, where sendVoidRequest reads it back for
        // the <d> element of the envelope.
        com.mivanor.wisepad.sdk.data.b_2.k = p_sessionId;

        ResponseHandler handler = new ResponseHandler();
        try {
            RequestSender sender = new RequestSender(context, handler);
            sender.send(p_sessionKey, message);
        } catch (Exception exception) {
            // A send failure is only logged: the listener is not called and submitVoid returns
            // normally.
            ErrorLogger.log("com.mivanor.wisepad.sdk", exception, true, true);
        }
    }

    /**
     * Pre-auth reply parser. Until an f or g child of the outer zz has been seen, every child's
     * text is stored by tag name; after that only g, which is also parsed as a receipt, and h are
     * stored. Example: children a, b, f, g, h store a, b and f in the first mode, then
     * receipt-parse g and store h. A g that is the first of the two to appear only sets the switch
     * and is not receipt-parsed.
     */
    public String parseResponseXml(String s) throws Exception {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(s));
            // nesting depth of "zz" elements, -1 once the outer one has closed
            int depth = 0;
            boolean fOrGSeen = false;
            // Starting at START_TAG lets the loop be entered; it ends on END_DOCUMENT.
            int i = XmlPullParser.START_TAG;
            while (i != XmlPullParser.END_DOCUMENT)
            {
                i = xmlPullParser.next();
                if (i != XmlPullParser.START_TAG)
                {
                    if (i == XmlPullParser.END_TAG)
                    {
                        String tagName = xmlPullParser.getName().toString();
                        // Closing the outer zz sets depth to -1, so later tags, even another zz,
                        // are no longer read.
                        if (depth == 1 && tagName.trim().equalsIgnoreCase("zz"))
                        {
                            depth = -1;
                        }
                        // Closing a nested zz steps depth back toward 1.
                        if (depth > 1 && tagName.trim().equalsIgnoreCase("zz"))
                        {
                            depth--;
                        }
                    }
                    continue;
                }
                String tagName = xmlPullParser.getName().toString();
                // Tags are read only while depth is 1, that is inside the outer zz and outside any
                // nested zz.
                if (depth == 1)
                {
                    if (fOrGSeen == false)
                    {
                        if (tagName.equalsIgnoreCase("f") || tagName.equalsIgnoreCase("g"))
                        {
                            fOrGSeen = true;
                        }
                        // Reads one event ahead for the text; an empty element gives END_TAG and
                        // is stored as an empty string. Any other event, such as a child tag,
                        // stores nothing and is consumed without being handled by the loop.
                        i = xmlPullParser.next();
                        if (i == XmlPullParser.TEXT)
                        {
                            String text = xmlPullParser.getText();
                            if (text == null)
                            {
                                text = "";
                            }
                            // Keys keep the tag's own case, while getErrorMessage looks up "a",
                            // "c" and "ErrMsg" exactly.
                            responseMap.put(tagName, text);
                        }
                        else if (i == XmlPullParser.END_TAG)
                        {
                            responseMap.put(tagName, "");
                        }
                    }
                    else if (tagName.equalsIgnoreCase("g"))
                    {
                        i = xmlPullParser.next();
                        if (i == XmlPullParser.TEXT)
                        {
                            String text = xmlPullParser.getText();
                            responseMap.put(tagName, text == null ? "" : text);
                            // The g text is itself receipt XML; parseReceiptXml replaces
                            // this.receiptData only when it finds a closed mt2 element.
                            parseReceiptXml(text);
                        }
                        else if (i == XmlPullParser.END_TAG)
                        {
                            responseMap.put(tagName, "");
                        }
                    }
                    else if (tagName.equalsIgnoreCase("h"))
                    {
                        i = xmlPullParser.next();
                        if (i == XmlPullParser.TEXT)
                        {
                            String text = xmlPullParser.getText();
                            if (text == null)
                            {
                                text = "";
                            }
                            responseMap.put(tagName, text);
                        }
                        else if (i == XmlPullParser.END_TAG)
                        {
                            responseMap.put(tagName, "");
                        }
                    }
                }
                // An opening zz while already inside one counts as nesting.
                if (depth > 0 && tagName.trim().equalsIgnoreCase("zz"))
                {
                    depth++;
                }
                // This test comes after the depth > 0 one; in the other order the first zz would
                // be counted twice and depth would reach 2. The zz key is what getErrorMessage
                // checks to see that a reply was parsed.
                if (depth == 0 && tagName.trim().equalsIgnoreCase("zz"))
                {
                    depth++;
                    responseMap.put("zz", "");
                }
            }
        } catch (IOException ieo) {
            ieo.printStackTrace();
            throw ieo;
        } catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        }

        // Parse errors are thrown rather than returned, and a() maps them to a message chosen by
        // type.
        return "";
    }

    /**
     * Returns an empty string for an approved reply, otherwise a reason. Order: no zz gives 20005;
     * a present ErrMsg is returned, or 20005 if empty; a missing or empty a gives 20005; a equal
     * to false in any case gives c, or 20005 if c is missing or empty; any other a counts as
     * approval. Example: a=false, c=Invalid batch returns "Invalid batch"; a=true returns "".
     */
    public String getErrorMessage() {
        String errorMessage = responseMap.get("zz");

        if(errorMessage == null)
            return MessageUtil.getMessage(context, 20005);

        // ErrMsg takes priority over the a and c pair whenever the key exists, even when a says
        // true.
        errorMessage = responseMap.get("ErrMsg");

        if(errorMessage != null){
            if(errorMessage.length() == 0)
                return MessageUtil.getMessage(context, 20005);

            return errorMessage;
        }

        String txResult = responseMap.get("a");

        if(txResult == null)
            return MessageUtil.getMessage(context, 20005);

        if(txResult.length() == 0)
            return MessageUtil.getMessage(context, 20005);

        // c is read here but used only when a is false.
        errorMessage = responseMap.get("c");

        if(txResult.equalsIgnoreCase("false")) {
            if(errorMessage == null)
                return MessageUtil.getMessage(context, 20005);

            if(errorMessage.length() == 0)
                return MessageUtil.getMessage(context, 20005);

            return errorMessage;
        }

        return "";
    }

    /**
     * Collects the fields of the first mt2 element into a new ReceiptData and publishes it to
     * this.receiptData when mt2 closes, then returns at once. Tags outside mt2 are ignored, and if
     * mt2 never closes this.receiptData is left as it was. Always returns an empty string on a
     * successful parse.
     */
    public String parseReceiptXml(String s) throws Exception
    {
        ReceiptData receiptData = null;
        boolean receiptStarted = false;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            int i;
            xmlPullParser.setInput(new StringReader(s));
            boolean receiptDone = false;
            // After setInput the event is START_DOCUMENT, which falls to the default case before
            // next() is called.
            i = xmlPullParser.getEventType();
            do
            {
                // Checked at the top of each pass, so the pass after mt2 closes returns before
                // reading any further.
                if (receiptDone || i == XmlPullParser.END_DOCUMENT)
                {
                    return "";
                }
                switch (i)
                {
                    default:
                        break;

                    case XmlPullParser.START_TAG:
                        String tagName = xmlPullParser.getName().toString();
                        // Opening mt2 starts a fresh ReceiptData, so a second mt2 opened before
                        // the first closes starts over.
                        if (tagName.equalsIgnoreCase("mt2"))
                        {
                            receiptStarted = true;
                            receiptData = new ReceiptData();
                        } else {
                            if (receiptStarted == true)
                            {
                                // nextText reads the element's text and leaves the parser on its
                                // end tag; a field holding child tags makes nextText throw and
                                // fails the whole parse. Where two tag names fill one field, as
                                // DATETIME and TrxDate do, the later one in the reply wins.
                                if (tagName.equalsIgnoreCase("MELOGOBANKNAME"))
                                {
                                    receiptData.O = xmlPullParser.nextText();
                                }
                                else if (tagName.equalsIgnoreCase("BANKLOGO"))
                                {
                                    receiptData.P = xmlPullParser.nextText();
                                }
                                else if (tagName.equalsIgnoreCase("BANKNAME"))
                                {
                                    receiptData.a = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("MERCHANTNAME")) {
                                    receiptData.b = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("MERCHANTADDRESS")) {
                                    // Only the merchant address goes through Html.fromHtml, which
                                    // turns entities and markup into plain text.
                                    receiptData.c = Html.fromHtml(xmlPullParser.nextText()).toString();
                                } else if (tagName.equalsIgnoreCase("DATETIME") || tagName.equalsIgnoreCase("TrxDate")) {
                                    receiptData.d = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("MID")) {
                                    receiptData.e = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("TID")) {
                                    receiptData.f = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("BATCHNO")) {
                                    receiptData.g = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("INVOICENO") || tagName.equalsIgnoreCase("PrismInvoiceNo")) {
                                    receiptData.R = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("REFNO") || tagName.equalsIgnoreCase("MerInvoiceNo")) {
                                    receiptData.j = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("SALETYPE")) {
                                    receiptData.k = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CARDNO")) {
                                    receiptData.l = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("TXTYPE")) {
                                    receiptData.m = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CARDTYPE")) {
                                    receiptData.n = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("EXPDT") || tagName.equalsIgnoreCase("CardExpDt")) {
                                    receiptData.o = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("EMVSIGEXPDT")) {
                                    receiptData.p = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CARDHOLDERNAME")) {
                                    receiptData.q = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CURRENCY")) {
                                    receiptData.r = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CASHAMOUNT")) {
                                    receiptData.s = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("BASEAMOUNT")) {
                                    receiptData.t = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("TIPAMOUNT")) {
                                    receiptData.u = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("TOTALAMOUNT")) {
                                    receiptData.v = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("AUTHCODE")) {
                                    receiptData.w = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("RRNO")) {
                                    receiptData.x = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CERTIF")) {
                                    receiptData.y = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("APPLICATIONIDENTIFIER")) {
                                    receiptData.z = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("APPLICATIONNAME")) {
                                    receiptData.A = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("TVR")) {
                                    receiptData.B = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("TSI")) {
                                    receiptData.C = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("APPVERSION") || tagName.equalsIgnoreCase("VersionNo")) {
                                    receiptData.D = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("ISPINVERIFIED")) {
                                    receiptData.E = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("InstDiscPer")) {
                                    receiptData.F = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("STAN")) {
                                    receiptData.G = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("CardIssuuer")) {
                                    receiptData.H = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("EMI_PM_Amount")) {
                                    receiptData.I = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("Total_Pay_Amount")) {
                                    receiptData.J = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("NoOfEMI")) {
                                    receiptData.K = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("ApplInttRate")) {
                                    receiptData.L = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("BillNo")) {
                                    receiptData.M = xmlPullParser.nextText();
                                } else if (tagName.equalsIgnoreCase("FirstDigitsOfCard")) {
                                    receiptData.N = xmlPullParser.nextText();
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The finished object is published to the field, the local is dropped, and
                        // receiptDone ends the loop on the next pass.
                        if (xmlPullParser.getName().equalsIgnoreCase("mt2")) {
                            this.receiptData = receiptData;
                            receiptData = null;
                            receiptDone = true;
                            receiptStarted = true;
                        }
                        break;
                }
                i = xmlPullParser.next();
            } while (true);
        } catch (IOException ieo) {
            ieo.printStackTrace();
            throw ieo;
        } catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        }
    }

    /**
     * Empty failureReason means the network call succeeded and s holds the reply. A non-empty
     * failureReason is passed on unchanged. The listener is always called, on the main looper.
     */
    @Override
    public void a(final String s, String failureReason, String s2) {
        // Bound to the main looper so the listener runs on the UI thread whatever thread calls
        // a().
        Handler mainHandler  = new Handler(context.getMainLooper());
        this.receiptData = null;

        if(failureReason.length() == 0) {
            try {
                // Cleared before each stage so keys from an earlier reply do not leak into this
                // verdict.
                responseMap.clear();
                failureReason = extractTxMessage(s);

                // An empty result here means the payload decoded and sits under TxMessage.
                if (failureReason.length() == 0) {
                    String txMessage = responseMap.get("TxMessage");
                    if(txMessage == null)
                        failureReason = MessageUtil.getMessage(context, 20005);
                    else {
                        // Cleared again so getErrorMessage sees only keys from the decoded XML,
                        // not TxMessage.
                        responseMap.clear();

                        // Pre-auth replies carry receipt XML in g and card type in h, so they need
                        // the receipt-aware parser.
                        if(transactionType == TransactionType.TRX_PREAUTH)
                            failureReason = parseResponseXml(txMessage);
                        else
                            failureReason = parseTxMessage(txMessage);

                        // Both parsers return empty on success, so the verdict comes from
                        // getErrorMessage.
                        if(failureReason.length() == 0)
                            failureReason = getErrorMessage();
                    }
                }
            } catch (Exception ex) {
                // A thrown parse or decode error becomes a failure message chosen by type. A null
                // type leaves failureReason empty, and the reply is reported as approved.
                if(transactionType == TransactionType.TRX_VOID)
                    failureReason = MessageUtil.getMessage(context, 20023);
                else if(transactionType == TransactionType.TRX_PREAUTH)
                    failureReason = MessageUtil.getMessage(context, 20024);
                else if(transactionType == TransactionType.TRX_REFUND)
                    failureReason = MessageUtil.getMessage(context, 20025);
            }
        }

        final VoidTransactionResponseData voidTransactionResponseData = new VoidTransactionResponseData();
        // Any non-empty reason, from the transport, decoding, parsing or getErrorMessage, yields a
        // failure.
        if(failureReason.length() > 0) {
            voidTransactionResponseData.setResponseStatus(false);
            voidTransactionResponseData.setResponseFailureReason(failureReason);
        } else {
            voidTransactionResponseData.setResponseStatus(true);
            voidTransactionResponseData.setResponseSuccessMessage("Approved");

            // Pre-auth takes the card type from h and sets no date; void and refund take the date
            // from g and the card type from i, with empty strings for missing keys.
            if(transactionType == TransactionType.TRX_PREAUTH) {
                    voidTransactionResponseData.setCardType(responseMap.get("h") != null ? responseMap.get("h"): "");
            }
            else {
                voidTransactionResponseData.setTrxDate(responseMap.get("g") != null ? responseMap.get("g") : "");
                voidTransactionResponseData.setCardType(responseMap.get("i") != null ? responseMap.get("i"): "");
            }

            // this.receiptData is cleared when each reply arrives, so only a receipt parsed from
            // this reply is attached here.
            if(this.receiptData != null)
                voidTransactionResponseData.setReceiptData(this.receiptData);
        }

        // The two static updates run on the main thread just before the listener, as in the
        // ResponseHandler failure path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                com.mivanor.wisepad.sdk.data.b_2.f = false;
                com.mivanor.wisepad.sdk.data.b_2.e = System.currentTimeMillis();
                responseListener.onReponseData(voidTransactionResponseData);
            }
        });
    }

    /**
     * Like parseResponseXml without the f/g switch: every direct child of the outer zz is stored
     * by tag name and no receipt is parsed. Example: <zz><a>false</a><c>Invalid batch</c></zz>
     * stores zz, a and c, which getErrorMessage turns into "Invalid batch".
     */
    public String parseTxMessage(String s) throws Exception
    {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(s));
            // nesting depth of "zz" elements, -1 once the outer one has closed
            int depth = 0;
            int i = XmlPullParser.START_TAG;
            while (i != XmlPullParser.END_DOCUMENT)
            {
                i = xmlPullParser.next();
                if (i != XmlPullParser.START_TAG)
                {
                    if (i == XmlPullParser.END_TAG)
                    {
                        String tagName = xmlPullParser.getName().toString();
                        if (depth == 1 && tagName.trim().equalsIgnoreCase("zz"))
                        {
                            depth = -1;
                        }
                        if (depth > 1 && tagName.trim().equalsIgnoreCase("zz"))
                        {
                            depth--;
                        }
                    }
                }
                else
                {
                    String tagName = xmlPullParser.getName().toString();
                    if (depth == 1)
                    {
                        // Reads one event ahead as in parseResponseXml; an element whose first
                        // content is a child tag stores nothing, and that tag is skipped.
                        i = xmlPullParser.next();
                        if (i == XmlPullParser.TEXT)
                        {
                            String text = xmlPullParser.getText();
                            if (text == null)
                            {
                                text = "";
                            }
                            responseMap.put(tagName, text);
                        }
                        else if (i == XmlPullParser.END_TAG)
                        {
                            responseMap.put(tagName, "");
                        }
                    }
                    if (depth > 0 && tagName.trim().equalsIgnoreCase("zz"))
                    {
                        depth++;
                    }
                    // Must stay after the depth > 0 test so the outer zz is counted once and depth
                    // starts at 1.
                    if (depth == 0 && tagName.trim().equalsIgnoreCase("zz"))
                    {
                        depth++;
                        responseMap.put("zz", "");
                    }
                }
            }
        } catch (IOException ieo) {
            ieo.printStackTrace();
            throw ieo;
        } catch (Exception exception) {
            exception.printStackTrace();
            throw exception;
        }

        // An empty string on every successful parse; a() then asks getErrorMessage for the
        // verdict.
        return "";
    }
}
