/*
 * Keeps the app's SQLite cache in four tables: singers, albums, favourites and more_apps, all
 * created when jet_music.db is first made. Writers insert or replace rows, and readers turn cursor
 * rows back into SingerModel, Album and MoreAppItem objects or plain id lists. Album reads and
 * writes both go through ALBUM_COLUMNS, so its order ties together the table, insertAlbum's field
 * array and queryAlbums' cursor indexes. Favourites hold only album ids, which callers pass to
 * getAlbumsByIds to load the rows.
 */
package app.music.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.Album;
import app.model.MoreAppItem;
import app.model.SingerModel;

import java.util.ArrayList;

/**
 * The local cache of singers, albums, favourite albums and the maker's other apps.
 */
public class SingerDbHelper extends SQLiteOpenHelper {
    /**
     * Column order is fixed: entry 0 is the integer key and the rest are text. insertAlbum writes
     * field i to entry i + 1, and queryAlbums reads entry n at cursor index n, so adding or moving
     * a name means changing both to match.
     */
    private static final String[] ALBUM_COLUMNS = {"album_id", "album_name", "language", "actors", "artist",
            "release_date", "rated", "runtime", "genre", "director", "writer", "plot", "country", "awards",
            "metascore", "modified_date", "update_song_date"};

    public SingerDbHelper(Context context) {
        super(context, "jet_music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE singers (id INTEGER, name TEXT)");
        // The loop starts at 1 because album_id, entry 0, is already declared as the key, giving
        // album_id INTEGER PRIMARY KEY, album_name TEXT, and so on through update_song_date TEXT.
        StringBuilder albums = new StringBuilder("CREATE TABLE albums (album_id INTEGER PRIMARY KEY");
        for (int i = 1; i < ALBUM_COLUMNS.length; i++) {
            albums.append(", ").append(ALBUM_COLUMNS[i]).append(" TEXT");
        }
        db.execSQL(albums.append(")").toString());
        // Favourites keep only the album id, and the key lets setFavourite ignore a second mark of
        // the same album.
        db.execSQL("CREATE TABLE favourites (album_id INTEGER PRIMARY KEY)");
        // getMoreApps reads this table with SELECT * by column position, so this column order must
        // stay in step with its cursor indexes 0 to 8.
        db.execSQL("CREATE TABLE more_apps (assign_app_id INTEGER, assign_app_package TEXT, app_name TEXT,"
                + " app_package TEXT, app_link TEXT, app_icon TEXT, priority_id TEXT, description TEXT, entry_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stored singers in name order. */
    public ArrayList<SingerModel> getSingers() {
        ArrayList<SingerModel> singers = new ArrayList<>();
        // COLLATE NOCASE sorts ASCII letters without regard to case, so "abba" comes before
        // "Beyonce" rather than after it as in plain byte order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM singers ORDER BY name COLLATE NOCASE", null);
        while (cursor.moveToNext()) {
            SingerModel singer = new SingerModel();
            singer.id = cursor.getInt(0);
            singer.name = cursor.getString(1);
            singers.add(singer);
        }
        cursor.close();
        return singers;
    }

    /**
     * Removes every singer row. The table has no key, so inserting the same id twice without
     * clearing stores two rows.
     */
    public void clearSingers() {
        getWritableDatabase().delete("singers", null, null);
    }

    public void insertSinger(int id, String name) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        getWritableDatabase().insert("singers", null, values);
    }

    /**
     * The array follows ALBUM_COLUMNS from entry 1 on. A row with the same album_id is replaced
     * whole, so a refetched album overwrites its older copy.
     */
    public void insertAlbum(Album album) {
        String[] fields = {album.albumName, album.language, album.actors, album.artist, album.releaseDate,
                album.rated, album.runtime, album.genre, album.director, album.writer, album.plot, album.country,
                album.awards, album.metascore, album.modifiedDate, album.updateSongDate};
        ContentValues values = new ContentValues();
        values.put("album_id", album.albumId);
        for (int i = 0; i < fields.length; i++) {
            values.put(ALBUM_COLUMNS[i + 1], fields[i]);
        }
        getWritableDatabase().insertWithOnConflict("albums", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Albums whose artist names the singer. */
    public ArrayList<Album> getAlbumsBySinger(String singerName) {
        // Substring match: for "Ed" it returns albums whose artist is "The Ed Band" or "Fred".
        // SQLite's LIKE ignores ASCII case, and a % or _ inside the name acts as a wildcard.
        return queryAlbums("artist LIKE '%' || ? || '%'", new String[]{String.valueOf(singerName)});
    }

    public void deleteAlbumsBySinger(String singerName) {
        // Uses the same pattern as getAlbumsBySinger, so it deletes exactly the rows that method
        // returns for the same name.
        getWritableDatabase().delete("albums", "artist LIKE '%' || ? || '%'", new String[]{String.valueOf(singerName)});
    }

    public ArrayList<Album> getAlbumsByIds(ArrayList<Integer> ids) {
        // Builds one placeholder per id. For ids [3, 7, 9] the clause is album_id IN (?,?,?) with
        // the arguments "3", "7", "9", and rows come back in release order, not in the order of
        // the ids.
        StringBuilder marks = new StringBuilder();
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        return queryAlbums("album_id IN (" + marks + ")", args);
    }

    public ArrayList<Integer> getAlbumIdsByReleaseDate(String releaseDate) {
        // This is an exact text match, so releaseDate must be in the same format as the stored
        // dates.
        return queryIds("SELECT album_id FROM albums WHERE release_date = ?", new String[]{releaseDate});
    }

    public ArrayList<Integer> getFavouriteIds() {
        return queryIds("SELECT album_id FROM favourites", null);
    }

    public void setFavourite(int albumId, boolean favourite) {
        SQLiteDatabase db = getWritableDatabase();
        if (favourite) {
            ContentValues values = new ContentValues();
            values.put("album_id", albumId);
            // CONFLICT_IGNORE stops a second mark from failing on the key. Unmarking an album that
            // is not marked deletes nothing.
            db.insertWithOnConflict("favourites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } else {
            db.delete("favourites", "album_id = ?", new String[]{String.valueOf(albumId)});
        }
    }

    public void insertMoreApp(int assignAppId, String assignAppPackage, String appName, String appPackage,
                              String appLink, String appIcon, String priorityId, String description, String entryDate) {
        ContentValues values = new ContentValues();
        values.put("assign_app_id", assignAppId);
        values.put("assign_app_package", assignAppPackage);
        values.put("app_name", appName);
        values.put("app_package", appPackage);
        values.put("app_link", appLink);
        values.put("app_icon", appIcon);
        values.put("priority_id", priorityId);
        values.put("description", description);
        values.put("entry_date", entryDate);
        // The table has no key, so each call adds a row even when the same app was stored before.
        getWritableDatabase().insert("more_apps", null, values);
    }

    public ArrayList<MoreAppItem> getMoreApps() {
        ArrayList<MoreAppItem> apps = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM more_apps", null);
        while (cursor.moveToNext()) {
            MoreAppItem app = new MoreAppItem();
            app.assignAppId = cursor.getInt(0);
            app.assignAppPackage = cursor.getString(1);
            app.appName = cursor.getString(2);
            app.appPackage = cursor.getString(3);
            app.appLink = cursor.getString(4);
            app.appIcon = cursor.getString(5);
            app.priorityId = cursor.getString(6);
            app.description = cursor.getString(7);
            app.entryDate = cursor.getString(8);
            apps.add(app);
        }
        cursor.close();
        return apps;
    }

    private ArrayList<Album> queryAlbums(String where, String[] args) {
        ArrayList<Album> albums = new ArrayList<>();
        // The projection is ALBUM_COLUMNS, which fixes the cursor indexes read below. release_date
        // sorts as text, which puts the newest first when dates are written yyyy-MM-dd.
        Cursor cursor = getReadableDatabase().query("albums", ALBUM_COLUMNS, where, args, null, null, "release_date DESC");
        while (cursor.moveToNext()) {
            Album album = new Album();
            album.albumId = cursor.getInt(0);
            album.albumName = cursor.getString(1);
            album.language = cursor.getString(2);
            album.actors = cursor.getString(3);
            album.artist = cursor.getString(4);
            album.releaseDate = cursor.getString(5);
            album.rated = cursor.getString(6);
            album.runtime = cursor.getString(7);
            album.genre = cursor.getString(8);
            album.director = cursor.getString(9);
            album.writer = cursor.getString(10);
            album.plot = cursor.getString(11);
            album.country = cursor.getString(12);
            album.awards = cursor.getString(13);
            album.metascore = cursor.getString(14);
            album.modifiedDate = cursor.getString(15);
            album.updateSongDate = cursor.getString(16);
            albums.add(album);
        }
        cursor.close();
        return albums;
    }

    /**
     * Reads the first column of each row as an int, for queries that select album_id only.
     */
    private ArrayList<Integer> queryIds(String sql, String[] args) {
        ArrayList<Integer> ids = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }
}
