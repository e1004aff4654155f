/*
 * Callback that receives a result string and returns a result.
 */
package com.ixvefen.application.mpos.utils;

public interface PrinterCallback {
    public void onReturnString(String result);
    public String getResult();
}
