// Stand-in for the Newland N-series SDK's KeyManagement: the key scheme.
package com.newland.sdk.module.pin;

public enum KeyManagement {
    MKSK, DUKPT, IBM3624
}
