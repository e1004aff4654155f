/*
 * Passes an amount and a type string to the implementer in one call.
 */
package com.ixvefen.application.mpos.interfaces;

public interface CreditNoteLoyalityOneClickInterface {
    void setAmount(double amount,String type);
}
