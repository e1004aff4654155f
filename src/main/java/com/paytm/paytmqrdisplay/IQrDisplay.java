/*
 * Package-private contract for a QR display component. It declares string-based encrypt, decrypt,
 * sign and verify operations, each taking a key string and allowed to throw. It also declares
 * methods for a home screen, a success screen and a transaction QR screen. These take layout
 * values such as aspect ratio, margins, image or font size and font style, together with an
 * Android Context, and return a boolean.
 */
package com.paytm.paytmqrdisplay;

import android.content.Context;

interface IQrDisplay {

    String encrypt(String plainText, String keyString) throws Exception;
    String decrypt(String cipherText, String keyString) throws Exception;
    boolean verifySignature(String response, String strSignature, String keyString) throws Exception;
    String generateSignature(String strDataToSign, String keyString) throws Exception;
    boolean downloadHomeScreen(String custId, String txnIdentifier, int aspectRatio, int topBottomMargin, int leftRightMargin, int imageSize, int hasIcon, String hasCountView, String hasUPILogo, Context context);

    boolean showHomeScreen(String message, String title, int aspectRatio, int topBottomMargin, int leftRightMargin, int fontSize, int textPosition, String fontStyle, Context context);
    boolean showSuccessScreen(String orderId, String txnId, int aspectRatio, int topBottomMargin, int leftRightMargin, int imageSize, String Message, String title, String fontStyle, int fontSize, String HashKey, Context context);
    boolean displayTxnQr(String merchantMid, String orderId, int aspectRatio, int topBottomMargin, int leftRightMargin, int imageSize, String message, String title, String font, String txnAmount, int hasIcon, String HashKey, Context context);

}
