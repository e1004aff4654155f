/*
 * An empty class returned by GetRegionCallBack.GetRegion.
 */
package com.bellevan.library.smartpos.pin;

public class PinRegion {
}
