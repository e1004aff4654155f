// Stand-in for the WisePad SDK's list adapter of strings: one text row per string.
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.data;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class StringListAdapter extends ArrayAdapter<String> {
    public StringListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
