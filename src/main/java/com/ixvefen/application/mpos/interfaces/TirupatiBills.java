/*
 * Tells the implementer how many bills to prepare, as an int count.
 */
package com.ixvefen.application.mpos.interfaces;

public interface TirupatiBills {
    void prepareNumberOfBill(int numberOfBill);
}
