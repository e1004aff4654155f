// Stand-in for com.pos.sdk.utils.ApduCallback of the smart-POS SDK: the holder an APDU exchange fills in.
package com.pos.sdk.utils;

public class ApduCallback {
}
