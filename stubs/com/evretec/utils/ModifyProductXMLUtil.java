// Stand-in for com.evretec.utils.ModifyProductXMLUtil of the evretec smart-POS SDK (not served by any registry).
package com.evretec.utils;

public class ModifyProductXMLUtil {
    /** Whether the terminal runs the factory board (PCBA) test image: this one does not. */
    public static boolean isPcbaTest() {
        return false;
    }
}
