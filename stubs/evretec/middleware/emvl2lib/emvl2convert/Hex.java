// Part of the stand-in for the evretec EMV L2 middleware converters (evretec.middleware.emvl2lib.emvl2convert): hex text
// to bytes.
package evretec.middleware.emvl2lib.emvl2convert;

final class Hex {
    static byte[] toBytes(String hex) {
        if (hex == null) return null;
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
