/*
 * QR payment callbacks, each taking a Gson JsonObject: one shows the QR, the other checks
 * transaction status.
 */
package com.ixvefen.application.mpos.interfaces;

import com.google.gson.JsonObject;

public interface MswipeQrGenration {

    void displayQrDialog(JsonObject jsonObject);

    void checkTransactionStatus(JsonObject jsonObject);
}
