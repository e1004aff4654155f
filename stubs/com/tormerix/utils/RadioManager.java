// Stand-in for the tormerix terminal SDK's utils.RadioManager: the terminal's radio module. None is attached here,
// so there is nothing to initialise.
package com.tormerix.utils;

public class RadioManager {
    private static final RadioManager INSTANCE = new RadioManager();

    public static RadioManager getInstance() {
        return INSTANCE;
    }

    public void InitRadio() {
    }
}
