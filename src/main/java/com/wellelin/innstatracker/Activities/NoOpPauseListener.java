package com.wellelin.innstatracker.Activities;

import e.g.c;

/**
 * Pause callback for video downloads that does nothing.
 */
public final class NoOpPauseListener implements c {
    @Override
    public void onPause() {
    }

}
