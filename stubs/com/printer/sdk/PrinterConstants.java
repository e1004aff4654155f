// TODO-STANDIN
package com.printer.sdk;

public class PrinterConstants {
}
