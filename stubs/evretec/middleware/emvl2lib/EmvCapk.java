// Stand-in for evretec.middleware.emvl2lib.EmvCapk of the evretec EMV L2 middleware: one CA public key, held as its TLV data.
package evretec.middleware.emvl2lib;

public class EmvCapk {
    private final byte[] data;

    public EmvCapk(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
