package com.wellelin.innstatracker.Activities

import e.g.e_2

/**
 * Start callback that does nothing.
 */
class DownloadStartListener : e_2 {
    override fun a() {

    }

}
