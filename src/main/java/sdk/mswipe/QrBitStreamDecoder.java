/*
 * Turns the error-corrected data bytes of a QR symbol into text. It reads a 4-bit mode indicator
 * and then that mode's segment, repeating until a terminator or until fewer than four bits remain.
 * decode keeps the state that spans segments: the current ECI character set used by byte segments,
 * whether FNC1 is active for alphanumeric segments, and the structured-append sequence and parity
 * values. Every segment decoder reads from the one shared BitSource and appends to one shared
 * StringBuilder, so segments are consumed strictly in stream order. Malformed input of any kind
 * ends as a FormatException.
 */
package sdk.mswipe;

import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class QrBitStreamDecoder {
    /**
     * There are 45 entries, indexed by base-45 code value. Numeric digits reuse the first ten.
     */
    private static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    QrBitStreamDecoder() {
    }

    static DecoderResult decode(byte[] bytes, Version version, ErrorCorrectionLevel ecLevel, Map<DecodeHintType, ?> hints) throws FormatException {
        BitSource bits = new BitSource(bytes);
        StringBuilder result = new StringBuilder(50);
        List<byte[]> byteSegments = new ArrayList(1);
        // Both stay -1 unless a structured-append header is read, and are passed to DecoderResult
        // as they are.
        int symbolSequence = -1;
        int parityData = -1;
        CharacterSetECI currentCharacterSetECI = null;
        boolean fc1InEffect = false;

        try {
            Mode mode;
            do {
                // Fewer than four bits cannot hold a mode indicator, so the stream is treated as
                // finished instead of failing.
                if (bits.available() < 4) {
                    mode = Mode.TERMINATOR;
                } else {
                    mode = Mode.forBits(bits.readBits(4));
                }

                switch (mode) {
                    case TERMINATOR:
                        // In a do-while, continue jumps to the loop condition, which ends the loop
                        // because mode is TERMINATOR.
                        continue;
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        // Only sets a flag that changes how later alphanumeric segments treat '%'.
                        fc1InEffect = true;
                        break;
                    case STRUCTURED_APPEND:
                        // The header is 8 bits of sequence information followed by 8 bits of
                        // parity.
                        if (bits.available() < 16) {
                            throw FormatException.getFormatInstance();
                        }

                        symbolSequence = bits.readBits(8);
                        parityData = bits.readBits(8);
                        break;
                    case ECI:
                        int value = parseEciValue(bits);
                        // The character set stays in effect for all later byte segments until
                        // another ECI replaces it.
                        currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(value);
                        if (currentCharacterSetECI == null) {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                    case HANZI:
                        // Only subset 1, which is decoded as GB2312, produces text. For other
                        // subsets the count is read and decoding moves straight on to the next
                        // mode indicator.
                        int subset = bits.readBits(4);
                        int countHanzi = bits.readBits(mode.getCharacterCountBits(version));
                        if (subset == 1) {
                            decodeHanziSegment(bits, result, countHanzi);
                        }
                        break;
                    default:
                        // The width of the count field depends on both the mode and the symbol
                        // version, so one mode can use different widths in different versions.
                        int count = bits.readBits(mode.getCharacterCountBits(version));
                        switch (mode) {
                            case NUMERIC:
                                decodeNumericSegment(bits, result, count);
                                break;
                            case ALPHANUMERIC:
                                decodeAlphanumericSegment(bits, result, count, fc1InEffect);
                                break;
                            case BYTE:
                                decodeByteSegment(bits, result, count, currentCharacterSetECI, byteSegments, hints);
                                break;
                            case KANJI:
                                decodeKanjiSegment(bits, result, count);
                                break;
                            case ECI:
                            case HANZI:
                            case FNC1_FIRST_POSITION:
                            case FNC1_SECOND_POSITION:
                            case STRUCTURED_APPEND:
                            case TERMINATOR:
                            default:
                                // Modes already handled by the outer switch cannot reach this
                                // point, so anything here is a format error.
                                throw FormatException.getFormatInstance();
                        }
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException raised while reading mode bits or bit fields is reported as
            // a format error.
            throw FormatException.getFormatInstance();
        }

        // The byte segment list is passed only when at least one byte segment was read, and a null
        // ecLevel gives a null level string.
        return new DecoderResult(bytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments, ecLevel == null ? null : ecLevel.toString(), symbolSequence, parityData);
    }

    private static void decodeKanjiSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        // Each Kanji character takes 13 bits, so the whole segment's length is checked before
        // reading.
        if (count * 13 > bits.available()) {
            throw FormatException.getFormatInstance();
        }

        byte[] buffer = new byte[2 * count];
        int offset = 0;

        while (count > 0) {
            int twoBytes = bits.readBits(13);
            // Splits the value into a row (value/192) and a column (value%192) of a compacted
            // Shift JIS code, then adds 0x8140 or 0xC140 depending on whether the code is below
            // 0x1F00. For example, 200 gives 0x0108, which is below 0x1F00, so adding 0x8140
            // yields 0x8248.
            int assembledTwoBytes = twoBytes / 192 << 8 | twoBytes % 192;
            assembledTwoBytes += assembledTwoBytes < 7936 ? 33088 : 49472;
            // Writes the code big-endian, two bytes per character.
            buffer[offset] = (byte) (assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte) assembledTwoBytes;
            ++offset;
            ++offset;
            --count;
        }

        try {
            // The buffer is decoded in a single call so that each two-byte pair is read as one
            // character.
            result.append(new String(buffer, "SJIS"));
        } catch (UnsupportedEncodingException e) {
            throw FormatException.getFormatInstance();
        }
    }

    private static void decodeNumericSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        // Each group of three digits is packed into 10 bits. For example, the value 123 appends
        // '1', '2' and '3'.
        while (count >= 3) {
            if (bits.available() < 10) {
                throw FormatException.getFormatInstance();
            }

            int threeDigitsBits = bits.readBits(10);
            // Ten bits can hold up to 1023, so any value of 1000 or more is not three digits.
            if (threeDigitsBits >= 1000) {
                throw FormatException.getFormatInstance();
            }

            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar(threeDigitsBits / 10 % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }

        int twoDigitsBits;
        // A trailing pair uses 7 bits and must be below 100. A single trailing digit uses 4 bits
        // and must be below 10.
        if (count == 2) {
            if (bits.available() < 7) {
                throw FormatException.getFormatInstance();
            }

            twoDigitsBits = bits.readBits(7);
            if (twoDigitsBits >= 100) {
                throw FormatException.getFormatInstance();
            }

            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {
            if (bits.available() < 4) {
                throw FormatException.getFormatInstance();
            }

            twoDigitsBits = bits.readBits(4);
            if (twoDigitsBits >= 10) {
                throw FormatException.getFormatInstance();
            }

            result.append(toAlphanumericChar(twoDigitsBits));
        }

    }

    private static void decodeHanziSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        // Thirteen bits per character; the total length is checked before any bits are read.
        if (count * 13 > bits.available()) {
            throw FormatException.getFormatInstance();
        }

        byte[] buffer = new byte[2 * count];
        int offset = 0;

        while (count > 0) {
            int twoBytes = bits.readBits(13);
            // Same packing for GB2312 with 96 per row. The value 97 gives 0x0101, which is below
            // 0xA00, so 0xA1A1 is added, giving 0xA2A2.
            int assembledTwoBytes = twoBytes / 96 << 8 | twoBytes % 96;
            // Codes from 0x0A00 upward get 0xA6A1 added instead. For example, 960 gives 0x0A00,
            // which becomes 0xB0A1.
            assembledTwoBytes += assembledTwoBytes < 2560 ? 41377 : 42657;
            // Each half is masked to its low eight bits before the cast.
            buffer[offset] = (byte) (assembledTwoBytes >> 8 & 255);
            buffer[offset + 1] = (byte) (assembledTwoBytes & 255);
            ++offset;
            ++offset;
            --count;
        }

        try {
            result.append(new String(buffer, "GB2312"));
        } catch (UnsupportedEncodingException e) {
            throw FormatException.getFormatInstance();
        }
    }

    private static void decodeByteSegment(BitSource bits, StringBuilder result, int count, CharacterSetECI currentCharacterSetECI, Collection<byte[]> byteSegments, Map<DecodeHintType, ?> hints) throws FormatException {
        // Eight bits per byte; the full length is checked before reading.
        if (8 * count > bits.available()) {
            throw FormatException.getFormatInstance();
        }

        byte[] readBytes = new byte[count];
        int index = 0;

        // Reads count bytes, then decodes them once index reaches count. With a count of 0 it
        // appends an empty string and still records an empty segment.
        while (true) {
            if (index >= count) {
                String encoding;
                if (currentCharacterSetECI == null) {
                    // Without an earlier ECI, the charset is guessed from the bytes and the hints.
                    encoding = StringUtils.guessEncoding(readBytes, hints);
                } else {
                    // The ECI enum name is used as the charset name, so a name the platform lacks
                    // becomes a format error.
                    encoding = currentCharacterSetECI.name();
                }

                try {
                    result.append(new String(readBytes, encoding));
                } catch (UnsupportedEncodingException e) {
                    throw FormatException.getFormatInstance();
                }

                // The raw bytes are kept so that DecoderResult can expose them alongside the text.
                byteSegments.add(readBytes);
                break;
            }

            readBytes[index] = (byte) bits.readBits(8);
            ++index;
        }

    }

    private static char toAlphanumericChar(int value) throws FormatException {
        // Needed because an 11-bit pair can give 2047/45 = 45 and a 6-bit single can give up to
        // 63, both past the last index, 44.
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw FormatException.getFormatInstance();
        }

        return ALPHANUMERIC_CHARS[value];
    }

    private static void decodeAlphanumericSegment(BitSource bits, StringBuilder result, int count, boolean fc1InEffect) throws FormatException {
        // Records where this segment's text starts, so that FNC1 handling touches only the new
        // characters.
        int start = result.length();

        while (count > 1) {
            if (bits.available() < 11) {
                throw FormatException.getFormatInstance();
            }

            // Two characters are packed as first*45+second. For example, "AC" is 10*45+12 = 462.
            int nextTwoCharsBits = bits.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }

        // An odd leftover character is stored in 6 bits.
        if (count == 1) {
            if (bits.available() < 6) {
                throw FormatException.getFormatInstance();
            }

            result.append(toAlphanumericChar(bits.readBits(6)));
        }

        // In FNC1 mode "%%" stands for a literal '%' and a single '%' for the GS separator
        if (fc1InEffect) {
            while (start < result.length()) {
                // 37 is '%'.
                if (result.charAt(start) == 37) {
                    if (start < result.length() - 1 && result.charAt(start + 1) == 37) {
                        // After the second '%' is deleted, the index moves past the kept one, so a
                        // following '%' is examined afresh. For example, "%%%" becomes "%"
                        // followed by GS.
                        result.deleteCharAt(start + 1);
                    } else {
                        result.setCharAt(start, '\u001d');
                    }
                }

                ++start;
            }
        }

    }

    /**
     * The high bits of the first byte give the length: 0xxxxxxx is one byte (0–127), 10xxxxxx is
     * two bytes carrying 14 bits, and 110xxxxx is three bytes carrying 21 bits. A prefix of 111 is
     * rejected. For example, 0x80 0x1A gives 26.
     */
    private static int parseEciValue(BitSource bits) throws FormatException {
        int firstByte = bits.readBits(8);
        if ((firstByte & 128) == 0) {
            return firstByte & 127;
        } else if ((firstByte & 192) == 128) {
            int secondByte = bits.readBits(8);
            return (firstByte & 63) << 8 | secondByte;
        } else if ((firstByte & 224) == 192) {
            int secondThirdBytes = bits.readBits(16);
            return (firstByte & 31) << 16 | secondThirdBytes;
        } else {
            throw FormatException.getFormatInstance();
        }
    }
}
