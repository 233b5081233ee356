/*
 * Plays songs from the device's media store. onCreate sets up the list, and once storage read
 * permission is granted, either already or through the request callback, loadSongs reads music
 * rows into songs and a matching list of display titles. A tap looks up the song at the same
 * position, and playOrPause either toggles the current song or resets the single MediaPlayer onto
 * the new one. The player lives as long as the activity and is released in onDestroy.
 */
package com.QuabeLia.JetMusic.Player.Activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.model.Song;

import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The music player: lists the device's songs; a tap plays the song, a second tap pauses it.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index-aligned with the adapter's titles because both are filled in the same loop; the click
     * handler depends on that alignment.
     */
    final ArrayList<Song> songs = new ArrayList<>();
    final MediaPlayer player = new MediaPlayer();
    /**
     * The song last started from a new data source, null before the first one; compared by
     * reference, not by contents.
     */
    Song current;
    ListView songList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        songList = findViewById(R.id.lv_songs);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playOrPause(songs.get(position));
            }
        });
        // Until this permission is granted the list has no adapter and shows nothing.
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else {
            // The result arrives in onRequestPermissionsResult, which does not check this request
            // code of 1.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result when the request is cancelled, leaves the list empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        }
    }

    void loadSongs() {
        // The column indices read below follow this projection's order; only rows flagged as music
        // are returned, sorted by title.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TRACK,
                        MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.COMPOSER},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        ArrayList<String> titles = new ArrayList<>();
        // A null cursor adds nothing, which leaves an empty list.
        while (cursor != null && cursor.moveToNext()) {
            Song song = new Song();
            song.songId = cursor.getInt(0);
            song.title = cursor.getString(1);
            song.artist = cursor.getString(2);
            song.album = cursor.getString(3);
            song.path = cursor.getString(4);
            song.trackNumber = cursor.getInt(5);
            song.displayName = cursor.getString(6);
            song.composer = cursor.getString(7);
            songs.add(song);
            titles.add(song.getTitle() + " - " + song.getArtist());
        }
        if (cursor != null) {
            cursor.close();
        }
        // A new adapter replaces any earlier one, so each row shows "title - artist".
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    void playOrPause(Song song) {
        // The same object toggles pause and resume without loading the file again.
        if (song == current) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            return;
        }
        try {
            // reset returns the player to its idle state, which MediaPlayer requires before
            // setDataSource can be called again.
            player.reset();
            player.setDataSource(song.getPath());
            // prepare runs synchronously, so this thread waits until the file is ready to play.
            player.prepare();
            player.start();
            // Updated only once the new song has started.
            current = song;
        } catch (IOException e) {
            // On an IOException the failure is only printed, and no message reaches the user.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // After release the player can no longer be used, so no playback calls may follow.
        player.release();
        super.onDestroy();
    }
}
