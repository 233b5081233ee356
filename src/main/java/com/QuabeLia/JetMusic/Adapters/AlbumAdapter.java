/*
 * Shows each album from the given list in a recycled row, using a cached list of favourite ids to
 * set each row's check box. A click on a check box writes the new mark through SingerDbHelper and
 * rereads the whole favourites list, so rows drawn after that show it.
 */
package com.QuabeLia.JetMusic.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.Album;
import app.music.core.db.SingerDbHelper;

import com.QuabeLia.JetMusic.R;

import java.util.ArrayList;

/**
 * Album rows: name, artist and release date, with a favourite toggle kept in SingerDbHelper.
 */
public class AlbumAdapter extends BaseAdapter {
    private final ArrayList<Album> albums;
    private final Context context;
    private final SingerDbHelper dbHelper;
    /**
     * Null until init runs. It is a copy of the favourites table and changes only when init is
     * called again.
     */
    private ArrayList<Integer> favouriteIds;

    public AlbumAdapter(ArrayList<Album> albums, Context context) {
        this.albums = albums;
        this.context = context;
        dbHelper = new SingerDbHelper(context);
    }

    /** Reads the favourite marks anew from the database; the first row reads them if no one has. */
    public void init() {
        favouriteIds = dbHelper.getFavouriteIds();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return albums.get(position).albumId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view offers one, and inflates item_album only
        // otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        }
        if (favouriteIds == null) {
            init();
        }
        final Album album = albums.get(position);
        ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(album.albumName);
        ((TextView) convertView.findViewById(R.id.tv_artist)).setText(album.artist);
        ((TextView) convertView.findViewById(R.id.tv_release_date)).setText(album.releaseDate);
        final CheckBox favourite = convertView.findViewById(R.id.cb_favourite);
        // The int id is boxed, so contains compares Integer values: an album id of 42 matches a
        // stored 42.
        favourite.setChecked(favouriteIds.contains(album.albumId));
        // The listener is set anew on every call because a recycled row still carries the listener
        // for the album it showed before.
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled by the time its click listener runs, so isChecked
                // gives the new state to store.
                dbHelper.setFavourite(album.albumId, favourite.isChecked());
                init();
            }
        });
        return convertView;
    }
}
