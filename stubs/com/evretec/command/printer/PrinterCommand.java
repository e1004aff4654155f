// Stand-in for com.evretec.command.printer.PrinterCommand of the terminal vendor SDK (not served by any registry).
package com.evretec.command.printer;

public class PrinterCommand {
}
