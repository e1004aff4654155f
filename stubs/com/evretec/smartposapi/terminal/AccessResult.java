// Stand-in for com.evretec.smartposapi.terminal.AccessResult of the evretec smart-POS SDK (not served by any registry): the data a certificate access returned, kept as given.
package com.evretec.smartposapi.terminal;

public class AccessResult {
    private final byte[] data;

    public AccessResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
