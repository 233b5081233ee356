package com.QuabeLia.JetMusic.Activities;

import android.os.Bundle;

import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;

/**
 * The launcher: hosts the selection between the lyrics part and the music player.
 */
public class AppSelectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_selection);
    }
}
