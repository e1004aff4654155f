package com.ixvefen.application.mpos.utils;

/**
 * The ESC/POS print mode and alignment that ReceiptPrinter.writeWithFormat sends before a block of
 * text: new PrintStyle().small().bold().get() gives ESC ! n with the chosen bits set.
 */
public class PrintStyle {

    private final byte[] mFormat = {0x1B, 0x21, 0x00};

    /**
     * Font B, the smaller font.
     */
    public PrintStyle small() {
        mFormat[2] = (byte) (mFormat[2] | 0x01);
        return this;
    }

    /**
     * Emphasized.
     */
    public PrintStyle bold() {
        mFormat[2] = (byte) (mFormat[2] | 0x08);
        return this;
    }

    /**
     * ESC ! n for the styles chosen so far.
     */
    public byte[] get() {
        return mFormat.clone();
    }

    public static byte[] leftAlign() {
        return EscPosCommands.ESC_ALIGN_LEFT.clone();
    }

    public static byte[] centerAlign() {
        return EscPosCommands.ESC_ALIGN_CENTER.clone();
    }
}
