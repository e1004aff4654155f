// Stand-in for evretec.middleware.emvl2lib.emvl2convert.AidParamConvert of the evretec EMV L2 middleware: an AID parameter
// set given as hex TLV text, as bytes.
package evretec.middleware.emvl2lib.emvl2convert;

public class AidParamConvert {
    private final byte[] data;

    public AidParamConvert(String hex) {
        if (hex == null) {
            this.data = null;
            return;
        }
        String s = hex.replace(" ", "");
        this.data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }

    public byte[] getData() {
        return data;
    }
}
