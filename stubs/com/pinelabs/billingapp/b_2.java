// Stand-in for the Pine Labs billing SDK's terminal link (its short name b_2): sends a CSV request of a
// transaction type to the paired terminal and puts the terminal's CSV reply into the response holder.
// No terminal is paired here: every trigger returns NO_TERMINAL with a reply whose remark says so.
package com.pinelabs.billingapp;

public class b_2 {
    public static final long TXN_SALE = 4001L;
    public static final long TXN_VOID = 4006L;
    public static final long TXN_UPI_SALE = 5120L;
    public static final long TXN_UPI_GET_STATUS = 5122L;
    public static final int OK = 0;
    public static final int NO_TERMINAL = 1;

    /** amount in paise. */
    public int PL_SALE_TXN(String billingRef, long amount, a_2 response) {
        response.setCSV(billingRef + "," + amount + ",,,,,,,,,");
        int result = PL_TriggerTransaction(TXN_SALE, response);
        response.ParseCSVMessage();
        return result;
    }

    public int PL_VOID_TXN(String billingRef, long amount, String bankCode, String invoiceNumber, a_2 response) {
        response.setCSV(billingRef + "," + amount + "," + invoiceNumber + ",,,,,,," + bankCode + ",");
        int result = PL_TriggerTransaction(TXN_VOID, response);
        response.ParseCSVMessage();
        return result;
    }

    /** Sends response's CSV as a request of the given type; the reply CSV replaces it. */
    public int PL_TriggerTransaction(long transactionType, a_2 data) {
        String[] reply = new String[34];
        java.util.Arrays.fill(reply, "");
        reply[11] = "NO TERMINAL CONNECTED";
        reply[33] = "FALSE";
        data.setCSV(String.join(",", reply));
        return NO_TERMINAL;
    }
}
