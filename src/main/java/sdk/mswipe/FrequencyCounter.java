/*
 * Counts how many times each integer key is seen and reports every key tied for the highest count.
 */
package sdk.mswipe;

import com.google.zxing.pdf417.PDF417Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class FrequencyCounter {
    private final Map<Integer, Integer> counts = new HashMap();

    void increment(int index) {
        // A key not yet seen starts from zero, so its first increment stores 1.
        Integer i = this.counts.get(Integer.valueOf(index));
        if (i == null) {
            i = Integer.valueOf(0);
        }
        this.counts.put(Integer.valueOf(index), Integer.valueOf(i.intValue() + 1));
    }

    int[] mostFrequentKeys() {
        Collection<Integer> result = new ArrayList<>();
        // Starting below any real count makes the first entry set the maximum. An empty counter
        // yields an empty array. For example, counts {2:3, 5:3, 7:1} return keys 2 and 5, in
        // HashMap iteration order.
        int max = -1;
        for (Map.Entry<Integer, Integer> entry : this.counts.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
                result.clear();
                result.add(entry.getKey());
            } else if (entry.getValue() == max) {
                result.add(entry.getKey());
            }
        }
        return PDF417Common.toIntArray(result);
    }
}
