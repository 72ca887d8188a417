package com.wellelin.innstatracker.Activities;

import com.downloader.OnStartOrResumeListener;

/**
 * Completion hook that does nothing.
 */
public final class EmptyCompletionListener implements OnStartOrResumeListener {
    @Override
    public void onStartOrResume() {
    }
}
