/*
 * Loads the stored apps from the cache and shows them in a three-column grid whose cells are sized
 * from the screen width.
 */
package com.QuabeLia.JetMusic.Activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.music.core.db.SingerDbHelper;

import com.QuabeLia.JetMusic.Adapters.MoreAppRvAdapter;
import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;

/**
 * The stored apps of the maker in a grid of three columns.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        RecyclerView grid = findViewById(R.id.rv_more_app);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        // Each cell is a third of the screen wide and half as tall again: on a 1080-pixel screen
        // that is 360 by 540 pixels.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        grid.setAdapter(new MoreAppRvAdapter(this, new SingerDbHelper(this).getMoreApps(), false, width, width * 3 / 2));
    }
}
