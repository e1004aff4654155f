// Stand-in for com.evretec.command.FrameBuilder of the evretec smart-POS SDK (not served by any registry): builds the
// frames sent over the serial link to the secure processor and reads its answers. The SDK's own layout is not known
// here; this one is self-consistent and matches what OldSerialTransfer.readResponse reads:
//   frame = STX 0x02 | body length, 4 BCD digits in 2 bytes | body | ETX 0x03 | LRC (XOR of body and ETX)
//   request body = sequence number | command code | params;  answer body = sequence number | command code |
//   response code (2 ASCII characters, "00" = success) | data.
// readResponse hands the parse methods the body followed by ETX and LRC.
package com.evretec.command;

import com.evretec.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class FrameBuilder {
    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    /** A frame for a command that expects an answer. */
    public byte[] buildFrame(byte sequenceNumber, byte[] command, byte[] params) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(sequenceNumber);
        if (command != null) body.write(command, 0, command.length);
        if (params != null) body.write(params, 0, params.length);
        byte[] b = body.toByteArray();
        int n = b.length;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        frame.write(((n / 1000 % 10) << 4) | (n / 100 % 10));
        frame.write(((n / 10 % 10) << 4) | (n % 10));
        frame.write(b, 0, n);
        frame.write(ETX);
        frame.write(lrc(b, n));
        return frame.toByteArray();
    }

    /** A frame for a command sent without waiting for an answer: the same layout. */
    public byte[] buildSendOnlyFrame(byte sequenceNumber, byte[] command, byte[] params) {
        return buildFrame(sequenceNumber, command, params);
    }

    /** Reads an answer to the given command; an answer to another command is refused. */
    public CommandResponse parseResponse(byte[] data, byte[] command) throws SDKException {
        CommandResponse response = parseReceivedFrame(data);
        if (command != null && !Arrays.equals(Arrays.copyOfRange(data, 1, 1 + command.length), command)) {
            throw new SDKException(SDKException.COMMUNICATE_ERROR_BACK_CMD_ERROR);
        }
        return response;
    }

    /** Reads an answer without matching it to a request. */
    public CommandResponse parseReceivedFrame(byte[] data) throws SDKException {
        int n = data == null ? -1 : data.length - 2;
        if (n < 5) {
            throw new SDKException(SDKException.COMMUNICATE_ERR_RESULT_NULL);
        }
        if (data[n] != ETX) {
            throw new SDKException(SDKException.COMMUNICATE_ERROR_ETX_ERROR);
        }
        if (data[n + 1] != lrc(data, n)) {
            throw new SDKException(SDKException.COMMUNICATE_ERROR_IO_ERROR);
        }
        String respCode = new String(data, 3, 2, java.nio.charset.StandardCharsets.US_ASCII);
        CommandResponse response = new CommandResponse(respCode, Arrays.copyOfRange(data, 5, n));
        response.setStatus(SDKException.TERMINAL_CMD_RSP_CODE_OK[0].equals(respCode) ? 0 : -1);
        return response;
    }

    private static byte lrc(byte[] body, int length) {
        byte x = ETX;
        for (int i = 0; i < length; i++) x ^= body[i];
        return x;
    }
}
