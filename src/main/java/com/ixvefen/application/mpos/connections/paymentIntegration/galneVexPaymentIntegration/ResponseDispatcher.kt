package com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration

import galnevex.net.terminal_comm_api.a_2

/**
 * Wraps a GalneVexPaymentResponse as an a_2 subclass. Every parsed result, including cancellation,
 * is forwarded unchanged.
 */
class ResponseDispatcher(private val callback: GalneVexPaymentIntegration.GalneVexPaymentResponse) : a_2<Any>() {
    override fun call() {
        callback.response(GalneVexPaymentIntegration.Response2.ResponseParser.getResponse(parameter as Array<*>))
    }
}
