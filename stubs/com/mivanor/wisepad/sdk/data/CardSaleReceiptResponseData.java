// Stand-in for the WisePad SDK's CardSaleReceiptResponseData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class CardSaleReceiptResponseData extends MSDataStore {

}
