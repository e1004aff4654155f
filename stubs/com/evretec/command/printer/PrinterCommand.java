// Stand-in for com.evretec.command.printer.PrinterCommand of the evretec smart-POS SDK: the commands to the built-in
// thermal printer, which has paper and completes every job. The data of the jobs since the last init() stays readable
// (getSentData) for a check; the settings it is given are kept.
package com.evretec.command.printer;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.printer.PrintRespCode;
import com.evretec.smartposapi.printer.PrinterParameter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class PrinterCommand {
    /** Paper-sensor reading: paper present (8 would be the black mark / no paper). */
    public static final byte PAPER_PRESENT = 0;
    private static final PrinterCommand INSTANCE = new PrinterCommand();
    private final Map<Integer, Integer> parameters = new HashMap<>();
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private int font;
    private int fedLines;

    public static PrinterCommand getInstance() {
        return INSTANCE;
    }

    public boolean init() {
        sent.reset();
        fedLines = 0;
        return true;
    }

    public synchronized PrintRespCode sendPrintData(byte cmd, byte a, byte b, byte[] header, byte[] msg, byte[] data)
            throws SDKException {
        if (header != null) sent.write(header, 0, header.length);
        if (data != null) sent.write(data, 0, data.length);
        return PrintRespCode.Print_Success;
    }

    public PrintRespCode printDimensionalBarCode(int codeType, int codeWidth, byte[] height, int level, byte[] content)
            throws SDKException {
        if (content != null) sent.write(content, 0, content.length);
        return PrintRespCode.Print_Success;
    }

    public boolean movePaper(byte direction, byte lines) throws SDKException {
        fedLines += direction == 0x42 ? -lines : lines;
        return true;
    }

    public boolean setFont(byte fontType) throws SDKException {
        font = fontType;
        return true;
    }

    public PrintRespCode getStatus() throws SDKException {
        return PrintRespCode.Print_Success;
    }

    public PrintRespCode getPrinterStatus() throws SDKException {
        return getStatus();
    }

    public PrintRespCode checkBlackmark() throws SDKException {
        return PrintRespCode.Print_Success;
    }

    public byte readPaperSensor() throws SDKException {
        return PAPER_PRESENT;
    }

    public byte readPaperStatus() throws SDKException {
        return PAPER_PRESENT;
    }

    public void getParameter(PrinterParameter param) throws SDKException {
        Integer v = parameters.get(param.parameterType);
        if (v != null) param.parameterNumber = v;
    }

    public boolean setParameter(PrinterParameter param) throws SDKException {
        parameters.put(param.parameterType, param.parameterNumber);
        return true;
    }

    public synchronized byte[] getSentData() {
        return sent.toByteArray();
    }
}
