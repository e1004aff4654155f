/*
 * Pairs a converted chunk's printer bytes with its line count, the byte length divided by 48.
 */
package com.tormerix.printService;

public class PrintChunk2 {
    private byte data[] = null;
    private int line = 0;

    public PrintChunk2(byte[] data, int line) {
        this.data = data;
        this.line = line;
    }

    public byte[] getData() {
        return data;
    }

    public int getLine() {
        return line;
    }
}
