/*
 * The two outcomes of a confirm dialog, confirmed or cancelled, carrying no data.
 */
package com.ixvefen.application.mpos.interfaces;

public interface IDialogConfirmListener {
    void onConfirm();

    void onCancel();
}
