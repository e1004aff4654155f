// Stand-in for evretec.middleware.tlv.Tlv of the evretec EMV L2 middleware: BER tag lists.
package evretec.middleware.tlv;

import java.util.ArrayList;
import java.util.List;

public class Tlv {
    /** The tags of a concatenated tag list (as in a DOL without lengths), each as an int (e.g. 0x9F02). */
    public static List<Integer> getAllTag(byte[] tags) {
        List<Integer> out = new ArrayList<>();
        int i = 0;
        while (tags != null && i < tags.length) {
            int tag = tags[i] & 0xFF;
            if ((tags[i++] & 0x1F) == 0x1F) {
                while (i < tags.length) {
                    tag = (tag << 8) | (tags[i] & 0xFF);
                    if ((tags[i++] & 0x80) == 0) break;
                }
            }
            out.add(tag);
        }
        return out;
    }
}
