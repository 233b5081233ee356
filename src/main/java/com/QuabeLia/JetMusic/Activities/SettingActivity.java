/*
 * Shows two switches loaded from PrefsHelper and writes each change back as soon as it is made.
 * Turning night mode on or off also calls the base activity's refreshTheme.
 */
package com.QuabeLia.JetMusic.Activities;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.PrefsHelper;

/**
 * Switches for the user's two choices: night mode and the update notice, kept at once.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CompoundButton nightMode = findViewById(R.id.sw_night_mode);
        CompoundButton updateNotice = findViewById(R.id.sw_update_notice);
        // Theme mode 1 is night, so any other stored value shows the switch off.
        nightMode.setChecked(PrefsHelper.getThemeMode(this) == 1);
        updateNotice.setChecked(PrefsHelper.isUpdateDialogEnabled(this));
        // The listeners are attached after the initial setChecked calls, so loading the stored
        // state neither writes it back nor calls refreshTheme.
        nightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Writes 1 when checked and 0 when unchecked, matching the read above.
                PrefsHelper.setThemeMode(SettingActivity.this, checked ? 1 : 0);
                refreshTheme();
            }
        });
        updateNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PrefsHelper.setUpdateDialogEnabled(SettingActivity.this, checked);
            }
        });
    }
}
