/*
 * Builds a void, refund or pre-auth request, sends it through the inherited network request, and
 * turns the server's reply into a VoidTransactionResponseData for the listener. startTransaction
 * validates inputs, records the transaction type, wraps an encoded inner zz document in an outer
 * envelope and calls start(); the reply later reaches onNetworkResponse. That method decodes the
 * payload with extractTxMessage and walks it with the parser for the type. The parser fills the
 * shared responseFields map and, through parseReceiptData, the receiptData field. getErrorMessage
 * then decides success, and the result is posted to the main looper so the listener runs on the UI
 * thread.
 */
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;

import com.mivanor.sdk.network.BaseNetworkRequest;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.VoidTransactionResponseData;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Sends void, refund and pre-auth transaction requests and parses the response.
 */
public class VoidTransactionClient extends BaseNetworkRequest {

    /**
     * Used for localized messages from MessageUtil, for network preparation and for the main
     * looper.
     */
    private Context context = null;
    /**
     * Receives the final result; startTransaction rejects a null listener with code 101 before any
     * request is sent.
     */
    private MSWisepadControllerResponseListener listener = null;
    com.mivanor.wisepad.sdk.data.WisepadSdkState transactionInfo = null;
    /**
     * Flat map from tag name to text, filled by the parsers and extractTxMessage and read by
     * getErrorMessage and onNetworkResponse; keys keep the parser's case, and a repeated tag
     * overwrites the earlier value.
     */
    private HashMap<String, String> responseFields = new HashMap<String, String>();

    /**
     * Set by startTransaction before the request starts and read when the reply arrives, so it
     * selects the parser, the success fields and the fallback messages for that reply.
     */
    private TransactionType transactionType;

    /**
     * Cleared when each response arrives; it holds the receipt from that response's closing mt2
     * tag, if any.
     */
    public ReceiptData receiptData = null;

    /**
     * Chooses the act code and URL of the request, the parser applied to its reply, and which
     * message code is reported when parsing throws.
     */
    public enum TransactionType {
        TRX_VOID,
        TRX_REFUND,
        TRX_PREAUTH;
    }

    /**
     * The context is passed to the base request as well as kept here.
     */
    public VoidTransactionClient(Context _context, MSWisepadControllerResponseListener listener) {
        super(_context);

        this.context = _context;
        this.listener = listener;
    }

