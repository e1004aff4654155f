/*
 * Holds one payment type's settings, filled one database column at a time through setField; the
 * linked account is set separately through setAccount.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

public class PaymentTypeInfo {


    /**
     * Boxed so the getters return Boolean; both start false until setField or a setter changes
     * them.
     */
    Boolean isActive = false;
    AccountInfo account = null;
    String key = "";
    String paymentTypeDisplayName = "";
    Boolean isSystemIntegrated = false;

    /**
     * Maps a column name to its setter, and the column paymentsUIDisplayText fills the display
     * name. Any other name, including one for the account, is ignored without error.
     */
    public void setField(String field, String value)
    {
        switch (field)
        {
            case "isActive" :
                // StringUtils.parseBoolean turns the text value into a Boolean before it is
                // stored.
                setIsActive(StringUtils.parseBoolean(value));
                break;

            case "isSystemIntegrated" :
                setSystemIntegrated(StringUtils.parseBoolean(value));
                break;

            case "key" :
                setKey(value);
                break;

            case "paymentsUIDisplayText" :
                setPaymentTypeDisplayName(value);
                break;
        }
    }

    public void setPaymentTypeDisplayName(String paymentTypeDisplayName) {
        this.paymentTypeDisplayName = paymentTypeDisplayName;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    public void setKey(String key){
        this.key = key;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public String getPaymentTypeDisplayName() {
        return paymentTypeDisplayName;
    }

    public String getKey(){
        return this.key;
    }

    public Boolean getSystemIntegrated() {
        return isSystemIntegrated;
    }

    public void setSystemIntegrated(Boolean systemIntegrated) {
        isSystemIntegrated = systemIntegrated;
    }
}
