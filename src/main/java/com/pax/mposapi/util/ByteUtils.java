/*
 * Static helpers for byte arrays: hex formatting and parsing, XOR, region comparison, big-endian
 * int and short packing, and a fixed-size byte ring buffer. The hex and packing helpers stand
 * alone. RingBuffer keeps a read index and a write index into one array, and each of its methods
 * is synchronized on the instance, so a writer and a reader on different threads see consistent
 * indices. RingBuffer.write logs through LogUtils under this class's tag when it has to cut input
 * short.
 */
package com.pax.mposapi.util;

import java.util.Random;

public class ByteUtils {

    private static final String TAG = "Utils";

    public static void fillRandom(byte[] bs) {
        Random r = new Random();
        r.nextBytes(bs);
    }

    /**
     * Returns lowercase hex of len bytes starting at offset, two characters per byte with no
     * separators. It returns an empty string when the range runs past the end of the array.
     */
    public static String toHex(byte[] data, int offset, int len) {
        if(offset > data.length || offset + len > data.length)
            return "";
        StringBuffer dump = new StringBuffer();
        for (int i = 0; i < len; ++i) {
            // The byte is sign-extended to int, so OR-ing it with 0xffffff00 always gives eight
            // hex digits, and substring(6) keeps the last two: 0x0A becomes ffffff0a and then 0a,
            // and (byte)0xF3 becomes fffffff3 and then f3.
            dump.append(Integer.toHexString(0xffffff00 | data[i+offset]).substring(6));
            if(((i+1) % 16) == 0) {
            }
        }
        return dump.toString();
    }

    /**
     * Uses the same conversion as toHex, but puts a space after each byte and a newline after
     * every 16th byte, and starts the output with a newline; three bytes give a newline followed
     * by "01 02 03 ".
     */
    public static String toHexDump(byte[] data, int offset, int len) {
        if(offset > data.length || offset + len > data.length)
            return "";
        StringBuffer dump = new StringBuffer();
        dump.append("\n");
        for (int i = 0; i < len; ++i) {
            dump.append(Integer.toHexString(0xffffff00 | data[i+offset]).substring(6));
            dump.append(" ");
            if(((i+1) % 16) == 0) {
                dump.append("\n");
            }
        }
        return dump.toString();
    }

    /**
     * XORs the first len bytes of a and b into a new array; both inputs must hold at least len
     * bytes, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] xor(byte[] a, byte[] b, int len){
        byte[] r = new byte[len];
        for(int i = 0; i < len; ++i){
            r[i] = (byte)(a[i] ^ b[i]);
        }
        return r;
    }

    /**
     * Builds uppercase hex with no separators, one nibble at a time: 0x3C splits into 3 and 12,
     * which map to '3' and 'C'. An empty array gives an empty string.
     */
    public static String bytesToHexString(byte[] data) {
        StringBuffer s = new StringBuffer(data.length*2);
        for (int i = 0; i < data.length; i++) {
            byte h, l;
            // Masking before the unsigned shift keeps the high nibble in 0..15, even for negative
            // bytes.
            h = (byte) ((data[i] & 0xf0) >>> 4);
            l = (byte) (data[i] & 0xf);
            h = (h < 10) ? (byte) (h + '0') : (byte) (h - 10 + 'A');
            l = (l < 10) ? (byte)(l + '0') : (byte)(l - 10 + 'A');
            s.append(String.format("%c", h));
            s.append(String.format("%c", l));
        }
        return s.toString();
    }

