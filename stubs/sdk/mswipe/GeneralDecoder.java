// Stand-in for the WisePad SDK's copy of zxing's general-purpose field decoder of RSS Expanded (GS1 DataBar Expanded)
// data. extractNumericValue reads bits as an unsigned big-endian number. decodeGeneralPurposeField is answered by the
// served zxing's own decoder, which zxing keeps package-private and so is reached reflectively.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitArray;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GeneralDecoder {
    private static final String ZXING_DECODER = "com.google.zxing.oned.rss.expanded.decoders.GeneralAppIdDecoder";

    private final BinaryBitmap information;

    GeneralDecoder(BinaryBitmap information) {
        this.information = information;
    }

    public int extractNumericValue(int pos, int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            value = (value << 1) | (information.get(pos + i) ? 1 : 0);
        }
        return value;
    }

    public DecodedField decodeGeneralPurposeField(int pos, String remaining) throws ChecksumFailedException {
        try {
            Class<?> type = Class.forName(ZXING_DECODER);
            Constructor<?> create = type.getDeclaredConstructor(BitArray.class);
            create.setAccessible(true);
            Method decode = type.getDeclaredMethod("decodeGeneralPurposeField", int.class, String.class);
            decode.setAccessible(true);
            Object decoded = decode.invoke(create.newInstance(information.toBitArray()), pos, remaining);
            Method newString = decoded.getClass().getDeclaredMethod("getNewString");
            newString.setAccessible(true);
            return new DecodedField((String) newString.invoke(decoded));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof FormatException) {
                throw new ChecksumFailedException(e.getCause());
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("zxing's general-purpose decoder is not reachable", e);
        }
    }

    /** The text a general-purpose field decoded to. */
    public static final class DecodedField {
        private final String newString;

        DecodedField(String newString) {
            this.newString = newString;
        }

        public String getNewString() {
            return newString;
        }
    }
}
