/*
 * Holds one track's metadata in public fields, each readable directly or through a getter that
 * returns it unchanged. It implements Android's Parcelable so a track can be flattened into a
 * Parcel and rebuilt elsewhere. writeToParcel writes two ints and ten strings in a fixed order,
 * and CREATOR reads them back in that same order into a new instance.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable{

    public String genre;
    public int trackNumber;
    public String artist;
    public String path;
    public String lyrics;
    public String album;
    public String composer;
    public int songId;
    public String title;
    public String displayName;
    public String coverUrl;
    public String url;

    public String getGenre() {
        return genre;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    public String getAlbum() {
        return album;
    }

    public String getComposer() {
        return composer;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getSongId() {
        return songId;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the wire format, because createFromParcel reads in exactly this sequence.
        // Adding, removing or moving a field must be done in both places, or values land in the
        // wrong fields.
        dest.writeInt(songId);
        dest.writeInt(trackNumber);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(genre);
        dest.writeString(path);
        dest.writeString(lyrics);
        dest.writeString(displayName);
        dest.writeString(coverUrl);
        dest.writeString(composer);
        dest.writeString(url);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        public Song createFromParcel(Parcel in) {

            // The track is built with the no-argument constructor and then filled field by field.
            Song song = new Song();

                song.songId = in.readInt();
                song.trackNumber = in.readInt();
                song.title = in.readString();
                song.artist = in.readString();
                song.album = in.readString();
                song.genre = in.readString();
                song.path = in.readString();
                song.lyrics = in.readString();
                song.displayName = in.readString();
                song.coverUrl = in.readString();
                song.composer = in.readString();
                song.url = in.readString();

            return song;
        }

        // Returns an array of the given size whose slots are all null.
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
