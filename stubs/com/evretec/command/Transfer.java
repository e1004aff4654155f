// Stand-in for com.evretec.command.Transfer of the evretec smart-POS SDK: the link to the terminal's secure-processor
// service. No such service runs here: binding only records the context, and a command fails with a communication error.
package com.evretec.command;

import android.content.Context;

import com.evretec.exception.SDKException;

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

    public CommandResponse translate(byte[] commandCode, byte[] params, int timeoutMillis, int hasReturn)
            throws SDKException {
        throw new SDKException(SDKException.COMMUNICATE_ERROR_IO_ERROR);
    }
}
