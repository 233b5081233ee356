/*
 * Shows a header and a page of text from the two string resource ids in its fields, with a back
 * button that acts like the system back.
 */
package com.QuabeLia.JetMusic.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;

/**
 * A page of text under a header with a back button.
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * HelpActivity reassigns both ids in an instance initializer, which runs after these field
     * initializers and before onCreate, so onCreate shows its texts instead.
     */
    int headerText = R.string.about_us;
    int pageText = R.string.about_us_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.tv_header_name)).setText(headerText);
        ((TextView) findViewById(R.id.tv_text)).setText(pageText);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
