package com.bbpos.bbdevice;

final class ResourceBytes {
    /**
     * static final fixes only the reference; the array elements remain writable.
     */
    static final byte[] data = {100,100,105,110,103,0};
}
