/*
 * Start-or-resume callback for video downloads that does nothing when called.
 */
package com.wellelin.innstatracker.Activities;

import com.downloader.OnStartOrResumeListener;

public final class NoOpStartListener implements OnStartOrResumeListener {
    @Override
    public void onStartOrResume() {
    }
}
