// Stand-in for the amount helper of the card terminal vendor's payment library (com.belrivio.utils),
// which no registry serves; called members only.
package com.belrivio.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountUtils {

    /** The amount with exactly two decimals: "12.5" gives "12.50", "12" gives "12.00". */
    public static String changeAmout(String amount) {
        return new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
