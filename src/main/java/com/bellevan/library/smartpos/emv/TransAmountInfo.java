/*
 * Empty class returned by both EMV listeners' amount-update callbacks.
 */
package com.bellevan.library.smartpos.emv;

public class TransAmountInfo {
}
