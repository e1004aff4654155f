package com.bellevan.library.smartpos.pin;

/**
 * func for PinEntry input function
 */
public interface GetRegionCallBack {
    /**
     * PinEntry input function
     *
     * @return PinRegion, to set pinpad region
     */
    PinRegion GetRegion(Object data);

}
