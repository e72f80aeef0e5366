/*
 * Backs a ListView of MusicInfo tracks with the platform multiple-choice row and reuses recycled
 * rows. setData swaps the list the adapter reads and redraws; the adapter never changes isChecked
 * itself, so ticks change only when the caller updates the items and refreshes.
 */
package com.mivoto.ruili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mivoto.ruili.entity.MusicInfo;

import java.util.List;

/**
 * Tracks found on the device, one checkable row each; the tick mirrors MusicInfo.isChecked.
 */
public class AddMusicListAdapter extends BaseAdapter {

    private Context context;
    private List<MusicInfo> musicList;

    public AddMusicListAdapter(Context context, List<MusicInfo> musicList) {
        this.context = context;
        this.musicList = musicList;
    }

    public void setData(List<MusicInfo> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the view asks for no rows.
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        // The root of that platform layout is a CheckedTextView, which is why this cast holds.
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(musicList.get(position).getTitle());
        // Set on every bind, because a recycled row keeps the tick of the track it showed before.
        row.setChecked(musicList.get(position).isChecked());
        return convertView;
    }
}
