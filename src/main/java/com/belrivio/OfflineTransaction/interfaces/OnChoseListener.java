package com.belrivio.OfflineTransaction.interfaces;

/**
 * Choice callback of ChoiceDialog: the index of the item chosen, or -1 when the dialog was
 * cancelled.
 */
public interface OnChoseListener {
    void Chose(int which);
}
