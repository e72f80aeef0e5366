/*
 * Lets the user tick tracks from the device's music library and returns the ticked set to the
 * caller. onCreate reads the tracks chosen earlier from the intent, shows an empty list and starts
 * a one-shot background load. When the load finishes, tracks whose id matches an earlier choice
 * are pre-ticked. Typing in the search box switches the adapter to a filtered list holding the
 * same MusicInfo objects, so a tick made there also shows up in the full list. Confirm returns the
 * ticked tracks in a result intent; cancel closes without setting a result.
 */
package com.mivoto.ruili.homepage.sleep;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.R;
import com.mivoto.ruili.adapter.AddMusicListAdapter;
import com.mivoto.ruili.entity.MusicInfo;
import com.mivoto.ruili.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddMusicActivity extends Activity {
    @BindView(R.id.searchMusic)
    ClearEditText searchMusic;
    @BindView(R.id.txtCancel)
    TextView     txtCancel;
    @BindView(R.id.txtSure)
    TextView     txtSure;
    @BindView(R.id.listview)
    ListView     listview;
    /**
     * Starts empty so the adapter has a list before loading; onPostExecute replaces it with the
     * loaded tracks.
     */
    List< MusicInfo> musicList = new ArrayList<MusicInfo>();
    AddMusicListAdapter listAdapter;
    /**
     * Rebuilt on every non-blank text change and holds references into musicList.
     */
    List<MusicInfo> filteredList;
    /**
     * Chooses which list a click position indexes into: the filtered list while true, the full
     * list otherwise.
     */
    boolean isSearching = false;
    /**
     * Holds the tracks passed in under "musicList"; after confirm, once the load has finished, it
     * holds the ticked tracks instead.
     */
    List<MusicInfo> selectedList;

    @OnClick(R.id.txtCancel)
    public void cancel(){
        finish();
    }

    @OnClick(R.id.txtSure)
    public void sure(){
        // musicList is still empty before the load finishes, so confirming early returns the
        // passed-in choices unchanged.
        if(loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            selectedList.clear();
            for (MusicInfo m: musicList) {
                if(m.isChecked()){
                    selectedList.add(m);
                }
            }
        }
        Intent i = new Intent(this, SleepMusicActivity.class);
        i.putExtra("musicList", (Serializable)selectedList);
        // Result code 1 carries the list under "musicList", the same key onCreate reads.
        setResult(1, i);
        finish();
    }

    private void initListeners(){
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!isSearching) {
                    musicList.get(position).setChecked(!musicList.get(position).isChecked());
                    listAdapter.notifyDataSetChanged();
                } else {
                    // Toggling the filtered entry changes the shared object in musicList. Clearing
                    // the box then fires onTextChanged with empty text, which also shows the full
                    // list.
                    filteredList.get(position).setChecked(!filteredList.get(position).isChecked());
                    isSearching = false;
                    listAdapter.setData(musicList);
                    searchMusic.setText("");
                }
            }
        });

        searchMusic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty. Matching uses the untrimmed text as a
                // case-sensitive substring of the title, so "ab" matches "Cab Ride" but not "AB".
                if(s.toString().trim().length()>0){
                    filteredList = new ArrayList<MusicInfo>();
                    for (MusicInfo m:musicList){
                        if(m.getTitle().contains(s.toString())){
                            filteredList.add(m);
                        }
                    }
                    isSearching = true;
                    listAdapter.setData(filteredList);
                } else {
                    isSearching = false;
                    listAdapter.setData(musicList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadMusic(){
        // An AsyncTask instance can run only once, so this may be called only once per activity;
        // onCreate is the only caller.
        loadTask.execute();
    }

    /**
     * Raw AsyncTask: the result comes back as an Object and is cast to List<MusicInfo> on the main
     * thread.
     */
    AsyncTask loadTask = new AsyncTask() {
        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread and only loads the list; it replaces musicList and re-ticks
            // the tracks whose id matches one passed in on the main thread.
            return MusicUtils.loadMusicList(getApplicationContext());
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            musicList = (List<MusicInfo>) o;
            int count = musicList.size();
            // Pre-ticking compares every passed-in track with every loaded track by id; for
            // example, 3 choices and 200 tracks take 600 comparisons. It is skipped when either
            // list is empty or no list was passed in.
            if(count>0 && selectedList!=null && selectedList.size()>0){
                for (MusicInfo m: selectedList) {
                    for(int i=0; i<count; i++){
                        if(m.getId() == musicList.get(i).getId()){
                            musicList.get(i).setChecked(true);
                        }
                    }
                }
            }
            listAdapter.setData(musicList);
            listAdapter.notifyDataSetChanged();
            // If the user typed before loading finished, setting the same text again fires
            // onTextChanged, so the filter runs again against the newly loaded list.
            if(isSearching){
                searchMusic.setText(searchMusic.getText().toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the status bar is made translucent so the layout can draw beneath it.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.acitivity_addmusic);
        // Binding has to happen before listview and searchMusic are used below.
        ButterKnife.bind(this);
        selectedList = (List<MusicInfo>) getIntent().getSerializableExtra("musicList");
        listAdapter = new AddMusicListAdapter(this.getApplicationContext(), musicList);
        listview.setAdapter(listAdapter);
        initListeners();
        loadMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
