/*
 * Declares PrinterCallback as a class with no constructor parameters, members or behavior.
 */
package com.ixvefen.application.mpos.PrinterIntegration.hardware

class PrinterCallback
