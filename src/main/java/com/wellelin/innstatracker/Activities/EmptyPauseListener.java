package com.wellelin.innstatracker.Activities;

import e.g.c;

/**
 * Pause hook that does nothing.
 */
public final class EmptyPauseListener implements c {
    @Override
    public void onPause() {
    }
}
