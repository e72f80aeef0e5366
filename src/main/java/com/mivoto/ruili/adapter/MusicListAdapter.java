/*
 * Adapter for the sleep-music list built from item_music rows. selectedPosition marks the
 * highlighted row by index and starts at -1, which matches no row; setSelectedPosition and
 * setMusicList both redraw. The adapter only reports the index of a deleted row and never removes
 * an item, so the DeleteEvent listener must change the list and call setMusicList.
 */
package com.mivoto.ruili.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivoto.ruili.R;
import com.mivoto.ruili.entity.MusicInfo;

import java.util.List;

/**
 * The sleep-music play list from item_music: title and artist, the playing row highlighted, and a
 * delete icon that reports the row index through DeleteEvent.
 */
public class MusicListAdapter extends BaseAdapter {

    private Context context;
    private List<MusicInfo> musicList;
    /**
     * Holds an index, not a track, so it stays on the same position when the list changes.
     */
    private int selectedPosition = -1;
    private DeleteEvent deleteEvent;

    public interface DeleteEvent {
        void onDelete(int index);
    }

    public MusicListAdapter(Context context, List<MusicInfo> musicList) {
        this.context = context;
        this.musicList = musicList;
    }

    public void setMusicList(List<MusicInfo> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setDeleteEvent(DeleteEvent deleteEvent) {
        this.deleteEvent = deleteEvent;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
        }
        MusicInfo music = musicList.get(position);
        TextView title = convertView.findViewById(R.id.txtTitle);
        title.setText(music.getTitle());
        // Only the row at selectedPosition gets the highlight colour; every other row, recycled
        // ones included, is reset to white.
        title.setTextColor(position == selectedPosition ? 0xffeb5f12 : Color.WHITE);
        ((TextView) convertView.findViewById(R.id.txtArtist)).setText(music.getArtist());
        // Each bind sets a new listener that replaces the one left on a recycled row, so a click
        // reports the position this view now shows.
        convertView.findViewById(R.id.ivDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if (deleteEvent != null) {
                    deleteEvent.onDelete(position);
                }
            }
        });
        return convertView;
    }
}
