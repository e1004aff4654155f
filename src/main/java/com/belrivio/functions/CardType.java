package com.belrivio.functions;

/** Card schemes a card number's BIN range is looked up as (CardTypeLookup). */
public enum CardType {
    VISA,
    VISACR,
    VISADB,
    RUPAY,
    RUPAYCR,
    RUPAYDB,
    MASTERCARD,
    AMEX,
    JCB,
    MAESTRO
}
