// Stand-in for the Newland N-series SDK's BarcodeFormat: module width, height and alignment of a
// barcode in a print script.
package com.newland.sdk.module.printer;

public class BarcodeFormat {
    private int width;
    private int height;
    private Alignment alignment = Alignment.LEFT;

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
