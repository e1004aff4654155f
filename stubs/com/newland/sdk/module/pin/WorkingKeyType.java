// Stand-in for the Newland N-series SDK's WorkingKeyType.
package com.newland.sdk.module.pin;

public enum WorkingKeyType {
    PIN, MAC, TRACK, DATA
}
