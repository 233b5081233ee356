/*
 * Reads the favourite album ids from the cache, passes them as ID_LIST to DirectAlbumListActivity,
 * and finishes at once so this screen does not stay on the back stack.
 */
package com.QuabeLia.JetMusic.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.music.core.db.SingerDbHelper;

/**
 * Opens the album list of the albums marked as favourite.
 */
public class FavouriteListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DirectAlbumListActivity.class);
        intent.putIntegerArrayListExtra("ID_LIST", new SingerDbHelper(this).getFavouriteIds());
        startActivity(intent);
        finish();
    }
}
