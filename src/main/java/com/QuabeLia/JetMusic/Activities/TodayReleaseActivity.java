package com.QuabeLia.JetMusic.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.music.core.db.SingerDbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Opens the album list of the cached albums released today, dated as the web API dates them.
 */
public class TodayReleaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Intent intent = new Intent(this, DirectAlbumListActivity.class);
        intent.putIntegerArrayListExtra("ID_LIST", new SingerDbHelper(this).getAlbumIdsByReleaseDate(today));
        startActivity(intent);
        finish();
    }
}
