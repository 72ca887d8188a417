package com.wellelin.innstatracker.Activities

import e.g.c

/**
 * Pause callback that does nothing.
 */
class DownloadPauseListener : c {
    override fun onPause() {

    }

}
