// Stand-in for the WisePad SDK's stored preferences (session, merchant and gateway settings). No registry serves
// this SDK. Values live in memory for the process: each getter answers what the matching setter stored (strings
// default to "", flags to false, the environment to PRODUCTION over Wi-Fi). Members are only those the sources call.
package com.mivanor.wisepad.sdk.data;

import com.mivanor.wisepad.sdk.MSWisepadController;

import java.util.HashMap;
import java.util.Map;

public class AppPreferences {
    private static final Map<String, Object> VALUES = new HashMap<>();

    private static String text(String key) {
        Object v = VALUES.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** Forgets everything stored. */
    public static void clear() { VALUES.clear(); }

    /** Ends the session: the session flag, reference id and session token are forgotten. */
    public static void resetState() {
        VALUES.remove("SessionFlag");
        VALUES.remove("ReferenceId");
        VALUES.remove("SessionToken");
    }

    public static String getAppVersion() { return text("AppVersion"); }
    public static String getBaseUrl() { return text("BaseUrl"); }
    public static String getClientId() { return text("ClientId"); }
    public static boolean getG2Setting() { return Boolean.TRUE.equals(VALUES.get("G2Setting")); }
    public static MSWisepadController.GATEWAY_ENVIRONMENT getGatewayEnvironment() {
        Object v = VALUES.get("GatewayEnvironment");
        return v == null ? MSWisepadController.GATEWAY_ENVIRONMENT.PRODUCTION : (MSWisepadController.GATEWAY_ENVIRONMENT) v;
    }
    public static String getHeaderCode() { return text("HeaderCode"); }
    public static String getInvoiceUrl() { return text("InvoiceUrl"); }
    public static String getMerchantId() { return text("MID"); }
    public static MSWisepadController.NETWORK_SOURCE getNetworkSource() {
        Object v = VALUES.get("NetworkSource");
        return v == null ? MSWisepadController.NETWORK_SOURCE.WIFI : (MSWisepadController.NETWORK_SOURCE) v;
    }
    public static String getPreAuthUrl() { return text("PreAuthUrl"); }
    public static boolean getPreauthSetting() { return Boolean.TRUE.equals(VALUES.get("PreauthSetting")); }
    public static String getPreauthUrl() { return text("PreauthUrl"); }
    public static String getPreviousAmount() { return text("PreviousAmount"); }
    public static String getPreviousCardNumber() { return text("PreviousCardNumber"); }
    public static String getPreviousPaymentMode() { return text("PreviousPaymentMode"); }
    public static String getReceiptSettings() { return text("ReceiptSettings"); }
    public static String getReferenceId() { return text("ReferenceId"); }
    public static String getRequestId() { return text("RequestId"); }
    public static String getRequestPayload() { return text("RequestPayload"); }
    public static String getSavedAmount() { return text("SavedAmount"); }
    public static String getSavedKsn() { return text("SavedKsn"); }
    public static String getSavedLastFourDigits() { return text("SavedLastFourDigits"); }
    public static String getSecretKey() { return text("SecretKey"); }
    public static String getServiceUrl() { return text("ServiceUrl"); }
    public static String getSessionToken() { return text("SessionToken"); }
    public static String getTerminalId() { return text("TID"); }
    public static boolean getUSBConnectionMode() { return Boolean.TRUE.equals(VALUES.get("USBConnectionMode")); }
    public static String getUserId() { return text("UserId"); }
    public static boolean isPinBypassAllowed() { return Boolean.TRUE.equals(VALUES.get("PinBypass")); }
    public static boolean isPrinterAutoConnectEnabled() { return Boolean.TRUE.equals(VALUES.get("PrinterAutoConnectEnabled")); }
    public static boolean isReceiptPrintEnabled() { return Boolean.TRUE.equals(VALUES.get("ReceiptPrintEnabled")); }
    public static void setAdminUser(boolean value) { VALUES.put("AdminUser", value); }
    public static void setBQREnabled(boolean value) { VALUES.put("BQREnabled", value); }
    public static void setCAATEnabled(boolean value) { VALUES.put("CAATEnabled", value); }
    public static void setCashSaleEnabled(boolean value) { VALUES.put("CashSaleEnabled", value); }
    public static void setCity(String value) { VALUES.put("City", value); }
    public static void setConveniencePercentage(float value) { VALUES.put("ConveniencePercentage", value); }
    public static void setCurrency(String value) { VALUES.put("Currency", value); }
    public static void setCustCode(String value) { VALUES.put("CustCode", value); }
    public static void setEmiEnabled(boolean value) { VALUES.put("EmiEnabled", value); }
    public static void setFirstName(String value) { VALUES.put("FirstName", value); }
    public static void setG2Setting(boolean value) { VALUES.put("G2Setting", value); }
    public static void setG2User(boolean value) { VALUES.put("G2User", value); }
    public static void setGroupLoginUser(boolean value) { VALUES.put("GroupLoginUser", value); }
    public static void setImeiNo(String value) { VALUES.put("ImeiNo", value); }
    public static void setLastReceipt(String value) { VALUES.put("LastReceipt", value); }
    public static void setMCC(String value) { VALUES.put("MCC", value); }
    public static void setMID(String value) { VALUES.put("MID", value); }
    public static void setMerchantAccNo(String value) { VALUES.put("MerchantAccNo", value); }
    public static void setMerchantAddress(String value) { VALUES.put("MerchantAddress", value); }
    public static void setMerchantBankName(String value) { VALUES.put("MerchantBankName", value); }
    public static void setMerchantName(String value) { VALUES.put("MerchantName", value); }
    public static void setPassword(String value) { VALUES.put("Password", value); }
    public static void setPinBypass(boolean value) { VALUES.put("PinBypass", value); }
    public static void setPreauthEnabled(boolean value) { VALUES.put("PreauthEnabled", value); }
    public static void setPreauthSetting(boolean value) { VALUES.put("PreauthSetting", value); }
    public static void setPreviousAmount(String value) { VALUES.put("PreviousAmount", value); }
    public static void setPreviousCardNumber(String value) { VALUES.put("PreviousCardNumber", value); }
    public static void setPreviousPaymentMode(String value) { VALUES.put("PreviousPaymentMode", value); }
    public static void setReceiptRequired(boolean value) { VALUES.put("ReceiptRequired", value); }
    public static void setReferenceId(String value) { VALUES.put("ReferenceId", value); }
    public static void setRefundEnabled(boolean value) { VALUES.put("RefundEnabled", value); }
    public static void setSaleWithCashEnabled(boolean value) { VALUES.put("SaleWithCashEnabled", value); }
    public static void setSavedAmount(String value) { VALUES.put("SavedAmount", value); }
    public static void setSavedKsn(String value) { VALUES.put("SavedKsn", value); }
    public static void setSavedLastFourDigits(String value) { VALUES.put("SavedLastFourDigits", value); }
    public static void setServiceTax(float value) { VALUES.put("ServiceTax", value); }
    public static void setSessionFlag(boolean value) { VALUES.put("SessionFlag", value); }
    public static void setSessionToken(String value) { VALUES.put("SessionToken", value); }
    public static void setState(String value) { VALUES.put("State", value); }
    public static void setStatus(String value) { VALUES.put("Status", value); }
    public static void setTID(String value) { VALUES.put("TID", value); }
    public static void setTipsRequired(boolean value) { VALUES.put("TipsRequired", value); }
    public static void setUserName(String value) { VALUES.put("UserName", value); }
    public static void setVoidEnabled(boolean value) { VALUES.put("VoidEnabled", value); }
}
