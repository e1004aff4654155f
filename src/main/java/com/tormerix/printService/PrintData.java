/*
 * Holds a payload and a status; PrintManager2.print sends on status 1, polls on 0 and finishes on
 * 2.
 */
package com.tormerix.printService;

public class PrintData {
    private byte[] data;
    private int status;

    public PrintData(byte[] data, int status) {
        this.data = data;
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
