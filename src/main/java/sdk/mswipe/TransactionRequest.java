/*
 * Reports one transaction's result to the server and hands the outcome to the listener as an
 * AutoReversalResponseData. submitTransaction builds an inner XML message from its arguments and
 * SdkConfig and wraps it with encoded user, device and session fields. It then sets the inherited
 * request fields and calls start(). onRequestComplete runs the reply through three steps in order:
 * handleResponseMessage (failure-prefix check, then decoding), parseResponseXml (filling
 * responseValues), and validateResponse (checking fields a and c). responseValues is the state
 * these steps share. It is cleared between decoding and parsing.
 */
package sdk.mswipe;

import android.content.Context;
import android.util.Xml;

import com.mivanor.sdk.network.BaseServerRequest;
import com.mivanor.wisepad.sdk.data.AutoReversalResponseData;
import com.mivanor.wisepad.sdk.data.SdkConfig;
import com.mivanor.wisepad.sdk.data.SessionStore;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class TransactionRequest extends BaseServerRequest {
    /**
     * First holds TxMessage after decoding. After it is cleared, it holds zz plus each child of
     * the root element, keyed by tag name.
     */
    public HashMap<String, String> responseValues = new HashMap();
    private MSWisepadControllerResponseListener listener = null;
    private Context context = null;

    public TransactionRequest(Context context, MSWisepadControllerResponseListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.rootView = SessionStore.getRootView();
    }

    public void submitTransaction(String date, String amount, String transId, String balance, String status, String message, String transactionKey) throws Exception {
        String parsedDate = "";
        // The date must match dd/MM/yy and is rewritten as a four-digit year, month and day joined
        // by hyphens.
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yy");

        try {
            Date orderDate = sdf1.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            parsedDate = sdf2.format(orderDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuffer val = null;

        try {
            String strMsgXml = "";
            strMsgXml = strMsgXml + "<zz><a>" + SdkConfig.merchantId + "</a>";
            strMsgXml = strMsgXml + "<b>" + parsedDate + "</b>";
            strMsgXml = strMsgXml + "<c>" + amount + "</c>";
            strMsgXml = strMsgXml + "<d>" + transId + "</d>";
            strMsgXml = strMsgXml + "<e>" + balance + "</e>";
            // Element f is always sent empty.
            strMsgXml = strMsgXml + "<f></f>";
            strMsgXml = strMsgXml + "<g>" + status + "</g>";
            strMsgXml = strMsgXml + "<h>" + message + "</h>";
            // Element i, holding the transaction key, is added only for SDK integration on the JET
            // device type.
            if(SdkConfig.integrationType == SdkConfig.IntegrationType.SDK && SdkConfig.deviceType == SdkConfig.DeviceType.JET){
                strMsgXml = strMsgXml + "<i>" + transactionKey + "</i>";
            }
            strMsgXml = strMsgXml + "</zz>";

            // The envelope holds the encoded user, device and session values under a, and the
            // whole encoded inner message under b/c.
            val = new StringBuffer();
            val.append("<d act=wm52>");
            val.append("<a>");
            val.append("<b>" + MessageUtil.encodeValue(SdkConfig.userId) + "</b>");
            val.append("<c>" + MessageUtil.encodeValue(SessionStore.getDeviceId()) + "</c>");
            val.append("<d>" + MessageUtil.encodeValue(SdkConfig.sessionToken) + "</d>");
            val.append("</a>");
            val.append("<b><c>" + MessageUtil.encodeMessage(strMsgXml, this.context) + "</c></b>");
            val.append("</d>");
            this.requestReady = true;
            this.awaitingResponse = true;
            // The body is the envelope wrapped in double quotes.
            this.requestBody = "\"" + val.toString() + "\"";
            this.start();
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            // Any failure while building the request is rethrown as a ServerException with error
            // number 104, carrying the captured stack trace text.
            ServerException sse = new ServerException(MessageUtil.getString(this.context, 20004), 104, MessageUtil.getString(this.context, 20012));
            sse.setStackTraceText(writer.toString());
            throw sse;
        }
    }

    // Collects the direct children of the root <zz> element as tag/text pairs
    protected String parseResponseXml(String messageXml) throws Exception {
        String err = "";
        XmlPullParser parser = Xml.newPullParser();

        try {
            parser.setInput(new StringReader(messageXml));
            // rootLevel is 0 before the root zz, 1 directly inside it, above 1 inside nested zz
            // elements, and -1 once the root has closed, after which everything is ignored.
            int rootLevel = 0;

            int eventType = XmlPullParser.START_TAG;
            // The initial START_TAG only lets the loop start.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
                String tagName;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName().toString();
                        // Only elements one level below the root are stored, using their first
                        // following event. For example, <zz><a>true</a><c>ok</c></zz> stores
                        // zz="", a="true" and c="ok". The event consumed here is never seen by the
                        // switch.
                        if (rootLevel == 1) {
                            eventType = parser.next();
                            String temp;
                            if (eventType == XmlPullParser.TEXT) {
                                temp = parser.getText();
                                // A null text is stored as an empty string.
                                this.responseValues.put(tagName, temp == null ? "" : temp);
                            } else if (eventType == XmlPullParser.END_TAG) {
                                this.responseValues.put(tagName, "");
                            }
                        }

                        // This check has to come before the root check. If they were swapped,
                        // opening the root would raise rootLevel to 1 and then straight to 2.
                        if (rootLevel > 0 && tagName.trim().equalsIgnoreCase("zz")) {
                            ++rootLevel;
                        }

                        if (rootLevel == 0 && tagName.trim().equalsIgnoreCase("zz")) {
                            ++rootLevel;
                            // An empty zz entry marks that a root was found, which
                            // validateResponse requires.
                            this.responseValues.put("zz", "");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName().toString();
                        if (rootLevel == 1 && tagName.trim().equalsIgnoreCase("zz")) {
                            // Setting -1 stops any later zz from starting collection again.
                            rootLevel = -1;
                        }

                        if (rootLevel > 1 && tagName.trim().equalsIgnoreCase("zz")) {
                            --rootLevel;
                        }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // Always empty on a normal return; errors are reported only as exceptions.
        return err;
    }

    /**
     * Requires the root entry zz, an a field equal to true or false (trimmed, case-insensitive),
     * and a c field. Any of these missing or malformed throws WarningLogger with number 103.
     */
    protected String validateResponse() throws Exception {
        String err = "";
        String mandatntoryString = "";
        String strErrorCode = "";
        mandatntoryString = this.responseValues.get("zz");
        if (mandatntoryString == null) {
            strErrorCode = MessageUtil.getString(this.context, 20001);
            err = MessageUtil.getString(this.context, 20005);
            throw new WarningLogger(err, 103, strErrorCode);
        } else {
            mandatntoryString = this.responseValues.get("a");
            boolean stateValue = false;
            if (mandatntoryString == null) {
                strErrorCode = MessageUtil.getString(this.context, 20001);
                err = MessageUtil.getString(this.context, 20005);
                throw new WarningLogger(err, 103, strErrorCode);
            } else if (mandatntoryString.trim().equalsIgnoreCase("false")) {
                stateValue = false;
            } else {
                if (!mandatntoryString.trim().equalsIgnoreCase("true")) {
                    strErrorCode = MessageUtil.getString(this.context, 20001);
                    err = MessageUtil.getString(this.context, 20005);
                    throw new WarningLogger(err, 103, strErrorCode);
                }

                stateValue = true;
            }

            mandatntoryString = this.responseValues.get("c");
            if (mandatntoryString == null) {
                strErrorCode = MessageUtil.getString(this.context, 20001);
                err = MessageUtil.getString(this.context, 20005);
                throw new WarningLogger(err, 103, strErrorCode);
            } else {
                if (stateValue == false) {
                    strErrorCode = MessageUtil.getString(this.context, 20001);
                    // When a is false, the text of c becomes the error message, with number 100.
                    throw new WarningLogger(mandatntoryString, 100, strErrorCode);
                }

                // Success returns an empty error string.
                return err;
            }
        }
    }

    protected String handleResponseMessage(String responseMsgXml) throws Exception {
        String err = "";
        String strErrorCode = "";

        try {
            StringBuffer flg = new StringBuffer();

            // Copies the first five characters only when the reply has at least five. A shorter
            // reply leaves flg empty and skips the failure check.
            for(int i = 0; i < 5 && responseMsgXml.length() >= 5; ++i) {
                flg.append(responseMsgXml.charAt(i));
            }

            // A failed response starts with "false" followed by the error message
            if (flg.toString().equalsIgnoreCase("false")) {
                // substring(6) skips "false" and one separator character, so "false:Timeout"
                // yields "Timeout". A reply of length 5 or 6 gets the generic message instead.
                String tempErrorMsg = responseMsgXml.length() > 6 ? responseMsgXml.substring(6) : MessageUtil.getString(this.context, 20005);
                strErrorCode = MessageUtil.getString(this.context, 20001);
                throw new WarningLogger(tempErrorMsg, 100, strErrorCode);
            }
        } catch (WarningLogger e) {
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            e.setStackTraceText(writer.toString());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        try {
            String temp = MessageUtil.decodeMessage(responseMsgXml, this.context);
            // Stored for onRequestComplete to read; a null result is stored as an empty string.
            this.responseValues.put("TxMessage", temp == null ? "" : temp);
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            strErrorCode = MessageUtil.getString(this.context, 20001);
            err = MessageUtil.getString(this.context, 20003);
            // Decoding failures become a ServerException with number 102.
            ServerException sse = new ServerException(err, 102, strErrorCode);
            sse.setStackTraceText(writer.toString());
            sse.printStackTrace();
            throw sse;
        }

        return err;
    }

    @Override
    public void onRequestComplete(String responseMsg, String err, String errorCode) {
        String strErrorNo = errorCode;
        String strErrorCode = "";
        // A non-empty errorCode selects resource text 20037 as the code, and errorCode itself is
        // kept as the error number.
        if (errorCode != null && errorCode.length() > 0) {
            strErrorCode = MessageUtil.getString(this.context, 20037);
        }

        AutoReversalResponseData res = new AutoReversalResponseData();
        // Response processing runs only when the transport reported no error.
        if (err.length() == 0) {
            try {
                err = this.handleResponseMessage(responseMsg);
                if (err.length() == 0) {
                    String responseXml = this.responseValues.get("TxMessage");
                    if (responseXml == null) {
                        err = MessageUtil.getString(this.context, 20005);
                    } else {
                        // Clearing removes TxMessage, so validateResponse sees only parsed fields.
                        this.responseValues.clear();
                        err = this.parseResponseXml(responseXml);
                        if (err.length() == 0) {
                            err = this.validateResponse();
                        }
                    }
                }
            } catch (WarningLogger e) {
                strErrorNo = "" + e.getErrorNo();
                strErrorCode = e.getErrorCode();
                err = e.getMessage();
            } catch (ServerException e) {
                strErrorNo = "" + e.getErrorNo();
                strErrorCode = e.getErrorCode();
                err = e.getMessage();
            } catch (Exception e) {
                // Any other exception is mapped to number 102 with generic resource texts.
                strErrorCode = MessageUtil.getString(this.context, 20012);
                err = MessageUtil.getString(this.context, 20016);
                strErrorNo = "" + 102;
            }
        }

        if (err.length() > 0) {
            res.setResponseStatus(false);
            res.setErrorCode(strErrorCode);
            if (strErrorNo != null && strErrorNo.length() > 0) {
                // A non-empty errorCode passed in must be numeric, because it ends up here through
                // strErrorNo.
                res.setErrorNo(Integer.parseInt(strErrorNo));
            }
        }else {
            res.setResponseStatus(true);
        }
        // Runs whatever the outcome, before the listener is notified: it clears the shared
        // in-progress flag and records the response time.
        SdkConfig.requestInProgress = false;
        SdkConfig.lastResponseTime = System.currentTimeMillis();
        // listener must be non-null. It receives only the status, error code and error number, not
        // the parsed values.
        this.listener.onReponseData(res);
    }
}
