/*
 * Supplies reservation price options to a spinner-style ArrayAdapter, each row showing a price, a
 * guest count and a ticket type from the list given to the constructor. The closed view formats
 * the price as currency using the app-wide country code, while the drop-down rows show the raw
 * price value. Both use the same row layout, and each item's id is its position.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ReservationPriceModel;

import java.util.List;

public class ReservationPriceAdapter extends ArrayAdapter<ReservationPriceModel> {

    private List<ReservationPriceModel> reservationPriceModel;

    public ReservationPriceAdapter(@NonNull Context context, int resource, List<ReservationPriceModel> reservationPriceModel) {
        // No items are given to the base ArrayAdapter; getCount and getItem read the held list, so
        // the list passed in is the only source of rows.
        super(context, resource);
        this.reservationPriceModel = reservationPriceModel;
    }

    @Override
    public int getCount() {
        return reservationPriceModel.size();
    }

    @Nullable
    @Override
    public ReservationPriceModel getItem(int i) {
        return reservationPriceModel.get(i);
    }

    @Nullable
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Each call inflates a new row with no parent and ignores the view passed in.
        view = layoutInflater.inflate(R.layout.reservation_price_spinner_list, null);
        TextView textView = view.findViewById(R.id.tv_spinner_item);
        TextView tvGuest = view.findViewById(R.id.textViewGuestSpinner);
        TextView tvTicketType = view.findViewById(R.id.textViewTicketType);
        textView.setText(StringUtils.getCurrencyFormate(reservationPriceModel.get(i).getPrice(),QBApp.countryCode));
        // The guest label is a fixed English string, not a string resource.
        tvGuest.setText("Guest : " + reservationPriceModel.get(i).getGuestCount());
        tvTicketType.setText(reservationPriceModel.get(i).getTicketType());
        return view;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.reservation_price_spinner_list, null);
        TextView textView = view.findViewById(R.id.tv_spinner_item);
        TextView tvGuest = view.findViewById(R.id.textViewGuestSpinner);
        TextView tvTicketType = view.findViewById(R.id.textViewTicketType);
        // Joining to an empty string turns the price into plain text with no currency formatting.
        textView.setText("" + (reservationPriceModel.get(position).getPrice()));
        tvGuest.setText("Guest : " + reservationPriceModel.get(position).getGuestCount());
        tvTicketType.setText(reservationPriceModel.get(position).getTicketType());
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
