package app.callback;

import app.model.MediaItem;

/**
 * A fetch's reply and its failure share one signature, so receivers get the same context either way.
 */
public interface AppCallback {
    void onResult(String result, int methodType, MediaItem info);
    void onError(String errorMessage, int methodType, MediaItem info);
}
