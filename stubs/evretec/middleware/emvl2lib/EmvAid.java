// Stand-in for evretec.middleware.emvl2lib.EmvAid of the evretec EMV L2 middleware: one application (AID) parameter set, held as its TLV data.
package evretec.middleware.emvl2lib;

public class EmvAid {
    private final byte[] data;

    public EmvAid(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
