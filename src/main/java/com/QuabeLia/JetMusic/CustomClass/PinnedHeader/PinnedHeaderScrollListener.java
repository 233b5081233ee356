package com.QuabeLia.JetMusic.CustomClass.PinnedHeader;

/**
 * Told of every scroll of a pinned-header list, e.g. to load the next page at its end.
 */
public interface PinnedHeaderScrollListener {
    void onListScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
