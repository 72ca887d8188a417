package com.wellelin.innstatracker.Activities;

import e.g.e_2;

/**
 * Completion hook that does nothing.
 */
public final class EmptyCompletionListener implements e_2 {
    @Override
    public void a() {
    }
}
