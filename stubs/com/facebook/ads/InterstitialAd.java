/*
 * Stand-in for Facebook Audience Network's InterstitialAd: loadAd() never serves an ad and
 * reports "no fill" to the listener.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Drops the listener, so no callback reaches its activity any more. */
    public void destroy() {
        listener = null;
    }

    /** There is never a loaded ad to show. */
    public boolean show() {
        return false;
    }
}
