/*
 * Builds and sends a login request, then turns the server's reply into a LoginResponseData handed
 * to a listener on the main thread. login() puts the session id and stored user name into an inner
 * <zz> document, encodes it inside an outer envelope, fills the inherited request fields and calls
 * start(). In deliverResponse, handleTxMessage decodes the raw body into responseData under
 * "TxMessage". parseXmlResponse then refills the same map with the children of <zz>, and
 * getSessionToken reads the status field. responseData and partnerName carry state between these
 * steps, so partnerName set by login() decides how one reply field is read.
 */
package sdk.mswipe;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.mivanor.sdk.network.NetworkRequestTask;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.LoginResponseData;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class LoginRequestTask extends NetworkRequestTask {
    private MSWisepadControllerResponseListener responseListener = null;
    private Context context = null;
    /**
     * Cleared and refilled at each stage of deliverResponse: first it holds only the decoded
     * "TxMessage", then the tag-to-text pairs of the <zz> reply, which the success branch reads by
     * their short keys.
     */
    private HashMap<String, String> responseData = new HashMap();
    /**
     * Replaced by login() and compared case-insensitively in deliverResponse to choose how reply
     * field "am" is read.
     */
    private String partnerName = "mswipe";

    @Override
    public void deliverResponse(String responseBody, String tag, String errorNo) {
        String errorMessage = "";
        // A null or empty errorNo becomes "0". Any other value marks a transport-level error and
        // gets a localized message from MessageUtil.
        if (errorNo == null || errorNo.length() <= 0) {
            errorNo = "0";
        } else {
            errorMessage = MessageUtil.getString(this.context, 20037);
        }
        if (tag.length() == 0) {
            try {
                this.responseData.clear();
                // handleTxMessage either returns "" after storing the decoded text under
                // "TxMessage", or throws. The caught exception then supplies the failure values.
                tag = handleTxMessage(responseBody);
                if (tag.length() == 0) {
                    responseBody = this.responseData.get("TxMessage");
                    if (responseBody == null) {
                        throw new WarningLogger(MessageUtil.getString(this.context, 20005), 103, MessageUtil.getString(this.context, 20001));
                    }
                    // Cleared so that the map afterwards holds only the <zz> fields and the "zz"
                    // marker.
                    this.responseData.clear();
                    String serverResponse = parseXmlResponse(responseBody);
                    if (serverResponse.length() == 0) {
                        // parseXmlResponse returns "" whenever it does not throw, so this check
                        // always runs. A non-empty result here is the server's failure text taken
                        // from field "j", reported with code 100.
                        serverResponse = getSessionToken();
                        if (serverResponse.length() > 0) {
                            throw new WarningLogger(serverResponse, 100, MessageUtil.getString(this.context, 20001));
                        }
                    }
                    tag = serverResponse;
                }
            } catch (WarningLogger e) {
                errorNo = "" + e.getErrorNo();
                errorMessage = e.getErrorCode();
                tag = e.getMessage();
            } catch (ServerException e2) {
                errorNo = "" + e2.getErrorNo();
                errorMessage = e2.getErrorCode();
                tag = e2.getMessage();
            } catch (Exception e3) {
                errorMessage = MessageUtil.getString(this.context, 20009);
                tag = MessageUtil.getString(this.context, 20010);
                errorNo = "101";
            }
        }
        final LoginResponseData mswipeResponse = new LoginResponseData();
        String bqrCodesData;
        String msg;
        String bqr;
        boolean bqrFlag;
        if (tag.length() > 0) {
            mswipeResponse.setResponseStatus(false);
            try {
                // Failure text may carry a second part after '~', which is decoded into the OTP.
                // For example, "Locked~xyz" gives the reason "Locked" and OTP decodeValue("xyz").
                // A decode error is only printed, and the reason is still set.
                String[] response = tag.split("\\~");
                tag = response[0];
                if (response.length >= 2) {
                    mswipeResponse.setOTP(MessageUtil.decodeValue(response[1]));
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            mswipeResponse.setResponseFailureReason(tag);
            try {
                // If errorNo is not a number, the exception skips both setErrorNo and
                // setErrorCode, so both keep their defaults.
                if (errorNo != null && errorNo.length() > 0) {
                    mswipeResponse.setErrorNo(Integer.parseInt(errorNo));
                }
                mswipeResponse.setErrorCode(errorMessage);
            } catch (Exception e5) {
                // ignore
            }
        } else {
            // Each field is read from responseData by key. A missing text field becomes "" and a
            // missing flag becomes "false". Boolean.valueOf treats only "true", in any case, as
            // true, so a value such as "yes" also gives false.
            mswipeResponse.setResponseStatus(true);
            bqrCodesData = "";
            msg = this.responseData.get("b") == null ? "" : this.responseData.get("b");
            if (msg != null && msg.equalsIgnoreCase("true")) {
                mswipeResponse.setFirstTimePasswordChanged(true);
            }
            // The IMEI field is taken from the stored user name, not from the reply.
            mswipeResponse.setImeiNo(WisepadSdkState.userName);
            mswipeResponse.setFirstName(this.responseData.get("c") == null ? "" : this.responseData.get("c"));
            mswipeResponse.setReferenceId(this.responseData.get("e") == null ? "" : this.responseData.get("e"));
            mswipeResponse.setSessionTokeniser(this.responseData.get("j") == null ? "" : this.responseData.get("j"));
            mswipeResponse.setCurrency(this.responseData.get("i") == null ? "" : this.responseData.get("i"));
            mswipeResponse.setReceiptRequired(Boolean.valueOf(this.responseData.get("g") == null ? "false" : this.responseData.get("g")));
            mswipeResponse.setCashSaleEnabled(Boolean.valueOf(this.responseData.get("h") == null ? "false" : this.responseData.get("h")));
            mswipeResponse.setPreauthEnabled(Boolean.valueOf(this.responseData.get("k") == null ? "false" : this.responseData.get("k")));
            mswipeResponse.setRefundEnabled(Boolean.valueOf(this.responseData.get("l") == null ? "false" : this.responseData.get("l")));
            mswipeResponse.setSaleWithCashEnabled(Boolean.valueOf(this.responseData.get("m") == null ? "false" : this.responseData.get("m")));
            mswipeResponse.setEmiEnabled(Boolean.valueOf(this.responseData.get("n") == null ? "false" : this.responseData.get("n")));
            mswipeResponse.setVoidEnabled(Boolean.valueOf(this.responseData.get("r") == null ? "false" : this.responseData.get("r")));
            msg = this.responseData.get("f") == null ? "" : this.responseData.get("f");
            if (msg != null && msg.equalsIgnoreCase("true")) {
                mswipeResponse.setTipsRequired(true);
            }
            // Fee and tax text default to "0.0", so an absent value parses to zero.
            String convenienceFees = this.responseData.get("p") == null ? "0.0" : this.responseData.get("p");
            String serviceTax = this.responseData.get("q") == null ? "0.0" : this.responseData.get("q");
            bqrFlag = Boolean.valueOf(false).booleanValue();
            float convenienceFee = 0.0f;
            float serviceTaxValue = 0.0f;
            // Both values are parsed only when tips are required; otherwise both stay 0 and
            // convenience fees stay disabled. With f="true", p="2.5" and q="18", the fee is 2.5,
            // the tax 18 and fees are enabled. p="0" disables fees. q="abc" also disables them,
            // although the fee keeps its parsed value.
            if (mswipeResponse.isTipsRequired()) {
                try {
                    convenienceFee = Float.parseFloat(convenienceFees);
                    bqrFlag = convenienceFee > 0.0f;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    bqrFlag = false;
                    convenienceFee = 0.0f;
                }
                try {
                    serviceTaxValue = Float.parseFloat(serviceTax);
                } catch (Exception e7) {
                    bqrFlag = false;
                    e7.printStackTrace();
                }
            }
            mswipeResponse.setConveniencePercentage(convenienceFee);
            mswipeResponse.setServiceTax(serviceTaxValue);
            mswipeResponse.setConvenienceFeesEnabled(Boolean.valueOf(bqrFlag));
            mswipeResponse.setMerchantName(this.responseData.get("s") == null ? "" : this.responseData.get("s").trim());
            mswipeResponse.setMID(this.responseData.get("t") == null ? "" : this.responseData.get("t").trim());
            mswipeResponse.setTID(this.responseData.get("u") == null ? "" : this.responseData.get("u").trim());
            mswipeResponse.setMerchantAddress(this.responseData.get("v") == null ? "" : this.responseData.get("v").trim());
            mswipeResponse.setMerchantAccNo(this.responseData.get("w") == null ? "" : this.responseData.get("w").trim());
            // Field "x" is split on '|'. Fewer than two parts, or two blank leading parts,
            // disables the IDs; an empty string splits to one part. "a|b|c|d" enables them and
            // fills all four IDs. "a|b" enables them but fills none, because the IDs are set only
            // when there are exactly four parts.
            bqrCodesData = this.responseData.get("x") == null ? "" : this.responseData.get("x");
            bqr = bqrCodesData;
            String[] bqrArray = bqr.split("\\|");
            if (bqrArray == null || bqrArray.length == 0 || bqrArray.length < 2) {
                mswipeResponse.setBQRIdsEnabled(false);
            } else {
                if (bqrArray[0].trim().length() == 0 && bqrArray[1].trim().length() == 0) {
                    mswipeResponse.setBQRIdsEnabled(false);
                } else {
                    mswipeResponse.setBQRIdsEnabled(true);
                }
            }
            if (bqrArray.length == 4) {
                mswipeResponse.setVisaId(bqrArray[0]);
                mswipeResponse.setMasterId(bqrArray[1]);
                mswipeResponse.setNpciId(bqrArray[2]);
                mswipeResponse.setAmexId(bqrArray[3]);
            }
            mswipeResponse.setMCC(this.responseData.get("y") == null ? "" : this.responseData.get("y").trim());
            mswipeResponse.setCity(this.responseData.get("z") == null ? "" : this.responseData.get("z").trim());
            mswipeResponse.setCAATEnabled(Boolean.valueOf(this.responseData.get("af") == null ? "false" : this.responseData.get("af")));
            mswipeResponse.setState(this.responseData.get("aa") == null ? "" : this.responseData.get("aa").trim());
            // Field "ab" is held in msg and decoded into the OTP further down. A decode failure
            // there is only printed.
            msg = this.responseData.get("ab") == null ? "" : this.responseData.get("ab").trim();
            // The three dealer/financing fields default to "0" rather than "".
            mswipeResponse.setmDealerCode(this.responseData.get("ac") == null ? "0" : this.responseData.get("ac").trim());
            mswipeResponse.setmDealerName(this.responseData.get("ad") == null ? "0" : this.responseData.get("ad").trim());
            mswipeResponse.setmTypeFinancing(this.responseData.get("ae") == null ? "0" : this.responseData.get("ae").trim());
            mswipeResponse.setPinBasedLogin(Boolean.valueOf(this.responseData.get("ag") == null ? "false" : this.responseData.get("ag")));
            mswipeResponse.setAdminUser(Boolean.valueOf(this.responseData.get("ai") == null ? "false" : this.responseData.get("ai")));

            try {
                if (msg.trim().length() > 0) {
                    mswipeResponse.setOTP(MessageUtil.decodeValue(msg));
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
            mswipeResponse.setMerchantBankName(this.responseData.get("aj") == null ? "" : this.responseData.get("aj").trim());
            mswipeResponse.setPostalCode(this.responseData.get("ak") == null ? "" : this.responseData.get("ak").trim());
            mswipeResponse.setGroupLoginUser(Boolean.valueOf(this.responseData.get("al") == null ? "false" : this.responseData.get("al")));
            mswipeResponse.setPinBypass(Boolean.valueOf(this.responseData.get("ah") == null ? "false" : this.responseData.get("ah")));
            // Field "am" is read per partner. For the one matching partner name it is stored as a
            // product code. For any other partner, a non-blank value marks the user as G2 and a
            // missing or blank value does not.
            if (this.partnerName.equalsIgnoreCase("bajaj")) {
                mswipeResponse.setmBusinessProductCode(this.responseData.get("am") == null ? "" : this.responseData.get("am"));
            } else if (this.responseData.get("am") == null || this.responseData.get("am").toString().trim().length() == 0) {
                mswipeResponse.setG2User(Boolean.valueOf("false"));
            } else {
                mswipeResponse.setG2User(true);
            }
            mswipeResponse.setBQREnabled(Boolean.valueOf(this.responseData.get("an") == null ? "false" : this.responseData.get("an")));
            mswipeResponse.setWalletDetails(this.responseData.get("as") == null ? "" : this.responseData.get("as").trim());
            mswipeResponse.setMobileNumMandatory(Boolean.valueOf(this.responseData.get("at") == null ? "false" : this.responseData.get("at")));
            mswipeResponse.setMChargeEnabled(Boolean.valueOf(this.responseData.get("av") == null ? "false" : this.responseData.get("av")));
            mswipeResponse.setMCardEnabled(Boolean.valueOf(this.responseData.get("aw") == null ? "false" : this.responseData.get("aw")));
            mswipeResponse.setIFSCCode(this.responseData.get("ax") == null ? "" : this.responseData.get("ax").trim());
            mswipeResponse.setBankAccountNumber(this.responseData.get("ay") == null ? "" : this.responseData.get("ay").trim());
            mswipeResponse.setCountryCode(this.responseData.get("az") == null ? "" : this.responseData.get("az").trim());
            mswipeResponse.setSodexoEnabled(Boolean.valueOf(this.responseData.get("ba") == null ? "false" : this.responseData.get("ba")));


            mswipeResponse.setVirtualPaymentId(this.responseData.get("bb") == null ? "" : this.responseData.get("bb").trim());
            mswipeResponse.setInstallationStatus(this.responseData.get("bc") == null ? "" : this.responseData.get("bc").trim());
            // Field "bd" defaults to "0". A non-numeric value leaves demoFlag at 0 after printing
            // the error.
            msg = this.responseData.get("bd") == null ? "0" : this.responseData.get("bd");
            int demoFlag = 0;
            try {
                if (msg.trim().length() > 0) {
                    demoFlag = Integer.parseInt(msg);
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
            mswipeResponse.setMcardEmiDemo(demoFlag);
            mswipeResponse.setEmiFlag(this.responseData.get("be") == null ? "" : this.responseData.get("be").trim());
            mswipeResponse.setMCCDesp(this.responseData.get("bg") == null ? "" : this.responseData.get("bg").trim());
            mswipeResponse.setCustCode(this.responseData.get("bh") == null ? "" : this.responseData.get("bh").trim());
            mswipeResponse.setPayByLink(Boolean.valueOf(this.responseData.get("bi") == null ? "false" : this.responseData.get("bi")));
            mswipeResponse.setIsMobileNumFieldAvailableForUser(this.responseData.get("bj") == null ? "" : this.responseData.get("bj").trim());
            String batchRequired = this.responseData.get("bk") == null ? "false" : this.responseData.get("bk");
            mswipeResponse.setBatchRequired(Boolean.valueOf(batchRequired));
            mswipeResponse.setPayByLinkBank(this.responseData.get("bl") == null ? "" : this.responseData.get("bl").trim());
            mswipeResponse.setTokenSaleEnabled(Boolean.valueOf(this.responseData.get("bm") == null ? "false" : this.responseData.get("bm")));
            mswipeResponse.setATMEXpressEnabled(Boolean.valueOf(this.responseData.get("bo") == null || this.responseData.get("bo").length() <= 0 ? "false" : this.responseData.get("bo")));
            mswipeResponse.setFullKYC(Boolean.valueOf(this.responseData.get("bp") == null || this.responseData.get("bp").length() <= 0 ? "false" : this.responseData.get("bp")));
            mswipeResponse.setMerchantTypeInShort(this.responseData.get("bq") == null ? "" : this.responseData.get("bq").trim());
            mswipeResponse.setICICIInsuranceEnabled(Boolean.valueOf(this.responseData.get("br") == null || this.responseData.get("br").length() <= 0 ? "false" : this.responseData.get("br")));
            // An empty or missing "bs" gives language id 0; otherwise the text is parsed as an
            // integer.
            msg = this.responseData.get("bs") == null ? "" : this.responseData.get("bs");
            if (msg == null || msg.length() <=  0) {
                mswipeResponse.setLanguageId(0);
            } else {
                mswipeResponse.setLanguageId(Integer.parseInt(msg));
            }
            msg = this.responseData.get("bt") == null ? "" : this.responseData.get("bt");
            if (msg == null || msg.length() <= 0) {
                mswipeResponse.setAmexManualEnabled(Boolean.valueOf(false));
            } else {
                mswipeResponse.setAmexManualEnabled(Boolean.valueOf(msg));
            }
            mswipeResponse.setLanguageCode(this.responseData.get("bu") == null ? "" : this.responseData.get("bu").trim());
            mswipeResponse.setLanguageVersion(this.responseData.get("bv") == null ? "" : this.responseData.get("bv").trim());
            // These two flags are trimmed before parsing, so " true " counts as true.
            mswipeResponse.setERupiEnabled(this.responseData.get("by") != null && Boolean.parseBoolean(this.responseData.get("by").trim()));
            mswipeResponse.setBrandEmiPBLEnabled(this.responseData.get("bz") != null && Boolean.parseBoolean(this.responseData.get("bz").trim()));
            mswipeResponse.setmApplicationNo(this.responseData.get("ca") == null ? "" : this.responseData.get("ca").trim());
            mswipeResponse.setmPanCardNo(this.responseData.get("cb") == null ? "" : this.responseData.get("cb").trim());
            try {
                // Runs only after a successful parse. Any failure to store the status is ignored.
                AppPreferences.setStatus("0");
            } catch (Exception e10) {}
        }
        // The listener is always invoked on the context's main looper, for success and failure
        // alike. The runnable resets testingEnabled and stamps lastUpdated just before the
        // callback.
        new Handler(this.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WisepadSdkState.testingEnabled = false;
                WisepadSdkState.lastUpdated = System.currentTimeMillis();
                LoginRequestTask.this.responseListener.onReponseData(mswipeResponse);
            }
        });
    }

    /**
     * The URL is fixed from the base URL at construction time.
     */
    public LoginRequestTask(Context context, MSWisepadControllerResponseListener responseListener) {
        super(context);
        this.context = context;
        this.responseListener = responseListener;
        this.url = AppPreferences.getBaseUrl() + "LoginApi5/api/Login/login";
    }

    // Collects the direct child elements of the outer <zz> element into responseData.
    protected String parseXmlResponse(String xmlStr) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // packetDepth is 0 before the outer <zz>, 1 inside it, above 1 inside a nested zz, and -1
        // once the outer one closes, so later elements are ignored.
        int packetDepth = 0;
        try {
            parser.setInput(new StringReader(xmlStr));
            int eventType = XmlPullParser.START_TAG;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName().toString();
                    // Only direct children of the outer <zz> are recorded. The next event decides
                    // the value: text is stored, and an immediate end tag stores "". For example,
                    // <zz><a>false</a><j>No user</j></zz> gives {zz:"", a:"false", j:"No user"}. A
                    // child whose next event is another element is not stored.
                    if (packetDepth == 1) {
                        eventType = parser.next();
                        if (eventType == XmlPullParser.TEXT) {
                            String value = parser.getText();
                            if (value == null) {
                                value = "";
                            }
                            this.responseData.put(tagName, value);
                        } else if (eventType == XmlPullParser.END_TAG) {
                            this.responseData.put(tagName, "");
                        }
                    }
                    // A nested zz raises the depth so its children are skipped. This check runs
                    // before the depth-0 check, so the outer zz is counted only once.
                    if (packetDepth > 0 && tagName.trim().equalsIgnoreCase("zz")) {
                        packetDepth++;
                    }
                    if (packetDepth == 0 && tagName.trim().equalsIgnoreCase("zz")) {
                        packetDepth++;
                        // The "zz" marker lets getSessionToken tell that the wrapper was found.
                        this.responseData.put("zz", "");
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tagName = parser.getName().toString();
                    if (packetDepth == 1 && tagName.trim().equalsIgnoreCase("zz")) {
                        packetDepth = -1;
                    }
                    if (packetDepth > 1 && tagName.trim().equalsIgnoreCase("zz")) {
                        packetDepth--;
                    }
                }
            }
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e2) {
            e2.printStackTrace();
            throw e2;
        }
    }

    /**
     * Fails with code 103 unless the marker and at least one child are present. Field "a" then
     * decides the result: missing or empty throws; any value other than "false" returns "" for
     * success; "false" returns field "j" as the failure text, or throws if "j" is empty. For
     * example, a="false" with j="Invalid user" returns "Invalid user".
     */
    protected String getSessionToken() throws Exception {
        if (this.responseData.get("zz") == null || this.responseData.size() <= 1) {
            throw new WarningLogger(MessageUtil.getString(this.context, 20005), 103, MessageUtil.getString(this.context, 20001));
        }
        String sessionToken = "";
        String sessionMess = this.responseData.get("a");
        if (sessionMess == null || sessionMess.length() <= 0) {
            throw new WarningLogger(MessageUtil.getString(this.context, 20005), 103, MessageUtil.getString(this.context, 20001));
        } else if (!sessionMess.equalsIgnoreCase("false")) {
            return "";
        } else {
            sessionToken = this.responseData.get("j");
            if (sessionToken != null && sessionToken.length() > 0) {
                return sessionToken;
            }
            throw new WarningLogger(MessageUtil.getString(this.context, 20005), 103, MessageUtil.getString(this.context, 20001));
        }
    }

    /**
     * A null listener is rejected before the try block, so that ValidationException reaches the
     * caller unwrapped.
     */
    public void login(String userName, String sessionId, String partnerName, boolean initStage, MSWisepadController.NETWORK_SOURCE networkSource) throws SdkException, Exception {
        String tlvData;
        this.partnerName = partnerName;
        if (this.responseListener == null) {
            throw new ValidationException(MessageUtil.getString(this.context, 20002), 101, MessageUtil.getString(this.context, 20001));
        }
        MessageUtil.setNetworkSource(this.context, networkSource);
        try {
            WisepadSdkState.sessionId = sessionId;
            tlvData = "<zz><a>" + sessionId + "</a>";
            tlvData = tlvData + "<b>" + WisepadSdkState.userName + "</b>";
            // In the init stage only fields a and b are sent. Otherwise the platform, the app
            // version and the stored push registration id are added, with an empty <e> when no id
            // is stored.
            if (!initStage) {
                String appVersion = AppPreferences.getAppVersion() + "(3.7.3)";
                tlvData = tlvData + "<c>Android</c>";
                tlvData = tlvData + "<d>" + appVersion + "</d>";
                String strGCMRegistrationKey = this.context.getSharedPreferences("mswipeprefrences", Context.MODE_PRIVATE).getString("GCMRegistrationId", "");
                if (strGCMRegistrationKey.length() != 0) {
                    tlvData = tlvData + "<e>" + strGCMRegistrationKey + "</e>";
                } else {
                    tlvData = tlvData + "<e></e>";
                }
            }
            tlvData = tlvData + "</zz>";
            StringBuffer requestStringBuffer = new StringBuffer();
            // The user name and client id are each encoded with encodeValue. The whole inner
            // document is encoded once with encodeMessage and placed inside <b><c>.
            requestStringBuffer.append("<d act=wm24><a>");
            requestStringBuffer.append("<b>" + MessageUtil.encodeValue(userName) + "</b>");
            requestStringBuffer.append("<c>" + MessageUtil.encodeValue(AppPreferences.getClientId()) + "</c>");
            if (!initStage) {
                requestStringBuffer.append("<d>" + MessageUtil.encodeValue("Y") + "</d>");
            }
            requestStringBuffer.append("</a>").append("<b><c>" + MessageUtil.encodeMessage(tlvData, this.context) + "</c></b>").append("</d>");
            this.postRequest = true;
            this.secureRequest = true;
            // The body is sent wrapped in double quotes. start() is inherited, and the reply is
            // handled by the overridden deliverResponse.
            this.requestBody = "\"" + requestStringBuffer.toString() + "\"";
            start();
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            BaseLogger instance = new ServerException(MessageUtil.getString(this.context, 20004), 104, MessageUtil.getString(this.context, 20001));
            instance.log(writer.toString());
            throw instance;
        }
    }

    protected String handleTxMessage(String responseStr) throws Exception {
        try {
            StringBuffer buffer;
            int index;
            try {
                buffer = new StringBuffer();
                // Only strings of at least five characters are checked. If their first five
                // characters equal "false" in any case, the server rejected the request in plain
                // text, and the text after the sixth character becomes the failure message. For
                // example, "false:Bad PIN" gives "Bad PIN", while a string of six or fewer
                // characters gets the generic message.
                for (index = 0; (index < 5) && (responseStr.length() >= 5); index++) {
                    buffer.append(responseStr.charAt(index));
                }
                String tempData = buffer.toString();
                if (tempData.equalsIgnoreCase("false")) {
                    throw new WarningLogger(responseStr.length() > 6 ? responseStr.substring(6) : MessageUtil.getString(this.context, 20005), 100, MessageUtil.getString(this.context, 20001));
                }
            } catch (WarningLogger warningLogger) {
                warningLogger.printStackTrace();
                StringWriter writer = new StringWriter();
                warningLogger.printStackTrace(new PrintWriter(writer));
                warningLogger.log(writer.toString());
                throw warningLogger;
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
            try {
                // Otherwise the whole body is decoded. A null result is stored as "" and rejected
                // later by deliverResponse, because parsing finds no <zz> marker.
                String txMessage = MessageUtil.decodeMessage(responseStr, this.context);
                if (txMessage == null) {
                    txMessage = "";
                }
                this.responseData.put("TxMessage", txMessage);
                return "";
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    StringWriter writer2 = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer2));
                    BaseLogger instance = new ServerException(MessageUtil.getString(this.context, 20003), 102, MessageUtil.getString(this.context, 20001));
                    instance.log(writer2.toString());
                    throw instance;
                } catch (WarningLogger warningLogger) {
                    warningLogger.printStackTrace();
                    StringWriter writer = new StringWriter();
                    warningLogger.printStackTrace(new PrintWriter(writer));
                    warningLogger.log(writer.toString());
                    throw warningLogger;
                } catch (Exception e2) {
                    e = e2;
                    e.printStackTrace();
                    throw e;
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }
}
