/*
 * Copies the text of the item chosen in a spinner into the batchFilter field of the linked
 * SummaryActivity. When nothing is selected, the field is left unchanged.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.AdapterView;

class SummaryActivityBatchFilterListener implements AdapterView.OnItemSelectedListener {


    SummaryActivity activity;

    @Override

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.batchFilter = parent.getSelectedItem().toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
