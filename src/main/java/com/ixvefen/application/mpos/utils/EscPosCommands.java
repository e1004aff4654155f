package com.ixvefen.application.mpos.utils;

/**
 * ESC/POS command bytes that the receipt code writes to the USB, Bluetooth and network printers
 * between its text.
 */
public class EscPosCommands {

    /**
     * ESC a 0: left-justify the lines that follow.
     */
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 'a', 0x00};

    /**
     * ESC a 1: centre the lines that follow.
     */
    public static final byte[] ESC_ALIGN_CENTER = {0x1B, 'a', 0x01};

    /**
     * ESC 3 24: line spacing of 24 dots, so raster images print without gaps between their bands.
     */
    public static final byte[] SET_LINE_SPACING_24 = {0x1B, 0x33, 24};

    /**
     * GS V 66 0: feed to the cutter and make a partial cut.
     */
    public static final byte[] FEED_PAPER_AND_CUT = {0x1D, 0x56, 66, 0x00};

    private EscPosCommands() {
    }
}
