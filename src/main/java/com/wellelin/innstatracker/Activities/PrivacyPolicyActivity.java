/*
 * Shows a privacy-policy page in a WebView, with a back button. The address comes from the
 * "privacypolicy" preference, and a fixed default is used when that key is missing.
 */
package com.wellelin.innstatracker.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellelin.innstatracker.R;

import app.prefs.Preferences;
import app.base.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyActivity extends BaseActivity {
    public HashMap viewCache;
  /**
   * Keeps the address that was loaded into the WebView.
   */
  public  String url = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacypolicy);


        
        SharedPreferences prefs = Preferences.prefs;
        // With null prefs the address becomes an empty string. The default address applies only
        // when prefs exist but lack the key.
        String policyUrl = prefs == null ? "" : prefs.getString("privacypolicy", "http://policy.example/privacy_policy.html");
        Intrinsics.checkNotNull(policyUrl);
        url = policyUrl;
         WebView webView = (WebView) findCachedViewById(R.id.webview);
        Intrinsics.checkNotNullExpressionValue(webView, "webview");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webview.settings");
        // JavaScript is enabled so scripted pages run. Overview mode starts the page zoomed out to
        // fit its width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
         webView.loadUrl(url);
        // Back goes through the dispatcher, the same way as the system back key.
        findCachedViewById(R.id.backprivacybtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyPolicyActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    /**
     * Stores each lookup by id, and a missing view is looked up again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view =  (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
