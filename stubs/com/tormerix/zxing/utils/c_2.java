// Stand-in for the tormerix terminal SDK's bar code drawer under the short name some callers use
// (zxing.utils.c_2): the same thing as BarcodeUtils.
package com.tormerix.zxing.utils;

public class c_2 extends BarcodeUtils {
}
