/*
 * Empty printer placeholder class with no fields or methods.
 */
package com.ixvefen.application.mpos.PrinterIntegration.placeholder;

public class PrinterPlaceholder {
}
