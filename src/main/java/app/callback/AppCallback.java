package app.callback;

import app.model.MediaItem;

/**
 * Chosen and cancelled calls share one signature, so receivers get the same context either way.
 */
public interface AppCallback {
    void onAppChosen(String caller, int position, MediaItem item);
    void onAppCancelled(String caller, int position, MediaItem item);
}
