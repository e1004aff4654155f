/*
 * Supplies a list of reservation channels to a spinner-style ArrayAdapter and shows each channel's
 * name in the same one-text row layout, both in the closed view and in the drop-down. The count,
 * item and view lookups all read the list passed to the constructor, and each item's id is its row
 * position.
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
import com.ixvefen.application.mpos.models.ReservationChannelModel;

import java.util.List;

public class ReservationChannelAdapter extends ArrayAdapter<ReservationChannelModel> {

    private List<ReservationChannelModel> reservationChannelModelList;

    public ReservationChannelAdapter(@NonNull Context context, int resource, List<ReservationChannelModel> reservationChannelModelList) {
        // The base ArrayAdapter gets no items here; getCount and getItem are overridden to read
        // the held list instead, so any changes must go to that list.
        super(context, resource);
        this.reservationChannelModelList = reservationChannelModelList;
    }

    @Override
    public int getCount() {
        return reservationChannelModelList.size();
    }

    @Nullable
    @Override
    public ReservationChannelModel getItem(int i) {
        return reservationChannelModelList.get(i);
    }

    @Nullable
    @Override
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Each call inflates a new row with no parent, and the view passed in is not reused.
        view = layoutInflater.inflate(R.layout.spinner_item_black, null);
        TextView textView = view.findViewById(R.id.tv_spinner_item);
        textView.setText(reservationChannelModelList.get(i).getChannelName());
        return view;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.spinner_item_black, null);
        TextView textView = view.findViewById(R.id.tv_spinner_item);
        ReservationChannelModel stationTypeModel = reservationChannelModelList.get(position);
        textView.setText(stationTypeModel.getChannelName());
        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
