/*
 * Opens the cash box through the instance returned by CashBoxDriver.getInstance().
 */
package com.galvedex.device;

public class CashDrawer {

    public static void opencashBox() {
        CashBoxDriver.getInstance().openCashBox();
    }
}
