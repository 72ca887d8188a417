/*
 * Implements Dexter's permission-request error callback as a shared instance whose handler does
 * nothing, so request errors are dropped.
 */
package com.wellelin.innstatracker.Activities;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class PermissionErrorIgnorer implements PermissionRequestErrorListener {
    public static final PermissionErrorIgnorer INSTANCE = new PermissionErrorIgnorer();

    @Override
    public final void onError(DexterError dexterError) {
    }
}
