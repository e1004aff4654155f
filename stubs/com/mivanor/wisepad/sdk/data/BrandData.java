// Stand-in for the WisePad SDK's BrandData: a plain holder of what it is given (fields with the getters and
// setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

public class BrandData extends MSDataStore {
    private String mBrandList;
    public String getmBrandList() { return mBrandList; }
}
