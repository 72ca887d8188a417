package com.wellelin.innstatracker.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellelin.innstatracker.R;

import app.base.BaseActivity;

/**
 * The hub the splash screen opens: one link to each of the app's main screens.
 */
public final class HomeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_post_download).setOnClickListener(this);
        findViewById(R.id.home_profile_search).setOnClickListener(this);
        findViewById(R.id.home_downloads).setOnClickListener(this);
        findViewById(R.id.home_restore_messages).setOnClickListener(this);
        findViewById(R.id.home_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.home_post_download:
                screen = PostDownloadActivity.class;
                break;
            case R.id.home_profile_search:
                screen = ProfileSearchActivity.class;
                break;
            case R.id.home_downloads:
                screen = DownloadedPostActivity.class;
                break;
            case R.id.home_restore_messages:
                screen = RestoreIGMsgActivity.class;
                break;
            case R.id.home_settings:
                screen = SettingScreenActivity.class;
                break;
            default:
                return;
        }
        startActivity(new Intent(this, screen));
    }
}
