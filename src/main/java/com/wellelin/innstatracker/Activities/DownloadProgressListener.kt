package com.wellelin.innstatracker.Activities

import com.github.lzyzsd.circleprogress.CircleProgress
import e.g.d
import e.g.g

/**
 * Sends download progress to the ring as a percentage.
 */
class DownloadProgressListener(private val circleProgress: CircleProgress) : d {
    override fun a(progress: g) {
        // Example: 512 of 2048 bytes gives 25. The multiply comes first so the integer division
        // does not drop to 0.
        val progressPercent: Long = progress.a_4 * 100 / progress.b
        circleProgress.setProgress(progressPercent.toInt())
    }

}