    /**
     * Parses pairs of hex characters into bytes and accepts upper- or lowercase letters. A string
     * of odd length gets a leading zero, so "ABC" becomes "0ABC" and yields {0x0A, (byte)0xBC}.
     */
    public static byte[] hexStringToBytes(String hexstring){
        if((hexstring.length() % 2) != 0){
            hexstring = "0" + hexstring;
        }

        byte[] raw = new byte[hexstring.length()];
        int nLen = raw.length >= 2 ? raw.length / 2 : raw.length;
        byte[] b = new byte[nLen];
        raw = hexstring.getBytes();
        int value;

        // Each pair fills one byte: the first character becomes the high nibble through the shift
        // by 4, and the second becomes the low nibble. Letters count up from 10 starting at 'a' or
        // 'A'; anything else is taken as an offset from '0'.
        for(int i = 0; i < hexstring.length()/2; i++){
            value = 0;
            if(raw[i*2] >= (int)'a' && raw[i*2] <= (int)'z'){
                value += (raw[i*2] - (int)'a');
                value += 10;
            }else if(raw[i*2] >= 'A' && raw[i*2] <= 'Z'){
                value += (raw[i*2] - (int)'A');
                value += 10;
            }else{
                value += (raw[i*2] - (int)'0');
            }
            value = value << 4;
            if(raw[i*2+1] >= (int)'a' && raw[i*2+1] <= (int)'z'){
                value += (raw[i*2+1] - (int)'a');
                value += 10;
            }else if(raw[i*2+1] >= 'A' && raw[i*2+1] <= 'Z'){
                value += (raw[i*2+1] - (int)'A');
                value += 10;
            }else{
                value += (raw[i*2+1] - (int)'0');
            }
            b[i] = (byte)value;
        }

        return b;
    }

    /**
     * Returns true when the len bytes at off1 in bs match the len bytes at off2 in buf. It returns
     * false without comparing if either range runs past its array, and true for len 0 when both
     * offsets are within bounds.
     */
    public static boolean regionEquals(byte[] bs, int off1, byte[] buf, int off2, int len) {
        if (bs.length < off1 + len || buf.length < off2 + len)
            return false;
        for (int i = 0; i < len; ++i) {
            if (bs[off1+i] != buf[off2+i])
                return false;
        }
        return true;
    }

    /**
     * Writes i big-endian into bs[off..off+3], so 0x01020304 becomes 01 02 03 04; writeShort does
     * the same for two bytes.
     */
    public static void writeInt(int i, byte[] bs, final int off){
        bs[off] = (byte)((i >>> 24) & 0xff);
        bs[off+1] = (byte)((i >>> 16) & 0xff);
        bs[off+2] = (byte)((i >>> 8) & 0xff);
        bs[off+3] = (byte)(i & 0xff);        
    }

    public static void writeShort(short s, byte[] bs, final int off){
        bs[off] = (byte)((s >>> 8) & 0xff);
        bs[off+1] = (byte)(s & 0xff);
    }

    /**
     * Reads four big-endian bytes back into an int, the inverse of writeInt. Each byte is masked
     * after the shift because the int cast sign-extends it; without the mask, a byte 0xFF would
     * set every higher bit. The bytes 00 00 01 02 give 258.
     */
    public static int readInt(byte[] bs, final int off){
        int i = ((int)bs[off] << 24) & 0xff000000;
        i |=  ((int)bs[off+1] << 16) & 0xff0000;
        i |=  ((int)bs[off+2] << 8) & 0xff00;
        i |=  ((int)bs[off+3]) & 0xff;
        return i;
    }
    
    /**
     * Reads two big-endian bytes, the inverse of writeShort; the bytes FF FE give (short)-2.
     */
    public static short readShort(byte[] bs, final int off){
        int s = ((int)bs[off] << 8) & 0xff00;
        s |=  ((int)bs[off+1]) & 0xff;
        return (short)s;
    }
    
    /**
     * A fixed-capacity FIFO of bytes over one array. readPos points at the next unread byte and
     * writePos at the next free slot. Equal positions mean the buffer is empty, and one slot
     * always stays unused, so a buffer of size n holds at most n - 1 bytes.
     */
    public static class RingBuffer {
        private byte[] buffer;
        private int writePos = 0;
        private int readPos = 0;

        public RingBuffer(int size){
            buffer = new byte[size];
        }

