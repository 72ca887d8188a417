/*
 * Start or resume callback for PRDownloader requests; it takes no action.
 */
package com.wellelin.innstatracker.Activities

import com.downloader.OnStartOrResumeListener

class DownloadStartListener : OnStartOrResumeListener {
    override fun onStartOrResume() {

    }

}
