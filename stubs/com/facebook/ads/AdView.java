/*
 * Stand-in for Facebook Audience Network's banner AdView: a plain empty view of the banner's
 * height. loadAd() serves nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final int heightPx;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        heightPx = Math.round(size.height * context.getResources().getDisplayMetrics().density);
    }

    public void loadAd() {
    }

    /** No ad was loaded, so there is nothing to release. */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), heightPx);
    }
}
