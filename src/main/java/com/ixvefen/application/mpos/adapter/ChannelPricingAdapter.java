/*
 * Feeds a list of ChannelPricingModel entries into a spinner, filling each row of the
 * reservation_price_spinner_list layout with a price, a guest count and a ticket type. The adapter
 * keeps its own reference to the caller's list and overrides getCount, getItem and getItemId to
 * read from it, so ArrayAdapter's internal storage stays empty. The selected row formats the price
 * as currency for QBApp.countryCode, while drop-down rows print the raw number.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ChannelPricingModel;

import java.util.List;

public class ChannelPricingAdapter extends ArrayAdapter<ChannelPricingModel> {
    /**
     * Held by reference, not copied, so edits to the caller's list show up in the next getCount
     * and getView calls; a null list makes getCount throw a NullPointerException.
     */
    private List<ChannelPricingModel> items;

    public ChannelPricingAdapter(Context context, int resourceId, List<ChannelPricingModel> items) {
        // No list goes to super, so add, remove or clear on this adapter change only
        // ArrayAdapter's own storage and never the rows shown.
        super(context, resourceId);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChannelPricingModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever entries shift in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reservation_price_spinner_list, null);

        TextView spinnerItem = view.findViewById(R.id.tv_spinner_item);
        TextView textViewGuest = view.findViewById(R.id.textViewGuestSpinner);
        TextView textViewTicketType = view.findViewById(R.id.textViewTicketType);
        // getCurrencyFormate receives the model's price together with the app-wide country code
        // held in QBApp.
        spinnerItem.setText(StringUtils.getCurrencyFormate(items.get(position).getPrice(), QBApp.countryCode));
        textViewGuest.setText("Guest : " + items.get(position).getGuestCount());
        textViewTicketType.setText(items.get(position).getTicketType());

        return view;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reservation_price_spinner_list, null);

        TextView spinnerItem = view.findViewById(R.id.tv_spinner_item);
        TextView textViewGuest = view.findViewById(R.id.textViewGuestSpinner);
        TextView textViewTicketType = view.findViewById(R.id.textViewTicketType);
        // The drop-down list shows the plain price without currency formatting
        spinnerItem.setText(String.valueOf(items.get(position).getPrice()));
        textViewGuest.setText("Guest : " + items.get(position).getGuestCount());
        textViewTicketType.setText(items.get(position).getTicketType());
        return view;
    }
}
