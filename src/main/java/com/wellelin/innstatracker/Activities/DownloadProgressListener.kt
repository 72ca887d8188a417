/*
 * Turns PRDownloader byte counts into a whole percent on the given circle; for example, 512 of
 * 2048 bytes gives 512 * 100 / 2048 = 25.
 */
package com.wellelin.innstatracker.Activities

import com.github.lzyzsd.circleprogress.CircleProgress
import com.downloader.OnProgressListener
import com.downloader.Progress

class DownloadProgressListener(private val circleProgress: CircleProgress) : OnProgressListener {
    override fun onProgress(progress: Progress) {
        val progressPercent: Long = progress.currentBytes * 100 / progress.totalBytes
        circleProgress.setProgress(progressPercent.toInt())
    }

}
