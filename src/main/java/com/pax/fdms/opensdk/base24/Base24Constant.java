/*
 * Holds fixed values as implicit public static final interface constants: two-digit transaction
 * type strings, plus an intent action, a package id, a bundle key and an integer request code.
 */
package com.pax.fdms.opensdk.base24;

public interface Base24Constant {
    String TYPE_SALE = "01";
    String TYPE_PREAUTH_SALE = "02";
    String TYPE_PREAUTH_COMPLETION = "03";
    String TYPE_REFUND = "04";
    String TYPE_VOID = "05";
    String TYPE_TIP = "06";
    String TYPE_CASH = "07";
    String TYPE_EMI_SALE = "08";
    String TYPE_TRANS_STATUS = "12";
    String TYPE_SETTLEMENT = "11";
    String INTENT_ACTION = "android.pax.fdms.paymentEntry";
    String PACKAGE_ID = "com.pax.firstdata.base24";
    String INTENT_BUNDLE_KEY = "FIRST_DATA";
    /**
     * 0x7B is 123 in decimal.
     */
    int REQUEST_CODE = 0x7B;
}
