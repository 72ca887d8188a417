// Stand-in for Google Mobile Ads' AdSize (not served by any registry).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    /** An anchored adaptive banner's size; the stand-in banner shows nothing, so no size is kept. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
