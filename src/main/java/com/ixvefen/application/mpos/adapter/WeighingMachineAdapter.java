/*
 * Lists weighing-machine devices, one row per DeviceInfo, showing a display name, MAC address and
 * status. Tapping a row passes that device to the WeighingMachineListener given at construction,
 * and the adapter itself keeps no selection.
 */
package com.ixvefen.application.mpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.DeviceInfo;

import java.util.Collections;
import java.util.List;

/**
 * The list passed in is used directly, so later changes to it appear only after the caller
 * notifies the adapter.
 */
public class WeighingMachineAdapter extends RecyclerView.Adapter<WeighingMachineAdapter.DeviceViewHolder> {

    List<DeviceInfo> devices = Collections.emptyList();
    /**
     * Called without a null check on every row tap, so it must be set when the adapter is built.
     */
    WeighingMachineListener listener;
    private Context context;


    public WeighingMachineAdapter(Context context, List<DeviceInfo> deviceList, WeighingMachineListener listener) {
        this.context = context;
        this.devices = deviceList;
        this.listener = listener;
    }

    /**
     * Inflates each row with an inflater made from the context passed to the constructor.
     */
    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.bluetooth_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        final DeviceInfo device = devices.get(position);
        String name = device.getUserPrefferedName();
        // The name the user chose wins. The device's own name is used only when that is empty, for
        // example when no preferred name was set.
        if (StringUtils.isEmpty(name)) {
            name = device.getDevice_name();
        }
        holder.nameText.setText(name);
        holder.macText.setText(device.getDevice_mac_address());
        holder.statusText.setText(device.getStatus());

        // The listener is set again on each bind, so a recycled row always reports the device it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWeighingMachineClickListener(device);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Caches the row's three text views so binding avoids repeated view lookups.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView macText;
        TextView statusText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_name);
            macText = (TextView) itemView.findViewById(R.id.tv_mac_address);
            statusText = (TextView) itemView.findViewById(R.id.tv_device_status);
        }

    }

    public interface WeighingMachineListener {
        void onWeighingMachineClickListener(DeviceInfo device);
    }
}
