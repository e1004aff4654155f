// Stand-in for the Newland N-series SDK's TextFormat: alignment and line feed of a text block.
package com.newland.sdk.module.printer;

public class TextFormat {
    private Alignment alignment = Alignment.LEFT;
    private boolean linefeed;

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setLinefeed(boolean linefeed) {
        this.linefeed = linefeed;
    }
}
