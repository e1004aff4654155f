// Stand-in for the private com.printing module (the terminal's built-in receipt printer, not served). As a device
// stand-in it answers as a terminal with no printer attached: no paper roll is ever available.
package com.printing;

import android.content.Context;

public class PrintWrapper {
    public PrintWrapper(Context context) {
    }

    public boolean isPaperRollAvailable(Context context) {
        return false;
    }
}
