// Stand-in for the Newland N-series SDK's ImageFormat: placement of an image in a print script.
package com.newland.sdk.module.printer;

public class ImageFormat {
    private int offset;
    private int width;
    private int height;
    private Alignment alignment = Alignment.LEFT;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }
}
