package com.ixvefen.application.mpos.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.HashMap;

class GenericDialog$28 implements AdapterView.OnItemSelectedListener{
    TextView label;
    HashMap map;
    /**
     * Stores the chosen value under the label's text, so each label keeps one entry.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
        // Choosing "None" adds nothing and removes any earlier value for that label from the map.
        if (!parent.getSelectedItem().equals("None")) {
            map.put(label.getText().toString(), parent.getSelectedItem().toString());
        } else {
            map.remove(label.getText().toString());
        }
    }
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
