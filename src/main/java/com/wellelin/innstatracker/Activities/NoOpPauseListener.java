/*
 * Pause callback for video downloads that does nothing when called.
 */
package com.wellelin.innstatracker.Activities;

import com.downloader.OnPauseListener;

public final class NoOpPauseListener implements OnPauseListener {
    @Override
    public void onPause() {
    }

}
