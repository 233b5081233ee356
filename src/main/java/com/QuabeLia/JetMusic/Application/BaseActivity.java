package com.QuabeLia.JetMusic.Application;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.PrefsHelper;

/**
 * Applies the stored day or night theme before any content is set.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(PrefsHelper.getThemeMode(this) == 1 ? R.style.AppTheme_Night : R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /** Re-creates the activity so that a changed theme mode shows. */
    public void refreshTheme() {
        recreate();
    }
}
