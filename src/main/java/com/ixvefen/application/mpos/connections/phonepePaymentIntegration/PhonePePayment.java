package com.ixvefen.application.mpos.connections.phonepePaymentIntegration;

/**
 * The PhonePe payment of the payment screen. The screen only keeps a field of this type; the
 * dynamic QR payment itself runs through PhonePeDynamicQrPaymentHandler and
 * PhonePeDynamicQrPaymentIntegration, so this class has no members.
 */
public class PhonePePayment {
}
