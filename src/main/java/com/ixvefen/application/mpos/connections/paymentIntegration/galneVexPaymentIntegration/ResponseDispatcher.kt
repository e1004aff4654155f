package com.ixvefen.application.mpos.connections.paymentIntegration.galneVexPaymentIntegration

import galnevex.net.terminal_comm_api.ParameterCallable

/**
 * Wraps a GalneVexPaymentResponse as a ParameterCallable. Every parsed result, including cancellation,
 * is forwarded unchanged.
 */
class ResponseDispatcher(private val callback: GalneVexPaymentIntegration.GalneVexPaymentResponse) : ParameterCallable<Any>() {
    override fun call(): Any? {
        callback.response(GalneVexPaymentIntegration.Response2.ResponseParser.getResponse(parameter as Array<*>))
        return null
    }
}
