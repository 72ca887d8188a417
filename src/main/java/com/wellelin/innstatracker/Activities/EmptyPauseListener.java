/*
 * Implements the downloader's pause callback with a body that does nothing.
 */
package com.wellelin.innstatracker.Activities;

import com.downloader.OnPauseListener;

public final class EmptyPauseListener implements OnPauseListener {
    @Override
    public void onPause() {
    }
}
