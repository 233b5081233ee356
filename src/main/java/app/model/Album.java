package app.model;

/**
 * One album as the web API sends it and the local cache keeps it.
 */
public class Album {
    public int albumId;
    public String albumName;
    public String language;
    public String actors;
    public String artist;
    public String releaseDate;
    public String rated;
    public String runtime;
    public String genre;
    public String director;
    public String writer;
    public String plot;
    public String country;
    public String awards;
    public String metascore;
    public String modifiedDate;
    public String updateSongDate;
}
