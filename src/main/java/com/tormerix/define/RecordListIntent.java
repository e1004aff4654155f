/*
 * Packs a list of string records into an intent as a "record_num" count plus one extra per entry.
 */
package com.tormerix.define;

import android.content.Intent;

public class RecordListIntent extends IntentWrapper {

    public RecordListIntent() {
        super(new Intent());
    }

    public RecordListIntent(Intent intent) {
        super(intent);
    }

    public RecordListIntent setRecordSize(int sizeOfList) {
        intent.putExtra("record_num", sizeOfList);
        return this;
    }

    /**
     * Keys are "record" plus the index, e.g. index 2 becomes "record2"; the count is set
     * separately through setRecordSize.
     */
    public RecordListIntent addRecord(int index, String record) {
        intent.putExtra("record" + index, record);
        return this;
    }
}
