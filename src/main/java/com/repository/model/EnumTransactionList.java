package com.repository.model;

/**
 * The kinds of card transaction; a transaction's kind travels between screens (the "CallFrom"
 * extra) as its ordinal.
 */
public enum EnumTransactionList {
    SALE,
    VOID,
    COP,
    PRE_AUTH,
    PURCHASE_CASHBACK,
    SALE_LOAD_MONEY,
    SALE_BALANCE_UPDATE,
    SALE_BALANCE_ENQUIRY,
    PREPAID_ISSUECARD,
    PREPAID_TOPUP,
    PREPAID_WITHDRAWAL
}
