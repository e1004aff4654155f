/*
 * Declares an interface with no members, so implementers owe no methods.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration

interface PaymentModeInteface {

}
