// Stand-in for the tormerix terminal SDK's printcontent.PrintTextLine: one line of text to print (type 0), with its
// size in pixels, bold and italic flags and its alignment (position 0 left, 1 centre, 2 right).
package com.tormerix.printcontent;

public class PrintTextLine extends BaseContent {
    private String content;
    private int size = 24;
    private boolean bold;
    private boolean italic;

    public PrintTextLine() {
        this.type = 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
