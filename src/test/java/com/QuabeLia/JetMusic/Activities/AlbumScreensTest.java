/*
 * Robolectric tests of the album screens. AlbumListActivity lists the albums of the singer named
 * in the "singer_name" extra. DirectAlbumListActivity shows the cached albums whose ids arrive in
 * "ID_LIST", and the favourites and today's-release screens hand their ids on through that extra.
 * The helpers build the list activity, reach the list's end by calling its scroll listener
 * directly, and seed SingerDbHelper with albums. Each test then checks adapter counts, panel
 * visibility or the rows cached in the database.
 */
package com.QuabeLia.JetMusic.Activities;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.model.Album;
import app.music.core.db.SingerDbHelper;

import com.QuabeLia.JetMusic.AppTestBase;
import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumScreensTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so the tests can read its
     * adapter and panels as soon as this returns.
     */
    private AlbumListActivity albumsOf(String singer) {
        Intent intent = new Intent(context(), AlbumListActivity.class).putExtra("singer_name", singer);
        return Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
    }

    /**
     * mOnScrollListener is private to AbsListView, so reflection fetches the listener the activity
     * installed. It is called as if the last five rows were on screen: with 10 rows that is first
     * 5, visible 5, total 10, which is the list's end. idle() runs before the caller checks the
     * result.
     */
    private static void scrollToEnd(ListView list) throws Exception {
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        int total = list.getCount();
        ((AbsListView.OnScrollListener) listener.get(list)).onScroll(list, total - 5, 5, total);
        idle();
    }

    /**
     * Only id, name ("Album " plus the id), artist and release date are set; every other field
     * keeps its default.
     */
    private static Album album(int id, String artist, String releaseDate) {
        Album album = new Album();
        album.albumId = id;
        album.albumName = "Album " + id;
        album.artist = artist;
        album.releaseDate = releaseDate;
        return album;
    }

    /**
     * The favourites and today's-release screens pass their album ids on in "ID_LIST", so this
     * first asserts that the intent targets DirectAlbumListActivity and then returns those ids.
     */
    private static ArrayList<Integer> idListOf(Intent intent) {
        assertEquals(DirectAlbumListActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntegerArrayListExtra("ID_LIST");
    }

    @Test
    public void singersAlbumsAreListedCachedAndPagedToTheEnd() throws Exception {
        // The first page gives 10 albums, both in the adapter and in the cache, along with an
        // interstitial and one banner view.
        AlbumListActivity activity = albumsOf("Aria Blake");
        assertEquals("Aria Blake's Album list", activity.tv_header_name.getText().toString());
        assertEquals(10, activity.albumAdapter.getCount());
        assertEquals(10, new SingerDbHelper(activity).getAlbumsBySinger("Aria Blake").size());
        assertNotNull(activity.interstitialAd);
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildCount());

        // Reaching the end loads the next page, which adds only 2 albums (12 rows, loadedCount
        // 12). A second end-scroll leaves loading true with the footer hidden and the cache still
        // at 12, so no further page is fetched.
        scrollToEnd(activity.lv_album);
        assertEquals(12, activity.albumAdapter.getCount());
        assertEquals(12, activity.loadedCount);
        scrollToEnd(activity.lv_album);
        assertTrue(activity.loading);
        assertEquals(View.GONE, activity.footerView.getVisibility());
        assertEquals(12, new SingerDbHelper(activity).getAlbumsBySinger("Aria Blake").size());
    }

    @Test
    public void noRecordAndFailureShowTheirPanels() {
        AlbumListActivity none = albumsOf("Nobody Known");
        assertEquals(View.VISIBLE, none.ll_no_record.getVisibility());
        assertEquals(View.GONE, none.lv_album.getVisibility());

        // Nothing is expected to answer at this address, so the load fails and ll_no_data shows
        // instead of the no-record panel that an empty result gives.
        AppConstants.baseUrl = "http://localhost:1/";
        AlbumListActivity failed = albumsOf("Aria Blake");
        assertEquals(View.VISIBLE, failed.ll_no_data.getVisibility());
        assertEquals(View.GONE, failed.lv_album.getVisibility());
    }

    @Test
    public void offlineListsCachedAlbumsElseNoInternetPanelWithRetry() {
        // While still online, the first launch caches Ben Carver's 4 albums. Offline, the second
        // instance lists them from the cache and keeps loading true, so it starts no paging.
        albumsOf("Ben Carver");
        setNetwork(null);
        AlbumListActivity cached = albumsOf("Ben Carver");
        assertEquals(4, cached.albumAdapter.getCount());
        assertTrue(cached.loading);

        // Dana Frost has nothing cached, so offline shows ll_no_internet. Once Wi-Fi is back,
        // retry hides the panel and loads 2 albums.
        AlbumListActivity empty = albumsOf("Dana Frost");
        assertEquals(View.VISIBLE, empty.ll_no_internet.getVisibility());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        click(empty.findViewById(R.id.btn_retry_internet));
        assertEquals(View.GONE, empty.ll_no_internet.getVisibility());
        assertEquals(2, empty.albumAdapter.getCount());

        click(empty.findViewById(R.id.iv_back_home));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void directListShowsTheCachedAlbumsOfIdListAndBackLeadsToSingers() {
        SingerDbHelper db = new SingerDbHelper(context());
        // Albums 1 to 3 are stored with dates 2020-01-01 to 2020-01-03. The list asks for ids 1
        // and 3 only, so the adapter must hold exactly 2.
        for (int id = 1; id <= 3; id++) {
            db.insertAlbum(album(id, "Milo Grant", "2020-01-0" + id));
        }
        Intent intent = new Intent(context(), DirectAlbumListActivity.class)
                .putIntegerArrayListExtra("ID_LIST", new ArrayList<>(Arrays.asList(1, 3)));
        DirectAlbumListActivity activity = Robolectric.buildActivity(DirectAlbumListActivity.class, intent).setup().get();
        assertEquals(2, activity.adapter.getCount());
        assertEquals("Album list", activity.tv_header_name.getText().toString());

        // Back from the direct list starts NaviDrawerActivity with FLAG_ACTIVITY_CLEAR_TOP and
        // finishes this screen.
        click(activity.iv_back_home);
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(NaviDrawerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toggledFavouriteReachesTheFavouritesList() {
        AlbumListActivity activity = albumsOf("Lena Moss");
        Album second = activity.albumAdapter.getItem(1);
        // A null convertView makes the adapter build a fresh row for position 1, and clicking that
        // row's checkbox marks its album as a favourite.
        View row = activity.albumAdapter.getView(1, null, activity.lv_album);
        click(row.findViewById(R.id.cb_favourite));

        // The favourites screen forwards the stored favourite ids, here only the second album's,
        // and then finishes itself.
        FavouriteListActivity favourites = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        assertEquals(Arrays.asList(second.albumId), idListOf(shadowOf(favourites).getNextStartedActivity()));
        assertTrue(favourites.isFinishing());

        // Clicking the checkbox on a newly built row for the same position unmarks the album,
        // leaving no favourite ids stored.
        click(activity.albumAdapter.getView(1, null, activity.lv_album).findViewById(R.id.cb_favourite));
        assertTrue(new SingerDbHelper(activity).getFavouriteIds().isEmpty());
    }

    @Test
    public void todaysReleasesAreTheCachedAlbumsDatedToday() {
        SingerDbHelper db = new SingerDbHelper(context());
        // Album 7 is dated today in the yyyy-MM-dd pattern and album 8 in 2001, so only id 7 may
        // be forwarded.
        db.insertAlbum(album(7, "Owen Pike", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        db.insertAlbum(album(8, "Owen Pike", "2001-01-01"));
        TodayReleaseActivity today = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        assertEquals(Arrays.asList(7), idListOf(shadowOf(today).getNextStartedActivity()));
    }
}
