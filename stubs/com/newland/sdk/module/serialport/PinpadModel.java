// Stand-in for the Newland N-series SDK's PinpadModel: the external pin pad kinds.
package com.newland.sdk.module.serialport;

public enum PinpadModel {
    SP, SP_OVERSEAS
}
