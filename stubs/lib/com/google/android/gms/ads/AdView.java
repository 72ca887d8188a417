// Stand-in for Google Mobile Ads' banner AdView (not served by any registry): shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Nothing is fetched or shown; the real AdView requests and displays a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
