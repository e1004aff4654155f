/*
 * Mutable formatting settings for one print item: format code, alignment, line spacing, zoom, font
 * type and a no-feed flag. Callers such as JsonPrintBuilder change one instance between items.
 * PrintManager2 stores a DeepClone for each chunk, so those changes do not reach chunks already
 * queued.
 */
package com.tormerix.printService;

public class PrintParams {

    private int format;
    private int align;
    private int linespace;
    private int zoom;
    private int fontType;
    private boolean NoFeed = false;


    /**
     * Zoom and fontType start at 0, and NoFeed starts false.
     */
    public PrintParams(int format, int align, int linespace) {
        this.format = format;
        this.align = align;
        this.linespace = linespace;
        this.zoom = 0;
        this.fontType = 0;
        this.NoFeed = false;
    }

    public PrintParams(int format, int align, int linespace, int zoom, int fontType, boolean NoFeed) {
        this.format = format;
        this.align = align;
        this.linespace = linespace;
        this.zoom = zoom;
        this.fontType = fontType;
        this.NoFeed = NoFeed;
    }

    /**
     * Copies all six fields through the full constructor. Every field is a primitive, so the copy
     * shares nothing with the original.
     */
    public PrintParams DeepClone(){
        PrintParams params = new PrintParams(format, align, linespace, zoom, fontType, NoFeed);
        return params;
    }



    public int getAlign() {
        return align;
    }

    public int getFontType() {
        return fontType;
    }

    public int getFormat() {
        return format;
    }

    public int getLinespace() {
        return linespace;
    }

    /**
     * zoom and NoFeed have no setters; they can only be set through the six-argument constructor.
     */
    public int getZoom() {
        return zoom;
    }

    public boolean isNoFeed() {
        return NoFeed;
    }


    public void setAlign(int align) {
        this.align = align;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setLinespace(int linespace) {
        this.linespace = linespace;
    }

    @Override
    public String toString() {
        return "PrintParams [format=" + format + ", align=" + align + ", linespace="
                + linespace + ", zoom=" + zoom + ", fontType=" + fontType + ", NoFeed=" + NoFeed + "]";
    }




}
