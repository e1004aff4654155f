/*
 * Hands over account details as five strings: consumer number, outstanding amount, premise type,
 * premise code and status.
 */
package com.ixvefen.application.mpos.interfaces;

public interface CheckBsesDetails {
    void checkBsesInfoDetails(String ConsumerNumber,String OutstandingAmount,String AccountPremiseType,String PremiseCode,String AccountPremiseStatus);
}
