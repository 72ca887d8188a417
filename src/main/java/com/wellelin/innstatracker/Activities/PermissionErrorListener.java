/*
 * A stateless shared listener whose onError does nothing, so Dexter errors during
 * ProfilePictureActivity's storage-permission request are dropped without notice.
 */
package com.wellelin.innstatracker.Activities;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class PermissionErrorListener implements PermissionRequestErrorListener {
    public static final PermissionErrorListener INSTANCE = new PermissionErrorListener();

    public PermissionErrorListener() {
    }

    @Override
    public final void onError(DexterError dexterError) {
    }
}
