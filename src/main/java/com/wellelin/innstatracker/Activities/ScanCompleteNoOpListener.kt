/*
 * One shared media scanner callback that ignores the result; downloadImage passes it when asking
 * the scanner to index a saved image.
 */
package com.wellelin.innstatracker.Activities

import android.media.MediaScannerConnection
import android.net.Uri

class ScanCompleteNoOpListener private constructor() : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(
        path: String?,
        uri: Uri?
    ) {

    }

    companion object {
        val INSTANCE = ScanCompleteNoOpListener()
    }
}
