/*
 * Lists BLE scan results in the platform two-line row. The adapter adds to the very list passed to
 * its constructor, so the caller sees every device added. That list must not be null, because
 * getCount reads its size without a check.
 */
package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivoto.ruili.ProductNeed.entity.MyBleDevice;

import java.util.List;

/**
 * Scan results, one row per device address with its name and address.
 */
public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<MyBleDevice> devices;

    public DeviceListAdapter(Context context, List<MyBleDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Adds a device unless one with the same address is already listed.
     */
    public void addDevice(MyBleDevice device) {
        // A linear pass over the listed devices. Matching uses only the underlying device's
        // address, so a repeat scan hit keeps the first entry and its name.
        for (MyBleDevice d : devices) {
            if (d.getDevice().getAddress().equals(device.getDevice().getAddress())) {
                return;
            }
        }
        devices.add(device);
        // Redraw only when a row was actually added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MyBleDevice device = devices.get(position);
        // Prefer the name held in MyBleDevice and fall back to the Bluetooth device's own name.
        String name = device.getDeviceName() != null ? device.getDeviceName() : device.getDevice().getName();
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getDevice().getAddress());
        return convertView;
    }
}
