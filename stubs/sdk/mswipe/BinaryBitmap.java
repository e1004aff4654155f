// Stand-in for the WisePad SDK's bit row its barcode (RSS Expanded) decoders read, a copy of zxing's BitArray under
// the SDK's own name: it wraps a served zxing BitArray.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import com.google.zxing.common.BitArray;

public final class BinaryBitmap {
    private final BitArray bits;

    public BinaryBitmap(BitArray bits) {
        this.bits = bits;
    }

    public int getSize() {
        return bits.getSize();
    }

    public boolean get(int i) {
        return bits.get(i);
    }

    BitArray toBitArray() {
        return bits;
    }
}
