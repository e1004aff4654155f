/*
 * Lists the terminal transaction and command kinds, each tied to a fixed integer code from 1 to 12
 * that toInt returns; the codes are stored explicitly, so reordering the constants keeps each
 * one's value.
 */
package galnevex.net.terminal_comm_api;

//enum to define the transction types
public enum TERMINAL_TRANSACTION_TYPES {
    PURCHASE_TRANSACTION (1),
    PURCHAS_WITH_NAQD_TRANSACTION (2),
    REFUND_TRANSACTION (3),
    RECONCILIATION_TRANSACTION (4),
    GET_MERCHANT_INFORMATION (5),
    GET_TERMINAL_INFORMATION (6),
    CABLE_CONNECTION(7),
    GET_SETTING(8),
    SET_SETTING(9),
    REPEAT(10),
    CHECK_STATUS(11),
    REVERSAL(12);
    private final int intValue;
    private TERMINAL_TRANSACTION_TYPES(int value) {
        this.intValue = value;
    }
    public int toInt() {
        return intValue;
    }

}
