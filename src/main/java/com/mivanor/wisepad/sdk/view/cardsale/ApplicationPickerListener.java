/*
 * Relays a click on the application list into single-selection handling. It keeps the list view,
 * the application names, the shared selection-state list and its adapter. On an item click it sets
 * an ApplicationToggleListener, built on this object, as the list view's click listener. Later
 * clicks then go to that listener, which reads these fields.
 */
package com.mivanor.wisepad.sdk.view.cardsale;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

class ApplicationPickerListener implements AdapterView.OnItemClickListener {

    final ListView listView;
    final String[] names;
    final ArrayList selectionStates;
    final CardSaleActivity.DeviceListAdapter adapter;

    ApplicationPickerListener(CardSaleActivity.CardSaleResponseListener responseListener, ListView listView, String[] items , ArrayList selectionStates,CardSaleActivity.DeviceListAdapter adapter) {
        this.listView = listView;
        this.names = items;
        this.selectionStates =selectionStates;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
        listView.setOnItemClickListener(new ApplicationToggleListener(this));
    }
}
