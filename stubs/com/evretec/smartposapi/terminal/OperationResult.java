// Stand-in for com.evretec.smartposapi.terminal.OperationResult of the evretec smart-POS SDK (not served by any registry): the data a key operation returned, kept as given.
package com.evretec.smartposapi.terminal;

public class OperationResult {
    private final byte[] data;

    public OperationResult(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
