// Stand-in for the Newland N-series SDK's CipherMode.
package com.newland.sdk.module.pin;

public enum CipherMode {
    ECB, CBC
}
