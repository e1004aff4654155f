// Stand-in for com.evretec.command.Transfer of the evretec smart-POS SDK: the link to the terminal's secure-processor
// service. No such service runs here; binding only records the context.
package com.evretec.command;

import android.content.Context;

public class Transfer {
    private static final Transfer INSTANCE = new Transfer();
    private Context context;

    public static Transfer getInstance() {
        return INSTANCE;
    }

    public boolean bindService(Context context) {
        this.context = context;
        return false;
    }
}
