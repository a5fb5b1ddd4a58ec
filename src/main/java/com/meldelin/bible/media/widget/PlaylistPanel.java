/*
 * Drives a panel whose single ListView shows either the chapter playlist or the timer list, chosen
 * by mode. Once one mode is set, a call for the other is ignored until reset returns mode to 0. In
 * playlist mode, a spinner of books decides which chapters the PlaylistAdapter lists; tapping a
 * chapter either resumes it, if it is the current paused chapter, or asks PlaybackService to play
 * it from the start. In timer mode a tap selects a time on the AlarmAdapter, and the download
 * button opens the audio download screen for the playlist's book.
 */
package com.meldelin.bible.media.widget;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.DownloadAudioActivity;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.media.adapter.AlarmAdapter;
import com.meldelin.bible.media.adapter.ChapterSpinnerAdapter;
import com.meldelin.bible.media.adapter.PlaylistAdapter;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.core.PlaybackService;

public class PlaylistPanel implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private Context context;
    
    private TextView titleText;
    private ListView listView;
    private Spinner bibleSpinner;
    private View downloadButton;
    
    /**
     * 0 when unset (the default), 1 for the playlist and 2 for the timer.
     */
    private int mode;

    private PlaylistAdapter playlistAdapter;
    private ChapterSpinnerAdapter spinnerAdapter;
    private AlarmAdapter timerAdapter;

    public PlaylistPanel(View view) {
        context = view.getContext();
        
        titleText = view.findViewById(R.id.player_playlist_title_text);
        
        listView = view.findViewById(R.id.player_playlist_listview);
        bibleSpinner = view.findViewById(R.id.player_playlist_bible_spinner);
        downloadButton = view.findViewById(R.id.player_playlist_download_btn);
        
        listView.setOnItemClickListener(this);
        bibleSpinner.setOnItemSelectedListener(this);
        downloadButton.setOnClickListener(this);
        downloadButton.setVisibility(View.GONE);
    }

    public void showPlaylist(Chapter chapter) {
        // Only timer mode blocks this call; repeated calls in playlist mode go through and refresh
        // the list.
        if (mode == 2) {
            return;
        }

        mode = 1;

        if (playlistAdapter == null) {
            playlistAdapter = new PlaylistAdapter(context);
        }
        
        // The adapter is swapped only when the list holds another one, so repeated calls keep the
        // list's scroll state.
        if (listView.getAdapter() == null 
                || !(listView.getAdapter() instanceof PlaylistAdapter)) {
            listView.setAdapter(playlistAdapter);
        }

        playlistAdapter.setCurrentChapter(chapter);
        playlistAdapter.notifyDataSetChanged();
        
        // Scrolls only when the current chapter is off-screen. For example, with rows 10 to 18
        // visible, index 25 calls setSelection(25), while index 12 leaves the list alone.
        int pos = playlistAdapter.getCurrentIndex();
        if (pos < listView.getFirstVisiblePosition() 
                || pos > listView.getLastVisiblePosition()) {
            listView.setSelection(pos);
        }
        
        titleText.setText(R.string.player_playlist);
        
        bibleSpinner.setVisibility(View.VISIBLE);
        
        // Moving the spinner to the playlist's book may fire onItemSelected, which then reloads
        // the playlist for that same book.
        updateBibleSpinner(playlistAdapter.getBook());
    }
    
    public void reset() {
        mode = 0;
    }
    
    public void showTimer() {
        if (mode == 1) {
            return;
        }
        
        mode = 2;

        if (timerAdapter == null) {
            timerAdapter = new AlarmAdapter(context);
        }
        
        if (listView.getAdapter() == null 
                || !(listView.getAdapter() instanceof AlarmAdapter)) {
            listView.setAdapter(timerAdapter);
        }

        timerAdapter.notifyDataSetChanged();
        
        bibleSpinner.setVisibility(View.GONE);
        
        titleText.setText(R.string.player_timed_off);
    }
    
    private void updateBibleSpinner(Book book) {
        if (spinnerAdapter == null) {
            spinnerAdapter = new ChapterSpinnerAdapter(context);
        }
        
        if (bibleSpinner.getAdapter() == null) {
            bibleSpinner.setAdapter(spinnerAdapter);
        }
        
        int pos = spinnerAdapter.indexOf(book);
        bibleSpinner.setSelection(pos);
    }
    
    /**
     * Unlike updateBibleSpinner, this leaves the spinner alone and only points the playlist at the
     * book. playlistAdapter is already set here, because the spinner first gets its adapter in
     * showPlaylist after the playlist adapter exists.
     */
    private void updatePlaylistForBible(Book book) {
        if (spinnerAdapter == null) {
            spinnerAdapter = new ChapterSpinnerAdapter(context);
        }
        
        if (bibleSpinner.getAdapter() == null) {
            bibleSpinner.setAdapter(spinnerAdapter);
        }

        playlistAdapter.setBook(book);
        playlistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        
        // The branch follows the type of adapter the tapped list holds, not mode.
        if (adapter instanceof PlaylistAdapter) {
        
            Chapter current = playlistAdapter.getCurrentChapter();
            Chapter clicked = playlistAdapter.getChapter(position);
            
            // If playing the chapter clicked
            if (current != null && clicked != null 
                    && current.getChapterId().equals(clicked.getChapterId())) {
                
                // If paused, just start to play it.
                if (AudioPlayer.getInstance(context).isPaused()) {
                    // Tapping the chapter that is already playing does nothing.
                    PlaybackService.play(context);
                }
                
                return;
            }
            
            // A different chapter always starts from position 0.
            PlaybackService.playChapter(context, clicked, 0);
            
        } else if (adapter instanceof AlarmAdapter) {
            
            timerAdapter.selectTime(position, true);
            
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map to books through the same adapter the spinner displays.
        Book book = spinnerAdapter.getBook(position);
        
        updatePlaylistForBible(book);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == R.id.player_playlist_download_btn) {
            openDownload();
        }
    }
    
    private void openDownload() {
        // Nothing opens before the playlist has been shown once, since the book comes from
        // playlistAdapter.
        if (playlistAdapter != null) {
            DownloadAudioActivity.launchWithBible(context, playlistAdapter.getBook());
        }
    }

}
