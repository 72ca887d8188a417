/*
 * Shows a shimmering splash layout, wipes all stored preferences once a saved one-day deadline has
 * passed, and after three seconds opens HomeActivity and finishes itself. onCreate arms the
 * delayed start through the handler field, and onDestroy uses that same field to cancel it.
 */
package com.wellelin.innstatracker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.wellelin.innstatracker.R;

import java.util.HashMap;

import app.base.BaseActivity;
import app.prefs.InstaPreferences;

public final class SplashScreenActivity extends BaseActivity {
    /**
     * Views keyed by layout id, so each id goes through findViewById at most once for this
     * activity.
     */
    public HashMap viewCache;
    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(R.id.shimmer_view_container);
        if (view == null) {
            view = this.findViewById(R.id.shimmer_view_container);
            this.viewCache.put(R.id.shimmer_view_container, view);
        }

       // Splash Screen Animation
        ((ShimmerFrameLayout) view).startShimmer();

        // Stored data is cleared once a day
        long refreshTime;
        // With no preferences object the refresh time is treated as 0, the same as a first run.
        if(InstaPreferences.prefs==null){
            refreshTime = 0;
        }else {
            // The stored value is a deadline in milliseconds since the epoch, set to one day after
            // the moment it was last written.
            refreshTime = InstaPreferences.prefs.getLong("refreshime",0);
        }
        if(refreshTime == 0)
        {
            long currentTime = System.currentTimeMillis();
            // For example, if this is written at 1,000 ms, the deadline is 1,000 + 86,400,000 =
            // 86,401,000 ms.
            currentTime = currentTime + DateUtils.DAY_IN_MILLIS;
            InstaPreferences.prefs.edit().putLong("refreshime", currentTime).commit();
        }
        else if(refreshTime<System.currentTimeMillis())
        {
            // clear() also removes the deadline itself, so a fresh one is written on the following
            // lines.
            InstaPreferences.prefs.edit().clear().commit();
            long currentTime = System.currentTimeMillis();
            currentTime = currentTime + DateUtils.DAY_IN_MILLIS;
            InstaPreferences.prefs.edit().putLong("refreshime", currentTime).commit();

        }


       // The handler is bound to the main looper so the runnable runs on the UI thread, and it is
       // kept in a field so onDestroy can reach it.
       handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                SplashScreenActivity.this.startActivity(intent);
                // Finishing takes the splash screen off the back stack, so Back from HomeActivity
                // does not return here.
                SplashScreenActivity.this.finish();
            }
        }, 3000L);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the splash screen early cancels the pending start of HomeActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
