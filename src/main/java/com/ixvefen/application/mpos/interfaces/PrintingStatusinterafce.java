/*
 * Reports a print result, and the implementer returns a boolean to the caller.
 */
package com.ixvefen.application.mpos.interfaces;

public interface PrintingStatusinterafce {
  boolean isPrintCOmpleted(boolean isPrinted);
}
