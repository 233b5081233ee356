package com.QuabeLia.JetMusic;

import android.net.ConnectivityManager;

import app.callback.AppCallback;
import app.model.Album;
import app.model.MediaItem;
import app.model.MoreAppItem;
import app.music.core.db.SingerDbHelper;
import app.music.core.task.AlbumFetchTask;

import com.QuabeLia.JetMusic.UtilityClass.AppConstants;
import com.QuabeLia.JetMusic.UtilityClass.ConnectionHelper;

import lib.app.common.tasks.SingerFetchTask;

import org.json.JSONException;
import org.junit.Test;

import util.json.JsonArrayWrapper;
import util.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class DataLayerTest extends AppTestBase {
    private final ArrayList<String> calls = new ArrayList<>();

    private final AppCallback albumCallback = new AppCallback() {
        @Override
        public void onResult(String reply, int methodType, MediaItem item) {
            calls.add("result " + methodType + " " + reply);
        }

        @Override
        public void onError(String message, int methodType, MediaItem item) {
            calls.add("error " + methodType + " " + item.url);
        }
    };

    private static Album album(int id, String artist) {
        Album album = new Album();
        album.albumId = id;
        album.albumName = "Album " + id;
        album.artist = artist;
        return album;
    }

    @Test
    public void cacheKeepsSingersInNameOrderAlbumsBySingerAndIdsAndMoreApps() {
        SingerDbHelper db = new SingerDbHelper(context());
        db.insertSinger(0, "milo Grant");
        db.insertSinger(1, "Aria Blake");
        assertEquals("Aria Blake", db.getSingers().get(0).name);
        db.clearSingers();
        assertTrue(db.getSingers().isEmpty());

        db.insertAlbum(album(1, "Ben Carver"));
        db.insertAlbum(album(2, "Ben Carver, Ella Price"));
        db.insertAlbum(album(3, "Dana Frost"));
        db.insertAlbum(album(3, "Dana Frost"));
        assertEquals("Album 2", db.getAlbumsBySinger("Ella Price").get(0).albumName);
        assertEquals(2, db.getAlbumsByIds(new ArrayList<>(Arrays.asList(1, 3))).size());
        db.deleteAlbumsBySinger("Ben Carver");
        assertEquals(1, db.getAlbumsByIds(new ArrayList<>(Arrays.asList(1, 2, 3))).size());

        db.insertMoreApp(5, "com.QuabeLia.JetMusic", "Metronome", "com.example.metronome", "link",
                "http://localhost/icons/metro.png", "2", "Keeps time", "2024-01-05");
        MoreAppItem app = db.getMoreApps().get(0);
        assertEquals(5, app.assignAppId);
        assertEquals("com.example.metronome", app.getAppPackage());
        assertEquals("2024-01-05", app.entryDate);
        assertEquals("metro.png", app.getIconFileName());
    }

    @Test
    public void jsonWrappersRefuseANonArrayAndGiveNullForANonObjectEntry() throws Exception {
        try {
            new JsonArrayWrapper("\"No Record Found\"");
            fail();
        } catch (JSONException expected) {
        }
        JsonArrayWrapper array = new JsonArrayWrapper("[{\"Album_ID\":\"7\"}, 5]");
        assertEquals(2, array.length());
        assertNull(array.getObject(1));
        JsonObjectWrapper object = array.getObject(0);
        assertEquals(7, object.getInt("Album_ID"));
        assertEquals("", object.getString("Artist"));
        assertEquals(0, object.getInt("Missing"));
    }

    @Test
    public void albumTaskHandsBackTheSingersAlbumsOrTheFailure() {
        AlbumFetchTask task = new AlbumFetchTask("key", "com.QuabeLia.JetMusic", "Ella Price", "0", 1);
        task.callback = albumCallback;
        task.execute();
        idle();
        assertTrue(calls.get(0).startsWith("result 1 [{\"Album_ID\":\"21\",\"Album_Name\":\"Duets\""));

        AppConstants.baseUrl = "http://localhost:1/";
        task = new AlbumFetchTask("key", "com.QuabeLia.JetMusic", "Ella Price", "0", 2);
        task.callback = albumCallback;
        task.execute();
        idle();
        assertEquals("error 2 http://localhost:1/albums", calls.get(1));
    }

    @Test
    public void anHttpErrorGoesToTheFailureCallback() {
        SingerFetchTask task = new SingerFetchTask(AppConstants.GetAllSingerName(),
                AppConstants.buildRequestParams("com.QuabeLia.JetMusic", "key", AppConstants.PAGE_SIZE, "not-a-number"), 2);
        task.listener = new SingerFetchTask.SingerTaskListener() {
            @Override
            public void onSingerResult(String response, int id, MediaItem mediaItem) {
                calls.add("result");
            }

            @Override
            public void onTaskError(String message, int id, MediaItem mediaItem) {
                calls.add(id + " " + message);
            }
        };
        task.execute();
        idle();
        assertEquals(Arrays.asList("2 java.io.IOException: HTTP 400 from " + AppConstants.GetAllSingerName()), calls);
    }

    @Test
    public void connectionHelperTellsOfflineAndVpn() {
        ConnectionHelper helper = new ConnectionHelper(context());
        setNetwork(null);
        assertFalse(helper.isNetworkAvailable());
        setNetwork(ConnectivityManager.TYPE_VPN);
        assertTrue(helper.isNetworkAvailable());
        assertTrue(helper.isVpnConnected());
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertFalse(helper.isVpnConnected());
    }
}
