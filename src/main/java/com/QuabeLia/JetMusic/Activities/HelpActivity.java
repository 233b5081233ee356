package com.QuabeLia.JetMusic.Activities;

import com.QuabeLia.JetMusic.R;

/**
 * The how-to-use page, laid out as the about page.
 */
public class HelpActivity extends AboutUsActivity {
    {
        headerText = R.string.how_to_use;
        pageText = R.string.help_text;
    }
}
