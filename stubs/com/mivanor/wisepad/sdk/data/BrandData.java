// Stand-in for the WisePad SDK's BrandData: a plain holder of what it is given (fields, "" until set, with
// the getters and setters the sources call). No registry serves this SDK.
package com.mivanor.wisepad.sdk.data;

import java.util.ArrayList;

public class BrandData extends MSDataStore {
    private ArrayList<EmiOption> mBrandList;
    public ArrayList<EmiOption> getmBrandList() { return mBrandList; }
}
