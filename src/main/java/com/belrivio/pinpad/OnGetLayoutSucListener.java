package com.belrivio.pinpad;

/** Called once the PIN dialog has laid out its keys, so their layout can go to the pin pad. */
public interface OnGetLayoutSucListener {
    void onSuc();
}
