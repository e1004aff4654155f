/*
 * Declares a class with no members or behaviour.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.gateway

class PaymentGatewayStub {

}
