package com.wellelin.innstatracker.Activities;

import e.g.e_2;

/**
 * Start callback for video downloads that does nothing.
 */
public final class NoOpStartListener implements e_2 {
    @Override
    public void a() {
    }
}
