/*
 * Stores a transaction reply as extras on the wrapped Intent: an authorization code, IC data and a
 * response code, each under its own key. Getters return null for a key that was never set, and
 * setters overwrite any earlier value. Because the data lives in the Intent, it travels wherever
 * that Intent is passed.
 */
package com.tormerix.define;

import android.content.Intent;

/**
 *
 * 交易回应
 */
public class TransactionResponse extends IntentWrapper {

    public TransactionResponse() {
        super(new Intent());
    }

    public TransactionResponse(Intent intent) {
        super(intent);
    }

    /**
     * 获取授权码
     *
     * @return 授权码
     */
    public String getAuthCode() {
        return intent.getStringExtra("authCode");
    }

    /**
     * 获取IC数据
     *
     * @return
     */
    public String getICData() {
        return intent.getStringExtra("icData");
    }

    /**
     * 获取响应码
     *
     * @return 响应码
     */
    public String getResponseCode() {
        return intent.getStringExtra("respCode");
    }

    /**
     * 设置授权码
     *
     * @param authCode 授权码
     */
    public void setAuthCode(String authCode) {
        intent.putExtra("authCode", authCode);
    }

    /**
     * 设置IC数据
     *
     * @param iCData
     */
    public void setICData(String iCData) {
        intent.putExtra("icData", iCData);
    }

    /**
     * 设置响应码
     *
     * @param responseCode 响应码
     */
    public void setResponseCode(String responseCode) {
        // Writes under respCode, the same key getResponseCode reads.
        intent.putExtra("respCode", responseCode);
    }

}
