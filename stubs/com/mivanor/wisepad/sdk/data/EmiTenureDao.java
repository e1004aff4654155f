// Stand-in for the WisePad SDK's store of the EMI options the host sent. The host stand-in never answers, so
// the store stays empty; reads are computed from it. No registry serves this SDK; members are only those the
// sources call.
package com.mivanor.wisepad.sdk.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EmiTenureDao {
    private static final ArrayList<EmiOption> OPTIONS = new ArrayList<>();

    public EmiTenureDao(Context context) {
    }

    /** One option per tenure, in stored order. */
    public ArrayList<EmiOption> getDistinctTenures() {
        ArrayList<EmiOption> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (EmiOption o : OPTIONS) if (seen.add(o.getTenure())) result.add(o);
        return result;
    }

    public ArrayList<EmiOption> getEmiOptionsByTenure(String tenure) {
        ArrayList<EmiOption> result = new ArrayList<>();
        for (EmiOption o : OPTIONS) if (tenure != null && tenure.equals(o.getTenure())) result.add(o);
        return result;
    }
}
