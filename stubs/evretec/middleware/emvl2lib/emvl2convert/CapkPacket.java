// Stand-in for evretec.middleware.emvl2lib.emvl2convert.CapkPacket of the evretec EMV L2 middleware: a CA public key
// packed for the contactless kernel (its TLV data).
package evretec.middleware.emvl2lib.emvl2convert;

import evretec.middleware.emvl2lib.EmvCapk;

public class CapkPacket {
    private final EmvCapk capk;

    public CapkPacket(EmvCapk capk) {
        this.capk = capk;
    }

    public byte[] packet() {
        return capk.getData() == null ? new byte[0] : capk.getData().clone();
    }
}
