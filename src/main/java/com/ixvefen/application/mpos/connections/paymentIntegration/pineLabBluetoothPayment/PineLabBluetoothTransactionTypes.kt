/*
 * Names the five operations a PineLabBluetoothPaymentTask can run.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment

enum class PineLabBluetoothTransactionTypes {
    CARD_TRANSACTION,
    VOID_TRANSACTION,
    UPI_TRANSACTION,
    BHARAT_QR_TRANSACTION,
    CHECK_UPI_STATUS
}
