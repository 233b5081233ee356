/*
 * Robolectric tests of the launcher choice screen, the song player, Song parcelling, settings, the
 * lyrics request form, the more-apps grid and the about and help pages. SongsProvider answers
 * every query with the same two songs and is registered under the "media" authority only in the
 * player test. Each test builds its screen with setup(). It then checks the intent started next,
 * the views' text or the values PrefsHelper stores.
 */
package com.QuabeLia.JetMusic.Activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.model.Song;
import app.music.core.db.SingerDbHelper;
import app.selection.AppSelectionFragment;

import com.QuabeLia.JetMusic.AppTestBase;
import com.QuabeLia.JetMusic.Player.Activitys.MainActivity;
import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppScreensTest extends AppTestBase {

    /** The device's media store, holding two songs. */
    public static class SongsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started, which setupContentProvider needs
            // before queries can reach it.
            return true;
        }

        /**
         * The rows are laid out against whatever projection the caller passes, so the eight values
         * in each row must follow the column order the player asks for. Uri, selection, args and
         * sort order are ignored, so every query sees both songs.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "Blue Sky", "Ivy Lark", "Open", "/music/blue.mp3", 1, "blue.mp3", "Lark"});
            cursor.addRow(new Object[]{2, "Red Sun", "Owen Pike", "Heat", "/music/red.mp3", 2, "red.mp3", "Pike"});
            return cursor;
        }

        /**
         * getType and insert return null, and delete and update report 0 rows, so only query has
         * any effect.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The launch intent is resolved from the package manager and asserted to target
     * AppSelectionActivity, so this also checks which activity the package declares as its
     * launcher.
     */
    private AppSelectionActivity launcher() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(AppSelectionActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(AppSelectionActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOffersLyricsAndPlayerRequestsAnInterstitialAndEachChoiceReplacesIt() throws Exception {
        AppSelectionActivity selection = launcher();
        AppSelectionFragment fragment = (AppSelectionFragment) selection.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_app_selection);
        // interstitialAd is private to the fragment and is read by reflection; non-null means the
        // fragment created an ad once it started.
        Field ad = AppSelectionFragment.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        assertNotNull(ad.get(fragment));

        // The lyrics choice starts NaviDrawerActivity and finishes the chooser. The player choice
        // therefore needs a fresh launcher, since the first one is already finishing.
        click(selection.findViewById(R.id.ll_lyrics_app));
        assertEquals(NaviDrawerActivity.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selection.isFinishing());

        AppSelectionActivity again = launcher();
        click(again.findViewById(R.id.ll_music_player));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void playerAsksForTheReadPermissionThenListsSongsAndTapsPlayAndPause() throws Exception {
        // The provider must be registered before MainActivity is built, so that its song query
        // reaches the two fixed rows.
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(SongsProvider.class));
        // Without READ_EXTERNAL_STORAGE granted, the first player only requests that permission.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // ShadowMediaPlayer needs info for a data source before it can prepare it; red.mp3 is
        // given a duration of 180000 ms and a preparation delay of 0, so tapping the second song
        // can start playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/red.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
        MainActivity player = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView songs = player.findViewById(R.id.lv_songs);
        assertEquals(2, songs.getCount());
        // Each row reads title, " - ", artist, so row 1 is "Red Sun - Owen Pike".
        assertEquals("Red Sun - Owen Pike", songs.getAdapter().getItem(1));
        // The player field is private and is read after each tap. The first tap on row 1 starts
        // playback, and a second tap on the same row pauses it.
        Field media = MainActivity.class.getDeclaredField("player");
        media.setAccessible(true);
        songs.performItemClick(null, 1, 1);
        assertTrue(((MediaPlayer) media.get(player)).isPlaying());
        songs.performItemClick(null, 1, 1);
        assertFalse(((MediaPlayer) media.get(player)).isPlaying());
    }

    @Test
    public void songCrossesAParcelIntact() {
        Song song = new Song();
        song.songId = 4;
        song.trackNumber = 2;
        song.title = "Blue Sky";
        song.artist = "Ivy Lark";
        song.url = "http://localhost/blue.mp3";
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        // writeToParcel leaves the position at the end of the data, so it is rewound to 0 before
        // reading; otherwise createFromParcel would find nothing to read.
        parcel.setDataPosition(0);
        Song copy = Song.CREATOR.createFromParcel(parcel);
        assertEquals(4, copy.getSongId());
        assertEquals(2, copy.getTrackNumber());
        assertEquals("Ivy Lark", copy.getArtist());
        assertEquals("http://localhost/blue.mp3", copy.getUrl());
        // Genre was never set, so it must still be null after the round trip.
        assertNull(copy.getGenre());
    }

    @Test
    public void settingsSwitchesAreKept() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.sw_update_notice)).setChecked(false);
        ((CompoundButton) settings.findViewById(R.id.sw_night_mode)).setChecked(true);
        // Each switch change is stored at once, with night mode kept as theme mode 1, and a
        // reopened screen shows the stored state.
        assertFalse(PrefsHelper.isUpdateDialogEnabled(settings));
        assertEquals(1, PrefsHelper.getThemeMode(settings));
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CompoundButton) reopened.findViewById(R.id.sw_night_mode)).isChecked());
    }

    @Test
    public void requestLyricsRefusesAnEmptySongAndMailsBoth() {
        RequestLyricsActivity request = Robolectric.buildActivity(RequestLyricsActivity.class).setup().get();
        EditText song = request.findViewById(R.id.et_song_name);
        // Sending with an empty song name sets the song_required error on the field and starts no
        // activity.
        click(request.findViewById(R.id.btn_send));
        assertEquals(request.getString(R.string.song_required), song.getError().toString());
        assertNull(shadowOf(request).getNextStartedActivity());

        song.setText("Blue Sky");
        ((EditText) request.findViewById(R.id.et_singer_name)).setText("Ivy Lark");
        // With both names filled in, send starts an ACTION_SENDTO mail to the request_mail
        // address, with a body built from the song and the singer.
        click(request.findViewById(R.id.btn_send));
        Intent mail = shadowOf(request).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + request.getString(R.string.request_mail), mail.getDataString());
        assertEquals("Please add the lyrics of Blue Sky by Ivy Lark.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsGridShowsStoredAppsAndATapOpensTheStorePage() {
        SingerDbHelper db = new SingerDbHelper(context());
        // Two apps are stored before the screen is built, so the grid is filled from the database.
        db.insertMoreApp(1, "", "Chord Book", "com.example.chords", "", "http://localhost/chords.png", "1", "", "");
        db.insertMoreApp(2, "", "Metronome", "com.example.metronome", "", "http://localhost/metro.png", "2", "", "");
        MoreAppActivity screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_more_app);
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The tile is created and bound through the adapter directly, with no layout pass.
        // Position 1 binds the second stored app, and tapping the tile opens the store page for
        // that app's package.
        RecyclerView.ViewHolder tile = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(tile, 1);
        assertEquals("Metronome", ((TextView) tile.itemView.findViewById(R.id.tv_app_name)).getText().toString());
        tile.itemView.performClick();
        assertEquals("market://details?id=com.example.metronome", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutAndHelpShowTheirTextAndBackCloses() {
        // Both screens put their text in tv_text; help also titles its header how_to_use, and back
        // finishes it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_us_text), ((TextView) about.findViewById(R.id.tv_text)).getText().toString());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.tv_text)).getText().toString());
        assertEquals(help.getString(R.string.how_to_use), ((TextView) help.findViewById(R.id.tv_header_name)).getText().toString());
        click(help.findViewById(R.id.iv_back_home));
        assertTrue(help.isFinishing());
    }
}
