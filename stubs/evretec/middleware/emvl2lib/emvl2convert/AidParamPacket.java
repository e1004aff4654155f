// Stand-in for evretec.middleware.emvl2lib.emvl2convert.AidParamPacket of the evretec EMV L2 middleware: an AID parameter
// set packed for the contactless kernel (its TLV data).
package evretec.middleware.emvl2lib.emvl2convert;

import evretec.middleware.emvl2lib.EmvAid;

public class AidParamPacket {
    private final EmvAid aid;

    public AidParamPacket(EmvAid aid) {
        this.aid = aid;
    }

    public byte[] packet() {
        return aid.getData() == null ? new byte[0] : aid.getData().clone();
    }
}
