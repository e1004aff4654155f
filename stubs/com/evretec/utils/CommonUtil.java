// Stand-in for com.evretec.utils.CommonUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class CommonUtil {
    /** An EMV n12 amount ("000000001234") as a decimal amount text ("12.34"); null stays null. */
    public static String unformatAmount(String amount) {
        if (amount == null || amount.isEmpty()) return amount;
        return new java.math.BigDecimal(new java.math.BigInteger(amount.trim()), 2).toPlainString();
    }
}
