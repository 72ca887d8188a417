/*
 * One shared Dexter error listener that ignores permission request errors, so a failed request
 * ends without starting a download.
 */
package com.wellelin.innstatracker.Activities

import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

class PermissionErrorIgnoringListener private constructor() : PermissionRequestErrorListener {

    override fun onError(error: DexterError?) {

    }


    companion object {
        val INSTANCE = PermissionErrorIgnoringListener()
    }
}
