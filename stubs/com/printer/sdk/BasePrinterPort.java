// TODO-STANDIN
package com.printer.sdk;

public interface BasePrinterPort {
}
