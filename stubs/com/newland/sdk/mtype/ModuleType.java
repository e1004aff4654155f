// Stand-in for the Newland N-series SDK's ModuleType: the standard module kinds.
package com.newland.sdk.mtype;

public enum ModuleType {
    COMMON_PINPAD, COMMON_PRINTER, COMMON_SWIPER
}