        // [0] total, [1] contiguous part from the read position, [2] wrapped part from index 0
        private synchronized int[] readableRegions(){
            int[] l = new int[3];

            int wp = writePos;
            int rp = readPos;

            // Without a wrap, the unread bytes run from readPos up to writePos. Otherwise they run
            // to the end of the array and continue from index 0 up to writePos; for example, size
            // 8, readPos 6 and writePos 2 give {4, 2, 2}.
            if(wp >= rp){
                l[1] = wp - rp;
                l[2] = 0;
            }else{
                l[1] = buffer.length - rp;
                l[2] = wp;
            }

            l[0] = l[1] + l[2];

            return l;
        }

        // Same layout as readableRegions; one slot stays free so a full buffer differs from an empty one
        private synchronized int[] writableRegions(){
            int[] l = new int[3];

            int wp = writePos;
            int rp = readPos;

            // Free space is the tail after writePos plus the head before readPos, with one slot
            // held back to keep the gap. With size 8, readPos 3 and writePos 5, the tail is 3 and
            // the head is 2, for 5 in total. With readPos 0 the head is empty and the tail gives
            // up the slot instead, so an empty buffer of size 8 offers 7.
            if(wp >= rp){
                l[1] = buffer.length - wp;
                if(rp == 0){
                    l[1] -= 1;
                }
                l[2] = rp;
                if(l[2] > 0){
                    l[2] -= 1;
                }
            }else{
                // When the writer is behind the reader, only the gap between them, minus the
                // reserved slot, is free: writePos 2 and readPos 6 give 3.
                l[1] = rp - wp - 1;
                l[2] = 0;
            }

            l[0] = l[1] + l[2];

            return l;
        }

        /**
         * Copies up to len available bytes into dst at off and returns the count, which is 0 when
         * the buffer is empty and may be less than len. The calls to the private region methods
         * re-enter the same monitor.
         */
        public synchronized int read(byte[] dst, final int off, final int len){
            int[] rl = readableRegions();

            int length = len;
            if(length > rl[0]){
                length = rl[0];
            }

            // When the request fits in the contiguous run, one copy is enough, and readPos wraps
            // to 0 when it reaches the end of the array.
            if(length <= rl[1]){
                System.arraycopy(buffer, readPos, dst, off, length);
                readPos = (readPos + length) % buffer.length;
            }else{
                // When the request spans the wrap, it takes the whole tail and then the rest from
                // index 0, leaving readPos just after the bytes taken from the head. Because
                // length is already capped at the total, the min equals length - rl[1].
                System.arraycopy(buffer, readPos, dst, off, rl[1]);
                System.arraycopy(buffer, 0, dst, off + rl[1], min(length - rl[1], rl[2])); 
                readPos = min(length - rl[1], rl[2]);
            }

            return length;
        }

        /**
         * Appends the first len bytes of src, always reading from index 0 of src. When free space
         * runs short, it logs a warning, stores only what fits and returns the stored count, so
         * the caller can see how much was dropped.
         */
        public synchronized int write(byte[] src, final int len){
            int[] wl = writableRegions();

            int length = len;
            if(length > wl[0]){
                LogUtils.w(TAG, String.format("len %d too long, free space %d not enough, only %d will be saved!", len, wl[0], wl[0]));
                length = wl[0];
            }

            // Splits the copy the same way read does: one copy if the tail holds everything,
            // otherwise fill the tail and continue at index 0, with writePos ending after the
            // wrapped part.
            if(length <= wl[1]){
                System.arraycopy(src, 0, buffer, writePos, length);
                writePos = (writePos + length) % buffer.length;
            }else{
                System.arraycopy(src, 0, buffer, writePos, wl[1]);
                System.arraycopy(src, wl[1], buffer, 0, length - wl[1]);
                writePos = length - wl[1];
            }

            return length;
        }

        /**
         * Discards all unread data by making the two positions equal; the array contents are left
         * as they are.
         */
        public synchronized void reset(){
            writePos = 0;
            readPos = 0;
        }
    }

    public static int min(int x, int y){
        return (x < y) ? x : y;
    }
}
