// Stand-in for com.evretec.command.magcard.CmdMagcard of the evretec smart-POS SDK: opening and closing the stripe reader.
package com.evretec.command.magcard;

public class CmdMagcard {
    private static final CmdMagcard INSTANCE = new CmdMagcard();
    private boolean open;

    public static CmdMagcard getInstance() {
        return INSTANCE;
    }

    public boolean openMagCardReader() {
        open = true;
        return true;
    }

    public boolean colsedMagCardReader() {
        open = false;
        return true;
    }
}
