/*
 * Gives entry points to the Pine Labs terminal. Each method builds a fresh b_2 and a_2, passes the
 * amount as its whole part times 100, and returns the filled a_2 through toJson. Card sale and
 * void use dedicated PL_ calls. UPI sale and UPI status instead load a CSV request into the a_2
 * and call PL_TriggerTransaction; the two differ only in the numeric code they pass.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment

import com.ixvefen.application.mpos.error.ErrorHelper
import com.pinelabs.billingapp.a_2
import com.pinelabs.billingapp.b_2

import org.json.JSONObject

object PineLabTransactionService {

    /**
     * For example, 150.75 becomes 150 and then 15000, so any fractional part is lost.
     */
    fun cardTransaction(orderId: String, amount: Double): JSONObject {
        val plutusSdk = b_2()
        val response = a_2()
        ErrorHelper.LogD(
            "PineLabBluetoothPaymentTransactions",
            "Starting Transaction"
        )
        // The whole amount is truncated before being scaled by 100
        plutusSdk.PL_SALE_TXN(orderId, amount.toLong() * 100, response)
        ErrorHelper.LogD(
            "PineLabBluetoothPaymentTransactions",
            response.toString()
        )
        return response.toJson()
    }

    /**
     * Uses the same scaling as a sale, so 99.99 is sent as 9900. The task supplies its rrn as
     * invoiceNumber.
     */
    fun voidTransaction(
        billingRef: String,
        amount: Double,
        bankCode: String,
        invoiceNumber: String
    ): JSONObject {
        val plutusSdk = b_2()
        val response = a_2()
        plutusSdk.PL_VOID_TXN(
            billingRef,
            amount.toLong() * 100,
            bankCode,
            invoiceNumber,
            response
        )
        return response.toJson()
    }

    fun upiTransaction(
        billingRef: String,
        amount: Double
    ): JSONObject {
        // The request CSV is the billing ref, the scaled amount, four empty fields, TRUE and four
        // more empty fields. For example, 250.5 yields "ref,25000,,,,,TRUE,,,,".
        val plutusSdk = b_2()
        val response = a_2()
        response.setCSV(
            "$billingRef,${amount.toLong() * 100},,,,,TRUE,,,,"
        )

        // A zero result means the terminal answered; its CSV reply is then parsed
        val result = plutusSdk.PL_TriggerTransaction(5120L, response)
        // With a nonzero result, the a_2 is converted without parsing any reply.
        if (result == 0) response.ParseCSVMessage()

        return response.toJson()
    }

    /**
     * Builds the same CSV as upiTransaction for the same ref and amount; only the code given to
     * PL_TriggerTransaction differs.
     */
    fun upiGetStatus(
        billingRef: String,
        amount: Double
    ): JSONObject {
        val plutusSdk = b_2()
        val response = a_2()
        response.setCSV(
            "$billingRef,${amount.toLong() * 100},,,,,TRUE,,,,"
        )
        val result = plutusSdk.PL_TriggerTransaction(5122L, response)
        if (result == 0) response.ParseCSVMessage()

        return response.toJson()
    }
}
