/*
 * One shared media scanner callback with an empty body; downloadVideo passes it when asking the
 * scanner to index a saved video.
 */
package com.wellelin.innstatracker.Activities

import android.media.MediaScannerConnection
import android.net.Uri

class ScanCompleteSilentListener private constructor() : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(
        path: String?,
        uri: Uri?
    ) {
    }

    companion object {
        val INSTANCE = ScanCompleteSilentListener()
    }
}
