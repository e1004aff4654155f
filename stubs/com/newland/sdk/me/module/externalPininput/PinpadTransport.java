// Stand-in for the Newland N-series SDK's serial transport to the external PIN pad. No PIN pad is
// attached: commands go nowhere and get no reply (null), reads fill nothing, no model is detected;
// the framing helpers compute their answers from their input.
package com.newland.sdk.me.module.externalPininput;

import android.content.Context;

import com.newland.sdk.module.externalPin.PinpadInitExtParams;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtypex.DeviceConnection;

public class PinpadTransport {

    private static PinpadTransport instance;

    private PinpadTransport() {
    }

    public static synchronized PinpadTransport getInstance(DeviceConnection connection, Context context) {
        if (instance == null) instance = new PinpadTransport();
        return instance;
    }

    // ---- the serial link: nothing is attached ----

    /** No PIN pad answers the open handshake. */
    public boolean open(PinpadInitExtParams params, boolean reopen) {
        return false;
    }

    public PinpadModel getPinpadModel() {
        return null;
    }

    public PinpadModel detectPinpadModel() {
        return null;
    }

    public String queryVersion() {
        return null;
    }

    public byte[] sendCommand(byte[] command, byte[] body, int timeoutMs, boolean waitReply) {
        return null;
    }

    public void sendCommand(byte[] command, byte[] body) {
    }

    public byte[] sendRawCommand(byte[] command, int timeoutMs) {
        return null;
    }

    public byte[] sendAndReceive(byte[] command, byte[] body, int timeoutMs, boolean waitReply) {
        return null;
    }

    public byte[] exchange(byte[] request, int timeoutMs) {
        return null;
    }

    public byte[] exchange(byte[] command, byte[] body, int timeoutMs, boolean waitReply) {
        return null;
    }

    public byte[] transceive(byte[] request, int timeoutMs) {
        return null;
    }

    public byte[] transceive(byte[] command, byte[] body, int timeoutMs, boolean waitReply) {
        return null;
    }

    public byte[] transceiveFrame(byte[] command, byte[] frame, int timeoutMs) {
        return null;
    }

    public byte[] transmit(byte[] command, byte[] body, int timeoutMs, boolean waitReply) {
        return null;
    }

    public byte[] receive(byte[] request, int timeoutMs) {
        return null;
    }

    public byte[] readResponse(byte[] request, int timeoutMs) {
        return null;
    }

    /** Number of bytes read into buffer: none arrive. */
    public int read(byte[] buffer, int length, int timeoutMs) {
        return 0;
    }

    public void write(byte[] command, byte[] body) {
    }

    public void sendAck() {
    }

    public void completeCommand() {
    }

    public void reset() {
    }

    public void flush() {
    }

    public void clearBuffer() {
    }

    public void close() {
    }

    // ---- framing helpers, computed from the input ----

    /** Big-endian two-byte length, as the C0 02 read command takes it. */
    public static byte[] toLengthBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] lengthToBytes(int value) {
        return toLengthBytes(value);
    }

    public static byte[] toTwoBytes(int value) {
        return toLengthBytes(value);
    }

    /** Each of the first len bytes becomes two: high nibble + 0x30, low nibble + 0x30. */
    public byte[] splitBytes(byte[] data, int len) {
        byte[] out = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            out[2 * i] = (byte) (((data[i] >> 4) & 0x0F) + 0x30);
            out[2 * i + 1] = (byte) ((data[i] & 0x0F) + 0x30);
        }
        return out;
    }

    public byte[] expandBytes(byte[] data, int len) {
        return splitBytes(data, len);
    }

    /** Inverse of splitBytes: each pair of the first len bytes becomes one byte of their low nibbles. */
    public byte[] mergeBytes(byte[] data, int len) {
        if (data == null) return null;
        byte[] out = new byte[len / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (((data[2 * i] & 0x0F) << 4) | (data[2 * i + 1] & 0x0F));
        }
        return out;
    }

    public byte[] compressBytes(byte[] data, int len) {
        return mergeBytes(data, len);
    }

    public byte[] unpack(byte[] data, int len) {
        return mergeBytes(data, len);
    }

    /** Byte-wise XOR over the shorter of the two. */
    public byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[Math.min(a.length, b.length)];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (a[i] ^ b[i]);
        return out;
    }

    /** Zero padding to a whole number of blocks (one block for empty data); null stays null. */
    private static byte[] pad(byte[] data, int block) {
        if (data == null) return null;
        int len = data.length == 0 ? block : (data.length + block - 1) / block * block;
        byte[] out = new byte[len];
        System.arraycopy(data, 0, out, 0, data.length);
        return out;
    }

    public byte[] padBlock8(byte[] data) {
        return pad(data, 8);
    }

    public byte[] padBlock16(byte[] data) {
        return pad(data, 16);
    }

    public byte[] padData(byte[] data) {
        return pad(data, 8);
    }

    public byte[] padDesData(byte[] data) {
        return pad(data, 8);
    }

    public byte[] padMacData(byte[] data) {
        return pad(data, 8);
    }

    public byte[] padMacDataDouble(byte[] data) {
        return pad(data, 16);
    }

    public byte[] padSm4Data(byte[] data) {
        return pad(data, 16);
    }

    public byte[] convertData(byte[] data) {
        return pad(data, 16);
    }
}
