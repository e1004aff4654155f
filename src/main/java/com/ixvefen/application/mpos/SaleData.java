package com.ixvefen.application.mpos;

/**
 * The card sale CreditSaleActivity runs, as handed to it in the starting intent's extras: amounts
 * as the strings given, customer contact, notes, up to ten extra fields, and the PIN entered for
 * an Amex card.
 */
public class SaleData {
    public String baseAmount;
    public String saleCashAmount;
    public String totalAmount;
    public String tipAmount;
    public String cardFirstSixDigits;
    public String mobileNo;
    public String receiptNo;
    public String email;
    public String notes;
    public String pin;
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
    public String extra6;
    public String extra7;
    public String extra8;
    public String extra9;
    public String extra10;
}
