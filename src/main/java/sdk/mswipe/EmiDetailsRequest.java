/*
 * Requests EMI plan records for a card and amount and hands them to a listener. requestEmiDetails
 * sends an encrypted payload inside a clear envelope. handleResponse then runs the reply through
 * decodeResponse, parseEmiXml and resolveResult in that order. Each step returns "" to continue,
 * or a message that ends the chain as a failure. The steps share responseFields, emiList,
 * recordCount and resultXml.
 */
package sdk.mswipe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.mivanor.sdk.network.NetworkRequester;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.EMIData;
import com.mivanor.wisepad.sdk.data.EMITransactionDetailsResponseData;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class EmiDetailsRequest extends NetworkRequester {

	/**
	 * Holds "TxMessage" after decoding, then only the "zz" and "ErrMsg" keys found by parseEmiXml.
	 */
	public HashMap<String, String> responseFields = new HashMap<String, String>();

	ArrayList<EMIData> emiList = new ArrayList<EMIData>();
	int recordCount = 0;
	String resultXml = "";
	Context context = null;

	private MSWisepadControllerResponseListener listener = null;

	public EmiDetailsRequest(Context context,
			MSWisepadControllerResponseListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;

	}

	/**
	 * Returns the server's text when the reply starts with "false" in any letter case; otherwise
	 * it stores the decrypted reply as "TxMessage" and returns "". Example: "FALSE:none" gives
	 * "none", because substring(6) drops the five letters and one separator. A bare "false" makes
	 * substring throw, and that exception is rethrown. A failed decryption returns the message for
	 * code 20003.
	 */
	public String decodeResponse(String response) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < 5 && response.length() >= 5; i++) {
				sb.append(response.charAt(i));
			}

			if (sb.toString().equalsIgnoreCase("false")) {
				return response.substring(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		try {
			String decrypted = SdkUtils.decryptResponse(response,
					context);

			responseFields.put("TxMessage",
					decrypted != null ? decrypted : "");
			return "";
		} catch (Exception e) {
			try {
				return SdkUtils.getErrorMessage(context,
						20003);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw e1;
			}
		}
	}

	/**
	 * Pull-parses the decrypted XML. Each <zz> element, matched ignoring case, yields one EMIData
	 * and one <data> fragment. An ErrMsg element is stored and stops all later record collection.
	 * Success returns ""; parser and I/O exceptions are rethrown.
	 */
	public String parseEmiXml(String responseXml) throws Exception {

		XmlPullParser xpp = Xml.newPullParser();
		resultXml = "";
		recordCount = 0;

		String emi_bankCode = "EMIBankCode", emi_month = "EMI_Month", emi_rate = "EMI_Rate", emi_amt = "EMI_Amt", cashBack_rate = "Cash_Back_Rate", cashBack_amt = "Cash_Back_Amt";

		String[] nodeArray = new String[] { emi_bankCode, emi_month, emi_rate,
				emi_amt, cashBack_rate, cashBack_amt };

		String tagName = "";
		String recordXml = "";
		boolean tagFound = false;
		boolean quote_found = false;
		boolean errorFound = false;
		int xmlTagNo = 0;

		try {
			xpp.setInput(new StringReader(responseXml));

			int eventType = XmlPullParser.START_DOCUMENT;
			EMIData emiObject = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				eventType = xpp.next();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = xpp.getName().trim();
					if ("zz".equalsIgnoreCase(tagName)) {
						responseFields.put("zz", "");

						emiObject = new EMIData();
						tagFound = true;
						quote_found = true;

					} else if ("ErrMsg".equalsIgnoreCase(tagName)) {
						// Reading the value advances the parser; an empty <ErrMsg/> gives END_TAG
						// instead of TEXT and is stored as "".
						String name = xpp.getName().toString();
						eventType = xpp.next();
						if (eventType == XmlPullParser.TEXT) {
							String value = xpp.getText();
							responseFields.put(name, value != null ? value
									: "");
						} else if (eventType == XmlPullParser.END_TAG) {
							responseFields.put(name, "");
						}
						errorFound = true;
					} else if (quote_found && tagFound && !errorFound) {
						String name = xpp.getName().toString();

						// the fields of a record are only taken in the order of nodeArray
						if (xmlTagNo < nodeArray.length
								&& nodeArray[xmlTagNo].equals(name)) {
							// Only the next name in nodeArray is accepted, case-sensitively.
							// Example: the order EMIBankCode, EMI_Rate, EMI_Month, EMI_Amt keeps
							// the bank code and month but drops the rate and amount, because
							// xmlTagNo then waits for EMI_Rate, which has already passed.
							eventType = xpp.next();
							String value;
							if (eventType == XmlPullParser.TEXT) {
								value = xpp.getText();
							} else {
								value = "";
							}

							// The month is written under EMI_TENURE, so <EMI_Month>6</EMI_Month>
							// becomes <EMI_TENURE>6</EMI_TENURE>; the other five keep their names.
							if (xmlTagNo == 0) {
								recordXml += "<EMIBankCode>" + value
										+ "</EMIBankCode>";

							} else if (xmlTagNo == 1) {
								recordXml += "<EMI_TENURE>" + value
										+ "</EMI_TENURE>";

							} else if (xmlTagNo == 2) {
								recordXml += "<EMI_Rate>" + value
										+ "</EMI_Rate>";
							} else if (xmlTagNo == 3) {
								recordXml += "<EMI_Amt>" + value
										+ "</EMI_Amt>";
							} else if (xmlTagNo == 4) {
								recordXml += "<Cash_Back_Rate>" + value
										+ "</Cash_Back_Rate>";
							} else if (xmlTagNo == 5) {
								recordXml += "<Cash_Back_Amt>" + value
										+ "</Cash_Back_Amt>";
							}

							if (xmlTagNo == 0) {
								emiObject.emiBankCode = value;
							} else if (xmlTagNo == 1) {
								emiObject.emiTenure = value;
							} else if (xmlTagNo == 2) {
								emiObject.emiRate = value;
							} else if (xmlTagNo == 3) {
								emiObject.emiAmount = value;
							} else if (xmlTagNo == 4) {
								emiObject.cashBackRate = value;
							} else if (xmlTagNo == 5) {
								emiObject.cashBackAmount = value;
							}

							xmlTagNo++;
						}
					}

					break;
				case XmlPullParser.END_TAG:
					// Commits the record and resets per-record state; after an ErrMsg nothing is
					// committed. Two complete records give recordCount 2 and resultXml
					// "<data>…</data><data>…</data>".
					if (!errorFound && tagFound
							&& "zz".equalsIgnoreCase(xpp.getName().trim())) {

						resultXml += "<data>" + recordXml + "</data>";
						recordCount = recordCount + 1;
						emiList.add(emiObject);
						recordXml = "";
						tagFound = false;
						xmlTagNo = 0;
						emiObject = null;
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

		return "";
	}

	/**
	 * tid is stored as WisepadSdkState.sessionId and mid as deviceSerial. emiList is replaced so
	 * that parsing starts from an empty list. handleResponse, the NetworkRequester override below,
	 * turns the reply into the listener callback.
	 */
	public void requestEmiDetails(String mid, String tid, String tranAmt,
			String cardIin,

			MSWisepadController.NETWORK_SOURCE network) throws Exception {

		String request = null;

		SdkUtils.setNetworkSource(context,
				network);
		WisepadSdkState.sessionId = tid;
		WisepadSdkState.deviceSerial = mid;
		emiList = new ArrayList<EMIData>();
		StringBuffer sb = null;

		sb = new StringBuffer();
		sb.append("<zz>");
		sb.append("<a>" + WisepadSdkState.userName + "</a>");
		sb.append("<b>" + tranAmt + "</b>");
		sb.append("<c>" + cardIin + "</c>");
		sb.append("</zz>");

		StringBuffer reqData = new StringBuffer();

		// The envelope carries the encoded mid, request id and tid in clear, and the encrypted
		// <zz> payload under <b><c>.
		reqData.append("<d act=\"wm77\">");
		reqData.append("<a>");
		reqData.append("<b>" +  SdkUtils.encodeValue(mid)  + "</b>");
		reqData.append("<c>" +  SdkUtils.encodeValue(AppPreferences.getRequestId())
				+ "</c>");
		reqData.append("<d>" +  SdkUtils.encodeValue(tid)  + "</d>");
		reqData.append("</a>");
		reqData.append("<b><c>" +  SdkUtils.encryptRequest(sb.toString(),
				context)  + "</c></b>");
		reqData.append("</d>");

		request = reqData.toString();

		sendRequest(request);

	}

	/**
	 * A non-empty response goes to the listener unchanged as the failure reason. Only an empty one
	 * makes heads go through decode, parse and resolve, where any exception becomes the message
	 * for code 20038. The result is posted to the main looper.
	 */
	@Override
	public void handleResponse(String heads, String response, String errorMsg) {

		super.handleResponse(heads, response, errorMsg);

		Message msg = new Message();

		Bundle bundle = new Bundle();

		if (response.length() == 0) {
			try {
				responseFields.clear();
				response = decodeResponse(heads);
				if (response.length() == 0) {
					String responseXml = responseFields.get("TxMessage");
					// Null means decodeResponse returned "" without storing TxMessage, as for
					// heads "false," whose text after index 6 is empty; that case gives code
					// 20005.
					if (responseXml == null)
						response = SdkUtils.getErrorMessage(context,
								20005);
					else {
						// Cleared again so that only the keys set by parsing remain.
						responseFields.clear();
						response = parseEmiXml(responseXml);
						if (response.length() == 0) {
							response = resolveResult(null);
						}
					}
				}
			} catch (Exception e) {
				response = SdkUtils.getErrorMessage(context,
						20038);
				e.printStackTrace();

			}
		}

		Handler handler = new Handler(context.getMainLooper());

		final EMITransactionDetailsResponseData responseData = new EMITransactionDetailsResponseData();
		if (response.length() > 0) {
			responseData.setResponseStatus(false);
			responseData.setResponseFailureReason(response);
		} else {

			// Example: the listener gets "<ResultElement><de><data>…</data></de></ResultElement>"
			// together with emiList.
			String respXml = "<ResultElement>" + resultXml + "</ResultElement>";
			responseData.setResponseStatus(true);
			responseData.setEmiTxtResultData(respXml);
			responseData.setEmiTxtArrayListData(emiList);
		}

		handler.post(new Runnable() {
			@Override
			public void run() {

				WisepadSdkState.testingEnabled = false;
				WisepadSdkState.lastUpdated = System.currentTimeMillis();

				listener.onReponseData(responseData);
			}
		});

	}

	/**
	 * No "zz" key, or an empty ErrMsg, gives code 20005. An ErrMsg equal to "record not found"
	 * ignoring case comes back lower-case, and any other ErrMsg is returned as is. Zero records
	 * give "record not found". Otherwise resultXml is wrapped in <de> and "" is returned; the wrap
	 * repeats on each call, so call it once per parse.
	 */
	public String resolveResult(StringBuffer responseXml) {

		String respCode = responseFields.get("zz");
		if (respCode == null) {
			return SdkUtils.getErrorMessage(context,
					20005);
		} else {
			String errorMsg = responseFields.get("ErrMsg");
			if (errorMsg != null) {
				if (errorMsg.length() == 0) {
					return SdkUtils.getErrorMessage(context,
							20005);
				} else if (errorMsg.equalsIgnoreCase("record not found")) {
					return "record not found";
				} else {
					return errorMsg;
				}
			}

			else {
				if (recordCount == 0) {
					return "record not found";
				} else {
					resultXml = "<de>" + resultXml + "</de>";
				}
			}
		}

		return "";
	}

}
