// Stand-in for com.evretec.smartposapi.device.usagerecord.UsageRecordManager of the evretec smart-POS SDK (not served by any registry): usage counters, kept in memory.
package com.evretec.smartposapi.device.usagerecord;

import java.util.HashMap;
import java.util.Map;

public class UsageRecordManager {
    private static final UsageRecordManager INSTANCE = new UsageRecordManager();
    private final Map<String, Long> counts = new HashMap<>();

    public static UsageRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateUsage(String key, int add) {
        counts.merge(key, (long) add, Long::sum);
    }
}
