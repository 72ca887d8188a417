/*
 * Shows the post-info screen with a back button and a banner ad area. The ad area is filled or
 * hidden depending on the stored "rmb_bgn_id" preference. When e_2.t accepts that value against
 * "get_don_id", an adaptive AdView is built, put in the container and loaded. Otherwise the
 * container is hidden.
 */
package com.wellelin.innstatracker.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.wellelin.innstatracker.R;

import app.prefs.Preferences;
import app.base.BaseActivity;
import e.j.b.b.h1.e_2;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PostInfoActivity extends BaseActivity {
    /**
     * Maps view id to View for findCachedViewById and is created on the first lookup.
     */
    public HashMap viewCache;
    
    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_post_info);
         // Back goes through the back-pressed dispatcher, so any registered callbacks run as they
         // would for the system back key.
         findCachedViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PostInfoActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        
        
         

         
         // An empty string is used when Preferences.prefs is null. "get_don_id" is used when prefs
         // exist but hold no value for the key.
         String string = Preferences.prefs == null ?
                 "" :
                        Preferences.prefs.getString("rmb_bgn_id", "get_don_id");
        if (e_2.t(string, "get_don_id", false, 2)) {
           // The view is put in the container before loadBannerAd runs.
           adView = new AdView(this);
           adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
          ((FrameLayout) findCachedViewById(R.id.ad_view_container_postinfo)).addView(adView);
          loadBannerAd();
        } else {
         FrameLayout frameLayout = (FrameLayout) findCachedViewById(R.id.ad_view_container_postinfo);
        Intrinsics.checkNotNullExpressionValue(frameLayout, "ad_view_container_postinfo");
        // 8 is View.GONE, so the empty ad container takes no space.
        frameLayout.setVisibility(8);
        }
    }
    
    
    

    /**
     * Stores each lookup by id. A missing view stores null and is looked up again on the next
     * call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
