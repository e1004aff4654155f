package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.mivanor.sdk.network.NetworkTask;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.CardSaleReceiptResponseData;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class CardSaleReceiptTask extends NetworkTask
{
  private MSWisepadControllerResponseListener responseListener = null;
  private HashMap<String, String> response = new HashMap();

  private Context context = null;

  public CardSaleReceiptTask(Context context, MSWisepadControllerResponseListener responseListener)
  {
    super(context);

    this.context = context;
    this.responseListener = responseListener;
    this.url = (AppPreferences.getBaseUrl() + "SaleApi6/api/Sale/PrsTvrTsiB");
  }

  /**
   * Returns an empty string on success; failures are reported only by throwing.
   */
  protected String parseResponse(String res)
    throws Exception
  {
    String error = "";
    try
    {
      StringBuffer errorBuffer = new StringBuffer();
      int errorCodeIndex = 0;
      // Only responses of five or more characters are checked for a leading "false".
      while ((errorCodeIndex < 5) && (res.length() >= 5)) {
        errorBuffer.append(res.charAt(errorCodeIndex));

        errorCodeIndex++;
      }
      if (errorBuffer.toString().equalsIgnoreCase("false")) {
        // Skips "false" plus the one separator character after it; the rest is the error code.
        String errorCode = res.length() > 6 ? res.substring(6) : MessageUtil.getMessage(this.context, 20005);
        throw new WarningLogger(errorCode, 100, MessageUtil.getMessage(this.context, 20001));
      }
      try
      {
        res = MessageUtil.decodeResponse(res, this.context);
        this.response.put("TxMessage", res == null ? "" : res);
      } catch (Exception e) {
        e.printStackTrace();
        StringWriter stackTraceBuffer = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTraceBuffer));
        BaseLogger loggingException = new ServerException(MessageUtil.getMessage(this.context, 20003), 102, MessageUtil.getMessage(this.context, 20001));
        loggingException.log(stackTraceBuffer.toString());
        throw loggingException;
      }
    } catch (WarningLogger loggingException) {
      loggingException.printStackTrace();
      StringWriter stackTraceBuffer = new StringWriter();
      loggingException.printStackTrace(new PrintWriter(stackTraceBuffer));
      loggingException.log(stackTraceBuffer.toString());
      throw loggingException;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    return error;
  }

  /**
   * Requires the zz marker set by parseXml; then a b value of "n", or a missing b, is a failure,
   * reported with the e text when present.
   */
  protected String validateResponse()
    throws Exception
  {
    String successVal = this.response.get("zz");
    if (successVal == null) {
      throw new WarningLogger(MessageUtil.getMessage(this.context, 20005), 103, MessageUtil.getMessage(this.context, 20001));
    }
    String errorVal = this.response.get("e");
    if (errorVal == null) errorVal = "";
    successVal = this.response.get("b");
    if (successVal != null) {
      if (successVal.trim().equalsIgnoreCase("n")) {
        if (errorVal.length() == 0)
          throw new WarningLogger(MessageUtil.getMessage(this.context, 20022), 103, MessageUtil.getMessage(this.context, 20019));
        throw new WarningLogger(errorVal, 100, MessageUtil.getMessage(this.context, 20001));
      }
    } else {
      if (errorVal.length() > 0)
        throw new WarningLogger(errorVal, 100, MessageUtil.getMessage(this.context, 20001));
      throw new WarningLogger(MessageUtil.getMessage(this.context, 20005), 103, MessageUtil.getMessage(this.context, 20001));
    }
    return "";
  }

  public void sendSaleReceipt(String base64ReceiptImageBytes, String referenceNumber, String birthdaySpecialValue, String amount, String tip, String networkMode, String employeeID, String base64SignatureImageBytes, boolean receiptReceived, byte[] saleResponseData, MSWisepadController.NETWORK_SOURCE networkSource)
    throws Exception
  {
    // referenceNumber and base64ReceiptImageBytes must be non-null, and the listener is checked
    // before any network work.
    if (referenceNumber.length() == 0) {
      throw new ValidationException(MessageUtil.getMessage(this.context, 20007), 106, MessageUtil.getMessage(this.context, 20001));
    }
    if (base64ReceiptImageBytes.length() == 0) {
      throw new ValidationException(MessageUtil.getMessage(this.context, 20014), 107, MessageUtil.getMessage(this.context, 20001));
    }
    if (this.responseListener == null) {
      throw new ValidationException(MessageUtil.getMessage(this.context, 20002), 101, MessageUtil.getMessage(this.context, 20001));
    }

    MessageUtil.setNetworkSource(this.context, networkSource);
    try
    {
      // Set before the body is built, because the body reads sessionId.
      WisepadSdkState.sessionId = referenceNumber;

      byte[] apiVersionBytes = "wm48".getBytes();

      String header = "<zz><a>" + WisepadSdkState.userName + "</a><b>" + birthdaySpecialValue + "</b>";
      header = header + "<c>" + amount + "</c><d>" + tip + "</d>";
      header = header + "<e></e><f>True</f>";
      header = header + "<g>" + networkMode + "</g><h>" + employeeID + "</h>";
      header = header + "<j>" + "true" + "</j>";
      header = header + "<k>" + base64SignatureImageBytes + "</k>";
      header = header + "</zz>";

      // The header is encoded as a whole and carried inside the body's c element.
      String body = new StringBuffer().append("<d act=wm48><a>").append("<b>" + MessageUtil.encodeValue(base64ReceiptImageBytes) + "</b>").append("<c>" + MessageUtil.encodeValue(AppPreferences.getHeaderCode()) + "</c>").append("<d>" + MessageUtil.encodeValue(WisepadSdkState.sessionId) + "</d>").append("<e>" + "base64IMG" + "</e>").append("</a>").append("<b><c>" + MessageUtil.encodePayload(header, this.context) + "</c></b>").append("</d>").toString();

      // The length counts bytes, not characters, so multi-byte characters make it larger than
      // body.length().
      byte[] bodyBytes = body.getBytes();
      // The length field is four characters only while the body is under 10000 bytes, e.g. 987
      // becomes "0987".
      byte[] bodyLengthBytes = String.format("%04d", new Object[] { Integer.valueOf(bodyBytes.length) }).getBytes();

      // The sale response data is appended only when the receipt was not received and data is present
      boolean appendSaleData = (!receiptReceived) && (saleResponseData != null);
      // Layout: version tag, four-digit body length, body, then the optional sale data.
      byte[] requestData = new byte[apiVersionBytes.length + bodyLengthBytes.length + bodyBytes.length + (appendSaleData ? saleResponseData.length : 0)];

      System.arraycopy(apiVersionBytes, 0, requestData, 0, apiVersionBytes.length);
      System.arraycopy(bodyLengthBytes, 0, requestData, apiVersionBytes.length, bodyLengthBytes.length);
      System.arraycopy(bodyBytes, 0, requestData, apiVersionBytes.length + bodyLengthBytes.length, bodyBytes.length);

      if (appendSaleData)
        System.arraycopy(saleResponseData, 0, requestData, apiVersionBytes.length + bodyLengthBytes.length + bodyBytes.length, saleResponseData.length);
      this.isPostRequest = true;
      this.hasRequestBody = true;
      this.contentType = NetworkTask.ContentType.OCTET_STREAM;
      this.requestBody = requestData;

      start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      StringWriter stackTraceBuffer = new StringWriter();
      e.printStackTrace(new PrintWriter(stackTraceBuffer));
      // Any failure while building or starting the request is rethrown as ServerException with
      // error number 104.
      BaseLogger loggingException = new ServerException(MessageUtil.getMessage(this.context, 20004), 104, MessageUtil.getMessage(this.context, 20001));
      loggingException.log(stackTraceBuffer.toString());
      throw loggingException;
    }
  }

  protected String parseXml(String bodyText)
    throws Exception
  {
    String error = "";
    XmlPullParser parser = Xml.newPullParser();
    int sectionRead = 0;
    try
    {
      parser.setInput(new StringReader(bodyText));
      // Starting at START_TAG makes the loop run at least once.
      for (int event = XmlPullParser.START_TAG; event != XmlPullParser.END_DOCUMENT; ) {
        event = parser.next();
        String name;
        switch (event) {
        case XmlPullParser.START_TAG:
          name = parser.getName().toString();
          // Only the direct text of elements inside the first zz element is stored; an empty
          // element is stored as "".
          if (sectionRead == 1) {
            event = parser.next();
            if (event == XmlPullParser.TEXT) {
              String value = parser.getText();
              this.response.put(name, value == null ? "" : value);
            } else if (event == XmlPullParser.END_TAG) {
              this.response.put(name, "");
            }
          }
          // sectionRead counts nested zz levels; -1 after the first zz closes, so later elements
          // are ignored.
          if ((sectionRead > 0) && (name.trim().equalsIgnoreCase("zz")))
            sectionRead++;
          if ((sectionRead == 0) && (name.trim().equalsIgnoreCase("zz")))
          {
            sectionRead++;
            this.response.put("zz", "");
          }
          break;
        case XmlPullParser.END_TAG:
          name = parser.getName().toString();
          if ((sectionRead == 1) && (name.trim().equalsIgnoreCase("zz")))
            sectionRead = -1;
          if ((sectionRead <= 1) || (!name.trim().equalsIgnoreCase("zz"))) {
            break;
          }
          sectionRead--;
        }
      }

    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
    return error;
  }

  @Override
  public void onRequestComplete(String bodyText, String errorType, String errorStatusCode)
  {
    String errorCode;

    // A non-empty status code from the transport replaces the error code; otherwise the status
    // defaults to "0".
    if ((errorStatusCode != null) && (errorStatusCode.length() > 0)) {
      errorCode = MessageUtil.getMessage(this.context, 20037);
    }
    else {
      errorStatusCode = "0";
      errorCode = "";
    }
    // A transport error skips all parsing and goes straight to building the failure response.
    if (errorType.length() == 0) {
      try {
        errorType = parseResponse(bodyText);
        if (errorType.length() == 0) {
          String responseVal = this.response.get("TxMessage");
          if (responseVal == null) {
            errorType = MessageUtil.getMessage(this.context, 20005);
            errorCode = MessageUtil.getMessage(this.context, 20001);
            errorStatusCode = "102";
          } else {
            // Cleared so that only keys from this XML reach validateResponse.
            this.response.clear();
            errorType = parseXml(responseVal);
            if (errorType.length() == 0)
              errorType = validateResponse();
          }
        }
      }
      catch (WarningLogger e)
      {
        // WarningLogger and ServerException carry their own number, code and message; any other
        // exception maps to status 101.
        errorStatusCode = "" + e.getErrorNo();
        errorCode = e.getErrorCode();
        errorType = e.getMessage();
      } catch (ServerException e) {
        errorStatusCode = "" + e.getErrorNo();
        errorCode = e.getErrorCode();
        errorType = e.getMessage();
      } catch (Exception e) {
        errorCode = MessageUtil.getMessage(this.context, 20019);
        errorType = MessageUtil.getMessage(this.context, 20020);
        errorStatusCode = "101";
      }
    }
    Handler handler = new Handler(this.context.getMainLooper());
    // This local shadows the response map field; the Runnable sees only this result object.
    final CardSaleReceiptResponseData response = new CardSaleReceiptResponseData();
    if (errorType.length() > 0) {
      response.setResponseStatus(false);
      response.setResponseFailureReason(errorType);
      if ((errorStatusCode != null) && (errorStatusCode.length() > 0)) {
        // errorStatusCode must be numeric here, since it is parsed as an int.
        response.setErrorNo(Integer.parseInt(errorStatusCode));
      }
      response.setErrorCode(errorCode);
    } else {
      response.setResponseStatus(true);
      response.setResponseSuccessMessage(MessageUtil.getMessage(this.context, 20021));
    }

    // The listener is always called on the main thread, on success and on failure.
    handler.post(new Runnable()
    {
      @Override
      public void run() {
        WisepadSdkState.testingEnabled = false;
        WisepadSdkState.lastUpdated = System.currentTimeMillis();

        CardSaleReceiptTask.this.responseListener.onReponseData(response);
      }
    });
  }
}
