// Stand-in for com.evretec.command.terminal.TerminalCommand of the evretec smart-POS SDK: the terminal's configuration
// record. This terminal has its built-in thermal printer (printer types 6 and 7 mean none).
package com.evretec.command.terminal;

public class TerminalCommand {
    public static final int PRINTER_TYPE_THERMAL = 1;
    private static final TerminalCommand INSTANCE = new TerminalCommand();

    public static class DeviceConfig {
        private final int printerType;

        public DeviceConfig(int printerType) {
            this.printerType = printerType;
        }

        public int getPrinterType() {
            return printerType;
        }
    }

    public static TerminalCommand getInstance() {
        return INSTANCE;
    }

    public DeviceConfig getDeviceConfig() {
        return new DeviceConfig(PRINTER_TYPE_THERMAL);
    }
}
