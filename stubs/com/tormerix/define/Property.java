// Stand-in for the tormerix terminal SDK's define.Property: what the terminal's firmware offers. A plain terminal
// here: the printer driver takes no batched print data and no typesetting library is installed.
package com.tormerix.define;

public class Property {
    private static final Property INSTANCE = new Property();

    public static Property getInstance() {
        return INSTANCE;
    }

    public boolean ifSupportPrintOptimization() {
        return false;
    }

    public boolean isPrintLibExist() {
        return false;
    }
}
