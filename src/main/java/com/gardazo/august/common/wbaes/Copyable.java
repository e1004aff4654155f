package com.gardazo.august.common.wbaes;

/**
 * Provides a copy of the instance.
 */
public interface Copyable{

    /**
     * Clone the object
     * @return cloned object
     */
    Copyable copy();
}
