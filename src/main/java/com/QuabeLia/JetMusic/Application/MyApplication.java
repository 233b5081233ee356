package com.QuabeLia.JetMusic.Application;

import android.app.Application;

import com.QuabeLia.JetMusic.R;

public class MyApplication extends Application {

    /** The key the web API asks of this app. */
    public String getApiKey() {
        return getString(R.string.api_key);
    }
}
