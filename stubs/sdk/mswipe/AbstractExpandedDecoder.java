// Stand-in for the WisePad SDK's copy of zxing's RSS Expanded decoder base (the served zxing's has a package-private
// constructor): it keeps the bit row, hands out its general-purpose decoder, and writes the compressed GTIN of
// AI (01): "(01)9", four 10-bit blocks as three digits each, and the GS1 mod-10 check digit of those 13 digits.
// No registry serves this SDK; members are only those the sources call or override.
package sdk.mswipe;

import com.google.zxing.NotFoundException;

public abstract class AbstractExpandedDecoder {
    private final BinaryBitmap information;
    private final GeneralDecoder generalDecoder;

    protected AbstractExpandedDecoder(BinaryBitmap information) {
        this.information = information;
        this.generalDecoder = new GeneralDecoder(information);
    }

    protected final BinaryBitmap getInformation() {
        return information;
    }

    protected final GeneralDecoder getGeneralDecoder() {
        return generalDecoder;
    }

    public abstract String parseInformation() throws NotFoundException, ChecksumFailedException;

    protected final void encodeCompressedGtin(StringBuilder buf, int currentPos) {
        buf.append("(01)");
        int start = buf.length();
        buf.append('9');
        for (int i = 0; i < 4; i++) {
            buf.append(String.format("%03d", generalDecoder.extractNumericValue(currentPos + 10 * i, 10)));
        }
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            int digit = buf.charAt(start + i) - '0';
            sum += (i % 2 == 0) ? 3 * digit : digit;
        }
        buf.append((10 - sum % 10) % 10);
    }
}
