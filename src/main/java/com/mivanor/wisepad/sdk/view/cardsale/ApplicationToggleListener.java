/*
 * Keeps one application selected in the picker's list. Each click sets the clicked row to "yes"
 * and every other row to "no" in the picker's shared selection states, looping over the length of
 * the picker's names array. It then tells the picker's adapter to redraw.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import android.view.View;
import android.widget.AdapterView;

class ApplicationToggleListener implements AdapterView.OnItemClickListener{
    final ApplicationPickerListener picker;
    ApplicationToggleListener(ApplicationPickerListener picker) {
        this.picker = picker;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,long arg) {

        for(int i=0;i<picker.names.length;i++){
            if(i == position){
                picker.selectionStates.set(position, "yes");
            }else{
                picker.selectionStates.set(i,"no");
            }
        }
        picker.adapter.notifyDataSetChanged();

    }
}
