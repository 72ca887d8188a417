package com.wellelin.innstatracker.Activities;

import com.downloader.OnStartOrResumeListener;

/**
 * Start hook that does nothing.
 */
public final class EmptyStartListener implements OnStartOrResumeListener {
    @Override
    public void onStartOrResume() {
    }
}
