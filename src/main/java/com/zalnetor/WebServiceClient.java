/*
 * Sends card-transaction and reward-program requests to remote services and returns each reply as
 * one string, turning failures into fixed message strings instead of exceptions. getDataFromUrl is
 * the entry point: it splits a pipe-separated request into positional fields, then either builds a
 * SOAP call for transaction methods or, for four reward-style method names, builds a key=value
 * message and passes it to callRestWebApi. callRestWebApi posts a form body over HTTP or HTTPS,
 * RSA-encrypts the msg field on the way out and decrypts the Status field of the JSON reply on the
 * way back. The static version, platform and timeout fields are shared by both paths, and
 * lastResponse keeps the latest reward reply.
 */
package com.zalnetor;

import android.content.Context;
import android.util.Log;

import com.crypto.RsaCipher;
import com.net.ssl.SslHelper;
import com.selneno.utils.OfflineTxnFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceClient {
	
	public static String appVersion = "1.0.0.3";
	/**
	 * Built once when the class loads, so later changes to appVersion do not reach it; with the
	 * values above it reads ONGOP1000 1.0.0.3. It is sent as app_ver, next to platformCode as
	 * platform_type, by every named SOAP method except FunTPALLTransData.
	 */
	public static String appVersionTag = "ONGOP1000 " + appVersion;//app version
	public static String platformCode = "P1000";
	public static String appName="ONGOP1000";
	public static String logTag = "LogPrint";
	// The loyalty user's mobile number and password, sent with program requests; empty until a user signs in.
	public static String userMobile = "";
	public static String userPass = "";

	/**
	 * Timeout in milliseconds for the SOAP transport: 60000 ms.
	 */
	private static int defaultTimeout = 60000*1;

	/**
	 * Set after each reward call in getDataFromUrl to the string that call returned.
	 */
	private static String lastResponse = "";
	/**
	 * Used only by callRestWebApi: 60000 * 3 / 4 gives a 45000 ms connect timeout, and reads time
	 * out after 60000 ms.
	 */
	private static int connectTimeout = 60000 * 3 / 4;
	private static int readTimeout    = 60000*1;
	/**
	 * Joins the pairs in list order as name=value separated by '&', URL-encoding each name and
	 * value as UTF-8. For example ("msg","a b") then ("Sourceid","1") gives msg=a+b&Sourceid=1,
	 * and an empty list gives an empty string.
	 */
	private static String buildFormBody(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (NameValuePair pair : params) {
			if (first) {
				first = false;
			} else {
				result.append("&");
			}
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}

	/**
	 * Posts parameters as a form body to strUrl and reduces the outcome to one string. That string
	 * is the decrypted Status of a JSON reply, or the raw body when the reply has no Status to
	 * read, or a fixed message for an HTTP error, an encryption or decryption failure, a handshake
	 * failure or an I/O error.
	 */
	public static String callRestWebApi(String strUrl, HashMap<String, Object> parameters, String strMethodName, Context context ) {
		String strResult = "";
		HttpsURLConnection conn = null;
		HttpURLConnection conn1 = null;
		String stat = "";
		Log.e("strUrl",strUrl);
		// One cipher built from the context serves both directions: it encrypts the outgoing msg
		// value and decrypts the Status of the reply.
		RsaCipher RC=new RsaCipher(context);		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Only the URL prefix picks the branch. A URL starting with https is opened as
		// HttpsURLConnection and anything else as HttpURLConnection. Both branches build and read
		// the request largely the same way.
		if(strUrl.startsWith("https")) {
			try {
				CertificateFactory cf = null;

				cf = CertificateFactory.getInstance("X.509");

				Certificate ca;
				if (strUrl.startsWith("https://staging.paygate.example")) {
					InputStream caInput = new BufferedInputStream(context.getAssets().open("agsindia_2020_2022.crt"));
					try {
						ca = cf.generateCertificate(caInput);
					} finally {
						caInput.close();
					}
				} else {
					InputStream caInput = new BufferedInputStream(context.getAssets().open("indiatransact_2021_2022.crt"));
					try {
						ca = cf.generateCertificate(caInput);
					} finally {
						caInput.close();
					}
				}

				// Create a KeyStore containing our trusted CAs
				String keyStoreType = KeyStore.getDefaultType();
				KeyStore keyStore = KeyStore.getInstance(keyStoreType);
				keyStore.load(null, null);
				keyStore.setCertificateEntry("ca", ca);

				// Create a TrustManager that trusts the CAs in our KeyStore
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);

				// Create an SSLContext that uses our TrustManager
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tmf.getTrustManagers(), null);

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				URL url = new URL(strUrl);
				conn = (HttpsURLConnection) url.openConnection();
				conn.setAllowUserInteraction(false);
				conn.setConnectTimeout(connectTimeout);
				conn.setReadTimeout(readTimeout);
				conn.setRequestMethod("POST");
				// HashMap iteration order is unspecified, so the field order in the form body need
				// not match the order the caller used. A null map sends an empty body.
				if(parameters != null) {
					Iterator it = parameters.entrySet().iterator();
					String msgtxn = null;
					while (it.hasNext()) {
						try {
							Map.Entry pairs = (Map.Entry) it.next();
							// The msg key is matched case-insensitively and is the only value
							// encrypted; every other entry is sent as its toString text.
							if(pairs.getKey().toString().equalsIgnoreCase("msg")) {
								msgtxn = pairs.getValue().toString();
								// An empty msg is sent as an empty string instead of being
								// encrypted.
								if(msgtxn.length()!=0)
								{
									try {
										msgtxn = RC.encryptRSA(msgtxn);

									} catch (Exception e) {
										e.printStackTrace();
										// Returning here means the request is never written; the
										// finally block below still disconnects the opened
										// connection.
										return "Unexpected error occurred.";
									}
								}

								nameValuePairs.add(new BasicNameValuePair(pairs.getKey().toString(), msgtxn));
								OfflineTxnFileUtils.IsLogPrint("","");

							}else{
								nameValuePairs.add(new BasicNameValuePair(pairs.getKey().toString(), pairs.getValue().toString()));
							}
						}catch (Exception e){

						}
					}
				}
				try {
					// Preset so that an IOException while writing or reading, caught below,
					// returns this text and not an empty string.
					strResult = "No Response From Server";
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream outputStream = conn.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(outputStream, "UTF-8")
					);
					// The body has to be fully written and the stream closed before the response
					// code is requested.
					writer.write(buildFormBody(nameValuePairs));
					writer.flush();
					writer.close();
					outputStream.close();
					conn.connect();
					int responseCode = conn.getResponseCode();
					// On 200 the whole body is read line by line and each line is re-terminated
					// with a newline, so a one-line body comes back with one trailing newline.
					if (responseCode == HttpsURLConnection.HTTP_OK) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						StringBuilder result = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							result.append(line);
							result.append("\n");
						}
						reader.close();
						strResult=result.toString();
					} else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
						OfflineTxnFileUtils.IsLogPrint("Error: ","Authentication Failed");
						strResult = "Authentication Failed";
						conn.disconnect();
						return strResult;
					} else {
						strResult = "No Response From Server";
						return strResult;
					}


				} catch (MalformedURLException e) {
					e.printStackTrace();
					return strResult;
				} catch (SSLHandshakeException e) {

					e.printStackTrace();
					return "SSL handshaking exception...";
				} catch (IOException e) {
					e.printStackTrace();
					return strResult;
				}

				// The response body is JSON whose "Status" holds the encrypted result
				if (!strResult.equals("Server not responding...")) {
					try {
						// If the body is not a JSON object or has no Status field, the raw body is
						// returned unchanged; only a Status that is present goes on to decryption.
						JSONObject jsonResult = new JSONObject(strResult);
						stat = jsonResult.getString("Status");
					} catch (Exception e) {
						return strResult;
					}
					try {
						// A Status that cannot be decrypted yields the generic error text and not
						// the ciphertext.
						stat = RC.decryptRSA(stat);
					} catch (Exception e) {
						e.printStackTrace();
						return "Unexpected error occurred.";
					}
					return stat;
				}
				return strResult;

			} catch (ConnectTimeoutException e) {
				return "Server not responding...";
			} catch (Exception e) {
				// A malformed strUrl fails at new URL above, outside the inner try, and returns
				// this generic text.
				return "Unexpected error occurred.";
			} finally {
				// Runs on every return path of this branch, including the early returns inside the
				// try, so an opened connection is released.
				if (conn != null)
					conn.disconnect();
			}

		}else{
			// Preset so that an I/O error during the exchange, caught below, returns this text.
			String responseString = "No Response From Server";
			try {
				URL url = new URL(strUrl);
				conn1 = (HttpURLConnection) url.openConnection();
				conn1.setAllowUserInteraction(false);
				conn1.setConnectTimeout(connectTimeout);
				conn1.setReadTimeout(readTimeout);
				conn1.setRequestMethod("POST");
				// Parameters are converted exactly as in the HTTPS branch, with msg encrypted
				// unless it is empty.
				if(parameters != null) {
					Iterator it = parameters.entrySet().iterator();
					String msgtxn = null;
					while (it.hasNext()) {
						try {
							Map.Entry pairs = (Map.Entry) it.next();
							if(pairs.getKey().toString().equalsIgnoreCase("msg")) {
								msgtxn = pairs.getValue().toString();
								if(msgtxn.length()!=0)
								{
									try {
										msgtxn = RC.encryptRSA(msgtxn);

									} catch (Exception e) {
										e.printStackTrace();
										return "Unexpected error occurred.";
									}
								}
								nameValuePairs.add(new BasicNameValuePair(pairs.getKey().toString(), msgtxn));
								OfflineTxnFileUtils.IsLogPrint("","");
							}else{
								nameValuePairs.add(new BasicNameValuePair(pairs.getKey().toString(), pairs.getValue().toString()));
							}
						}catch (Exception e){

						}
					}
				}
				try {
					conn1.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream outputStream = conn1.getOutputStream();
					BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(outputStream, "UTF-8")
					);
					writer.write(buildFormBody(nameValuePairs));
					writer.flush();
					writer.close();
					outputStream.close();
					conn1.connect();



					int responseCode = conn1.getResponseCode();
					if (responseCode == HttpsURLConnection.HTTP_OK) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(conn1.getInputStream()));
						StringBuilder result = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							result.append(line);
							result.append("\n");
						}

						reader.close();
						responseString=result.toString();
					} else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
						OfflineTxnFileUtils.IsLogPrint("Error: ","Authentication Failed");
						responseString = "Authentication Failed";
						conn1.disconnect();
						return responseString;
					} else {
						responseString = "No Response From Server";
						return responseString;
					}


				} catch (MalformedURLException e) {
					e.printStackTrace();
					return responseString;
				} catch (SSLHandshakeException e) {

					e.printStackTrace();
					return "SSL handshaking exception...";
				} catch (IOException e) {
					e.printStackTrace();
					return responseString;
				}

				// The response body is JSON whose "Status" holds the encrypted result
				if (!responseString.equals("No Response From Server")) {
					try {
						JSONObject jsonResult = new JSONObject(responseString);
						stat = jsonResult.getString("Status");
					} catch (Exception e) {
						return responseString;
					}
					try {
						stat = RC.decryptRSA(stat);
					} catch (Exception e) {
						e.printStackTrace();
						return "Unexpected error occurred.";
					}
					return stat;
				}
				return responseString;

			} catch (ConnectTimeoutException e) {
				return "No Response From Server";
			} catch (Exception e) {
				// A malformed URL at new URL above lands here and returns the generic error text.
				return "Unexpected error occurred.";
			} finally {
				if (conn1 != null)
					conn1.disconnect();
			}
		}
	}
	
	// requestTag carries the request fields separated by '|'
	public String getDataFromUrl(Context context,String requestTag,String strMethodName){

		// Builds and sends one request for strMethodName from the pipe-separated fields in
		// requestTag. The four reward-style names matched below go through callRestWebApi and
		// return its result directly. Every other name, including an unmatched one that gets no
		// properties, becomes a SOAP call whose response text is returned.
		String strResult = null;
	 	 SoapSerializationEnvelope envolope;
		 // The namespace given here is also the prefix of the SOAP action used in the call below.
		 SoapObject request = new SoapObject("http://tempuri.org/", strMethodName);
		try{
			// Each field is taken by re-splitting requestTag on '|', escaped because split takes a
			// regular expression. split drops trailing empty fields, so for getSaleTxn the tag
			// T1|| yields one field and reading index 1 throws. The outer catch then turns that
			// into No Response From Server.
			if (strMethodName.equalsIgnoreCase("getSaleTxn")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("card_no", requestTag.split("\\|")[1]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			}else if (strMethodName.equalsIgnoreCase("FunTPALLTransData")) {
					// Only these three fields are sent, without platform_type or app_ver.
					request.addProperty("StrTID", requestTag.split("\\|")[0]);
					request.addProperty("FromDate", requestTag.split("\\|")[1]);
					request.addProperty("ToDate", requestTag.split("\\|")[2]);
				

			

			} else if (strMethodName.equalsIgnoreCase("doReversal")) {
				// Positions 4 and 5 are never read, and enc_Track, reversal_tags and response_code
				// come from positions 6 to 8, so the tag needs at least nine fields.
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("card_no", requestTag.split("\\|")[2]);
				request.addProperty("rrn", requestTag.split("\\|")[3]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);
				request.addProperty("enc_Track", requestTag.split("\\|")[6]);
				request.addProperty("reversal_tags", requestTag.split("\\|")[7]);
				request.addProperty("response_code", requestTag.split("\\|")[8]);

			} else if (strMethodName.equalsIgnoreCase("doSettlement")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			} else if (strMethodName.equalsIgnoreCase("mPOSgetDetailReport")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			} else if (strMethodName.equalsIgnoreCase("getOrderDetails")) {
				request.addProperty("order_id", requestTag.split("\\|")[0]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			} else if (strMethodName.equalsIgnoreCase("getLastTxnDetails")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			} else if (strMethodName.equalsIgnoreCase("doTipAdjust")) {
				// Positions 0 to 19 are required, 20 and 21 are skipped, and position 22 is
				// optional.
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("amount", requestTag.split("\\|")[2]);
				request.addProperty("tip_amount", requestTag.split("\\|")[3]);
				request.addProperty("stan", requestTag.split("\\|")[4]);
				request.addProperty("date", requestTag.split("\\|")[5]);
				request.addProperty("time", requestTag.split("\\|")[6]);
				request.addProperty("enc_track", requestTag.split("\\|")[7]);
				request.addProperty("card_holder_name", requestTag.split("\\|")[8]);
				request.addProperty("origRRN", requestTag.split("\\|")[9]);
				request.addProperty("icc_data", requestTag.split("\\|")[10]);
				request.addProperty("application_name", requestTag.split("\\|")[11]);
				request.addProperty("origAuth_Code", requestTag.split("\\|")[12]);
				request.addProperty("aid", requestTag.split("\\|")[13]);
				request.addProperty("tvr", requestTag.split("\\|")[14]);
				request.addProperty("tsi", requestTag.split("\\|")[15]);
				request.addProperty("card_type", requestTag.split("\\|")[16]);
				request.addProperty("additional_data", requestTag.split("\\|")[17]);
				request.addProperty("sPOSEntryMode", requestTag.split("\\|")[18]);
				request.addProperty("card_no", requestTag.split("\\|")[19]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);
				try{
					// With fewer than 23 fields after split, for example when the last field is
					// empty, the index fails and StrNPCI_RRN is sent empty instead of the request
					// being abandoned.
					request.addProperty("StrNPCI_RRN", requestTag.split("\\|")[22]);
				}catch(Exception e)
				{
					e.printStackTrace();
					request.addProperty("StrNPCI_RRN", "");
				}
			} else if (strMethodName.equalsIgnoreCase("setIssuerScriptValue")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("card_no", requestTag.split("\\|")[2]);
				request.addProperty("rrn", requestTag.split("\\|")[3]);
				request.addProperty("issuer_script_value", requestTag.split("\\|")[4]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			} else if (strMethodName.equalsIgnoreCase("getEMIdetails")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("txn_amt", requestTag.split("\\|")[2]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);

			} else if (strMethodName.equalsIgnoreCase("processEMI_Txn")) {
				// Positions 2 and 3 are not read, positions 4 to 32 are required, and position 33
				// is optional.
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);
				request.addProperty("bank_code", requestTag.split("\\|")[4]);
				request.addProperty("tenure_code", requestTag.split("\\|")[5]);
				request.addProperty("amount", requestTag.split("\\|")[6]);
				request.addProperty("tip_amount", requestTag.split("\\|")[7]);
				request.addProperty("stan", requestTag.split("\\|")[8]);
				request.addProperty("ksn", requestTag.split("\\|")[9]);
				request.addProperty("enc_track", requestTag.split("\\|")[10]);
				request.addProperty("txn_Date", requestTag.split("\\|")[11]);
				request.addProperty("txn_Time", requestTag.split("\\|")[12]);
				request.addProperty("card_holder_name", requestTag.split("\\|")[13]);
				request.addProperty("pinblock", requestTag.split("\\|")[14]);
				request.addProperty("icc_data", requestTag.split("\\|")[15]);
				request.addProperty("application_name", requestTag.split("\\|")[16]);
				request.addProperty("aid", requestTag.split("\\|")[17]);
				request.addProperty("tvr", requestTag.split("\\|")[18]);
				request.addProperty("tsi", requestTag.split("\\|")[19]);
				request.addProperty("card_type", requestTag.split("\\|")[20]);
				request.addProperty("additional_data", requestTag.split("\\|")[21]);
				request.addProperty("subMerchant_Id", requestTag.split("\\|")[22]);
				request.addProperty("card_no", requestTag.split("\\|")[23]);
				request.addProperty("mobileNo", requestTag.split("\\|")[24]);
				request.addProperty("isCtx_flag", requestTag.split("\\|")[25]);
				request.addProperty("isCtx_processingCode", requestTag.split("\\|")[26]);
				request.addProperty("isCtx_interest", requestTag.split("\\|")[27]);
				request.addProperty("invoice_no", requestTag.split("\\|")[28]);
				request.addProperty("emailId", requestTag.split("\\|")[29]);
				request.addProperty("bank_name", requestTag.split("\\|")[30]);
				request.addProperty("RRN", requestTag.split("\\|")[31]);
				request.addProperty("authCode", requestTag.split("\\|")[32]);
				try{
					// A tag that ends before position 33 sends an empty addn_private_data.
					request.addProperty("addn_private_data", requestTag.split("\\|")[33]);
				}catch(Exception e)
				{
					request.addProperty("addn_private_data", "");
				}

			} else if (strMethodName.equalsIgnoreCase("Merchantreferral")) {
				request.addProperty("terminal_id", requestTag.split("\\|")[0]);
				request.addProperty("merchant_id", requestTag.split("\\|")[1]);
				request.addProperty("MIDreferralName", requestTag.split("\\|")[2]);
				request.addProperty("MIDreferralContactNo", requestTag.split("\\|")[3]);
				request.addProperty("platform_type", platformCode);
				request.addProperty("app_ver", appVersionTag);
				try{
					// Positions 4 and 5 are not read, so a tag of four to six fields sends an
					// empty MIDrefAdditinalData.
					request.addProperty("MIDrefAdditinalData", requestTag.split("\\|")[6]);
				}catch(Exception e)
				{
					e.printStackTrace();
					request.addProperty("MIDrefAdditinalData", "");
				}

			} else if (strMethodName.equalsIgnoreCase("REWARDLINKCARDWITHPROGRAM")) {
				// The message is the ten fields joined as &Name=value pairs with a leading '&' and
				// no TranType, unlike the other reward messages. Values are inserted unescaped, so
				// fields must not contain '&' or '='.
				String REWRequestStr="&FirstName="+requestTag.split("\\|")[0]+"&LastName="+requestTag.split("\\|")[1]+"&DOB="+requestTag.split("\\|")[2]+
						"&Email="+requestTag.split("\\|")[3]+"&MobileNO="+requestTag.split("\\|")[4]+"&ProgramCode="+requestTag.split("\\|")[5]+
						"&MerchantID="+requestTag.split("\\|")[6]+"&TerminalID="+requestTag.split("\\|")[7]+"&KSN="+requestTag.split("\\|")[8]+
						"&Track="+requestTag.split("\\|")[9];
							
				
						// The anonymous HashMap subclass fills itself in an instance initializer
						// and captures requestTag, strMethodName and REWRequestStr, which must
						// stay effectively final. Loginid is the MerchantID at position 6, and
						// callRestWebApi encrypts the msg value.
						strResult=callRestWebApi(OfflineTxnFileUtils.rewardTranUrl, new	HashMap<String, Object>() {
	
						{	 put("trantype", strMethodName);
							 put("Loginid",requestTag.split("\\|")[6]);
							 put("Sourceid","1");
							 put("msg",REWRequestStr);}
					},strMethodName, context);
						// The reward reply is returned at once, so it never reaches the
						// null-to-text conversion at the end of the method.
						lastResponse = strResult;
						return strResult;
						
								
				
			} else if (strMethodName.equalsIgnoreCase("REWARDFEDITDELPRGDEF")) {
				
				String REWRequestStr;
				String isEditFlag;
				
				try{
					// Position 9 decides the layout. A tag with fewer than ten fields returns null
					// here, not the usual No Response From Server text.
					isEditFlag = requestTag.split("\\|")[9];
				}
				catch(Exception ex)
				{
					return null;
				}
					
					// IsEdit 1, in any letter case, selects the edit layout. Any other value
					// selects the delete layout, in which position 9 is the ProgramType, so a
					// delete request whose ProgramType is 1 is sent as an edit.
					if(isEditFlag.equalsIgnoreCase("1"))
					{
						
					    REWRequestStr="TranType="+strMethodName+"&ProgramCode="+requestTag.split("\\|")[0]+"&ProgramType="+requestTag.split("\\|")[1]+"&ProgramDesc="+requestTag.split("\\|")[2]+
							      		"&Visit="+requestTag.split("\\|")[3]+"&Value="+requestTag.split("\\|")[4]+"&FromDate="+requestTag.split("\\|")[5]+
							      		"&ToDate="+requestTag.split("\\|")[6]+"&MerchantID="+requestTag.split("\\|")[7]+"&TerminalID="+requestTag.split("\\|")[8]+
							      		"&IsEdit="+requestTag.split("\\|")[9];
						
						
						// In the edit layout MerchantID is position 7 and also serves as Loginid.
						strResult=callRestWebApi(OfflineTxnFileUtils.rewardTranUrl, new	HashMap<String, Object>() {
	
						{	 put("Loginid",requestTag.split("\\|")[7]);put("trantype", strMethodName);put("Sourceid","1");put("msg",REWRequestStr);}
					},strMethodName, context);
					}
					else
					{
						
						// Delete layout: MerchantID is position 1 and also becomes Loginid,
						// IsDelete comes from position 3, and IsEdit is sent empty.
						REWRequestStr="TranType="+strMethodName+"&ProgramCode="+requestTag.split("\\|")[0]+"&MerchantID="+requestTag.split("\\|")[1]+
								"&TerminalID="+requestTag.split("\\|")[2]+"&IsDelete="+requestTag.split("\\|")[3]+"&ProgramDesc="+requestTag.split("\\|")[4]+
								"&Visit="+requestTag.split("\\|")[5]+"&Value="+requestTag.split("\\|")[6]+"&FromDate="+requestTag.split("\\|")[7]+"&ToDate="+
								requestTag.split("\\|")[8]+"&ProgramType="+requestTag.split("\\|")[9]+"&IsEdit=";
						
						strResult=callRestWebApi(OfflineTxnFileUtils.rewardTranUrl, new	HashMap<String, Object>() {
						{	 put("Loginid",requestTag.split("\\|")[1]);put("trantype", strMethodName);put("Sourceid","1");put("msg",REWRequestStr);}
						},strMethodName, context);
						
					}
					// Both layouts store and return the reply the same way.
					lastResponse = strResult;
					return strResult;
			}
			else if (strMethodName.equalsIgnoreCase("REWARDPROGRAMDEF")) {
				
				// A new program uses eight fields with MerchantID at position 6, which is also the
				// Loginid, and sends ProgramCode empty.
				String REWRequestStr="TranType="+strMethodName+"&ProgramType="+requestTag.split("\\|")[0]+
						"&ProgramDesc="+requestTag.split("\\|")[1]+"&Visit="+requestTag.split("\\|")[2]+"&Value="+requestTag.split("\\|")[3]+
						"&FromDate="+requestTag.split("\\|")[4]+"&ToDate="+requestTag.split("\\|")[5]+
						"&MerchantID="+requestTag.split("\\|")[6]+"&TerminalID="+requestTag.split("\\|")[7]+"&ProgramCode=";
				
						strResult=callRestWebApi(OfflineTxnFileUtils.rewardTranUrl, new	HashMap<String, Object>() {
	
						{	 put("Loginid",requestTag.split("\\|")[6]);put("trantype", strMethodName);put("Sourceid","1");put("msg",REWRequestStr);}
						},strMethodName, context);
						lastResponse = strResult;
					return strResult;
			}
			else if (strMethodName.equalsIgnoreCase("TRANMERCHDETAIL")) {
				
				// Only MerchantID and TerminalID are sent; MerchantID at position 0 doubles as
				// Loginid.
				String REWRequestStr="TranType="+strMethodName+"&MerchantID="+requestTag.split("\\|")[0]+
						"&TerminalID="+requestTag.split("\\|")[1];
			
						strResult=callRestWebApi(OfflineTxnFileUtils.rewardTranUrl, new	HashMap<String, Object>() {
	
						{	 put("Loginid",requestTag.split("\\|")[0]);put("trantype", strMethodName);put("Sourceid","1");put("msg",REWRequestStr);}
						},strMethodName, context);
						lastResponse = strResult;
					return strResult;
			}

			// SOAP 1.1 envelope; setting dotNet makes ksoap2 encode the request in the form .NET
			// ASMX services expect.
			envolope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envolope.dotNet = true;
			envolope.setOutputSoapObject(request);
			HttpTransportSE ht = null;
			// FunTPALLTransData goes to its own endpoint after SslHelper.allowAGSPartnerSSL, and
			// every other SOAP method uses one shared endpoint after SslHelper.allowAllSSL. Both
			// transports use the 60000 ms defaultTimeout.
			if(strMethodName.equalsIgnoreCase("FunTPALLTransData"))
			{
				SslHelper.allowAGSPartnerSSL(context, strMethodName, "https://terminal.txnhub.example:7600/ISO8583Service.asmx");
				ht=new HttpTransportSE("https://gateway.cardlink.example:7502/WSRupayDetails.asmx", defaultTimeout);

			}else{
				SslHelper.allowAllSSL(context, strMethodName, "https://terminal.txnhub.example:7600/ISO8583Service.asmx");
				ht=new HttpTransportSE("https://terminal.txnhub.example:7600/ISO8583Service.asmx", defaultTimeout);
			}

			try {
				// The SOAP action is the namespace plus the method name. A failed call is only
				// logged, so execution goes on to read whatever the envelope holds.
				ht.call("http://tempuri.org/" + strMethodName, envolope);
			} catch (Exception  ex) {
				ex.printStackTrace();
			}
	
	
			// A null response, or an exception while reading it, leaves strResult null.
			Object response=envolope.getResponse();
			if(response!=null)
				strResult = response.toString();
			else
				strResult=null;
		}catch(Exception ex){
			ex.printStackTrace();
			}
			// Every SOAP path and every failure caught above ends here, so the method returns No
			// Response From Server in place of null. The one exception is the short-tag case of
			// REWARDFEDITDELPRGDEF.
			if(strResult == null)
			strResult = "No Response From Server";
		return strResult;
	}
}
