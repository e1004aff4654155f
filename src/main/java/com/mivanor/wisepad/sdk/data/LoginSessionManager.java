/*
 * Copies a login response into the static AppPreferences settings and later wipes them while
 * keeping two of them. storeLoginResponse writes one preference per response field. resetSession
 * clears the store, restores the G2 and preauth settings and sets the session flag again.
 */
package com.mivanor.wisepad.sdk.data;

import android.content.Context;

public class LoginSessionManager {


    /**
     * The context is not used; the constructor only calls WisepadSdkState.getInstance() and
     * discards the result.
     */
    public LoginSessionManager(Context context) {

        WisepadSdkState.getInstance();
    }

    /**
     * The setters run in order with no rollback. If a later getter throws, the session flag and
     * the earlier fields stay written. For example, toLowerCase throws a NullPointerException when
     * getFirstName or getCurrency returns null.
     */
    public void storeLoginResponse(LoginResponseData loginResponseData ) throws Exception{

        AppPreferences.setSessionFlag(true);
        AppPreferences.setReferenceId(loginResponseData.getReferenceId());
        AppPreferences.setSessionToken(loginResponseData.getSessionTokeniser());
        AppPreferences.setCustCode(loginResponseData.getCustCode());
        AppPreferences.setImeiNo(loginResponseData.getImeiNo());
        // First name and currency are stored in lower case, so "INR" is kept as "inr".
        AppPreferences.setFirstName(loginResponseData.getFirstName().toLowerCase());
        AppPreferences.setCurrency(loginResponseData.getCurrency().toLowerCase());
        AppPreferences.setAdminUser(loginResponseData.isAdminUser());
        AppPreferences.setTipsRequired(loginResponseData.isTipsRequired());
        AppPreferences.setReceiptRequired(loginResponseData.isReceiptRequired());

        AppPreferences.setPreauthEnabled(loginResponseData.isPreauthEnabled());
        AppPreferences.setEmiEnabled(loginResponseData.isEmiEnabled());
        AppPreferences.setSaleWithCashEnabled(loginResponseData.isSaleWithCashEnabled());
        AppPreferences.setCashSaleEnabled(loginResponseData.isCashSaleEnabled());
        AppPreferences.setVoidEnabled(loginResponseData.isVoidEnabled());

        AppPreferences.setRefundEnabled(loginResponseData.isRefundEnabled());
        AppPreferences.setCAATEnabled(loginResponseData.isCAATEnabled());
        AppPreferences.setGroupLoginUser(loginResponseData.isGroupLoginUser());

        AppPreferences.setConveniencePercentage(loginResponseData.getConveniencePercentage());
        AppPreferences.setServiceTax(loginResponseData.getServiceTax());
        AppPreferences.setMerchantName(loginResponseData.getMerchantName());
        AppPreferences.setMerchantAddress(loginResponseData.getMerchantAddress());
        AppPreferences.setMerchantAccNo(loginResponseData.getMerchantAccNo());
        AppPreferences.setMerchantBankName(loginResponseData.getMerchantBankName());
        AppPreferences.setCity(loginResponseData.getCity());
        AppPreferences.setState(loginResponseData.getState());

        AppPreferences.setMID(loginResponseData.getMID());
        AppPreferences.setTID(loginResponseData.getTID());
        AppPreferences.setMCC(loginResponseData.getMCC());
        AppPreferences.setPinBypass(loginResponseData.isPinBypass());
        AppPreferences.setG2User(loginResponseData.isG2User());
        AppPreferences.setBQREnabled(loginResponseData.isBQREnabled());







    }

    /**
     * The G2 and preauth settings must be read after resetState and before clear, because clear
     * would discard them. They are then written back so they survive the reset. The session flag
     * ends up true even after the reset.
     */
    public void resetSession() throws Exception{
        AppPreferences.resetState();
        boolean isG2Enabled = AppPreferences.getG2Setting();
        boolean isPreauthEnable = AppPreferences.getPreauthSetting();
        AppPreferences.clear();
        AppPreferences.setG2Setting(isG2Enabled);
        AppPreferences.setPreauthSetting(isPreauthEnable);
        AppPreferences.setSessionFlag(true);
    }
}
