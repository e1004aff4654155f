/*
 * Converts a filled a_2 into the JSONObject that the task sends as its "data" text. It copies
 * getCSV() and each single-letter property under a fixed key, all prefixed "str" except
 * bIsVoidSuccessful. These key names are what readers of that JSON depend on, so renaming one
 * changes the output they receive.
 */
package com.ixvefen.application.mpos.connections.paymentIntegration.pineLabBluetoothPayment

import com.pinelabs.billingapp.a_2

import org.json.JSONObject

fun a_2.toJson(): JSONObject {
    // org.json's put removes the key when given a null value, so any null property is left out of
    // the result rather than stored as null.
    val json = JSONObject()
    json.put("strCSV", getCSV())
    json.put("strTrackingID", a)
    json.put("strApprovalCode", b)
    json.put("strHostResponse", c)
    json.put("strCardNumber", d)
    json.put("strExpirationDate", e)
    json.put("strCardholderName", f)
    json.put("strCardType", g)
    json.put("strEDCROC", h)
    json.put("strEDCBatchID", i)
    json.put("strTerminalID", j)
    json.put("strLoyaltyPointsAwarded", k)
    json.put("strRemark", l)
    json.put("strTransactionAcquirerName", m)
    json.put("strMerchantID", n)
    json.put("strRetrievalReferenceNumber", o)
    json.put("strCardEntryMode", p)
    json.put("strPrintCardholderNameOnReceipt", q)
    json.put("strMerchantName", r)
    json.put("strMerchantAddress", s)
    json.put("strMerchantCity", t)
    json.put("strPlutusVersion", u)
    json.put("strAcquiringBankCode", v)
    json.put("strRedeemedAmount", w)
    json.put("strPaybackRedeemedPoints", x)
    json.put("strPaybackAvailableAmount", y)
    json.put("strPaybackAvailablePoints", z)
    json.put("strPaybackBalancePoints", A)
    json.put("strRFU1OrCouponCodeOrLoyaltyCardNumber", B)
    json.put("strAmountProcessedOrAmountLoadedOrAmountVoided", C)
    json.put("strRFU3", D)
    json.put("strRFU4", E)
    json.put("strDateOfTransaction", F)
    json.put("strTimeOfTransaction", G)
    json.put("bIsVoidSuccessful", H)
    return json
}
