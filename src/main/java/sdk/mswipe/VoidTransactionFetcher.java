/*
 * Sends a lookup for a past void, pre-auth or refund transaction and turns the reply into a
 * TransactionDetailsResponseData for the listener. A send method validates its inputs, records the
 * type, builds an XML envelope around an encoded inner payload and calls start(). The reply comes
 * back through onResponse, which runs decodeResponse and then parseXmlResponse, both writing into
 * responseValues, checks getErrorMessage and posts the result to the main thread. Because the map
 * and the type are instance fields, a second send on the same object before its reply arrives
 * replaces the type that onResponse uses.
 */
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.mivanor.sdk.network.NetworkRequest;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.TransactionDetailsResponseData;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class VoidTransactionFetcher
extends NetworkRequest {
    private MSWisepadControllerResponseListener responseListener = null;
    private Context context = null;
    /**
     * decodeResponse stores the decoded text under TxMessage; after a clear, parseXmlResponse
     * stores each direct child of zz by tag name, plus an empty zz entry as a presence marker.
     */
    private HashMap<String, String> responseValues = new HashMap<>();
    /**
     * Set by the send methods and read only when onResponse catches an exception, to choose a
     * type-specific failure message.
     */
    private TransactionType transactionType;

    public VoidTransactionFetcher(Context context, MSWisepadControllerResponseListener responseListener) {
        super(context);
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * A nonempty errorMessage from the transport skips all parsing and becomes the failure reason
     * unchanged. Any exception during parsing is replaced by a message chosen by transactionType.
     */
    @Override
    public void onResponse(String response, String errorMessage, String statusText) {
        TransactionDetailsResponseData transactionDetailsResponseData;
        if (errorMessage.length() == 0) {
            try {
                // Clearing first keeps fields from an earlier reply on this object out of this
                // one.
                this.responseValues.clear();
                errorMessage = this.decodeResponse(response);
                if (errorMessage.length() == 0) {
                    String txMessage = this.responseValues.get("TxMessage");
                    // decodeResponse stores TxMessage as an empty string rather than null, so null
                    // here means it returned early, as with a reply starting with false whose
                    // reason text is empty.
                    if (txMessage == null) {
                        errorMessage = MessageUtil.getMessage(this.context, 20005);
                    } else {
                        // Cleared again so that only fields from the inner XML remain.
                        this.responseValues.clear();
                        errorMessage = this.parseXmlResponse(txMessage);
                        // Parsing itself succeeded, so the status fields in the parsed XML decide
                        // the outcome.
                        if (errorMessage.length() == 0) {
                            errorMessage = this.getErrorMessage();
                        }
                    }
                }
            } catch (Exception e) {
                if (this.transactionType == TransactionType.TRX_VOID) {
                    errorMessage = MessageUtil.getMessage(this.context, 20023);
                } else if (this.transactionType == TransactionType.TRX_PREAUTH) {
                    errorMessage = MessageUtil.getMessage(this.context, 20024);
                } else if (this.transactionType == TransactionType.TRX_REFUND) {
                    errorMessage = MessageUtil.getMessage(this.context, 20025);
                }
            }
        }
        // Whatever thread delivers the response, the listener is invoked on the main looper's
        // thread.
        Handler handler = new Handler(this.context.getMainLooper());
        if (errorMessage.length() > 0) {
            transactionDetailsResponseData = new TransactionDetailsResponseData();
            transactionDetailsResponseData.setResponseStatus(false);
            transactionDetailsResponseData.setResponseFailureReason(errorMessage);
        } else {
            transactionDetailsResponseData = new TransactionDetailsResponseData();
            transactionDetailsResponseData.setResponseStatus(true);
            // Absent tags default to an empty string, so the setters never receive null. Keys a,
            // b, c, f, g, h and i feed the setters below in that order; keys d and e are not read.
            String value = this.responseValues.get("a");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setTrxDate(value);
            value = this.responseValues.get("b");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setCardLastFourDigits(value);
            value = this.responseValues.get("c");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setTrxAmount(value);
            value = this.responseValues.get("f");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setStanNo(value);
            value = this.responseValues.get("g");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setVoucherNo(value);
            value = this.responseValues.get("h");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setAuthNo(value);
            value = this.responseValues.get("i");
            if (value == null) {
                value = "";
            }
            transactionDetailsResponseData.setRRNo(value);
        }
        final TransactionDetailsResponseData transactionDetailsResponseData2 = transactionDetailsResponseData;
        handler.post(new Runnable(){

            @Override
            public void run() {
                WisepadSdkState.testingEnabled = false;
                WisepadSdkState.lastUpdated = System.currentTimeMillis();
                VoidTransactionFetcher.this.responseListener.onReponseData(transactionDetailsResponseData2);
            }
        });
    }

    /**
     * Empty sessionToken, empty referenceId or a null listener raise ValidationException with
     * codes 106, 107 and 101, checked in that order and before any state changes. The reply
     * arrives later through onResponse.
     */
    public void sendTransactionRequest(String referenceId, String sessionToken, String trxDate, String amount, String cardLastFourDigits, String notes, MSWisepadController.NETWORK_SOURCE source, TransactionType type) throws Exception {
        if (sessionToken.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(this.context, 20007), 106, MessageUtil.getMessage(this.context, 20001));
        }
        if (referenceId.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(this.context, 20014), 107, MessageUtil.getMessage(this.context, 20001));
        }
        if (this.responseListener == null) {
            throw new ValidationException(MessageUtil.getMessage(this.context, 20002), 101, MessageUtil.getMessage(this.context, 20001));
        }
        this.transactionType = type;
        MessageUtil.setNetworkSource(this.context, source);
        try {
            // The token is kept in shared SDK state and is also sent, encoded, in the header
            // below.
            WisepadSdkState.sessionId = sessionToken;
            // Inner payload; for example card 1234, amount 10.00 and no notes give
            // <zz><a>user</a><b>1234</b><c>10.00</c><d>date</d></zz>.
            String payload = new StringBuilder().append("<zz><a>").append(WisepadSdkState.userName).append("</a>").toString();
            payload = new StringBuilder().append(payload).append("<b>").append(cardLastFourDigits).append("</b>").toString();
            payload = new StringBuilder().append(payload).append("<c>").append(amount).append("</c>").toString();
            payload = new StringBuilder().append(payload).append("<d>").append(trxDate).append("</d>").toString();
            // Null or empty notes leave out tag e.
            if (notes != null && notes.length() > 0) {
                payload = new StringBuilder().append(payload).append("<e>").append(notes).append("</e>").toString();
            }
            payload = new StringBuilder().append(payload).append("</zz>").toString();
            StringBuffer stringBuffer = new StringBuffer();
            // Every type uses this address except pre-auth, which replaces it below, so refunds
            // use it too.
            this.url = AppPreferences.getBaseUrl() + "VoidApi6/api/Void/FetchVoidTransaction";
            // The act attribute of the outer d element selects the operation: a void takes one of
            // two values depending on the SDK source and vendor settings, while pre-auth and
            // refund each have a fixed value.
            if (type == TransactionType.TRX_VOID) {
                if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
                    stringBuffer.append("<d act=wm146><a>");
                } else if (WisepadSdkState.vendor == WisepadSdkState.Vendor.MSWIPE) {
                    stringBuffer.append("<d act=wm146><a>");
                } else {
                    stringBuffer.append("<d act=wm17><a>");
                }
            } else if (type == TransactionType.TRX_PREAUTH) {
                this.url = AppPreferences.getPreauthUrl();
                stringBuffer.append("<d act=wm56><a>");
            } else if (type == TransactionType.TRX_REFUND) {
                stringBuffer.append("<d act=wm59><a>");
            }
            // Reference id, client id and session id each go through MessageUtil.encode into
            // header tags b, c and d.
            stringBuffer.append(new StringBuilder().append("<b>").append(MessageUtil.encode(referenceId)).append("</b>").toString());
            stringBuffer.append(new StringBuilder().append("<c>").append(MessageUtil.encode(AppPreferences.getClientId())).append("</c>").toString());
            stringBuffer.append(new StringBuilder().append("<d>").append(MessageUtil.encode(WisepadSdkState.sessionId)).append("</d>").toString());
            stringBuffer.append("</a>");
            // The inner payload is encoded as a single unit and placed in b/c after the header.
            stringBuffer.append(new StringBuilder().append("<b><c>").append(MessageUtil.encodePayload(payload, this.context)).append("</c></b>").toString());
            stringBuffer.append("</d>");
            this.requestReady = true;
            this.requestActive = true;
            // The envelope is wrapped in literal double quotes to form the body, and start() is
            // called only once the body and flags are set.
            this.requestBody = new StringBuilder().append("\"").append(stringBuffer.toString()).append("\"").toString();
            this.start();
            return;
        }
        catch (Exception e) {
            // Any failure while building or starting becomes a ServerException with code 104 that
            // carries the stack trace. The validation errors above are thrown outside this try, so
            // they are not wrapped.
            e.printStackTrace();
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            BaseLogger exception = new ServerException(MessageUtil.getMessage(this.context, 20004), 104, MessageUtil.getMessage(this.context, 20001));
            exception.setErrorDetails(stringWriter.toString());
            throw exception;
        }
    }

    /**
     * Same steps as sendTransactionRequest, except that a void with the SDK source uses the act
     * value of the final else branch rather than the vendor branch's value.
     */
    public void sendTransactionRequestAlt(String referenceId, String sessionToken, String trxDate, String amount, String cardLastFourDigits, String notes, MSWisepadController.NETWORK_SOURCE source, TransactionType type) throws Exception {
        if (sessionToken.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(this.context, 20007), 106, MessageUtil.getMessage(this.context, 20001));
        }
        if (referenceId.length() == 0) {
            throw new ValidationException(MessageUtil.getMessage(this.context, 20014), 107, MessageUtil.getMessage(this.context, 20001));
        }
        if (this.responseListener == null) {
            throw new ValidationException(MessageUtil.getMessage(this.context, 20002), 101, MessageUtil.getMessage(this.context, 20001));
        }
        this.transactionType = type;
        MessageUtil.setNetworkSource(this.context, source);
        try {
            WisepadSdkState.sessionId = sessionToken;
            String payload = new StringBuilder().append("<zz><a>").append(WisepadSdkState.userName).append("</a>").toString();
            payload = new StringBuilder().append(payload).append("<b>").append(cardLastFourDigits).append("</b>").toString();
            payload = new StringBuilder().append(payload).append("<c>").append(amount).append("</c>").toString();
            payload = new StringBuilder().append(payload).append("<d>").append(trxDate).append("</d>").toString();
            if (notes != null && notes.length() > 0) {
                payload = new StringBuilder().append(payload).append("<e>").append(notes).append("</e>").toString();
            }
            payload = new StringBuilder().append(payload).append("</zz>").toString();
            StringBuffer stringBuffer = new StringBuffer();
            this.url = AppPreferences.getBaseUrl() + "VoidApi6/api/Void/FetchVoidTransaction";
            if (type == TransactionType.TRX_VOID) {
                if (WisepadSdkState.sdkSource == WisepadSdkState.SdkSource.SDK) {
                    stringBuffer.append("<d act=wm17><a>");
                } else if (WisepadSdkState.vendor == WisepadSdkState.Vendor.MSWIPE) {
                    stringBuffer.append("<d act=wm146><a>");
                } else {
                    stringBuffer.append("<d act=wm17><a>");
                }
            } else if (type == TransactionType.TRX_PREAUTH) {
                this.url = AppPreferences.getPreauthUrl();
                stringBuffer.append("<d act=wm56><a>");
            } else if (type == TransactionType.TRX_REFUND) {
                stringBuffer.append("<d act=wm59><a>");
            }
            stringBuffer.append(new StringBuilder().append("<b>").append(MessageUtil.encode(referenceId)).append("</b>").toString());
            stringBuffer.append(new StringBuilder().append("<c>").append(MessageUtil.encode(AppPreferences.getClientId())).append("</c>").toString());
            stringBuffer.append(new StringBuilder().append("<d>").append(MessageUtil.encode(WisepadSdkState.sessionId)).append("</d>").toString());
            stringBuffer.append("</a>");
            stringBuffer.append(new StringBuilder().append("<b><c>").append(MessageUtil.encodePayload(payload, this.context)).append("</c></b>").toString());
            stringBuffer.append("</d>");
            this.requestReady = true;
            this.requestActive = true;
            this.requestBody = new StringBuilder().append("\"").append(stringBuffer.toString()).append("\"").toString();
            this.start();
            return;
        }
        catch (Exception e) {
            e.printStackTrace();
            StringWriter stringWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stringWriter));
            BaseLogger exception = new ServerException(MessageUtil.getMessage(this.context, 20004), 104, MessageUtil.getMessage(this.context, 20001));
            exception.setErrorDetails(stringWriter.toString());
            throw exception;
        }
    }

    /**
     * A missing zz marker or an empty ErrMsg yields message 20005, and a nonempty ErrMsg is
     * returned as is. No ErrMsg tag at all means success: <zz><h>55</h></zz> succeeds, while
     * <zz><ErrMsg></ErrMsg></zz> gives 20005.
     */
    protected String getErrorMessage() {
        if (this.responseValues.get("zz") != null) {
            String errMsg = this.responseValues.get("ErrMsg");
            if (errMsg != null) {
                return errMsg.length() <= 0 ? MessageUtil.getMessage(this.context, 20005) : errMsg;
            }
            return "";
        }
        return MessageUtil.getMessage(this.context, 20005);
    }

    /**
     * Returns error text, or an empty string after storing the decoded message under TxMessage.
     * The false check ignores case, and the reason starts at index 6, so false:timeout yields
     * timeout. A decode failure returns message 20003 instead of throwing.
     */
    public String decodeResponse(String response) throws Exception {
        try {
            StringBuffer prefix = new StringBuffer();
            // Replies shorter than five characters leave the prefix empty, so they skip the false
            // check and go straight to decoding.
            for (int i = 0; i < 5 && response.length() >= 5; i++) {
                prefix.append(response.charAt(i));
            }
            // A response starting with "false" carries the failure reason after the separator
            if (prefix.toString().equalsIgnoreCase("false")) {
                return response.substring(6);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        try {
            // A null decode result is stored as an empty string, which lets onResponse tell a
            // stored message from a missing one.
            String txMessage = MessageUtil.decodePayload(response, this.context);
            this.responseValues.put("TxMessage", txMessage == null ? "" : txMessage);
            return "";
        }
        catch (Exception e) {
            try {
                return MessageUtil.getMessage(this.context, 20003);
            }
            catch (Exception e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    /**
     * Stores the text of each direct child of the first zz element by tag name, and an empty
     * string for an empty child. Parser and I/O errors are rethrown. For example,
     * <zz><ErrMsg>Bad</ErrMsg><h>55</h></zz> stores zz as empty, ErrMsg as Bad and h as 55.
     */
    public String parseXmlResponse(String string) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(string));
            // Nesting level inside the "zz" element; only direct children are stored
            int depth = 0;
            int eventType = XmlPullParser.START_TAG;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName().toString();
                    // The child's next event is read at once: TEXT gives the value and END_TAG
                    // means the element is empty. That event is consumed here, so a text child's
                    // closing tag is seen on the next turn.
                    if (depth == 1) {
                        eventType = parser.next();
                        if (eventType == XmlPullParser.TEXT) {
                            String text = parser.getText();
                            this.responseValues.put(name, text == null ? "" : text);
                        } else if (eventType == XmlPullParser.END_TAG) {
                            this.responseValues.put(name, "");
                        }
                    }
                    // A nested zz raises the depth, so its children are not stored as root fields.
                    if (depth > 0 && name.trim().equalsIgnoreCase("zz")) {
                        ++depth;
                    }
                    // Marks the root with a zz entry, which getErrorMessage needs for anything but
                    // the generic error. This check comes after the depth > 0 check, so the root
                    // tag raises depth only once rather than to 2.
                    if (depth == 0 && name.trim().equalsIgnoreCase("zz")) {
                        ++depth;
                        this.responseValues.put("zz", "");
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String name = parser.getName().toString();
                    // Depth -1 matches none of the checks above, so any later zz element in the
                    // reply is ignored.
                    if (depth == 1 && name.trim().equalsIgnoreCase("zz")) {
                        depth = -1;
                    }
                    if (depth > 1 && name.trim().equalsIgnoreCase("zz")) {
                        --depth;
                    }
                }
            }
            return "";
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Chooses the act value and URL in the send methods and the failure message in onResponse.
     */
    public static enum TransactionType {
        TRX_VOID,
        TRX_REFUND,
        TRX_PREAUTH;
    }

}
