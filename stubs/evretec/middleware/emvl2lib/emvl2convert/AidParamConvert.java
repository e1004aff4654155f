// Stand-in for evretec.middleware.emvl2lib.emvl2convert.AidParamConvert of the evretec EMV L2 middleware: an AID parameter
// set given as hex TLV text, as bytes.
package evretec.middleware.emvl2lib.emvl2convert;

public class AidParamConvert {
    private final byte[] data;

    public AidParamConvert(String hex) {
        this.data = Hex.toBytes(hex);
    }

    public byte[] getData() {
        return data;
    }
}
