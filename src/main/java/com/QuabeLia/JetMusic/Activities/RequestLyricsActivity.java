/*
 * When the send button is pressed, checks the song field and, if it holds text, opens a mail app
 * with a subject and body filled in from the song and singer fields.
 */
package com.QuabeLia.JetMusic.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.QuabeLia.JetMusic.Application.BaseActivity;
import com.QuabeLia.JetMusic.R;

/**
 * Asks for the lyrics of a song by mail; a song name is required.
 */
public class RequestLyricsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics);
        final EditText song = findViewById(R.id.et_song_name);
        final EditText singer = findViewById(R.id.et_singer_name);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a name of only spaces counts as empty. In that
                // case the field shows an error and no mail is opened.
                if (song.getText().toString().trim().isEmpty()) {
                    song.setError(getString(R.string.song_required));
                    return;
                }
                // ACTION_SENDTO with a mailto address limits the choice to apps that handle mail.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.request_mail)));
                mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.request_lyrics));
                // The singer field is optional and may be empty. Its text fills the second
                // argument of request_text.
                mail.putExtra(Intent.EXTRA_TEXT, getString(R.string.request_text, song.getText(), singer.getText()));
                startActivity(mail);
            }
        });
    }
}
