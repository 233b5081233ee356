package app.model;

/**
 * The request a task made: handed back with its result or failure, so error reports can name it.
 */
public class MediaItem {
    public String url;
    public String params;

    public MediaItem(String url, String params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public String toString() {
        return url + "?" + params;
    }
}
