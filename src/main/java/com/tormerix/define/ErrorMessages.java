/*
 * Turns an integer result code from card or transaction handling into an English message, logging
 * each code it is asked for.
 */
package com.tormerix.define;

import com.tormerix.log.SdkLog;

public class ErrorMessages {

    /**
     * Several codes share one text: 0 and 5 both give "approval", and -4, -9 and -29 give the same
     * termination text. Any code not listed falls to the default, so for example 7 or -12 returns
     * "Trading terminates"; the method never returns null or an empty string.
     */
    public static String getErrorMsgByCode(int code){
        SdkLog.se(ErrorMessages.class,"getErrorMsgByCode ="+code);
        // The empty initial value is always replaced, since every branch including default assigns
        // a message.
        String errorMsg ="";
        switch (code) {
            case 0:
            case 5:
                errorMsg ="approval";
                break;
            case -1:
                errorMsg ="Read card error";
                break;
            case -7:
                errorMsg ="The transaction was cancelled";
                break;
            case -6:
                errorMsg ="application not found";
                break;
            case -5:
                errorMsg ="Application locked";
                break;
            case -3:
                errorMsg ="The IC card has been locked";
                break;
            case -2:
                errorMsg ="IC card command error";
                break;
            case -4:
            case -9:
            case -29:
                errorMsg ="An error occurred and the transaction terminated";
                break;
            case -70004:
                errorMsg ="The card was blacklisted";
                break;
            case -20:
                errorMsg ="The record file does not exist";
                break;
            case -19:
                errorMsg ="No transaction log";
                break;
            case -70022:
                errorMsg ="The balance was insufficient";
                break;
            case -11:
                errorMsg ="Transaction rejection";
                break;
            case -10:
                errorMsg ="Trading is not acceptable";
                break;
            case -8:
                errorMsg ="Timeout";
                break;
            default:
                errorMsg ="Trading terminates";
                break;
        }

        return errorMsg;
    }
}