    /**
     * Walks the decoded pre-auth reply and records tags found inside the root zz element into
     * responseFields; it always returns an empty string, so getErrorMessage decides success or
     * failure afterwards. Before an f or g tag is met, each tag's own text is stored; from then on
     * only g and h are stored, and g's text is also parsed as receipt XML. Example: a root zz
     * holding a=true, f=1, g=receipt text and h=VISA stores all four keys, and g's text feeds
     * parseReceiptData.
     */
    public String parsePreAuthResponse(String response) throws Exception {
        String status = "";
        String currentTag = null;
        // 0 before the root zz opens, 1 inside it, higher inside nested zz elements, and -1 once
        // the root has closed so that trailing tags are ignored.
        int zz_level = 0;
        // Switches from general field capture to the g/h-only phase.
        boolean onValue = false;
        XmlPullParser parser = android.util.Xml.newPullParser();

        try {
            parser.setInput(new StringReader(response));
            int eventType = XmlPullParser.START_DOCUMENT;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName().toString();
                        String value = "";

                        // Fields are captured only while zz_level is 1, which includes non-zz
                        // elements at any depth below the root, since only zz tags change the
                        // level.
                        if (zz_level == 1) {

                            if (onValue) {

                                if (currentTag.equalsIgnoreCase("g")) {
                                    // Advancing here consumes the element's text, or its end tag
                                    // when the element is empty, in which case an empty string is
                                    // recorded.
                                    eventType = parser.next();

                                    if (eventType == XmlPullParser.TEXT) {
                                        value = parser.getText();
                                        if (value == null) {
                                            value = "";
                                        }
                                        responseFields.put(currentTag, value);
                                        // The g text carries receipt markup as escaped text, so it
                                        // is parsed as a separate XML document; a failure there
                                        // propagates out of this method.
                                        parseReceiptData(value);
                                    } else if (eventType == XmlPullParser.END_TAG) {
                                        responseFields.put(currentTag, "");
                                    }

                                } else if (currentTag.equalsIgnoreCase("h")) {
                                    eventType = parser.next();
                                    if (eventType == XmlPullParser.TEXT) {
                                        value = parser.getText();
                                        if (value == null) {
                                            value = "";
                                        }
                                        responseFields.put(currentTag, value);
                                    } else if (eventType == XmlPullParser.END_TAG) {
                                        responseFields.put(currentTag, "");
                                    }
                                }

                            } else {

                                // The triggering tag's own text is still stored below; only later
                                // tags are filtered.
                                if (currentTag.equalsIgnoreCase("f")) {
                                    onValue = true;
                                } else if (currentTag.equalsIgnoreCase("g")) {
                                    onValue = true;
                                }

                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    value = parser.getText();
                                    if (value == null) {
                                        value = "";
                                    }
                                    responseFields.put(currentTag, value);
                                } else if (eventType == XmlPullParser.END_TAG) {
                                    responseFields.put(currentTag, "");
                                }
                            }
                        }

                        // This check runs before the level-0 check so the root zz is counted once:
                        // a root start moves 0 to 1, a nested zz moves 1 to 2.
                        if (zz_level > 0 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level++;
                        }
                        if (zz_level == 0 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level++;
                            // An empty zz entry marks that the root was seen; getErrorMessage
                            // treats its absence as a malformed reply.
                            responseFields.put("zz", "");
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = parser.getName().toString();

                        // Closing the root sets -1 rather than 0, so neither increment branch
                        // matches again and tags after it are never recorded.
                        if (zz_level == 1 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level = -1;
                        }
                        if (zz_level > 1 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level--;
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown; onNetworkResponse turns it into the failure
            // message for the transaction type.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return status;
    }

    /**
     * Derives the failure text from responseFields after a parse, returning an empty string for
     * success. Checks run in order: a missing root zz, then an ErrMsg entry (its text, or code
     * 20005 when empty), then the a status, which must be present and non-empty. When a equals
     * false case-insensitively, c supplies the message, falling back to code 20005. Example:
     * a=true gives an empty string, while a=FALSE with c=Declined gives Declined.
     */
    public String getErrorMessage() {

        String zz_1st_level = responseFields.get("zz");
        if (zz_1st_level == null) {
            return MessageUtil.getMessage(context, 20005);
        }

        String errMsg = responseFields.get("ErrMsg");
        if (errMsg != null) {
            if (errMsg.length() == 0) {
                return MessageUtil.getMessage(context, 20005);
            } else {
                return errMsg;
            }
        }

        String txStatus = responseFields.get("a");
        String txErrorMessage = responseFields.get("c");

        if (txStatus == null || txStatus.length() == 0) {
            return MessageUtil.getMessage(context, 20005);
        }

        if (txStatus.equalsIgnoreCase("false")) {
            if (txErrorMessage == null || txErrorMessage.length() == 0) {
                return MessageUtil.getMessage(context, 20005);
            } else {
                return txErrorMessage;
            }
        }

        // Any a value other than false, such as true, counts as approval.
        return "";
    }

    /**
     * Same walk as parsePreAuthResponse, used for void and refund replies, with i and j as the
     * triggering tags. Tags before them are stored with their text. Whichever of i or j comes
     * first is stored the same way and switches capture, so that afterwards only j is kept and its
     * text is also parsed as receipt XML. It also always returns an empty string.
     */
    public String parseVoidResponse(String response) throws Exception {
        String status = "";
        String currentTag = null;
        int zz_level = 0;
        boolean onValue = false;
        XmlPullParser parser = android.util.Xml.newPullParser();

        try {
            parser.setInput(new StringReader(response));
            int eventType = XmlPullParser.START_DOCUMENT;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName().toString();
                        String value = "";

                        // Capture happens only between the root zz start and end tags, as in the
                        // pre-auth parser.
                        if (zz_level == 1) {

                            if (onValue) {

                                if (currentTag.equalsIgnoreCase("j")) {
                                    eventType = parser.next();

                                    if (eventType == XmlPullParser.TEXT) {
                                        value = parser.getText();
                                        if (value == null) {
                                            value = "";
                                        }
                                        responseFields.put(currentTag, value);
                                        // A receipt parse failure propagates and fails the whole
                                        // reply.
                                        parseReceiptData(value);
                                    } else if (eventType == XmlPullParser.END_TAG) {
                                        responseFields.put(currentTag, "");
                                    }
                                }
                            } else {

                                if (currentTag.equalsIgnoreCase("i")) {
                                    onValue = true;
                                } else if (currentTag.equalsIgnoreCase("j")) {
                                    onValue = true;
                                }

                                eventType = parser.next();
                                if (eventType == XmlPullParser.TEXT) {
                                    value = parser.getText();
                                    if (value == null) {
                                        value = "";
                                    }
                                    responseFields.put(currentTag, value);
                                } else if (eventType == XmlPullParser.END_TAG) {
                                    responseFields.put(currentTag, "");
                                }
                            }
                        }

                        // Nested zz tags raise the level so that their closing tags do not end
                        // capture early.
                        if (zz_level > 0 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level++;
                        }
                        if (zz_level == 0 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level++;
                            responseFields.put("zz", "");
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = parser.getName().toString();

                        // As in the pre-auth parser, closing the root ends capture for the rest of
                        // the document.
                        if (zz_level == 1 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level = -1;
                        }
                        if (zz_level > 1 && currentTag.trim().equalsIgnoreCase("zz")) {
                            zz_level--;
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return status;
    }

    /**
     * Separates a plain error reply from an encoded payload. A reply whose first five characters
     * spell false, in any case, is an error, and the text from index 6 on is returned; for example
     * "False:Bad card" yields "Bad card". Otherwise the reply is decoded and stored under
     * TxMessage, and an empty string is returned. A decode failure returns the message for code
     * 20003 instead, so the caller treats any non-empty result as a failure message.
     */
    public String extractTxMessage(String response) throws Exception {
        String status = "";

        try {
            //Check if the response has "False " in beginning - indicates error
            StringBuffer preBuffer = new StringBuffer();
            // Replies shorter than five characters leave the buffer empty, skip the prefix test
            // and go straight to decoding.
            for (int i = 0; i < 5; i++) {
                if (response.length() < 5) {
                    break;
                }

                preBuffer.append(response.charAt(i));
            }

            if (preBuffer.toString().equalsIgnoreCase("false")) {
                // Index 6 skips the five letters and one separator character.
                status = response.substring(6);
                return status;
            }

            String xml = "";

            try {
                // A null decode result is stored as an empty TxMessage rather than leaving the key
                // absent.
                xml = MessageUtil.decode(response, context);
                if (xml == null) {
                    xml = "";
                }
                responseFields.put("TxMessage", xml);
            } catch (Exception e) {
                try {
                    // The decoding exception itself is dropped; only the localized message is
                    // returned.
                    status = MessageUtil.getMessage(context, 20003);
                } catch (Exception ex) {
                    throw ex;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return status;
    }


    /**
     * Validates the required inputs, builds the request body and starts the network call; the
     * result arrives later through onNetworkResponse. Validation failures are thrown as
     * ValidationException before anything else runs: code 106 for an empty user name, 107 for an
     * empty terminal id and 101 for a missing listener, checked in that order. Any exception
     * inside the try block is rethrown as a ServerException with code 104 whose details hold the
     * stack trace.
     */
    public void startTransaction(String terminalId, String userName, String mid, String invoiceId, String cardnumber,
                                 String expDate, String amount, String authCode, String cardHolderName, MSWisepadController.NETWORK_SOURCE networkSrc, TransactionType transactionType) throws Exception {

        if (userName.length() == 0)
            throw new ValidationException(MessageUtil.getMessage(context, 20007), 106, MessageUtil.getMessage(context, 20001));

        if (terminalId.length() == 0)
            throw new ValidationException(MessageUtil.getMessage(context, 20014), 107, MessageUtil.getMessage(context, 20001));

        if (listener == null)
            throw new ValidationException(MessageUtil.getMessage(context, 20002), 101, MessageUtil.getMessage(context, 20001));

        // Store the transaction type - used during parsing
        this.transactionType = transactionType;

        // Called outside the try block, so its exceptions are not wrapped into the
        // ServerException.
        MessageUtil.prepareNetwork(context, networkSrc);

        try {
            // Set sessionId
            String sessionId = userName;
            // The user name doubles as the session id; it is written to shared SDK state and later
            // copied into the envelope's d field.
            com.mivanor.wisepad.sdk.data.WisepadSdkState.sessionId = sessionId;

            // The inner document's a field comes from WisepadSdkState.userName, not from the
            // userName parameter.
            String xmlRequest =
                    "<zz><a>" + com.mivanor.wisepad.sdk.data.WisepadSdkState.userName + "</a>";
            xmlRequest += "<b>" + mid + "</b>";
            xmlRequest += "<c>" + invoiceId + "</c>";
            xmlRequest += "<d>" + cardnumber + "</d>";
            xmlRequest += "<e>" + expDate + "</e>";
            xmlRequest += "<f>" + amount + "</f>";

            // g, h and i are sent with fixed values for every transaction type.
            xmlRequest += "<g>none</g>";

            xmlRequest += "<h>none</h>";

            xmlRequest += "<i>1234567</i>";

            // j carries the auth code for pre-auth and refund; for a void it carries the
            // cardholder name and is omitted when that name is empty.
            if (transactionType == TransactionType.TRX_PREAUTH ||
                    transactionType == TransactionType.TRX_REFUND) {
                xmlRequest += "<j>" + authCode + "</j>";
            } else {
                if (cardHolderName.length() > 0) {
                    xmlRequest += "<j>" + cardHolderName + "</j>";
                }
            }

            xmlRequest += "</zz>";

            StringBuffer buf = new StringBuffer();

            // Void and refund use this endpoint; pre-auth replaces it below.
            requestUrl = com.mivanor.wisepad.sdk.data.AppPreferences.getBaseUrl() + "VoidApi6/api/Void/VoidTransaction";

            // Build the start of variable part of XML
            if (transactionType == TransactionType.TRX_VOID) {
                // Only the act code differs per type; the rest of the envelope is shared.
                buf.append("<d act=wm147><a>");
            } else if (transactionType == TransactionType.TRX_PREAUTH) {
                requestUrl = com.mivanor.wisepad.sdk.data.AppPreferences.getPreAuthUrl();
                buf.append("<d act=wm57><a>");
            } else if (transactionType == TransactionType.TRX_REFUND) {
                buf.append("<d act=wm60><a>");
            }

            // Outer fields are encoded one by one, while the whole inner document is encoded as a
            // single value in the b/c pair.
            buf.append("<b>" + MessageUtil.encodeField(terminalId) + "</b>");
            buf.append("<c>" + MessageUtil.encodeField(com.mivanor.wisepad.sdk.data.AppPreferences.getTerminalId()) + "</c>");
            buf.append("<d>" + MessageUtil.encodeField(com.mivanor.wisepad.sdk.data.WisepadSdkState.sessionId) + "</d>");
            buf.append("</a>");
            buf.append("<b><c>" + MessageUtil.encode(xmlRequest, context) + "</c></b></d>");

            useSignature = true;
            useHttps = true;
            // The envelope is wrapped in double quotes to form the request body.
            this.requestBody = "\"" + buf.toString() + "\"";

            // start() sends the request configured by the flags and body above; its reply comes
            // back through onNetworkResponse.
            this.start();

        } catch (Exception e) {
            e.printStackTrace();

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);

            // The original exception is not attached as a cause; its stack trace survives only as
            // text in the details.
            BaseLogger ex = new ServerException(MessageUtil.getMessage(context, 20004), 104, MessageUtil.getMessage(context, 20001));
            ex.setDetails(stringWriter.toString());

            throw ex;
        }
    }

    /**
     * Reads the first mt2 element in the given XML into a new ReceiptData and publishes it to
     * receiptData when mt2 closes. Parsing then stops, so later mt2 elements are ignored. Tags
     * before mt2 are skipped, and if mt2 never closes, receiptData keeps its previous value.
     * Several fields accept two tag names, such as DATETIME or TrxDate. It returns an empty
     * string.
     */
    public String parseReceiptData(String txMessage) throws Exception {
        String status = "";
        String currentTag = null;
        boolean parse = false;
        boolean done = false;
        ReceiptData data = null;
        XmlPullParser parser = android.util.Xml.newPullParser();

        try {
            parser.setInput(new StringReader(txMessage));
            // The loop handles the current event first and calls next() at its end, so the
            // starting event is examined before advancing.
            int eventType = parser.getEventType();
            // The receipt is only published once its closing mt2 tag is reached
            while (!done && eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName().toString();
                        if (currentTag.equalsIgnoreCase("mt2")) {
                            data = new ReceiptData();
                            parse = true;
                        } else if (parse) {
                            if (currentTag.equalsIgnoreCase("MELOGOBANKNAME")) {
                                // nextText reads the element's text and moves to its end tag, so
                                // the next loop step sees the following element.
                                data.meLogoBankName = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("BANKLOGO")) {
                                data.bankLogo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("BANKNAME")) {
                                data.bankName = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("MERCHANTNAME")) {
                                data.merchantName = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("MERCHANTADDRESS")) {
                                String ad = parser.nextText();
                                // The address is rendered from HTML to plain text, so an entity
                                // such as &amp; becomes &.
                                Spanned spanned = Html.fromHtml(ad);
                                ad = spanned.toString();
                                data.merchantAddress = ad;
                            } else if (currentTag.equalsIgnoreCase("DATETIME") || currentTag.equalsIgnoreCase("TrxDate")) {
                                data.dateTime = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("MID")) {
                                data.mid = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("TID")) {
                                data.tid = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("BATCHNO")) {
                                data.batchNo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("INVOICENO") || currentTag.equalsIgnoreCase("PrismInvoiceNo")) {
                                data.invoiceNo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("REFNO") || currentTag.equalsIgnoreCase("MerInvoiceNo")) {
                                data.refNo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("SALETYPE")) {
                                data.saleType = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CARDNO")) {
                                data.cardNo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("TXTYPE")) {
                                data.txType = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CARDTYPE")) {
                                data.cardType = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("EXPDT") || currentTag.equalsIgnoreCase("CardExpDt")) {
                                data.expDate = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("EMVSIGEXPDT")) {
                                data.emvSigExpDate = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CARDHOLDERNAME")) {
                                data.cardHolderName = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CURRENCY")) {
                                data.currency = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CASHAMOUNT")) {
                                data.cashAmount = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("BASEAMOUNT")) {
                                data.baseAmount = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("TIPAMOUNT")) {
                                data.tipAmount = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("TOTALAMOUNT")) {
                                data.totalAmount = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("AUTHCODE")) {
                                data.authCode = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("RRNO")) {
                                data.rrNo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CERTIF")) {
                                data.certif = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("APPLICATIONIDENTIFIER")) {
                                data.applicationIdentifier = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("APPLICATIONNAME")) {
                                data.applicationName = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("TVR")) {
                                data.tvr = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("TSI")) {
                                data.tsi = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("APPVERSION") || currentTag.equalsIgnoreCase("VersionNo")) {
                                data.appVersion = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("ISPINVERIFIED")) {
                                data.isPinVerified = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("InstDiscPer")) {
                                data.instDiscPer = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("STAN")) {
                                data.stan = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("CardIssuuer")) {
                                data.cardIssuer = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("EMI_PM_Amount")) {
                                data.emiPmAmount = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("Total_Pay_Amount")) {
                                data.totalPayAmount = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("NoOfEMI")) {
                                data.noOfEmi = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("ApplInttRate")) {
                                data.applInttRate = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("BillNo")) {
                                data.billNo = parser.nextText();
                            } else if (currentTag.equalsIgnoreCase("FirstDigitsOfCard")) {
                                data.firstDigitsOfCard = parser.nextText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("mt2")) {
                            receiptData = new ReceiptData();
                            receiptData = data;
                            data = null;
                            // Setting done ends the loop after the next() call below, so later mt2
                            // elements are never read.
                            done = true;
                            parse = true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return status;
    }

    /**
     * Converts the reply into a VoidTransactionResponseData. A non-empty error is reported as the
     * failure reason without parsing. Otherwise the reply goes through extractTxMessage, the
     * parser for the type and getErrorMessage, and an empty final string means approval. Example:
     * a decoded void reply whose a is true, with d, g and i present, yields status true, message
     * Approved, and the stan id, date and card type from those fields.
     */
    @Override
    public void onNetworkResponse(String response, String error, String failureReason) {

        //Initialize Void Transaction Response
        final VoidTransactionResponseData responseData = new VoidTransactionResponseData();
        // xml holds the failure text throughout and ends empty only on success.
        String xml = error;

        if (xml.length() == 0) {
            try {
                //Clear response fields
                responseFields.clear();
                receiptData = null;

                xml = extractTxMessage(response);
                if (xml.length() == 0) {
                    xml = responseFields.get("TxMessage");
                    if (xml == null) {
                        xml = MessageUtil.getMessage(context, 20005);
                    } else {
                        // Clear the collected fields and populate from the payload
                        responseFields.clear();

                        if (transactionType == TransactionType.TRX_PREAUTH) {
                            xml = parsePreAuthResponse(xml);
                        } else {
                            xml = parseVoidResponse(xml);
                        }

                        // The parsers always return an empty string, so the verdict comes from the
                        // fields they recorded.
                        if (xml.length() == 0) {
                            xml = getErrorMessage();
                        }
                    }
                }

            } catch (Exception ex) {
                // Any exception in decoding or parsing is replaced by a message code for the
                // transaction type; the exception text is not reported.
                if (transactionType == TransactionType.TRX_VOID) {
                    xml = MessageUtil.getMessage(context, 20023);
                } else if (transactionType == TransactionType.TRX_PREAUTH) {
                    xml = MessageUtil.getMessage(context, 20024);
                } else if (transactionType == TransactionType.TRX_REFUND) {
                    xml = MessageUtil.getMessage(context, 20025);
                }
            }
        }

        // Bound to the main looper so the listener runs on the UI thread.
        Handler handler = new Handler(context.getMainLooper());

        if (xml.length() > 0) {
            responseData.setResponseStatus(false);
            responseData.setResponseFailureReason(xml);
        } else {
            responseData.setResponseStatus(true);
            responseData.setResponseSuccessMessage("Approved");
            // Pre-auth success reports only the card type from h; void and refund read d, g and i.
            if (transactionType == TransactionType.TRX_PREAUTH) {
                responseData.setCardType(responseFields.get("h") != null ? responseFields.get("h") : "");
            } else {
                responseData.setStanId(responseFields.get("d") != null ? responseFields.get("d") : "");
                responseData.setTrxDate(responseFields.get("g") != null ? responseFields.get("g") : "");
                responseData.setCardType(responseFields.get("i") != null ? responseFields.get("i") : "");

            }
            // The receipt is attached only when an mt2 element was parsed from this reply.
            if (receiptData != null) {
                responseData.setReceiptData(receiptData);
            }
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shared SDK state is updated on the main thread just before the listener is
                // called.
                com.mivanor.wisepad.sdk.data.WisepadSdkState.testingEnabled = false;
                com.mivanor.wisepad.sdk.data.WisepadSdkState.lastUpdated = System.currentTimeMillis();

                listener.onReponseData(responseData);
            }
        });
    }
}
