// Stand-in for the Newland N-series SDK's LoadKeyMode: how a key is loaded.
package com.newland.sdk.module.pin;

public enum LoadKeyMode {
    PLAIN, CUSTOM_ENCRYPT
}
