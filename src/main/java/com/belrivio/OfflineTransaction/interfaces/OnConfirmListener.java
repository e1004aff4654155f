/*
 * Callback pair with no arguments, one method for confirm and one for cancel.
 */
package com.belrivio.OfflineTransaction.interfaces;

public interface OnConfirmListener {
    void OK();
    void Cancel();
}
