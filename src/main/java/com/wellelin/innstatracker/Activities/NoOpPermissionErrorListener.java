/*
 * Permission-request error callback that ignores every error; one shared instance is passed to the
 * storage permission request.
 */
package com.wellelin.innstatracker.Activities;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class NoOpPermissionErrorListener implements PermissionRequestErrorListener {
    public static final NoOpPermissionErrorListener INSTANCE = new NoOpPermissionErrorListener();

    @Override
    public final void onError(DexterError dexterError) {
    }
}
