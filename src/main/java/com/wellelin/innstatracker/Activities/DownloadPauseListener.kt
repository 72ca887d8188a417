/*
 * Pause callback for PRDownloader requests; it takes no action when a download pauses.
 */
package com.wellelin.innstatracker.Activities

import com.downloader.OnPauseListener

class DownloadPauseListener : OnPauseListener {
    override fun onPause() {

    }

}
