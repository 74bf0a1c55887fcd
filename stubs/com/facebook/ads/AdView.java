// Plain stand-in for the com.facebook.ads SDK, written from this app's callers: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner slot: an empty view that stays empty. */
public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Nothing loads; no listener is set by the callers, so nothing is reported. */
    public void loadAd() {
    }

    public void destroy() {
    }
}
